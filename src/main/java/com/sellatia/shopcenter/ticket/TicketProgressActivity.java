/*
 * Shows the progress of one invoice request whose id and state arrive in the launching Intent.
 * getParams reads them, and initUi builds the title bar, adding an edit action only for rejected
 * requests, then calls reload. reload asks TicketProgressPresenter for the details, and the
 * presenter answers through updateView or fail. updateView inflates a state-specific top view and
 * a personal or company bottom view from ViewStubs once, then fills their texts from
 * TicketDetails.
 */
package com.sellatia.shopcenter.ticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.TimeUtils;
import com.sellatia.base.CommToolBarActivity;
import com.sellatia.base.mvp.BaseMvpView;
import com.sellatia.base.mvp.CommToolBarMvpActivity;
import com.sellatia.base.mvp.presenter.BaseMvpPresenter;
import com.sellatia.callback.Action;
import com.sellatia.callback.MenuCallBack;
import com.sellatia.callback.StartForResultListener;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.shopcenter.R;
import com.sellatia.shopcenter.common.bean.response.TicketDetails;
import com.sellatia.shopcenter.ticket.presenter.TicketProgressPresenter;

/**
 * 查看进度页面
 */
public class TicketProgressActivity extends CommToolBarMvpActivity implements TicketProgressPresenter.BaseMvpImpl {
    /**
     * Opens the page in state 1 (under review) with a plain startActivity, so no result comes
     * back.
     */
    public static void openTicketing(Activity activity, int ticketId) {
        LogSaveManager.getInstance().record(4, "/TicketProgressActivity", "method:openTicketing");
        MonitorTime.start();
        Intent intent = new Intent(activity, TicketProgressActivity.class);
        intent.putExtra("ticketId", ticketId);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
        MonitorTime.end("com/sellatia/shopcenter/ticket/TicketProgressActivity", "method:openTicketing");
    }

    /**
     * State 2 (invoiced), also a plain launch with no result handling.
     */
    public static void openComplete(Activity activity, int ticketId) {
        LogSaveManager.getInstance().record(4, "/TicketProgressActivity", "method:openComplete");
        MonitorTime.start();
        Intent intent = new Intent(activity, TicketProgressActivity.class);
        intent.putExtra("ticketId", ticketId);
        intent.putExtra("type", 2);
        activity.startActivity(intent);
        MonitorTime.end("com/sellatia/shopcenter/ticket/TicketProgressActivity", "method:openComplete");
    }

    /**
     * State 3 (rejected) is the only launch for a result. The caller's Action runs only when this
     * page finishes with RESULT_OK, which happens once the Action handed to
     * ApplyTicketActivity.open is invoked.
     */
    public static void openReject(Activity activity, int ticketId, Action action) {
        LogSaveManager.getInstance().record(4, "/TicketProgressActivity", "method:openReject");
        MonitorTime.start();
        Intent intent = new Intent(activity, TicketProgressActivity.class);
        intent.putExtra("ticketId", ticketId);
        intent.putExtra("type", 3);
        CommToolBarActivity.startActivityForResult(activity, intent, new StartForResultListener() {
            @Override
            public void onActivityResult(int resultCode, int code, Intent date) {
                if (code == Activity.RESULT_OK) {
                    if (action != null) {
                        action.invoke();
                    }
                }
            }
        });
        MonitorTime.end("com/sellatia/shopcenter/ticket/TicketProgressActivity", "method:openReject");
    }

    /**
     * Read from the Intent, defaulting to 0 when absent, and sent to the presenter on every
     * reload.
     */
    int ticketId;

    // 1: ticketing, 2: complete, 3: rejected
    int type;

    /**
     * Comes from the loaded details, not the Intent, so it stays 0 until updateView has run. The
     * edit menu passes it to ApplyTicketActivity.
     */
    int orderId;

    /**
     * Each stub is inflated at most once. viewTop and ViewBottom hold the inflated views, and a
     * non-null value means inflation is done.
     */
    ViewStub viewStubTop;
    ViewStub viewStubBottom;
    View viewTop;
    View ViewBottom;

    TicketProgressPresenter presenter;

