/*
 * Shows the reviews of one goods item as a paged list that loads the next page when the user
 * scrolls near the end. onCreateView reads goodsId from the arguments, attaches Adapter to the
 * EmptyRecyclerView and requests the first page. A scroll listener calls getList again once
 * scrolling stops within two rows of the end. getList posts the user id, page number, page size
 * and goods id as JSON, appends the parsed GoodsComment rows to commentList, then either advances
 * pageNum or sets isOver. isLoading and isOver gate the scroll trigger, and onDestroy cancels the
 * pending request.
 */
package com.sellatia.fakao.fragment.shop;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.PhotosActivity;
import com.sellatia.fakao.adapter.ImgAdapter;
import com.sellatia.fakao.entry.GoodsComment;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.EmptyRecyclerView;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.MyRatingBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoodsDetailCommentFragment extends BaseFragment {
    EmptyRecyclerView recyclerView;
    EmptyView emptyView;
    LinearLayoutManager manager;
    Adapter adapter;

    List<GoodsComment> commentList; //数据列表
    Call<BaseResponse> getData; //获取数据

    int goodsId;
    /**
     * pageNum is 1-based and always holds the next page to request. pageRow is both the page size
     * sent to the server and the length below which a page is taken as the last one.
     */
    int pageNum = 1;
    int pageRow = 10;
    /**
     * isLoading is true while a request is in flight, and isOver is true after a short page
     * arrives. Either flag stops the scroll listener from starting another request.
     */
    boolean isLoading;
    boolean isOver;

    /**
     * goodsId is stored in the arguments bundle, so onCreateView can read it back even when the
     * framework recreates the fragment. onCreateView relies on that bundle existing.
     */
    public static GoodsDetailCommentFragment getInstance(int goodsId) {
        GoodsDetailCommentFragment fragment = new GoodsDetailCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("goodsId", goodsId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_goods_detail_comment, container, false);
        goodsId = getArguments().getInt("goodsId");

        recyclerView = (EmptyRecyclerView) v.findViewById(R.id.list_view);
        emptyView = (EmptyView) v.findViewById(R.id.empty);

        manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        // The list and the page counter are reset whenever the view is created, so a new view
        // always starts again from page 1 with no rows.
        commentList = new ArrayList<>();
        pageNum = 1;
        adapter = new Adapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Only checked once scrolling has settled. For example, with 10 rows
                    // getItemCount is 10, so loading starts when the last visible position is 8 or
                    // 9.
                    if (manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2
                            && !isLoading && !isOver) {
                        getList();
                    }
                }
            }
        });

        // Loads the first page; later pages come only from the scroll listener.
        getList();
        return v;
    }

    @Override
    public void onDestroy() {
        // Cancelling here routes the call to onFailure, which returns early for cancelled calls
        // instead of touching views that are gone.
        if (getData != null ) {
            getData.cancel();
        }

        super.onDestroy();
    }

    /**
     * 获取商品评价
     */
    private void getList() {
        // Shows the base fragment's dialog only if it is not already up.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        isLoading = true;
        // isOver is cleared before each request and set again only when a short page arrives.
        isOver = false;
        emptyView.setLoading();

        JSONObject object = new JSONObject();
        // Unlike the shop tag request, ruserId is added here without a login check.
        object.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        object.put("pageNum", pageNum);
        object.put("pageRow", pageRow);
        object.put("goodsId", goodsId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        getData = RestClient.getShopApi().getComment(body);
        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // isLoading is cleared on every response, including errors, so a later scroll can
                // retry. The empty view also leaves its loading state here.
                isLoading = false;
                emptyView.setEmpty("暂无评价");
                remindDialog.dismiss();
                if (!response.isSuccessful()) {
                    ResponseDeal.dealHttpResponse("getGetAddressList", response.code());
                    return;
                }
                BaseResponse result = response.body();
                if (result == null) {
                    return;
                }
                // A well-formed response whose code is non-zero is an app-level error, which
                // ResponseDeal handles; the list stays unchanged.
                if (result.getCode() != 0) {
                    ResponseDeal.dealResponse(result);
                    return;
                }
                // The data field is a JSON string holding the page under the key "list".
                JSONObject object = JSON.parseObject(result.getData());
                if (object != null) {
                    JSONArray array = object.getJSONArray("list");
                    if (array != null) {
                        commentList.addAll(JSON.parseArray(array.toString(), GoodsComment.class));
                        // With pageRow 10, a full page of 10 rows moves pageNum to 2, while a page
                        // of 7 sets isOver. If the last page is exactly full, the following empty
                        // page (0 < 10) sets isOver.
                        if (array.size() < pageRow) {
                            isOver = true;
                        } else {
                            pageNum ++;
                        }
                    }
                }
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t)  {
                isLoading = false;
                // Cancelled calls return before touching the empty view or the dialog.
                if (call.isCanceled()) {
                    return;
                }
                emptyView.setEmpty("暂无评价");
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 列表容器
     */
    class Holder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        TextView date;
        TextView comment;
        TextView reply;
        GridView gridView;
        MyRatingBar myRatingBar;


        public Holder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            date = (TextView) itemView.findViewById(R.id.date);
            comment = (TextView) itemView.findViewById(R.id.comment);
            reply = (TextView) itemView.findViewById(R.id.reply);
            gridView = (GridView) itemView.findViewById(R.id.grid);
            myRatingBar = (MyRatingBar) itemView.findViewById(R.id.rating);
        }
    }

    class Adapter extends RecyclerView.Adapter<Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(getActivity()).inflate(R.layout.item_shop_comment, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Position indexes straight into commentList, whose size is getItemCount.
            GoodsComment comment = commentList.get(position);
            Glide.with(getActivity()).load(comment.getAvatar()).apply(GlideOption.getAvatarOpt()).into(holder.avatar);
            holder.name.setText(comment.getName());
            // The pattern has no zero padding, so a createTime on the fifth of March reads like
            // 2020-3-5.
            holder.date.setText(DateUtil.getDateString(comment.getCreateTime(), "yyyy-M-d"));
            holder.myRatingBar.setStar(comment.getAppraise());
            holder.comment.setText(comment.getContent());
            // The reply row is shown only for a non-empty answer. The explicit GONE branch is
            // needed because recycled holders keep the visibility set by their previous row.
            if (!TextUtils.isEmpty(comment.getAnswer())) {
                holder.reply.setVisibility(View.VISIBLE);
                holder.reply.setText(String.format("商家回复：%s", comment.getAnswer()));
            } else {
                holder.reply.setVisibility(View.GONE);
            }
            // The grid is hidden first for the same recycling reason and shown again only when
            // there are URLs.
            holder.gridView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(comment.getImageUrl())) {
                // imageUrl is a comma-separated list. A value of just "," splits into an empty
                // array, which is why the length check below is needed.
                final String[] urls = comment.getImageUrl().split(",");
                if (urls.length > 0) {
                    holder.gridView.setVisibility(View.VISIBLE);
                    // The space left after 74dp of margins is divided among three columns. For
                    // example, if dp2px gives 222 for 74dp on a 1080 px screen, each image is
                    // (1080 - 222) / 3 = 286 px wide.
                    int width = (DeviceUtil.getScreenWidth(getActivity()) - DeviceUtil.dp2px(getActivity(), 74.0F)) / 3;
                    ImgAdapter adapter = new ImgAdapter(getActivity(), urls, width);
                    holder.gridView.setAdapter(adapter);
                    holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The final urls array captured for this row is copied into a list,
                            // and PhotosActivity opens at the tapped image's index.
                            ArrayList<String> list = new ArrayList<>(Arrays.asList(urls));
                            PhotosActivity.startInstanceActivity(getActivity(), list, position);
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            return commentList.size();
        }
    }
}
