/*
 * Shows grade entries as a paged, two-column grid of cards for the type passed to getInstance.
 * onCreateView builds the grid, loads the first page, and adds a scroll listener that asks for the
 * next page when the last visible item comes within three of the end. getGrade posts the user id,
 * type, pageNum and pageRow as JSON and appends the parsed "list" entries to showGradeList. A full
 * page advances pageNum and a short one sets isOver. isLoading and isOver gate the scroll
 * listener, so requests do not overlap and loading stops after the final page.
 */
package com.sellatia.fakao.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.PhotosActivity;
import com.sellatia.fakao.entry.ShowGrade;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.EmptyRecyclerView;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.GridDecoration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GradeShowFragment extends BaseFragment {
    EmptyRecyclerView recyclerView;
    EmptyView emptyView;
    GridLayoutManager manager;
    List<ShowGrade> showGradeList;
    Adapter adapter;
    /**
     * Holds the single in-flight page request; getGrade cancels the previous one before replacing
     * it, and onDestroy cancels it.
     */
    Call<BaseResponse> normalCall;
    /**
     * isLoading is true while a request is pending; isOver marks that the last page came back
     * shorter than pageRow.
     */
    boolean isLoading, isOver;
    /**
     * pageNum is 1-based and advances only after a full page arrives.
     */
    int pageNum = 1, pageRow = 10;
    int type;

    public static GradeShowFragment getInstance(int type) {
        GradeShowFragment fragment = new GradeShowFragment();
        Bundle b = new Bundle();
        b.putInt("type", type);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_grade_show, container, false);

        // Defaults to type 1 when the key is absent, but getArguments() must not be null here.
        type = getArguments().getInt("type", 1);
        recyclerView = v.findViewById(R.id.recycler_view);
        emptyView = v.findViewById(R.id.empty);
        manager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setEmptyView(emptyView);
        // 10 dp spacing for a 2-column grid, matching the span count of the layout manager.
        recyclerView.addItemDecoration(new GridDecoration(DeviceUtil.dp2px(getActivity(), 10), 2));

        showGradeList = new ArrayList<>();
        adapter = new Adapter();
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Prefetch trigger: with 10 items loaded (positions 0–9), reaching position 7
                // requests the next page, unless a request is pending or the end was reached.
                if (manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 3
                        && !isLoading && !isOver) {

                    getGrade();

                }
            }
        });

        // Loads page 1 right away; the grid stays empty until it returns.
        getGrade();
        return v;
    }

    @Override
    public void onDestroy() {
        if (normalCall != null) {
            normalCall.cancel();
        }
        super.onDestroy();
    }

    private void getGrade() {
        // The progress dialog comes from BaseFragment and is shown only when not already visible.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (normalCall != null) {
            normalCall.cancel();
        }
        emptyView.setLoading();
        isLoading = true;
        // Each call assumes more pages remain until its response proves otherwise.
        isOver = false;

        JSONObject jsonObject = new JSONObject();
        // The request carries the current user id, the grade type and the page window; the reply's
        // data is read as an object holding a "list" array.
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("type", type);
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("pageRow", pageRow);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        normalCall = RestClient.getUserApi().getUserGrade(body);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Any HTTP response, successful or not, closes the dialog and clears isLoading, so
                // scrolling can request again.
                remindDialog.dismiss();
                isLoading = false;
                emptyView.setEmpty();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // A nonzero code is an application error handed to ResponseDeal; the list
                        // and pageNum stay unchanged.
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            JSONObject jsonObject = JSON.parseObject(result.getData());
                            if (jsonObject != null) {
                                JSONArray array = jsonObject.getJSONArray("list");
                                if (array != null) {
                                    showGradeList.addAll(JSON.parseArray(array.toString(), ShowGrade.class));
                                    // Exactly pageRow (10) items means more may follow, so pageNum
                                    // advances. For example, 7 items set isOver and stop further
                                    // scroll loads. A final page of exactly 10 costs one more
                                    // request, which returns fewer items and sets isOver.
                                    if (array.size() == pageRow) {
                                        pageNum++;
                                    } else {
                                        isOver = true;
                                    }
                                }
                            }
                            // Redraws the whole grid even when nothing was parsed.
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addAppointment", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                isLoading = false;
                // A call cancelled by a newer getGrade or by onDestroy ends quietly. Only real
                // failures reset the empty view, close the dialog and show the network toast.
                if (!call.isCanceled()) {
                    emptyView.setEmpty();
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    class Adapter extends RecyclerView.Adapter<Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(getActivity()).inflate(R.layout.item_show_grade, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // The position indexes showGradeList directly, whose size getItemCount reports.
            ShowGrade showGrade = showGradeList.get(position);
            holder.name.setText(showGrade.getName());
            holder.userLabel.setText(showGrade.getLabelName());
            // Text reads "总分：" (total score) followed by the entry's total.
            holder.grade.setText(String.format("总分：%s", showGrade.getTotal()));

            Glide.with(getActivity())
                    .load(showGrade.getAvatar())
                    .apply(GlideOption.getAvatarOpt())
                    .into(holder.avatar);
            Glide.with(getActivity())
                    .load(showGrade.getMainUrl())
                    .apply(RequestOptions.centerCropTransform())
                    .into(holder.img);
            // The listener captures this bind's ShowGrade, so a recycled holder gets a new
            // listener pointing at its current item.
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotosActivity.startInstanceActivity(getActivity(), showGrade.getMainUrl());
                }
            });
        }

        @Override
        public int getItemCount() {
            return showGradeList.size();
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView avatar, img;
        TextView name, userLabel, grade;

        public Holder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);

            img = itemView.findViewById(R.id.img);

            name = itemView.findViewById(R.id.name);
            userLabel = itemView.findViewById(R.id.user_label);
            grade = itemView.findViewById(R.id.grade);

            // Image width is half of (screen width minus 70 dp), with a 140:96 aspect ratio and
            // integer division. On a 1080 px screen at 3x density, that is (1080 - 210) / 2 = 435
            // px wide and 435 * 96 / 140 = 298 px high.
            ViewGroup.LayoutParams params = img.getLayoutParams();
            params.width = (DeviceUtil.getScreenWidth(getActivity()) - DeviceUtil.dp2px(getActivity(), 70)) / 2;
            params.height = params.width * 96 / 140;
            img.setLayoutParams(params);
        }
    }
}
