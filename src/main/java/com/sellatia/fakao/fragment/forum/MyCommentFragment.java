/*
 * Shows the signed-in user's forum comments in a paged list with two tabs: comments others left
 * for the user (typeReceive) and comments the user sent (typeSend). onCreateView builds the list
 * and loads page 1. Later pages load from the scroll listener, and a tab click reloads from page
 * 1. Both go through getComment, which fills the shared myCommentList that the adapter draws. Row
 * buttons lead either to sendReply or, after a confirm dialog, to deleteReply, which reloads page
 * 1 on success. A local broadcast marks a reply deleted in place, and onDestroy cancels pending
 * calls and unregisters that receiver.
 */
package com.sellatia.fakao.fragment.forum;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.dialog.AddCommentReplyDialog;
import com.sellatia.fakao.entry.MyComment;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.BbsTools;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.EmptyRecyclerView;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.widget.dialog.BaseHintDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCommentFragment extends BaseFragment implements View.OnClickListener {
    public static final int typeReceive = 1;   // 查看别人对我的评论
    public static final int typeSend = 2;      // 查看我对别人的评论

    TextView count, item1, item2;
    NestedScrollView scrollView;
    EmptyRecyclerView listView;
    EmptyView emptyView;
    Adapter adapter;
    List<MyComment> myCommentList;
    LinearLayoutManager manager;
    BbsTools bbsTools;

    /**
     * Rows asked for per page; getComment treats a page shorter than this as the end of the list.
     */
    int pageRow = 10;
    /**
     * Next page to request, starting at 1; setting it back to 1 makes the next response replace
     * the list instead of appending to it.
     */
    int pageNum = 1;
    /**
     * Current tab, typeReceive or typeSend; it is sent with every list request and read by the
     * adapter when it chooses which row buttons to show.
     */
    int type;

    /**
     * isOver is set once a page comes back short, and isLoading is true while a list request is
     * running; the scroll listener loads more only when both are false.
     */
    boolean isOver, isLoading;

    /**
     * Each handle is kept so a new request of the same kind can cancel the previous one, and so
     * onDestroy can cancel all three.
     */
    Call<BaseResponse> getComment, replyCall, deleteReply;
    /**
     * Reply draft per comment id, read when the reply dialog opens; a successful send stores an
     * empty string for that id.
     */
    Map<Integer, String> replyMap;
    /**
     * Row whose reply dialog was opened last; sendReply reads its post, author and id, and a
     * successful send sets it back to null.
     */
    MyComment currentReply;

    /**
     * Builds the fragment with an empty argument bundle; all real state is set up in onCreateView.
     */
    public static MyCommentFragment getInstance() {
        LogSaveManager.getInstance().record(4, "/MyCommentFragment", "method:getInstance");
        MonitorTime.start();
        MyCommentFragment fragment = new MyCommentFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/MyCommentFragment", "method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_my_comment, container, false);
        // Each new view starts on the received tab; onClick changes it.
        type = typeReceive;

        listView = view.findViewById(R.id.list_view);
        emptyView = view.findViewById(R.id.empty_view);
        count = view.findViewById(R.id.text_num);
        item1 = view.findViewById(R.id.item1);
        item2 = view.findViewById(R.id.item2);
        scrollView = view.findViewById(R.id.scroll_view);

        item1.setOnClickListener(this);
        item2.setOnClickListener(this);

        replyMap = new HashMap<>();

        myCommentList = new ArrayList<>();
        adapter = new Adapter();
        manager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(manager);
        listView.setAdapter(adapter);
        // The empty view also acts as the loading indicator: getComment calls setLoading before
        // each request and setEmpty when it ends.
        listView.setEmptyView(emptyView);
        listView.setHasFixedSize(true);
        // The RecyclerView does not scroll on its own, so the outer NestedScrollView scrolls and
        // its listener drives paging.
        listView.setNestedScrollingEnabled(false);
        // First page of the received tab.
        getComment();

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Triggers within 50 px of the bottom: with content 2000 px tall in an 800 px
                // view, any scrollY of 1150 or more loads the next page.
                if (scrollY >= v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() - 50) {
                    if (!isOver && !isLoading) {
                        getComment();
                    }
                }
            }
        });

        // Only the row click uses it, after the views are bound; onDestroy cancels it.
        bbsTools = new BbsTools(getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_DELETE_REPLY);
        // Lets other screens report a deleted reply, which the receiver marks in place.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
        return view;
    }


    /**
     * Switches tabs. Both buttons are first reset to the gray style, then the clicked one is
     * highlighted and its type stored.
     */
    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4, "/MyCommentFragment", "method:onClick");
        MonitorTime.start();
        item1.setTextColor(getResources().getColor(R.color.gray999999));
        item2.setTextColor(getResources().getColor(R.color.gray999999));
        item1.setBackgroundResource(R.drawable.shape_round3_grayf5);
        item2.setBackgroundResource(R.drawable.shape_round3_grayf5);
        switch (v.getId()) {
            case R.id.item1:
                type = typeReceive;
                item1.setTextColor(getResources().getColor(R.color.theme_color));
                item1.setBackgroundResource(R.drawable.shape_round3_blue2fd);
                break;
            case R.id.item2:
                type = typeSend;
                item2.setTextColor(getResources().getColor(R.color.theme_color));
                item2.setBackgroundResource(R.drawable.shape_round3_blue2fd);
                break;
        }
        // Back to page 1 so the response clears the old tab's rows; onResponse also resets isOver,
        // so a tab that ran out of pages can page again.
        pageNum = 1;
        getComment();
        MonitorTime.end("com/sellatia/fakao/fragment/forum/MyCommentFragment", "method:onClick");
    }

    /**
     * Loads one page for the current type and pageNum. A running list call is cancelled first, so
     * only the latest response fills the list. A full page of pageRow items keeps paging open and
     * moves pageNum on. A shorter page sets isOver and leaves pageNum as it is. For example, 10
     * rows move pageNum from 1 to 2, while 7 rows end paging at 1.
     */
    private void getComment() {
        LogSaveManager.getInstance().record(4, "/MyCommentFragment", "method:getComment");
        MonitorTime.start();
        JSONObject request = new JSONObject();
        request.put("ruserId", UserRouterService.getUserInfoForumId());
        request.put("type", type);
        request.put("pageRow", pageRow);
        request.put("pageNum", pageNum);

        emptyView.setLoading();
        isLoading = true;
        // Cancelling makes the older call end in onFailure with isCanceled true, so it does not
        // touch the list.
        if (getComment != null) {
            getComment.cancel();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request.toJSONString());
        getComment = RestClient.getBBSApi().getMyComment(body);
        getComment.enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                emptyView.setEmpty();
                isOver = false;
                isLoading = false;
                // The list is cleared only when a page-1 response arrives, so old rows stay on
                // screen while a reload runs.
                if (pageNum == 1) {
                    myCommentList.clear();
                }
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        // A nonzero code goes to ResponseDeal and leaves pageNum unchanged, so the
                        // next scroll asks for the same page again.
                        if (body.getCode() != 0) {
                            ResponseDeal.dealResponse(body);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        JSONObject data = JSON.parseObject(body.getData());
                        if (data != null) {
                            JSONArray jsonArray = data.getJSONArray("list");
                            if (jsonArray != null) {
                                List<MyComment> list = JSON.parseArray(jsonArray.toString(), MyComment.class);
                                myCommentList.addAll(list);
                                // A page shorter than pageRow, including an empty one, means there
                                // are no more rows.
                                isOver = list.size() < pageRow;
                            }
                        }
                        // If data or its list is missing, isOver stays false and pageNum still
                        // moves on.
                        if (!isOver) {
                            pageNum++;
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                isLoading = false;
                // A cancelled call was replaced by a newer request, so the views are left for that
                // request to update.
                if (call.isCanceled()) {
                    return;
                }
                emptyView.setEmpty();
                adapter.notifyDataSetChanged();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/forum/MyCommentFragment", "method:getComment");
    }


    // 回复评论
    private void sendReply(String reply) {
        // Posts reply text for currentReply, which the reply button sets when it opens the dialog;
        // currentReply and its post must be non-null when this runs.
        LogSaveManager.getInstance().record(4, "/MyCommentFragment", "method:sendReply");
        MonitorTime.start();
        // remindDialog is shared with deleteReply, so it is shown only if it is not already up.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (replyCall != null) {
            replyCall.cancel();
        }

        JSONObject request = new JSONObject();
        request.put("ruserId", UserRouterService.getUserInfoForumId());
        request.put("plantId", currentReply.getPost().getPlantId());
        request.put("postUser", currentReply.getRuserId());
        request.put("postId", currentReply.getPostId());
        // For example, a post with plantId 1 gives replyType 2, and a post with any other plantId
        // gives 1.
        int replyType = currentReply.getPost().getPlantId() == 1 ? 2 : 1;
        request.put("replyType", replyType);
        request.put("content", reply);
        if (currentReply != null) {
            // parentId is the id of the comment being answered.
            request.put("parentId", currentReply.getId());
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request.toJSONString());
        replyCall = RestClient.getBBSApi().sendReply(body);
        replyCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Dismissed on every response that arrives, whether it succeeded or not.
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() != 0) {
                            ResponseDeal.dealResponse(body);
                            return;
                        }
                        MyApplication.getMyApplication().toast("提交成功", 0);
                        // After a successful send, the draft for this comment becomes an empty
                        // string, and that value is passed to the dialog the next time it opens
                        // for the row.
                        replyMap.put(currentReply.getId(), "");
                        currentReply = null;
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call was replaced by a newer send that now owns the dialog, so the
                // dialog is left showing.
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/forum/MyCommentFragment", "method:sendReply");
    }

    /**
     * Asks the server to delete one reply by sending it inside replyArray with isDelete set to 2.
     * The flag is set on the same object the list holds, before the request is sent.
     */
    private void deleteReply(MyComment comment) {
        LogSaveManager.getInstance().record(4, "/MyCommentFragment", "method:deleteReply");
        MonitorTime.start();
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (deleteReply != null) {
            deleteReply.cancel();
        }

        JSONObject request = new JSONObject();
        comment.setIsDelete(2);
        List<MyComment> list = new ArrayList<>();
        list.add(comment);
        request.put("replyArray", list);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request.toJSONString());
        deleteReply = RestClient.getBBSApi().deleteReply(body);
        deleteReply.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The response is handled 500 ms later and only while the activity is still alive,
                // because the dialog and the reload both depend on it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                            remindDialog.dismiss();
                            if (response.isSuccessful()) {
                                BaseResponse body = response.body();
                                if (body != null) {
                                    if (body.getCode() != 0) {
                                        ResponseDeal.dealResponse(body);
                                        return;
                                    }
                                    MyApplication.getMyApplication().toast("已删除", 0);
                                    // Reloads from page 1 so the list matches the server after the
                                    // delete.
                                    pageNum = 1;
                                    getComment();
                                }
                            } else {
                                ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                            }
                        }
                    }
                }, 500);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call was replaced by a newer delete, so its dialog is left to that
                // call.
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/forum/MyCommentFragment", "method:deleteReply");
    }


    /**
     * Draws myCommentList. What each row shows depends on the fragment's current type, so a tab
     * change needs a full redraw, which getComment's callbacks trigger.
     */
    class Adapter extends RecyclerView.Adapter<Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(getActivity()).inflate(R.layout.item_my_comment, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            MyComment myComment = myCommentList.get(position);
            // 原帖图片
            if (myComment.getPost() != null) {
                Glide.with(getActivity()).load(myComment.getPost().getAvatar())
                        .apply(GlideOption.getAvatarOpt(3))
                        .into(holder.img);
            }
            // 回复人的头像
            Glide.with(getActivity()).load(myComment.getAvatar())
                    .apply(GlideOption.getAvatarOpt())
                    .into(holder.avatar);

            // 个人认证
            Glide.with(getActivity()).load(myComment.getBadgeAvatar()).into(holder.ring);

            // 回复人的昵称
            holder.name.setText(myComment.getRuserName());
            // 评论时间
            if (TextUtils.isEmpty(myComment.getLabelName())) {
                holder.userLabel.setText(DateUtil.getMDorHHmm(new Date(myComment.getCreateTime())));
            } else {
                holder.userLabel.setText(String.format("%s %s", myComment.getLabelName(),
                        DateUtil.getMDorHHmm(new Date(myComment.getCreateTime()))));
            }
            holder.userLabel.setVisibility(View.VISIBLE);
            // An isDelete of 1 means the comment is live and its text is drawn dark; any other
            // value draws it gray.
            if (myComment.getIsDelete() != 1) {
                holder.content.setTextColor(getResources().getColor(R.color.gray999999));
            } else {
                holder.content.setTextColor(getResources().getColor(R.color.text_dark));
            }
            // 评论内容
            holder.content.setText(myComment.getShowContent());
            // 原帖标题
            if (myComment.getPost() != null) {
                holder.title.setText(myComment.getPost().getSubContentWithImg());
            }
            // Rows are reused, so reply is hidden first and then shown again only when allowed.
            // The delete view is hidden first and set VISIBLE only for the sent tab's undeleted rows.
            holder.reply.setVisibility(View.GONE);
            // Sent tab: only delete can appear, and only on rows whose isDelete is 1; confirming
            // the dialog calls deleteReply for that row.
            if (type == typeSend) {
                holder.reply.setVisibility(View.GONE);
                holder.delete.setVisibility(View.GONE);
                if (myComment.getIsDelete() == 1) {
                    holder.delete.setVisibility(View.VISIBLE);
                    holder.delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.showOnlyHint(getActivity(), "是否删除此条回复", "删除", "取消", new BaseHintDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    deleteReply(myComment);
                                }
                            }, null);
                        }
                    });
                }
            } else {
                // Received tab: delete stays hidden, and reply appears only under the condition
                // below.
                holder.delete.setVisibility(View.GONE);
                if (myComment.getPost() != null) {
                    // The post's plantId must not be 4, and the four flags must multiply to 1.
                    // With values of 1 or 2 that means all four are 1; for example, 1*1*2*1 = 2
                    // hides the button.
                    if (myComment.getPost().getPlantId() != 4 &&
                            myComment.getPost().getIsDelete() * myComment.getPost().getIsVisible() *
                                    myComment.getIsDelete() * myComment.getIsVisible() == 1) {
                        // 帖子和评论均未被屏蔽、未删除
                        holder.reply.setVisibility(View.VISIBLE);
                        holder.reply.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Null for a comment with no stored draft, or an empty string
                                // after a successful send.
                                String reply = replyMap.get(myComment.getId());
                                AddCommentReplyDialog dialog = new AddCommentReplyDialog(getActivity(), reply, "回复@" + myComment.getRuserName(), new AddCommentReplyDialog.OnOkClickListener() {
                                    @Override
                                    public void onCollectionOk(Dialog dialog, String reply) {
                                        // Empty text keeps the dialog open and shows a hint toast.
                                        if (TextUtils.isEmpty(reply)) {
                                            MyApplication.getMyApplication().toast("请输入回复内容", 0);
                                            return;
                                        }
                                        dialog.dismiss();
                                        sendReply(reply);
                                    }
                                });
                                dialog.show();
                                // Set when the dialog opens, before the user confirms, so
                                // sendReply answers the row whose dialog was opened last.
                                currentReply = myComment;
                            }
                        });
                    }
                }

            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on a row opens the original post through bbsTools.
                    bbsTools.getPostDetail(myComment.getPostId(), false);
                }
            });

            // 是否是会员
            if (myComment.getRuserId() == UserRouterService.getUserInfoForumId()) {
                holder.vip.setVisibility(UserRouterService.userIsAnyOneVip() ? View.VISIBLE : View.GONE);
            } else {
                holder.vip.setVisibility(myComment.isVip() ? View.VISIBLE : View.GONE);
            }
            // 是否是官方账号
            if (myComment.getRuserId() == 7747) {
                holder.guanfang.setVisibility(View.VISIBLE);
                holder.guanfang.setText("官方");
                holder.vip.setVisibility(View.GONE);
            } else if (myComment.isSpUser()) {
                holder.guanfang.setVisibility(View.VISIBLE);
                holder.guanfang.setText(myComment.getSpecialLabel());
            } else {
                holder.guanfang.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return myCommentList.size();
        }

        @Override
        public long getItemId(int position) {
            // Returns the row position as the item id.
            return position;
        }
    }


    /**
     * Holds the views of one item_my_comment row; focus is hidden when the holder is created, and
     * binding never shows it.
     */
    class Holder extends RecyclerView.ViewHolder {
        TextView title, content, name, guanfang, userLabel, label, cai, zan;
        ImageView avatar, img, vip, ring;
        View delete, reply, focus;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            zan = itemView.findViewById(R.id.zan);      // 不用
            cai = itemView.findViewById(R.id.cai);      // 不用
            name = itemView.findViewById(R.id.name);
            guanfang = itemView.findViewById(R.id.guanfang);
            userLabel = itemView.findViewById(R.id.user_label);
            label = itemView.findViewById(R.id.label);
            avatar = itemView.findViewById(R.id.user_logo);
            vip = itemView.findViewById(R.id.vip);
            img = itemView.findViewById(R.id.article_avatar);
            delete = itemView.findViewById(R.id.delete);
            reply = itemView.findViewById(R.id.reply);
            focus = itemView.findViewById(R.id.focus);
            ring = itemView.findViewById(R.id.ring);
            focus.setVisibility(View.GONE);
        }
    }

    /**
     * On ACTION_DELETE_REPLY, marks the first listed comment with the given id as deleted
     * (isDelete 2) and redraws. An intent without an id extra uses 0, and an id not in the list
     * changes nothing.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_DELETE_REPLY.equals(intent.getAction())) {
                int id = intent.getIntExtra("id", 0);
                for (MyComment myComment : myCommentList) {
                    if (myComment.getId() == id) {
                        myComment.setIsDelete(2);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    };


    /**
     * Cancels any pending list, reply and delete calls and bbsTools, then unregisters the receiver
     * before the base class tears down.
     */
    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4, "/MyCommentFragment", "method:onDestroy");
        MonitorTime.start();
        if (getComment != null) {
            getComment.cancel();
        }
        if (replyCall != null) {
            replyCall.cancel();
        }
        if (deleteReply != null) {
            deleteReply.cancel();
        }
        bbsTools.cancel();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/fragment/forum/MyCommentFragment", "method:onDestroy");
    }
}
