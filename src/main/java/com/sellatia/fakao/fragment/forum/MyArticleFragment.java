/*
 * Shows one user's forum posts as a paged list inside a scroll view, filtered by a status that is
 * sent to the server: published, rejected or saved drafts. getArticle loads one page per call into
 * mainPostList; the scroll listener, the three filter tabs and the local broadcasts all call it,
 * and Adapter renders the list according to the current status. The fields userId, status,
 * pageNum, isOver and isLoading are shared by the request callbacks, the scroll listener and the
 * binding code, so status and pageNum must be set before getArticle runs. Like, delete and re-edit
 * actions start from the rows, and the network calls are cancelled in onDestroy.
 */
package com.sellatia.fakao.fragment.forum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.forum.PublishActivity;
import com.sellatia.fakao.adapter.PostAdapter;
import com.sellatia.fakao.dialog.LikeHintDialog;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.BbsTools;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.widget.dialog.BaseHintDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own click listener for the three filter tabs, which are handled in onClick
 * below.
 */
public class MyArticleFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These status codes go into the "status" field of the list request, and they also choose
     * which widgets each row shows and what a row tap does.
     */
    public static final int typeCache = 0;
    public static final int typeFail = 1;
    public static final int typeAlready = 2;

    EmptyView emptyView;
    TextView item1;
    TextView item2;
    TextView item3;
    RecyclerView listView;

    int userId;
    int status;

    /**
     * Paging state: pageNum is 1-based and goes up only after a full page of pageRow items
     * arrives, and resetting it to 1 makes the next response replace the list instead of appending
     * to it.
     */
    int pageRow = 10;
    int pageNum = 1;

    List<MainPost> mainPostList;
    Adapter adapter;

    /**
     * Holds the list request in flight so a new load or onDestroy can cancel it.
     */
    Call<BaseResponse> getArticle;

    /**
     * isOver means the last page came back short, and isLoading means a request is running.
     * Together they stop the scroll listener from asking for more pages.
     */
    boolean isOver;
    boolean isLoading;
    LinearLayoutManager linearLayoutManager;
    Call<BaseResponse> deleteArticle;
    NestedScrollView scrollView;
    Call<BaseResponse> getArticleDetail;
    View topLayout;

    BbsTools bbsTools;

    /**
     * The last like/unlike call and the post it was for, used to cancel the earlier request when
     * the same post is toggled again quickly.
     */
    Call<BaseResponse> likeCall;
    MainPost likePost;

    View emptyPublish;

    /**
     * Passes userId through the argument bundle so onCreateView can read it back; a missing
     * argument reads as 0.
     */
    public static MyArticleFragment getInstance(int userId) {
        LogSaveManager.getInstance().record(4, "/MyArticleFragment", "method:getInstance");
        MonitorTime.start();
        MyArticleFragment myArticleFragment = new MyArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        myArticleFragment.setArguments(bundle);
        return myArticleFragment;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/MyArticleFragment", "method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_my_article, container, false);
        // Each time the view is created, the filter starts again on published posts, and this
        // matches the first tab.
        status = typeAlready;
        userId = getArguments().getInt("userId", 0);
        listView = view.findViewById(R.id.list_view);
        emptyView = view.findViewById(R.id.empty_view);
        topLayout = view.findViewById(R.id.top_layout);
        item1 = view.findViewById(R.id.item1);
        item2 = view.findViewById(R.id.item2);
        item3 = view.findViewById(R.id.item3);
        scrollView = view.findViewById(R.id.scroll_view);
        emptyPublish = view.findViewById(R.id.empty_publish);

        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);

        emptyPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishActivity.startInstanceActivity(getActivity(), 1);
            }
        });



        // Every page is appended to this single list, which the adapter reads directly.
        mainPostList = new ArrayList<>();
        adapter = new Adapter();
        linearLayoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(linearLayoutManager);
        listView.setAdapter(adapter);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Loads the next page when the viewport is within 80 px of the bottom of the
                // scroll content. For example, with content 3000 px tall and a viewport 1000 px
                // tall, this fires once scrollY reaches 1920.
                if (scrollY >= v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() - 80) {
                    if (!isOver && !isLoading) {
                        getArticle();
                    }
                }
            }
        });

        // With nested scrolling off, the outer NestedScrollView does all the scrolling and lays
        // out the whole RecyclerView, so the end-of-list check has to watch the outer view.
        listView.setNestedScrollingEnabled(false);
        listView.setHasFixedSize(true);

        bbsTools = new BbsTools(getActivity());

        // The filter tabs are shown only when the listed user is the signed-in forum user, since
        // the other statuses apply only to one's own posts.
        if (userId == UserRouterService.getUserInfoForumId()) {
            topLayout.setVisibility(View.VISIBLE);
        } else {
            topLayout.setVisibility(View.GONE);
        }
        getArticle();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_REFRESH_PLANT_BY_ID);
        filter.addAction(Constant.ACTION_DELETE_ARTICLE);
        filter.addAction(Constant.ACTION_REFRESH_LIKE);
        // Unregistering first means a second onCreateView on the same fragment does not register
        // the same receiver twice, which would deliver each broadcast twice.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
        return view;
    }

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4, "/MyArticleFragment", "method:onDestroy");
        MonitorTime.start();
        // Cancelled calls return early from their onFailure handlers, so callbacks do not touch
        // views after the fragment is destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        if (getArticle != null) {
            getArticle.cancel();
        }
        if (getArticleDetail != null) {
            getArticleDetail.cancel();
        }
        bbsTools.cancel();
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/fragment/forum/MyArticleFragment", "method:onDestroy");
    }

    /**
     * When the list is empty, the owner sees a publish prompt and anyone else sees the plain empty
     * view. When it is not empty, both are hidden.
     */
    private void showEmpty(boolean isEmpty) {
        LogSaveManager.getInstance().record(4, "/MyArticleFragment", "method:showEmpty");
        MonitorTime.start();
        emptyPublish.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        if (isEmpty) {
            if (userId == UserRouterService.getUserInfoForumId()) {
                emptyPublish.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
        MonitorTime.end("com/sellatia/fakao/fragment/forum/MyArticleFragment", "method:showEmpty");
    }


    /**
     * Row renderer over mainPostList. Each row's controls depend on the fragment's current status
     * and on whether the viewer owns the list.
     */
    class Adapter extends RecyclerView.Adapter<Holder> {

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new Holder(LayoutInflater.from(getActivity()).inflate(R.layout.item_my_article, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(final Holder holder, final int position) {
            // Rows are recycled, so every optional widget is hidden first and then turned back on
            // for the current status. Otherwise a row reused from another filter would keep its
            // old controls.
            holder.date.setVisibility(View.GONE);
            holder.reason.setVisibility(View.GONE);
            holder.reEdit.setVisibility(View.GONE);
            holder.likeLayout.setVisibility(View.GONE);
            holder.commentCount.setVisibility(View.GONE);
            holder.trans.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);

            // Published rows show date and counters, with delete only for the owner; rejected rows
            // show the reason and re-edit; drafts show delete only.
            if (status == typeAlready) {
                holder.date.setVisibility(View.VISIBLE);
                holder.likeLayout.setVisibility(View.VISIBLE);
                holder.commentCount.setVisibility(View.VISIBLE);
                holder.trans.setVisibility(View.VISIBLE);
                if (userId == UserRouterService.getUserInfoForumId()) {
                    holder.delete.setVisibility(View.VISIBLE);
                }
            } else if (status == typeFail) {
                holder.reason.setVisibility(View.VISIBLE);
                holder.reEdit.setVisibility(View.VISIBLE);
            } else if (status == typeCache) {
                holder.delete.setVisibility(View.VISIBLE);
            }

            final MainPost mainPost = mainPostList.get(position);

            Glide.with(getActivity()).load(mainPost.getAvatar())
                    .apply(GlideOption.getAvatarOpt())
                    .into(holder.avatar);
            Glide.with(getActivity()).load(mainPost.getBadgeAvatar())
                    .into(holder.ring);
            holder.name.setText(mainPost.getRuserName());
            holder.userLabel.setVisibility(TextUtils.isEmpty(mainPost.getLabelName()) ? View.GONE : View.VISIBLE);
            holder.userLabel.setText(mainPost.getLabelName());
            // On one's own list the VIP mark follows the signed-in user's current VIP state rather
            // than the flag stored on the post.
            if (userId == UserRouterService.getUserInfoForumId()) {
                holder.vip.setVisibility(UserRouterService.userIsAnyOneVip() ? View.VISIBLE : View.GONE);
            } else {
                holder.vip.setVisibility(mainPost.isVip() ? View.VISIBLE : View.GONE);
            }
            // 7747 is the official account
            if (mainPost.getRuserId() == 7747) {
                holder.guanfang.setVisibility(View.VISIBLE);
                holder.guanfang.setText("官方");
                holder.vip.setVisibility(View.GONE);
            } else if(mainPost.isSpUser()){
                holder.guanfang.setVisibility(View.VISIBLE);
                holder.guanfang.setText(mainPost.getSpecialLabel());
            } else {
                holder.guanfang.setVisibility(View.GONE);
            }
            // Drafts are deleted locally by draft id after a confirmation dialog. Published posts
            // go through BbsTools.deletePost with its own prompt text.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (status == typeCache) {
                        DialogUtil.showHint(getActivity(), "确认删除该草稿吗", new BaseHintDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                deleteCache(mainPost.getDraftId());
                            }
                        }, null);
                    } else {
                        bbsTools.deletePost(mainPost.getId(), "确认删除该文章吗");
                    }
                }
            });

            holder.title.setVisibility(TextUtils.isEmpty(mainPost.getTitle()) ? View.GONE : View.VISIBLE);
            holder.label.setVisibility(TextUtils.isEmpty(mainPost.getPlantName()) ? View.GONE : View.VISIBLE);

            holder.title.setText(mainPost.getTitle());
            holder.content.setText(!TextUtils.isEmpty(mainPost.getSubContent()) ? mainPost.getSubContent() : mainPost.getContent());

            // The article block is hidden for every row when the listed user is account 7747.
            holder.articleLayout.setVisibility(userId == 7747 ? View.GONE : View.VISIBLE);

            // Only the first comma-separated URL is shown: "a.jpg,b.jpg" loads "a.jpg". An empty
            // string still splits into one empty element, so the isEmpty check is what hides the
            // image in that case.
            String[] strImgs = mainPost.getImageUrls().split(",");
            if (TextUtils.isEmpty(mainPost.getImageUrls()) || strImgs.length <= 0) {
                holder.img.setVisibility(View.GONE);
            } else {
                holder.img.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(PostAdapter.getImgUrl(strImgs[0])).apply(GlideOption.getRoundOpt(5)).into(holder.img);
            }

            holder.label.setText(String.format("#%s", mainPost.getPlantName()));
            holder.date.setText(DateUtil.getMDorHHmm(new Date(mainPost.getCreateTime())));
            holder.reason.setText(String.format("未通过原因：%s", mainPost.getDealMsg()));


            // Resets the like icon, its height and the text colour before applying the post's
            // liked state, because like() may have left a GIF and a larger minimum height on this
            // recycled view.
            holder.likeImg.setMinimumHeight(0);
            holder.likeImg.setImageResource(R.drawable.list_like);
            holder.zanCount.setTextColor(getResources().getColor(R.color.gray666));
            if (mainPost.getAlreadyGood() == 1) {
                holder.likeImg.setImageResource(R.drawable.detail_like_small_p);
                holder.zanCount.setTextColor(getResources().getColor(R.color.red3e));
            }

            // A positive count shows the formatted number; zero or less shows the "喜欢" placeholder
            // text. The comment and share counters below follow the same pattern.
            if (mainPost.getGoodCount() > 0) {
                holder.zanCount.setText(mainPost.getGoodCountString());
            } else {
                holder.zanCount.setText("喜欢");
            }

            holder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    like(holder, mainPost);
                }
            });

            if (mainPost.getReplyCount() > 0) {
                holder.commentCount.setText(mainPost.getReplyCountString());
            } else {
                holder.commentCount.setText("评论");
            }

            if (mainPost.getReplyCount() > 0) {
                holder.trans.setText(mainPost.getRepeatCountString());
            } else {
                holder.trans.setText("转发");
            }

            // Re-editing first shows how many resubmissions are left. On confirm, it fetches the
            // editable copy of the post and opens the editor with it.
            holder.reEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.showOnlyHint(getActivity(), "注意", "该文章只能重新编辑提交" + mainPost.getLeftString() + "次\n如仍未通过，则文章会被删除", "知道了", new BaseHintDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            getPostDetail(mainPost);
                        }
                    });
                }
            });

            // The tap action depends on status at tap time: drafts open the editor, published
            // posts open the detail through BbsTools, and rejected posts do nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainPost mainPost = mainPostList.get(position);
                    switch (status) {
                        case typeCache:
                            PublishActivity.startInstanceActivity(getActivity(), 1, mainPost, true);
                            break;
                        case typeFail:
                            break;
                        case typeAlready:
                            bbsTools.getPostDetail(mainPost.getId(), false);
                            break;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mainPostList.size();
        }


        /**
         * Every list change goes through here, so the empty state always matches mainPostList.
         */
        public void refreshData() {
            notifyDataSetChanged();
            showEmpty(mainPostList.size() == 0);
        }

    }

    /**
     * Looks up every row widget once per inflated view.
     */
    class Holder extends RecyclerView.ViewHolder {

        View articleLayout;
        ImageView avatar;
        TextView name;
        ImageView vip;
        TextView guanfang;
        ImageView ring;
        TextView userLabel;
        View focus;

        View blank;
        TextView title;
        TextView content;
        TextView label;
        TextView reason;
        TextView date;
        ImageView img;
        TextView reEdit;
        View delete;

        public View likeLayout;
        public ImageView likeImg;
        public TextView zanCount;
        public TextView commentCount;
        public TextView trans;

        public Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            label = itemView.findViewById(R.id.label);
            reason = itemView.findViewById(R.id.reason);
            reEdit = itemView.findViewById(R.id.redite);
            date = itemView.findViewById(R.id.date);
            zanCount = itemView.findViewById(R.id.like);
            commentCount = itemView.findViewById(R.id.comment);
            img = itemView.findViewById(R.id.article_img);
            blank = itemView.findViewById(R.id.blank2);
            articleLayout = itemView.findViewById(R.id.article_layout);
            delete = itemView.findViewById(R.id.delete);
            name = itemView.findViewById(R.id.name);
            vip = itemView.findViewById(R.id.vip);
            guanfang = itemView.findViewById(R.id.guanfang);
            userLabel = itemView.findViewById(R.id.user_label);
            avatar = itemView.findViewById(R.id.user_logo);
            trans = itemView.findViewById(R.id.trans);
            focus = itemView.findViewById(R.id.focus);

            likeLayout = itemView.findViewById(R.id.like_layout);
            likeImg = itemView.findViewById(R.id.like_img);
            ring = itemView.findViewById(R.id.ring);

            // The follow button in the row layout is always hidden in this list.
            focus.setVisibility(View.GONE);
        }
    }

    /**
     * Requests page pageNum for the current userId and status. On success it replaces the list
     * when pageNum is 1 and appends to it otherwise, then refreshes the adapter and empty state.
     */
    private void getArticle() {
        LogSaveManager.getInstance().record(4, "/MyArticleFragment", "method:getArticle");
        MonitorTime.start();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", userId);
        jsonObject.put("userId", UserRouterService.getUserInfoForumId());
        jsonObject.put("status", status);
        jsonObject.put("pageRow", pageRow);
        jsonObject.put("pageNum", pageNum);
        // The empty view shows a loading state until a response arrives, and both success and
        // failure set it back to empty.
        emptyView.setLoading();
        // Only one list request is kept: cancelling the previous one stops an older page, such as
        // one from a different tab, from landing after a newer request.
        if (getArticle != null) {
            getArticle.cancel();
        }

        isLoading = true;

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getArticle = RestClient.getBBSApi().getMyArticle(body);
        getArticle.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                emptyView.setEmpty();
                isOver = false;
                isLoading = false;
                // The list is cleared only once a page-1 response arrives, so the old rows stay
                // visible while it loads.
                if (pageNum == 1) {
                    mainPostList.clear();
                }

                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // A non-zero business code is passed to ResponseDeal and the adapter
                        // refreshes without advancing the page.
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            adapter.refreshData();
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(baseResponse.getData());
                        if (jsonObject != null) {
                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                            if (jsonArray != null) {
                                List<MainPost> list = JSON.parseArray(jsonArray.toString(), MainPost.class);
                                mainPostList.addAll(list);
                                // A short page ends paging. With pageRow 10, a page of 10 items
                                // moves pageNum from 1 to 2, while a page of 7 sets isOver and
                                // leaves pageNum unchanged.
                                isOver = list.size() < pageRow;
                            }
                        }

                        if (!isOver) {
                            pageNum++;
                        }

                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
                adapter.refreshData();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                isLoading = false;
                // A cancelled call, whether replaced by a newer load or cancelled in onDestroy,
                // skips the UI updates and the failure toast.
                if (call.isCanceled()) {
                    return;
                }
                emptyView.setEmpty();
                adapter.refreshData();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/forum/MyArticleFragment", "method:getArticle");
    }

    /**
     * Tab clicks restyle all three tabs as unselected, then highlight the tapped one and set
     * status to match it.
     */
    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4, "/MyArticleFragment", "method:onClick");
        MonitorTime.start();
        item1.setTextColor(getResources().getColor(R.color.gray999999));
        item2.setTextColor(getResources().getColor(R.color.gray999999));
        item3.setTextColor(getResources().getColor(R.color.gray999999));

        item1.setBackgroundResource(R.drawable.shape_round3_grayf5);
        item2.setBackgroundResource(R.drawable.shape_round3_grayf5);
        item3.setBackgroundResource(R.drawable.shape_round3_grayf5);

        int id = v.getId();
        if (id == R.id.item1) {
            status = typeAlready;
            item1.setTextColor(getResources().getColor(R.color.theme_color));
            item1.setBackgroundResource(R.drawable.shape_round3_blue2fd);
        } else if (id == R.id.item2) {
            status = typeFail;
            item2.setTextColor(getResources().getColor(R.color.theme_color));
            item2.setBackgroundResource(R.drawable.shape_round3_blue2fd);
        } else if (id == R.id.item3) {
            status = typeCache;
            item3.setTextColor(getResources().getColor(R.color.theme_color));
            item3.setBackgroundResource(R.drawable.shape_round3_blue2fd);
        }
        // Reloads from the first page under the new status, and the page-1 response replaces the
        // rows of the previous filter.
        pageNum = 1;
        getArticle();
        MonitorTime.end("com/sellatia/fakao/fragment/forum/MyArticleFragment", "method:onClick");
    }
    /**
     * Deletes a draft on the server while remindDialog is shown, then removes the matching row
     * locally rather than reloading the list.
     */
    private void deleteCache(final int draftId) {
        LogSaveManager.getInstance().record(4, "/MyArticleFragment", "method:deleteCache");
        MonitorTime.start();
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserInfoForumId());
        jsonObject.put("draftId", draftId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        deleteArticle = RestClient.getBBSApi().deleteCache(body);
        deleteArticle.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        MyApplication.getMyApplication().toast("删除成功", Toast.LENGTH_SHORT);
                        // Only the first row with this draft id is removed. The break also stops
                        // the for-each loop right after remove, because advancing the iterator
                        // after a removal would throw ConcurrentModificationException.
                        for (MainPost mainPost : mainPostList) {
                            if (mainPost.getDraftId() == draftId) {
                                mainPostList.remove(mainPost);
                                adapter.refreshData();
                                break;
                            }
                        }

                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/forum/MyArticleFragment", "method:deleteCache");
    }
    /**
     * Fetches the server's editable version of a rejected post and opens PublishActivity with it.
     * The row's own MainPost is used only for its id.
     */
    private void getPostDetail(final MainPost mainPost) {
        LogSaveManager.getInstance().record(4, "/MyArticleFragment", "method:getPostDetail");
        MonitorTime.start();
        remindDialog.show();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserInfoForumId());
        jsonObject.put("postId", mainPost.getId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        getArticleDetail = RestClient.getBBSApi().getPostDetailForEdit(body);
        getArticleDetail.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        // The parsed post shadows the parameter, so the editor receives the server
                        // data rather than the list copy.
                        MainPost mainPost = JSON.parseObject(baseResponse.getData(), MainPost.class);
                        PublishActivity.startInstanceActivity(getActivity(), 1, mainPost, true);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/forum/MyArticleFragment", "method:getPostDetail");
    }


    /**
     * Toggles the like on a post optimistically: the model and the row's views change at once, and
     * the request's result is not read.
     */
    private void like(final Holder holder, final MainPost mainPost) {
        LogSaveManager.getInstance().record(4, "/MyArticleFragment", "method:like");
        MonitorTime.start();
        // operate 1 means add a like and 0 means remove one, chosen from the post's current state.
        int operate = 0;
        if (mainPost.getAlreadyGood() == 0) {
            operate = 1;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserInfoForumId());
        jsonObject.put("objectId", mainPost.getId());
        jsonObject.put("type", 1);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        // Only the most recent like request is kept. A quick second tap on the same post cancels
        // the first before the opposite request is sent.
        if(likeCall != null && likePost == mainPost){
            likeCall.cancel();
        }
        // Example: a post with 3 likes is tapped, becomes liked with 4 and sends addZan. A second
        // quick tap cancels that call, sets the count back to 3 and sends deleteZan.
        likePost = mainPost;
        // A like shows LikeHintDialog and plays the GIF animation.
        if (operate == 1) {
            likeCall = RestClient.getBBSApi().addZan( body);
            mainPost.setAlreadyGood(1);
            mainPost.setGoodCount(mainPost.getGoodCount() + 1);
            LikeHintDialog likeHintDialog = new LikeHintDialog(getActivity());
            likeHintDialog.show();
            if (holder.likeImg != null) {
                Glide.with(getActivity()).asGif()
                        .load(R.drawable.detail_like_small_anim)
                        .apply(RequestOptions.skipMemoryCacheOf(true))
                        .listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                holder.likeImg.setMinimumHeight(DeviceUtil.dp2px(getActivity(), 20));
                                // The GIF plays once, and its 20 dp minimum height stays until the
                                // row is unliked or rebound.
                                resource.setLoopCount(1);
                                return false;
                            }
                        }).into(holder.likeImg);
                holder.zanCount.setTextColor(getResources().getColor(R.color.red3e));
            }
        } else {
            // Unliking swaps the static icon back in right away and shows a toast before the
            // server has answered.
            likeCall = RestClient.getBBSApi().deleteZan(body);
            mainPost.setAlreadyGood(0);
            mainPost.setGoodCount(mainPost.getGoodCount() - 1);
            if (holder.likeImg != null) {
                holder.likeImg.setMinimumHeight(0);
                holder.likeImg.setImageResource(R.drawable.list_like);
                holder.zanCount.setTextColor(getResources().getColor(R.color.gray666));
            }
            MyApplication.getMyApplication().toast("取消点赞成功", Toast.LENGTH_SHORT);
        }
        // Uses the same count rule as onBindViewHolder, so the label matches what a rebind would
        // show.
        if (mainPost.getGoodCount() > 0) {
            holder.zanCount.setText(mainPost.getGoodCountString());
        } else {
            holder.zanCount.setText("喜欢");
        }


        // Both callbacks are empty, so a failed request leaves the optimistic change on screen.
        likeCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/forum/MyArticleFragment", "method:like");
    }


    /**
     * Keeps the list in step with changes made on other screens. It is registered in onCreateView
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent data) {
            // Any plant refresh reloads from the first page, whatever the plantId extra holds.
            if (Constant.ACTION_REFRESH_PLANT_BY_ID.equals(data.getAction())) {
                int postId = data.getIntExtra("plantId", 0);
                pageNum = 1;
                getArticle();
            } else if (Constant.ACTION_DELETE_ARTICLE.equals(data.getAction())) {
                // Reloads only when the deleted post is one of the rows shown here. For example,
                // deleting post 42 from a detail screen refreshes this list only if 42 is listed.
                int postId = data.getIntExtra("postId", 0);
                for (MainPost mainPost : mainPostList) {
                    if (mainPost.getId() == postId) {
                        pageNum = 1;
                        getArticle();
                        break;
                    }
                }
            } else if (Constant.ACTION_REFRESH_LIKE.equals(data.getAction())) {
                // Changes the like state and count of the matching row by one in the direction
                // given by the "add" extra. No request is made here.
                int postId = data.getIntExtra("postId", 0);
                boolean isAdd = data.getBooleanExtra("add", false);
                for (MainPost mainPost : mainPostList) {
                    if (mainPost.getId() == postId) {
                        if (isAdd) {
                            mainPost.setAlreadyGood(1);
                            mainPost.setGoodCount(mainPost.getGoodCount() + 1);
                        } else {
                            mainPost.setAlreadyGood(0);
                            mainPost.setGoodCount(mainPost.getGoodCount() - 1);
                        }
                        break;
                    }
                }
                // Notifies the adapter even when no row matched, which rebinds every row. It skips
                // refreshData because the number of rows has not changed.
                adapter.notifyDataSetChanged();
            }
        }
    };
}
