/*
 * Shows one course as a two-page pager: a CourseProjectFragment (plan) at index 0 and a
 * CourseMaterialFragment (catalog) at index 1. The course arrives as a JSON string extra, and the
 * type extra is passed to both fragments before the adapter is attached. Most public methods reach
 * into fragmentList by fixed index and cast, so they depend on the order set in addTabAndFragment.
 * A local broadcast receiver, registered in onCreate and unregistered in onDestroy, updates both
 * pages when a study card completes or jumps to the catalog page. The card-info request is held in
 * a field so onDestroy can cancel it.
 */
package com.sellatia.fakao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PersistableBundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.ViewPagerAdapter;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Chapter;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.ProjectInfo;
import com.sellatia.fakao.entry.UserInfo;
import com.sellatia.fakao.fragment.CourseMaterialFragment;
import com.sellatia.fakao.fragment.CourseProjectFragment;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.CustomScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Note: 已废弃
 */
@Deprecated
public class CourseDetailActivity extends BaseActivity {
    private static final String TAG = "CourseDetailActivity";
    /**
     * Values carried by the "type" extra; onCreate defaults a missing extra to 1, which is
     * typeNormal, and may replace typeSpecial with typeStander.
     */
    public final static int typeRecommend = 50;
    public final static int typeNormal = 1;
    public final static int typeSpecial = 2;
    public final static int typeWork = 3;
    public final static int typeStander = 4;

    /**
     * Set to this activity in onCreate; the same instance is used to register and unregister the
     * receiver.
     */
    private Context context;
    private int type;

    private CustomScrollViewPager viewPager;
    /**
     * Index 0 holds the plan fragment and index 1 the catalog fragment; the casts below throw
     * ClassCastException if this order changes.
     */
    private List<Fragment> fragmentList;
    private ViewPagerAdapter adapter;
    private Course course;

    /**
     * Pending calls are kept so onDestroy can cancel them; a field left null is skipped there.
     */
    private Call<BaseResponse> cardInfo;
    private Call<BaseResponse> downloadPdf;
    private Call<BaseResponse> getSubjectiveCall;

