/*
 * Runs a first-launch questionnaire that records the user's study preference and then closes. The
 * step field chooses which of three question panels changeView shows. Clicks set referenceType,
 * ask the presenter for topic categories, or submit, and the presenter answers through
 * topicCategory and postReferenceSuc. Category tags in step 3 carry their own selected flag, and
 * step 4 builds a comma-joined ID list from those flags.
 */
package com.sellatia.main.first;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.R;
import com.sellatia.main.R2;
import com.sellatia.main.bean.TopicCategory;
import com.sellatia.routercore.BroadCastConstance;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.MainRouterMap;

@Route(path = MainRouterMap.FIRST_ACT_MAP)
public class FirstActivity extends BaseActivity implements FirstContract.View {

    /**
     * Current step: 1 to 3 are visible panels, 0 means skip and 4 means submit; the back icon
     * steps down by one.
     */
    int step = 1;
    @BindView(R2.id.step_1_1_tv)
    TextView step11Tv;
    @BindView(R2.id.step_1_2_tv)
    TextView step12Tv;
    @BindView(R2.id.step_1_layout)
    LinearLayout step1Layout;
    @BindView(R2.id.step_2_1_tv)
    TextView step21Tv;
    @BindView(R2.id.step_2_2_tv)
    TextView step22Tv;
    @BindView(R2.id.step_2_3_tv)
    TextView step23Tv;
    @BindView(R2.id.step_2_layout)
    LinearLayout step2Layout;
    @BindView(R2.id.step_3_flow_layout)
    TagFlowLayout step3FlowLayout;
    @BindView(R2.id.title_tv)
    TextView titleTv;
    @BindView(R2.id.back_iv)
    ImageView backIv;
    @BindView(R2.id.to_main_page_tv)
    TextView toMainPageTv;
    private FirstContract.Presenter mPresenter;
    /**
     * Backing list for tagAdapter. It is refilled in place, so the adapter keeps the same list
     * reference.
     */
    List<TopicCategory> tagList = new ArrayList<>();
    TagAdapter<TopicCategory> tagAdapter;
    /**
     * Preference kind sent with the submission: 0 from the first answer in step 1, or 2, 1 or 3
     * from the step 2 answers; it stays -1 until an answer is picked.
     */
    int referenceType = -1;
    /**
     * Selected category IDs joined with commas, rebuilt each time step 4 runs.
     */
    String categoryIds = "";

