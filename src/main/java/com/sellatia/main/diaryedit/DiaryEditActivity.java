/*
 * Runs the screen for writing a new diary entry or editing an existing one, with text and a
 * three-column grid of pictures. If a JSON diary arrives through routing, the text and pictures
 * are filled from it; otherwise the screen starts blank. Pictures from the camera or the gallery
 * come back through onActivityResult, are compressed by Luban, are added to mImgUrls as local
 * paths, and are passed to the presenter for upload. Presenter callbacks then record progress in
 * mPercentMap, swap each local path for its remote URL and lower uploadCount. Saving is refused
 * while uploadCount is above zero; otherwise a DiaryReq is built as an update or as a new save,
 * and the screen closes on success.
 */
package com.sellatia.main.diaryedit;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.ImageLoad;
import com.sellatia.image.MyMatisseGlideEngine;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.R;
import com.sellatia.main.R2;
import com.sellatia.main.http.diary.DiaryBean;
import com.sellatia.main.http.diary.DiaryReq;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.util.FileChooseUtil;
import com.sellatia.utils.BitmapUtil;
import com.sellatia.widget.dialog.BottomChooseDialog;
import com.sellatia.widget.dialog.DialogHint;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.MainRouterMap;

/**
 * Acts as the view half of DiaryEditContract, so the presenter drives the picture list and loading
 * state through these overrides. Every method first records its name through LogSaveManager and
 * wraps its body in MonitorTime.start and end with the same class path label.
 */
@Route(path = MainRouterMap.DIARY_EDIT_ACT_MAP)
public class DiaryEditActivity extends BaseActivity implements DiaryEditContract.View {
    @BindView(R2.id.back_tv)
    TextView backTv;
    @BindView(R2.id.save_tv)
    TextView saveTv;
    @BindView(R2.id.content_et)
    EditText contentEt;
    @BindView(R2.id.pic_recycler)
    RecyclerView picRecycler;
    @BindView(R2.id.input_count_tv)
    TextView inputCountTv;
    @BindView(R2.id.title_tv)
    TextView titleTv;
    /**
     * Parsed from diaryBeanStr in initView. When it is non-null the screen is in edit mode, and
     * postContent sends an update that compares the current pictures with the bean's original
     * ones.
     */
    DiaryBean diaryBean;
    /**
     * Filled by ARouter.inject in onCreate from the extra named "diaryBean". An empty value means
     * a new diary, and onBackPressed warns about losing text only in that case.
     */
    @Autowired(name = "diaryBean")
    String diaryBeanStr;
    /**
     * Created and initialised in initPresenter before initView runs, and destroyed in onDestroy.
     */
    private DiaryEditContract.Presenter mPresenter;
    /**
     * The same list object is handed to the adapter, so in-place changes followed by
     * notifyDataSetChanged redraw the grid. Entries are local file paths before upload and http
     * URLs after it. When there are fewer than MAX_PIC_NUM entries, an empty string is appended
     * last as the add tile; for example, 3 pictures give 4 entries.
     */
    List<String> mImgUrls = new ArrayList<>();
    BaseQuickAdapter<String, BaseViewHolder> mAdapter;
    /**
     * Upload progress keyed by local path, written by updatePercentMap and uploadSuc. A value of
     * -1 shows the retry label, 100 hides the overlay, and any other value is shown as a
     * percentage.
     */
    HashMap<String, Integer> mPercentMap = new HashMap<>();
    /**
     * Counts pictures whose compression or upload has not finished. onActivityResult raises it,
     * and compression errors and uploadSucMap lower it; postContent refuses to save while it is
     * above zero.
     */
    int uploadCount = 0;
    static final int MAX_PIC_NUM = 9;

