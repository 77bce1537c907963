/*
 * Builds a shareable honors page for the signed-in user, showing badge and certificate counts, a
 * quote, the certificates and the earned learning and topic badges. createContentView inflates the
 * layout and initView binds every view, then starts getGloryData and fills the user header through
 * initUser. getGloryData posts the user id, and its asynchronous callback fills the counters,
 * hands the certificate list to sethonorInfoList and HonorAdapter, and gives the earned badges to
 * two grids through BadgeAdapter. The callback also decides which section headings and the empty
 * placeholder are visible. The fields isLoading, isOver, honorInfoList and getData are shared
 * between the request and its callback.
 */
package com.sellatia.fakao.activity.diary;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.AllGlory;
import com.sellatia.fakao.entry.DiaryData;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.CustomGridView;
import com.sellatia.fakao.widget.CustomListView;
import com.sellatia.fakao.widget.HoveringScrollview;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The page is built when createContentView is called; nothing is loaded until then.
 */
public class ShareHonorActivity extends BaseShareActivity {

    TextView badgeNum;

    TextView prizeNum;

    TextView hint;

    CustomGridView studyGrid;

    CustomGridView topicGrid;

    CustomListView listView;

    View empty;

    /**
     * A new adapter is created on every sethonorInfoList call instead of reusing this one.
     */
    HonorAdapter adapter;

    /**
     * Stays true unless the latest response held exactly 10 certificates, which is read as a full
     * page with more possibly left.
     */
    boolean isOver;

    /**
     * Set to true when a request starts and cleared when a response arrives or when a failure that
     * was not a cancellation is reported.
     */
    boolean isLoading;

    int pageNum = 2;
    int pageRow = 10;

    /**
     * Holds the certificate list from the last response that had any certificates, and
     * HonorAdapter reads the same list instance.
     */
    List<DiaryData.HonorInfo> honorInfoList;

    /**
     * Needs avatar, ring and name bound first, which initView does before calling this method.
     */
    private void initUser() {
        LogSaveManager.getInstance().record(4, "/ShareHonorActivity", "method:initUser");
        MonitorTime.start();
        Glide.with(this).load(UserRouterService.getUserAvatar()).apply(GlideOption.getAvatarOpt()).into(avatar);
        Glide.with(this).load(UserRouterService.getUserBadgeAvatar()).into(ring);
        name.setText(UserRouterService.getUserShowName());
        MonitorTime.end("com/sellatia/fakao/activity/diary/ShareHonorActivity", "method:initUser");
    }

    /**
     * Every view must be bound before getGloryData and initUser run, because both of them write
     * into these fields.
     */
    private void initView(View contentView) {
        LogSaveManager.getInstance().record(4, "/ShareHonorActivity", "method:initView");
        MonitorTime.start();
        scrollview = contentView.findViewById(R.id.scroll_view);
        titleLayout = contentView.findViewById(R.id.title_layout);
        titleBg = contentView.findViewById(R.id.title_bg);
        top = contentView.findViewById(R.id.top);

        badgeNum = contentView.findViewById(R.id.badge_num);
        prizeNum = contentView.findViewById(R.id.prize_num);
        hint = contentView.findViewById(R.id.hint);
        studyGrid = contentView.findViewById(R.id.study_grid);
        topicGrid = contentView.findViewById(R.id.topic_grid);
        listView = contentView.findViewById(R.id.prize_list);
        empty = contentView.findViewById(R.id.empty_view);
        name = contentView.findViewById(R.id.name);
        contentLayout = contentView.findViewById(R.id.content_layout);
        avatar = contentView.findViewById(R.id.img);
        ring = contentView.findViewById(R.id.ring);

        share = contentView.findViewById(R.id.share);
        tvSign = contentView.findViewById(R.id.tv_sign);
        tvUser = contentView.findViewById(R.id.tv_user);

        tv_study = contentView.findViewById(R.id.tv_study);
        tv_topic = contentView.findViewById(R.id.tv_topic);
        tv_prize = contentView.findViewById(R.id.tv_prize);
        ll_prize = contentView.findViewById(R.id.ll_prize);
        // The request is only enqueued here, so its callback runs later, after initUser and after
        // createContentView has returned the view.
        getGloryData();
        initUser();
        MonitorTime.end("com/sellatia/fakao/activity/diary/ShareHonorActivity", "method:initView");

    }

