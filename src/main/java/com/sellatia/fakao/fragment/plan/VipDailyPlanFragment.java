/*
 * Loads the current user's VIP daily study plan and shows it as one swipeable page per day, with a
 * progress animation on the first load. getDailyPlan posts the user id and stores the parsed
 * result in planBean. It splits each day's mixed list into courses and mock exams, the mock exams
 * grouped under the course before them, and then calls refreshPager, plus startAnim when asked.
 * refreshPager, startAnim, checkReviewPlan and getPlan all read planBean, so what they show
 * depends on the last response that was applied. Each of the two network calls is kept in a field,
 * cancelled before a new one is sent, and cancelled again in onDestroy.
 */
package com.sellatia.fakao.fragment.plan;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.plan.ReviewActivity;
import com.sellatia.fakao.activity.plan.VipPlanActivity;
import com.sellatia.fakao.adapter.StateViewPagerAdapter;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.MokaoBean;
import com.sellatia.fakao.entry.VipPlanBean;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.fakao.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by a VipPlanActivity, because a successful plan load casts getActivity() to it.
 * remindDialog is not declared here, so it comes from BaseFragment or one of its ancestors.
 */
public class VipDailyPlanFragment extends BaseFragment {

    ViewPager pager;
    AppBarLayout appBarLayout;
    EmptyView emptyView;
    View spot1;
    View spot2;
    TextView course1;
    TextView course2;
    TextView hint;
    ImageView img1;
    ImageView imgMe;
    View animLayout;
    View mailLayout;
    View check;
    View line;

    /**
     * Each field holds the latest call of its kind, so the request methods can cancel the earlier
     * one and onDestroy can cancel both.
     */
    Call<BaseResponse> getDailyPlan;
    Call<BaseResponse> checkReview;
    /**
     * The adapter is built on fragmentList itself, so refreshPager changes that list in place and
     * then calls notifyDataSetChanged instead of making a new adapter.
     */
    StateViewPagerAdapter adapter;
    List<Fragment> fragmentList;
    /**
     * Null until the first successful response with code 0, then replaced by each later one.
     * Failed or rejected responses leave the previous value in place.
     */
    VipPlanBean planBean;
    /**
     * In milliseconds. It is used both as the length of the slide animations and as the delay
     * before the text fades in, so the labels appear just as the markers stop.
     */
    long duration = 2500;  //动画时间

    /**
     * Creates a plain instance with no arguments bundle. All data arrives later through
     * getDailyPlan.
     */
    public static VipDailyPlanFragment getFragment(){
        LogSaveManager.getInstance().record(4,"/VipDailyPlanFragment","method:getFragment");
        MonitorTime.start();
        return new VipDailyPlanFragment();
    }

