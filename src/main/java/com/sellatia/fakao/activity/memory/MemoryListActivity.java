/*
 * Shows a practice list screen in one of three modes picked by the defaultPosition extra: 0 lists
 * chapter categories, 1 lists papers, 2 lists memory-card categories. Modes 0 and 2 load a
 * category tree into memoryCategoryList, shown by Adapter in an ExpandableListView; mode 1 loads
 * papers into memoryPaperList, shown by PaperAdapter in a plain ListView. A tap calls getTest or
 * getPaperTest, which fetch questions and open MemoryTestActivity; a long press opens an
 * ExportDialog whose confirm button calls downloadPdf or downloadPaperPdf. Question-type filters
 * picked in bottom dialogs are stored in SharedPreferences and read again each time a request body
 * is built. The four Call fields hold the latest request of each kind, and onDestroy cancels all
 * of them.
 */
package com.sellatia.fakao.activity.memory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.dialog.BottomChooseMemoryModeDialog;
import com.sellatia.fakao.dialog.ExportDialog;
import com.sellatia.fakao.dialog.ToPDFHintDialog;
import com.sellatia.fakao.entry.MemoryCategory;
import com.sellatia.fakao.entry.MemoryPaperList;
import com.sellatia.fakao.impl.AppKv;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.BottomChooseCommonDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance serves a single mode for its whole life, because defaultPosition is set once in
 * onCreate and never changed, so every mode branch below takes the same path on each call.
 */
public class MemoryListActivity extends BaseActivity implements View.OnClickListener{
    String TAG="MemoryListActivity";
    TitleView titleView;
    ExpandableListView listView;
    ListView listViewPaper;

    View contentLayout;

    View guideView;
    View guideCategoryView;
    View guidePaperView;
    View guideChapterView;

    SparseBooleanArray sparseBooleanArray;
    EmptyView empty;
    Adapter adapter;
    CommonTabLayout tabLayout;

    /**
     * Mode selector read from the launching intent: 0 chapter practice, 1 papers, 2 memory cards;
     * any other value gets an empty title and falls through to the category request.
     */
    int defaultPosition=0;
    /**
     * Read from the "categoryId" extra with a default of 0.
     */
    int categoryId=0;

    BottomChooseMemoryModeDialog chooseDialog;
    BottomChooseCommonDialog chooseCommonDialog;

    View memoryModeLayout;
    TextView memoryModeTv;
    View memoryTypeLayout;
    TextView memoryTypeTv;

    PaperAdapter paperAdapter;
    /**
     * Backing list of PaperAdapter; it is created once in onCreate and then only cleared and
     * refilled, so the adapter keeps seeing the same instance.
     */
    private List<MemoryPaperList> memoryPaperList;
    /**
     * Lets only the first non-empty category load auto-expand group 0; later reloads keep whatever
     * the user expanded or collapsed.
     */
    boolean firstEnter=true;
    /**
     * Static, so it outlives this instance and can be read without a reference to it; a group-row
     * tap sets it to true before getTest, a child-row tap sets it to false.
     */
    public static boolean groupEnter;

