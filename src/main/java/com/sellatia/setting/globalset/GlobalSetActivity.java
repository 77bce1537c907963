/*
 * Shows the practice settings screen and lets the user change each setting: a row either flips a
 * stored flag, opens a single-choice dialog, or opens another screen by route path. Current values
 * are read from SettingKV and UserRouterService, and refreshView redraws every row from them, so
 * the views are the only place the values are shown. Most changes go through
 * GlobalSetContract.Presenter, which onCreate builds before its first refreshView; the HTTPS and
 * decode rows write SettingKV here and redraw at once. Each activity method logs its name and
 * calls MonitorTime.start on entry.
 */
package com.sellatia.setting.globalset;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.setting.R;
import com.sellatia.setting.R2;
import com.sellatia.setting.SettingKV;
import com.sellatia.widget.SingleChooseDialog;
import com.sellatia.fakao.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.SettingRouterMap;

@Route(path = SettingRouterMap.GLOBAL_SET_ACT_MAP)
public class GlobalSetActivity extends BaseActivity implements GlobalSetContract.View {

    /**
     * Labels are indexed by the stored setting value: refreshView shows
     * TEXT_SIZE[SettingKV.getTextSize()], and a dialog hands its chosen position back as that same
     * index, so a stored text size of 2 shows the third label and the order here must match the
     * stored numbering.
     */
    private final String[] TEXT_SIZE = new String[]{"小", "中", "大", "超大"};
    private final String[] TOPIC_EXPORT = new String[]{"做题模式", "解析模式"};
    private final String[] NOTE_EXPORT = new String[]{"只导出笔记", "导出笔记和题目"};
    private final String[] STUDY_MODE = new String[]{"解锁模式", "自由模式"};
    /**
     * These labels are also parsed as numbers: the chosen label becomes the topic count saved
     * through UserRouterService, and the stored count is matched back to a label to preselect the
     * dialog.
     */
    private final String[] TOPIC_NUM = new String[]{"5", "10", "20", "40"};

    @BindView(R2.id.title_view)
    TitleView mTitleTv;

    @BindView(R2.id.view_mode)
    ImageView mViewModeIv;
    @BindView(R2.id.text_size)
    TextView mTextSizeTv;
    @BindView(R2.id.topic_export)
    TextView mTopicExportTv;
    @BindView(R2.id.note_export)
    TextView mNoteExportTv;
    @BindView(R2.id.auto_page)
    ImageView mAutoPageIv;
    @BindView(R2.id.auto_remove_error)
    ImageView mAutoRemoveErrorIv;
    @BindView(R2.id.use_https)
    ImageView mUseHttpsIv;
    @BindView(R2.id.decode_mode)
    ImageView mDecodeModeIv;
    @BindView(R2.id.study_mode)
    TextView mStudyModeTv;
    /**
     * This row is both the click target that opens the range screen and the layout that onCreate
     * hides for app type 1.
     */
    @BindView(R2.id.rang)
    LinearLayout mRangLayout;
    @BindView(R2.id.topic_num)
    TextView mTopicNumTv;

    /**
     * Created during onCreate by initialize; refreshView and most click branches dereference it,
     * so neither may run before initialize has been called.
     */
    private GlobalSetContract.Presenter mPresenter;

