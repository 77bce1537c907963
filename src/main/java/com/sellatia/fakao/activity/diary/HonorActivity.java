/*
 * Shows the user's honor screen. onCreate binds the views, pads the header for the status bar,
 * installs a scroll listener and calls getGloryData, which posts the user id and fills the badge
 * and prize counts, the hint, two badge grids and the prize list from one response. Near the
 * bottom of the scroll, the listener raises pageNum and calls getMoreHonor, which appends further
 * prize pages to the same list and adapter. Both requests share the getData slot, so starting one
 * cancels whichever call is pending, and the isLoading and isOver flags decide when another page
 * may be asked for.
 */
package com.sellatia.fakao.activity.diary;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.AppRouterMap;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.HonorAdapter;
import com.sellatia.fakao.entry.Address;
import com.sellatia.fakao.entry.AllGlory;
import com.sellatia.fakao.entry.DiaryData;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.CustomGridView;
import com.sellatia.fakao.widget.CustomListView;
import com.sellatia.fakao.widget.HoveringScrollview;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *荣誉页
 */
@Route(path = AppRouterMap.HONOR_ACT_MAP)
public class HonorActivity extends BaseActivity {
    HoveringScrollview scrollview;
    View titleLayout;
    TextView titleBg;
    //顶部背景
    ViewGroup top;
    //学习获得的徽章
    TextView badgeNum;
    //抽奖获得奖品数量
    TextView prizeNum;
    //提示
    TextView hint;
    //徽章列表
    CustomGridView studyGrid;
    CustomGridView topicGrid;
    //抽奖列表
    CustomListView listView;

    View empty;

    TextView name;
    View contentLayout;
    ImageView avatar;
    ImageView ring;

    /**
     * Last fully parsed response; null until the first successful load, which is why onGloryClick
     * checks it before opening the rule dialog.
     */
    AllGlory allGlory;

    HonorAdapter adapter;

    /**
     * The same list instance is handed to HonorAdapter, and getMoreHonor appends to it in place
     * before notifyDataSetChanged. It stays null until a load returns a non-empty list, and the
     * scroll listener checks for that null.
     */
    List<DiaryData.HonorInfo> honorInfoList;

    /**
     * Page index and page size sent by getMoreHonor; pageRow stays 10, the same value as the
     * literal 10 used for the paging checks below.
     */
    int pageNum = 1;
    int pageRow = 10;

    /**
     * isLoading is true while a request is in flight and isOver once no further page is expected;
     * the scroll listener pages only when both are false.
     */
    boolean isLoading;
    boolean isOver;

    /**
     * Holds the most recent call from either loader. Each new request cancels it, and the
     * cancelled call's onFailure sees isCanceled and returns early.
     */
    Call<BaseResponse> getData;

    View share;

    /**
     * 启动页面
     */
    public static void startInstanceActivity(Context context){
        LogSaveManager.getInstance().record(4,"/HonorActivity","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, HonorActivity.class);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/diary/HonorActivity","method:startInstanceActivity");
    }

