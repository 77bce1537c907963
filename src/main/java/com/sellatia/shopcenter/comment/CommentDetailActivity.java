/*
 * Shows one goods appraise screen in two modes, chosen by the launch intent. Mode 0 lets the user
 * rate a product and write text; mode 1 shows an existing appraise read-only. The static openers
 * serialise a UserAppraise to JSON in the intent, and onCreate parses it, builds the presenter,
 * then binds and configures the views for the mode. The activity serves as the contract's View:
 * the presenter calls appraiseInfo with the fetched appraise or appraiseSuc with the new id, and
 * that id goes back to the caller as an activity result.
 */
package com.sellatia.shopcenter.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommToolBarActivity;
import com.sellatia.callback.Action1;
import com.sellatia.callback.StartForResultListener;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.shopcenter.R;
import com.sellatia.shopcenter.bean.GoodsAppraise;
import com.sellatia.shopcenter.bean.UserAppraise;
import com.sellatia.widget.MyRatingBar;
import com.sellatia.widget.titlebar.TitleBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * Description:
 * 发表评价与查看评价页面
 */
public class CommentDetailActivity extends BaseActivity implements CommentDetailContract.View {

    /**
     * These view references are looked up in initView, so they stay null if onCreate closes the
     * screen early on bad input.
     */
    TitleBar titleBarView;
    TextView goodsNameTv;
    TextView goodsTypeTv;
    TextView editStarTitleTv;
    TextView editStarTipsTv;
    TextView starTitleTv;
    MyRatingBar starLayout;
    TextView editContentTitleTv;
    TextView contentTitleTv;
    EditText editContent;
    TextView contentCountTv;

    /**
     * Any value other than 0 or 1 leaves every view in its layout default state, because initView
     * only handles those two.
     */
    int type = 0; // 0 发表评价，1 查看评价
    int appraiseId = 0; // 查看评价 id
    /**
     * Rating sent on submit; it stays 5 unless the user changes the stars.
     */
    int star = 5;

    // 传递进来的评价类
    UserAppraise appraiseBean;

    /**
     * Created only after the intent data parses, so it can still be null in onDestroy.
     */
    private CommentDetailContract.Presenter mPresenter;

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        // The returned transformer ends a request stream when this activity reaches DESTROY; the
        // argument only fixes the generic type and is never read.
        LogSaveManager.getInstance().record(4,"/CommentDetailActivity","method:getSelfLifeCycle");
MonitorTime.start();
        LifecycleTransformer<BaseResponse<T>> result = this.bindUntilEvent(ActivityEvent.DESTROY);
return result;
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4,"/CommentDetailActivity","method:showCurLoading");
MonitorTime.start();
        // Once the activity is finishing, the loading view is left untouched.
        if (!CommentDetailActivity.this.isFinishing()) {
            addLoading();
        }
MonitorTime.end("com/sellatia/shopcenter/comment/CommentDetailActivity","method:showCurLoading");
}

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4,"/CommentDetailActivity","method:disCurLoading");
MonitorTime.start();
        if (!CommentDetailActivity.this.isFinishing()) {
            removeLoading();
        }