    TextView tvSign;
    TextView tvUser;
    TextView tv_topic;
    TextView tv_study;
    TextView tv_prize;

    View ll_prize;

    View share;

    HoveringScrollview scrollview;
    View titleLayout;
    TextView titleBg;
    ViewGroup top;

    ImageView avatar;
    ImageView ring;
    TextView name;
    View contentLayout;

    /**
     * The last successful parse of the server data; it is replaced on each successful response.
     */
    AllGlory allGlory;
    /**
     * Keeps the in-flight call so that a new request can cancel the previous one.
     */
    Call<BaseResponse> getData;

    /**
     * Sends {"ruserId": user id} as a UTF-8 JSON body to getAllGlory and shows a loading indicator
     * until the callback runs.
     */
    public void getGloryData() {
        LogSaveManager.getInstance().record(4, "/ShareHonorActivity", "method:getGloryData");
        MonitorTime.start();
        isLoading = true;
        addLoading();
        // Cancelling the earlier call means only the newest request updates the page; a cancelled
        // call ends in onFailure, which returns early.
        if (getData != null) {
            getData.cancel();
        }
        JSONObject map = new JSONObject();
        map.put("ruserId", UserRouterService.getUserId());
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, map.toJSONString());
        getData = RestClient.getNewStudyApi().getAllGlory(body);
        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                isLoading = false;
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // A non-zero code is a business error that goes to ResponseDeal, and the
                        // page keeps its current contents.
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            allGlory = JSON.parseObject(baseResponse.getData(), AllGlory.class);
                            badgeNum.setText(String.valueOf(allGlory.getBadgeCount()));
                            prizeNum.setText(String.valueOf(allGlory.getHonorCount()));
                            // Wraps the server text in the quote characters shown, e.g. content X
                            // becomes “X“.
                            hint.setText(String.format("“%s“", allGlory.getContent()));

                            // Defaults to finished; for example 10 certificates sets isOver to
                            // false, while 7 leaves it true.
                            isOver = true;
                            if (allGlory.getHonorList() != null && allGlory.getHonorList().size() > 0) {
                                //奖状列表
                                honorInfoList = allGlory.getHonorList();
                                if (honorInfoList == null) {
                                    honorInfoList = new ArrayList<>();
                                }
                                // sethonorInfoList reads the first entry, which is safe here
                                // because the size check above guarantees at least one
                                // certificate.
                                sethonorInfoList(honorInfoList);
                                if (honorInfoList.size() == 10) {
                                    isOver = false;
                                }

                                tv_prize.setVisibility(View.VISIBLE);
                                ll_prize.setVisibility(View.VISIBLE);
                            } else {
                                tv_prize.setVisibility(View.GONE);
                                ll_prize.setVisibility(View.GONE);
                            }
                            //徽章
                            List<DiaryData.BadgeInfoBean> study = new ArrayList<>();
                            for (DiaryData.BadgeInfoBean badgeInfoBean : allGlory.getLearnBadge()) {
                                if (badgeInfoBean.getIsGet() == 1) {
                                    study.add(badgeInfoBean);
                                }
                            }
                            // The heading reflects whether any badge was earned, but the grid
                            // still gets an adapter, which may be empty.
                            if (study.size() != 0) {
                                tv_study.setVisibility(View.VISIBLE);
                            } else {
                                tv_study.setVisibility(View.GONE);
                            }
                            studyGrid.setAdapter(new BadgeAdapter(study));


                            List<DiaryData.BadgeInfoBean> topic = new ArrayList<>();
                            // Filtered the same way as the learning badges, using isGet == 1 and
                            // assuming getTopicBadge returns a list.
                            for (DiaryData.BadgeInfoBean badgeInfoBean : allGlory.getTopicBadge()) {
                                if (badgeInfoBean.getIsGet() == 1) {
                                    topic.add(badgeInfoBean);
                                }
                            }