    private void initPresenter() {
        LogSaveManager.getInstance().record(4,"/GlobalSetActivity","method:initPresenter");
        MonitorTime.start();
        mPresenter = new GlobalSetPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/setting/globalset/GlobalSetActivity","method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4,"/GlobalSetActivity","method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/setting/globalset/GlobalSetActivity","method:initialize");
    }

    @Override
    public void dealYearInfoAct() {
        LogSaveManager.getInstance().record(4,"/GlobalSetActivity","method:dealYearInfoAct");
        MonitorTime.start();
        // The year-info screen is opened by a literal route path rather than a SettingRouterMap
        // constant, so the string must equal the target's @Route path or ARouter cannot resolve
        // it.
        ARouter.getInstance().build("/SETTING/YEAR_INFO_ACT_MAP").navigation();
        MonitorTime.end("com/sellatia/setting/globalset/GlobalSetActivity","method:dealYearInfoAct");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4,"/GlobalSetActivity","method:disCurLoading");
        MonitorTime.start();
        // Loading callbacks can arrive after the user has left, so a closing activity's overlay is
        // left alone.
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/setting/globalset/GlobalSetActivity","method:disCurLoading");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T info) {
        LogSaveManager.getInstance().record(4,"/GlobalSetActivity","method:getSelfLifeCycle");
        MonitorTime.start();
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/GlobalSetActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up every bound view in it
        // and fails on any that is missing.
        setContentView(R.layout.activity_setting_globalset);
        ButterKnife.bind(this);
        // The presenter must exist before refreshView below, which asks it for the HTTPS state.
        initialize();
        mTitleTv.setTitle("练习设置");
        mTitleTv.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                onBackPressed();
            }
        });
        // The range row is hidden for app type 1 and shown for any other type, so its click branch
        // can only be reached on other types.
        if(AppRouterService.getCurAppType() == 1){
            mRangLayout.setVisibility(android.view.View.GONE);
        } else {
            mRangLayout.setVisibility(android.view.View.VISIBLE);
        }
        refreshView();
        MonitorTime.end("com/sellatia/setting/globalset/GlobalSetActivity","method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/GlobalSetActivity","method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // mPresenter is still null if onCreate did not reach initialize.
        if (null != mPresenter) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/setting/globalset/GlobalSetActivity","method:onDestroy");
    }

    @OnClick({R2.id.view_mode, R2.id.text_size_layout, R2.id.topic_export_layout, R2.id.note_export_layout, R2.id.auto_page,
            R2.id.year, R2.id.auto_remove_error, R2.id.use_https, R2.id.decode_mode, R2.id.study_mode_layout, R2.id.rang,
            R2.id.topic_num_layout})
    public void onViewClicked(android.view.View view) {
        // Dispatches on the id of the clicked view. Dialog rows preselect the stored value and
        // pass the chosen index on; toggles, the year row and the range row act at once. Ids are
        // compared against R.id while the annotation lists R2.id, so both must name the same
        // views.
        LogSaveManager.getInstance().record(4,"/GlobalSetActivity","method:onViewClicked");
        MonitorTime.start();
        if (view.getId() == R.id.view_mode) {
            // Passes the state after the switch, as the other switches do: turning night mode on
            // passes 1, turning it off passes 2.
            mPresenter.switchNightMode(!SettingKV.isNightMode() ? 1 : 2);
        } else if (view.getId() == R.id.text_size_layout) {
            // The chosen position is the same index refreshView uses into TEXT_SIZE, so picking
            // the fourth label stores 3.
            SingleChooseDialog singleChooseDialog = new SingleChooseDialog(this, TEXT_SIZE, new SingleChooseDialog.OnOKClickListener() {
                @Override
                public boolean onClick(int position) {
                    mPresenter.switchTextSize(position);
                    return true;
                }
            });
            singleChooseDialog.setChoosePosition(SettingKV.getTextSize());
            singleChooseDialog.show();
        } else if (view.getId() == R.id.topic_export_layout) {
            SingleChooseDialog singleChooseDialog = new SingleChooseDialog(this, TOPIC_EXPORT, new SingleChooseDialog.OnOKClickListener() {
                @Override
                public boolean onClick(int position) {
                    mPresenter.switchTopicExport(position);
                    return true;
                }
            });
            singleChooseDialog.setChoosePosition(SettingKV.getTopicExportMode());
            singleChooseDialog.show();
        } else if (view.getId() == R.id.note_export_layout) {
            SingleChooseDialog singleChooseDialog = new SingleChooseDialog(this, NOTE_EXPORT, new SingleChooseDialog.OnOKClickListener() {
                @Override
                public boolean onClick(int position) {
                    mPresenter.switchNoteExport(position);
                    return true;
                }
            });
            singleChooseDialog.setChoosePosition(SettingKV.getNoteExportMode());
            singleChooseDialog.show();
        } else if (view.getId() == R.id.year) {
            // The year row does not navigate here; it only asks the presenter to load the global
            // setting.
            mPresenter.getGlobalSetting();
        } else if (view.getId() == R.id.auto_remove_error) {
            mPresenter.switchAutoRemoveError(SettingKV.isAutoRemoveError());
        } else if (view.getId() == R.id.use_https) {
            // HTTPS and decode mode are written to SettingKV without a presenter round trip, so
            // refreshView has to be called here to redraw the switch.
            SettingKV.setUseHttps(mPresenter.dealIsUseHttps() ? 1 : 2);
            refreshView();
        } else if (view.getId() == R.id.decode_mode) {
            SettingKV.setDecodeMode(!SettingKV.isDecodeMode());
            refreshView();
        } else if (view.getId() == R.id.study_mode_layout) {
            SingleChooseDialog singleChooseDialog = new SingleChooseDialog(this, STUDY_MODE, new SingleChooseDialog.OnOKClickListener() {
                @Override
                public boolean onClick(int position) {
                    mPresenter.switchStudyMode(position);
                    return true;
                }
            });
            singleChooseDialog.setChoosePosition(SettingKV.getStudyMode());
            singleChooseDialog.show();
        } else if (view.getId() == R.id.auto_page) {
            // Sends 1 when auto page is currently off and 2 when it is on.
            mPresenter.switchAutoPage(!SettingKV.isAutoPage() ? 1 : 2);
        } else if (view.getId() == R.id.rang) {
            ARouter.getInstance().build("/SETTING/RANG_ACT_MAP").navigation();
        } else if (view.getId() == R.id.topic_num_layout) {
            SingleChooseDialog singleChooseDialog = new SingleChooseDialog(this, TOPIC_NUM, new SingleChooseDialog.OnOKClickListener() {
                @Override
                public boolean onClick(int position) {
                    // The label text is the count itself: picking "20" saves 20 through
                    // UserRouterService before the presenter is told.
                    UserRouterService.updateTopicNum(Integer.parseInt(TOPIC_NUM[position]));
                    mPresenter.setGlobalSetting(position == 0 ? 4 : position);
                    return true;
                }
            });
            // The dialog preselects the label equal to the stored count. For a count other than 5,
            // 10, 20 or 40 the loop finds no match, and this code sets no position.
            int topicNum = UserRouterService.getTopicNum();
            for (int i = 0;i < TOPIC_NUM.length; i++) {
                if (topicNum == Integer.parseInt(TOPIC_NUM[i])) {
                    singleChooseDialog.setChoosePosition(i);
                    break;
                }
            }
            singleChooseDialog.show();
        }
        MonitorTime.end("com/sellatia/setting/globalset/GlobalSetActivity","method:onViewClicked");
    }

    @Override
    public void refreshView() {
        LogSaveManager.getInstance().record(4,"/GlobalSetActivity","method:refreshView");
        MonitorTime.start();
        // Presenter callbacks may call this after finishing has begun; nothing is redrawn then.
        if (!isFinishing()) {
            mViewModeIv.setImageResource(SettingKV.isNightMode() ? R.mipmap.mode_night : R.mipmap.mode_day);
            mAutoPageIv.setImageResource(SettingKV.isAutoPage() ? R.mipmap.ic_open : R.mipmap.ic_close);
            mAutoRemoveErrorIv.setImageResource(SettingKV.isAutoRemoveError() ? R.mipmap.ic_open : R.mipmap.ic_close);
            mUseHttpsIv.setImageResource(mPresenter.dealIsUseHttps() ? R.mipmap.ic_open : R.mipmap.ic_close);
            mDecodeModeIv.setImageResource(SettingKV.isDecodeMode() ? R.mipmap.ic_open : R.mipmap.ic_close);

            // Each stored value indexes its label array directly, so it must be in range: text
            // size 0 to 3, the others 0 or 1. Anything outside throws
            // ArrayIndexOutOfBoundsException.
            mTextSizeTv.setText(TEXT_SIZE[SettingKV.getTextSize()]);
            mTopicExportTv.setText(TOPIC_EXPORT[SettingKV.getTopicExportMode()]);
            mNoteExportTv.setText(NOTE_EXPORT[SettingKV.getNoteExportMode()]);
            mStudyModeTv.setText(STUDY_MODE[SettingKV.getStudyMode()]);

            // The topic count comes from UserRouterService rather than SettingKV and has its own
            // View method, so it can also be refreshed alone.
            updateTopicNumTv();
        }
        MonitorTime.end("com/sellatia/setting/globalset/GlobalSetActivity","method:refreshView");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4,"/GlobalSetActivity","method:showCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/setting/globalset/GlobalSetActivity","method:showCurLoading");
    }

    @Override
    public void updateTopicNumTv() {
        LogSaveManager.getInstance().record(4,"/GlobalSetActivity","method:updateTopicNumTv");
        MonitorTime.start();
        // unbind in the view binding clears mTopicNumTv; a call arriving after that leaves the
        // text untouched instead of throwing.
        if (null != mTopicNumTv) {
            mTopicNumTv.setText(String.valueOf(UserRouterService.getTopicNum()));
        }
        MonitorTime.end("com/sellatia/setting/globalset/GlobalSetActivity","method:updateTopicNumTv");
    }
}
