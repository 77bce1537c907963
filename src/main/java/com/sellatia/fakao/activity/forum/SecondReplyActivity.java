/*
 * Shows one forum reply together with its second-level replies as a paged list, and lets the user
 * answer the reply or any of its sub-replies, like, delete, follow or report them. The head reply
 * always sits at index 0 of replyList, and getReply appends pages of sub-replies after it, with a
 * scroll listener asking for the next page near the end. Tapping a row or the reply button points
 * the input bar at currentReply, and unsent drafts are kept per reply id in replyCache. Deletes
 * and follow changes arrive as local broadcasts that update matching items, and leaving the screen
 * hands the post and head reply back as the activity result.
 */
package com.sellatia.fakao.activity.forum;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.fakao.dialog.BottomChooseDialog;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.entry.Reply;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.BbsTools;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;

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

public class SecondReplyActivity extends BaseActivity implements View.OnClickListener {
    TitleView titleView;
    RecyclerView recyclerView;
    EditText editContent;
    TextView count;
    View replyLayout, replyButton, submit;
    SwipeRefreshLayout refresh;
    MainPost mainPost;
    Reply reply;
    List<Reply> replyList;
    /**
     * Each request handle is kept so that a new request of the same kind can cancel the previous
     * one, and so that onDestroy can cancel whatever is still in flight.
     */
    Call<BaseResponse> getReply, replyCall, likeCall, follow, deleteReply;
    LinearLayoutManager manager;
    Adapter adapter;
    /**
     * Paging state: pageNum is the next page to ask for, and isOver stops scroll loading once a
     * page comes back shorter than pageRow.
     */
    int pageRow = 10;
    int pageNum = 1;
    boolean isOver;
    /**
     * Unsent draft text keyed by the id of the reply being answered; key -1 stores the draft typed
     * while no target is set.
     */
    Map<Integer, String> replyCache;
    /**
     * Target of the input bar; sendReply reads its id and user, and a successful send sets it back
     * to null.
     */
    Reply currentReply;
    BbsTools bbsTools;
    /**
     * Server total from the last page load, raised by one for each reply sent here; the title
     * shows it.
     */
    int totalReplyCount = 0;