    /**
     * Registered with LocalBroadcastManager for ACTION_MEMORY_DEGREE_CHANGE at the end of onCreate
     * and unregistered in onDestroy, so it only receives while this activity exists.
     */
    private BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(Constant.ACTION_MEMORY_DEGREE_CHANGE.equals(intent.getAction())&&memoryPaperList!=null&& !isFinishing()){
            }
        }
    };

    /**
     * Packs both values as int extras, which onCreate reads back with 0 as the default, so a
     * caller that omits an extra gets chapter practice with category 0.
     */
    public static void startInstanceActivity(Context activity, int categoryId,int defaultPosition){
        // Most methods of this class start with the same record call and MonitorTime.start and end
        // with MonitorTime.end and the method path; getPagerList also calls end on its early
        // return so each start is matched.
        LogSaveManager.getInstance().record(4,"/MemoryListActivity","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(activity, MemoryListActivity.class);
        intent.putExtra("categoryId",categoryId);
        intent.putExtra("defaultPosition",defaultPosition);
        activity.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryListActivity","method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/MemoryListActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_list);
        // Both extras must be read before any view setup, because the title, the right-hand
        // controls, the tab choice and the first request all branch on defaultPosition.
        categoryId=getIntent().getIntExtra("categoryId",0);
        defaultPosition=getIntent().getIntExtra("defaultPosition",0);

        titleView=findViewById(R.id.title_view);
        listView=findViewById(R.id.list_view);
        listViewPaper=findViewById(R.id.list_view_paper);

        contentLayout=findViewById(R.id.content_layout);
        guideView=findViewById(R.id.guide_view);
        guideCategoryView = findViewById(R.id.guide_category_view);
        guidePaperView=findViewById(R.id.guide_paper_view);
        guideChapterView=findViewById(R.id.guide_chapter_view);


        empty=findViewById(R.id.empty_view);
        memoryModeLayout=findViewById(R.id.memory_mode_layout);
        memoryModeTv=findViewById(R.id.memory_mode_tv);
        memoryTypeLayout=findViewById(R.id.memory_type_layout);
        memoryTypeTv=findViewById(R.id.memory_type_tv);

        tabLayout=findViewById(R.id.tab_layout);
        // The tab bar is never shown, but generateTab still fills it and uses it to switch between
        // the two lists in mode 1.
        tabLayout.setVisibility(View.GONE);

        // The stored filter is an index into this list, so the labels must stay in this order:
        // index 0 means every type, and any index above 0 is sent to the server as index + 3, e.g.
        // "仅填空题" at index 2 becomes topic type 5.
        List<String> typeList = new ArrayList<>();
        typeList.add("全部题型");
        typeList.add("仅判断题");
        typeList.add("仅填空题");
        // The fourth label only exists for app type 2; any stored index is used to look up a label
        // here, so it has to be within the list size.
        if(Config.getCurrentAppType() == 2){
            typeList.add("仅简答题");
        }

        // Chapter mode puts the current type filter in the title's right text with a down arrow
        // and opens the type picker when it is tapped.
        if(defaultPosition==0){
            titleView.setTitle("章节练习");
            titleView.rightText1.setText(typeList.get(SharedPreferencesUtil.getMemoryMode(this,"memory_practice_type")));
            titleView.rightText1.setVisibility(View.VISIBLE);
            titleView.rightText1.setTextSize(14);
            titleView.rightText1.setTextColor(getResources().getColor(R.color.dn_dark111_d80));
            Drawable drawable= getResources().getDrawable(R.drawable.dn_arrow_down);
            // setCompoundDrawables needs explicit bounds, so the drawable is sized to its minimum
            // width and height before it is attached.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleView.rightText1.setCompoundDrawables(null,null,drawable,null);
            titleView.rightText1.setCompoundDrawablePadding(5);
            titleView.rightText1.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The preference is read again at click time so the picker preselects the last
                    // saved choice, not the one from onCreate.
                    int position = SharedPreferencesUtil.getMemoryMode(MemoryListActivity.this,"memory_practice_type");
                    openChooseCommonDialog(typeList,position);
                }
            });
        }else if(defaultPosition==1){
            titleView.setTitle("专项练习");
        }else if(defaultPosition==2){
            titleView.setTitle("记忆卡");

            titleView.rightText1.setVisibility(View.VISIBLE);
            titleView.rightText1.setText("帮助");
            titleView.rightText1.setTextSize(14);
            titleView.rightText1.setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
            titleView.rightText1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showHelpDialog();
                }
            });

            // The label depends on the boolean stored under "memory_mode_position";
            // openChooseDialog can change the label later without touching the stored flag.
            if(SharedPreferencesUtil.getIsFirst(this,"memory_mode_position")){
                //背题模式
                memoryModeTv.setText("背题模式");
            } else {
                //做题模式
                memoryModeTv.setText("做题模式");
            }
            memoryModeLayout.setVisibility(View.VISIBLE);
            memoryModeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openChooseDialog();
                }
            });
            memoryTypeLayout.setVisibility(View.VISIBLE);
            // The type filter for memory cards is kept apart from chapter practice, under
            // "memory_type", so each mode has its own saved choice.
            memoryTypeTv.setText(typeList.get(SharedPreferencesUtil.getMemoryMode(this,"memory_type")));
            memoryTypeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time for the same reason as the title picker.
                    int position = SharedPreferencesUtil.getMemoryMode(MemoryListActivity.this,"memory_type");
                    openChooseCommonDialog(typeList,position);
                }
            });
        }else{
            titleView.setTitle("");
        }

        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
        // Back icon taps go through onBackPressed so they take the same path as the hardware back
        // key.
        titleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        sparseBooleanArray= new SparseBooleanArray();

        adapter=new Adapter();

        listView.setAdapter(adapter);
        // Transparent ColorDrawable dividers remove the list's separator lines, and the built-in
        // group indicator is turned off because each group row draws its own arrow in
        // GroupHolder.indicator.
        listView.setChildDivider(new ColorDrawable(0));
        listView.setDivider(new ColorDrawable(0));
        listView.setGroupIndicator(null);
        // Hidden before generateTab, which shows it again only in mode 1.
        listViewPaper.setVisibility(View.GONE);
        // generateTab runs before memoryPaperList is created, so in mode 1 the refreshEmpty it
        // triggers finds the list null and hides the empty view until the paper response comes
        // back.
        generateTab();

        memoryPaperList = new ArrayList<>();
        paperAdapter = new PaperAdapter();
        listViewPaper.setAdapter(paperAdapter);
        // Mode 1 loads only papers; every other mode loads the category tree, which is also the
        // list that is visible then.
        if(defaultPosition==1){
            getPagerList();
        }else{
            getData();
        }
        // Retry from the empty view always reloads categories, and also papers when the app type
        // is 2.
        empty.setListener(new EmptyView.OnRefreshClickListener() {
            @Override
            public void onClick() {
                getData();
                if(Config.getCurrentAppType() ==2){
                    getPagerList();
                }
            }
        });

        // With a fully transparent status bar the content would sit under it, so both the content
        // and the guide overlay are padded down by the status bar height.
        setStatusBarFullTransparent(SharedPreferencesUtil.isNightMode(this));

        contentLayout.setPadding(0, DeviceUtil.getStatusHeight(this),0,0);
        guideView.setPadding(0, DeviceUtil.getStatusHeight(this),0,0);

        IntentFilter filter=new IntentFilter();
        filter.addAction(Constant.ACTION_MEMORY_DEGREE_CHANGE);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,filter);
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryListActivity","method:onCreate");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4,"/MemoryListActivity","method:onResume");
        MonitorTime.start();
        // isFirst is true only until the first onResume, which skips a second load right after
        // onCreate; on later resumes, e.g. coming back from MemoryTestActivity, the visible list
        // is reloaded so progress counts are current.
        if(!isFirst){
            if(listViewPaper.getVisibility()== View.VISIBLE){
                getPagerList();
            }else{
                getData();
            }

        }
        isFirst=false;
        super.onResume();
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryListActivity","method:onResume");
    }

    private void generateTab(){
        LogSaveManager.getInstance().record(4,"/MemoryListActivity","method:generateTab");
        MonitorTime.start();
        // Three fixed titles with no icons (0 for both icon ids); the list always holds three
        // entries, so the size check below always passes.
        final String[] _title = {"练习", "试卷","记忆卡"};

        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            final int finalI = i;
            tabEntities.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return _title[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }

        if(tabEntities.size()>0){
            tabLayout.setTabData(tabEntities);
            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    // Tab 0 shows the category list and every other tab shows the paper list;
                    // refreshEmpty then checks the list that matches the mode, not the tab.
                    if(position==0){
                        listView.setVisibility(View.VISIBLE);
                        listViewPaper.setVisibility(View.GONE);
                    }else{
                        listView.setVisibility(View.GONE);
                        listViewPaper.setVisibility(View.VISIBLE);
                    }
                    refreshEmpty();
                }

                @Override
                public void onTabReselect(int position) {

                }
            });

            // Only mode 1 preselects a tab; index 1 is within the three tabs, and the list swap is
            // done here by hand as well.
            if(defaultPosition==1&&defaultPosition<tabLayout.getTabCount()){
                tabLayout.setCurrentTab(defaultPosition);
                listView.setVisibility(View.GONE);
                listViewPaper.setVisibility(View.VISIBLE);
                refreshEmpty();
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryListActivity","method:generateTab");
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4,"/MemoryListActivity","method:onBackPressed");
        MonitorTime.start();

        super.onBackPressed();
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryListActivity","method:onBackPressed");
    }

    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4,"/MemoryListActivity","method:onClick");
        MonitorTime.start();
        v.getId();
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryListActivity","method:onClick");
    }

    /**
     * Maps a slot index from 0 to 6 and a lit flag to a drawable, e.g. slot 2 lit gives
     * dn_dragon_3 and slot 2 unlit gives dn_dragon_nor_3; any other index returns 0, which gives
     * the ImageView no image.
     */
    private int getDragonBall(int position,boolean hasDot){
        LogSaveManager.getInstance().record(4,"/MemoryListActivity","method:getDragonBall");
        MonitorTime.start();
        int resId=0;
        switch (position){
            case 0:
                if(hasDot){
                    resId=R.drawable.dn_dragon_1;
                }else{
                    resId=R.drawable.dn_dragon_nor_1;
                }
                break;
            case 1:
                if(hasDot){
                    resId=R.drawable.dn_dragon_2;
                }else{
                    resId=R.drawable.dn_dragon_nor_2;
                }
                break;
            case 2:
                if(hasDot){
                    resId=R.drawable.dn_dragon_3;
                }else{
                    resId=R.drawable.dn_dragon_nor_3;
                }
                break;
            case 3:
                if(hasDot){
                    resId=R.drawable.dn_dragon_4;
                }else{
                    resId=R.drawable.dn_dragon_nor_4;
                }
                break;
            case 4:
                if(hasDot){
                    resId=R.drawable.dn_dragon_5;
                }else{
                    resId=R.drawable.dn_dragon_nor_5;
                }
                break;
            case 5:
                if(hasDot){
                    resId=R.drawable.dn_dragon_6;
                }else{
                    resId=R.drawable.dn_dragon_nor_6;
                }
                break;
            case 6:
                if(hasDot){
                    resId=R.drawable.dn_dragon_7;
                }else{
                    resId=R.drawable.dn_dragon_nor_7;
                }
                break;
        }
        return resId;
    }

    private void setStatusLayout(float rate, ImageView[] array){
        LogSaveManager.getInstance().record(4,"/MemoryListActivity","method:setStatusLayout");
        MonitorTime.start();
        // The number of lit slots is the rate scaled to seven and floored: a rate of 0.5 gives
        // 3.5, so slots 0 to 2 are lit and 3 to 6 are not; a rate of 1.0 lights all seven, and a
        // rate below 1/7 lights none.
        int status_num = (int) Math.floor(rate * 7);
        for (int i = 0; i < array.length; i++) {
            if (i < status_num) {
                array[i].setImageResource(getDragonBall(i,true));
            } else {
                array[i].setImageResource(getDragonBall(i,false));
            }
            // Every slot is made visible again because a recycled child row may hold views that
            // were hidden before.
            array[i].setVisibility(View.VISIBLE);
        }
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryListActivity","method:setStatusLayout");
    }

    private void refreshEmpty(){
        LogSaveManager.getInstance().record(4,"/MemoryListActivity","method:refreshEmpty");
        MonitorTime.start();
        // Category modes decide by the adapter's group count and the paper mode by the paper list
        // size; a null adapter or list counts as not empty and hides the empty view.
        if(defaultPosition==0||defaultPosition==2){
            if(adapter != null && adapter.getGroupCount() == 0){
                empty.setVisibility(View.VISIBLE);
            }else{
                empty.setVisibility(View.GONE);
            }
        }else{
            if(memoryPaperList != null && memoryPaperList.size()==0){
                empty.setVisibility(View.VISIBLE);
            }else{
                empty.setVisibility(View.GONE);
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryListActivity","method:refreshEmpty");
    }

    /**
     * Backing list of Adapter, cleared and refilled in place by getData so the adapter never has
     * to be rebound.
     */
    List<MemoryCategory> memoryCategoryList = new ArrayList<>();

    Call<BaseResponse> getListCall;
    public void getData(){
        LogSaveManager.getInstance().record(4,"/MemoryListActivity","method:getData");
        MonitorTime.start();
        addLoading();
        // Cancelling the earlier call stops an older response from overwriting a newer filter's
        // result; a cancelled call ends in onFailure, which returns without a toast once the
        // loading view is removed.
        if(getListCall != null){
            getListCall.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        // The body always carries the user id; a non-zero stored filter adds a one-element
        // topicTypes list, e.g. stored index 1 sends [4], and index 0 leaves the key out so the
        // server gets no type filter.
        jsonObject.put("ruserId",UserRouterService.getUserId());
        List<Integer> questionTypeList= new ArrayList<>();
        if(defaultPosition==0){
            int questionType = SharedPreferencesUtil.getMemoryMode(MemoryListActivity.this,"memory_practice_type") ;
            if(questionType>0){
                questionTypeList.add(questionType+3);
                jsonObject.put("topicTypes",questionTypeList);
            }
        }else if(defaultPosition==2){
            int questionType = SharedPreferencesUtil.getMemoryMode(MemoryListActivity.this,"memory_type") ;
            if(questionType>0){
                questionTypeList.add(questionType+3);
                jsonObject.put("topicTypes",questionTypeList);
            }
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        // The second argument is an empty string in chapter mode and "sign" in every other mode.
        getListCall = RestClient.getNewStudyApi().memoryCategoryProgress(requestBody,defaultPosition==0?"":"sign");
        getListCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The loading view is removed only while the activity is alive, but the rest of
                // the callback still runs and updates the list and adapter.
                if(!isDestroyed() && !isFinishing()){
                    removeLoading();
                }

                empty.setEmpty();
                if(response.isSuccessful()){
                    BaseResponse baseResponse = response.body();
                    if(baseResponse!=null){
                        // A non-zero business code is passed to ResponseDeal, and the list is
                        // emptied and the empty view shown, so stale categories do not stay under
                        // a failed filter.
                        if(baseResponse.getCode()!=0){
                            ResponseDeal.dealResponse(baseResponse);

                            memoryCategoryList.clear();
                            adapter.notifyDataSetChanged();
                            refreshEmpty();
                            return;
                        }
                        memoryCategoryList.clear();
                        // A null or empty parse result leaves the list cleared; only a non-empty
                        // result hides the empty view here.
                        List<MemoryCategory> memoryCategoryChildList = JSONObject.parseArray(baseResponse.getData(), MemoryCategory.class);
                        if(memoryCategoryChildList != null && memoryCategoryChildList.size() > 0){
                            empty.setVisibility(View.GONE);
                            memoryCategoryList.addAll(memoryCategoryChildList);
                        }

                        adapter.notifyDataSetChanged();

                        if(firstEnter &&memoryCategoryList.size()>0){
                            listView.expandGroup(0);
                            firstEnter=false;
                        }
                    }
                }else{
                    // On an HTTP error status the list and adapter are left as they were.
                    ResponseDeal.dealHttpResponse("getData",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(!isDestroyed() && !isFinishing()){
                    removeLoading();
                }
                // Cancelled calls come from getData or onDestroy starting over, so they give the
                // user no network-failure toast.
                if(call.isCanceled()){
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryListActivity","method:getData");
    }

    Call<BaseResponse> getPaperList;
    private void getPagerList(){
        LogSaveManager.getInstance().record(4,"/MemoryListActivity","method:getPagerList");
        MonitorTime.start();
        // Without a login no request is made and the list keeps its current contents.
        if(!MyApplication.getMyApplication().checkIsLogin()){
            MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryListActivity","method:getPagerList");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // Unlike the other requests, a previous paper call is not cancelled; the field only keeps
        // the latest call so onDestroy can cancel it.
        getPaperList = RestClient.getGameApi().getMemoryPaper2(requestBody);
        // Cleared before the response arrives, and the adapter is notified now and again in the callback.
        // Any redraw in between reads the emptied list, which is why getView checks the position
        // bound.
        memoryPaperList.clear();
        paperAdapter.notifyDataSetChanged();

        getPaperList.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The view field is set in onCreate, so this check passes once onCreate has run.
                if(listViewPaper!=null){
                    empty.setEmpty();
                }
                if(response.isSuccessful()){
                    BaseResponse baseResponse = response.body();
                    if(baseResponse!=null){
                        // On a non-zero code the list stays cleared from before the request, so
                        // refreshEmpty shows the empty view.
                        if(baseResponse.getCode()!=0){
                            ResponseDeal.dealResponse(baseResponse);
                            refreshEmpty();
                            return;
                        }
                        MyLog.d(TAG,"response = "+ JSON.toJSONString(baseResponse));
                        // An empty data string is not parsed, which leaves the list empty; a
                        // non-empty one is appended to the list cleared before the call.
                        if(!TextUtils.isEmpty(baseResponse.getData())){
                            List<MemoryPaperList> memoryPaperLists = JSON.parseArray(baseResponse.getData(),MemoryPaperList.class);
                            if(memoryPaperLists!=null&&memoryPaperLists.size()>0){
                                memoryPaperList.addAll(memoryPaperLists);
                            }
                        }

                    }else{
                        MyLog.d(TAG,"getMemoryList result == null");
                    }
                }else{
                    ResponseDeal.dealHttpResponse("getMemoryList",response.code());
                }
                // The adapter is notified on every onResponse path that reaches here, including
                // HTTP errors and null bodies, because the list was already cleared before the
                // request.
                paperAdapter.notifyDataSetChanged();

                memoryPaperList.size();
                refreshEmpty();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // The empty view is updated before the cancellation check, so even a cancelled
                // call leaves it matching the cleared list.
                if(listViewPaper!=null){
                    empty.setEmpty();
                    refreshEmpty();
                }
                if(call.isCanceled()){
                    return;
                }
                MyLog.e(TAG,"getMemoryList onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryListActivity","method:getPagerList");
    }

    /**
     * Shared by downloadPaperPdf and downloadPdf, so starting either export cancels a pending
     * export of the other kind.
     */
    Call<BaseResponse> downloadMemoryPdf;
    ExportDialog exportDialog;

    /**
     * Without a login only the login dialog is shown; otherwise the paper's name and id are sent
     * to the PDF endpoint and the returned data string goes to ToPDFHintDialog.
     */
    public void downloadPaperPdf(final MemoryPaperList paperList, int resolve){
        LogSaveManager.getInstance().record(4,"/MemoryListActivity","method:downloadPaperPdf");
        MonitorTime.start();
        if(!MyApplication.getMyApplication().checkIsLogin()){
            DialogUtil.showNoLoginDialog(this);
        }else{
            addLoading();

            if(downloadMemoryPdf != null){
                downloadMemoryPdf.cancel();
            }
            // The resolution choice is inverted before sending: resolve 1 is sent as 2, and
            // resolve 0 as 3.
            downloadMemoryPdf = RestClient.getFileApi().paperToPdf(paperList.getName(),paperList.getPaperId(),3-resolve,2);
            downloadMemoryPdf.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if(!isDestroyed() && !isFinishing()){
                        removeLoading();
                    }
                    MyLog.d(TAG,"Status Code = "+response.code());
                    if(response.isSuccessful()){
                        BaseResponse baseResponse = response.body();
                        if(baseResponse!=null){
                            // A non-zero code is handed to ResponseDeal and no dialog opens; the
                            // loading view was already removed above.
                            if(baseResponse.getCode()!=0){
                                ResponseDeal.dealResponse(baseResponse);
                                return;
                            }

                            MyLog.d(TAG,"response = "+ JSON.toJSONString(baseResponse));
                            String responseString = baseResponse.getData();

                            // The data string and the paper are passed together so the hint dialog
                            // can work with the PDF result for that paper.
                            new ToPDFHintDialog(MemoryListActivity.this,responseString,paperList).show();
                        }else{
                            MyLog.d(TAG,"downloadMemoryPdf result == null");
                        }
                    }else{
                        ResponseDeal.dealHttpResponse("downloadMemoryPdf",response.code());
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    if(!isDestroyed() && !isFinishing()){
                        removeLoading();
                    }
                    if(call.isCanceled()){
                        return;
                    }
                    MyLog.e(TAG,"downloadMemoryPdf onFailure");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            });
        }
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryListActivity","method:downloadPaperPdf");
    }

    /**
     * show_desc and resolve come from the ExportDialog and are passed through unchanged, unlike
     * the inverted resolve in downloadPaperPdf.
     */
    public void downloadPdf(final MemoryCategory category, int show_desc, int resolve){
        LogSaveManager.getInstance().record(4,"/MemoryListActivity","method:downloadPdf");
        MonitorTime.start();
        if(!MyApplication.getMyApplication().checkIsLogin()){
            DialogUtil.showNoLoginDialog(this);
        }else{
            addLoading();
            // The user id goes in as a separate argument here, not in the JSON body as in getData.
            Integer ruserId = UserRouterService.getUserId();

            if(downloadMemoryPdf != null){
                downloadMemoryPdf.cancel();
            }

            // The body holds only the optional topicTypes filter, built from the same preference
            // key as getData for this mode, so an export matches what the list shows.
            JSONObject jsonObject = new JSONObject();
            List<Integer> questionTypeList= new ArrayList<>();
            if(defaultPosition==0){
                int questionType = SharedPreferencesUtil.getMemoryMode(MemoryListActivity.this,"memory_practice_type") ;
                if(questionType>0){
                    questionTypeList.add(questionType+3);
                    jsonObject.put("topicTypes",questionTypeList);
                }
            }else if(defaultPosition==2){
                int questionType = SharedPreferencesUtil.getMemoryMode(MemoryListActivity.this,"memory_type") ;
                if(questionType>0){
                    questionTypeList.add(questionType+3);
                    jsonObject.put("topicTypes",questionTypeList);
                }
            }

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

            // The category title, user id and category id go as separate arguments alongside the
            // body.
            downloadMemoryPdf = RestClient.getFileApi().memoryToPdf(requestBody,category.getContent(),
                    ruserId,category.getCategoryId(), show_desc,resolve);
            downloadMemoryPdf.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if(!isDestroyed() && !isFinishing()){
                        removeLoading();
                    }
                    MyLog.d(TAG,"Status Code = "+response.code());
                    if(response.isSuccessful()){
                        BaseResponse baseResponse = response.body();
                        if(baseResponse!=null){
                            if(baseResponse.getCode()!=0){
                                ResponseDeal.dealResponse(baseResponse);
                                return;
                            }

                            MyLog.d(TAG,"response = "+ JSON.toJSONString(baseResponse));
                            String responseString = baseResponse.getData();

                            // Gets the category, not a paper, so the hint dialog has the chapter
                            // it was exported from.
                            new ToPDFHintDialog(MemoryListActivity.this,responseString,category).show();
                        }else{
                            MyLog.d(TAG,"downloadMemoryPdf result == null");
                        }
                    }else{
                        ResponseDeal.dealHttpResponse("downloadMemoryPdf",response.code());
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    if(!isDestroyed() && !isFinishing()){
                        removeLoading();
                    }
                    if(call.isCanceled()){
                        return;
                    }
                    MyLog.e(TAG,"downloadMemoryPdf onFailure");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            });
        }

        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryListActivity","method:downloadPdf");
    }

    Call<BaseResponse> getTestCall;
    /**
     * The parameter hides the field of the same name, so inside this method memoryPaperList is the
     * single tapped paper, not the adapter's list.
     */
    public void getPaperTest(MemoryPaperList memoryPaperList){
        LogSaveManager.getInstance().record(4,"/MemoryListActivity","method:getPaperTest");
        MonitorTime.start();
        if(!MyApplication.getMyApplication().checkIsLogin()){
            DialogUtil.showNoLoginDialog(this);
        }else if(memoryPaperList ==null){
            // A null paper shows a short toast ("试卷异常") and sends nothing.
            MyApplication.getMyApplication().toast("试卷异常",Toast.LENGTH_SHORT);
        }else{
            addLoading();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ruserId", UserRouterService.getUserId());
            // The paper request always asks for page 1 with 20 items.
            jsonObject.put("pageNum", 1);
            jsonObject.put("pageSize", 20);

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

            // getTestCall is shared with getTest, so starting a paper test cancels a pending
            // category test and the other way round.
            if(getTestCall != null){
                getTestCall.cancel();
            }

            getTestCall = RestClient.getNewStudyApi().getMemoryTest5(requestBody,memoryPaperList.getPaperId());
            getTestCall.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if(!isDestroyed() && !isFinishing()){
                        removeLoading();
                    }
                    MyLog.d(TAG,"Status Code = "+response.code());
                    if(response.isSuccessful()){
                        BaseResponse baseResponse = response.body();
                        if(baseResponse!=null){
                            if(baseResponse.getCode()!=0){
                                ResponseDeal.dealResponse(baseResponse);
                                return;
                            }
                            if(!TextUtils.isEmpty(baseResponse.getData())){
                                // Practice resumes at the completed count, and restarts at 0 when
                                // all questions are done: 7 of 20 starts at 7, 20 of 20 starts at
                                // 0.
                                int curNum=memoryPaperList.getProgressNum().getCompleteNum();
                                if(curNum==memoryPaperList.getProgressNum().getTotalNum()){
                                    curNum=0;
                                }
                                // The raw question JSON, the practice type, the paper id, the
                                // start index and the total are all passed to MemoryTestActivity.
                                MemoryTestActivity.startInstanceActivity(MemoryListActivity.this, baseResponse.getData(),
                                        MemoryTestActivity.typePaperPractice,memoryPaperList.getPaperId(),curNum,
                                        memoryPaperList.getProgressNum().getTotalNum());
                            }
                        }else{
                            MyLog.d(TAG,"getMemoryTest result == null");
                        }
                    }else{
                        ResponseDeal.dealHttpResponse("getMemoryTest",response.code());
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    if(!isDestroyed() && !isFinishing()){
                        removeLoading();
                    }
                    if(call.isCanceled()){
                        return;
                    }
                    MyLog.e(TAG,"getMemoryTest onFailure");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            });
        }
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryListActivity","method:getPaperTest");
    }

    /**
     * Declared here but read by onResume to skip the reload on the very first resume.
     */
    boolean isFirst=true;
    /**
     * Builds the same topicTypes filter as getData for the mode and picks the endpoint by mode;
     * memory-card mode also asks for page 1 of 20.
     */
    public void getTest(final MemoryCategory category){
        LogSaveManager.getInstance().record(4,"/MemoryListActivity","method:getTest");
        MonitorTime.start();
        if(!MyApplication.getMyApplication().checkIsLogin()){
            DialogUtil.showNoLoginDialog(this);
        }else{
            addLoading();

            if(getTestCall != null){
                getTestCall.cancel();
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ruserId", UserRouterService.getUserId());

            if(defaultPosition==2){
                jsonObject.put("pageNum", 1);
                jsonObject.put("pageSize", 20);
            }

            List<Integer> questionTypeList= new ArrayList<>();
            if(defaultPosition==0){
                int questionType = SharedPreferencesUtil.getMemoryMode(MemoryListActivity.this,"memory_practice_type") ;
                if(questionType>0){
                    questionTypeList.add(questionType+3);
                    jsonObject.put("topicTypes",questionTypeList);
                }
            }else if(defaultPosition==2){
                int questionType = SharedPreferencesUtil.getMemoryMode(MemoryListActivity.this,"memory_type") ;
                if(questionType>0){
                    questionTypeList.add(questionType+3);
                    jsonObject.put("topicTypes",questionTypeList);
                }
            }

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            if(defaultPosition==0){
                // Chapter mode calls getMemoryTest2 with 20 as its third argument; memory-card
                // mode calls getMemoryTest4 with 0 there.
                getTestCall = RestClient.getNewStudyApi().getMemoryTest2(requestBody,category.getCategoryId(),20);
            }else if(defaultPosition==2){
                getTestCall = RestClient.getNewStudyApi().getMemoryTest4(requestBody,category.getCategoryId(),0);
            }

            getTestCall.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if(!isDestroyed() && !isFinishing()){
                        removeLoading();
                    }
                    MyLog.d(TAG,"Status Code = "+response.code());
                    if(response.isSuccessful()){
                        BaseResponse baseResponse = response.body();
                        if(baseResponse!=null){
                            if(baseResponse.getCode()!=0){
                                ResponseDeal.dealResponse(baseResponse);
                                return;
                            }
                            String questionJson = baseResponse.getData();
                            if(!TextUtils.isEmpty(questionJson)){
                                // Chapter mode opens category practice and every other mode memory
                                // practice, always from index 0, with the total taken from the
                                // category's progress.
                                MemoryTestActivity.startInstanceActivity(MemoryListActivity.this, questionJson,
                                        defaultPosition==0?MemoryTestActivity.typeCategoryPractice:MemoryTestActivity.typeMemoryPractice
                                        , category.getCategoryId(),0,
                                        category.getProgressNum().getTotalNum());
                            }

                        }
                    }else{
                        ResponseDeal.dealHttpResponse("getMemoryTest",response.code());
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    if(!isDestroyed() && !isFinishing()){
                        removeLoading();
                    }
                    if(call.isCanceled()){
                        return;
                    }
                    MyLog.e(TAG,"getMemoryTest onFailure");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            });
        }

        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryListActivity","method:getTest");

    }

    /**
     * Groups are the top-level categories in memoryCategoryList and children come from each one's
     * child list; groups and children return their own positions as object and id.
     */
    class Adapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return memoryCategoryList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Assumes every group has a non-null child list.
            return memoryCategoryList.get(groupPosition).getChildList().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupPosition;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are positions, so they stay stable only as long as the list is not reordered
            // between reloads.
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder groupHolder;
            // Recycled rows carry their GroupHolder in the view tag, so findViewById runs once per
            // inflated row.
            if (convertView != null) {
                groupHolder = (GroupHolder) convertView.getTag();
            } else {
                convertView = View.inflate(MemoryListActivity.this, R.layout.dn_error_group_layout, null);
                groupHolder = new GroupHolder();
                groupHolder.content = convertView.findViewById(R.id.content);
                groupHolder.groupTitle = convertView.findViewById(R.id.group_title);
                groupHolder.topicNum = convertView.findViewById(R.id.topic_num);
                groupHolder.indicator = convertView.findViewById(R.id.indicator);
                groupHolder.curCategory = convertView.findViewById(R.id.cur_category_tv);

                convertView.setTag(groupHolder);
            }

            final MemoryCategory category = memoryCategoryList.get(groupPosition);

            String title = category.getContent();
            groupHolder.groupTitle.setText(title);

            Drawable placeholder = getResources().getDrawable(R.drawable.placeholder_drawable);
            RequestOptions options = RequestOptions.placeholderOf(placeholder).error(placeholder);

            // Chapter mode shows done/total, e.g. 3 of 10 gives "3/10题", and marks the row whose
            // id matches the category stored in AppKv; other modes show only the total, e.g.
            // "10张".
            if(defaultPosition==0){
                groupHolder.topicNum.setText(String.format("%s/%s题",category.getProgressNum().getCompleteNum(),category.getProgressNum().getTotalNum()));
                if(AppKv.getMemoryCategoryId() == category.getCategoryId()){
                    groupHolder.curCategory.setVisibility(View.VISIBLE);
                }else{
                    groupHolder.curCategory.setVisibility(View.GONE);
                }
            }else{
                groupHolder.topicNum.setText(String.format("%s张",category.getProgressNum().getTotalNum()));
            }

            // isExpanded is captured at bind time; the list redraws the group after each expand or
            // collapse, so the listeners below toggle from the current state.
            if (isExpanded) {
                groupHolder.indicator.setImageResource(R.drawable.tree_group_arrow_up);
            } else {
                groupHolder.indicator.setImageResource(R.drawable.tree_group_arrow_down);
            }

            // In chapter mode the row tap toggles expansion; in other modes it starts a test for
            // the whole group, checking the position again because the list can be reloaded
            // between binding and tap.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(defaultPosition==0){
                        if(isExpanded){
                            listView.collapseGroup(groupPosition);
                        }else{
                            listView.expandGroup(groupPosition);
                        }
                    }else{
                        groupEnter=true;
                        if (groupPosition < memoryCategoryList.size()) {
                            getTest(memoryCategoryList.get(groupPosition));
                        }
                    }
                }
            });

            // The arrow toggles expansion in every mode, so non-chapter groups can still be opened
            // even though a row tap starts a test.
            groupHolder.indicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isExpanded){
                        listView.collapseGroup(groupPosition);
                    }else{
                        listView.expandGroup(groupPosition);
                    }
                }
            });
            // Only non-chapter modes export whole groups; because the mode is fixed per instance,
            // recycled rows never keep a long-press listener from another mode.
            if(defaultPosition!=0){
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        exportDialog = new ExportDialog(MemoryListActivity.this,1, category.getContent(), 0, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog field is read inside the click so the values come
                                // from the dialog that is showing.
                                downloadPdf(category, exportDialog.get_collection(),exportDialog.get_resolve());
                                exportDialog.dismiss();
                            }
                        });
                        exportDialog.show();
                        return true;
                    }
                });
            }


            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder childHolder;
            if (convertView != null) {
                childHolder = (ChildHolder) convertView.getTag();
            } else {
                convertView = View.inflate(MemoryListActivity.this, R.layout.dn_error_child_layout, null);
                childHolder = new ChildHolder();
                childHolder.content = convertView.findViewById(R.id.content);
                childHolder.statusLayout = convertView.findViewById(R.id.degree_layout);
                childHolder.categoryName = convertView.findViewById(R.id.category_name);
                childHolder.topicNum = convertView.findViewById(R.id.topic_num);
                childHolder.degreeText = convertView.findViewById(R.id.degree_text);

                // Seven slots, matching the seven cases of getDragonBall and the seven steps
                // setStatusLayout counts in.
                childHolder.statusArray = new ImageView[7];
                childHolder.statusArray[0] = convertView.findViewById(R.id.degree1);
                childHolder.statusArray[1] = convertView.findViewById(R.id.degree2);
                childHolder.statusArray[2] = convertView.findViewById(R.id.degree3);
                childHolder.statusArray[3] = convertView.findViewById(R.id.degree4);
                childHolder.statusArray[4] = convertView.findViewById(R.id.degree5);
                childHolder.statusArray[5] = convertView.findViewById(R.id.degree6);
                childHolder.statusArray[6] = convertView.findViewById(R.id.degree7);

                // The degree text is hidden once at inflation and nothing here shows it again, so
                // recycled rows keep it hidden.
                childHolder.degreeText.setVisibility(View.GONE);

                convertView.setTag(childHolder);
            }

            // A child without progress data shows no count and no status row.
            final MemoryCategory category = memoryCategoryList.get(groupPosition).getChildList().get(childPosition);

            childHolder.categoryName.setText(category.getContent());

            // Chapter mode shows done/total, other modes show the total count.
            if(category.getProgressNum()==null){
                childHolder.topicNum.setText("");
            }else if(defaultPosition==0){
                childHolder.topicNum.setText(String.format("%s/%s题",category.getProgressNum().getCompleteNum(),category.getProgressNum().getTotalNum()));
            }else{
                childHolder.topicNum.setText(String.format("%s张",category.getProgressNum().getTotalNum()));
            }

            // The status row is drawn only in chapter mode and only when progress data exists.
            if (category.getProgressNum()==null||defaultPosition!=0) {
                childHolder.statusLayout.setVisibility(View.GONE);
            } else {

                childHolder.statusLayout.setVisibility(View.VISIBLE);
                setStatusLayout((float) category.getProgressNum().getRate(), childHolder.statusArray);
            }

            // A child tap always starts a test for that child, in every mode, after marking the
            // entry as not from a group.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    groupEnter=false;
                    getTest(category);
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The dialog type is 2 for chapter children and 1 elsewhere; confirm exports
                    // this child through downloadPdf.
                    exportDialog = new ExportDialog(MemoryListActivity.this,defaultPosition==0?2:1, category.getContent(), 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            downloadPdf(category, exportDialog.get_collection(),exportDialog.get_resolve());
                            exportDialog.dismiss();
                        }
                    });
                    exportDialog.show();
                    return true;
                }
            });

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are not selectable in the list itself; taps are handled by the row
            // listeners set in getChildView.
            return false;
        }
    }

    /**
     * Items are read from memoryPaperList by position, so getItem and getItemId are placeholders
     * that no code here uses.
     */
    class PaperAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return memoryPaperList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PaperHolder paperHolder;
            if(convertView == null){
                // Inflating with the parent but without attaching keeps the row layout's size from
                // item_memory_card.
                convertView = LayoutInflater.from(MemoryListActivity.this).inflate(R.layout.item_memory_card, parent,false);
                paperHolder = new PaperHolder(convertView);
                convertView.setTag(paperHolder);
            }else{
                paperHolder = (PaperHolder) convertView.getTag();
            }

            if(position<memoryPaperList.size()){

                paperHolder.title.setText(memoryPaperList.get(position).getName());
                // Assumes every paper carries progress data; count shows "共N题" and progress shows
                // done/total.
                paperHolder.count.setText(String.format("共%s题", memoryPaperList.get(position).getProgressNum().getTotalNum()));
                paperHolder.progress.setText(String.format("完成度：%s/%s", memoryPaperList.get(position).getProgressNum().getCompleteNum(),memoryPaperList.get(position).getProgressNum().getTotalNum()));
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked again at tap time because getPagerList may have cleared the list
                        // since this row was bound.
                        if(position<memoryPaperList.size()){
                            getPaperTest(memoryPaperList.get(position));
                        }
                    }
                });
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if(position<memoryPaperList.size()){
                            // Papers export with dialog type 1 and a last argument of 1; only the
                            // resolution is read back when the confirm button is tapped.
                            exportDialog = new ExportDialog(MemoryListActivity.this,1, memoryPaperList.get(position).getName(), 1, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    downloadPaperPdf(memoryPaperList.get(position),exportDialog.get_resolve());
                                    exportDialog.dismiss();
                                }
                            });
                            exportDialog.show();
                        }

                        return true;
                    }
                });
            }
            return convertView;
        }
    }

    public void openChooseCommonDialog(List<String> dataList, int i){
        LogSaveManager.getInstance().record(4,"/MemoryListActivity","method:openChooseCommonDialog");
        MonitorTime.start();
        // A dialog that is still open is dismissed before a new one is built, so two pickers never
        // stack.
        if (chooseCommonDialog!= null && chooseCommonDialog.isShowing()) {
            chooseCommonDialog.dismiss();
            chooseCommonDialog = null;
        }
        chooseCommonDialog = new BottomChooseCommonDialog(this, dataList, i, new BottomChooseCommonDialog.OnOKClickListener() {


            @Override
            public void onClick(int which) {
                // The chosen index is saved under the mode's own key and its label shown, then
                // getData reloads with the new filter; e.g. picking index 1 saves 1 and the next
                // request sends topicTypes [4].
                if(defaultPosition==0){
                    SharedPreferencesUtil.saveMemoryMode(MemoryListActivity.this,which, "memory_practice_type");
                    titleView.rightText1.setText(dataList.get(which));
                }else if(defaultPosition==2){
                    SharedPreferencesUtil.saveMemoryMode(MemoryListActivity.this,which, "memory_type");
                    memoryTypeTv.setText(dataList.get(which));
                }
                getData();
            }
        });
        chooseCommonDialog.show();
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryListActivity","method:openChooseCommonDialog");
    }

    public void openChooseDialog(){
        LogSaveManager.getInstance().record(4,"/MemoryListActivity","method:openChooseDialog");
        MonitorTime.start();
        if (chooseDialog != null && chooseDialog.isShowing()) {
            chooseDialog.dismiss();
            chooseDialog = null;
        }
        // Only the on-screen label follows the choice: 0 and 1 set the two mode names, and any
        // other value leaves the label unchanged.
        chooseDialog = new BottomChooseMemoryModeDialog(this, new BottomChooseMemoryModeDialog.OnOKClickListener() {

            @Override
            public void onClick(int which) {
                switch (which) {
                    case 0:
                        memoryModeTv.setText("背题模式");
                        break;
                    case 1:
                        memoryModeTv.setText("做题模式");
                        break;
                    default:
                        break;
                }
            }
        });
        chooseDialog.show();
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryListActivity","method:openChooseDialog");
    }

    private class PaperHolder {
        TextView title;
        TextView count;
        TextView progress;

        /**
         * Looks up the three text views once when the row is inflated; getView then reuses the
         * holder through the view tag.
         */
        public PaperHolder(View view) {
            title =  view.findViewById(R.id.title);
            count =  view.findViewById(R.id.count);
            progress =  view.findViewById(R.id.progress);
        }
    }

    /**
     * Fields are filled in getGroupView on inflation and reused through the view tag.
     */
    private class GroupHolder {
        RelativeLayout content;
        TextView groupTitle;
        TextView topicNum;
        ImageView indicator;
        View curCategory;
    }

    /**
     * statusArray holds the seven status images that setStatusLayout lights from the progress
     * rate.
     */
    private class ChildHolder {
        RelativeLayout content;
        TextView categoryName;
        TextView topicNum;
        LinearLayout statusLayout;
        ImageView[] statusArray;
        TextView degreeText;
    }

    private void showHelpDialog() {
        LogSaveManager.getInstance().record(4,"/MemoryListActivity","method:showHelpDialog");
        MonitorTime.start();
        // A one-button night-mode dialog whose only button dismisses it.
        final BaseHintDialog dialog = new BaseHintDialog(this);
        dialog.setNightMode(true);
        dialog.setTitleVisible(true).setMessage("答错的题或者手动加入记忆卡的题会按照科目章节的方式显示在记忆卡中，记忆卡可以选择刷题模式或背题模式记忆。")
                .setMsgGravity(Gravity.LEFT).setTips("注：记忆卡包的刷题不会记入今日目标完成").setYesColor(R.color.dn_bluef6_bluec9);
        dialog.setTitle("帮助");
        dialog.setHideNoButton(true);
        dialog.setYesBold(false);
        dialog.setYesOnclickListener("知道了", new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryListActivity","method:showHelpDialog");
    }

    /**
     * Each mode has its own first-time key; the overlay shows the matching child view, and a tap
     * hides it and stores false so it is shown only once per key.
     */
    private void showGuide(){
        LogSaveManager.getInstance().record(4,"/MemoryListActivity","method:showGuide");
        MonitorTime.start();
        if(defaultPosition==0&&SharedPreferencesUtil.getIsFirst(this,"guide_memory_chapter_download")){
            guideView.setVisibility(View.VISIBLE);
            guideChapterView.setVisibility(View.VISIBLE);
            guidePaperView.setVisibility(View.GONE);
            guideCategoryView.setVisibility(View.GONE);
            guideView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    guideView.setVisibility(View.GONE);
                    SharedPreferencesUtil.saveIsFirst(MemoryListActivity.this,false,"guide_memory_chapter_download");
                }
            });
        }
        if(defaultPosition==1&&SharedPreferencesUtil.getIsFirst(this,"guide_memory_paper")){
            guideView.setVisibility(View.VISIBLE);
            guideChapterView.setVisibility(View.GONE);
            guidePaperView.setVisibility(View.VISIBLE);
            guideCategoryView.setVisibility(View.GONE);
            guideView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    guideView.setVisibility(View.GONE);
                    SharedPreferencesUtil.saveIsFirst(MemoryListActivity.this,false,"guide_memory_paper");
                }
            });
        }
        if(defaultPosition==2&&SharedPreferencesUtil.getIsFirst(this,"guide_memory_category_download")){
            guideView.setVisibility(View.VISIBLE);
            guideChapterView.setVisibility(View.GONE);
            guidePaperView.setVisibility(View.GONE);
            guideCategoryView.setVisibility(View.VISIBLE);
            guideView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    guideView.setVisibility(View.GONE);
                    SharedPreferencesUtil.saveIsFirst(MemoryListActivity.this,false,"guide_memory_category_download");
                }
            });
        }
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryListActivity","method:showGuide");
    }

    @Override
    public void onDestroy(){
        LogSaveManager.getInstance().record(4,"/MemoryListActivity","method:onDestroy");
        MonitorTime.start();
        // All four calls are cancelled before super.onDestroy, so their callbacks see isCanceled
        // and return before showing any toast for this screen.
        if(getListCall != null){
            getListCall.cancel();
        }
        if(getPaperList != null){
            getPaperList.cancel();
        }
        if(getTestCall != null){
            getTestCall.cancel();
        }
        if(downloadMemoryPdf != null){
            downloadMemoryPdf.cancel();
        }
        // Pairs with the registration at the end of onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/memory/MemoryListActivity","method:onDestroy");
    }
}
