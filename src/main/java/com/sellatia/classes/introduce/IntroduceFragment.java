/*
 * Shows one class entry passed in as a serialized IntroduceEntity. A web view loads its
 * description page, text views show its name and signup dates, and the action button is styled
 * from the entity's status and its hasOrder flag. The button is restyled only when a page load
 * finishes, so updateSubState reloads the page to refresh it. Clicks are sent to the host
 * IntroduceActivity's presenter, chosen by the button's current label, unless the user already
 * holds the matching VIP flag, in which case a toast is shown instead.
 */
package com.sellatia.classes.introduce;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseFragment;
import com.sellatia.classes.R;
import com.sellatia.classes.R2;
import com.sellatia.classes.http.introduce.IntroduceEntity;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.X5WebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.text.SimpleDateFormat;

public class IntroduceFragment extends BaseFragment {

    /**
     * The entity goes into the arguments under the key that onCreateView reads back, so instances
     * must come from here and not from the bare constructor.
     */
    public static IntroduceFragment getInstance(IntroduceEntity entity) {
        LogSaveManager.getInstance().record(4,"/IntroduceFragment","method:getInstance");
MonitorTime.start();
        IntroduceFragment fragment = new IntroduceFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("IntroduceEntity", entity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R2.id.web_view)
    X5WebView mWebView;
    @BindView(R2.id.state_tv)
    TextView mStateTv;
    @BindView(R2.id.introduce_title_tv)
    TextView mIntroduceTitleTv;
    @BindView(R2.id.introduce_time_tv)
    TextView mIntroduceTimeTv;
    @BindView(R2.id.see_tv)
    TextView mSeeTv;
    /**
     * Set from the arguments in onCreateView. updateSubState then changes its hasOrder flag in
     * place.
     */
    private IntroduceEntity mEntity;


    /**
     * Needs bound views and a non-null mEntity, so it must run after ButterKnife.bind. Each call
     * replaces the web view client and reloads the description page.
     */
    private void initViews() {
        LogSaveManager.getInstance().record(4,"/IntroduceFragment","method:initViews");
MonitorTime.start();
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                refreshStatusBtn();
            }
        });
        mWebView.loadUrl(mEntity.describeUrl);
        mIntroduceTitleTv.setText(mEntity.name);
        // An offset of 0 makes TimeUtils format each timestamp unchanged. The start date includes
        // the year, while the end date shows only month and day.
        mIntroduceTimeTv.setText("报名时间：" + TimeUtils.getString(mEntity.signupStart, new SimpleDateFormat("yyyy年MM月dd号"), 0, 1) + "-" + TimeUtils.getString(mEntity.signupEnd, new SimpleDateFormat("MM月dd号"), 0, 1));
        MonitorTime.end("com/sellatia/classes/introduce/IntroduceFragment","method:initViews");
    }

    private void refreshStatusBtn() {
        LogSaveManager.getInstance().record(4,"/IntroduceFragment","method:refreshStatusBtn");
MonitorTime.start();
        // The page-finished callback can arrive while the host activity is finishing or destroyed;
        // nothing is posted in that case.
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            getActivity().runOnUiThread(() -> {
                LogSaveManager.getInstance().record(4,"/IntroduceFragment","method:lambda$refreshStatusBtn$0");
MonitorTime.start();
                // isAdded guards getResources, which needs the fragment to be attached.
                if (isAdded()) {
                    // Status 0 depends on hasOrder: if already ordered, the button is disabled and
                    // grey, otherwise enabled and blue. Status 1 is always enabled and blue, and
                    // any other status is disabled and grey.
                    if (mEntity.getStatus() == 0) {
                        mStateTv.setBackgroundResource(R.mipmap.class_subing);
                        if (mEntity.hasOrder) {
                            mSeeTv.setText("已预约此班次");
                            mSeeTv.setEnabled(false);
                            mSeeTv.setBackgroundResource(R.drawable.shape_round8_d7d9e0);
                            mSeeTv.setTextColor(getResources().getColor(R.color.text_666666));
                        } else {
                            mSeeTv.setText("预约内部班");
                            mSeeTv.setEnabled(true);
                            mSeeTv.setBackgroundResource(R.drawable.shape_round8_1a8ff6);
                            mSeeTv.setTextColor(getResources().getColor(R.color.text_ffffff));
                        }
                    } else if (mEntity.getStatus() == 1) {
                        mStateTv.setBackgroundResource(R.mipmap.class_signing);
                        mSeeTv.setText("前往报名");
                        mSeeTv.setEnabled(true);
                        mSeeTv.setBackgroundResource(R.drawable.shape_round8_1a8ff6);
                        mSeeTv.setTextColor(getResources().getColor(R.color.text_ffffff));
                    } else {
                        mStateTv.setBackgroundResource(R.mipmap.class_end);
                        mSeeTv.setText("报名已结束");
                        mSeeTv.setEnabled(false);
                        mSeeTv.setBackgroundResource(R.drawable.shape_round8_d7d9e0);
                        mSeeTv.setTextColor(getResources().getColor(R.color.text_666666));
                    }

                    // This is the only place in this class that makes the button visible.
                    mSeeTv.setVisibility(View.VISIBLE);
                }
                MonitorTime.end("com/sellatia/classes/introduce/IntroduceFragment","method:lambda$refreshStatusBtn$0");
            });
        }
        MonitorTime.end("com/sellatia/classes/introduce/IntroduceFragment","method:refreshStatusBtn");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/IntroduceFragment","method:onCreateView");
MonitorTime.start();
        // Requires the arguments set by getInstance; with other arguments mEntity is null and
        // initViews fails.
        mEntity = (IntroduceEntity) getArguments().getSerializable("IntroduceEntity");
        View rootView = inflater.inflate(R.layout.fragment_instroduce, container, false);
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    @OnClick(R2.id.see_tv)
    public void onViewClicked() {
        LogSaveManager.getInstance().record(4,"/IntroduceFragment","method:onViewClicked");
MonitorTime.start();
        // Type 1 entries are checked against the user's VIP flag and type 2 entries against the
        // subjective VIP flag. Type 3 entries skip both checks.
        if (mEntity.type == 1 && UserRouterService.userGetIsVip() == 1) {
            ToastUtils.showShort(R.string.already_object_vip);
        } else if (mEntity.type == 2 && UserRouterService.getIsSubjectiveVip() == 1) {
            ToastUtils.showShort(R.string.already_subject_vip);
        } else {
            // The action is chosen from the label that refreshStatusBtn set, so the strings here
            // must match those. Labels on disabled buttons match neither branch. The host must be
            // IntroduceActivity, or the cast throws.
            String txt = mSeeTv.getText().toString();
            if ("前往报名".equals(txt)) {
                ((IntroduceActivity) getActivity()).getPresenter().openGoodsDetail(mEntity.id);
            } else if ("预约内部班".equals(txt)) {
                ((IntroduceActivity) getActivity()).getPresenter().subPlan(mEntity.id);
            }
        }
        MonitorTime.end("com/sellatia/classes/introduce/IntroduceFragment","method:onViewClicked");
    }

    /**
     * Stores the booking result and reruns initViews. The button reflects the new hasOrder only
     * after the reloaded page finishes.
     */
    public void updateSubState(boolean isSucc) {
        LogSaveManager.getInstance().record(4,"/IntroduceFragment","method:updateSubState");
MonitorTime.start();
        mEntity.hasOrder = isSucc;
        initViews();
        MonitorTime.end("com/sellatia/classes/introduce/IntroduceFragment","method:updateSubState");
    }

}
