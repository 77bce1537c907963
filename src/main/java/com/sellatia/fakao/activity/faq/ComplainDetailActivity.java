/*
 * Shows one complaint thread, passed in as a JSON array string. The first entry fills the header
 * views, and each later entry is a follow-up shown as a row of the RecyclerView adapter. The
 * header shows type, time, content and a grid of attached images and video. For status 2 it also
 * shows the reply with its own images, and for configId 2 a book-page or question-number label
 * whose click fetches that question and opens its detail screen. A follow-up button, offered only
 * for some configIds when the newest entry has status 2, opens the complaint form with the
 * thread's id and appends the returned entry on RESULT_OK. Both fetch methods share one Call
 * field, so starting one cancels the other, and onDestroy cancels whatever is still pending.
 */
package com.sellatia.fakao.activity.faq;

import com.sellatia.routercore.routermap.HelpRouterMap;
import com.alibaba.android.arouter.launcher.ARouter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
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
import com.sellatia.fakao.activity.PhotosActivity;
import com.sellatia.fakao.activity.study.TopicQuestionDetailActivity;
import com.sellatia.fakao.dialog.NormalDialog;
import com.sellatia.fakao.entry.ComplainBean;
import com.sellatia.fakao.entry.FaqBean;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.CustomGridView;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses remindDialog, inherited from BaseActivity, as a progress dialog around both question
 * fetches; each fetch shows it and both callbacks dismiss it.
 */
public class ComplainDetailActivity extends BaseActivity {
    TitleView titleView;
    TextView content, reply, type, label;
    CustomGridView gridView, gridViewReply;
    View replyLayout;
    TextView time;
    View reQuestion;
    /**
     * The single in-flight question request; each fetch method cancels the previous call before
     * overwriting this field, and onDestroy cancels it.
     */
    Call<BaseResponse> getQuestionDetail;
    /**
     * Index 0 is rendered in the header views and indexes 1 onward by Adapter; onActivityResult
     * appends new entries to the end.
     */
    List<ComplainBean> complainBeanList;
    RecyclerView recyclerView;
    Adapter adapter;
    /**
     * Same object as complainBeanList.get(0); it feeds the header and the ids passed to the
     * follow-up form.
     */
    ComplainBean complainBean;