    @Override
    protected BaseMvpView createMvpView() {
        LogSaveManager.getInstance().record(4, "/TicketProgressActivity", "method:createMvpView");
        MonitorTime.start();
        return this;
    }

    @Override
    protected BaseMvpPresenter<?> createPresenter() {
        LogSaveManager.getInstance().record(4, "/TicketProgressActivity", "method:createPresenter");
        MonitorTime.start();
        // Reuses the existing presenter if called again, so reload always talks to the same object
        // this method returned.
        if (presenter == null) {
            presenter = new TicketProgressPresenter();
        }
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        LogSaveManager.getInstance().record(4, "/TicketProgressActivity", "method:getLayoutId");
        MonitorTime.start();
        return R.layout.activity_shopcenter_ticket_progress;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/TicketProgressActivity", "method:initUi");
        MonitorTime.start();
        // type must already be set here, so getParams has to run before initUi. Any type other
        // than 3 gives a title bar with no menu.
        setTitleBar("查看进度",
                type == 3 ? new MenuCallBack("修改申请", ContextCompat.getColor(this, R.color.theme_color), v -> {
                    LogSaveManager.getInstance().record(4, "/TicketProgressActivity", "method:lambda$initUi$0");
                    MonitorTime.start();
                    // When the edit screen invokes this Action, the page reports RESULT_OK and
                    // closes, which in turn fires the Action given to openReject.
                    ApplyTicketActivity.open(activity, orderId, ticketId, new Action() {
                        @Override
                        public void invoke() {
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    });
                    MonitorTime.end("com/sellatia/shopcenter/ticket/TicketProgressActivity", "method:lambda$initUi$0");
                }) : null);

        viewStubTop = findViewById(R.id.viewStub_top);
        viewStubBottom = findViewById(R.id.viewStub_bottom);

        // reload ignores its view argument and only queries the presenter, so the first load and
        // any later retry take the same path.
        reload(null);
        MonitorTime.end("com/sellatia/shopcenter/ticket/TicketProgressActivity", "method:initUi");
    }

    @Override
    protected void getParams(Intent getIntent) {
        LogSaveManager.getInstance().record(4, "/TicketProgressActivity", "method:getParams");
        MonitorTime.start();
        // A missing or unknown type becomes 0, which later leaves the top view uninflated.
        type = getIntent.getIntExtra("type", 0);
        ticketId = getIntent.getIntExtra("ticketId", 0);
        MonitorTime.end("com/sellatia/shopcenter/ticket/TicketProgressActivity", "method:getParams");
    }

    @Override
    protected void reload(View view) {
        LogSaveManager.getInstance().record(4, "/TicketProgressActivity", "method:reload");
        MonitorTime.start();
        presenter.queryTicketDetails(ticketId);
        MonitorTime.end("com/sellatia/shopcenter/ticket/TicketProgressActivity", "method:reload");
    }

    @Override
    public void updateView(TicketDetails data) {
        LogSaveManager.getInstance().record(4, "/TicketProgressActivity", "method:updateView");
        MonitorTime.start();
        // Shows the content state before filling it, replacing the error display that fail sets.
        getStateView(R.id.view_content).showContent();
        orderId = data.goodsOrderId;
        initTopView(data);
        initBottomView(data);
        MonitorTime.end("com/sellatia/shopcenter/ticket/TicketProgressActivity", "method:updateView");
    }




    private void initTopView(TicketDetails details) {
        LogSaveManager.getInstance().record(4, "/TicketProgressActivity", "method:initTopView");
        MonitorTime.start();
        // The layout is picked from type only the first time. Later updates reuse the same
        // inflated view.
        if (viewTop == null) {
            switch (type) {
                case 1:
                    viewStubTop.setLayoutResource(R.layout.include_shopcenter_ticket_progress_topview_ticketing);
                    viewTop = viewStubTop.inflate();
                    break;
                case 2:
                    viewStubTop.setLayoutResource(R.layout.include_shopcenter_ticket_progress_topview_complete);
                    viewTop = viewStubTop.inflate();
                    break;
                case 3:
                    viewStubTop.setLayoutResource(R.layout.include_shopcenter_ticket_progress_topview_reject);
                    viewTop = viewStubTop.inflate();
                    break;
            }
        }

        // Reached with a type outside 1–3, where no stub was inflated, so nothing is filled.
        if (viewTop == null) {
            MonitorTime.end("com/sellatia/shopcenter/ticket/TicketProgressActivity", "method:initTopView");
            return;
        }

        // Every state shows the application time from createTime. Complete and rejected states
        // also show updateTime as when the admin issued or refused the invoice, and the rejected
        // state adds the refusal reason.
        switch (type) {
            case 1:
                ((TextView) viewTop.findViewById(R.id.tv_ticket_applytime)).setText(String.format("%s发起了开票申请", TimeUtils.millis2String(details.createTime, "yyyy.MM.dd HH:mm:ss")));
                break;
            case 2:
                ((TextView) viewTop.findViewById(R.id.tv_ticket_applytime)).setText(String.format("%s发起了开票申请", TimeUtils.millis2String(details.createTime, "yyyy.MM.dd HH:mm:ss")));
                ((TextView) viewTop.findViewById(R.id.tv_ticket_madetime)).setText(String.format("%s管理员开具了发票", TimeUtils.millis2String(details.updateTime, "yyyy.MM.dd HH:mm:ss")));
                break;
            case 3:
                ((TextView) viewTop.findViewById(R.id.tv_ticket_applytime)).setText(String.format("%s发起了开票申请", TimeUtils.millis2String(details.createTime, "yyyy.MM.dd HH:mm:ss")));
                ((TextView) viewTop.findViewById(R.id.tv_ticket_madetime)).setText(String.format("%s管理员拒绝了发票", TimeUtils.millis2String(details.updateTime, "yyyy.MM.dd HH:mm:ss")));
                ((TextView) viewTop.findViewById(R.id.tv_reason)).setText(details.invoiceReason);
                break;
        }
        MonitorTime.end("com/sellatia/shopcenter/ticket/TicketProgressActivity", "method:initTopView");
    }


    private void initBottomView(TicketDetails details) {
        LogSaveManager.getInstance().record(4, "/TicketProgressActivity", "method:initBottomView");
        MonitorTime.start();
        // The personal or company layout is fixed by the first details loaded, and a later reload
        // does not switch it.
        if (ViewBottom == null) {
            if (details.isPersonal()) {
                viewStubBottom.setLayoutResource(R.layout.include_shopcenter_ticket_progress_bottomview_personal);
            }else {
                viewStubBottom.setLayoutResource(R.layout.include_shopcenter_ticket_progress_bottomview_company);
            }
            ViewBottom = viewStubBottom.inflate();
        }

        if (ViewBottom == null || details == null) {
            MonitorTime.end("com/sellatia/shopcenter/ticket/TicketProgressActivity", "method:initBottomView");
            return;
        }

        // Only the company branch sets tv_taxcode, since the personal layout has no tax-number
        // field. Details that are neither personal nor company leave the inflated company layout's
        // texts unset.
        if (details.isPersonal()) {
            ((TextView) ViewBottom.findViewById(R.id.tv_tt)).setText(details.invoiceTitle);
            ((TextView) ViewBottom.findViewById(R.id.tv_email)).setText(details.userEmail);
            ((TextView) ViewBottom.findViewById(R.id.tv_remark)).setText(details.invoiceRemark);
        }else if (details.isCompany()) {
            ((TextView) ViewBottom.findViewById(R.id.tv_tt)).setText(details.invoiceTitle);
            ((TextView) ViewBottom.findViewById(R.id.tv_taxcode)).setText(details.invoiceTaxpayer);
            ((TextView) ViewBottom.findViewById(R.id.tv_email)).setText(details.userEmail);
            ((TextView) ViewBottom.findViewById(R.id.tv_remark)).setText(details.invoiceRemark);
        }
        MonitorTime.end("com/sellatia/shopcenter/ticket/TicketProgressActivity", "method:initBottomView");
    }






    @Override
    public void fail(String msg) {
        LogSaveManager.getInstance().record(4, "/TicketProgressActivity", "method:fail");
        MonitorTime.start();
        // Any failed query shows the error state of view_content. The msg text is not displayed
        // here.
        getStateView(R.id.view_content).showError();
        MonitorTime.end("com/sellatia/shopcenter/ticket/TicketProgressActivity", "method:fail");
    }
}