    /**
     * Target file for the camera, created in openCamera and compressed when the result with code
     * 1001 comes back.
     */
    File mTakePick;//拍照的file

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/DiaryEditActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_edit);
        // Injection must happen before initialize, because initView reads diaryBeanStr.
        // ButterKnife.bind must also come first, because initView uses the bound views.
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        initialize();
        MonitorTime.end("com/sellatia/main/diaryedit/DiaryEditActivity", "method:onCreate");
    }

    /**
     * 初始化
     */
    private void initialize() {
        LogSaveManager.getInstance().record(4, "/DiaryEditActivity", "method:initialize");
        MonitorTime.start();
        // initPresenter also calls initView, so all setup runs from this single call.
        initPresenter();
        MonitorTime.end("com/sellatia/main/diaryedit/DiaryEditActivity", "method:initialize");
    }

    /**
     * 相机
     */
    @Override
    public void openCamera() {
        LogSaveManager.getInstance().record(4, "/DiaryEditActivity", "method:openCamera");
        MonitorTime.start();
        // Uses a temp folder under the app's external Documents directory. onActivityResult
        // rebuilds the same folder and passes it to Luban as the output directory.
        String pathRoot = AppRouterService.getRouterApplication().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
        String path = pathRoot + "/temp/";
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The file is named by the current time in milliseconds, and it is kept in mTakePick so
        // the camera result can be compressed from it.
        mTakePick = new File(folder, System.currentTimeMillis() + ".jpg");
        FileChooseUtil.openCamera(this, mTakePick);
        MonitorTime.end("com/sellatia/main/diaryedit/DiaryEditActivity", "method:openCamera");
    }

    /**
     * 外部文件
     */
    @Override
    public void openFile() {
        LogSaveManager.getInstance().record(4, "/DiaryEditActivity", "method:openFile");
        MonitorTime.start();
        // The allowed count subtracts the list size, which includes the add tile, then adds 1 to
        // offset it. For example, 3 pictures plus the tile give size 4, so 9 - 4 + 1 = 6 more can
        // be picked. Request code 1006 matches the gallery branch in onActivityResult.
        Matisse.from(this).choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(MAX_PIC_NUM - mImgUrls.size() + 1)
                .imageEngine(new MyMatisseGlideEngine())
                .forResult(1006);
        MonitorTime.end("com/sellatia/main/diaryedit/DiaryEditActivity", "method:openFile");
    }

    /**
     * openChooseDialog 拍照和添加文件的dialog
     */
    @Override
    public void openChooseDialog() {
        LogSaveManager.getInstance().record(4, "/DiaryEditActivity", "method:openChooseDialog");
        MonitorTime.start();
        // Index 0 opens the camera and index 1 opens the gallery; the third label is null, and any
        // other index does nothing.
        BottomChooseDialog dialog = new BottomChooseDialog(this,
                "拍照",
                "相册",
                null,
                which -> {
                    switch (which) {
                        case 0://拍照
                            openCamera();
                            break;
                        case 1://外部文件
                            openFile();
                            break;
                        default:
                            break;
                    }
                });
        dialog.show();
        MonitorTime.end("com/sellatia/main/diaryedit/DiaryEditActivity", "method:openChooseDialog");
    }

    private void initView() {
        LogSaveManager.getInstance().record(4, "/DiaryEditActivity", "method:initView");
        MonitorTime.start();
        // Binds each list entry to a grid cell. An empty entry is the add tile, an http entry is
        // an uploaded picture, and any other entry is a local path whose overlay follows
        // mPercentMap.
        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_main_diary_img, mImgUrls) {

            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // Splits the screen width, less 50dp, across three columns, and makes each cell
                // 9dp shorter than it is wide. For example, on a 1080px-wide screen at 3x density:
                // (1080 - 150) / 3 = 310px wide and 310 - 27 = 283px high.
                int itemViewWidth = (ScreenUtils.getAppScreenWidth() - ConvertUtils.dp2px(50)) / 3;

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
                params.width = itemViewWidth;
                params.height = itemViewWidth - ConvertUtils.dp2px(9);
                helper.itemView.setLayoutParams(params);
                helper.setGone(R.id.pad_view, false);

                helper.setImageResource(R.id.img_add, R.mipmap.add_img_big);
                // For the add tile only the add image stays; delete is made invisible rather than
                // gone, so it still takes up its space.
                if (TextUtils.isEmpty(item)) {
                    helper.setGone(R.id.img, true);
                    helper.setGone(R.id.percent_cover, true);
                    helper.setGone(R.id.text, true);
                    helper.setVisible(R.id.delete, false);
                    helper.setGone(R.id.img_add, false);
                } else {
                    helper.setGone(R.id.img, false);
                    helper.setVisible(R.id.delete, true);
                    helper.setGone(R.id.img_add, true);
                    ImageLoad.load(DiaryEditActivity.this, item, helper.getView(R.id.img));
                    // Pictures that are already uploaded need no progress overlay.
                    if (item.startsWith("http")) {
                        helper.setGone(R.id.percent_cover, true);
                        helper.setGone(R.id.text, true);
                    } else {
                        if (mPercentMap.get(item) != null) {
                            int percent = mPercentMap.get(item);
                            // A value of -1 marks a failed upload, and the text tap handler below
                            // retries only in that state.
                            if (percent == -1) {
                                helper.setGone(R.id.percent_cover, false);
                                helper.setGone(R.id.text, false);
                                helper.setText(R.id.text, "重试");
                            } else if (percent == 100) {
                                helper.setGone(R.id.percent_cover, true);
                                helper.setGone(R.id.text, true);
                            } else {
                                helper.setGone(R.id.percent_cover, false);
                                helper.setGone(R.id.text, false);
                                // For example, a value of 42 shows "42%".
                                helper.setText(R.id.text, String.format("%s%%", percent));
                            }
                        } else {
                            helper.setGone(R.id.percent_cover, true);
                            helper.setGone(R.id.text, true);
                        }
                    }
                }
                helper.getView(R.id.img_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both AppRouterService checks must pass, and then read and write storage
                        // are checked again directly before the chooser opens. The two toasts tell
                        // apart which check failed.
                        if (AppRouterService.checkStoragePermission(DiaryEditActivity.this) && AppRouterService.checkCameraPermission(DiaryEditActivity.this)) {
                            //读写和拍照权限都有的时候再去选择
                            int permission = ActivityCompat.checkSelfPermission(DiaryEditActivity.this,
                                    "android.permission.READ_EXTERNAL_STORAGE");
                            int permissionw = ActivityCompat.checkSelfPermission(DiaryEditActivity.this,
                                    "android.permission.WRITE_EXTERNAL_STORAGE");
                            if (permission == PackageManager.PERMISSION_GRANTED && permissionw == PackageManager.PERMISSION_GRANTED) {
                                openChooseDialog();
                            } else {
                                ToastUtils.showShort("请允许拍照权限和手机存储权限");
                            }
                        } else {
                            ToastUtils.showShort("没有权限");
                        }

                    }
                });
                helper.getView(R.id.img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The photo viewer gets only real pictures, with the add tile removed, so
                        // currentPosition is the tapped item's index within that filtered list.
                        ArrayList<String> list = new ArrayList<>();
                        for (String url : mImgUrls) {
                            if (!TextUtils.isEmpty(url)) {
                                list.add(url);
                            }
                        }
                        ARouter.getInstance().build("/APP/PHOTOS_ACT_MAP")
                                .withStringArrayList("imgList", list)
                                .withInt("currentPosition", list.indexOf(item)).navigation();
                    }
                });
                helper.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The grid changes only in delImages, which is reached through
                        // updateDelSuc.
                        mPresenter.delete(item);
                    }
                });
                helper.getView(R.id.text).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only an entry marked -1 is uploaded again; tapping the label while a
                        // percentage is showing does nothing.
                        if (mPercentMap.get(item) == -1) {
                            mPresenter.uploadFile(item);
                        }
                    }
                });
            }
        };

        // Three columns, matching the one-third width set in convert.
        picRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        picRecycler.setAdapter(mAdapter);

        backTv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/DiaryEditActivity", "method:lambda$initView$0");
            MonitorTime.start();
            onBackPressed();
            MonitorTime.end("com/sellatia/main/diaryedit/DiaryEditActivity", "method:lambda$initView$0");
        });
        saveTv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/DiaryEditActivity", "method:lambda$initView$1");
            MonitorTime.start();
            postContent();
            MonitorTime.end("com/sellatia/main/diaryedit/DiaryEditActivity", "method:lambda$initView$1");
        });
        // Caps the text at 1000 characters. On overflow the text is cut, which fires this watcher
        // again at length 1000, and the cursor moves to the end; for example, pasting up to 1005
        // characters keeps the first 1000. The counter reads "size/1000".
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int size = s.toString().length();
                if (s.toString().length() > 1000) {
                    String sub = s.toString().substring(0, 1000);
                    contentEt.setText(sub);
                    size = 1000;
                    contentEt.setSelection(1000);
                }
                inputCountTv.setText(String.format("%s/1000", size));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // In edit mode the text and pictures come from the parsed bean; a new diary starts with
        // only the add tile.
        if (!TextUtils.isEmpty(diaryBeanStr)) {
            diaryBean = GsonUtils.fromJson(diaryBeanStr, DiaryBean.class);
            if (diaryBean != null) {
                contentEt.setText(diaryBean.getDiary());
                initImages(diaryBean.getImgUrls());

            }
        } else {
            initImages(new ArrayList<>());
        }

        contentEt.requestFocus();
        MonitorTime.end("com/sellatia/main/diaryedit/DiaryEditActivity", "method:initView");
    }


    /**
     * 初始化P层
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/DiaryEditActivity", "method:initPresenter");
        MonitorTime.start();
        // The presenter is created and initialised before initView, so handlers wired there
        // already have it.
        mPresenter = new DiaryEditPresenter(this);
        mPresenter.init();
        initView();
        MonitorTime.end("com/sellatia/main/diaryedit/DiaryEditActivity", "method:initPresenter");
    }

    /**
     * 提交内容 http
     */
    private void postContent() {
        LogSaveManager.getInstance().record(4, "/DiaryEditActivity", "method:postContent");
        MonitorTime.start();
        // Pictures still compressing or uploading would be missing from the request, so saving
        // waits for them.
        if (uploadCount > 0) {
            ToastUtils.showShort("正在上传图片，请稍后");
            MonitorTime.end("com/sellatia/main/diaryedit/DiaryEditActivity", "method:postContent");
            return;
        }
        String content = contentEt.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请输入内容");
            MonitorTime.end("com/sellatia/main/diaryedit/DiaryEditActivity", "method:postContent");
            return;
        }
        // Only space characters are stripped, so text made only of spaces counts as empty.
        if (TextUtils.isEmpty(content.replaceAll(" ", ""))) {
            ToastUtils.showShort("请输入可用内容");
            MonitorTime.end("com/sellatia/main/diaryedit/DiaryEditActivity", "method:postContent");
            return;
        }

        // Drops the add tile so that only real pictures are sent.
        List<String> urls = new ArrayList<>();
        for (String url : mImgUrls) {
            if (!TextUtils.isEmpty(url)) {
                urls.add(url);
            }
        }
        // Compares the current pictures with the original ones. Originals still present are
        // removed from urls, and originals that are gone go to delImgg. For example, original [a,
        // b] and current [b, c] give urls [c] and delImgg [a].
        if (diaryBean != null) {
            List<String> delImgg = new ArrayList<>();

            List<String> ori = diaryBean.getImgUrls();
            for (String url : ori) {
                if (urls.contains(url)) {
                    urls.remove(url);//将原始图片 从 新添加中 删除
                } else {
                    delImgg.add(url);//记录原始图片 待删除
                }
            }

            // An update carries the diary id along with the added and deleted lists; a new save
            // below carries only the content and pictures.
            DiaryReq req = new DiaryReq(diaryBean.getId(), UserRouterService.getUserId()
                    , AppRouterService.getCurAppType(),
                    content, urls, delImgg);
            mPresenter.updateDairy(req);
        } else {
            DiaryReq req = new DiaryReq(UserRouterService.getUserId()
                    , AppRouterService.getCurAppType(),
                    content, urls);
            mPresenter.saveDairy(req);
        }
        MonitorTime.end("com/sellatia/main/diaryedit/DiaryEditActivity", "method:postContent");
    }

    @Override
    public void addImages(String imgUrl) {
        LogSaveManager.getInstance().record(4, "/DiaryEditActivity", "method:addImages");
        MonitorTime.start();
        // Removes the add tile and any earlier copy of the same path, so re-adding a picture moves
        // it to the end instead of duplicating it. Stepping i back after each removal keeps the
        // next element from being skipped.
        for (int i = 0; i < mImgUrls.size(); i++) {
            if (TextUtils.isEmpty(mImgUrls.get(i))) {
                mImgUrls.remove(i);
                i--;
            } else if (imgUrl.equals(mImgUrls.get(i))) {
                mImgUrls.remove(i);
                i--;
            }
        }
        mImgUrls.add(imgUrl);
        // Puts the add tile back when there is room, or trims to MAX_PIC_NUM entries. For example,
        // 8 pictures plus the tile: the tile is removed, one is added for 9, and no tile follows.
        if (mImgUrls.size() < MAX_PIC_NUM) {
            mImgUrls.add("");
        } else {
            for (int i = mImgUrls.size() - 1; i >= MAX_PIC_NUM; i--) {
                mImgUrls.remove(i);
            }
        }
        mAdapter.notifyDataSetChanged();
        MonitorTime.end("com/sellatia/main/diaryedit/DiaryEditActivity", "method:addImages");
    }

    @Override
    public void addImages(List<String> imgUrls) {
        LogSaveManager.getInstance().record(4, "/DiaryEditActivity", "method:addImages");
        MonitorTime.start();
        // Works like the single-path version but for a batch: existing entries that appear in the
        // batch are removed before the batch is appended.
        for (int i = 0; i < mImgUrls.size(); i++) {
            if (TextUtils.isEmpty(mImgUrls.get(i))) {
                mImgUrls.remove(i);
                i--;
            } else if (imgUrls.contains(mImgUrls.get(i))) {
                mImgUrls.remove(i);
                i--;
            }
        }
        mImgUrls.addAll(imgUrls);
        // Anything past nine entries is dropped from the end. For example, 7 pictures plus 4 new
        // ones give 11, and the last two new ones are cut.
        if (mImgUrls.size() < MAX_PIC_NUM) {
            mImgUrls.add("");
        } else {
            for (int i = mImgUrls.size() - 1; i >= MAX_PIC_NUM; i--) {
                mImgUrls.remove(i);
            }
        }
        mAdapter.notifyDataSetChanged();
        MonitorTime.end("com/sellatia/main/diaryedit/DiaryEditActivity", "method:addImages");
    }

    @Override
    public void delImages(String imgUrl) {
        LogSaveManager.getInstance().record(4, "/DiaryEditActivity", "method:delImages");
        MonitorTime.start();
        // Removes the add tile together with the matching path, then adds the tile back when the
        // list is under MAX_PIC_NUM.
        for (int i = 0; i < mImgUrls.size(); i++) {
            if (TextUtils.isEmpty(mImgUrls.get(i))) {
                mImgUrls.remove(i);
                i--;
            } else if (imgUrl.equals(mImgUrls.get(i))) {
                mImgUrls.remove(i);
                i--;
            }
        }
        if (mImgUrls.size() < MAX_PIC_NUM) {
            mImgUrls.add("");
        } else {
            mImgUrls = mImgUrls.subList(0, MAX_PIC_NUM - 1);
        }
        mAdapter.notifyDataSetChanged();
        MonitorTime.end("com/sellatia/main/diaryedit/DiaryEditActivity", "method:delImages");
    }

    @Override
    public void delImages(List<String> imgUrls) {
        LogSaveManager.getInstance().record(4, "/DiaryEditActivity", "method:delImages");
        MonitorTime.start();
        // Works like the single-path removal, but drops every entry found in imgUrls.
        for (int i = 0; i < mImgUrls.size(); i++) {
            if (TextUtils.isEmpty(mImgUrls.get(i))) {
                mImgUrls.remove(i);
                i--;
            } else if (imgUrls.contains(mImgUrls.get(i))) {
                mImgUrls.remove(i);
                i--;
            }
        }
        if (mImgUrls.size() < MAX_PIC_NUM) {
            mImgUrls.add("");
        } else {
            mImgUrls = mImgUrls.subList(0, MAX_PIC_NUM - 1);
        }
        mAdapter.notifyDataSetChanged();
        MonitorTime.end("com/sellatia/main/diaryedit/DiaryEditActivity", "method:delImages");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/DiaryEditActivity", "method:disCurLoading");
        MonitorTime.start();
        // Leaves the loading view alone once the activity is finishing.
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/main/diaryedit/DiaryEditActivity", "method:disCurLoading");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/DiaryEditActivity", "method:showCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/main/diaryedit/DiaryEditActivity", "method:showCurLoading");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4, "/DiaryEditActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        // Ties the presenter's request streams to this activity's destruction; the argument only
        // fixes the type T.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void initImages(List<String> imgUrls) {
        LogSaveManager.getInstance().record(4, "/DiaryEditActivity", "method:initImages");
        MonitorTime.start();
        // Replaces the contents in place rather than assigning a new list, so the adapter keeps
        // seeing the same list. The add tile is added only when there is room.
        mImgUrls.clear();
        mImgUrls.addAll(imgUrls);
        if (mImgUrls.size() < MAX_PIC_NUM) {
            mImgUrls.add("");
        }
        mAdapter.notifyDataSetChanged();
        MonitorTime.end("com/sellatia/main/diaryedit/DiaryEditActivity", "method:initImages");
    }


    /**
     * activity返回执行方法
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4, "/DiaryEditActivity", "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        // Rebuilds the temp folder that openCamera uses, because it is the output directory for
        // compression.
        String pathRoot = AppRouterService.getRouterApplication().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
        String path = pathRoot + "/temp/";
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {//相机回来
                // The camera returns one picture, so one compression and upload becomes pending.
                uploadCount += 1;
                luban(folder.getAbsolutePath(), mTakePick.getAbsolutePath());
            } else if (requestCode == 1002) {//无需处理
            } else if (requestCode == AppRouterService.getPhotoDeleteCode()) {
                String image = data.getStringExtra("image");
                mPresenter.delete(image);
            } else if (requestCode == 1006) {
                List<Uri> mSelected = Matisse.obtainResult(data);
                // Every selected image counts as pending before compression starts. On the first
                // unusable one, the loop stops, and that image plus every later unstarted one is
                // subtracted. Example: 5 selected with the third failing gives started = 2, so
                // uploadCount rises by 5 - 3 = 2.
                uploadCount += mSelected.size();
                int started = 0;
                for (Uri uri : mSelected) {
                    // Each gallery Uri is resolved to a file path. An empty path or a .gif stops
                    // the whole batch; pictures already started keep going.
                    String realPath = BitmapUtil.getUriPath(this, uri);
                    if (TextUtils.isEmpty(realPath)) {
                        ToastUtils.showShort("图片选择失败,请检查图片是否正常！");
                        // 未处理的图片不再计入待上传数量
                        uploadCount -= mSelected.size() - started;
                        break;
                    } else if (realPath.toLowerCase().endsWith(".gif")) {
                        ToastUtils.showShort("不支持gif图");
                        uploadCount -= mSelected.size() - started;
                        break;
                    } else {
                        luban(folder.getAbsolutePath(), realPath);
                        started++;
                    }
                }
            }
        }
        MonitorTime.end("com/sellatia/main/diaryedit/DiaryEditActivity", "method:onActivityResult");
    }

    @Override
    public void luban(String outPath, String path) {
        LogSaveManager.getInstance().record(4, "/DiaryEditActivity", "method:luban");
        MonitorTime.start();
        if (!TextUtils.isEmpty(path)) {
            // The compressed file, not the source, is added to the grid and uploaded, so
            // mPercentMap and uploadSuc are keyed by the compressed path. setFocusAlpha(true) asks
            // Luban to keep transparency.
            Luban.with(this).load(path)
                    .setTargetDir(outPath)
                    .setFocusAlpha(true)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            addImages(file.getAbsolutePath());
                            mPresenter.uploadFile(file.getAbsolutePath());
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShort("图片选择失败,请检查图片是否正常！");
                            // A failed compression will never upload, so it stops counting as
                            // pending.
                            uploadCount--;
                        }
                    }).launch();
        } else {
            ToastUtils.showShort("图片选择失败,请检查图片是否正常！");
        }
        MonitorTime.end("com/sellatia/main/diaryedit/DiaryEditActivity", "method:luban");
    }

    @Override
    public void updatePercentMap(String imgUrl, int percent) {
        LogSaveManager.getInstance().record(4, "/DiaryEditActivity", "method:updatePercentMap");
        MonitorTime.start();
        // Only stores the value; the grid shows it on the next notifyDataSetChanged.
        mPercentMap.put(imgUrl, percent);
        MonitorTime.end("com/sellatia/main/diaryedit/DiaryEditActivity", "method:updatePercentMap");
    }

    @Override
    public void uploadSuc(String oldUrl, String newUrl) {
        LogSaveManager.getInstance().record(4, "/DiaryEditActivity", "method:uploadSuc");
        MonitorTime.start();
        // Replaces the local path with the remote URL at the same position, so the order is kept.
        // pos is negative when the picture was deleted before the upload finished.
        mPercentMap.put(oldUrl, 100);
        int pos = mImgUrls.indexOf(oldUrl);
        if (pos >= 0) {
            mImgUrls.remove(pos);
            mImgUrls.add(pos, newUrl);
        }
        mAdapter.notifyDataSetChanged();
        MonitorTime.end("com/sellatia/main/diaryedit/DiaryEditActivity", "method:uploadSuc");
    }

    @Override
    public void uploadSucMap(String imgUrl) {
        LogSaveManager.getInstance().record(4, "/DiaryEditActivity", "method:uploadSucMap");
        MonitorTime.start();
        // One pending picture has finished, which moves postContent closer to being allowed.
        uploadCount--;
        MonitorTime.end("com/sellatia/main/diaryedit/DiaryEditActivity", "method:uploadSucMap");
    }

    @Override
    public void updateDelSuc(String imgUrl) {
        LogSaveManager.getInstance().record(4, "/DiaryEditActivity", "method:updateDelSuc");
        MonitorTime.start();
        // The grid is updated only here, after the presenter reports a successful delete.
        delImages(imgUrl);
        MonitorTime.end("com/sellatia/main/diaryedit/DiaryEditActivity", "method:updateDelSuc");
    }

    @Override
    public void saveDairySuc(boolean isSuc) {
        LogSaveManager.getInstance().record(4, "/DiaryEditActivity", "method:saveDairySuc");
        MonitorTime.start();
        if (isSuc) {
            ToastUtils.showShort("保存成功");
            // Result code 1010 tells the caller that the diary was saved.
            setResult(1010);
            finish();
        } else {
            ToastUtils.showShort("保存失败，请检查内容稍后重试");
        }
        MonitorTime.end("com/sellatia/main/diaryedit/DiaryEditActivity", "method:saveDairySuc");
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4, "/DiaryEditActivity", "method:onBackPressed");
        MonitorTime.start();
        // Warns only for a new diary that has text; in edit mode, or with no text, the screen
        // exits at once. "确定" finishes, and "返回" has no action, so the user stays.
        if (!TextUtils.isEmpty(contentEt.getText().toString())&&TextUtils.isEmpty(diaryBeanStr)) {
            DialogHint.showDialog(this, "", "写的日记还未保存，退出将被清除，确定退出吗？",
                    "确定", "返回", () -> {
                        LogSaveManager.getInstance().record(4, "/DiaryEditActivity", "method:lambda$onBackPressed$2");
                        MonitorTime.start();
                        finish();
                        MonitorTime.end("com/sellatia/main/diaryedit/DiaryEditActivity", "method:lambda$onBackPressed$2");
                    }, null);
        } else {
            super.onBackPressed();
        }
        MonitorTime.end("com/sellatia/main/diaryedit/DiaryEditActivity", "method:onBackPressed");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/DiaryEditActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        if (mPresenter != null) {
            // The presenter is released after the activity's own teardown.
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/main/diaryedit/DiaryEditActivity", "method:onDestroy");
    }
}