    /**
     * Opens the screen for result with request code 1025; both objects travel as serializable
     * extras that onCreate reads back under the same keys.
     */
    public static void startInstantActivity(Activity activity, MainPost mainPost, Reply reply) {
        Intent intent = new Intent(activity, SecondReplyActivity.class);
        intent.putExtra("mainPost", mainPost);
        intent.putExtra("reply", reply);
        activity.startActivityForResult(intent, 1025);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_reply);
        mainPost = (MainPost) getIntent().getSerializableExtra("mainPost");
        reply = (Reply) getIntent().getSerializableExtra("reply");
        titleView = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.recycler_view);
        editContent = findViewById(R.id.edit_content);
        count = findViewById(R.id.text_num);
        replyLayout = findViewById(R.id.reply_layout);
        replyButton = findViewById(R.id.reply_button);
        submit = findViewById(R.id.submit);
        refresh = findViewById(R.id.refresh);
        replyButton.setOnClickListener(this);
        submit.setOnClickListener(this);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts from page 1, so the response first trims the list
                // back to the head reply before adding results.
                pageNum = 1;
                getReply();
            }
        });
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refreshes the counter after every edit, showing the current length over 500.
                SecondReplyActivity.this.count.setText(String.format("%s/500", s.length()));
            }
        });
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The head reply is seeded at index 0 before any load, because the adapter draws position
        // 0 with the head layout and onBackPressed returns index 0.
        replyList = new ArrayList<>();
        replyList.add(reply);
        titleView.setTitle("回复");
        adapter = new Adapter();
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        replyCache = new HashMap<>();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page once the last visible row is within three of the end. For
                // example, with the head plus 10 rows (11 items) this fires when row 8 or later is
                // visible. It does not fire while a refresh is running, after the last page, or
                // when the list holds fewer than pageRow items.
                if (manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 3
                        && !refresh.isRefreshing() && !isOver && replyList.size() >= pageRow) {
                    getReply();
                }
            }
        });
        bbsTools = new BbsTools(this);
        getReply();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellatia.fakao.action.ACTION_DELETE_REPLY");
        intentFilter.addAction("com.sellatia.fakao.action.ACTION_REFRESH_LIST_FOCUS");
        // Listens for reply deletions and follow-state changes; onDestroy unregisters the
        // receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onBackPressed() {
        // Back works in two stages: the first press closes an open input bar and saves its draft
        // under the current target, and a later press returns the post and head reply as the
        // result.
        DeviceUtil.hideSoftKeyboard(this, editContent);
        if (replyLayout.getVisibility() == View.VISIBLE) {
            replyLayout.setVisibility(View.GONE);
            replyButton.setVisibility(View.VISIBLE);
            if (currentReply != null) {
                replyCache.put(currentReply.getId(), editContent.getText().toString());
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("mainPost", mainPost);
            intent.putExtra("reply", replyList.get(0));
            setResult(RESULT_OK, intent);
            super.onBackPressed();
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A deleted reply is only marked with isDelete 2, not removed, so onBindViewHolder
            // greys it out and hides its like and menu buttons. This activity's own deleteReply
            // sends this same broadcast.
            if ("com.sellatia.fakao.action.ACTION_DELETE_REPLY".equals(intent.getAction())) {
                int id = intent.getIntExtra("id", 0);
                for (Reply reply : replyList) {
                    if (reply.getId() == id) {
                        reply.setIsDelete(2);
                    }
                }
                adapter.notifyDataSetChanged();
            } else if ("com.sellatia.fakao.action.ACTION_REFRESH_LIST_FOCUS".equals(intent.getAction())) {
                // Both extras default to 0 when absent.
                int userId = intent.getIntExtra("userId", 0);
                int focus = intent.getIntExtra("focus", 0);
                if (replyList != null && adapter != null) {
                    for (Reply reply : replyList) {
                        if (reply.getRuserId() == userId) {
                            reply.setAlreadyFollow(focus);
                        }
                    }
                }
                // The head field is updated as well, since it is the object handed back through
                // the result.
                if (SecondReplyActivity.this.reply.getRuserId() == userId) {
                    SecondReplyActivity.this.reply.setAlreadyFollow(focus);
                }
                adapter.notifyDataSetChanged();
            }


        }
    };

    @Override
    protected void onDestroy() {
        // The receiver is unregistered first so no broadcast can reach the list while the pending
        // calls are being canceled.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (getReply != null) {
            getReply.cancel();
        }
        if (replyCall != null) {
            replyCall.cancel();
        }
        if (likeCall != null) {
            likeCall.cancel();
        }
        if (follow != null) {
            follow.cancel();
        }
        if (deleteReply != null) {
            deleteReply.cancel();
        }
        if (bbsTools != null) {
            bbsTools.cancel();
        }
        super.onDestroy();
    }

    /**
     * One holder type serves both the head and content layouts, which share the same view ids.
     */
    class Holder extends RecyclerView.ViewHolder {
        ImageView userLogo, more;
        TextView name, zan, date, content, guanfang, userLabel;
        View line;
        ImageView vip;

        public Holder(View itemView) {
            super(itemView);
            userLogo = itemView.findViewById(R.id.user_logo);
            more = itemView.findViewById(R.id.more);
            name = itemView.findViewById(R.id.name);
            zan = itemView.findViewById(R.id.zan);
            date = itemView.findViewById(R.id.date);
            content = itemView.findViewById(R.id.content);
            line = itemView.findViewById(R.id.line);
            vip = itemView.findViewById(R.id.vip);
            userLabel = itemView.findViewById(R.id.user_label);
            guanfang = itemView.findViewById(R.id.guanfang);
        }
    }

    class Adapter extends RecyclerView.Adapter<Holder> {

        /**
         * Uses the position itself as the view type, so position 0 gets the head layout and every
         * other position the content layout. As a result, rows are only recycled into the same
         * position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        @NonNull
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return viewType == 0 ? new Holder(LayoutInflater.from(SecondReplyActivity.this).inflate(R.layout.item_second_reply_head, parent, false)) :
                    new Holder(LayoutInflater.from(SecondReplyActivity.this).inflate(R.layout.item_second_reply_content, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final Holder holder, int position) {
            final Reply reply = replyList.get(position);
            Glide.with(SecondReplyActivity.this).load(reply.getAvatar()).apply(GlideOption.getAvatarOpt()).into(holder.userLogo);
            // Names longer than 15 characters are cut to their first 12 plus an ellipsis. A
            // 20-character name therefore shows as 12 characters followed by "...".
            if (!TextUtils.isEmpty(reply.getRuserName()) && reply.getRuserName().length() > 15) {
                holder.name.setText(String.format("%s...", reply.getRuserName().substring(0, 12)));
            } else {
                holder.name.setText(reply.getRuserName());
            }
            // The clickable @name prefix, which opens that user's profile, is added only to
            // non-head rows that name a replied-to user and are not deleted (isDelete 1).
            if (position > 0 && !TextUtils.isEmpty(reply.getReplyUserName()) && reply.getIsDelete() == 1) {
                SpannableString string = new SpannableString("@" + reply.getReplyUserName() + "：");
                string.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        UserInfoActivity.startInstantActivity(SecondReplyActivity.this, reply.getReplyUserId());
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.text_blue));
                        ds.setUnderlineText(false);
                    }
                }, 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.content.setText("回复");
                holder.content.append(string);
                holder.content.append(reply.getShowContent());
            } else {
                holder.content.setText(reply.getShowContent());
            }
            // LinkMovementMethod lets the @name span receive taps. Because it takes over touches
            // on the text, the content listener forwards a plain tap to the row so the input bar
            // still opens.
            holder.content.setMovementMethod(LinkMovementMethod.getInstance());
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.itemView.callOnClick();
                }
            });
            // createTime is read as epoch milliseconds through the Date(long) constructor.
            holder.date.setText(DateUtil.getMDorHHmm(new Date(reply.getCreateTime())));
            holder.zan.setText(reply.getZanString());
            // Bounds must be set by hand because setCompoundDrawables uses the drawable's own
            // bounds.
            Drawable drawable = getResources().getDrawable(reply.getAlreadyGood() == 1 ? R.drawable.comment_zan_p : R.drawable.comment_zan_n);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.zan.setCompoundDrawables(drawable, null, null, null);
            holder.zan.setTextColor(getResources().getColor(reply.getAlreadyGood() == 1 ? R.color.text_blue : R.color.gray999999));
            holder.zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request direction is taken from the state before the toggle. The local
                    // like flag and count then flip at once for every list item with this id,
                    // without waiting for the server.
                    likeComment(reply.getAlreadyGood() == 0, true, reply.getId());
                    for (Reply reply1 : replyList) {
                        if (reply1.getId() == reply.getId()) {
                            if (reply1.getAlreadyGood() == 0) {
                                reply1.setAlreadyGood(1);
                                reply1.setGoodCount(reply1.getGoodCount() + 1);
                            } else {
                                reply1.setAlreadyGood(0);
                                reply1.setGoodCount(reply1.getGoodCount() - 1);
                            }
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            // The divider is hidden only under the last row.
            holder.line.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before switching targets, the draft of the previous target is saved so it
                    // can be restored when that reply is picked again.
                    if (replyLayout.getVisibility() == View.VISIBLE) {
                        if (currentReply != null) {
                            replyCache.put(currentReply.getId(), editContent.getText().toString());
                        } else {
                            replyCache.put(-1, editContent.getText().toString());
                        }
                    }
                    currentReply = reply;
                    replyButton.setVisibility(View.GONE);
                    replyLayout.setVisibility(View.VISIBLE);
                    editContent.requestFocus();
                    editContent.setHint("回复@" + currentReply.getRuserName());
                    DeviceUtil.showSoftKeyboard(SecondReplyActivity.this);
                    // An id with no cached draft yields null, which leaves the field empty.
                    editContent.setText(replyCache.get(currentReply.getId()));
                }
            });
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For the signed-in user's own reply, the menu offers only delete, behind a
                    // confirmation dialog.
                    if (reply.getRuserId() == MyApplication.getMyApplication().getUserInfo().getForumId()) {
                        new BottomChooseDialog(SecondReplyActivity.this, "删除", new BottomChooseDialog.OnOKClickListener() {
                            @Override
                            public void onClick(int position) {
                                DialogUtil.showOnlyHint(SecondReplyActivity.this,
                                        "是否删除此条回复", "删除", "取消", new BaseHintDialog.onYesOnclickListener() {
                                            @Override
                                            public void onYesClick() {
                                                deleteReply(reply);
                                            }
                                        }, null);
                            }
                        }).show();
                    } else if (reply.getRuserId() == 7747) {
                        // For user id 7747, the menu offers only follow or unfollow, with no
                        // report entry.
                        new BottomChooseDialog(SecondReplyActivity.this, reply.getAlreadyFollow() == 1 ? "取消关注" : "关注", new BottomChooseDialog.OnOKClickListener() {
                            @Override
                            public void onClick(int position) {
                                // The current follow flag is passed as is. This activity changes
                                // follow flags only when the focus broadcast arrives.
                                bbsTools.follow(reply.getAlreadyFollow(), reply.getRuserId());
                            }
                        }).show();
                    } else {
                        new BottomChooseDialog(SecondReplyActivity.this, reply.getAlreadyFollow() == 1 ? "取消关注" : "关注", "举报", new BottomChooseDialog.OnOKClickListener() {
                            @Override
                            public void onClick(int position) {
                                // Menu positions: 0 toggles the follow state and 1 opens the
                                // report screen for this reply.
                                switch (position) {
                                    case 0:
                                        bbsTools.follow(reply.getAlreadyFollow(), reply.getRuserId());
                                        break;
                                    case 1:
                                        TipOffActivity.startInstantActivity(SecondReplyActivity.this, reply);
                                        break;
                                }
                            }
                        }).show();
                    }

                }
            });
            holder.vip.setVisibility(reply.isVip() ? View.VISIBLE : View.GONE);
            holder.userLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfoActivity.startInstantActivity(SecondReplyActivity.this, reply.getRuserId());
                }
            });
            // Only isDelete 1 counts as a live reply; any other value greys the text and hides the
            // like and menu buttons.
            if (reply.getIsDelete() != 1) {
                holder.zan.setVisibility(View.GONE);
                holder.more.setVisibility(View.GONE);
                holder.content.setTextColor(getResources().getColor(R.color.gray999999));
            } else {
                holder.zan.setVisibility(View.VISIBLE);
                holder.more.setVisibility(View.VISIBLE);
                holder.content.setTextColor(getResources().getColor(R.color.text_dark));
            }
            // The badge shows a fixed label for user id 7747, otherwise the special label of a
            // special user, and is hidden for everyone else.
            if (reply.getRuserId() == 7747) {
                holder.guanfang.setVisibility(View.VISIBLE);
                holder.guanfang.setText("官方");
            } else if (reply.isSpUser()) {
                holder.guanfang.setVisibility(View.VISIBLE);
                holder.guanfang.setText(reply.getSpecialLabel());
            } else {
                holder.guanfang.setVisibility(View.GONE);
            }
            // When the badge is shown, the user label is blanked and set INVISIBLE, which keeps
            // its space. Otherwise it is GONE when empty.
            if (holder.guanfang.getVisibility() == View.VISIBLE) {
                holder.userLabel.setText("");
                holder.userLabel.setVisibility(View.INVISIBLE);
            } else {
                holder.userLabel.setVisibility(TextUtils.isEmpty(reply.getLabelName()) ? View.GONE : View.VISIBLE);
                holder.userLabel.setText(reply.getLabelName());
            }
        }

        @Override
        public int getItemCount() {
            return replyList.size();
        }
    }

    /**
     * Requests one page of sub-replies under the head reply, using orderType 2. pageNum is
     * advanced only after a full page arrives.
     */
    private void getReply() {
        refresh.setRefreshing(true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", MyApplication.getMyApplication().getUserInfo().getForumId());
        jsonObject.put("postId", mainPost.getId());
        jsonObject.put("pageRow", pageRow);
        jsonObject.put("replyId", reply.getId());
        jsonObject.put("plantId", mainPost.getPlantId());
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("orderType", 2);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getReply = RestClient.getBBSApi().getSecondReply(body);
        getReply.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The loading dialog is dismissed on every response, even though this method never
                // shows it.
                remindDialog.dismiss();
                refresh.setRefreshing(false);
                // isOver starts true so that error codes, empty data or a short page all stop
                // further scroll loads. Only a full page clears it: with pageRow 10, a page of 10
                // keeps loading and a page of 7 ends it.
                isOver = true;
                // On page 1 the list is trimmed back to the head before results are added, so a
                // refresh does not duplicate rows.
                if (pageNum == 1) {
                    replyList.clear();
                    replyList.add(reply);
                    adapter.notifyDataSetChanged();
                }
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
                                    replyList.addAll(JSON.parseArray(array.toString(), Reply.class));
                                    isOver = array.size() < pageRow;
                                }
                                // totalCount is read even when the page is empty; fastjson's
                                // getIntValue gives 0 for a missing key.
                                totalReplyCount = object.getIntValue("totalCount");
                                titleView.setTitle(totalReplyCount + "条回复");
                            }
                            // The page number advances only when another page is expected, so the
                            // next scroll load asks for the following page.
                            if (!isOver) {
                                pageNum++;
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Canceled calls, such as those canceled by onDestroy, are ignored so the closing
                // screen's views are not touched.
                if (!call.isCanceled()) {
                    if (pageNum == 1) {
                        replyList.clear();
                        replyList.add(reply);
                        adapter.notifyDataSetChanged();
                    }
                    refresh.setRefreshing(false);
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    private void sendReply() {

        // Input that is empty or only whitespace is rejected before any dialog or request.
        if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
            MyApplication.getMyApplication().toast("请输入内容", Toast.LENGTH_SHORT);
            return;
        }
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (replyCall != null) {
            replyCall.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getForumId());
        jsonObject.put("plantId", mainPost.getPlantId());
        jsonObject.put("postUser", mainPost.getRuserId());
        jsonObject.put("postId", mainPost.getId());
        // replyType is 2 when the post's plantId is 1, and 1 otherwise.
        jsonObject.put("replyType", mainPost.getPlantId() == 1 ? 2 : 1);
        jsonObject.put("content", editContent.getText().toString().trim());
        // parentId is always the head reply. replyUserId is added only when the target is a
        // sub-reply, so answers to the head carry none.
        jsonObject.put("parentId", reply.getId());
        // currentReply must be set here; both the reply button and a row tap set it before they
        // show the submit button.
        if (currentReply.getId() != reply.getId()) {
            jsonObject.put("replyUserId", currentReply.getRuserId());
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        replyCall = RestClient.getBBSApi().sendReply(body);
        replyCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            replyLayout.setVisibility(View.GONE);
                            replyButton.setVisibility(View.VISIBLE);
                            DeviceUtil.hideSoftKeyboard(SecondReplyActivity.this, editContent);
                            MyApplication.getMyApplication().toast("提交成功", Toast.LENGTH_SHORT);
                            // The server returns the newly created reply in the data field, and it
                            // is shown without a reload.
                            Reply temp = JSON.parseObject(result.getData(), Reply.class);
                            if (currentReply == null) {
                                replyCache.put(-1, "");
                            } else {
                                replyCache.put(currentReply.getId(), "");
                                // Every list item with the target's id gets its sub-reply count
                                // raised by one.
                                for (Reply reply : replyList) {
                                    if (reply.getId() == currentReply.getId()) {
                                        reply.setSubReplyCount(reply.getSubReplyCount() + 1);
                                    }
                                }
                                // When answering a sub-reply, the new item gets the target's name
                                // so the adapter draws its @name prefix.
                                if (currentReply.getId() != SecondReplyActivity.this.reply.getId()) {
                                    temp.setReplyUserName(currentReply.getRuserName());
                                }
                                currentReply = null;
                            }
                            // The new reply goes to index 1, directly under the head, whatever
                            // page it would fall on.
                            replyList.add(1, temp);
                            totalReplyCount = ++totalReplyCount;
                            titleView.setTitle(totalReplyCount + "条回复");
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }


    /**
     * zanOrCai picks type 2 when true and type 3 when false; this screen only calls it with true.
     */
    private void likeComment(boolean add, boolean zanOrCai, int commentId) {
        if (zanOrCai) {
            like(add, 2, commentId, mainPost.getId());
        } else {
            like(add, 3, commentId, mainPost.getId());
        }
    }

    /**
     * Sends a like or unlike for objectId; postId is included only when it is positive.
     */
    private void like(boolean add, int type, int objectId, int postId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getForumId());
        jsonObject.put("objectId", objectId);
        jsonObject.put("type", type);
        if (postId > 0)
            jsonObject.put("postId", postId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        // Only the latest like request is tracked, and any earlier one is canceled first.
        if (likeCall != null) {
            likeCall.cancel();
        }
        if (add) {
            likeCall = RestClient.getBBSApi().addZan(body);
        } else {
            likeCall = RestClient.getBBSApi().deleteZan(body);
        }
        // The success toast appears before the request is sent. The callbacks do nothing, so the
        // toggle already made in the row stays whatever the server answers.
        MyApplication.getMyApplication().toast(add ? "点赞成功" : "取消点赞成功", Toast.LENGTH_SHORT);
        likeCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Submit is made unclickable for 2000 ms after each press, so repeated taps cannot
            // send the same text twice.
            case R.id.submit:
                sendReply();
                submit.setClickable(false);
                submit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        submit.setClickable(true);
                    }
                }, 2000);
                break;
            case R.id.reply_button:
                // The bottom reply button always targets the head reply and restores that reply's
                // draft.
                currentReply = reply;
                replyButton.setVisibility(View.GONE);
                replyLayout.setVisibility(View.VISIBLE);
                editContent.requestFocus();
                editContent.setHint("回复@" + currentReply.getRuserName());
                DeviceUtil.showSoftKeyboard(this);
                editContent.setText(replyCache.get(currentReply.getId()));
                break;
        }
    }

    /**
     * Marks the reply with isDelete 2 before sending, because the payload is a replyArray holding
     * the reply object itself with that flag. On success it sends the delete broadcast that this
     * screen's receiver also handles, and deleting the head reply closes the screen.
     */
    private void deleteReply(Reply reply) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (deleteReply != null) {
            deleteReply.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        reply.setIsDelete(2);
        List<Reply> replies = new ArrayList<>();
        replies.add(reply);
        jsonObject.put("replyArray", replies);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        deleteReply = RestClient.getBBSApi().deleteReply(body);
        deleteReply.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            MyApplication.getMyApplication().toast("已删除", Toast.LENGTH_SHORT);
                            Intent intent = new Intent("com.sellatia.fakao.action.ACTION_DELETE_REPLY");
                            intent.putExtra("id", reply.getId());
                            LocalBroadcastManager.getInstance(SecondReplyActivity.this).sendBroadcast(intent);
                            if (reply.getId() == SecondReplyActivity.this.reply.getId()) {
                                finish();
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }
}
