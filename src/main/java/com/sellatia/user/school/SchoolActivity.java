/*
 * Lets the user pick a target school and returns the choice to the launching screen. Searching
 * goes from the keyboard's search action or a province change through preGetSchools to the
 * presenter, which reports back via getSchoolSuc, the loading callbacks and updateEmptyView. A
 * school is chosen either by tapping a search result or by submitting a typed-in name; both go to
 * mPresenter.postProfile, after which closeAct returns the name as the "school" result extra. The
 * province filter comes from mAddressList, parsed from the intent extra, with an extra first entry
 * standing for no province. Each method logs its entry with LogSaveManager and brackets its work
 * with MonitorTime.start and end.
 */
package com.sellatia.user.school;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.R;
import com.sellatia.user.R2;
import com.sellatia.user.http.address.AddressResp;
import com.sellatia.user.http.school.SchoolResp;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.UserRouterMap;

@Route(path = UserRouterMap.SCHOOL_ACT_MAP)
public class SchoolActivity extends BaseActivity implements SchoolContract.View{

    /**
     * JSON list of AddressResp injected by ARouter; it is package-visible so the injector can
     * assign it.
     */
    String mIntentProvice;

    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.edit_content)
    EditText mContentEt;
    @BindView(R2.id.province)
    TextView mProvinceTv;
    @BindView(R2.id.list_view)
    ListView mListView;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R2.id.edit_diy_content)
    EditText mDiyContentEt;
    @BindView(R2.id.submit_diy)
    TextView mSubmitDiyTv;
    @BindView(R2.id.diy_school)
    LinearLayout mDiySchoolLl;
    @BindView(R2.id.empty_layout)
    LinearLayout mEmptyLl;


    /*
     * 当前选择的省份，null 表示全国
     * */
    private AddressResp mCurAddress = null;
    /**
     * Position in mAddressList last confirmed in the province dialog, passed back in so the dialog
     * reopens on it; 0 is the prepended entry meaning no province filter.
     */
    private int mProvinceChoosePosition = 0;

    private SchoolContract.Presenter mPresenter;
    private SchoolAdapter mAdapter;
    private List<AddressResp> mAddressList;


    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/SchoolActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new SchoolPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/user/school/SchoolActivity", "method:initPresenter");
    }

    private void initialize(){
        LogSaveManager.getInstance().record(4, "/SchoolActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/user/school/SchoolActivity", "method:initialize");
    }

    @Override
    public void closeAct(String school) {
        LogSaveManager.getInstance().record(4, "/SchoolActivity", "method:closeAct");
        MonitorTime.start();
        KeyboardUtils.hideSoftInput(this);
        Intent intent = new Intent();
        intent.putExtra("school", school);
        setResult(RESULT_OK, intent);
        this.finish();
        MonitorTime.end("com/sellatia/user/school/SchoolActivity", "method:closeAct");
    }

    @Override
    public void updateEmptyView(int state, String toastTips) {
        LogSaveManager.getInstance().record(4, "/SchoolActivity", "method:updateEmptyView");
        MonitorTime.start();
        mEmptyView.setEmpty(state, toastTips);
        MonitorTime.end("com/sellatia/user/school/SchoolActivity", "method:updateEmptyView");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/SchoolActivity", "method:disCurLoading");
        MonitorTime.start();
        // Loading changes are skipped once the activity is finishing.
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/user/school/SchoolActivity", "method:disCurLoading");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/SchoolActivity", "method:showCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/user/school/SchoolActivity", "method:showCurLoading");
    }

    @Override
    public void getSchoolSuc(List<SchoolResp> schoolRespList) {
        LogSaveManager.getInstance().record(4, "/SchoolActivity", "method:getSchoolSuc");
        MonitorTime.start();
        mAdapter.resetSchoolList(schoolRespList);
        if (mAdapter.getCount() == 0) {
            mDiySchoolLl.setVisibility(View.VISIBLE);
        }
        MonitorTime.end("com/sellatia/user/school/SchoolActivity", "method:getSchoolSuc");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4, "/SchoolActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        // Ties the presenter's requests to this activity, ending them on DESTROY.
        return this.bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/SchoolActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_school);

        // Injection must precede the parsing of mIntentProvice below, and ButterKnife must bind
        // the views before any of them are used.
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);

        initialize();

        mAddressList = GsonUtils.fromJson(mIntentProvice, new TypeToken<List<AddressResp>>() {
        }.getType());
        // Prepending this entry shifts every province up by one, so dialog position 0 means all
        // provinces and position p > 0 maps directly to mAddressList.get(p).
        AddressResp addressResp = new AddressResp();
        addressResp.setName("全国");
        addressResp.setInitials("\t");
        mAddressList.add(0,addressResp);

        mTitleView.setTitle("设置目标院校");
        mTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mContentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action triggers a query; a blank entry shows a toast.
                // Without a chosen province an empty id string is sent, otherwise the province id
                // as text. Returning false in every case leaves the default editor handling in
                // place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(mContentEt.getText().toString().trim())) {
                        ToastUtils.showShort("请填写目标院校");
                        return false;
                    }
                    preGetSchools(mContentEt.getText().toString(), mCurAddress != null ? "" + mCurAddress.getId() : "");
                }
                return false;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a result posts that school's name instead of closing directly; the
                // presenter decides when closeAct runs.
                mPresenter.postProfile(mAdapter.getItem(position).getName());
            }
        });
        mAdapter = new SchoolAdapter(this);
        mListView.setAdapter(mAdapter);

        UserRouterService.updateFirstTargetSchoolChoose();
        MonitorTime.end("com/sellatia/user/school/SchoolActivity", "method:onCreate");
    }


    @Override
    public void preGetSchools(String content, String mCurAddress) {
        LogSaveManager.getInstance().record(4, "/SchoolActivity", "method:preGetSchools");
        MonitorTime.start();
        // The empty view is attached on each search, so the list shows it whenever the adapter has
        // no rows.
        mListView.setEmptyView(mEmptyView);
        mDiySchoolLl.setVisibility(View.GONE);
        mPresenter.getSchools(content, mCurAddress);
        MonitorTime.end("com/sellatia/user/school/SchoolActivity", "method:preGetSchools");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/SchoolActivity", "method:onDestroy");
        MonitorTime.start();
        // The presenter is released after super.onDestroy, and only if initPresenter already
        // created it.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/user/school/SchoolActivity", "method:onDestroy");
    }


    @OnClick({R2.id.province, R2.id.submit_diy})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(4, "/SchoolActivity", "method:onViewClicked");
        MonitorTime.start();
        int i = view.getId();
        if (i == R.id.province) {
            new ProvinceChooseDialog(this,mAddressList, new ProvinceChooseDialog.OnOKClickListener() {
                @Override
                public boolean onClick(int checkPosition) {
                    // The position is stored even if no search follows, so the dialog reopens on
                    // it.
                    mProvinceChoosePosition = checkPosition;
                    if(checkPosition==0){
                        mCurAddress = null;
                        mProvinceTv.setText("全国");
                    }else {

                        mCurAddress = mAddressList.get(checkPosition);
                        mProvinceTv.setText(mCurAddress.getName());
                    }

                    // Changing the province only refreshes results when a search term is already
                    // entered.
                    if (TextUtils.isEmpty(mContentEt.getText().toString().trim())) {
                        return false;
                    }
                    preGetSchools(mContentEt.getText().toString(), mCurAddress != null ? "" + mCurAddress.getId() : "");
                    return false;
                }
            },mProvinceChoosePosition).show();

        } else if (i == R.id.submit_diy) {
            // Both rejection branches end the MonitorTime measurement before returning, so each
            // start is paired with an end.
            if (TextUtils.isEmpty(mDiyContentEt.getText().toString().trim())) {
                ToastUtils.showShort("请填写目标院校");
                MonitorTime.end("com/sellatia/user/school/SchoolActivity", "method:onViewClicked");
                return;
            }
            if (TextViewUtil.containsEmoji(mDiyContentEt.getText().toString().trim())) {
                ToastUtils.showShort("名字不能包含特殊字符");
                MonitorTime.end("com/sellatia/user/school/SchoolActivity", "method:onViewClicked");
                return;
            }
            // Sends the trimmed custom name through the same postProfile path as a tapped search
            // result.
            mPresenter.postProfile(mDiyContentEt.getText().toString().trim());
        }
        MonitorTime.end("com/sellatia/user/school/SchoolActivity", "method:onViewClicked");
    }
}
