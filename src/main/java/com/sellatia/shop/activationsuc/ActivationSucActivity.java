/*
 * Shows the success page after a code is activated. onCreate fills the fields from the intent
 * extras, binds the views, picks the headline, button text and explanation from the goods type,
 * and shows the end-time row only when a positive end time came in. Tapping the action button
 * opens a destination chosen by the same goods type. Each method logs its name through
 * LogSaveManager and starts MonitorTime. The presenter is created in onCreate and destroyed in
 * onDestroy.
 */
package com.sellatia.shop.activationsuc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.shop.R;
import com.sellatia.shop.R2;
import com.sellatia.utils.DateUtil;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.ShopRouterMap;

@Route(path = ShopRouterMap.ACTIVATION_SUC_ACT_MAP)
public class ActivationSucActivity extends BaseActivity implements ActivationSucContract.View {

    /**
     * These fields are set by ActivationSucActivity_ViewBinding during ButterKnife.bind and are
     * set back to null by its unbind.
     */
    @BindView(R2.id.suc_tip_tv)
    TextView mSucTipTv;
    @BindView(R2.id.suc_detail_tv)
    TextView mSucDetailTv;
    @BindView(R2.id.explain_detail_tv)
    TextView mExplainDetailTv;
    @BindView(R2.id.todo_tv)
    TextView mTodoTv;

    @BindView(R2.id.end_time_tv)
    TextView endTimeTv;
    @BindView(R2.id.end_time_layout)
    LinearLayout endTimeLayout;

    private ActivationSucContract.Presenter mPresenter;

    int mIntentGoodsId = 0;  // 跳转训练营时使用的商品id
    String mIntentGoodsName = ""; // 商品名称
    int mIntentGoodsType = 0; // 商品类型，决定成功页的文案和跳转

    /**
     * When positive, this value is formatted by DateUtil.getDateString as yyyy-MM-dd HH:mm:ss; 0
     * or below hides the end-time row.
     */
    long authEndTime = 0;
    /**
     * This value must hold a decimal integer when the goods type is 9. Tapping the button then
     * runs Integer.parseInt on it, which throws on null or non-numeric text.
     */
    String mIntentOtherId;

    /**
     * onDestroy checks mPresenter for null, so destroy is skipped if this method never ran.
     */
    private void initPresenter(){
        LogSaveManager.getInstance().record(4,"/ActivationSucActivity","method:initPresenter");
        MonitorTime.start();
        mPresenter = new ActivationSucPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/shop/activationsuc/ActivationSucActivity","method:initPresenter");
    }

    private void initialize(){
        LogSaveManager.getInstance().record(4,"/ActivationSucActivity","method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/shop/activationsuc/ActivationSucActivity","method:initialize");
    }

    private void updateTodoTv(String todo){
        LogSaveManager.getInstance().record(4,"/ActivationSucActivity","method:updateTodoTv");
        MonitorTime.start();
        // Null or empty text hides the button and clears its label. For example,
        // updateTodoTv(null) gives GONE and "". Type 4 and the fallback branch use this to hide
        // the button.
        mTodoTv.setVisibility(TextUtils.isEmpty(todo) ? View.GONE : View.VISIBLE);
        mTodoTv.setText(TextUtils.isEmpty(todo) ? "" : todo);
        MonitorTime.end("com/sellatia/shop/activationsuc/ActivationSucActivity","method:updateTodoTv");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/ActivationSucActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_activationsuc);

