/*
 * Shows a class's shared files as a two-level list: first the folders from the presenter's file
 * tree, then, once a folder is tapped, that folder's children in a second adapter on the same
 * RecyclerView. Each file row asks DownManager for its download state to pick its label. Tapping a
 * row queues a download, retries a failed one or opens a finished file. While the activity lives
 * it is DownManager's notify callback and refreshes the file list on every state change; onDestroy
 * clears that callback.
 */
package com.sellatia.classroom.file;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.classroom.R;
import com.sellatia.classroom.R2;
import com.sellatia.classroom.http.file.FileInfo;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.utils.DateUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.widget.FileReader;
import com.sellatia.fakao.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.ClassroomRouterMap;

/**
 * Opened through ARouter at this path; the caller passes the class id as the "classId" int extra.
 */
@Route(path = ClassroomRouterMap.FILE_ACT_MAP)
public class FileActivity extends BaseActivity implements FileContract.View {


    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;

    /**
     * Filled by ARouter.inject in onCreate and stays 0 when the extra is absent.
     */
    @Autowired(name = "classId")
    int mIntentClassId;

    private BaseQuickAdapter<FileInfo, BaseViewHolder> mFolderAdapter;
    private BaseQuickAdapter<FileInfo, BaseViewHolder> mFileAdapter;

    private FileContract.Presenter mPresenter;
    /**
     * True while the folder adapter is on screen; onBackPressed uses it to decide whether to
     * close.
     */
    private boolean mIsShowFolder = true;
    /**
     * Backing list for the folder adapter, refilled by updateFileTree.
     */
    private List<FileInfo> mFileInfoList = new ArrayList<>(0);

    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/FileActivity",
                "method:initPresenter");
MonitorTime.start();
        mPresenter = new FilePresenter(this);
        mPresenter.init();
MonitorTime.end("com/sellatia/classroom/file/FileActivity","method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/FileActivity",
                "method:initialize");
MonitorTime.start();
        initPresenter();
MonitorTime.end("com/sellatia/classroom/file/FileActivity","method:initialize");
    }

    @Override
    public int checkFileState(FileInfo fileInfo) {
        LogSaveManager.getInstance().record(4, "/FileActivity",
                "method:checkFileState");
MonitorTime.start();
        // The NORMAL state here is used only when DownManager has no record for the id. An unseen
        // file therefore reads as "download" unless a file already exists at its generated path.
        return DownManager.getInstance().getState(new DownManager.DownFile("" + fileInfo.getId(), fileInfo.getStorageUrl(), fileInfo.getStorageName(), DownManager.DownState.STATE_DOWN_NORMAL));
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/FileActivity",
                "method:disCurLoading");
MonitorTime.start();
        if (!isFinishing()) {
            removeLoading();
        }
MonitorTime.end("com/sellatia/classroom/file/FileActivity","method:disCurLoading");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4, "/FileActivity",
                "method:getSelfLifeCycle");
MonitorTime.start();
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4, "/FileActivity",
                "method:onBackPressed");
MonitorTime.start();
        // At the file level, back returns to the folder list and restores the title instead of
        // closing the screen.
        if (!mIsShowFolder) {
            mIsShowFolder = true;
            mTitleView.setTitle("资料下载");
            mRecyclerView.setAdapter(mFolderAdapter);
        } else {
            super.onBackPressed();
        }
MonitorTime.end("com/sellatia/classroom/file/FileActivity","method:onBackPressed");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/FileActivity",
                "method:onCreate");