    /**
     * 获取荣誉数据
     */
    public void getGloryData(){
        LogSaveManager.getInstance().record(4,"/HonorActivity","method:getGloryData");
        MonitorTime.start();
        // Setting the flag before enqueueing keeps the scroll listener from starting a page
        // request meanwhile. Cancelling the previous call means only the latest response reaches
        // the views.
        isLoading = true;
        addLoading();
        if (getData != null) {
            getData.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        // Only the user id is sent; this response carries the counts, the hint, both badge lists
        // and the first page of prizes together.
        jsonObject.put("ruserId",UserRouterService.getUserId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getData = RestClient.getNewStudyApi().getAllGlory(body);
        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                isLoading = false;
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // Code 0 is success; any other code is handed to ResponseDeal and the
                        // views are left as they were.
                        if (baseResponse.getCode() == 0) {
                            allGlory = JSON.parseObject(baseResponse.getData(),AllGlory.class);
                            badgeNum.setText(String.valueOf(allGlory.getBadgeCount()));
                            prizeNum.setText(String.valueOf(allGlory.getHonorCount()));
                            hint.setText(String.format("“%s“",allGlory.getContent()));
                            // isOver starts true and is reopened only when the first page holds
                            // exactly 10 items: with 7 items no paging ever starts, while with 10
                            // a scroll near the bottom asks for page 2.
                            isOver = true;
                            if (allGlory.getHonorList() != null && allGlory.getHonorList().size() > 0) {
                                honorInfoList = allGlory.getHonorList();
                                if (honorInfoList == null){
                                    honorInfoList = new ArrayList<>();
                                }
                                // The adapter is rebuilt on every reload, and pageNum goes back to
                                // 1 so the listener's increment makes the next getMoreHonor
                                // request page 2.
                                pageNum = 1;
                                adapter = new HonorAdapter(honorInfoList, HonorActivity.this);
                                adapter.setDialogDismissCall(new HonorAdapter.DialogDismissCall() {
                                    @Override
                                    public void dialogDismiss() {
                                        // The dismiss callback reloads everything, but not once
                                        // the activity is finishing or destroyed, so a closing
                                        // screen's views are not touched.
                                        if (!(isFinishing() || isDestroyed())){
                                            //重新获取数据
                                            getGloryData();
                                        }
                                    }
                                });
                                listView.setAdapter(adapter);
                                empty.setVisibility(View.GONE);
                                if (honorInfoList.size() == 10){
                                    isOver = false;
                                }
                            }else {
                                empty.setVisibility(View.VISIBLE);
                            }
                            // Both grids get a fresh BadgeAdapter on every successful load, one
                            // for the learning badges and one for the topic badges.
                            studyGrid.setAdapter(new BadgeAdapter(allGlory.getLearnBadge()));
                            topicGrid.setAdapter(new BadgeAdapter(allGlory.getTopicBadge()));
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                }else {
                    // For a non-2xx HTTP status, the code is passed to ResponseDeal under the
                    // "memoryCheckIn" tag.
                    ResponseDeal.dealHttpResponse("memoryCheckIn",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                // A cancelled call was replaced by a newer request. Returning here leaves
                // isLoading to that newer request and skips the network-failure toast.
                if (call.isCanceled()){
                    return;
                }
                isLoading = false;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        // Retrofit's enqueue is asynchronous, so this end call runs right after the request is
        // queued, before any response arrives.
        MonitorTime.end("com/sellatia/fakao/activity/diary/HonorActivity","method:getGloryData");
    }

    /**
     * Grid adapter over one badge list; getCount reads the list size directly, so the list passed
     * in must not be null.
     */
    class BadgeAdapter extends BaseAdapter{
        List<DiaryData.BadgeInfoBean> badgeInfoBeanList;
        public BadgeAdapter(List<DiaryData.BadgeInfoBean> badgeInfoBeanList){
            this.badgeInfoBeanList = badgeInfoBeanList;
        }

        @Override
        public int getCount() {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // View-holder recycling: an item is inflated once, its Holder is stored as the tag,
            // and later binds reuse it.
            if (convertView == null){
                convertView = LayoutInflater.from(HonorActivity.this).inflate(R.layout.item_badge,parent,false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (Holder) convertView.getTag();
            }
            DiaryData.BadgeInfoBean bean = badgeInfoBeanList.get(position);

            //设置宽度
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            // Each cell is a third of the screen width, e.g. 360 px on a 1080 px wide screen.
            layoutParams.width = DeviceUtil.getScreenWidth(HonorActivity.this)/3;
            convertView.setLayoutParams(layoutParams);

            holder.text.setText(bean.getName());
            Glide.with(HonorActivity.this).load(bean.getImg()).into(holder.img);
            // The listener is set again on every bind so a recycled view opens its current
            // position. The whole badge list goes as JSON with that index to BadgeDetailActivity.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BadgeDetailActivity.startInstanceActivity(HonorActivity.this,JSON.toJSONString(badgeInfoBeanList),position);
                }
            });

            return convertView;
        }
    }

    /**
     * Caches the text and image lookups of one recycled badge item.
     */
    class Holder{
        TextView text;
        ImageView img;
        Holder(View v){
            text = v.findViewById(R.id.text);
            img = v.findViewById(R.id.img);
        }
    }

    /**
     * 更多奖品
     */
    public void getMoreHonor(){
        LogSaveManager.getInstance().record(4,"/HonorActivity","method:getMoreHonor");
        MonitorTime.start();
        // Uses the same shared call slot as getGloryData, so a page request cancels a pending full
        // reload and the other way round.
        isLoading = true;
        addLoading();
        if (getData != null) {
            getData.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId",UserRouterService.getUserId());
        // pageNum is raised by the scroll listener before this call. A failed request rolls it
        // back so that page is tried again; a full reload resets it to 1.
        jsonObject.put("pageNum",pageNum);
        jsonObject.put("pageRow",pageRow);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getData = RestClient.getNewStudyApi().getMoreHonor(body);
        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The flag is cleared before the result is checked, so paging can resume even
                // after an error response.
                isLoading = false;
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            JSONObject res = JSON.parseObject(baseResponse.getData());
                            if (res != null){
                                JSONArray jsonArray = res.getJSONArray("list");
                                if (jsonArray != null){
                                    // The page is appended to the list the adapter already holds,
                                    // and then the adapter is told to redraw.
                                    honorInfoList.addAll(JSON.parseArray(jsonArray.toString(),DiaryData.HonorInfo.class));
                                    adapter.notifyDataSetChanged();
                                    // A short page marks the end: 4 items set isOver and stop
                                    // further requests, while exactly 10 keeps paging open.
                                    if (jsonArray.size() < 10){
                                        isOver = true;
                                    }
                                }
                            }

                        } else {
                            // A non-zero result code undoes the listener's increment, so the same
                            // page is asked for on the next scroll.
                            pageNum--;
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                }else {
                    pageNum--;
                    ResponseDeal.dealHttpResponse("memoryCheckIn",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                // As in getGloryData, a cancelled call returns early and skips the flag reset, the
                // rollback and the toast below.
                if (call.isCanceled()){
                    return;
                }
                isLoading = false;
                pageNum--;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/diary/HonorActivity","method:getMoreHonor");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4,"/HonorActivity","method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK for request code 1036. It expects data to carry an "address" JSON
        // extra, which Gson parses into an Address for the adapter, if one exists yet.
        if (resultCode == RESULT_OK && requestCode == 1036){
            Address address = GsonUtils.fromJson(data.getStringExtra("address"), Address.class);
            if (adapter != null) {
                adapter.setAddress(address);
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/diary/HonorActivity","method:onActivityResult");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/HonorActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honor);
        scrollview = findViewById(R.id.scroll_view);
        titleLayout = findViewById(R.id.title_layout);
        titleBg = findViewById(R.id.title_bg);
        top = findViewById(R.id.top);
        badgeNum = findViewById(R.id.badge_num);
        prizeNum = findViewById(R.id.prize_num);
        hint = findViewById(R.id.hint);
        studyGrid = findViewById(R.id.study_grid);
        topicGrid = findViewById(R.id.topic_grid);
        listView = findViewById(R.id.prize_list);
        empty = findViewById(R.id.empty_view);
        name = findViewById(R.id.name);
        contentLayout = findViewById(R.id.content_layout);
        avatar = findViewById(R.id.img);
        ring = findViewById(R.id.ring);
        share = findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareHonorActivity.startInstanceActivity(HonorActivity.this);
            }
        });

        name.setText(UserRouterService.getUserName());

        // On API 23 and up the status bar becomes transparent. The title bar and the top header
        // are padded by its height, and the title background grows to status height plus
        // title_height (e.g. 24 + 48 = 72 px) so it covers both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarFullTransparent(true);
            titleLayout.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);

            top.setPadding(0,DeviceUtil.getStatusHeight(this),0,0);
            ViewGroup.LayoutParams layoutParams = titleBg.getLayoutParams();
            layoutParams.height = DeviceUtil.getStatusHeight(this) + getResources().getDimensionPixelOffset(R.dimen.title_height);
            titleBg.setLayoutParams(layoutParams);
        }

        scrollview.setOnScrollListener(new HoveringScrollview.OnCustomserScrollListener() {

            @Override
            public void onMyScroll(int scrollY) {
                // The title background fades in linearly over the first 48 dp of scroll: with 48
                // dp = 144 px, scrollY 72 gives alpha 0.5. It is fully clear at 0 and opaque past
                // 48 dp.
                int dip_48 = DeviceUtil.dp2px(HonorActivity.this,48f);
                //title背景
                if(Math.abs(scrollY)<=0){
                    titleBg.setAlpha(0f);
                }else if(Math.abs(scrollY)<dip_48){
                    titleBg.setAlpha((float) Math.abs(scrollY) / dip_48);
                }else{
                    titleBg.setAlpha(1f);
                }
                // Triggers once the visible bottom comes within 300 dp of the content height. With
                // content 5000 px, view 1800 px and 300 dp = 900 px, it fires at scrollY 2300 and
                // above.
                if (scrollY + scrollview.getHeight() >= contentLayout.getMeasuredHeight() - DeviceUtil.dp2px(HonorActivity.this,300)){
                    if (!isLoading && !isOver){
                        // The size check requires a full first page. pageNum is raised here,
                        // before the call, so getMoreHonor sends the next page's index.
                        if (honorInfoList != null && honorInfoList.size() >= 10){
                            pageNum++;
                            getMoreHonor();
                        }
                    }
                    MyLog.d("zch","滑到底了");
                }
            }
        });

        getGloryData();
        MonitorTime.end("com/sellatia/fakao/activity/diary/HonorActivity","method:onCreate");
    }

    /**
     * Dispatches on the clicked view's id: back closes the screen, and rule shows the rule text in
     * a web dialog titled "规则说明". The dialog is available only after data has loaded; before that
     * a toast asks the user to retry later.
     */
    public void onGloryClick(View view){
        LogSaveManager.getInstance().record(4,"/HonorActivity","method:onGloryClick");
        MonitorTime.start();
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.rule:
                if (allGlory != null){
                    DialogUtil.showWebHintDialog(this,"规则说明",allGlory.getHonorRule());
                }else {
                    MyApplication.getMyApplication().toast("等待数据加载，请稍后重试",0);
                }
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/diary/HonorActivity","method:onGloryClick");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4,"/HonorActivity","method:onResume");
        MonitorTime.start();
        super.onResume();
        // The avatar and its ring are reloaded on every resume, so a change made on another screen
        // shows on return.
        Glide.with(this).load(UserRouterService.getUserAvatar()).apply(GlideOption.getAvatarOpt()).into(avatar);
        Glide.with(this).load(UserRouterService.getUserBadgeAvatar()).into(ring);
        MonitorTime.end("com/sellatia/fakao/activity/diary/HonorActivity","method:onResume");
    }
}
