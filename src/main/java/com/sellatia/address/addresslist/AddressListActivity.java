/*
 * Shows the user's saved addresses, reloading them through AddressListPresenter on every resume
 * and passing the result to AddressAdapter. The adapter calls back into this activity to open
 * EditAddressActivity or to return a chosen address, and the add button opens the editor unless
 * five addresses already exist. On leaving, if an address id was passed in, the activity returns
 * that address's current JSON under the "address" extra. Each method records a log entry and calls
 * MonitorTime.start on entry.
 */
package com.sellatia.address.addresslist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.address.R;
import com.sellatia.address.editaddress.EditAddressActivity;
import com.sellatia.address.http.AddressEntity;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class AddressListActivity extends BaseActivity implements AddressListContract.View {

    TitleView mTitleView;
    ListView mListView;
    EmptyView mEmptyView;

    private AddressListContract.Presenter mPresenter;

    private AddressAdapter mAdapter;

    /**
     * Mode from the launching intent; onCreate replaces this initial value and falls back to typeN
     * when the extra is absent.
     */
    int mIntentType = 2;

    /**
     * Id of the address to report back on exit; onCreate reads it with a default of 0, and only
     * values above 0 produce a result.
     */
    long mIntentAddressId = -1;

    /**
     * @methodName: onCreate
     * @description: 生命周期
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/AddressListActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_address_addresslist);
        Intent intent = getIntent();
        mIntentType = intent.getIntExtra("type", AddressListContract.View.typeN);
        mIntentAddressId = intent.getLongExtra("mIntentAddressId", 0);
        mTitleView = findViewById(R.id.title_view);
        mListView = findViewById(R.id.list_view);
        mEmptyView = findViewById(R.id.empty);
        findViewById(R.id.add_address).setOnClickListener(this::onViewClicked);

        // The presenter is created before the adapter, but the first load waits for onResume,
        // which runs after onCreate and so finds mAdapter already set.
        initialize();

        // typeN gets the management title; any other mode, including typeCampChoose, gets the
        // selection title.
        if (mIntentType == AddressListContract.View.typeN) {
            mTitleView.setTitle("管理收货地址");
        } else {
            mTitleView.setTitle("选择收货地址");
        }
        mTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选中地址并返回
                normalBack();
            }
        });
        mAdapter = new AddressAdapter(this);
        mListView.setAdapter(mAdapter);

        mEmptyView.setEmpty(R.mipmap.empty_address, "你还没有收货地址哦");
        // The ListView shows mEmptyView whenever the adapter's count is 0, including before the
        // first load completes.
        mListView.setEmptyView(mEmptyView);
        MonitorTime.end("com/sellatia/address/addresslist/AddressListActivity", "method:onCreate");
    }

    /**
     * @methodName: initialize
     * @description: 初始化
     */
    private void initialize() {
        LogSaveManager.getInstance().record(4, "/AddressListActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/address/addresslist/AddressListActivity", "method:initialize");
    }

    /**
     * @methodName: initPresenter
     * @description: 初始化presenter
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/AddressListActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new AddressListPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/address/addresslist/AddressListActivity", "method:initPresenter");
    }

    public void onViewClicked(View v) {
        LogSaveManager.getInstance().record(4, "/AddressListActivity", "method:onViewClicked");
        MonitorTime.start();
        int id = v.getId();
        if (id == R.id.add_address) {
            // The limit is five addresses: with 5 rows a toast is shown, and with 4 the editor
            // opens in add mode with type 1 and no data.
            if (mAdapter != null && mAdapter.getCount() >= 5) {
                ToastUtils.showShort("地址数量已达到上限，请删除或修改不常用地址");
            } else {
                jumpEditAddress(1, null);
            }
        }
        MonitorTime.end("com/sellatia/address/addresslist/AddressListActivity", "method:onViewClicked");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/AddressListActivity", "method:onResume");
        MonitorTime.start();
        super.onResume();
        // Reloading on every resume makes an address added or edited in EditAddressActivity appear
        // on return.
        if (mAdapter != null) {
            mPresenter.getAddress();
        }
        MonitorTime.end("com/sellatia/address/addresslist/AddressListActivity", "method:onResume");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/AddressListActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/address/addresslist/AddressListActivity", "method:onDestroy");
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4, "/AddressListActivity", "method:onBackPressed");
        MonitorTime.start();
        // super is not called; normalBack sets any result and finishes the activity.
        normalBack();
        MonitorTime.end("com/sellatia/address/addresslist/AddressListActivity", "method:onBackPressed");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4, "/AddressListActivity", "method:getSelfLifeCycle");
        MonitorTime.start();

        // Requests bound with this transformer stop delivering once the activity is destroyed; the
        // argument only fixes the generic type.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public BaseActivity getSelfAct() {
        LogSaveManager.getInstance().record(4, "/AddressListActivity", "method:getSelfAct");
        MonitorTime.start();

        return this;
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/AddressListActivity", "method:showCurLoading");
        MonitorTime.start();
        // The loading indicator is not shown once the activity is finishing.
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/address/addresslist/AddressListActivity", "method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/AddressListActivity", "method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/address/addresslist/AddressListActivity", "method:disCurLoading");
    }

    @Override
    public void jumpEditAddress(int type, String addressData) {
        LogSaveManager.getInstance().record(4, "/AddressListActivity", "method:jumpEditAddress");
        MonitorTime.start();
        // Type 1 opens the editor for a new address with null data, and type 2 opens it with the
        // JSON of an existing one.
        Intent intent = new Intent(this, EditAddressActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("data", addressData);
        startActivity(intent);
        MonitorTime.end("com/sellatia/address/addresslist/AddressListActivity", "method:jumpEditAddress");
    }

    @Override
    public void chooseSuc(AddressEntity entity) {
        LogSaveManager.getInstance().record(4, "/AddressListActivity", "method:chooseSuc");
        MonitorTime.start();
        // Returns the chosen address as JSON under "address" with RESULT_OK and closes the list.
        Intent intent = new Intent();
        intent.putExtra("address", GsonUtils.toJson(entity));
        setResult(RESULT_OK, intent);
        finish();
        MonitorTime.end("com/sellatia/address/addresslist/AddressListActivity", "method:chooseSuc");
    }

    @Override
    public void normalBack() {
        LogSaveManager.getInstance().record(4, "/AddressListActivity", "method:normalBack");
        MonitorTime.start();
        // Without a positive id, no result is set, so the caller receives RESULT_CANCELED.
        if (mIntentAddressId > 0) {
            int count = mAdapter.getCount();
            AddressEntity entity = null;
            // Looks up the passed id among the currently loaded rows; if no row has that id, the
            // result is still RESULT_OK with a null "address" extra.
            for (int i = 0; i < count; i++) {
                if (mAdapter.getItem(i).getId() == mIntentAddressId) {
                    entity = mAdapter.getItem(i);
                    break;
                }
            }
            Intent intent = new Intent();
            intent.putExtra("address", entity == null ? null : GsonUtils.toJson(entity));
            setResult(RESULT_OK, intent);
        }
        finish();
        MonitorTime.end("com/sellatia/address/addresslist/AddressListActivity", "method:normalBack");
    }

    @Override
    public int getIntentType() {
        LogSaveManager.getInstance().record(4, "/AddressListActivity", "method:getIntentType");
        MonitorTime.start();
        return mIntentType;
    }

    @Override
    public void dealAddressList(List<AddressEntity> addressList) {
        LogSaveManager.getInstance().record(4, "/AddressListActivity", "method:dealAddressList");
        MonitorTime.start();

        // Replaces the whole adapter list with the loaded addresses.
        mAdapter.reSetList(addressList);
        MonitorTime.end("com/sellatia/address/addresslist/AddressListActivity", "method:dealAddressList");
    }
}
