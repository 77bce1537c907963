/*
 * Shows one type of station message in a paged, swipe-to-refresh list. The host activity's
 * presenter and view do the work, reached by casting the host's getActPresenter and getActView.
 * getMessage asks the presenter for page pageNum. The host passes the result back into dealMsg,
 * which merges it into stationMessageList and decides whether another page exists. Deletes and
 * read-marks go out through the presenter the same way and return through dealDelMsg and
 * dealUpdateMsg, which patch the list in place. Successful deletes of unread messages and
 * successful read-marks send a local broadcast so the message count is refreshed elsewhere.
 */
package com.sellatia.notice.notice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sellatia.base.BaseFragment;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.notice.R;
import com.sellatia.notice.http.msg.MsgResponse;
import com.sellatia.routercore.BroadCastConstance;
import com.sellatia.utils.DateUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StationMsgFragment extends BaseFragment {

    private ListView listView;
    /**
     * The adapter reads this field directly, so any list change must be followed by
     * notifyDataSetChanged.
     */
    private List<MsgResponse> stationMessageList=new ArrayList<>();//消息列表
    private Adapter adapter;
    /**
     * 1-based page of the next request; reset to 1 for a full reload, advanced only after a full
     * page arrives.
     */
    private int pageNum = 1;
    /**
     * Page size; a page shorter than this ends paging.
     */
    private int pageRow = 20;
    private EmptyView emptyView;
    /**
     * Blocks scroll-triggered loads; set false while a request is pending and then decided again
     * by dealMsg.
     */
    private boolean isOver;//是否已到最后一页
    private SwipeRefreshLayout refresh;
    /**
     * Filled from the arguments in onCreateView and sent with every list, delete and update call,
     * so results can be routed to the matching fragment.
     */
    private int type;

    // 系统消息
    public static final int typeSys = 1;
    // 互动消息
    public static final int typeAction = 2;

    /**
     * Passes type through the argument bundle, so it is read back in onCreateView rather than kept
     * on the instance.
     */
    public static StationMsgFragment getFragment(int type) {
        LogSaveManager.getInstance().record(4,"/StationMsgFragment","method:getFragment");
        MonitorTime.start();
        StationMsgFragment fragment=new StationMsgFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The host activity's presenter must implement NoticeContract.Presenter, or this cast throws
     * ClassCastException.
     */
    private NoticeContract.Presenter getParentPresenter() {
        LogSaveManager.getInstance().record(4,"/StationMsgFragment","method:getParentPresenter");
        MonitorTime.start();
        return (NoticeContract.Presenter) getActPresenter();
    }

    private NoticeContract.View getParentView() {
        LogSaveManager.getInstance().record(4,"/StationMsgFragment","method:getParentView");
        MonitorTime.start();
        return (NoticeContract.View)getActView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/StationMsgFragment","method:onCreateView");
        MonitorTime.start();
        final View view=inflater.inflate(R.layout.fragment_station_msg, container, false);
        // Defaults to 1 when no argument was set, which matches typeSys.
        type = getArguments().getInt("type",1);
        listView=view.findViewById(R.id.list_view);
        emptyView=view.findViewById(R.id.empty_view);
        refresh=view.findViewById(R.id.refresh);
        // The empty view appears automatically whenever the adapter reports zero rows.
        listView.setEmptyView(emptyView);
        // Replaces the field's initial list; the adapter reads the field on each call, so it sees
        // this one.
        stationMessageList = new ArrayList<>();
        adapter=new Adapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped message read by its letter id, then lets the host view show it.
                MsgResponse dto=stationMessageList.get(position);
                updateStatus(dto.getLetterId());
                getParentView().dealMsg(dto);
            }
        });
        //空视图点击了刷新
        emptyView.setListener(new EmptyView.OnRefreshClickListener() {
            @Override
            public void onClick() {
                // A tap on the empty view loads the current pageNum again.
                getMessage();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //到底了
                if (view.getLastVisiblePosition() >= view.getCount() - 3 && !refresh.isRefreshing()) {
                    if (!isOver) {
                        getMessage();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1, and dealMsg then clears the old rows.
                pageNum=1;
                getMessage();
            }
        });
        // The first page loads as soon as the view exists.
        getMessage();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogSaveManager.getInstance().record(4,"/StationMsgFragment","method:onHiddenChanged");
        MonitorTime.start();
        super.onHiddenChanged(hidden);
        // The adapter is null until onCreateView has run.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        MonitorTime.end("com/sellatia/notice/notice/StationMsgFragment","method:onHiddenChanged");
    }

    public void readAll() {
        LogSaveManager.getInstance().record(4,"/StationMsgFragment","method:readAll");
        MonitorTime.start();
        if (stationMessageList != null && adapter != null) {
            // 本地将消息置为已读状态
            for (MsgResponse dto : stationMessageList) {
                // The read state is set to 1 here so rows drop their red point without reloading.
                dto.setIsRead(1);
            }
            adapter.notifyDataSetChanged();
        }
        MonitorTime.end("com/sellatia/notice/notice/StationMsgFragment","method:readAll");
    }

    public void deleteAll() {
        LogSaveManager.getInstance().record(4,"/StationMsgFragment","method:deleteAll");
        MonitorTime.start();
        if (stationMessageList != null && adapter != null) {
            // 互动消息会一直显示
            List<MsgResponse> actionLetterList = new ArrayList<>();
            actionLetterList.clear();
            for (MsgResponse dto : stationMessageList) {
                // Rows of type 8 survive a clear-all, matching the adapter hiding their delete
                // button.
                if (dto.getType() == 8) {
                    actionLetterList.add(dto);
                }
            }
            stationMessageList.clear();
            stationMessageList.addAll(actionLetterList);
            adapter.notifyDataSetChanged();
        }
        MonitorTime.end("com/sellatia/notice/notice/StationMsgFragment","method:deleteAll");
    }


    public void deleteMessage(int msgId) {
        LogSaveManager.getInstance().record(4,"/StationMsgFragment","method:deleteMessage");
        MonitorTime.start();
        // The result returns asynchronously through dealDelMsg.
        getParentPresenter().deleteMsgById(type, msgId);
        MonitorTime.end("com/sellatia/notice/notice/StationMsgFragment","method:deleteMessage");
    }

    public void dealDelMsg(int code, int msgId) {
        LogSaveManager.getInstance().record(4,"/StationMsgFragment","method:dealDelMsg");
        MonitorTime.start();
        // Only code 0 removes the row; any other code just redraws.
        if (code == 0) {
            for (MsgResponse dto : stationMessageList) {
                if (dto.getId() == msgId) {
                    // Deleting a message still marked unread (2) changes the unread count, so
                    // listeners are told to refresh it.
                    if (dto.getIsRead() == 2) {
                        // 发送广播, 刷新消息数
                        Intent i = new Intent(BroadCastConstance.ACTION_REFRESH_MSG_COUNT);
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);

                    }
                    stationMessageList.remove(dto);
                    adapter.notifyDataSetChanged();
                    // The loop must stop right after remove, or the for-each iterator would throw
                    // ConcurrentModificationException.
                    break;
                }
            }
        } else {
            adapter.notifyDataSetChanged();
        }
        MonitorTime.end("com/sellatia/notice/notice/StationMsgFragment","method:dealDelMsg");
    }

    public List<MsgResponse> getStationMessageList() {
        LogSaveManager.getInstance().record(4,"/StationMsgFragment","method:getStationMessageList");
        MonitorTime.start();
       return stationMessageList;
    }

    public void notifyLetter(int msgId) {
        LogSaveManager.getInstance().record(4,"/StationMsgFragment","method:notifyLetter");
        MonitorTime.start();
        // Ids of 0 or less are ignored, so no read-mark request is sent for them.
        if (msgId > 0) {
            updateStatus(msgId);
        }
        MonitorTime.end("com/sellatia/notice/notice/StationMsgFragment","method:notifyLetter");
    }

    public void getMessage() {
        LogSaveManager.getInstance().record(4,"/StationMsgFragment","method:getMessage");
        MonitorTime.start();
        // Shows the spinner, which also guards the scroll listener against a second load.
        refresh.setRefreshing(true);
        isOver = false;
        getParentPresenter().getAllMsg(type, pageNum, pageRow);
        MonitorTime.end("com/sellatia/notice/notice/StationMsgFragment","method:getMessage");
    }

    /**
     * Handles a page result or failure from the host. isOver stays true unless the page is full.
     * For example, with pageRow 20, a 20-item page sets isOver false and moves pageNum from 1 to
     * 2, while a 15-item page leaves isOver true and pageNum at 1.
     */
    public void dealMsg(int code, List<MsgResponse> list) {
        LogSaveManager.getInstance().record(4,"/StationMsgFragment","method:dealMsg");
        MonitorTime.start();
        //最后一页了
        isOver = true;
        // A null refresh means the view has not been created yet, so there is nothing to update.
        if (refresh == null) {
            MonitorTime.end("com/sellatia/notice/notice/StationMsgFragment","method:dealMsg");
            return;
        }
        refresh.setRefreshing(false);
        // Code -999 switches the empty view to its network-problem state; on page 1 the old rows
        // are also dropped.
        if (code == -999) {
            emptyView.setNetProblem();
            // 防止网络异常
            if (pageNum == 1) {
                stationMessageList.clear();
            }
            adapter.notifyDataSetChanged();
        } else {
            // Any other code uses the normal empty state, which shows only if the list ends up
            // empty.
            emptyView.setEmpty();
            if (pageNum == 1) {
                //加载第一页时候清空一下
                stationMessageList.clear();
            }
            // A null list, as the presenter sends on failure, leaves the current rows and only
            // redraws.
            if (list == null) {
                adapter.notifyDataSetChanged();
            } else {
                stationMessageList.addAll(list);
                if (list.size() == pageRow) {
                    //有可能到最后一页啦
                    isOver = false;
                    pageNum++;
                }
                adapter.notifyDataSetChanged();
            }
        }
        MonitorTime.end("com/sellatia/notice/notice/StationMsgFragment","method:dealMsg");
    }

    /**
     * Applies a read-mark result. On code 0, every row whose letter id matches is set read. If the
     * list is empty, page 1 is reloaded instead.
     */
    public void dealUpdateMsg(int code, int msgId) {
        LogSaveManager.getInstance().record(4,"/StationMsgFragment","method:dealUpdateMsg");
        MonitorTime.start();
        if (code == 0) {
            if (stationMessageList != null && stationMessageList.size() > 0) {
                for (MsgResponse dto : stationMessageList) {
                    if (dto.getLetterId() == msgId) {
                        dto.setIsRead(1);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                pageNum = 1;
                getMessage();
            }

            // 发送广播, 刷新消息数
            Intent i = new Intent(BroadCastConstance.ACTION_REFRESH_MSG_COUNT);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);

        }
        MonitorTime.end("com/sellatia/notice/notice/StationMsgFragment","method:dealUpdateMsg");
    }

    //跟新消息状态
    public void updateStatus(int letterId) {
        LogSaveManager.getInstance().record(4,"/StationMsgFragment","method:updateStatus");
        MonitorTime.start();
        // Without a presenter the read-mark is skipped, and no result comes back.
        if (getParentPresenter() != null) {
            getParentPresenter().updateStationMsg(type, letterId);
        }
        MonitorTime.end("com/sellatia/notice/notice/StationMsgFragment","method:updateStatus");
    }

    private class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return stationMessageList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the message; rows are read from stationMessageList
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Rows are recycled, so a reused row's Holder comes back from the view tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_station_message, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            final MsgResponse dto = stationMessageList.get(position);
            // For types 5 and 6, the title's placeholders are filled from params, each value
            // wrapped in double quotes. For example, a title "reply to #{postSubContent}" with
            // sub-content abc becomes reply to "abc". Without a title or params, the raw title is
            // shown.
            if ((dto.getType() == 5 || dto.getType() == 6) && !TextUtils.isEmpty(dto.getTitle()) && dto.getParams() != null) {
                // 需要动态替换局部截取的内容
                String title = dto.getTitle();
                String content = dto.getParams().getSubContent();
                String subContent = "\"" + content + "\"";
                title = title.replace("#{postSubContent}", subContent);
                String replyContent = dto.getParams().getReplyContent();
                String replyContent_ = "\"" + replyContent + "\"";
                title = title.replace("#{replyContent}", replyContent_);
                holder.title.setText(title);
            } else {
                holder.title.setText(dto.getTitle());
            }
            // createTime is used as epoch milliseconds, as required by the Date constructor.
            holder.date.setText(DateUtil.getMDorHHmm(new Date(dto.getCreateTime())));
            // Unread rows show the red point, and the title is prefixed with four spaces so its
            // text starts after the dot.
            if (dto.getIsRead() == 2) {//未读
                holder.redPoint.setVisibility(View.VISIBLE);
                CharSequence charSequence = holder.title.getText();
                holder.title.setText("    ");
                holder.title.append(charSequence);
            } else {
                holder.redPoint.setVisibility(View.GONE);
            }
            // Recycled rows must reset visibility both ways, or a hidden delete button would carry
            // over to a deletable row.
            if (dto.getType() == 8) {
                // 互动消息不能删除
                holder.delete.setVisibility(View.GONE);
            } else {
                holder.delete.setVisibility(View.VISIBLE);
            }

            // Rebound on every getView because the row may be recycled for another position.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new NormalDialog.Builder(getActivity())
                            .setContent("是否删除本条消息？")
                            .setOkText("确认删除")
                            .setCancelText("暂不删除")
                            .setContentSize(16)
                            .setOkBold(true)
                            .setCancelBold(true)
                            .setContentBold(false)
                            .setOkClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Reads the message at confirm time using the position
                                    // captured at bind time, then sends its id (not its letter id)
                                    // for deletion.
                                    deleteMessage(stationMessageList.get(position).getId());
                                }
                            }).build().show();
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the row's child views so recycled rows skip repeated findViewById calls.
     */
    class Holder {
        TextView title;//标题
        TextView date;//日期
        TextView redPoint;//未读点
        ImageView delete;// 删除

        public Holder(View view) {
            title = view.findViewById(R.id.title);
            date = view.findViewById(R.id.date);
            redPoint =view.findViewById(R.id.red_point);
            delete = view.findViewById(R.id.delete);
        }
    }

}
