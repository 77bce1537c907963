/*
 * Hosts the message screen: two StationMsgFragment tabs, for type 1 and type 2, inside a
 * ViewPager, with title-bar buttons to mark all messages read or delete them all. The activity
 * builds a NoticePresenter in onCreate and acts as its View. Results come back through the deal
 * and Suc callbacks, which either route by type to the matching fragment or apply to both
 * fragments. A positive letterId extra, at launch or through onNewIntent, starts a detail fetch.
 * The UI callbacks return early once the activity is finishing, and each method records a log
 * entry and starts a MonitorTime measurement.
 */
package com.sellatia.notice.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.BaseFragment;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.notice.R;
import com.sellatia.notice.R2;
import com.sellatia.notice.http.msg.MsgListResponse;
import com.sellatia.notice.http.msg.MsgResponse;
import com.sellatia.routercore.BroadCastConstance;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.widget.dialog.NormalDialog;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.NoticeRouterMap;

@Route(path = NoticeRouterMap.NOTICE_ACT_MAP)
public class NoticeActivity extends BaseActivity implements NoticeContract.View {

    /**
     * Other modules read these action names through NoticeServiceImpl; changing them changes what
     * those callers receive.
     */
    public final static String GOODS_DETAIL_ACTION = "GOODS_DETAIL_ACTION";
    public final static String QUESTION_DETAIL_ACTION = "QUESTION_DETAIL_ACTION";
    public final static String SUBJECTIVE_QUESTION_DETAIL_ACTION = "SUBJECTIVE_QUESTION_DETAIL_ACTION";

    @BindView(R2.id.title_view)
    TitleView mTitleTv;
    @BindView(R2.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R2.id.pager)
    ViewPager mViewPager;

    /**
     * The type 1 fragment, for the first tab; both fragment fields stay null until onCreate builds
     * them, which is why most callbacks check them.
     */
    private StationMsgFragment mSysMsgFragment;
    private StationMsgFragment mActionMsgFragment;
    private List<BaseFragment> mFragmentList;

    private NoticeContract.Presenter mPresenter;

