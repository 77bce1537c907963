/*
 * Shows one information article. onCreate injects the routed article id, binds the views, creates
 * a presenter and asks it to load the detail. updateView then fills in the title and view count,
 * adds the optional plan and course views, and loads the article's content URL into the web view.
 * When the page finishes, a delayed script calls resize() through the "App" JavaScript interface;
 * resize sets the web view height to the page height, dismisses loading and settles the detail
 * layout's visibility. Every lifecycle and contract method records a log entry and times itself
 * with MonitorTime.
 */
package com.sellatia.infomation.detail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.infomation.R;
import com.sellatia.infomation.R2;
import com.sellatia.infomation.http.detail.InfomationDetailResp;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.widget.X5WebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.InfomationRouterMap;

@Route(path = InfomationRouterMap.DETAIL_ACT_MAP)
public class DetailActivity extends BaseActivity implements DetailContract.View {

    @BindView(R2.id.detail_layout)
    LinearLayout mDetailLayout;

    @BindView(R2.id.web_view)
    X5WebView mWebView;

    @BindView(R2.id.name_tv)
    TextView mNameTv;

    @BindView(R2.id.num_tv)
    TextView mNumTv;

    @BindView(R2.id.title_view)
    TitleView mTitleView;

    /**
     * Filled from the "infoId" extra by ARouter injection; it stays 0 when the extra is missing.
     */
    @Autowired(name = "infoId")
    int mIntentInfoId;

    private DetailContract.Presenter mPresenter;
    /**
     * Bound to the main looper, so the delayed resize script posted from onPageFinished runs on
     * the UI thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void updateView(InfomationDetailResp resp) {

        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:updateView");
        MonitorTime.start();
        // Only the first plan is shown, while the whole goods list goes to the course view.
        if (resp.consultPlanVo != null && resp.consultPlanVo.size() > 0) {
            mDetailLayout.addView(InfomationViewManager.createPlanView(this, resp.consultPlanVo.get(0)));
        }

        if (resp.consultGoodsVo != null && resp.consultGoodsVo.size() > 0) {
            mDetailLayout.addView(InfomationViewManager.createCourseView(this, resp.consultGoodsVo));
        }

        // With neither plans nor goods the section is hidden here; resize() later sets its
        // visibility again from the child count.
        if ((resp.consultPlanVo == null || resp.consultPlanVo.size() == 0) && (resp.consultGoodsVo == null || resp.consultGoodsVo.size() == 0)) {
            mDetailLayout.setVisibility(View.GONE);
        }

        mNameTv.setText(resp.consultVo.title);
        mNumTv.setText("共" + resp.consultVo.viewCount + "人看过");

        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // The loading indicator is not removed here; it stays up until resize() runs after the
        // page reports its height.
        mWebView.loadUrl(resp.consultVo.contentUrl);
        MonitorTime.end("com/sellatia/infomation/detail/DetailActivity", "method:updateView");
    }

    @Override
    public void disCurLoading() {

        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/infomation/detail/DetailActivity", "method:disCurLoading");
    }

    @Override
    public void showCurLoading() {

        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:showCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/infomation/detail/DetailActivity", "method:showCurLoading");
    }

    /**
     * Ends the request stream on this activity's DESTROY event; the data argument only fixes the
     * generic type.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data) {

        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void initViews() {

        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:initViews");
        MonitorTime.start();
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Waits 400 ms after the page finishes, then asks the page script to pass its body
                // height to resize().
                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed callback can fire after the user has left, so it does
                        // nothing once the activity is finishing or destroyed.
                        if (isFinishing() || isDestroyed()) return;
                        mWebView.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
                    }
                }, 400);
            }
        });

        // Exposes this activity's @JavascriptInterface methods to page scripts under the name
        // "App", which the resize script above calls.
        mWebView.addJavascriptInterface(this, "App");
        MonitorTime.end("com/sellatia/infomation/detail/DetailActivity", "method:initViews");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infomation_detail);
        // Injection must come before loadDetail so that mIntentInfoId holds the routed id, and
        // ButterKnife must bind before initViews touches mWebView.
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);

        initialize();

        mTitleView.setBackListener(R.mipmap.ic_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Stays invisible, though still taking space, until resize() decides whether to show it or
        // remove it.
        mDetailLayout.setVisibility(View.INVISIBLE);

        mTitleView.setTitle("资讯");

        initViews();

        mPresenter.loadDetail(mIntentInfoId);
        MonitorTime.end("com/sellatia/infomation/detail/DetailActivity", "method:onCreate");
    }

    @Override
    protected void onDestroy() {

        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }

        MonitorTime.end("com/sellatia/infomation/detail/DetailActivity", "method:onDestroy");
    }

    private void initialize() {

        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/infomation/detail/DetailActivity", "method:initialize");
    }

    private void initPresenter() {

        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new DetailPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/infomation/detail/DetailActivity", "method:initPresenter");
    }

    /**
     * Page scripts may call this off the UI thread, so the work hops to runOnUiThread. The height
     * arrives in CSS pixels and is scaled by screen density: 500 at density 3 becomes 1500 px.
     */
    @JavascriptInterface
    public void resize(final float height) {

        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:resize");
        MonitorTime.start();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, (int) (height * getResources().getDisplayMetrics().density));
                mWebView.setLayoutParams(params);
                if (mDetailLayout != null) {

                    disCurLoading();
                    // The section is shown only when it holds more than one child; otherwise it is
                    // removed from the layout.
                    mDetailLayout.setVisibility(mDetailLayout.getChildCount() > 1 ? View.VISIBLE : View.GONE);
                }
            }
        });
        MonitorTime.end("com/sellatia/infomation/detail/DetailActivity", "method:resize");
    }
}
