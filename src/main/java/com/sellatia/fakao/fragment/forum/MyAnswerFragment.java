/*
 * Loads a paged list of forum replies written by the user whose id arrives in the fragment
 * arguments, and lets the signed-in user delete their own deletable replies. onCreateView wires
 * the list and requests page 1 through getMyAnswer. Callers request further pages with loadMore,
 * which checks the isLoading and isOver flags that getMyAnswer and its callback keep up to date.
 * Each response fills myCommentList, which the inner Adapter reads by position to bind Holder
 * rows. A successful delete reloads from page 1, and onDestroy cancels any pending requests.
 */
package com.sellatia.fakao.fragment.forum;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.forum.PublishActivity;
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
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.widget.dialog.BaseHintDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyAnswerFragment extends BaseFragment {

    EmptyRecyclerView listView;

    LinearLayoutManager manager;

    /**
     * pageRow is both the page size sent to the server and the threshold for isOver. pageNum is
     * the 1-based page to request next; setting it to 1 before a load also tells the callback to
     * clear the list instead of appending.
     */
    int pageRow = 10;
    int pageNum = 1;

    /**
     * isOver marks that the last page came back shorter than pageRow, and isLoading is true while
     * a list request is in flight; loadMore requests only when both are false.
     */
    boolean isOver;
    boolean isLoading;

    /**
     * The adapter reads myCommentList directly, so every change to it is followed by
     * notifyDataSetChanged on the main thread, where Retrofit's Android callbacks run.
     */
    List<MyComment> myCommentList;
    Adapter adapter;
    BbsTools bbsTools;
    /**
     * ruserId is the author whose replies are listed; total keeps the totalCount of the latest
     * response.
     */
    int ruserId;
    int total;
    /**
     * emptyView shows the loading and empty states for another user's list, while emptyPublish
     * replaces it as the empty view when the list is the signed-in user's own.
     */
    EmptyView emptyView;
    View emptyPublish;


    /**
     * The id goes into the arguments Bundle, so it is still available when the system recreates
     * the fragment; onCreateView reads it back and falls back to 0 if the key is absent.
     */
    public static MyAnswerFragment getFragment(int ruserId) {
        LogSaveManager.getInstance().record(4, "/MyAnswerFragment", "method:getFragment");
        MonitorTime.start();
        MyAnswerFragment fragment = new MyAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ruserId", ruserId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/MyAnswerFragment", "method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_my_answer, container, false);
        ruserId = getArguments().getInt("ruserId", 0);
        listView = view.findViewById(R.id.list_view);
        emptyView = view.findViewById(R.id.empty);
        emptyPublish = view.findViewById(R.id.empty_publish);
        // Only a user viewing their own replies gets the tappable publish prompt when the list is
        // empty.
        if (ruserId == UserRouterService.getUserInfoForumId()) {
            listView.setEmptyView(emptyPublish);
        } else {
            listView.setEmptyView(emptyView);
        }
        manager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(manager);
        listView.setHasFixedSize(true);
        listView.setNestedScrollingEnabled(false);
        emptyPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value 3 is passed to PublishActivity unchanged.
                PublishActivity.startInstanceActivity(getActivity(), 3);
            }
        });
        // The list and adapter are created before the first request, so the callback always has
        // something to fill and notify.
        myCommentList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        bbsTools = new BbsTools(getActivity());
        // Resetting to page 1 means a recreated view starts over, and the first response clears
        // any earlier items.
        pageNum = 1;
        getMyAnswer();
        return view;
    }

    /**
     * Holds the latest list request so onDestroy can cancel it; each getMyAnswer call overwrites
     * it.
     */
    Call<BaseResponse> getArticle;

    private void getMyAnswer() {
        LogSaveManager.getInstance().record(4, "/MyAnswerFragment", "method:getMyAnswer");
        MonitorTime.start();
        // Switches to the loading state, and isLoading blocks loadMore until a callback clears it.
        emptyView.setLoading();
        isLoading = true;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", ruserId);
        jsonObject.put("userId", UserRouterService.getUserInfoForumId());
        jsonObject.put("pageRow", pageRow);
        jsonObject.put("pageNum", pageNum);
        // For example, the first request for user 12 sends ruserId 12, the signed-in forum id,
        // pageRow 10, pageNum 1 and type 2.
        jsonObject.put("type", 2);
        RequestBody info = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        getArticle = RestClient.getBBSApi().getMyWenda(info);
        getArticle.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // isOver is reset here and recomputed only when the data holds a "list" array, so
                // a response without one leaves paging open.
                isLoading = false;
                isOver = false;
                emptyView.setEmpty();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // On a non-zero result code, ResponseDeal handles the message and the list
                        // keeps its contents; the refresh lets the empty view match what is shown.
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            adapter.notifyDataSetChanged();
                            return;
                        }

                        // Page 1 replaces the contents, while later pages are appended after the
                        // items already loaded.
                        if (pageNum == 1) {
                            myCommentList.clear();
                        }
                        JSONObject jsonObject = JSON.parseObject(baseResponse.getData());
                        if (jsonObject != null) {
                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                            if (jsonArray != null) {
                                List<MyComment> articles = JSON.parseArray(jsonArray.toString(), MyComment.class);
                                myCommentList.addAll(articles);
                                // For example, if page 1 returns 10 items, isOver is false and
                                // pageNum becomes 2; if page 2 then returns 4, isOver becomes
                                // true, pageNum stays 2 and loadMore stops requesting.
                                isOver = articles.size() < pageRow;
                            }
                            if (!isOver) {
                                pageNum++;
                            }
                            // fastjson's getIntValue yields 0 when totalCount is missing.
                            total = jsonObject.getIntValue("totalCount");
                        }

                    }
                } else {
                    // HTTP error statuses go to ResponseDeal with that tag and the status code;
                    // the list itself is left unchanged.
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call returns early so it does not touch views after onDestroy or
                // after it has been replaced.
                if (call.isCanceled()) {
                    return;
                }
                // pageNum was not advanced, so a later loadMore retries the same page once
                // isLoading is cleared.
                emptyView.setEmpty();
                isLoading = false;
                adapter.notifyDataSetChanged();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/forum/MyAnswerFragment","method:getMyAnswer");
    }

    /**
     * Caches the child views of one item_my_wenda_answer row; the focus view is hidden for every
     * row in this list.
     */
    class Holder extends RecyclerView.ViewHolder {
        TextView title;
        TextView content;
        TextView zan;
        TextView cai;
        View blank;
        TextView name;
        TextView guanfang;
        TextView userLabel;
        TextView label;
        ImageView avatar;
        ImageView vip;
        ImageView img;
        View delete;
        View focus;
        ImageView ring;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            content = view.findViewById(R.id.content);
            zan = view.findViewById(R.id.zan);
            cai = view.findViewById(R.id.cai);
            blank = view.findViewById(R.id.blank);
            name = view.findViewById(R.id.name);
            guanfang = view.findViewById(R.id.guanfang);
            userLabel = view.findViewById(R.id.user_label);
            label = view.findViewById(R.id.label);
            avatar = view.findViewById(R.id.user_logo);
            vip = view.findViewById(R.id.vip);
            img = view.findViewById(R.id.article_avatar);
            delete = view.findViewById(R.id.delete);
            focus = view.findViewById(R.id.focus);
            ring = view.findViewById(R.id.ring);
            focus.setVisibility(View.GONE);
        }
    }

    /**
     * The item count always follows myCommentList, so the adapter has no data of its own.
     */
    class Adapter extends RecyclerView.Adapter<Holder> {


        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(getActivity()).inflate(R.layout.item_my_wenda_answer, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, final int position) {
            // A null entry leaves the recycled holder exactly as it was bound before.
            final MyComment myComment = myCommentList.get(position);
            if (myComment==null){
                return;
            }
            // The title is set only when the post has sub-content. Otherwise it is cleared, so a
            // recycled holder does not keep the title text from its previous item.
            if (myComment != null && myComment.getPost() != null && !TextUtils.isEmpty(myComment.getPost().getSubContent())) {
                holder.title.setText(myComment.getPost().getSubContent());
            } else {
                holder.title.setText("");
            }
            // The like and dislike fields show the formatted count only when it is positive, and
            // fixed label text otherwise.
            holder.content.setText(myComment.getShowContent());
            if (myComment.getGoodCount() > 0) {
                holder.zan.setText(myComment.getZanString());
            } else {
                holder.zan.setText("赞");
            }
            if (myComment.getBadCount() > 0) {
                holder.cai.setText(myComment.getCaiString());
            } else {
                holder.cai.setText("踩");
            }
            // The listener is set again on each bind; at click time it reads the item at the bound
            // position and opens that post's detail through bbsTools.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyComment myComment = myCommentList.get(position);
                    bbsTools.getPostDetail(myComment.getPostId(), false);
                }
            });
            // The post image and subject label are set only when the reply carries its post.
            if (myComment.getPost() != null) {
                Glide.with(getActivity()).load(myComment.getPost().getAvatar()).apply(GlideOption.getAvatarOpt(3)).into(holder.img);
            }
            // Loads the author avatar with the default avatar options, and the badge image into
            // the ring view.
            Glide.with(getActivity()).load(myComment.getAvatar()).apply(GlideOption.getAvatarOpt()).into(holder.avatar);
            Glide.with(getActivity()).load(myComment.getBadgeAvatar()).into(holder.ring);
            holder.name.setText(myComment.getRuserName());
            // The user label is hidden when the label name is empty.
            holder.userLabel.setVisibility(TextUtils.isEmpty(myComment.getLabelName()) ? View.GONE : View.VISIBLE);
            holder.userLabel.setText(myComment.getLabelName());
            if (myComment.getPost() != null) {
                holder.label.setText(myComment.getPost().getSubjectLabel());
            }
            // For the signed-in user's own replies, the VIP mark follows the current account
            // status from UserRouterService instead of the flag stored on the reply.
            if (myComment.getRuserId() == UserRouterService.getUserInfoForumId()) {
                holder.vip.setVisibility(UserRouterService.userIsAnyOneVip() ? View.VISIBLE : View.GONE);
            } else {
                holder.vip.setVisibility(myComment.isVip() ? View.VISIBLE : View.GONE);
            }
            // 7747 is the official forum account
            if (myComment.getRuserId() == 7747) {
                holder.guanfang.setVisibility(View.VISIBLE);
                holder.guanfang.setText("官方");
                holder.vip.setVisibility(View.GONE);
            } else {
                // Other special users show their own special label in the same view; everyone else
                // has the view hidden.
                if (myComment.isSpUser()) {
                    holder.guanfang.setVisibility(View.VISIBLE);
                    holder.guanfang.setText(myComment.getSpecialLabel());
                } else {
                    holder.guanfang.setVisibility(View.GONE);
                }
            }

            // The delete control appears only on the viewer's own replies whose isDelete equals 1,
            // and it asks for confirmation in a dialog before calling deleteReply.
            if (myComment.getRuserId() == UserRouterService.getUserInfoForumId() && myComment.getIsDelete() == 1) {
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
            } else {
                holder.delete.setVisibility(View.GONE);
            }
        }


        @Override
        public long getItemId(int position) {
            // The item id is simply the position.
            return position;
        }

        @Override
        public int getItemCount() {
            return myCommentList.size();
        }
    }

    /**
     * Holds the latest delete request; starting a new delete cancels the one still pending.
     */
    Call<BaseResponse> deleteReply;

    private void deleteReply(MyComment myComment) {
        LogSaveManager.getInstance().record(4, "/MyAnswerFragment", "method:deleteReply");
        MonitorTime.start();
        // The progress dialog is shown only if it is not already showing, so repeated deletes do
        // not show it twice.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (deleteReply != null) {
            deleteReply.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        // The item is the same object held in myCommentList; its isDelete is set to 2 and the
        // object is sent inside the replyArray list.
        myComment.setIsDelete(2);
        List<MyComment> list = new ArrayList<>();
        list.add(myComment);
        jsonObject.put("replyArray", list);
        RequestBody info = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        deleteReply = RestClient.getBBSApi().deleteReply(info);
        deleteReply.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Handling waits 500 ms, then stops if the host activity is gone or finishing,
                // because the dialog and the list reload depend on it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                            return;
                        }
                        remindDialog.dismiss();
                        if (response.isSuccessful()) {
                            BaseResponse baseResponse = response.body();
                            if (baseResponse != null) {
                                if (baseResponse.getCode() != 0) {
                                    ResponseDeal.dealResponse(baseResponse);
                                    return;
                                }
                                MyApplication.getMyApplication().toast("已删除", Toast.LENGTH_SHORT);
                                // A successful delete reloads from page 1, so the removed reply
                                // disappears and paging starts over.
                                pageNum = 1;
                                getMyAnswer();
                            }
                        } else {
                            ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                        }
                    }
                }, 500);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A delete cancelled by a newer delete or by onDestroy does nothing here.
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/forum/MyAnswerFragment","method:deleteReply");
    }

    public void loadMore() {
        LogSaveManager.getInstance().record(4, "/MyAnswerFragment", "method:loadMore");
        MonitorTime.start();
        // Prevents overlapping page requests and stops requesting once the last short page has
        // arrived.
        if (!isLoading && !isOver) {
            getMyAnswer();
        }
        MonitorTime.end("com/sellatia/fakao/fragment/forum/MyAnswerFragment","method:loadMore");
    }

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4, "/MyAnswerFragment", "method:onDestroy");
        MonitorTime.start();
        // Pending calls are cancelled first, and their onFailure handlers see isCanceled and
        // return without touching the views being torn down.
        if (getArticle != null) {
            getArticle.cancel();
        }
        if (deleteReply != null) {
            deleteReply.cancel();
        }
        bbsTools.cancel();
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/fragment/forum/MyAnswerFragment","method:onDestroy");
    }
}