    /**
     * Finds the views, wires up the pager, and computes the slide distances before the first
     * request. startAnim reads those distances when the response arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/VipDailyPlanFragment","method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_vip_daily_plan,container,false);
        pager = view.findViewById(R.id.pager);
        appBarLayout = view.findViewById(R.id.appbar);
        emptyView = view.findViewById(R.id.empty);
        spot1 = view.findViewById(R.id.spot1);
        spot2 = view.findViewById(R.id.spot2);
        course1 = view.findViewById(R.id.course1);
        course2 = view.findViewById(R.id.course2);
        img1 = view.findViewById(R.id.img1);
        imgMe = view.findViewById(R.id.img2);
        hint = view.findViewById(R.id.hint);
        line = view.findViewById(R.id.line);
        animLayout = view.findViewById(R.id.anim_layout);
        mailLayout = view.findViewById(R.id.mail_layout);
        check = view.findViewById(R.id.check);
        // Tapping check posts the review record id of the loaded plan, so it only makes sense
        // after planBean has been set.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkReviewPlan();
            }
        });

        // Leaves a 10 dp gap between neighbouring day pages.
        pager.setPageMargin(DeviceUtil.dp2px(getActivity(),10));
        fragmentList=new ArrayList<>();
        // Uses the child fragment manager because the day pages are fragments nested inside this
        // one.
        adapter=new StateViewPagerAdapter(getChildFragmentManager(),fragmentList);
        //设置前后预加载的个数
        pager.setOffscreenPageLimit(2);
        //设置数据适配器
        pager.setAdapter(adapter);
        // Only onPageScrollStateChanged adds behaviour; onPageSelected just calls super.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // State 0 is ViewPager.SCROLL_STATE_IDLE. When a swipe settles, every page in
                // fragmentList, not only the visible one, is scrolled back to the top. The cast
                // holds because refreshPager only adds VipDailyPlanContentFragment instances.
                if(state==0){
                    for (Fragment fragment : fragmentList) {
                        ((VipDailyPlanContentFragment)fragment).scrollToTop();
                        MyLog.d("zch","滑动"+fragment.hashCode());
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
        // Each distance is the screen width minus a fixed dp margin. For example, on a 720 px
        // screen where 100 dp is 200 px, spotWidth is 520 px; at the same density spot1Width is
        // 460, img1Width 466 and imgMeWidth 530.
        spotWidth= DeviceUtil.getScreenWidth(getActivity())-DeviceUtil.dp2px(getActivity(),100);
        spot1Width= DeviceUtil.getScreenWidth(getActivity())-DeviceUtil.dp2px(getActivity(),130);
        img1Width= DeviceUtil.getScreenWidth(getActivity())-DeviceUtil.dp2px(getActivity(),127);
        imgMeWidth= DeviceUtil.getScreenWidth(getActivity())-DeviceUtil.dp2px(getActivity(),95);

        // The first load requests the animation. onResume skips its first call through isFirst, so
        // the plan is not fetched twice at start-up.
        getDailyPlan(true);
        return view;
    }

    private static int temp = 0;
    /** 刷新viewPager */
    private void refreshPager(){
        // Rebuilds the pages from planBean and picks which of pager, empty view or mail layout to
        // show. It is called after every plan response, including failures, so it must cope with
        // planBean being null.
        LogSaveManager.getInstance().record(4,"/VipDailyPlanFragment","method:refreshPager");
        MonitorTime.start();
        // Saves the current page before the list is cleared so it can be restored after the
        // rebuild.
        int index=pager.getCurrentItem();
        fragmentList.clear();
        AppBarLayout.LayoutParams params= (AppBarLayout.LayoutParams) animLayout.getLayoutParams();
        if(planBean!=null && planBean.getPlanList()!=null && planBean.getPlanList().size()>0){
            //加载list有数据情况
            for (int i = 0; i < planBean.getPlanList().size(); i++) {
                // Creates one content fragment per day, passing the day index and whether
                // getHasOverPlanCourse is 1. The index lines up with getPlan(position).
                fragmentList.add(VipDailyPlanContentFragment.getFragment(planBean.getHasOverPlanCourse()==1,i));
            }
            emptyView.setVisibility(View.GONE);
            pager.setVisibility(View.VISIBLE);
            // With data, the animation header scrolls away and collapses as the pages scroll. In
            // the empty branch the flags are 0, so the header stays fixed.
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        }else{
            // Also reached when planBean is null, for example after a failed first request.
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setEmpty("你还没有学习任务");
            params.setScrollFlags(0);
        }
        if(planBean!=null){
            // A needSureReviewInfo of 1 overrides both branches above: the pager and the empty
            // view are hidden and the mail layout is shown, even when days exist.
            if(planBean.getNeedSureReviewInfo()==1){
                //需要寄送信息
                emptyView.setVisibility(View.GONE);
                pager.setVisibility(View.GONE);
                mailLayout.setVisibility(View.VISIBLE);
            }else{
                mailLayout.setVisibility(View.GONE);
            }
        }
        // The edited params only take effect once they are set back on animLayout.
        animLayout.setLayoutParams(params);
        for (Fragment fragment : fragmentList) {
            MyLog.d("zch","创建fragment"+fragment.hashCode());
        }
        //通知适配器数据更改
        adapter.notifyDataSetChanged();
        // Restores the saved page only if it is below size - 1. With 5 pages, saved indexes 0 to 3
        // are restored and 4 is not. With an empty list the bound is -1, so nothing is set.
        if(index>=0 && index<(fragmentList.size()-1)){
            pager.setCurrentItem(index);
        }
        MonitorTime.end("com/sellatia/fakao/fragment/plan/VipDailyPlanFragment","method:refreshPager");
    }

