/*
 * Provides a keyboard-height panel that lists the current user's saved quick replies, fetched from
 * the IM collection API with Retrofit. Tapping a row hands its text to the OnFastReplyClick
 * callback, swiping left offers delete, and the add button opens AddCollectionDialog. A successful
 * delete or add ends in getFastReply, which reloads the list and refreshes the adapter. The latest
 * request is kept in getData and cancelled on detach, and cancelled calls leave the list
 * untouched. connectView must run before show or hide, so the input container can be pinned and
 * released.
 */
package com.sellatia.fakao.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.dialog.AddCollectionDialog;
import com.sellatia.fakao.entry.ImCollection;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FastReplyView extends FrameLayout implements View.OnClickListener {
    /**
     * Backing list for the adapter; the fetch callback changes it only through clear and addAll,
     * so the adapter always sees the same instance.
     */
    List<ImCollection> imCollectionList;
    SwipeMenuListView listView;
    Adapter adapter;
    RemindDialog remindDialog;
    OnFastReplyClick replyClick;
    /**
     * Holds whichever call was enqueued last, fetch or delete, and only that one is cancelled on
     * detach.
     */
    Call<BaseResponse> getData;
    EditText editText;
    LinearLayout container;
    int kbHeight;
    View root;
    View add;

    /**
     * This constructor builds the same child views and list as the others, for use from code.
     */
    public FastReplyView(@NonNull Context context) {
        super(context);
        initView();
    }

    public FastReplyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FastReplyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FastReplyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * The list and adapter are created before getFastReply runs, because its response callback
     * clears and fills the list and notifies the adapter.
     */
    private void initView() {
        remindDialog = new RemindDialog(getContext());
        root = LayoutInflater.from(getContext()).inflate(R.layout.item_fast_reply, this, false);
        addView(root);
        listView = root.findViewById(R.id.list_view);
        add = root.findViewById(R.id.add);
        add.setOnClickListener(this);
        imCollectionList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // swipe-to-delete item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                deleteItem.setIcon(R.drawable.delete_red);
                deleteItem.setWidth(getResources().getDimensionPixelOffset(R.dimen.left_sliding_item));
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only menu item created above, the delete icon. position indexes
                // imCollectionList, which the adapter shows in order.
                switch (index) {
                    case 0:
                        delete(imCollectionList.get(position));
                        break;
                }
                return false;
            }
        });
        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

        // Passes only the reply's content string, and does nothing if no callback has been set.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (replyClick != null) {
                    replyClick.onFastReplyClick(imCollectionList.get(position).getContent());
                }
            }
        });

        // The first load starts as soon as the view is constructed, whether or not the panel is
        // shown.
        getFastReply();
    }

    public void setReplyClick(OnFastReplyClick replyClick) {
        this.replyClick = replyClick;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling makes Retrofit call onFailure with isCanceled true. Both callbacks check
        // this, so they don't touch the list or show a toast once the view has gone.
        if (getData != null) {
            getData.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void connectView(EditText editText, LinearLayout container) {
        this.editText = editText;
        this.container = container;
    }

    /**
     * Writes the stored keyboard height into the root's layout params, then pins the container
     * above it so the input row stays put while the soft keyboard is hidden.
     */
    public void showFastReply(FragmentActivity context) {
        kbHeight = SharedPreferencesUtil.getKeyboardHeight(context);
        ViewGroup.LayoutParams params = root.getLayoutParams();
        params.height = kbHeight;
        lockContainerHeight(context);

        setVisibility(VISIBLE);
        DeviceUtil.hideSoftKeyboard(context, editText);
    }

    /**
     * With showKB, the container is frozen at this panel's top and released 200 ms later;
     * otherwise it is released at once. Nothing happens if the panel is already hidden.
     */
    public void hideFastReply(final Activity activity, boolean showKB) {
        if (getVisibility() == VISIBLE) {
            if (showKB) {
                LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
                localLayoutParams.height = getTop();
                localLayoutParams.weight = 0.0F;

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        unlockContainerHeightDelayed(activity);
                    }
                }, 200);

            } else {
                unlockContainerHeightDelayed(activity);
            }
            setVisibility(GONE);
        }
    }

    private void lockContainerHeight(Context context) {
        LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        // Screen height minus the keyboard and status bar heights, e.g. 1920 - 800 - 60 = 1060 px.
        // Weight 0 keeps that height fixed.
        localLayoutParams.height = DeviceUtil.getScreenHeight(context) - kbHeight - DeviceUtil.getStatusHeight(context);
        localLayoutParams.weight = 0.0F;
        container.requestLayout();
        container.postInvalidate();
    }

    /**
     * Restores weight 1 on the same base height, so the container can take the space freed when
     * the panel is hidden.
     */
    public void unlockContainerHeightDelayed(Activity context) {
        LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        localLayoutParams.height = DeviceUtil.getScreenHeight(context) - kbHeight - DeviceUtil.getStatusHeight(context);
        ((LinearLayout.LayoutParams) container.getLayoutParams()).weight = 1.0F;
        container.requestLayout();
        container.postInvalidate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                // The limit of 5 equals the pageRow requested in getFastReply, so adding stops
                // once a full page is listed.
                if (imCollectionList != null && imCollectionList.size() >= 5) {
                    MyApplication.getMyApplication().toast("最多只能添加5条快捷回复", 0);
                    break;
                }

                // A confirmed add just reloads the whole list from the server.
                new AddCollectionDialog(getContext(), new AddCollectionDialog.OnOkClickListener() {
                    @Override
                    public void onCollectionOk(String name) {
                        getFastReply();
                    }
                }).show();
                break;
        }
    }

    /**
     * Requests page 1 with 5 rows of type 3 collections for the current user, sent as a UTF-8 JSON
     * body.
     */
    private void getFastReply() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("type", 3);
        jsonObject.put("pageRow", 5);
        jsonObject.put("pageNum", 1);

        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        jsonObject.toJSONString());
        getData = RestClient.getImApiInterface().getCollection(requestBody);
        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Clearing before checking the outcome means an HTTP error, a null body or a
                // nonzero code all leave the list empty after the refresh below.
                imCollectionList.clear();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // A nonzero code is handled as an API-level error. The adapter is still
                        // notified, so the cleared list is drawn before returning.
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        // The data field is a JSON string whose "list" array is mapped to
                        // ImCollection objects. A missing object or an empty array keeps the list
                        // empty.
                        JSONObject object = JSON.parseObject(result.getData());
                        if (object != null) {
                            JSONArray array = object.getJSONArray("list");
                            if (array != null && array.size() > 0) {
                                imCollectionList.addAll(JSON.parseArray(array.toString(), ImCollection.class));
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // In this class only onDetachedFromWindow cancels a call, so a cancelled call
                // leaves the list and toasts alone.
                if (!call.isCanceled()) {
                    imCollectionList.clear();
                    adapter.notifyDataSetChanged();

                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Deletes by the collection's id for the current user. On success it shows a toast and reloads
     * through getFastReply, which replaces getData with the new fetch call.
     */
    private void delete(ImCollection collection) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("id", collection.getId());

        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        jsonObject.toJSONString());
        getData = RestClient.getImApiInterface().deleteCollection(requestBody);
        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // On an API error the list is not reloaded, so the row stays visible.
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            MyApplication.getMyApplication().toast("删除成功", 0);
                            getFastReply();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Rows show only a content string, so each row view is built in code instead of inflated.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imCollectionList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            // A new row is a rounded white TextView inside a full-width FrameLayout. The 10 dp
            // padding is also used as the left and right margin, so the bubble is inset from the
            // list edges.
            if (convertView == null) {
                textView = new TextView(parent.getContext());
                textView.setTextSize(14);
                textView.setTextColor(getResources().getColor(R.color.text_dark));
                textView.setBackgroundResource(R.drawable.shape_round_white);
                int padding = DeviceUtil.dp2px(getContext(), 10);
                textView.setPadding(padding, padding, padding, padding);

                FrameLayout frameLayout = new FrameLayout(parent.getContext());
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                frameLayout.addView(textView);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = padding;
                params.rightMargin = padding;
                textView.setLayoutParams(params);
                convertView = frameLayout;
            } else {
                // Rows built above always have this structure, so the TextView is child 0 of the
                // recycled FrameLayout.
                textView = (TextView) ((FrameLayout) convertView).getChildAt(0);
            }
            textView.setText(imCollectionList.get(position).getContent());
            return convertView;
        }
    }

    public interface OnFastReplyClick {
        void onFastReplyClick(String content);
    }
}