        // Injection must come before the goods-type branch so the fields hold the extras. Binding
        // must come after setContentView so the views can be found in the inflated layout.
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);

        initialize();

        setStatusBarFullTransparent(true);

        // Types 5 and 6 show identical text, as do types 7 and 8. Any type outside 1 to 10,
        // including the default 0 when the extra is missing, gets the generic text and no button.
        if (this.mIntentGoodsType == 1) {
            mSucDetailTv.setText("恭喜你，已经激活成功" + this.mIntentGoodsName +"VIP");
            updateTodoTv("前往个人中心");
            mExplainDetailTv.setText("请前往个人中心查看VIP状态");
        } else if (this.mIntentGoodsType == 2) {
            mSucDetailTv.setText("恭喜你，已拥有了训练营《" + this.mIntentGoodsName +"》");
            updateTodoTv("开始学习");
            mExplainDetailTv.setText("激活之后会自动加入到课程列表中，下次可从首页或者个人中心点击我的课程进入全部课程列表学习此训练营");
        } else if (this.mIntentGoodsType == 3) {
            mSucDetailTv.setText("恭喜你，已拥有了单卖小课《" + this.mIntentGoodsName +"》");
            updateTodoTv("开始学习");
            mExplainDetailTv.setText("激活之后会自动加入到课程列表中，下次可从首页或者个人中心点击我的课程进入全部课程列表学习此单卖小课");
        }  else if (this.mIntentGoodsType == 4) {
            mSucDetailTv.setText("恭喜你，已拥有了书籍资料《" + this.mIntentGoodsName +"》");
            updateTodoTv(null);
            mExplainDetailTv.setText("激活之后可以在个人中心，点击物流信息后输入物流手机号查询物流信息");
        } else if (this.mIntentGoodsType == 5) {
            mSucDetailTv.setText("恭喜你，已拥有了练习包《" + this.mIntentGoodsName +"》");
            updateTodoTv("开始学习");
            mExplainDetailTv.setText("激活之后请前往主观题专区下方的案例速练功能进行练习");
        } else if (this.mIntentGoodsType == 6) {
            mSucDetailTv.setText("恭喜你，已拥有了练习包《" + this.mIntentGoodsName +"》");
            updateTodoTv("开始学习");
            mExplainDetailTv.setText("激活之后请前往主观题专区下方的案例速练功能进行练习");
        } else if(this.mIntentGoodsType == 7){
            mSucDetailTv.setText("恭喜你，已拥有了练习包《" + this.mIntentGoodsName +"》");
            updateTodoTv("开始学习");
            mExplainDetailTv.setText("激活之后请前往主观题专区下方的题库包功能进行练习");
        }else if(this.mIntentGoodsType == 8){
            mSucDetailTv.setText("恭喜你，已拥有了练习包《" + this.mIntentGoodsName +"》");
            updateTodoTv("开始学习");
            mExplainDetailTv.setText("激活之后请前往主观题专区下方的题库包功能进行练习");
        }else if(mIntentGoodsType == 9){
            mSucDetailTv.setText("恭喜你，已拥有了学习包《" + this.mIntentGoodsName +"》");
            updateTodoTv("开始学习");
            mExplainDetailTv.setText("激活之后会自动加入到课程列表中，下次可从首页或者个人中心点击我的课程进入全部课程列表学习此学习包");
        } else if(mIntentGoodsType == 10){
            mSucDetailTv.setText("恭喜你，已拥有了优惠券" +  this.mIntentGoodsName);
            updateTodoTv("前往使用");
            mExplainDetailTv.setText("激活之后会自动加入到我的优惠券，下次可从资源点击右上角我的优惠券查看");
        } else {
            mSucDetailTv.setText("恭喜你，已拥有了《" + this.mIntentGoodsName +"》");
            updateTodoTv(null);
            mExplainDetailTv.setText("激活成功");
        }

        // For example, an end time of 0 (the default when the extra is missing) takes the else
        // branch and hides the row.
        if(authEndTime > 0){
            endTimeLayout.setVisibility(View.VISIBLE);
            endTimeTv.setText(DateUtil.getDateString(authEndTime,"yyyy-MM-dd HH:mm:ss"));
        }else{
            endTimeLayout.setVisibility(View.GONE);
        }
        MonitorTime.end("com/sellatia/shop/activationsuc/ActivationSucActivity","method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/ActivationSucActivity","method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/shop/activationsuc/ActivationSucActivity","method:onDestroy");
    }

    @OnClick({R2.id.bck_tv, R2.id.todo_tv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(4,"/ActivationSucActivity","method:onViewClicked");
        MonitorTime.start();
        int i = view.getId();
        if (i == R.id.bck_tv) {
            onBackPressed();
        } else if (i == R.id.todo_tv) {
            // Types 4 and unknown types do nothing on tap; their button is also hidden.
            if(this.mIntentGoodsType == 1) {
                AppRouterService.openMain(this,4);
            } else if(this.mIntentGoodsType == 2) {
                // Types 2 and 3 both open the camp by mIntentGoodsId with an empty string as the
                // second argument.
                AppRouterService.toCamp(this, "", this.mIntentGoodsId);

            } else if(this.mIntentGoodsType == 3) {
                AppRouterService.toCamp(this, "", this.mIntentGoodsId);
            } else if(this.mIntentGoodsType == 4) {
                // 书籍资料没有跳转
            } else if(this.mIntentGoodsType == 5) {
                // Types 5 and 6 call openMain(this,0,0), while type 8 passes 1 as the last
                // argument.
                AppRouterService.openMain(this,0,0);
            } else if(this.mIntentGoodsType == 6) {
                AppRouterService.openMain(this,0,0);
            }else if(mIntentGoodsType == 7){
                // Types 7 and 10 navigate by a literal ARouter path instead of an AppRouterService
                // helper.
                ARouter.getInstance().build("/APP/TOPIC_ACT_MAP").navigation();
            }else if(mIntentGoodsType == 8){
                AppRouterService.openMain(this,0,1);
            }else if(this.mIntentGoodsType == 9) {
                AppRouterService.checkCoursePackageByPlanDetail(this, "", Integer.parseInt(mIntentOtherId),null);
            } else if(mIntentGoodsType == 10) {
                ARouter.getInstance().build("/APP/MY_COUPON_ACT_MAP").navigation();
            }
        }
        MonitorTime.end("com/sellatia/shop/activationsuc/ActivationSucActivity","method:onViewClicked");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4,"/ActivationSucActivity","method:disCurLoading");
        MonitorTime.start();
        // The loading indicator is left alone once the activity is finishing.
        if(!isFinishing()){
            removeLoading();
        }
        MonitorTime.end("com/sellatia/shop/activationsuc/ActivationSucActivity","method:disCurLoading");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T entity) {
        LogSaveManager.getInstance().record(4,"/ActivationSucActivity","method:getSelfLifeCycle");
        MonitorTime.start();
        // The entity argument is never read; it only fixes T. The transformer ends the request
        // stream when the activity reaches DESTROY.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4,"/ActivationSucActivity","method:showCurLoading");
        MonitorTime.start();
        if(!isFinishing()){
            addLoading();
        }
        MonitorTime.end("com/sellatia/shop/activationsuc/ActivationSucActivity","method:showCurLoading");
    }
}