MonitorTime.end("com/sellatia/shopcenter/comment/CommentDetailActivity","method:disCurLoading");
}

    @Override
    public void appraiseInfo(GoodsAppraise goodsAppraise) {
        LogSaveManager.getInstance().record(4,"/CommentDetailActivity","method:appraiseInfo");
MonitorTime.start();
        // A null appraise closes the screen after a toast instead of leaving the fields empty.
        if (goodsAppraise == null) {
            ToastUtils.showShort("查询详情异常");
            finish();
        } else {
            // Names come from the bean passed at launch, not from the fetched appraise; only the
            // stars and text come from the server result.
            goodsNameTv.setText(appraiseBean.getGoodsName());
            goodsTypeTv.setText(appraiseBean.getGoodsTypeName());

            starLayout.setStar(goodsAppraise.getAppraiseStar());

            editContent.setText(goodsAppraise.getAppraiseContent());
        }
MonitorTime.end("com/sellatia/shopcenter/comment/CommentDetailActivity","method:appraiseInfo");
}

    @Override
    public void appraiseSuc(Integer appraiseId) {
        LogSaveManager.getInstance().record(4,"/CommentDetailActivity","method:appraiseSuc");
MonitorTime.start();
        ToastUtils.showShort("评价成功");

        Intent intent = new Intent();
        // A null id from the server is sent back as 0, so the callback in openCommit still
        // receives an int.
        intent.putExtra("appraiseId", appraiseId == null ? 0 : appraiseId);
        setResult(Activity.RESULT_OK, intent);
        finish();
MonitorTime.end("com/sellatia/shopcenter/comment/CommentDetailActivity","method:appraiseSuc");
}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/CommentDetailActivity","method:onCreate");
MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopcenter_goods_comment);

        Intent intent = getIntent();
        // Mode defaults to 0, the editable form, when the extra is absent.
        this.type = intent.getIntExtra("type", 0);
        String appraiseStr = intent.getStringExtra("appraiseStr");

        // 数据有误
        if (TextUtils.isEmpty(appraiseStr)) {
            // With no JSON there is nothing to show, so the screen closes before the presenter or
            // views are set up.
            ToastUtils.showShort("数据有误");
            finish();
        } else {
            // Parses back the JSON written by openCommit or openLook.
            appraiseBean = GsonUtils.fromJson(appraiseStr, UserAppraise.class);

            // 解析出来的数据有误
            if (appraiseBean == null) {
                ToastUtils.showShort("数据有误");
                finish();
            } else {
                // The presenter must exist before initView runs, because mode 1 asks it for the
                // appraise from inside initView.
                appraiseId = appraiseBean.getAppraiseId();

                // 初始化数据
                initialize();

                // 初始化组件
                initView();
            }
        }
MonitorTime.end("com/sellatia/shopcenter/comment/CommentDetailActivity","method:onCreate");
}

    private void initialize() {
        LogSaveManager.getInstance().record(4,"/CommentDetailActivity","method:initialize");
MonitorTime.start();
        initPresenter();
MonitorTime.end("com/sellatia/shopcenter/comment/CommentDetailActivity","method:initialize");
}

    /**
     * Binds the presenter to this view; onDestroy later calls destroy on it.
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(4,"/CommentDetailActivity","method:initPresenter");
MonitorTime.start();
        mPresenter = new CommentDetailPresenter(this);
        mPresenter.init();
MonitorTime.end("com/sellatia/shopcenter/comment/CommentDetailActivity","method:initPresenter");
}

    /**
     * Binds each view and wires the back button, then branches on type to set visibility,
     * editability and listeners for the form or read-only mode.
     */
    private void initView() {
        LogSaveManager.getInstance().record(4,"/CommentDetailActivity","method:initView");
MonitorTime.start();
        titleBarView = findViewById(R.id.title_bar_view);
        titleBarView.getLeftView().setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4,"/CommentDetailActivity","method:lambda$initView$0");
MonitorTime.start();
            onBackPressed();