    /** 聚焦区域位置 */
    int spot1Width;
    /**
     * Horizontal end offsets in pixels for the TranslateAnimations in startAnim, set in
     * onCreateView.
     */
    int spotWidth;
    int img1Width;
    int imgMeWidth;

    /**
     * Every resume after the first reloads the plan without the animation, so data changed
     * elsewhere shows up when the user returns.
     */
    @Override
    public void onResume() {
        LogSaveManager.getInstance().record(4,"/VipDailyPlanFragment","method:onResume");
        MonitorTime.start();
        super.onResume();
        if(!isFirst){
            getDailyPlan(false);
        }
        isFirst = false;
        MonitorTime.end("com/sellatia/fakao/fragment/plan/VipDailyPlanFragment","method:onResume");
    }

    /**
     * True until the first onResume finishes. It stops onResume from repeating the request already
     * made in onCreateView.
     */
    boolean isFirst = true;
    /**
     * Picks a layout from the sign of maxLearnCourse.getDiff(): 0 animates one marker, positive
     * and negative animate two. If there is no plan or no max course, the whole animation area is
     * hidden.
     */
    private void startAnim(){
        LogSaveManager.getInstance().record(4,"/VipDailyPlanFragment","method:startAnim");
        MonitorTime.start();
        if(planBean==null || planBean.getMaxLearnCourse()==null){
            animLayout.setVisibility(View.GONE);
        }else{
            line.setVisibility(View.VISIBLE);
            animLayout.setVisibility(View.VISIBLE);
            VipPlanBean.MaxLearnCourse maxLearnCourse=planBean.getMaxLearnCourse();
            // Equal progress: only course2 gets a label, and only img1 and spot1 move.
            if(maxLearnCourse.getDiff()==0){
                //进度一样
                hint.setText("你的学习状态很好，继续加油");
                String temp = maxLearnCourse.getCourseName();
                // Names longer than 10 characters get a line break after the 10th character. A
                // 14-character name becomes 10 characters, a newline, then 4. A name of exactly 10
                // characters stays on one line.
                if(temp!=null && temp.length()>10){
                    StringBuilder tempBuilder = new StringBuilder(temp);
                    tempBuilder.insert(10,"\n");
                    temp = tempBuilder.toString();
                    course2.setText(temp);
                }else{
                    course2.setText(temp);
                }
                img1.setVisibility(View.VISIBLE);
                spot1.setVisibility(View.VISIBLE);
                // Glide loads the drawable while the slide runs. The delayed step later sets the
                // same drawable again with setImageResource.
                Glide.with(getActivity()).load(R.drawable.all_progress).into(img1);
                // Slides from x offset 0 to img1Width with no vertical change. setFillAfter keeps
                // the view at the end position once the animation finishes.
                TranslateAnimation imgImage = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, img1Width,
                        TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0);
                imgImage.setFillAfter(true);
                imgImage.setDuration(duration);
                img1.setAnimation(imgImage);
                TranslateAnimation imgSpot1 = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, spot1Width,
                        TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0);
                imgSpot1.setFillAfter(true);
                imgSpot1.setDuration(duration);
                spot1.setAnimation(imgSpot1);
            }else if(maxLearnCourse.getDiff()>0){
                //领先
                hint.setText("你的进度遥遥领先，继续保持");
                // Positive diff: the max course goes in course1 and the user's current course in
                // course2. imgMe and spot2 slide while img1 and spot1 are shown but not animated
                // here.
                String temp = maxLearnCourse.getCourseName();
                if(temp!=null && temp.length()>10){
                    StringBuilder tempBuilder = new StringBuilder(temp);
                    tempBuilder.insert(10,"\n");
                    temp = tempBuilder.toString();
                    course1.setText(temp);
                }else{
                    course1.setText(temp);
                }
                // If there is no current course, the other label keeps whatever text it had
                // before.
                if(maxLearnCourse.getRuserNowCourse()!=null){
                    temp = maxLearnCourse.getRuserNowCourse().getCourseName();
                    if(temp!=null && temp.length()>10){
                        StringBuilder tempBuilder = new StringBuilder(temp);
                        tempBuilder.insert(10,"\n");
                        temp = tempBuilder.toString();
                        course2.setText(temp);
                    }else{
                        course2.setText(temp);
                    }
                }
                img1.setVisibility(View.VISIBLE);
                spot1.setVisibility(View.VISIBLE);
                imgMe.setVisibility(View.VISIBLE);
                spot2.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(R.drawable.other_progress).into(img1);
                Glide.with(getActivity()).load(R.drawable.my_progress).into(imgMe);
                TranslateAnimation imgImage = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, imgMeWidth,
                        TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0);
                imgImage.setFillAfter(true);
                imgImage.setDuration(duration);
                imgMe.setAnimation(imgImage);
                TranslateAnimation imgSpot1 = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, spotWidth,
                        TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0);
                imgSpot1.setFillAfter(true);
                imgSpot1.setDuration(duration);
                spot2.setAnimation(imgSpot1);
            }else{
                //落后
                hint.setText(String.format("你落后了%s个课程，加快进度",Math.abs(maxLearnCourse.getDiff())));
                // Negative diff: the labels are swapped compared with the positive case, and img1
                // and spot1 slide. The hint shows the absolute gap, so a diff of -3 is shown as 3.
                String temp = maxLearnCourse.getCourseName();
                if(temp!=null && temp.length()>10){
                    StringBuilder tempBuilder = new StringBuilder(temp);
                    tempBuilder.insert(10,"\n");
                    temp = tempBuilder.toString();
                    course2.setText(temp);
                }else{
                    course2.setText(temp);
                }
                if(maxLearnCourse.getRuserNowCourse()!=null){
                    temp = maxLearnCourse.getRuserNowCourse().getCourseName();
                    if(temp!=null && temp.length()>10){
                        StringBuilder tempBuilder = new StringBuilder(temp);
                        tempBuilder.insert(10,"\n");
                        temp = tempBuilder.toString();
                        course1.setText(temp);
                    }else{
                        course1.setText(temp);
                    }
                }
                img1.setVisibility(View.VISIBLE);
                spot1.setVisibility(View.VISIBLE);
                imgMe.setVisibility(View.VISIBLE);
                spot2.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(R.drawable.other_progress).into(img1);
                Glide.with(getActivity()).load(R.drawable.my_progress).into(imgMe);
                TranslateAnimation imgImage = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, img1Width,
                        TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0);
                imgImage.setFillAfter(true);
                imgImage.setDuration(duration);
                img1.setAnimation(imgImage);
                TranslateAnimation imgSpot1 = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, spot1Width,
                        TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0);
                imgSpot1.setFillAfter(true);
                imgSpot1.setDuration(duration);
                spot1.setAnimation(imgSpot1);
            }
            // The Handler is created on the thread that calls startAnim, the main thread when
            // reached from the response callback. It runs after duration ms and does nothing if
            // the fragment has been detached by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!isDetached()){
                        // One AlphaAnimation is shared by hint, course1 and course2, so they fade
                        // in together over 800 ms.
                        AlphaAnimation alpha = new AlphaAnimation(0f,1.0f);
                        alpha.setDuration(800);
                        hint.setVisibility(View.VISIBLE);
                        hint.setAnimation(alpha);
                        // course1 is only shown for a nonzero diff, because the equal branch never
                        // sets its text.
                        if(maxLearnCourse.getDiff()!=0){
                            course1.setVisibility(View.VISIBLE);
                            course1.setAnimation(alpha);
                            img1.setImageResource(R.drawable.other_progress);
                            imgMe.setImageResource(R.drawable.my_progress);
                        }else{
                            img1.setImageResource(R.drawable.all_progress);
                        }
                        course2.setVisibility(View.VISIBLE);
                        course2.setAnimation(alpha);
                    }
                }
            },duration);
        }
        MonitorTime.end("com/sellatia/fakao/fragment/plan/VipDailyPlanFragment","method:startAnim");
    }

    /**
     * Cancels both calls before destruction. A cancelled call reaches onFailure, whose isCanceled
     * check returns early, so no view is touched after this point.
     */
    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4,"/VipDailyPlanFragment","method:onDestroy");
        MonitorTime.start();
        if(getDailyPlan!=null){
            getDailyPlan.cancel();
        }
        if(checkReview!=null){
            checkReview.cancel();
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/fragment/plan/VipDailyPlanFragment","method:onDestroy");
    }

    /** 获取计划日期 */
    public void getDailyPlan(boolean needAnim){
        // Shows the progress dialog and cancels any earlier plan request, so only the latest
        // response is applied. It then posts {"ruserId": ...} as a JSON body. needAnim only
        // decides whether startAnim follows a successful load.
        LogSaveManager.getInstance().record(4,"/VipDailyPlanFragment","method:getDailyPlan");
        MonitorTime.start();
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }
        if(getDailyPlan != null){
            getDailyPlan.cancel();
        }
        JSONObject shopJson = new JSONObject();
        shopJson.put("ruserId", UserRouterService.getUserId());
        RequestBody shopJsonBody = RequestBody.create
                (MediaType.parse("application/json; charset=utf-8"), shopJson.toJSONString());
        getDailyPlan = RestClient.getCourseApi().getVipDailyPlan(shopJsonBody);
        getDailyPlan.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if(response.isSuccessful()){
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if(baseResponse.getCode()==0){
                            // The bean is parsed once for its scalar fields. Then planList is
                            // rebuilt by hand from the raw JSON and overwrites the list the bean
                            // parse produced.
                            planBean = JSON.parseObject(baseResponse.getData(),VipPlanBean.class);
                            // If the fragment has no activity, planBean is still replaced but its
                            // list is not rebuilt and the host activity is not updated.
                            // refreshPager below runs either way.
                            if(getActivity()!=null && planBean!=null){
                                JSONObject dataJson = JSON.parseObject(baseResponse.getData());
                                JSONArray planListJson = dataJson.getJSONArray("planList");
                                if(planListJson!=null){
                                    //保存天数中课程和模考的list
                                    List<VipPlanBean.Plan> planList = new ArrayList<>();
                                    // Entries that parse to null are skipped and not added, so
                                    // later days move down one index.
                                    for(int i=0;i<planListJson.size();i++){
                                        JSONObject json = planListJson.getJSONObject(i);
                                        VipPlanBean.Plan item = new VipPlanBean.Plan();
                                        if(json!=null){
                                            item.setDay(json.getString("day"));
                                            JSONArray tempJson = json.getJSONArray("courseMockList");
                                            if(tempJson!=null){
                                                SparseArray<List<MokaoBean>> mokaoMap = new SparseArray<>();
                                                List<Course> courseList = new ArrayList<>();
                                                for(int j=0;j<tempJson.size();j++){
                                                    JSONObject tempjson = tempJson.getJSONObject(j);
                                                    if(tempjson!=null){
                                                        // planType 1 is a course. Any other value, including
                                                        // a missing field (getIntValue gives 0), is treated
                                                        // as a mock exam.
                                                        if(tempjson.getIntValue("planType")==1){
                                                            //课程
                                                            courseList.add(JSON.parseObject(tempjson.toJSONString(),Course.class));
                                                        }else{
                                                            //模考
                                                            MokaoBean mokaoItem = JSON.parseObject(tempjson.toJSONString(),MokaoBean.class);
                                                            // Mock exams are keyed by the id of the latest
                                                            // course before them in the same day, or by 0 when
                                                            // no course came first. For example, [C7, M1, M2,
                                                            // C9, M3] gives {7: [M1, M2], 9: [M3]}, and [M0, C7]
                                                            // gives {0: [M0]}.
                                                            List<MokaoBean> mokaoList;
                                                            int preCourseId = 0;
                                                            if(courseList.size()>0){
                                                                //模考归到它前面最近的一个课程下，没有课程则归到0
                                                                Course preCourse = courseList.get(courseList.size()-1);
                                                                preCourseId = preCourse.getId();
                                                            }
                                                            // Get-or-create: put is harmless when the list was
                                                            // already in the map. A day without courseMockList
                                                            // keeps only its day string.
                                                            if(mokaoMap.get(preCourseId)==null){
                                                                mokaoList = new ArrayList<>();
                                                            }else{
                                                                mokaoList = mokaoMap.get(preCourseId);
                                                            }
                                                            mokaoList.add(mokaoItem);
                                                            mokaoMap.put(preCourseId,mokaoList);
                                                        }
                                                    }
                                                }
                                                item.setCourseList(courseList);
                                                item.setMokaoBeanList(mokaoMap);
                                            }
                                            planList.add(item);
                                        }
                                    }
                                    //保存所有天数list
                                    planBean.setPlanList(planList);
                                }
                                ((VipPlanActivity)getActivity()).initTimeBtn(planBean.getLearnTime(),planBean.getBatch());
                                ((VipPlanActivity)getActivity()).setLastUseTimeNoZero(true);
                            }
                            // Re-renders with the new bean whether or not the activity was
                            // available.
                            refreshPager();
                            //如果需要，则请求动画
                            if(needAnim){
                                // Only the first load passes true; reloads from onResume skip the
                                // animation.
                                startAnim();
                            }
                        }else{
                            // A nonzero code leaves planBean unchanged, so the pages are redrawn
                            // from the previous plan, or from the empty state if none was loaded.
                            ResponseDeal.dealResponse(baseResponse);
                            refreshPager();
                        }
                    }
                }else{
                    // On an HTTP error the dialog is dismissed but the pages are not rebuilt.
                    ResponseDeal.dealHttpResponse("getDailyPlan",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable e) {
                // A cancelled call returns before dismissing the dialog, because the request that
                // replaced it may have shown it again.
                if(call.isCanceled()){
                    return;
                }
                // On a network failure the current planBean is rendered, which shows the empty
                // view if nothing was ever loaded.
                refreshPager();
                remindDialog.dismiss();
                e.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/plan/VipDailyPlanFragment","method:getDailyPlan");
    }

    /** 检验属于哪次复习计划 */
    public void checkReviewPlan(){
        // planBean must be non-null here, because its review record id is read without a check.
        // The request sends that id with the user id, and any earlier check request is cancelled
        // first.
        LogSaveManager.getInstance().record(4,"/VipDailyPlanFragment","method:checkReviewPlan");
        MonitorTime.start();
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }
        if(checkReview != null){
            checkReview.cancel();
        }
        JSONObject shopJson = new JSONObject();
        shopJson.put("ruserId", UserRouterService.getUserId());
        shopJson.put("reviewRecordId", planBean.getReviewRecordId());
        RequestBody shopJsonBody = RequestBody.create
                (MediaType.parse("application/json; charset=utf-8"), shopJson.toJSONString());
        checkReview = RestClient.getCourseApi().checkReviewPlan(shopJsonBody);
        checkReview.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if(response.isSuccessful()){
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // ReviewActivity only opens when the response data is non-empty and
                            // the host activity is neither destroyed nor finishing. The review
                            // record id and the raw data string are passed on unchanged.
                            if(!TextUtils.isEmpty(baseResponse.getData())){
                                if(getActivity()!=null && !getActivity().isDestroyed() && !getActivity().isFinishing()){
                                    ReviewActivity.startInstanceActivity(getActivity(),planBean.getReviewRecordId(),baseResponse.getData());
                                }
                            }
                        }else{
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                }else{
                    // The label passed here differs from the one getDailyPlan uses, which lets the
                    // two requests be told apart in error handling.
                    ResponseDeal.dealHttpResponse("reviewRecordId",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable e) {
                // Same early return as in getDailyPlan, so a replaced or destroyed request leaves
                // the dialog alone.
                if(call.isCanceled()){
                    return;
                }
                remindDialog.dismiss();
                e.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/plan/VipDailyPlanFragment","method:checkReviewPlan");
    }

    /** 获取该计划bean */
    public VipPlanBean.Plan getPlan(int position){
        // Returns an empty Plan before any list has been loaded. Otherwise it indexes planList
        // directly, so a position outside the list throws IndexOutOfBoundsException. Valid
        // positions are the page indexes created in refreshPager.
        LogSaveManager.getInstance().record(4,"/VipDailyPlanFragment","method:getPlan");
        MonitorTime.start();
        if(planBean==null || planBean.getPlanList()==null){
            return new VipPlanBean.Plan();
        }
        return planBean.getPlanList().get(position);
    }

}