MonitorTime.start();
        super.onCreate(savedInstanceState);
        // Must run before loadFileTree at the end of onCreate reads mIntentClassId.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_classroom_file);
        // Fields must be bound before any view is used below.
        ButterKnife.bind(this);
        // Creates the presenter that loadFileTree below needs.
        initialize();
        mEmptyView.setEmpty(R.mipmap.empty_ic, "这里好像什么都没有");
        mTitleView.setTitle("资料下载");
        mTitleView.setBackListener(R.drawable.ic_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mFolderAdapter = new BaseQuickAdapter<FileInfo, BaseViewHolder>(R.layout.item_classroom_folder, new ArrayList<>(0)) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, FileInfo fileInfo) {
                baseViewHolder.setText(R.id.name_tv, fileInfo.getStorageName());
                baseViewHolder.setText(R.id.time_tv, "创建时间：" + DateUtil.getDateString(fileInfo.getCreateTime(), "yyyy-MM-dd"));
            }
        };

        mFolderAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                FileInfo item = (FileInfo) baseQuickAdapter.getItem(i);
                // A folder with no children keeps the folder list on screen and only shows a
                // toast.
                if (item.getChildren() == null || item.getChildren().isEmpty()) {
                    ToastUtils.showShort("文件为空");
                } else {
                    // Swaps the RecyclerView to the file adapter, filled with this folder's
                    // children.
                    mFileAdapter.setNewData(item.getChildren());
                    mTitleView.setTitle(item.getStorageName());
                    mIsShowFolder = false;
                    mRecyclerView.setAdapter(mFileAdapter);
                }
            }
        });

        mFileAdapter = new BaseQuickAdapter<FileInfo, BaseViewHolder>(R.layout.item_classroom_file, new ArrayList<>(0)) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, FileInfo fileInfo) {
                baseViewHolder.setText(R.id.name_tv, fileInfo.getStorageName());
                baseViewHolder.setText(R.id.time_tv, "上传时间：" + DateUtil.getDateString(fileInfo.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                // Runs on every bind, so each notifyDataSetChanged rechecks disk and MMKV and may
                // rewrite stale records.
                int state = checkFileState(fileInfo);
                if (state == DownManager.DownState.STATE_DOWN_NORMAL) {
                    baseViewHolder.setText(R.id.state_tv, "下载");
                } else if (state == DownManager.DownState.STATE_DOWN_ING) {
                    baseViewHolder.setText(R.id.state_tv, "下载中");
                } else if (state == DownManager.DownState.STATE_DOWN_OK) {
                    baseViewHolder.setText(R.id.state_tv, "打开");
                } else if (state == DownManager.DownState.STATE_DOWN_ERR) {
                    baseViewHolder.setText(R.id.state_tv, "下载失败");
                }

                // Matched by substring of the url extension: "pptx" hits ppt, "xlsx" hits xls, and
                // "docx" or any other type falls to the word icon. An empty extension leaves the
                // image as it was.
                String endType = DownManager.DownFile.getEndType(fileInfo.getStorageUrl());
                if (!TextUtils.isEmpty(endType)) {
                    if (endType.contains("ppt")) {
                        baseViewHolder.setImageResource(R.id.type_iv, R.mipmap.ic_classroom_file_ppt);
                    } else if (endType.contains("excel") || endType.contains("xls")) {
                        baseViewHolder.setImageResource(R.id.type_iv, R.mipmap.ic_classroom_file_excel);
                    } else if (endType.contains("word")) {
                        baseViewHolder.setImageResource(R.id.type_iv, R.mipmap.ic_classroom_file_word);
                    } else if (endType.contains("pdf")) {
                        baseViewHolder.setImageResource(R.id.type_iv, R.mipmap.ic_classroom_file_pdf);
                    } else {
                        baseViewHolder.setImageResource(R.id.type_iv, R.mipmap.ic_classroom_file_word);
                    }
                }
            }
        };

        mFileAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                FileInfo item = (FileInfo) baseQuickAdapter.getItem(i);
                // The state is read again on tap rather than taken from the last bind.
                int stateCode = checkFileState(item);
                if (stateCode == DownManager.DownState.STATE_DOWN_NORMAL) {
                    // NORMAL and ERR both go through addDown, which ignores an id already queued.
                    DownManager.getInstance().addDown("" + item.getId(), item.getStorageUrl(), item.getStorageName());
                } else if (stateCode == DownManager.DownState.STATE_DOWN_ING) {
                    // still downloading, nothing to do
                } else if (stateCode == DownManager.DownState.STATE_DOWN_OK) {
                    // The path comes from the stored record, not from the list item.
                    String filePath = DownManager.getInstance().getFilePath("" + item.getId());
                    if (!TextUtils.isEmpty(filePath)) {
                        // An xlsx file is handed to FileReader.sendFile only if it exists; every
                        // other path goes to the reader route as the "filePath" extra.
                        if (filePath.toLowerCase().endsWith("xlsx")) {
                            File file = new File(filePath);
                            if (file.exists()) {
                                FileReader.sendFile(FileActivity.this,file);
                            }
                        } else {
                            ARouter.getInstance().build("/APP/FILE_READER_ACT_MAP")
                                    .withString("filePath", DownManager.getInstance().getFilePath("" + item.getId()))
                                    .navigation();
                        }

                    }
                } else if (stateCode == DownManager.DownState.STATE_DOWN_ERR) {
                    DownManager.getInstance().addDown("" + item.getId(), item.getStorageUrl(), item.getStorageName());
                }
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mFolderAdapter);
        // Requested last, after the adapters and layout manager are in place.
        mPresenter.loadFileTree(mIntentClassId);

        // DownManager holds a single callback, so this replaces any earlier one. It refreshes the
        // whole file list whatever id changed.
        DownManager.getInstance().setCall(new DownManager.DownNotifyCall() {
            @Override
            public void notifyCall(String fileId, int downState) {
                if (mFileAdapter != null) {
                    mFileAdapter.notifyDataSetChanged();
                }
            }
        });

MonitorTime.end("com/sellatia/classroom/file/FileActivity","method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/FileActivity",
                "method:onDestroy");
MonitorTime.start();
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }

        // Drops the singleton's reference to this activity's callback.
        DownManager.getInstance().removeCall();
MonitorTime.end("com/sellatia/classroom/file/FileActivity","method:onDestroy");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/FileActivity",
                "method:showCurLoading");
MonitorTime.start();
        if (!isFinishing()) {
            addLoading();
        }
MonitorTime.end("com/sellatia/classroom/file/FileActivity","method:showCurLoading");
    }

    @Override
    public void updateFileTree(List<FileInfo> fileInfos) {
        LogSaveManager.getInstance().record(4, "/FileActivity",
                "method:updateFileTree");
MonitorTime.start();
        // A null or empty tree only shows the empty view; whatever the folder adapter held stays
        // there.
        if (fileInfos == null || fileInfos.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            // The tree is copied into the activity's own list before it is handed to the adapter.
            mFileInfoList.clear();
            mFileInfoList.addAll(fileInfos);
            mFolderAdapter.setNewData(mFileInfoList);
        }
MonitorTime.end("com/sellatia/classroom/file/FileActivity","method:updateFileTree");
    }


}
