/*
 * Shows the user's note categories as expandable groups under two or three tabs. Groups are filled
 * from a category-tree request and split by volume. getDataFromNet posts the user id, and a zero
 * result code passes the data array to listCategoryTree. That method rebuilds volumeList in place,
 * and the adapter reads the same list instance. Tapping a child opens that category's notes
 * through AutoCreateNet, and tapping a group on the third list requests subjective notes. Each
 * pending request is kept in a field so it can be replaced or cancelled, and onDestroy cancels
 * them all.
 */
package com.sellatia.fakao.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.ErrorAdapter;
import com.sellatia.fakao.dialog.ToPDFHintDialog;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public class TopicNoteFragment extends BaseFragment {
    public static final String TAG = "TopicNoteFragment";
    TitleView titleView;
    TabLayout tabLayout;
    private PullToRefreshExpandableListView pullToRefresh;
    private ExpandableListView expandableListView;
    private ErrorAdapter adapter;
    /**
     * The outer index matches the adapter's current volume and the tab position, and each inner
     * list holds that volume's groups. The adapter gets this exact instance, so it must be cleared
     * and refilled, never reassigned.
     */
    private List<List<Category>> volumeList = new ArrayList<>();
    EmptyView emptyView;

    /**
     * Set by getDataFromNet; the refresh listener only starts a load while this is false.
     */
    private boolean isRefreshing = false;
    /**
     * Each request field holds the latest call only, so onDestroy and the replace-before-send
     * steps can cancel it.
     */
    private Call<BaseResponse> listTreeCategoryAndNoteNum;
    private Call<BaseResponse> downloadPdf;
    private Call<BaseResponse> getSubjectiveList;
    private AutoCreateNet autoCreateNet;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.practice_fragment_layout, container, false);

        titleView = (TitleView) v.findViewById(R.id.title_view);
        tabLayout = (TabLayout) v.findViewById(R.id.tab_layout);
        pullToRefresh = (PullToRefreshExpandableListView) v.findViewById(R.id.expandable_list_view);
        emptyView = (EmptyView) v.findViewById(R.id.empty_view);

        titleView.setVisibility(View.GONE);

        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                if (!isRefreshing) {
                    getDataFromNet();
                }
            }
        });

        // Pull gestures are off, so loading happens in onCreateView and in every onResume after
        // the first.
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        expandableListView = pullToRefresh.getRefreshableView();
        // The list shows this view whenever the adapter has no groups; the request callbacks
        // switch it between its empty and network-problem states.
        expandableListView.setEmptyView(emptyView);
        expandableListView.setGroupIndicator(null);
        expandableListView.setChildDivider(new ColorDrawable(Color.TRANSPARENT));
        expandableListView.setDividerHeight(1);
        expandableListView.setDivider(getResources().getDrawable(R.drawable.shape_gray_line));

        // The adapter is built before generateTab because the tab listener calls
        // adapter.setCurVolume.
        adapter = new ErrorAdapter(getActivity(), volumeList, expandableListView, ErrorAdapter.typeNote);
        adapter.setChildListener(new ErrorAdapter.OnChildClickListener() {
            @Override
            public void onClick(int groupPosition, int childPosition) {
                // The child comes from volumeList[curVolume][group].children[child], so it depends
                // on listCategoryTree having filled all three inner lists.
                getTopicFor(volumeList.get(adapter.getCurVolume()).get(groupPosition).getChildren().get(childPosition));
            }

            @Override
            public void onLongClick(int groupPosition, int childPosition) {

            }

            @Override
            public void onGroupClick(int groupPosition) {
                // Only index 2, the list built from volume 3, reacts to a group tap; other lists
                // expand and collapse through the adapter alone.
                if (adapter.getCurVolume() == 2) {
                    getSubjectiveList(volumeList.get(adapter.getCurVolume()).get(groupPosition));
                }
            }

            @Override
            public void onGroupLongClick(int groupPosition) {

            }
        });
        // Starts on index 0 with an empty title, which matches the first tab being styled as
        // selected below.
        adapter.setCurVolume(0, "");

        expandableListView.setAdapter(adapter);

        generateTab();
        getDataFromNet();

        return v;
    }

    private void generateTab() {
        String[] titles;
        // App type 2 gets two tabs and all others get three. The same test sets both the loop
        // count and the tab width, so the titles array and the loop must stay in step.
        if (Config.getCurrentAppType() == 2) {
            titles = new String[]{"客观题", "主观题"};
        } else {
            titles = new String[]{"卷一", "卷二", "主观题"};
        }
        for (int i = 0; i < (Config.getCurrentAppType() == 2 ? 2 : 3); i++) {
            TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_tab, tabLayout, false);
            textView.setText(titles[i]);
            // The first tab starts bold at 18sp to look selected, but the selection listener uses
            // 16sp and 13sp. After the first switch, sizes follow the listener's values.
            if (i == 0) {
                textView.setTextSize(18);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                textView.setTextSize(14);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            TabLayout.Tab t = tabLayout.newTab();
            t.setCustomView(textView);
            tabLayout.addTab(t);
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            // The width is an equal share of the screen, for example 1080 px over three tabs gives
            // 360 px each.
            layoutParams.width = DeviceUtil.getScreenWidth(getActivity()) / (Config.getCurrentAppType() == 2 ? 2 : 3);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view instanceof TextView) {
                    ((TextView) view).setTextSize(16);
                    ((TextView) view).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    String string = ((TextView) view).getText().toString();
                    // The tab position is passed as the volume index, so tab order must match the
                    // order in which listCategoryTree adds lists.
                    adapter.setCurVolume(tab.getPosition(), string);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view instanceof TextView) {
                    ((TextView) view).setTextSize(13);
                    ((TextView) view).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels every request this fragment may still have pending before it goes away.
        if (listTreeCategoryAndNoteNum != null) {
            listTreeCategoryAndNoteNum.cancel();
        }
        if (autoCreateNet != null) {
            autoCreateNet.cancel();
        }
        if (getSubjectiveList != null) {
            getSubjectiveList.cancel();
        }
        if (downloadPdf != null) {
            downloadPdf.cancel();
        }
        super.onDestroy();
    }

    /**
     * Posts only the current user id. A zero result code hands the data array to listCategoryTree;
     * a non-zero code goes to ResponseDeal.dealResponse and an HTTP error to dealHttpResponse. A
     * transport failure shows the network-problem state and a toast.
     */
    public void getDataFromNet() {
        isRefreshing = true;
        JSONObject object = new JSONObject();
        object.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        listTreeCategoryAndNoteNum = RestClient.getStudyApiInterface().listTreeCategoryAndNoteNum(body);
        listTreeCategoryAndNoteNum.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Any answer from the server resets the empty view to its plain empty state, even
                // an error one; only onFailure sets the network-problem state.
                emptyView.setEmpty();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            // Only the data string of the body is parsed as an array. A null or
                            // empty data string reaches listCategoryTree as an empty array.
                            JSONArray jsonArray = JSONArray.parseArray(response.body().getData());
                            listCategoryTree(jsonArray != null ? jsonArray : new JSONArray());
                        }
                    } else {
                        MyLog.d(TAG, "listTreeCategory result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listTreeCategory", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                emptyView.setNetProblem();
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Requires login and shows a dialog if the user is not logged in. It then shows the progress
     * dialog and asks for page 1 of 20 subjective notes, using the category id as subject. The
     * dialog is dismissed on every outcome. A success with blank data, or with a missing or empty
     * list field, shows a zero-count toast.
     */
    private void getSubjectiveList(Category category) {
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            DialogUtil.showNoLoginDialog(getContext());
            return;
        }
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // A second group tap replaces the earlier request. The cancelled call's onFailure still
        // dismisses the dialog, but its isCanceled check skips the failure toast.
        if (getSubjectiveList != null) {
            getSubjectiveList.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("subject", category.getId());
        jsonObject.put("pageRow", 20);
        jsonObject.put("pageNum", 1);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getSubjectiveList = RestClient.getStudyApiInterface().getSubjectiveNoteList(body);

        getSubjectiveList.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                emptyView.setEmpty();
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            // Non-blank data is parsed as a JSON object whose list field holds the
                            // items.
                            if (!TextUtils.isEmpty(result.getData())) {
                                JSONArray array = JSON.parseObject(result.getData()).getJSONArray("list");
                                if (array == null || array.size() <= 0) {
                                    MyApplication.getMyApplication().toast("当前章节下题目数量为0", Toast.LENGTH_SHORT);
                                }
                            } else {
                                MyApplication.getMyApplication().toast("当前章节下题目数量为0", Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        MyLog.d(TAG, "getSubjectiveList result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                emptyView.setNetProblem();
                MyLog.e(TAG, "getSubjectiveList onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                // Cancellation also arrives here, so the network toast is shown only for real
                // failures.
                if (!call.isCanceled()) {
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Sends the category name, user id and category id, plus the stored export mode plus one, so a
     * stored 0 is sent as 1. On a zero result code, the data string is used as the file link for
     * ToPDFHintDialog.
     */
    public void downloadPdf(Category category) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // This field is shared with downloadSubjectivePdf, so starting either export cancels the
        // other's pending request.
        if (downloadPdf != null) {
            downloadPdf.cancel();
        }
        downloadPdf = RestClient.getStudyApiInterface().noteToPdf(category.getName(), MyApplication.getMyApplication().getUserInfo().getCurrentId(), category.getId(), SharedPreferencesUtil.getNoteExportMode(getActivity()) + 1);
        downloadPdf.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            String url = result.getData();
                            new ToPDFHintDialog(getContext(), null, url).show();
                        }
                    } else {
                        MyLog.d(TAG, "downloadPdf result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("downloadPdf", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call returns before dismissing the dialog, because the newer request
                // that replaced it still owns the dialog it showed.
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                MyLog.e(TAG, "downloadPdf onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Same flow and mode offset as downloadPdf, but it calls the subjective-note export endpoint
     * and shares the same call field.
     */
    public void downloadSubjectivePdf(Category category) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (downloadPdf != null) {
            downloadPdf.cancel();
        }
        downloadPdf = RestClient.getStudyApiInterface().noteSubjectiveToPdf(category.getName(), MyApplication.getMyApplication().getUserInfo().getCurrentId(), category.getId(), SharedPreferencesUtil.getNoteExportMode(getActivity()) + 1);
        downloadPdf.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            String url = result.getData();
                            new ToPDFHintDialog(getContext(), null, url).show();
                        }
                    } else {
                        MyLog.d(TAG, "downloadPdf result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("downloadPdf", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                MyLog.e(TAG, "downloadPdf onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Skips the reload on the first onResume, since onCreateView has already started one.
     */
    boolean isFirst = true;

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirst) {
            getDataFromNet();
        }
        isFirst = false;
    }

    /**
     * Parses the array into Category objects with a string round trip. It then builds the lists
     * for volumes 1, 2 and 3 in that order, so indices 0, 1 and 2 line up with the tabs and with
     * the index-2 check on group taps. An empty array yields three empty lists.
     */
    public void listCategoryTree(JSONArray jsonArray) {
        volumeList.clear();
        List<Category> volume1 = new ArrayList<>();
        List<Category> volume2 = new ArrayList<>();
        List<Category> volume3 = new ArrayList<>();
        List<Category> tem = JSON.parseArray(jsonArray.toString(), Category.class);
        generateList(volume1, tem, 1);
        generateList(volume2, tem, 2);
        generateList(volume3, tem, 3);
        volumeList.add(volume1);
        volumeList.add(volume2);
        volumeList.add(volume3);
        adapter.notifyDataSetChanged();
    }

    /**
     * Walks the tree from the given level. A type-2 category that passes the volume test and has
     * topics becomes a group, with its children pruned in place. Types 0 and 1 are searched
     * recursively through their children. Every other category is dropped with its subtree,
     * including a type-2 one that fails the test.
     */
    private void generateList(List<Category> volume, List<Category> total, int vol) {
        for (Category category : total) {
            // app type 2 merges every non-subjective volume into lists 1 and 2
            if ((category.getVolume() == vol || (Config.getCurrentAppType() == 2 && vol != 3 && category.getVolume() != 3))
                    && category.getType() == 2 && category.getTopicNum() > 0) {
                // The children are copied before clearing so the loop reads the old list while
                // refilling the real one. Because the same objects are reused across the three
                // passes, a later pass finds them already pruned, which gives the same result.
                List<Category> childs = new ArrayList<>(category.getChildren());
                category.getChildren().clear();
                for (Category child : childs) {
                    if (child != null && child.getTopicNum() > 0) {
                        category.getChildren().add(child);
                    }
                }
                // The group is added even if pruning left it with no children.
                volume.add(category);
            } else if (category.getType() < 2) {
                generateList(volume, category.getChildren(), vol);
            }
        }
    }

    /**
     * Requires login, otherwise it shows the login dialog. A null or zero topic count stops the
     * call with a toast. Otherwise a new AutoCreateNet is created and kept in the field so
     * onDestroy can cancel it, and it opens the notes for this category.
     */
    public void getTopicFor(Category category) {
        if (MyApplication.getMyApplication().checkIsLogin()) {
            if (category.getTopicNum() == null || category.getTopicNum() == 0) {
                MyApplication.getMyApplication().toast("当前章节下笔记数量为0", Toast.LENGTH_SHORT);
                return;
            }
            autoCreateNet = new AutoCreateNet(null);
            autoCreateNet.noteCategoryTopic(getActivity(), category);
        } else {
            DialogUtil.showNoLoginDialog(getContext());
        }
    }
}
