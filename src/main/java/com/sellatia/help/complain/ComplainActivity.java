/*
 * Screen where the user writes complaint text, attaches pictures or a video, and submits it for an
 * FAQ entry passed in as JSON. onCreate binds views, injects the route argument, builds the
 * presenter, parses the entry and sizes the attachment grid, whose adapter works from the
 * presenter's file list. Picker results come back through onActivityResult and are handed to the
 * presenter, which drives the view through refreshAdapter, the loading methods and sendTextSuc.
 * Submission runs from onViewClicked through preSendText to the presenter's sendTextToServer. On
 * success the screen either opens the complaint list or returns the new entry to its caller. The
 * methods record an info log entry and start a MonitorTime measurement on entry.
 */
package com.sellatia.help.complain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.help.R;
import com.sellatia.help.R2;
import com.sellatia.help.entry.FaqEntry;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.BroadCastConstance;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.util.FileChooseUtil;
import com.sellatia.utils.BitmapUtil;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.ScrollGridView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.widget.dialog.BottomChooseDialog;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.File;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.HelpRouterMap;

/**
 * 功能：Activity:意见投诉
 */
@Route(path = HelpRouterMap.COMPLAIN_ACT_MAP)
public class ComplainActivity extends BaseActivity implements ComplainContract.View {
    /**
     * Only used as the denominator of the character counter, e.g. "37/200" after 37 characters.
     */
    public static final int MAX_EDIT = 200;
    /**
     * Set by the ARouter injector from the "faqBean" extra and parsed in onCreate, whose result is
     * dereferenced at once, so the extra must hold a valid entry.
     */
    @Autowired(name = "faqBean")
    String mIntentFaq;
    @BindView(R2.id.title_view)
    TitleView mTitleTv;
    @BindView(R2.id.edit_text)
    EditText mEditEt;
    @BindView(R2.id.count)
    TextView mCountTv;
    @BindView(R2.id.grid_view)
    ScrollGridView mGridView;
    @BindView(R2.id.hint1)
    TextView mHint1Tv;
    @BindView(R2.id.hint2)
    TextView mHint2Tv;
    @BindView(R2.id.commit)
    TextView mCommitTv;
    /**
     * Side length in pixels of one attachment cell, computed in onCreate and read by the adapter's
     * holders through getWidth.
     */
    private int mWidth;
    /**
     * Its id, isReQuestion and getParentId choose which hints show, which ids go to the server and
     * what happens after a successful send.
     */
    private FaqEntry mFaqEntry;
    private ComplainAdapter mAdapter;
    /**
     * Handler bound to the main looper, so refreshAdapter can be called from any thread and the
     * adapter still updates on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Time in milliseconds of the last posted refresh; refreshAdapter compares against it to
     * throttle updates.
     */
    private long mLastTime = 0;
    private ComplainContract.Presenter mPresenter;