MonitorTime.end("com/sellatia/shopcenter/comment/CommentDetailActivity","method:lambda$initView$0");
SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        goodsNameTv = findViewById(R.id.goods_name_tv);
        goodsTypeTv = findViewById(R.id.goods_type_tv);
        editStarTitleTv = findViewById(R.id.edit_star_title_tv);
        editStarTipsTv = findViewById(R.id.edit_star_tips_tv);
        starTitleTv = findViewById(R.id.star_title_tv);
        starLayout = findViewById(R.id.star_layout);
        editContentTitleTv = findViewById(R.id.edit_content_title_tv);
        contentTitleTv = findViewById(R.id.content_title_tv);
        editContent = findViewById(R.id.edit_content);
        contentCountTv = findViewById(R.id.content_count_tv);

        // Mode 0: the stars are clickable, the text is editable, and the right title button
        // submits.
        if (type == 0) {
            titleBarView.setTitle("评价");
            titleBarView.setRightTitle("提交");

            editStarTitleTv.setVisibility(View.VISIBLE);
            editStarTipsTv.setVisibility(View.VISIBLE);
            starTitleTv.setVisibility(View.GONE);
            starLayout.setClickable(true);
            starLayout.setOnRatingChangeListener(rating -> {
                LogSaveManager.getInstance().record(4,"/CommentDetailActivity","method:lambda$initView$1");
MonitorTime.start();
                // The float rating is cast to int, which drops any fraction, so 3.5 would be
                // stored as 3.
                star = (int) rating;
MonitorTime.end("com/sellatia/shopcenter/comment/CommentDetailActivity","method:lambda$initView$1");
});
            editContentTitleTv.setVisibility(View.VISIBLE);
            contentCountTv.setVisibility(View.VISIBLE);
            contentTitleTv.setVisibility(View.GONE);
            editContent.setEnabled(true);

            goodsNameTv.setText(appraiseBean.getGoodsName());
            goodsTypeTv.setText(appraiseBean.getGoodsTypeName());

            titleBarView.getRightView().setOnClickListener(v -> {
                LogSaveManager.getInstance().record(4,"/CommentDetailActivity","method:lambda$initView$2");
MonitorTime.start();
                // The text is read at click time, so the latest edit is always the one submitted.
                String content = editContent.getText().toString();

                // Only empty text is rejected; content made of spaces passes this check.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort("评价内容不能为空~");
                } else {
                    // Goods id, goods name and order id are copied from the launch bean, and the
                    // presenter adds the user and system fields before sending.
                    GoodsAppraise goodsAppraise = new GoodsAppraise();
                    goodsAppraise.setGoodsId(appraiseBean.getGoodsId());
                    goodsAppraise.setGoodsName(appraiseBean.getGoodsName());
                    goodsAppraise.setAppraiseStar(star);
                    goodsAppraise.setAppraiseContent(content);
                    goodsAppraise.setOrderId(appraiseBean.getOrderId());

                    // Success comes back through appraiseSuc, which returns the new id and closes
                    // the screen.
                    mPresenter.addGoodsAppraise(goodsAppraise);
                }
MonitorTime.end("com/sellatia/shopcenter/comment/CommentDetailActivity","method:lambda$initView$2");
SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            editContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Shows the current length over 500, for example 12/500. It only changes after
                    // an edit, so until then it holds whatever the layout set.
                    contentCountTv.setText(String.format("%s/500", s.length()));
                }
            });
        } else if (type == 1) {
            // Mode 1: all editing is off, and the appraise is fetched by id; its stars and text
            // are filled in later by appraiseInfo.
            titleBarView.setTitle("查看评价");

            editStarTitleTv.setVisibility(View.GONE);
            editStarTipsTv.setVisibility(View.GONE);
            starTitleTv.setVisibility(View.VISIBLE);
            starLayout.setClickable(false);
            editContentTitleTv.setVisibility(View.GONE);
            contentCountTv.setVisibility(View.GONE);
            contentTitleTv.setVisibility(View.VISIBLE);
            editContent.setEnabled(false);

            // The int id becomes a string because the presenter takes a String; for example, 42
            // becomes "42".
            mPresenter.getAppraiseInfo(appraiseId + "");
        }
MonitorTime.end("com/sellatia/shopcenter/comment/CommentDetailActivity","method:initView");
}

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/CommentDetailActivity","method:onDestroy");
MonitorTime.start();
        super.onDestroy();

        // The null check covers launches that closed in onCreate before the presenter was built.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
MonitorTime.end("com/sellatia/shopcenter/comment/CommentDetailActivity","method:onDestroy");
}

    /**
     * Opens the form in mode 0 and passes the new appraise id to action when the screen returns
     * RESULT_OK.
     */
    public static void openCommit(Activity context, UserAppraise appraiseBean, Action1<Integer> action) {
        LogSaveManager.getInstance().record(4,"/CommentDetailActivity","method:openCommit");
MonitorTime.start();
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("appraiseStr", GsonUtils.toJson(appraiseBean));
        CommToolBarActivity.startActivityForResult(context, intent, new StartForResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // action runs only for RESULT_OK with an appraiseId extra, so leaving with the
                // back button calls nothing.
                if (resultCode == Activity.RESULT_OK && action != null && data.hasExtra("appraiseId")) {
                    action.invoke(data.getIntExtra("appraiseId", 0));
                }
            }
        });
MonitorTime.end("com/sellatia/shopcenter/comment/CommentDetailActivity","method:openCommit");
}

    /**
     * Opens read-only mode 1; no result is expected, so a plain startActivity is used.
     */
    public static void openLook(Activity context, UserAppraise appraiseBean) {
        LogSaveManager.getInstance().record(4,"/CommentDetailActivity","method:openLook");
MonitorTime.start();
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("appraiseStr", GsonUtils.toJson(appraiseBean));
        context.startActivity(intent);
MonitorTime.end("com/sellatia/shopcenter/comment/CommentDetailActivity","method:openLook");
}
}