    /**
     * The caller passes the whole thread serialized as a JSON array of ComplainBean under the
     * "data" extra, which onCreate parses back.
     */
    public static void startInstanceActivity(Context context, String data) {
        Intent intent = new Intent(context, ComplainDetailActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_detail);
        String tem = getIntent().getStringExtra("data");
        // With a null or empty extra the screen toasts and finishes before any view lookup, so no
        // other field is set on this path.
        if (TextUtils.isEmpty(tem)) {
            MyApplication.getMyApplication().toast("未找到相关数据", Toast.LENGTH_SHORT);
            finish();
        } else {
            // The parsed list must hold at least one entry, because get(0) is taken right away and
            // Adapter's count subtracts one from the size.
            complainBeanList = JSON.parseArray(tem, ComplainBean.class);
            complainBean = complainBeanList.get(0);
            titleView = findViewById(R.id.title_view);
            content = findViewById(R.id.content);
            reply = findViewById(R.id.reply);
            type = findViewById(R.id.type);
            label = findViewById(R.id.label);
            gridView = findViewById(R.id.grid_view);
            gridViewReply = findViewById(R.id.grid_view2);
            replyLayout = findViewById(R.id.reply_layout);
            time = findViewById(R.id.time);
            reQuestion = findViewById(R.id.requestion);
            recyclerView = findViewById(R.id.recycler_view);
            titleView.setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            titleView.setTitle("详情");
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // Nested scrolling is turned off so the list does not scroll on its own inside the
            // page.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            type.setText(complainBean.getConfigContent());
            time.setText(DateUtil.getDateString(complainBean.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
            // The grid starts hidden and is shown only when the adapter reports at least one cell;
            // the video cell is only reached when imgUrl is non-empty, because the whole block
            // depends on it.
            gridView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(complainBean.getImgUrl())) {
                String[] imgs = complainBean.getImgUrl().split(",");
                // Three cells per row after a 50 offset; for example, with a screen width of 1080
                // and 50 converting to 150, each cell is (1080 - 150) / 3 = 310.
                int width = (DeviceUtil.getScreenWidth(this) - DeviceUtil.dp2px(this, 50)) / 3;
                ImgAdapter adapter = new ImgAdapter(this, imgs, complainBean.getVideoUrl(), width);
                if (adapter.getCount() > 0) {
                    gridView.setVisibility(View.VISIBLE);
                    gridView.setAdapter(adapter);
                }
            }
            // Only status 2 shows the reply section; any other status hides it entirely.
            if (complainBean.getStatus() == 2) {
                replyLayout.setVisibility(View.VISIBLE);
                reply.setText(complainBean.getDealMsg());
                gridViewReply.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(complainBean.getDealUrl())) {
                    String[] imgs = complainBean.getDealUrl().split(",");
                    // The reply grid subtracts 80 instead of 50, so its cells are smaller; with
                    // width 1080 and 80 converting to 240, each cell is (1080 - 240) / 3 = 280.
                    int width = (DeviceUtil.getScreenWidth(this) - DeviceUtil.dp2px(this, 80)) / 3;
                    // The reply grid passes no video, so its cell count equals the number of split
                    // image URLs.
                    ImgAdapter adapter = new ImgAdapter(this, imgs, null, width);
                    if (adapter.getCount() > 0) {
                        gridViewReply.setVisibility(View.VISIBLE);
                        gridViewReply.setAdapter(adapter);
                    }
                }
            } else {
                replyLayout.setVisibility(View.GONE);
            }
            /// 题目
            label.setVisibility(View.GONE);
            // Only configId 2 gets the label and the prefixed content text. A book name takes
            // precedence over the topic number, and a topic number of 0 or less leaves the label
            // hidden.
            if (complainBean.getConfigId() == 2) {
                if (!TextUtils.isEmpty(complainBean.getBookName())) {
                    label.setText(String.format("【%s】第%s页", complainBean.getBookName(), complainBean.getPageNum()));
                    label.setVisibility(View.VISIBLE);
                } else if (complainBean.getTopicNumber() > 0) {
                    // Only the prefix carries the text_dark color; the number appended afterwards
                    // falls outside the span, because SPAN_EXCLUSIVE_EXCLUSIVE does not grow at
                    // its end.
                    SpannableString spannableString = new SpannableString("题号:");
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_dark)),
                            0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    label.setText(spannableString);
                    label.append(String.valueOf(complainBean.getTopicNumber()));
                    label.setVisibility(View.VISIBLE);
                    label.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // questionType 3 goes to the subjective endpoint, which yields one
                            // Subjective; every other type uses getQuestionDetail, whose data may
                            // be an object or an array.
                            if (complainBean.getQuestionType() == 3) {
                                getSubjectiveQuestionDetail(complainBean.getQuestionId());
                            } else {
                                getQuestionDetail(complainBean.getQuestionId());
                            }
                        }
                    });
                }
                content.setText(String.format("投诉：%s", complainBean.getContent()));
            } else {
                content.setText(complainBean.getContent());
            }

            adapter = new Adapter();
            recyclerView.setAdapter(adapter);
            // The button stays hidden for configIds 2, 3 and 22. For any other configId it shows
            // only when the last list entry has status 2; for example, configId 5 with a last
            // status of 1 hides it.
            boolean showBtn = true;
            if (complainBean.getConfigId() == 2) {
                showBtn = false;
            } else if (complainBean.getConfigId() == 3) {
                showBtn = false;
            } else if (complainBean.getConfigId() == 22) {
                showBtn = false;
            }
            if (showBtn) {
                ComplainBean tem22 = complainBeanList.get(complainBeanList.size() - 1);
                if (tem22.getStatus() != 2) {
                    showBtn = false;
                } else {
                    showBtn = true;
                }
            }
            if (showBtn) {
                reQuestion.setVisibility(View.VISIBLE);
                reQuestion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // the list holds the original question followed by its follow-ups
                        if (complainBeanList.size() >= 11) {
                            // With 11 entries, that is the first plus ten follow-ups, tapping only
                            // shows this dialog and no form opens.
                            NormalDialog normalDialog = new NormalDialog.Builder(ComplainDetailActivity.this)
                                    .setContent("此问题已答最大提问次数；若还没解决问题，建议联系在线客服")
                                    .setOkText("我知道了")
                                    .setOkColor(getResources().getColor(R.color.text_blue))
                                    .build();
                            normalDialog.show();
                        } else {
                            // The FaqBean carries the thread's configId and text, the reQuestion
                            // flag and the first entry's id as parentId. It is sent as a JSON
                            // string extra with request code 0, so the form's result comes back to
                            // onActivityResult.
                            FaqBean faqBean = new FaqBean();
                            faqBean.setId(complainBean.getConfigId());
                            faqBean.setContent(complainBean.getConfigContent());
                            faqBean.setReQuestion(true);
                            faqBean.setParentId(complainBean.getId());
                            ARouter.getInstance().build(HelpRouterMap.COMPLAIN_ACT_MAP).withString("faqBean", JSON.toJSONString(faqBean)).navigation(ComplainDetailActivity.this, 0);
                        }
                    }
                });
            } else {
                reQuestion.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. The returned entry is appended, so Adapter's count grows by
        // one, and the button is hidden so this screen offers no further follow-up.
        if (resultCode == Activity.RESULT_OK) {
            ComplainBean complainBean = (ComplainBean) data.getSerializableExtra("data");
            complainBeanList.add(complainBean);
            adapter.notifyDataSetChanged();
            reQuestion.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling ends a pending call in onFailure with isCanceled true, which skips the error
        // toast.
        if (getQuestionDetail != null) {
            getQuestionDetail.cancel();
        }
        super.onDestroy();
    }

    /**
     * Shows the progress dialog, cancels any earlier fetch, and posts {"questionId": id} as JSON;
     * on success it opens the first Topic found in the response.
     */
    public void getQuestionDetail(Integer questionId) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (getQuestionDetail != null) {
            getQuestionDetail.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("questionId", questionId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getQuestionDetail = RestClient.getFaqApi().getQuestionDetail(body);
        getQuestionDetail.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse r = response.body();
                    if (r != null) {
                        // A nonzero code is handed to ResponseDeal; code 0 with empty data shows
                        // the not-found toast instead.
                        if (r.getCode() != 0) {
                            ResponseDeal.dealResponse(r);
                        } else {
                            if (TextUtils.isEmpty(r.getData())) {
                                MyApplication.getMyApplication().toast("没有查询到对应的题目", Toast.LENGTH_SHORT);
                            } else {
                                List<Topic> topicList = new ArrayList<>();
                                // Data may be one object or an array. An object yields one Topic
                                // and an array one Topic per element; anything else yields none,
                                // which leads to the not-found toast below. Only the first topic
                                // is opened.
                                if (r.getData().startsWith("{")) {
                                    topicList.add(JSON.toJavaObject(JSON.parseObject(r.getData()), Topic.class));
                                } else if (r.getData().startsWith("[")) {
                                    JSONArray jsonArray = JSON.parseArray(r.getData());
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        topicList.add(JSON.toJavaObject(jsonArray.getJSONObject(i), Topic.class));
                                    }
                                }
                                if (topicList.size() > 0) {
                                    TopicQuestionDetailActivity.startInstanceActivity(ComplainDetailActivity.this,
                                            topicList.get(0));
                                } else {
                                    MyApplication.getMyApplication().toast("没有查询到对应的题目",
                                            Toast.LENGTH_SHORT);
                                }
                            }
                        }
                    }
                } else {
                    // A non-success HTTP status is passed to ResponseDeal with a tag and the
                    // status code, with no toast here.
                    ResponseDeal.dealHttpResponse("searchTopic", response.code());
                }
            }
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                remindDialog.dismiss();
                // A cancelled call, from a newer fetch or from onDestroy, still dismisses the
                // dialog but shows no failure toast.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Follows the same flow as getQuestionDetail and shares its Call field, but calls the
     * subjective endpoint and parses the data as a single Subjective, with no array case.
     */
    public void getSubjectiveQuestionDetail(Integer questionId) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (getQuestionDetail != null) {
            getQuestionDetail.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("questionId", questionId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getQuestionDetail = RestClient.getFaqApi().getSubjectiveQuestionDetail(body);
        getQuestionDetail.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse r = response.body();
                    if (r != null) {
                        if (r.getCode() != 0) {
                            ResponseDeal.dealResponse(r);
                        } else {
                            if (TextUtils.isEmpty(r.getData())) {
                                MyApplication.getMyApplication().toast("没有查询到对应的题目", Toast.LENGTH_SHORT);
                            } else {
                                TopicQuestionDetailActivity.startInstanceActivity(ComplainDetailActivity.this,
                                        JSON.parseObject(r.getData(), Subjective.class));
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("searchTopic", response.code());
                }
            }
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                remindDialog.dismiss();
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }


    /**
     * Rows show follow-ups only, so row positions are offset by one from complainBeanList.
     */
    class Adapter extends RecyclerView.Adapter<Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(ComplainDetailActivity.this)
                    .inflate(R.layout.item_faq_re_question, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Position 0 maps to list index 1; for example, a list of 3 gives 2 rows, which bind
            // entries 1 and 2.
            final ComplainBean complainBean = complainBeanList.get(position + 1);
            holder.time.setText(DateUtil.getDateString(complainBean.getCreateTime(),
                    "yyyy-MM-dd HH:mm:ss"));
            holder.content.setText(complainBean.getContent());
            // Each bind first resets the grid to GONE, so a reused row that last showed images
            // does not keep showing them for an entry without any.
            holder.gridView.setVisibility(View.GONE);
            if (complainBean.getImgUrl() != null) {
                String[] imgs = complainBean.getImgUrl().split(",");
                int width = (DeviceUtil.getScreenWidth(ComplainDetailActivity.this)
                        - DeviceUtil.dp2px(ComplainDetailActivity.this, 50)) / 3;
                ImgAdapter adapter = new ImgAdapter(ComplainDetailActivity.this, imgs,
                        complainBean.getVideoUrl(), width);
                if (adapter.getCount() > 0) {
                    holder.gridView.setVisibility(View.VISIBLE);
                    holder.gridView.setAdapter(adapter);
                }
            }
            // Reply visibility is set in both branches for the same reuse reason, so a row never
            // keeps an earlier entry's reply.
            if (complainBean.getStatus() == 2) {
                holder.replyLayout.setVisibility(View.VISIBLE);
                holder.reply.setText(complainBean.getDealMsg());
                holder.gridViewReply.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(complainBean.getDealUrl())) {
                    String[] imgs = complainBean.getDealUrl().split(",");
                    int width = (DeviceUtil.getScreenWidth(ComplainDetailActivity.this)
                            - DeviceUtil.dp2px(ComplainDetailActivity.this, 80)) / 3;
                    ImgAdapter adapter = new ImgAdapter(ComplainDetailActivity.this, imgs,
                            null, width);
                    if (adapter.getCount() > 0) {
                        holder.gridViewReply.setVisibility(View.VISIBLE);
                        holder.gridViewReply.setAdapter(adapter);
                    }
                }
            } else {
                holder.replyLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // One less than the list size, because entry 0 is rendered in the header.
            return complainBeanList.size() - 1;
        }
    }

    /**
     * Looks up the row's views once, so onBindViewHolder can set them directly on every bind.
     */
    class Holder extends RecyclerView.ViewHolder {
        TextView content, reply;
        CustomGridView gridView, gridViewReply;
        View replyLayout;
        TextView time;
        public Holder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            reply = itemView.findViewById(R.id.reply);
            gridView = itemView.findViewById(R.id.grid_view);
            gridViewReply = itemView.findViewById(R.id.grid_view2);
            replyLayout = itemView.findViewById(R.id.reply_layout);
            time = itemView.findViewById(R.id.time);
        }
    }

    /**
     * Grid cells are the image URLs in order, followed by one video cell when videoPath is not
     * null; each cell is a square of the given width.
     */
    public class ImgAdapter extends BaseAdapter {
        Context context;
        String[] img;
        String videoPath;
        int width;
        public ImgAdapter(Context context, String[] img, String videoPath, int width) {
            this.context = context;
            this.img = img;
            this.videoPath = videoPath;
            this.width = width;
        }
        @Override
        public int getCount() {
            // For example, imgUrl "a,b" with a video gives 2 + 1 = 3 cells; with no video and no
            // images it gives 0, which keeps the caller's grid hidden.
            int count = 0;
            if (img != null) {
                count = count + img.length;
            }
            if (videoPath != null) {
                count = count + 1;
            }
            return count;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh square cell is built on every call, with the image sized width by width
            // inside its FrameLayout.
            View view = LayoutInflater.from(ComplainDetailActivity.this).inflate(R.layout.item_complain_img, parent,
                    false);
            ImageView imageView = view.findViewById(R.id.img);
            ImageView cover = view.findViewById(R.id.video_cover);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(width, width));
            // Positions below img.length are images, and the position just past them is the video
            // cell; it loads the video path through Glide as a bitmap and overlays the cover icon.
            if (img != null && position<img.length) {
                Glide.with(context).asBitmap().load(img[position]).apply(GlideOption.getRoundOpt(5)).into(imageView);
                cover.setVisibility(View.GONE);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the whole array plus the tapped index, so the viewer can page
                        // across every image starting at the one tapped.
                        ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(img));
                        PhotosActivity.startInstanceActivity(ComplainDetailActivity.this,arrayList, position);
                    }
                });
            } else {
                Glide.with(context).asBitmap().load(videoPath).apply(GlideOption.getRoundOpt(5)).into(imageView);
                cover.setVisibility(View.VISIBLE);
                cover.setImageResource(R.drawable.video_ic_complain_detail);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The video cell hands the stored path to DeviceUtil to play; image cells
                        // never reach this listener.
                        DeviceUtil.openInPlayer(ComplainDetailActivity.this,videoPath);
                    }
                });
            }
            return view;
        }
    }

}