    public boolean canStudy = false;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A positive id updates that card in both pages, with topic_rate defaulting to 0; an
            // id of 0 or less, including a missing extra, makes the plan page reload its whole
            // project instead.
            if ("com.sellatia.fakao.action.ACTION_STUDY_CARD_COMPLETE".equals(intent.getAction())) {
                int cardId = intent.getIntExtra("id", 0);
                MyLog.e(TAG, "ACTION_STUDY_CARD_COMPLETE:" + cardId);
                if (cardId > 0) {
                    ((CourseProjectFragment) (fragmentList.get(0))).changeStatus(cardId);
                    ((CourseMaterialFragment) (fragmentList.get(1))).changeStatus(cardId, intent.getFloatExtra("topic_rate", 0));
                } else {
                    ((CourseProjectFragment) (fragmentList.get(0))).getProjectFromNet();
                }
            } else if ("com.sellatia.fakao.action.ACTION_STUDY_CONTINUE".equals(intent.getAction())) { //跳转目录TAB
                // Switches to the catalog page without animation, but unlike showFragment it
                // leaves the status bar style unchanged.
                viewPager.setCurrentItem(1, false);
            }
        }
    };

    /**
     * 根据课程, 启动课程详情页
     * @param context
     * @param course
     * @param type
     */
    public static void startInstanceActivity(Context context, JSONObject course, int type) {
        Intent intent = new Intent();
        intent.setClass(context, CourseDetailActivity.class);
        // The course is passed as a string and parsed back in onCreate, so a null course here
        // throws before the activity starts.
        intent.putExtra("course", course.toString());
        intent.putExtra("type", type);
        context.startActivity(intent);
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_detail_activity_layout);
        context = this;

        type = getIntent().getIntExtra("type", 1);
        JSONObject jsonObject = JSON.parseObject(getIntent().getStringExtra("course"));
        course = JSON.toJavaObject(jsonObject, Course.class);
        // Finishing and returning early skips pager setup and receiver registration.
        if (course == null) {
            MyApplication.getMyApplication().toast("未找到该课程，请重试", Toast.LENGTH_SHORT);
            finish();
            return;
        }
        // Example: type 2 (typeSpecial) with a course type of 4 becomes 4 (typeStander); this runs
        // before addTabAndFragment, so both fragments receive the adjusted value.
        if (type == typeSpecial && course.getType() == 4) {
            type = typeStander;
        }

        viewPager = findViewById(R.id.vp_pager);
        // With only two pages, a limit of 3 keeps both fragments alive, so the views reached
        // later, such as right and emptyView, stay available while the user switches pages.
        viewPager.setOffscreenPageLimit(3);
        addTabAndFragment();
        // The non-transparent style matches page 0, which is shown first; showFragment switches it
        // for page 1.
        setStatusBarFullTransparent(false);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellatia.fakao.action.ACTION_STUDY_CARD_COMPLETE");
        intentFilter.addAction("com.sellatia.fakao.action.ACTION_STUDY_CONTINUE");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);

    }

    /**
     * Neither override calls super, so nothing is written to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        //不保存instance
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //不保存instance
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        if (cardInfo != null)
            cardInfo.cancel();
        if (downloadPdf != null)
            downloadPdf.cancel();
        if (getSubjectiveCall != null)
            getSubjectiveCall.cancel();
        super.onDestroy();
    }

    /**
     * Adding order fixes the indexes used everywhere else, and setType runs before the adapter
     * attaches the fragments.
     */
    public void addTabAndFragment() {
        fragmentList = new ArrayList<>();

        Fragment temp = new CourseProjectFragment();
        ((CourseProjectFragment) temp).setType(type);
        fragmentList.add(temp);
        temp = new CourseMaterialFragment();
        ((CourseMaterialFragment) temp).setType(type);
        fragmentList.add(temp);

        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
    }

    /**
     * 显示指定内容
     * @param position
     */
    public void showFragment(int position) {
        // Only the catalog page (position 1) gets a fully transparent status bar.
        setStatusBarFullTransparent(position == 1);
        viewPager.setCurrentItem(position,false);
    }

    /**
     * 获取目录列表
     * @return
     */
    public List<Chapter> getChapterList() {
        return ((CourseMaterialFragment) fragmentList.get(1)).getChapterList();
    }

    /**
     * 获取卡片列表
     * @return
     */
    public List<Card> getCarList() {
        return ((CourseMaterialFragment) fragmentList.get(1)).getCardList();
    }

    /**
     * 交给计划页处理完成
     */
    public void addDone() {
        ((CourseProjectFragment)fragmentList.get(0)).addDone();
    }

    public Course getCourse() {
        return course;
    }


    /**
     * 获取学习卡片信息
     * @param card
     */
    public void getCardInfo(Card card, boolean fromUser) {
        // The wait dialog is shown only for user-triggered requests; both callbacks dismiss it.
        if (!remindDialog.isShowing() && fromUser)
            remindDialog.show();

        // The request body is a JSON object with the current user id as ruserId and the card's id
        // as cardId.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("cardId", card.getId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        // A later call overwrites this field, so onDestroy cancels only the most recent request.
        cardInfo = RestClient.getStudyApiInterface().cardInfo(body);
        cardInfo.enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                // A non-2xx status goes to dealHttpResponse, a missing body is only logged, a
                // nonzero result code goes to dealResponse, and only code 0 is treated as success.
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));

                            JSONObject object = JSON.parseObject(response.body().getData());
                            // status and specialType are taken from the card that was passed in,
                            // replacing any values of the same name in the server data.
                            object.put("status", card.getStatus());
                            object.put("specialType", card.getSpecialType());
                            Card card = JSON.toJavaObject(object, Card.class);
                            // A null result from the conversion is reported to the user with a
                            // toast.
                            if (card == null) {
                                MyApplication.getMyApplication().toast("获取课程失败,请重试", Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        MyLog.d(TAG, "cardInfo result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("cardInfo", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }



    public void getSubjectiveExam(final Card card) {
    }

    /**
     * 根据获取到的目录,设置点击下载
     */
    public void setDownload(List<Chapter> chapterList) {
        UserInfo userInfo = MyApplication.getMyApplication().getUserInfo();
        // Download is hidden only for a VIP course (isVip 2) the user is not entitled to. Example:
        // isVip 2, isSubjective 1 and user isSubjectiveVip 0 makes the first clause true, so
        // addRight is skipped; a course with isVip 1 always gets the buttons.
        if (!((course.getIsVip() == 2 && (course.getIsSubjective() == 1 && userInfo.getIsSubjectiveVip() != 1))
                || (course.getIsVip() == 2 && (course.getIsSubjective() == 2 && userInfo.getIsVip() != 1)))) {
            addRight(chapterList);
        }
    }

    /**
     * 给两个页面标题栏右侧按钮设置下载入口
     * @param chapterList
     */
    private void addRight(List<Chapter> chapterList) {
        // A null chapter list sets nothing, and if either page's right icon has no view yet,
        // neither page is changed.
        if (chapterList != null) {
            ImageView planIc = ((CourseProjectFragment)fragmentList.get(0)).right;
            ImageView indexIc = ((CourseMaterialFragment)fragmentList.get(1)).right;

            if (planIc != null && indexIc != null) {
                planIc.setOnClickListener(new MoreClick(chapterList));
                indexIc.setOnClickListener(new MoreClick(chapterList));
                // The plan page gets the dark download icon and the catalog page the white one.
                planIc.setImageResource(R.drawable.download_dark);
                indexIc.setImageResource(R.drawable.download_white);
            }
        }
    }

    /**
     * Holds the chapter list captured when setDownload ran; a click opens DownloadManagerActivity
     * with that list and the activity's current course.
     */
    class MoreClick implements View.OnClickListener {
        List<Chapter> chapterList;

        public MoreClick(List<Chapter> chapterList) {
            this.chapterList = chapterList;
        }

        @Override
        public void onClick(View v) {
            DownloadManagerActivity.startInstanceActivity(CourseDetailActivity.this, chapterList, course);
        }
    }

    /**
     * 材料点击开始网络请求
     */
    public void getMaterialFromNet() {
        // The loop matches fragments by type rather than index, and it does nothing if
        // addTabAndFragment has not run yet.
        if (fragmentList != null && fragmentList.size() > 0) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof CourseMaterialFragment) {
                    ((CourseMaterialFragment)fragment).getMaterialFromNet();
                }
            }
        }
    }

    /**
     * 材料网络请求错误设置
     */
    public void setMaterialFromNetError() {
        if (fragmentList != null && fragmentList.size() > 0) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof CourseMaterialFragment) {
                    // emptyView can still be null if the catalog fragment has not built its view,
                    // so the network error is then not shown.
                    if (((CourseMaterialFragment)fragment).emptyView != null) {
                        ((CourseMaterialFragment)fragment).emptyView.setNetProblem();
                    }
                }
            }
        }
    }

    /**
     * 获取计划页的学习计划信息
     * @return
     */
    public ProjectInfo getProjectInfo() {
        // Reads from the plan fragment at index 0, like addDone and the receiver.
        return ((CourseProjectFragment)fragmentList.get(0)).getProjectInfo();
    }
}