                            if (topic.size() != 0) {
                                tv_topic.setVisibility(View.VISIBLE);
                            } else {
                                tv_topic.setVisibility(View.GONE);
                            }
                            topicGrid.setAdapter(new BadgeAdapter(topic));

                            // The placeholder shows only when all three sections are empty; for
                            // example 0 learning, 0 topic and 3 certificates keeps it hidden.
                            if (topic.size() == 0 && study.size() == 0) {
                                if (honorInfoList == null || honorInfoList.size() == 0) {
                                    empty.setVisibility(View.VISIBLE);
                                } else {
                                    empty.setVisibility(View.GONE);
                                }
                            } else {
                                empty.setVisibility(View.GONE);
                            }

                        }
                    }
                } else {
                    // A non-2xx HTTP status is passed with its code to ResponseDeal under the
                    // label "memoryCheckIn".
                    ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                if (call.isCanceled()) return;
                isLoading = false;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/diary/ShareHonorActivity", "method:getGloryData");
    }

    /**
     * Shows a fixed list of badges, each cell with the badge name and image and one third of the
     * screen wide.
     */
    class BadgeAdapter extends BaseAdapter {
        List<DiaryData.BadgeInfoBean> badgeInfoBeanList;

        public BadgeAdapter(List<DiaryData.BadgeInfoBean> badgeInfoBeans) {
            badgeInfoBeanList = badgeInfoBeans;
        }

        @Override
        public int getCount() {
            // Never null here, because both callers pass a freshly built ArrayList.
            return badgeInfoBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            Holder holder;
            // A new cell is inflated only when there is no view to recycle; a recycled cell reuses
            // the Holder stored in its tag.
            if (view == null) {
                view = LayoutInflater.from(ShareHonorActivity.this).inflate(R.layout.item_badge, viewGroup, false);
                holder = new Holder(view);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            DiaryData.BadgeInfoBean badgeInfoBean = badgeInfoBeanList.get(position);

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Integer division of the screen width, so a 1080 px screen gives cells 360 px wide.
            layoutParams.width = (DeviceUtil.getScreenWidth(ShareHonorActivity.this) / 3);
            view.setLayoutParams(layoutParams);
            holder.text.setText(badgeInfoBean.getName());
            Glide.with(ShareHonorActivity.this).load(badgeInfoBean.getImg()).into(holder.img);

            return view;
        }

        class Holder {
            TextView text;
            ImageView img;

            Holder(View view) {
                text = view.findViewById(R.id.text);
                img = view.findViewById(R.id.img);
            }
        }
    }

    /**
     * Renders each certificate as a numbered sentence, and the wording and colouring are chosen by
     * the certificate's type.
     */
    class HonorAdapter extends BaseAdapter {
        List<DiaryData.HonorInfo> honorInfoList;

        public HonorAdapter(List<DiaryData.HonorInfo> honorInfos) {
            honorInfoList = honorInfos;
        }

        @Override
        public int getCount() {
            return honorInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            Holder holder;
            if (view == null) {
                view = LayoutInflater.from(ShareHonorActivity.this).inflate(R.layout.item_share_honor, viewGroup, false);
                holder = new Holder(view);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            DiaryData.HonorInfo honorInfo = honorInfoList.get(position);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // The number is 1-based, so position 0 starts with "1、".
            spannableStringBuilder.append(String.valueOf(position + 1)).append("、");

            Drawable drawable = null;
            // Types 1 and 2 share the exam template: param1 in 《》 is coloured, then param2 (the
            // score) and param3 are underlined, all in the bluef7 colour.
            if (honorInfo.getType() == 1 || honorInfo.getType() == 2) {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.bluef7));
                SpannableString param1 =
                        new SpannableString("《" + honorInfo.getParam1() + "》");
                param1.setSpan(foregroundColorSpan, 0, param1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(param1);
                spannableStringBuilder.append("考试中，考试成绩：");

                SpannableString param2 =
                        new SpannableString(honorInfo.getParam2() + "，");
                // Overriding updateDrawState lets a single span set both the text colour and the
                // underline.
                param2.setSpan(new UnderlineSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(getResources().getColor(R.color.bluef7));
                        ds.setUnderlineText(true);
                    }
                }, 0, param2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(param2);
                spannableStringBuilder.append("获得");
                SpannableString param3 =
                        new SpannableString(honorInfo.getParam3());
                param3.setSpan(new UnderlineSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(getResources().getColor(R.color.bluef7));
                        ds.setUnderlineText(true);
                    }
                }, 0, param3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(param3).append("，特发此状，以兹鼓励！");

            } else if (honorInfo.getType() == 3) {
                spannableStringBuilder.append(honorInfo.getParam1()).append("学习中");
                SpannableString s = new SpannableString(honorInfo.getParam2() + "，");
                ForegroundColorSpan blue = new ForegroundColorSpan(getResources().getColor(R.color.orange79));
                s.setSpan(blue, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(s);
                spannableStringBuilder.append("特发此状，以兹鼓励！");
                drawable = getResources().getDrawable(R.drawable.price_orange);
            } else if (honorInfo.getType() == 4) {
                ForegroundColorSpan red = new ForegroundColorSpan(getResources().getColor(R.color.red78));
                spannableStringBuilder.append(honorInfo.getParam1()).append("学习中");
                SpannableString param2 = new SpannableString("连续学习" + honorInfo.getParam2() + "，");
                param2.setSpan(red, 0, param2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(param2);
                spannableStringBuilder.append("打败");
                SpannableString param3 = new SpannableString(honorInfo.getParam3());
                param3.setSpan(
                        new UnderlineSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(getResources().getColor(R.color.red78));
                                ds.setUnderlineText(true);
                            }
                        },
                        0,
                        param3.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(param3);

                spannableStringBuilder.append("的学员，特发此状，以兹鼓励!");

            }

            if (drawable != null)
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            // A type outside 1 to 4 appends nothing after the number, so the row shows only
            // something like "3、".
            holder.content.setText(spannableStringBuilder);

            return view;
        }

        /**
         * Caches the content TextView so recycled rows skip the lookup.
         */
        class Holder {
            TextView content;

            Holder(View view) {
                content = view.findViewById(R.id.content);
            }
        }
    }

    @Override
    protected View createContentView() {
        LogSaveManager.getInstance().record(4, "/ShareHonorActivity", "method:createContentView");
        MonitorTime.start();
        View view = View.inflate(this, R.layout.view_share_honor_layout, null);
        initView(view);
        return view;
    }

    /**
     * Requires a non-empty list, because the sign line reads the creation time of entry 0.
     */
    private void sethonorInfoList(List<DiaryData.HonorInfo> honorInfoList) {
        LogSaveManager.getInstance().record(4, "/ShareHonorActivity", "method:sethonorInfoList");
        MonitorTime.start();
        this.honorInfoList = honorInfoList;
        adapter = new HonorAdapter(this.honorInfoList);
        listView.setAdapter(adapter);

        // Builds two lines: the app name, then the first certificate's creation time formatted as
        // yyyy.MM.dd.
        tvSign.setText(String.format("%s\n%s",
                getResources().getString(R.string.app_name),
                DateUtil.getDateString(honorInfoList.get(0).getCreateTime(), "yyyy.MM.dd")));
        tvUser.setText(
                        UserRouterService.getUserShowName()
                        + "同学，恭喜您获得如下奖励");
        MonitorTime.end("com/sellatia/fakao/activity/diary/ShareHonorActivity", "method:sethonorInfoList");

    }

    /**
     * Starts the page with no extras, because the page loads its own data from the server.
     */
    public static void startInstanceActivity(Context context) {
        LogSaveManager.getInstance().record(4, "/ShareHonorActivity", "method:startInstanceActivity");
        MonitorTime.start();
        context.startActivity(new Intent(context, ShareHonorActivity.class));
        MonitorTime.end("com/sellatia/fakao/activity/diary/ShareHonorActivity", "method:startInstanceActivity");
    }

}