    /**
     * Must run before the adapter is built, because onCreate asks this presenter for the file list
     * the grid shows.
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/ComplainActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new ComplainPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/help/complain/ComplainActivity", "method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/ComplainActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/help/complain/ComplainActivity", "method:initialize");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/ComplainActivity", "method:disCurLoading");
        MonitorTime.start();
        // Skips touching the loading view once the activity is finishing.
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/help/complain/ComplainActivity", "method:disCurLoading");
    }

    @Override
    public Context getSelfContext() {
        LogSaveManager.getInstance().record(Log.INFO, "/ComplainActivity", "method:getSelfContext");
        MonitorTime.start();
        return this;
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO, "/ComplainActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public int getWidth() {
        LogSaveManager.getInstance().record(Log.INFO, "/ComplainActivity", "method:getWidth");
        MonitorTime.start();
        return mWidth;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(Log.INFO, "/ComplainActivity", "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        // The temp folder under the app's external Documents directory is created on every result,
        // cancelled ones included, and its path is handed to the presenter with each picked item.
        String temp = AppRouterService.getRouterApplication().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/temp/";
        File file = new File(temp);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Cancelled or failed picks stop here, so the presenter only sees successful results.
        if (resultCode != RESULT_OK) {
            MonitorTime.end("com/sellatia/help/complain/ComplainActivity", "method:onActivityResult");
            return;
        }
        if (requestCode == 1001) {
            mPresenter.cameraSuc(file.getAbsolutePath());//拍照
        } else if (requestCode == 1002) {
            // The returned content Uri is resolved to a file path; data must be non-null for OK
            // results of this request.
            String path = BitmapUtil.getUriPath(this, data.getData());
            mPresenter.albumSuc(file.getAbsolutePath(), path);//相册
        } else if (requestCode == 1037) {
            String path = BitmapUtil.getUriPath(this, data.getData());
            mPresenter.albumVideoSub(file.getAbsolutePath(), path);//相册视频
        } else if (requestCode == AppRouterService.getPhotoDeleteCode()) {
            String img = data.getStringExtra("image");
            mPresenter.deleteItem(img);//图片删除
        }
        MonitorTime.end("com/sellatia/help/complain/ComplainActivity", "method:onActivityResult");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/ComplainActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_complain);
        ButterKnife.bind(this);
        // Injection runs after view binding and before initialize, so mIntentFaq is already set
        // when it is parsed below.
        ARouter.getInstance().inject(this);
        initialize();
        mCommitTv.setTransitionName("FAST_CLICK");
        mFaqEntry = GsonUtils.fromJson(mIntentFaq, FaqEntry.class);
        mTitleTv.setTitle(mFaqEntry.getContent());
        mTitleTv.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Both hints show only for the entry with id 1 when it is not a follow-up; id 1 with
        // isReQuestion true hides them.
        if (mFaqEntry.getId() == 1 && !mFaqEntry.isReQuestion()) {
            mHint1Tv.setVisibility(View.VISIBLE);
            mHint2Tv.setVisibility(View.VISIBLE);
        } else {
            mHint1Tv.setVisibility(View.GONE);
            mHint2Tv.setVisibility(View.GONE);
        }

        mEditEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows current length over MAX_EDIT, e.g. "12/200"; commit is enabled only when
                // the trimmed text is non-empty.
                mCountTv.setText(String.format("%s/%s", charSequence.length(), MAX_EDIT));
                mCommitTv.setEnabled(charSequence.toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Cell size is 84/360 of the screen width, multiplied before dividing to keep integer
        // precision: on a 1080 px screen 1080*84/360 = 252 px, so the grid is made 756 px plus 20
        // dp wide, room for three cells.
        mWidth = ScreenUtils.getScreenWidth() * 84 / 360;
        ViewGroup.LayoutParams lp = mGridView.getLayoutParams();
        lp.width = mWidth * 3 + ConvertUtils.dp2px(20);
        mGridView.setLayoutParams(lp);

        // The adapter keeps the presenter as well, to read upload progress and forward deletes and
        // retries.
        mAdapter = new ComplainAdapter(this, this, mPresenter, mPresenter.getFileList());
        mGridView.setAdapter(mAdapter);
        MonitorTime.end("com/sellatia/help/complain/ComplainActivity", "method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/ComplainActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // The null check covers a destroy that happens before initPresenter has run.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/help/complain/ComplainActivity", "method:onDestroy");
    }

    @OnClick(R2.id.commit)
    public void onViewClicked() {
        LogSaveManager.getInstance().record(Log.INFO, "/ComplainActivity", "method:onViewClicked");
        MonitorTime.start();
        // Empty text is refused with a toast; emoji are checked on the trimmed text next, and
        // either failure sends nothing.
        if (TextUtils.isEmpty(mEditEt.getText().toString())) {
            ToastUtils.showShort("请输入内容");
            MonitorTime.end("com/sellatia/help/complain/ComplainActivity", "method:onViewClicked");
            return;
        }
        if (TextViewUtil.containsEmoji(mEditEt.getText().toString().trim())) {
            ToastUtils.showShort("内容不能包含表情字符");
            MonitorTime.end("com/sellatia/help/complain/ComplainActivity", "method:onViewClicked");
            return;
        }
        preSendText();
        MonitorTime.end("com/sellatia/help/complain/ComplainActivity", "method:onViewClicked");
    }

    @Override
    public void openCamera(File file) {
        LogSaveManager.getInstance().record(Log.INFO, "/ComplainActivity", "method:openCamera");
        MonitorTime.start();
        FileChooseUtil.openCamera(this, file);
        MonitorTime.end("com/sellatia/help/complain/ComplainActivity", "method:openCamera");
    }

    @Override
    public void openChooseDialog() {
        LogSaveManager.getInstance().record(Log.INFO, "/ComplainActivity", "method:openChooseDialog");
        MonitorTime.start();
        // The third option is passed as null once the presenter holds a video file; position 0
        // goes through the presenter, while both album choices open directly from this activity.
        BottomChooseDialog dialog = new BottomChooseDialog(this, "拍照", "相册", mPresenter.getVideoFile() == null ? "视频" : null, new BottomChooseDialog.OnOKClickListener() {
            @Override
            public void onClick(int position) {
                switch (position) {
                    case 0:
                        mPresenter.openCamera();
                        break;
                    case 1:
                        ComplainActivity.this.openPicture(false);
                        break;
                    case 2:
                        ComplainActivity.this.openPicture(true);
                        break;
                }
            }
        });
        dialog.show();
        MonitorTime.end("com/sellatia/help/complain/ComplainActivity", "method:openChooseDialog");
    }

    @Override
    public void openPicture(boolean isVideo) {
        LogSaveManager.getInstance().record(Log.INFO, "/ComplainActivity", "method:openPicture");
        MonitorTime.start();
        if (isVideo) {
            FileChooseUtil.openVideoAlbum(this);
        } else {
            FileChooseUtil.openPicAlbum(this);
        }
        MonitorTime.end("com/sellatia/help/complain/ComplainActivity", "method:openPicture");
    }

    @Override
    public void preSendText() {
        LogSaveManager.getInstance().record(Log.INFO, "/ComplainActivity", "method:preSendText");
        MonitorTime.start();
        // faqDetailId stays 0 unless the entry is a follow-up, which sends its parent id instead;
        // e.g. a follow-up with parentId 45 sends faqId and 45.
        String content = mEditEt.getText().toString();
        int faqId = mFaqEntry.getId();
        String imgUrl = mPresenter.getImgUrls();
        String videoUrl = mPresenter.getVideoUrls();
        int faqDetailId = 0;
        if (mFaqEntry.isReQuestion()) {
            faqDetailId = mFaqEntry.getParentId();
        }
        mPresenter.sendTextToServer(content, faqId, faqDetailId, imgUrl, videoUrl);
        MonitorTime.end("com/sellatia/help/complain/ComplainActivity", "method:preSendText");
    }


    @Override
    public void refreshAdapter(boolean onlyOneChanged) {
        LogSaveManager.getInstance().record(Log.INFO, "/ComplainActivity", "method:refreshAdapter");
        MonitorTime.start();
        // A call within 300 ms of the last posted refresh is dropped unless onlyOneChanged forces
        // it; calls at 0, 100 and 400 ms post at 0 and 400.
        if (onlyOneChanged || System.currentTimeMillis() - mLastTime > 300) {
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
            // Forced refreshes also update the timestamp, so they restart the 300 ms window.
            mLastTime = System.currentTimeMillis();
        }
        MonitorTime.end("com/sellatia/help/complain/ComplainActivity", "method:refreshAdapter");
    }

    @Override
    public void sendTextSuc(String content, String imgUrl, String videoUrl) {
        LogSaveManager.getInstance().record(Log.INFO, "/ComplainActivity", "method:sendTextSuc");
        MonitorTime.start();
        if (!mFaqEntry.isReQuestion()) {//如果是常见问答处跳转为投诉记录列表页
            ARouter.getInstance().build("/HELP/COMPLAIN_LIST_ACT_MAP").navigation();
            finish();
        } else {
            // For a follow-up, listeners are told to refresh through a local broadcast, and the
            // caller receives the new entry as a ComplainBean in JSON under "data", stamped with
            // the current time.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(BroadCastConstance.ACTION_REFRESH_COMPLAIM));
            Intent intent = new Intent();
            ComplainBean bean = new ComplainBean();
            bean.setContent(content);
            bean.setImgUrl(imgUrl);
            bean.setVideoUrl(videoUrl);
            bean.setCreateTime(System.currentTimeMillis());
            intent.putExtra("data", GsonUtils.toJson(bean));
            setResult(RESULT_OK, intent);
            finish();
        }
        MonitorTime.end("com/sellatia/help/complain/ComplainActivity", "method:sendTextSuc");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/ComplainActivity", "method:showCurLoading");
        MonitorTime.start();
        // The loading view is not added once the activity is finishing, matching disCurLoading.
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/help/complain/ComplainActivity", "method:showCurLoading");
    }
}