    @Override
    protected void onCreate( Bundle savedInstanceState) {
   // Every method here is bracketed by a LogSaveManager record and a MonitorTime start/end pair.
   LogSaveManager.getInstance().record( 4,"/FirstActivity","method:onCreate");
       MonitorTime.start( );
         super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_first);
        ButterKnife.bind(this);
        initialize();
       MonitorTime.end( "com/sellatia/main/first/FirstActivity" , "method:onCreate");
     }

    private void initialize() {
   LogSaveManager.getInstance().record( 4,"/FirstActivity","method:initialize");
       MonitorTime.start( );
         // The presenter is created before the view is set up, so changeView and the click
         // handlers can call it.
         initPresenter();
        initView();
       MonitorTime.end( "com/sellatia/main/first/FirstActivity" , "method:initialize");
     }

    private void initPresenter() {
   LogSaveManager.getInstance().record( 4,"/FirstActivity","method:initPresenter");
       MonitorTime.start( );
         mPresenter = new FirstPresenter(this);
        mPresenter.init();

        MonitorTime.end( "com/sellatia/main/first/FirstActivity" , "method:initPresenter");
     }

    private void initView() {
   LogSaveManager.getInstance().record( 4,"/FirstActivity","method:initView");
       MonitorTime.start( );
         changeView(1);
        backIv.setOnClickListener(view -> {
            LogSaveManager.getInstance().record( 4,"/FirstActivity","method:lambda$initView$0");
                      MonitorTime.start( );
                    // The icon is hidden at step 1. From step 2 or 3 it goes back one panel, from
                    // step 4 it returns to 3, and from step 0 it closes the screen.
                    if (step > 1) changeView(step - 1);
            else finish();
            MonitorTime.end( "com/sellatia/main/first/FirstActivity" , "method:lambda$initView$0");
                    });
        tagAdapter = new TagAdapter<TopicCategory>(tagList) {
            @Override
            public View getView(FlowLayout parent, int position, TopicCategory o) {
                // Inflated against the flow layout without attaching, so layout_tag's layout
                // params apply while TagFlowLayout adds the view itself.
                TextView tv = (TextView) LayoutInflater.from(FirstActivity.this).inflate(R.layout.layout_tag, step3FlowLayout, false);
                tv.setText(o.getContent());
                return tv;
            }
        };
        step3FlowLayout.setAdapter(tagAdapter);
        step3FlowLayout.setOnTagClickListener(( View view, int position, FlowLayout parent) -> {
            LogSaveManager.getInstance().record( 4,"/FirstActivity","method:lambda$initView$1");
                      MonitorTime.start( );
                    // Mirrors the flow layout's selection into the TopicCategory itself, because
                    // step 4 reads isSelected from tagList; returning true marks the click as
                    // handled.
                    boolean selected = tagList.get(position).isSelected();
            tagList.get(position).setSelected(!selected);
            return true;
                    });
        step3FlowLayout.setOnSelectListener((Set<Integer> selectPosSet) -> {
            LogSaveManager.getInstance().record( 4,"/FirstActivity","method:lambda$initView$2");
                      MonitorTime.start( );
                    // The continue button is shown only while at least one tag is selected.
                    if (step3FlowLayout.getSelectedList().isEmpty()) {
                toMainPageTv.setVisibility(View.GONE);
            } else {
                toMainPageTv.setVisibility(View.VISIBLE);
            }
            MonitorTime.end( "com/sellatia/main/first/FirstActivity" , "method:lambda$initView$2");
                    });
        MonitorTime.end( "com/sellatia/main/first/FirstActivity" , "method:initView");
     }

    private void changeView(int s) {
   LogSaveManager.getInstance().record( 4,"/FirstActivity","method:changeView");
       MonitorTime.start( );
         // Cases 0 and 4 change no panels; they only submit, and the screen closes when the
         // presenter reports back through postReferenceSuc.
         step = s;
        switch (step) {
            case 0:
                //跳过
                mPresenter.postUserReference(referenceType, null);
                break;
            case 1:
                titleTv.setText("为了我们能更好地帮助你备考，请告诉我们你的备考情况");
                step1Layout.setVisibility(View.VISIBLE);
                step2Layout.setVisibility(View.GONE);
                step3FlowLayout.setVisibility(View.GONE);
                toMainPageTv.setVisibility(View.GONE);
                backIv.setVisibility(View.GONE);
                break;
            case 2:
                titleTv.setText("很好，你有自己的备考计划，那还请告诉我们你目前备考主观题还是客观题呢？");
                step1Layout.setVisibility(View.GONE);
                step2Layout.setVisibility(View.VISIBLE);
                step3FlowLayout.setVisibility(View.GONE);
                toMainPageTv.setVisibility(View.GONE);
                backIv.setVisibility(View.VISIBLE);
                break;
            case 3:
                titleTv.setText("很好，你有自己的备考计划，那还请告诉我们你目前在学什么科目呢？");
                step1Layout.setVisibility(View.GONE);
                step2Layout.setVisibility(View.GONE);
                step3FlowLayout.setVisibility(View.VISIBLE);
                // Restores the continue button's state when returning to step 3 with tags still
                // selected.
                if (step3FlowLayout.getSelectedList().isEmpty()) {
                    toMainPageTv.setVisibility(View.GONE);
                } else {
                    toMainPageTv.setVisibility(View.VISIBLE);
                }
                backIv.setVisibility(View.VISIBLE);
                break;
            case 4:
                categoryIds = "";
                // Example: tags with IDs 5 and 9 selected build "5,9,", and the trim below leaves
                // "5,9"; with none selected the string stays empty.
                for (TopicCategory t : tagList) {
                    if (t.isSelected()) {
                        categoryIds += t.getId() + ",";
                    }
                }
                if (categoryIds.length() > 0 && categoryIds.endsWith(",")) {
                    categoryIds = categoryIds.substring(0, categoryIds.length() - 1);
                }
                mPresenter.postUserReference(referenceType, categoryIds);
                break;
        }
        MonitorTime.end( "com/sellatia/main/first/FirstActivity" , "method:changeView");
     }

    @OnClick({R2.id.step_1_1_tv, R2.id.step_1_2_tv, R2.id.step_2_1_tv, R2.id.step_2_2_tv, R2.id.step_2_3_tv, R2.id.to_main_page_tv})
    public void onViewClicked(View view) {
   LogSaveManager.getInstance().record( 4,"/FirstActivity","method:onViewClicked");
       MonitorTime.start( );
         int id = view.getId();
        // step_1_1 submits straight away as type 0, and step_1_2 moves to step 2. The three step-2
        // answers set type 2, 1 or 3 and load categories for "3", "1" or "1,3"; the result then
        // moves the screen to step 3.
        if (id == R.id.step_1_1_tv) {
            referenceType = 0;
            changeView(0);
        } else if (id == R.id.step_1_2_tv) {
            changeView(2);
        } else if (id == R.id.step_2_1_tv) {
            referenceType = 2;
            mPresenter.getTopicCategory("3");
        } else if (id == R.id.step_2_2_tv) {
            referenceType = 1;
            mPresenter.getTopicCategory("1");
        } else if (id == R.id.step_2_3_tv) {
            referenceType = 3;
            mPresenter.getTopicCategory("1,3");
        } else if (id == R.id.to_main_page_tv) {
            changeView(4);
        }
        MonitorTime.end( "com/sellatia/main/first/FirstActivity" , "method:onViewClicked");
     }

    @Override
    protected void onDestroy() {
   LogSaveManager.getInstance().record( 4,"/FirstActivity","method:onDestroy");
       MonitorTime.start( );
         super.onDestroy();
        if (mPresenter != null) mPresenter.destroy();
        MonitorTime.end( "com/sellatia/main/first/FirstActivity" , "method:onDestroy");
     }

    @Override
    public void onBackPressed() {
   LogSaveManager.getInstance().record( 4,"/FirstActivity","method:onBackPressed");
       MonitorTime.start( );
         // There is no super call, so the system back key neither steps back nor closes the
         // screen; navigation goes through backIv and submission.
         MonitorTime.end( "com/sellatia/main/first/FirstActivity" , "method:onBackPressed");
     }

    @Override
    public void topicCategory(List<TopicCategory> result) {
   LogSaveManager.getInstance().record( 4,"/FirstActivity","method:topicCategory");
       MonitorTime.start( );
         // A null result leaves the screen on step 2 with a short toast.
         if (result == null) {
            ToastUtils.showShort("数据获取异常");
        } else {
            // For the combined answer, each name gets a suffix that sets mock type 3 apart from
            // the rest, since both kinds share one list.
            if (referenceType == 3) {
                for (TopicCategory topicCategory : result) {
                    topicCategory.setContent(topicCategory.getContent() + "(" + (topicCategory.getMockType() == 3 ? "主" : "客") + ")");
                }
            }
            // The list is refilled in place and the adapter is notified before changeView(3) makes
            // the tags visible.
            tagList.clear();
            tagList.addAll(result);
            tagAdapter.notifyDataChanged();
            changeView(3);
        }
        MonitorTime.end( "com/sellatia/main/first/FirstActivity" , "method:topicCategory");
     }

    @Override
    public void postReferenceSuc(boolean suc) {
   LogSaveManager.getInstance().record( 4,"/FirstActivity","method:postReferenceSuc");
       MonitorTime.start( );
         // This flag is set before the success check, so a failed submission also counts as
         // answered and the screen still closes; only a success sends the ACTION_SELECT_REFERENCE
         // local broadcast.
         UserRouterService.setHasReference(true);
        if (suc) {
            Intent intent = new Intent(BroadCastConstance.ACTION_SELECT_REFERENCE);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        finish();
        MonitorTime.end( "com/sellatia/main/first/FirstActivity" , "method:postReferenceSuc");
     }
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
       LogSaveManager.getInstance().record( 4,"/FirstActivity","method:getSelfLifeCycle");
           MonitorTime.start( );
           // The argument only fixes T; emissions stop when the activity is destroyed.
           return bindUntilEvent(ActivityEvent.DESTROY);
           
       
    }
    @Override
    public void showCurLoading() {
       LogSaveManager.getInstance().record( 4,"/FirstActivity","method:showCurLoading");
           MonitorTime.start( );
             // The loading UI is skipped once the activity is finishing, as it is after
             // postReferenceSuc calls finish.
             if(!this.isFinishing()) {
               addLoading();
               
           }
           MonitorTime.end( "com/sellatia/main/first/FirstActivity" , "method:showCurLoading");
         
       
    }
    @Override
    public void disCurLoading() {
       LogSaveManager.getInstance().record( 4,"/FirstActivity","method:disCurLoading");
           MonitorTime.start( );
             // Removal is skipped while finishing, matching showCurLoading.
             if(!this.isFinishing()) {
               removeLoading();
               
           }
           MonitorTime.end( "com/sellatia/main/first/FirstActivity" , "method:disCurLoading");
         
       
    }
}