    /**
     * Letter id from the latest intent; it is 0 when the extra is absent, and only values above 0
     * start a detail fetch.
     */
    private int mLetterId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/NoticeActivity", "method:onCreate");
        // The measurement starts before super.onCreate so it covers all of creation, up to the end
        // call at the bottom of the method.
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_notice);
        // Binding must come before mTitleTv, mTabLayout and mViewPager are used below; they are
        // null until then.
        ButterKnife.bind(this);
        // Creates the presenter, which must exist before the letterId check below and before any
        // title button can call it.
        initialize();
        mTitleTv.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleTv.setTitle("消息");
        mTitleTv.setRight2(R.mipmap.msg_read_all, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the messages already loaded in both tabs; with none, a toast replaces the
                // confirmation dialog and no request is sent.
                if(getMsgCount() <= 0){
                    ToastUtils.showShort("暂无任何消息");
                    return;
                }
                new NormalDialog.Builder(NoticeActivity.this).setContent("是否标记所有消息为已读")
                        .setOkText("全部标记")
                        .setCancelText("暂不标记")
                        .setContentSize(16)
                        .setOkBold(true)
                        .setCancelBold(true)
                        .setContentBold(false)
                        .setOkClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The presenter is called only from the dialog's OK button.
                                mPresenter.readAllMsg();
                            }
                        })
                        .build().show();
            }
        });
        // Same guard and dialog flow as the read-all button, but confirming asks the presenter to
        // delete every message.
        mTitleTv.setRight1(R.mipmap.msg_clear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getMsgCount() <= 0){
                    ToastUtils.showShort("暂无任何消息");
                    return;
                }
                new NormalDialog.Builder(NoticeActivity.this).setContent("是否删除所有消息")
                        .setOkText("全部删除")
                        .setCancelText("暂不删除")
                        .setContentSize(16)
                        .setOkBold(true)
                        .setCancelBold(true)
                        .setContentBold(false)
                        .setOkClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPresenter.deleteAllMsg();
                            }
                        })
                        .build().show();
            }
        });

        // An absent extra gives 0, so a plain launch skips the detail fetch; for example,
        // letterId=57 calls getMsgDetail(57).
        mLetterId = getIntent().getIntExtra("letterId", 0);
        if(mLetterId > 0){
            mPresenter.getMsgDetail(mLetterId);
        }

        // The numbers are message types: dealDelMsg, dealAllMsg and dealUpdateMsg send type 1 to
        // mSysMsgFragment and type 2 to mActionMsgFragment.
        mSysMsgFragment = StationMsgFragment.getFragment(1);
        mActionMsgFragment = StationMsgFragment.getFragment(2);
        // List order sets the tab order and must match the titles array below: position 0 holds
        // type 1 and position 1 holds type 2.
        mFragmentList = new ArrayList<>();
        mFragmentList.add(mSysMsgFragment);
        mFragmentList.add(mActionMsgFragment);

        mViewPager.setAdapter(new NoticeViewPagerAdapter(getSupportFragmentManager(), mFragmentList));
        String[] title = new String[]{ "系统通知", "互动消息"};
        mTabLayout.setViewPager(mViewPager, title);
        // Marks the first tab as selected so the tab indicator matches page 0 on first display.
        mTabLayout.onPageSelected(0);
        MonitorTime.end("com/sellatia/notice/notice/NoticeActivity", "method:onCreate");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogSaveManager.getInstance().record(4, "/NoticeActivity", "method:onNewIntent");
        MonitorTime.start();
        super.onNewIntent(intent);
        // When the activity is reused with a new intent, the letter id is read from that intent
        // directly, so the new letter is fetched without recreating the screen.
        mLetterId = intent.getIntExtra("letterId", 0);
        if(mLetterId > 0){
            mPresenter.getMsgDetail(mLetterId);
        }
        LogUtils.d("onNewIntent letterId=" + mLetterId);
        MonitorTime.end("com/sellatia/notice/notice/NoticeActivity", "method:onNewIntent");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/NoticeActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/notice/notice/NoticeActivity", "method:initialize");
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/NoticeActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new NoticePresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/notice/notice/NoticeActivity", "method:initPresenter");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/NoticeActivity", "method:showCurLoading");
        MonitorTime.start();
        // No loading view is added once the activity is finishing.
        if(isFinishing()){
            MonitorTime.end("com/sellatia/notice/notice/NoticeActivity", "method:showCurLoading");
            return;
        }
        addLoading();
        MonitorTime.end("com/sellatia/notice/notice/NoticeActivity", "method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        // Removal is skipped too while finishing, matching showCurLoading.
        LogSaveManager.getInstance().record(4, "/NoticeActivity", "method:disCurLoading");
        MonitorTime.start();
        if(isFinishing()){
            MonitorTime.end("com/sellatia/notice/notice/NoticeActivity", "method:disCurLoading");
            return;
        }
        removeLoading();
        MonitorTime.end("com/sellatia/notice/notice/NoticeActivity", "method:disCurLoading");
    }

    @Override
    public int getMsgCount() {
        LogSaveManager.getInstance().record(4, "/NoticeActivity", "method:getMsgCount");
        MonitorTime.start();
        // A finishing activity reports no messages.
        if(isFinishing()){
            return 0;
        }

        // Adds up the list sizes of both tabs, counting an absent fragment or a null list as 0;
        // for example, 3 system messages and a null interaction list give 3.
        int num = 0;

        if(mSysMsgFragment != null && mSysMsgFragment.getStationMessageList() != null){
            num = num + mSysMsgFragment.getStationMessageList().size();
        }

        if(mActionMsgFragment != null && mActionMsgFragment.getStationMessageList() != null){
            num = num + mActionMsgFragment.getStationMessageList().size();
        }
        return num;
    }

    @Override
    public Object getMvpPresenter() {
        LogSaveManager.getInstance().record(4, "/NoticeActivity", "method:getMvpPresenter");
        MonitorTime.start();
        return mPresenter;
    }

    @Override
    public Object getMvpView() {
        LogSaveManager.getInstance().record(4, "/NoticeActivity", "method:getMvpView");
        MonitorTime.start();
        return this;
    }

    /**
     * The argument is not used at run time; it only fixes T so the transformer's type matches
     * BaseResponse<T>. Streams composed with the result stop when the activity is destroyed.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T object) {
        LogSaveManager.getInstance().record(4, "/NoticeActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void dealDelMsg(int ruserId, int type, int id) {
        LogSaveManager.getInstance().record(4, "/NoticeActivity", "method:dealDelMsg");
        MonitorTime.start();
        if(isFinishing()){
            MonitorTime.end("com/sellatia/notice/notice/NoticeActivity", "method:dealDelMsg");
            return;
        }

        // Only types 1 and 2 are handled; any other type, such as 3, is ignored.
        if(type == 1 && mSysMsgFragment != null){
            mSysMsgFragment.dealDelMsg(ruserId, id);
        } else if(type == 2){
            mActionMsgFragment.dealDelMsg(ruserId, id);
        }
        MonitorTime.end("com/sellatia/notice/notice/NoticeActivity", "method:dealDelMsg");
    }

    @Override
    public void dealMsg(MsgResponse msg) {
        LogSaveManager.getInstance().record(4, "/NoticeActivity", "method:dealMsg");
        MonitorTime.start();
        if(isFinishing()){
            MonitorTime.end("com/sellatia/notice/notice/NoticeActivity", "method:dealMsg");
            return;
        }
        // AppRouterService decides what to do with the message; this activity only forwards it,
        // with itself as the context.
        AppRouterService.dealNoticeMsgJson(this, msg);
        MonitorTime.end("com/sellatia/notice/notice/NoticeActivity", "method:dealMsg");
    }

    @Override
    public void dealAllMsg(int ruseId, int type, MsgListResponse response) {
        LogSaveManager.getInstance().record(4, "/NoticeActivity", "method:dealAllMsg");
        MonitorTime.start();
        if(isFinishing()){
            MonitorTime.end("com/sellatia/notice/notice/NoticeActivity", "method:dealAllMsg");
            return;
        }
        if(type == 1 && mSysMsgFragment != null){
            // A null response is passed on as a null list, and the fragment gets that null.
            mSysMsgFragment.dealMsg(ruseId, response != null ? response.getList() : null);
        } else if(type == 2){
            mActionMsgFragment.dealMsg(ruseId, response != null ? response.getList() : null);
        }
        MonitorTime.end("com/sellatia/notice/notice/NoticeActivity", "method:dealAllMsg");
    }

    @Override
    public void dealUpdateMsg(int ruseId, int type, int letterId) {
        LogSaveManager.getInstance().record(4, "/NoticeActivity", "method:dealUpdateMsg");
        MonitorTime.start();
        if(isFinishing()){
            MonitorTime.end("com/sellatia/notice/notice/NoticeActivity", "method:dealUpdateMsg");
            return;
        }
        // Same routing by type as dealDelMsg: the letter id goes to the fragment for the given
        // type.
        if(type == 1 && mSysMsgFragment != null){
          mSysMsgFragment.dealUpdateMsg(ruseId, letterId);
        } else if(type == 2){
            mActionMsgFragment.dealUpdateMsg(ruseId, letterId);
        }
        MonitorTime.end("com/sellatia/notice/notice/NoticeActivity", "method:dealUpdateMsg");
    }

    @Override
    public void deletaAllMsgSuc() {
        LogSaveManager.getInstance().record(4, "/NoticeActivity", "method:deletaAllMsgSuc");
        MonitorTime.start();
        if(isFinishing()){
            MonitorTime.end("com/sellatia/notice/notice/NoticeActivity", "method:deletaAllMsgSuc");
            return;
        }
        // Sends the change through LocalBroadcastManager, so only receivers in this app that are
        // registered for ACTION_REFRESH_MSG_COUNT get it.
        Intent intent = new Intent(BroadCastConstance.ACTION_REFRESH_MSG_COUNT);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // RESULT_OK tells an activity that started this one for a result that the message data
        // changed here.
        setResult(RESULT_OK);
        // The server call has succeeded, so each tab clears its local list as well; both tabs are
        // cleared.
        if(mSysMsgFragment != null){
            mSysMsgFragment.deleteAll();
        }
        if(mActionMsgFragment != null){
            mActionMsgFragment.deleteAll();
        }
        MonitorTime.end("com/sellatia/notice/notice/NoticeActivity", "method:deletaAllMsgSuc");
    }

    @Override
    public void readAllMsgSuc() {
        LogSaveManager.getInstance().record(4, "/NoticeActivity", "method:readAllMsgSuc");
        MonitorTime.start();
        if(isFinishing()){
            MonitorTime.end("com/sellatia/notice/notice/NoticeActivity", "method:readAllMsgSuc");
            return;
        }
        Intent intent = new Intent(BroadCastConstance.ACTION_REFRESH_MSG_COUNT);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // Same broadcast and result as delete-all; here each tab's readAll is called instead of
        // deleteAll.
        setResult(RESULT_OK);
        if(mSysMsgFragment != null){
            mSysMsgFragment.readAll();
        }
        if(mActionMsgFragment != null){
            mActionMsgFragment.readAll();
        }
        MonitorTime.end("com/sellatia/notice/notice/NoticeActivity", "method:readAllMsgSuc");
    }

    @Override
    public void notifyMsgDetail(int letterId) {
        LogSaveManager.getInstance().record(4, "/NoticeActivity", "method:notifyMsgDetail");
        MonitorTime.start();
        if(isFinishing()){
            MonitorTime.end("com/sellatia/notice/notice/NoticeActivity", "method:notifyMsgDetail");
            return;
        }
        // The letter id alone does not say which tab holds the letter, so both fragments receive
        // it.
        if(mSysMsgFragment != null){
            mSysMsgFragment.notifyLetter(letterId);
        }
        if(mActionMsgFragment != null){
            mActionMsgFragment.notifyLetter(letterId);
        }
        MonitorTime.end("com/sellatia/notice/notice/NoticeActivity", "method:notifyMsgDetail");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/NoticeActivity", "method:onDestroy");
        MonitorTime.start();
        // Presenter cleanup runs after super.onDestroy; the null check covers a destroy that
        // happens before initPresenter ran.
        super.onDestroy();
        if(mPresenter != null){
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/notice/notice/NoticeActivity", "method:onDestroy");
    }
}
