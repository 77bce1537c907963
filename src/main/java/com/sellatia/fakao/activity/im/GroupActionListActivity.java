/*
 * Shows a paged list of group entries of one of three kinds, chosen by the "type" extra, loaded
 * from the IM REST API and drawn through the inner Adapter and Holder. getDakaOrHomework posts the
 * group id, user id, pageRow and pageNum, appends each returned page to dataList and advances
 * pageNum, and sets isOver when a page comes back empty; the scroll listener calls it again when
 * the list stops on its last row. refreshManager finds the current user in
 * ChatActivity.groupMemberList and, for role 400 or 300, adds a title-bar create button and gives
 * each row a button that runs getUndoUser. refreshManager runs again whenever the local
 * member-done broadcast arrives, and onActivityResult either reloads from page one or patches
 * single entries by swgId.
 */
package com.sellatia.fakao.activity.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.dialog.AnnDialog;
import com.sellatia.fakao.entry.DakaAndHomework;
import com.sellatia.fakao.entry.GroupMember;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;
import com.tencent.imsdk.TIMGroupMemberInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupActionListActivity extends BaseActivity {

    int type;
    TitleView titleView;
    EmptyView emptyView;
    ListView listView;
    Adapter adapter;
    TIMGroupMemberInfo me;

    /**
     * pageRow is both the page size sent to the server and the smallest list length that lets
     * scrolling load more; pageNum is the next page to request and starts at 1.
     */
    int pageRow = 10;
    int pageNum = 1;
    boolean isDownloading;
    /**
     * isOver turns true once a request returns an empty list, which blocks scroll loading until a
     * later non-empty page sets it back to false.
     */
    boolean isOver;

    List<DakaAndHomework> dataList;
    String gid;

    /**
     * The latest in-flight requests, kept so that a new request can cancel the previous one and
     * onDestroy can cancel both.
     */
    Call<BaseResponse> getData;
    Call<BaseResponse> getUndoUser;

    /**
     * Launch helper; onCreate reads the type back with default 0, which matches no title case and,
     * like 1 and 2, is sent as the request's type field.
     */
    public static void startInstanceActivity(Context context, String groupId, int type) {
        Intent intent = new Intent(context, GroupActionListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("gid", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_action_list);

        type = getIntent().getIntExtra("type", 0);
        gid = getIntent().getStringExtra("gid");

        titleView = findViewById(R.id.title_view);
        listView = findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty_view);
        emptyView.setEmpty();

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The list and adapter must exist before the first load and before refreshManager, because
        // both the callbacks and refreshManager call adapter.notifyDataSetChanged.
        pageNum = 1;
        dataList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);

        // Any type other than 1, 2 or 3 keeps whatever title the layout sets.
        switch (type) {
            case 1:
                titleView.setTitle("群打卡");
                break;
            case 2:
                titleView.setTitle("群作业");
                break;
            case 3:
                titleView.setTitle("群公告");
                break;
        }

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling stops with the last row visible and no
                // end has been reached; the size check keeps a short first page from triggering
                // more loads, e.g. with pageRow 10 a list of 7 entries never requests page 2.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == (view.getCount() - 1)
                        && !isDownloading
                        && !isOver
                        && dataList.size() >= pageRow) {
                    getDakaOrHomework();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 3 entries open in a dialog, while the others pass the entry as a JSON
                // string, together with type and group id, to HomeworkActivity.
                if (type == 3) {
                    new AnnDialog(GroupActionListActivity.this, dataList.get(position)).show();
                } else {
                    HomeworkActivity.startInstanceActivity(GroupActionListActivity.this, JSON.toJSONString(dataList.get(position)), type, gid);
                }
            }
        });
        // The first page is requested before the role check; if the member list is not ready yet,
        // the broadcast receiver runs refreshManager again later.
        getDakaOrHomework();

        refreshManager();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellatia.fakao.action.ACTION_IM_GET_MEMBER_DONE");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered and pending calls are cancelled before the activity goes
        // away; cancelled calls reach onFailure, which returns early for them.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (getData != null)
            getData.cancel();
        if (getUndoUser != null)
            getUndoUser.cancel();
        super.onDestroy();
    }

    /**
     * Reacts only to the member-done action, re-resolving the current user's role once the member
     * list has been fetched.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.sellatia.fakao.action.ACTION_IM_GET_MEMBER_DONE".equals(intent.getAction())) {
                refreshManager();
            }
        }
    };


    /**
     * Scans every member and keeps the last one whose user equals the logged-in identifier; if the
     * list is null or has no match, me keeps its previous value. The final notifyDataSetChanged
     * rebinds the rows so they pick up the role-dependent buttons.
     */
    private void refreshManager() {
        if (ChatActivity.groupMemberList != null) {
            for (GroupMember member : ChatActivity.groupMemberList) {
                if (member.getMemberInfo().getUser().equals(MyApplication.getMyApplication().getUserInfo().getIdentifier())) {
                    me = member.getMemberInfo();
                }
            }
        }

        // group owner or admin
        if (me != null && (me.getRole() == 400 || me.getRole() == 300)) {
            titleView.setRight1(R.drawable.ic_note_dark, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CreateGroupActionActivity.startInstanceActivity(GroupActionListActivity.this, gid, type);
                }
            });
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the shared progress dialog and cancels any earlier data call, so only the newest page
     * request delivers results. The type field is left out for type 3, which also switches the
     * endpoint from getGroupAction to getAnn.
     */
    private void getDakaOrHomework() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (getData != null) getData.cancel();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupId", gid);
        if (type != 3) {
            jsonObject.put("type", type);
        }
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("pageRow", pageRow);
        jsonObject.put("pageNum", pageNum);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        if (type == 3) {
            getData = RestClient.getImApiInterface().getAnn(body);
        } else {
            getData = RestClient.getImApiInterface().getGroupAction(body);
        }

        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // A page-one response replaces the list, and the clear happens before the result
                // is checked, so a reload that fails on the server still empties the old entries.
                if (pageNum == 1) {
                    dataList.clear();
                }
                remindDialog.dismiss();
                listView.setEmptyView(emptyView);
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {

                            JSONObject object = JSON.parseObject(result.getData());
                            if (object != null) {
                                JSONArray array = object.getJSONArray("list");

                                if (array != null && array.size() > 0) {
                                    // pageNum advances only on a non-empty page; e.g. after page 1
                                    // returns 10 entries pageNum becomes 2, and the next scroll
                                    // load asks for page 2.
                                    pageNum++;
                                    dataList.addAll(JSON.parseArray(array.toString(), DakaAndHomework.class));
                                    // When customField is present, it overwrites the username of
                                    // every entry in dataList, including entries from earlier
                                    // pages.
                                    String customName = object.getString("customField");
                                    if (!TextUtils.isEmpty(customName)) {
                                        for (DakaAndHomework info : dataList) {
                                            info.setUsername(customName);
                                        }
                                    }
                                    isOver = false;
                                } else {
                                    // The no-more-content toast appears only when earlier entries
                                    // exist; an empty first page just leaves the empty view
                                    // showing.
                                    if (dataList.size() > 0) {
                                        MyApplication.getMyApplication().toast("没有更多内容了", Toast.LENGTH_SHORT);
                                    }
                                    isOver = true;
                                }
                            }
                        }
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A call cancelled by a reload or by onDestroy returns here without touching the
                // list, the dialog or the toast.
                if (call.isCanceled()) return;
                if (pageNum == 1) {
                    dataList.clear();
                }
                adapter.notifyDataSetChanged();
                listView.setEmptyView(emptyView);
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * resultCode -1 is Activity.RESULT_OK, so any other result is ignored. Request code 1015
     * reloads from page one. codeFinishWork marks the matching entry done and raises its count
     * locally without a refetch, e.g. a readNum of 4 then shows 5. Any other code with data sets
     * isRemind to 2 on the matching entry. A missing swgId extra reads as 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1) {
            if (requestCode == 1015) {
                pageNum = 1;
                getDakaOrHomework();
            } else if (requestCode == HomeworkActivity.codeFinishWork) {
                int swgId = data.getIntExtra("swgId", 0);
                for (DakaAndHomework dakaAndHomework : dataList) {
                    if (dakaAndHomework.getSwgId() == swgId) {
                        dakaAndHomework.setIsDone(1);
                        dakaAndHomework.setReadNum(dakaAndHomework.getReadNum() + 1);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            } else {
                if (data != null) {
                    int swgId = data.getIntExtra("swgId", 0);
                    for (DakaAndHomework dakaAndHomework : dataList) {
                        if (dakaAndHomework.getSwgId() == swgId) {
                            dakaAndHomework.setIsRemind(2);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }

        }
    }

    /**
     * Posts the group id and the entry's swgId; a non-empty array opens UndoListActivity with the
     * array and the entry as JSON strings, while an empty or null array shows an all-done toast
     * whose wording depends on whether type is 1.
     */
    private void getUndoUser(DakaAndHomework dakaAndHomework) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Cancels the previous undo query, so repeated taps on different rows only open the list
        // for the last one.
        if (getUndoUser != null) getUndoUser.cancel();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupId", gid);
        jsonObject.put("swgId", dakaAndHomework.getSwgId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        getUndoUser = RestClient.getImApiInterface().getUncoUser(body);

        getUndoUser.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                listView.setEmptyView(emptyView);
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);

                        } else {
                            JSONArray array = JSON.parseArray(result.getData());
                            if (array != null && array.size() > 0) {
                                UndoListActivity.startInstanceActivity(GroupActionListActivity.this, array.toString(), JSON.toJSONString(dakaAndHomework), type);
                            } else {
                                if (type == 1) {
                                    MyApplication.getMyApplication().toast("所有人已完成打卡", Toast.LENGTH_SHORT);
                                } else {
                                    MyApplication.getMyApplication().toast("所有人已完成作业", Toast.LENGTH_SHORT);
                                }
                            }

                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                adapter.notifyDataSetChanged();
                listView.setEmptyView(emptyView);
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }

    /**
     * Draws dataList; getItem and getItemId both return the position, so callers index dataList
     * directly, as the item click listener does.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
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
        public View getView(final int position, View view, ViewGroup parent) {
            Holder holder;

            // Reuses recycled row views, keeping their Holder in the view tag so that findViewById
            // runs only once per inflated row.
            if (view == null) {
                view = LayoutInflater.from(GroupActionListActivity.this).inflate(R.layout.item_group_action, parent, false);
                holder = new Holder(view);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            // The top view is shown only on the first row and hidden on the others, since recycled
            // views may carry either state.
            holder.top.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            final DakaAndHomework data = dataList.get(position);
            holder.title.setText(data.getTitle());
            // Announcements stamp the row with createTime and other types with beginDate, both
            // passed to Date as epoch milliseconds.
            if (type == 3) {
                holder.time.setText(String.format("%s  %s发布", data.getUsername(), DateUtil.getDayHHmm(new Date(data.getCreateTime()))));
            } else {
                holder.time.setText(String.format("%s  %s发布", data.getUsername(), DateUtil.getDayHHmm(new Date(data.getBeginDate()))));
            }
            holder.content.setText(data.getContent());
            if (type == 3) {
                holder.readNum.setText(String.format("%s人已读", data.getReadNum()));
            } else {
                holder.readNum.setText(String.format("%s人已完成", data.getReadNum()));
            }
            // Three cases: for non-announcement rows, role 400 or 300 gets the check-undo button;
            // any other known member sees a status label, where isDone 0 counts as not done and
            // anything else as done; announcements, or an unresolved me, hide both views. The
            // click listener is set again on each bind so that a recycled view queries the entry
            // of its current row.
            if (me != null && type != 3) {
                if (me.getRole() == 400 || me.getRole() == 300) {

                    if (type == 1) {
                        holder.undoLabel.setText("查看未打卡学员");
                    } else {
                        holder.undoLabel.setText("查看未完成学员");
                    }
                    holder.isDone.setVisibility(View.GONE);
                    holder.checkUndo.setVisibility(View.VISIBLE);

                    holder.checkUndo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getUndoUser(data);
                        }
                    });

                } else {
                    holder.isDone.setVisibility(View.VISIBLE);
                    holder.checkUndo.setVisibility(View.GONE);
                    holder.isDone.setText(data.getIsDone() == 0 ? "未完成" : "已完成");
                }
            } else {
                holder.isDone.setVisibility(View.GONE);
                holder.checkUndo.setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * Caches one row's child views, looked up once when the row layout is inflated.
     */
    class Holder {
        TextView title;
        TextView time;
        TextView content;
        TextView readNum;
        TextView isDone;
        View checkUndo;
        TextView undoLabel;
        View top;

        public Holder(View view) {
            title = view.findViewById(R.id.title);
            time = view.findViewById(R.id.time);
            content = view.findViewById(R.id.content);
            readNum = view.findViewById(R.id.read_num);
            isDone = view.findViewById(R.id.is_done);
            checkUndo = view.findViewById(R.id.check_undo);
            undoLabel = view.findViewById(R.id.check_undo_label);
            top = view.findViewById(R.id.top);
        }
    }
}
