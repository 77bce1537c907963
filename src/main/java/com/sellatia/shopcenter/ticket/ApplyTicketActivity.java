/*
 * Invoice application screen that fills in a form, checks it by invoice type and submits it
 * through ApplyTicketPresenter. open launches it for a result. After a successful submit, the
 * result screen's callback sets RESULT_OK and finishes, which in turn fires the action passed to
 * open. When ticketId is positive, the presenter loads the earlier application and updateView
 * copies it into the form.
 */
package com.sellatia.shopcenter.ticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.CommToolBarActivity;
import com.sellatia.base.mvp.BaseMvpView;
import com.sellatia.base.mvp.CommToolBarMvpActivity;
import com.sellatia.base.mvp.presenter.BaseMvpPresenter;
import com.sellatia.callback.Action;
import com.sellatia.callback.StartForResultListener;
import com.sellatia.http.RespCallback;
import com.sellatia.shopcenter.R;
import com.sellatia.shopcenter.ShopCenterConfig;
import com.sellatia.shopcenter.common.bean.request.ApplyTicketReq;
import com.sellatia.shopcenter.common.bean.response.TicketDetails;
import com.sellatia.shopcenter.ticket.presenter.ApplyTicketPresenter;

/**
 * 申请发票页面：新申请（ticketId为0）或修改被驳回的申请
 */
public class ApplyTicketActivity extends CommToolBarMvpActivity implements ApplyTicketPresenter.BaseMvpImpl {

    public static void open(Activity activity, int orderId, Action action) {
        // Delegates with ticketId 0, so initUi skips loading earlier details.
        open(activity, orderId, 0, action);
    }

    /**
     * 提交成功并从结果页返回后以RESULT_OK结束，此时执行action
     */
    public static void open(Activity activity, int orderId, int ticketId, Action action) {
        Intent intent = new Intent(activity, ApplyTicketActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("ticketId", ticketId);
        CommToolBarActivity.startActivityForResult(activity, intent, new StartForResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // A back press or any other result leaves the action uninvoked; a null action is
                // allowed.
                if (resultCode == Activity.RESULT_OK && action != null) {
                    action.invoke();
                }
            }
        });
    }

    int orderId;
    int ticketId;

    RadioGroup typeGroup;
    View taxcodeLayout;
    EditText titleEt, taxcodeEt, emailEt, remarkEt;

    ApplyTicketPresenter presenter;

    @Override
    protected BaseMvpView createMvpView() {
        return this;
    }

    @Override
    protected BaseMvpPresenter<?> createPresenter() {
        // Created once and reused, so repeated calls return the same presenter that initUi and
        // submit use.
        if (presenter == null) {
            presenter = new ApplyTicketPresenter();
        }
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopcenter_ticket_apply;
    }

    @Override
    protected void getParams(Intent intent) {
        // Missing extras give 0, which for ticketId means a new application and no details query.
        orderId = intent.getIntExtra("orderId", 0);
        ticketId = intent.getIntExtra("ticketId", 0);
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTitleBar("申请发票");
        typeGroup = findViewById(R.id.rg_ticket_type);
        taxcodeLayout = findViewById(R.id.layout_taxcode);
        titleEt = findViewById(R.id.et_tt);
        taxcodeEt = findViewById(R.id.et_taxcode);
        emailEt = findViewById(R.id.et_email);
        remarkEt = findViewById(R.id.et_remark);
        // 个人发票不需要纳税人识别号
        typeGroup.setOnCheckedChangeListener((group, checkedId) ->
                taxcodeLayout.setVisibility(checkedId == R.id.rb_company ? View.VISIBLE : View.GONE));
        // The listener is attached first so that this initial check runs it and hides the tax code
        // row for the personal default.
        typeGroup.check(R.id.rb_personal);
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
        // 修改申请时带出原申请内容
        if (ticketId > 0) {
            // Relies on createPresenter having set presenter before initUi runs.
            presenter.queryTicketDetails(ticketId);
        }
    }

    private void submit() {
        boolean company = typeGroup.getCheckedRadioButtonId() == R.id.rb_company;
        // Every field is trimmed and passed whatever the type; the type only decides which check
        // and build methods run.
        ApplyTicketReq.Build build = new ApplyTicketReq.Build()
                .setTicketId(ticketId)
                .setOrderId(orderId)
                .setUserId(ShopCenterConfig.getInstance().getCfg().getUserId())
                .setTicketTitle(titleEt.getText().toString().trim())
                .setTaxcode(taxcodeEt.getText().toString().trim())
                .setEmail(emailEt.getText().toString().trim())
                .setRemark(remarkEt.getText().toString().trim());
        // check.first tells whether the form passed, and check.second holds the message to show
        // when it did not.
        Pair<Boolean, String> check = company ? build.checkCompany() : build.checkPersonal();
        if (!check.first) {
            ToastUtils.showShort(check.second);
            return;
        }
        presenter.applyTicket(company ? build.buildCompany() : build.buildPersonal(), new RespCallback<Object>() {
            @Override
            public void success(Object data) {
                // Finishing with RESULT_OK waits until the result screen calls back, so the
                // caller's action runs only after that screen is done.
                ApplyTicketResultActivity.open(activity, () -> {
                    setResult(Activity.RESULT_OK);
                    finish();
                });
            }
        });
    }

    @Override
    public void updateView(TicketDetails details) {
        // A null result leaves the form as the user left it.
        if (details == null) {
            return;
        }
        // Checking the type fires the listener, so the tax code row is shown or hidden to match
        // the loaded application.
        typeGroup.check(details.isCompany() ? R.id.rb_company : R.id.rb_personal);
        titleEt.setText(details.invoiceTitle);
        taxcodeEt.setText(details.invoiceTaxpayer);
        emailEt.setText(details.userEmail);
        remarkEt.setText(details.invoiceRemark);
    }

    @Override
    public void fail(String msg) {
        // Presenter failures only show the message; the fields and the screen are left as they
        // are.
        ToastUtils.showShort(msg);
    }
}
