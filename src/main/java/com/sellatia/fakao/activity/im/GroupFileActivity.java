/*
 * Lists the shared files of one IM group, folders at the root and files inside a chosen folder,
 * fetched page by page from the IM API by getGroupFile into groupFileList. Tapping a folder sets
 * dir and reloads. Tapping a file opens the local copy, starts a download through DownloadUtil, or
 * clears a running download. Members with role 300 or 400 can create folders at the root and
 * upload a picked file inside a folder. The upload goes uploadFile to OSS, then addGroupFile to
 * the server, then a chat broadcast and a reload. Download callbacks and local broadcasts only
 * re-bind the list, while ChatActivity's static groupMemberList and statusBean are read and
 * updated as shared state.
 */
package com.sellatia.fakao.activity.im;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.dialog.AddGroupDirDialog;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.fakao.entry.GroupFile;
import com.sellatia.fakao.entry.GroupMember;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.DownloadUtil;
import com.sellatia.fakao.util.FileUploadUtil;
import com.sellatia.fakao.util.FileUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.CircleProgress;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadList;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as a DownloadUtil.CallBack in onCreate and removes itself in onDestroy, so
 * download events reach this screen only while it exists.
 */
public class GroupFileActivity extends BaseActivity implements View.OnClickListener, DownloadUtil.CallBack {
    String TAG = "GroupFileActivity";
    TitleView titleView;
    SwipeMenuRecyclerView listView;
    EmptyView emptyView;
    View uploadLayout;
    LinearLayoutManager layoutManager;
    Adapter adapter;
    /**
     * Group id taken from the launch intent and sent as groupId in every list and add request.
     */
    String gid;
    /**
     * A null value means the root listing of folders, and a non-null value is the folder being
     * shown. Its id goes into list requests as "id", with 0 sent at the root, and onBackPressed
     * sets it back to null to return to the root.
     */
    GroupFile dir;
    /**
     * Backing list for the adapter. A response for page 1 clears it, later pages append to it, and
     * a successful delete removes the matching entry.
     */
    List<GroupFile> groupFileList;
    Call<BaseResponse> groupFileCall;
    /**
     * Shared by the delete, add-file and mark-read requests. Starting a delete or an add cancels
     * whichever of these is still pending in this field.
     */
    Call<BaseResponse> deleteCall;
    /**
     * True only while a list page request is in flight. The scroll listener checks it so it does
     * not request a second page at the same time.
     */
    boolean isDownloading;
    /**
     * Set when a page after the first comes back empty, which stops further paging until a reload
     * with resetPageNum resets it.
     */
    boolean isOver;
    /**
     * Next page to request, starting at 1. It advances only when a page returns at least one item.
     */
    int pageNum;
    int pageRow = 10;
    SwipeMenuCreator creator;

    /**
     * Re-binds rows when the download cache changes. It also resolves the current member through
     * refreshUI once the group member list has been fetched.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) {
                adapter.notifyDataChange();
            }
            if (ChatActivity.groupMemberList != null) {
                refreshUI();
            }
        }
    };
    /**
     * The current user's entry in ChatActivity.groupMemberList, resolved lazily by refreshUI.
     * While it is null, the title button stays unchanged, and the swipe delete menu appears only
     * for downloaded files.
     */
    GroupMember me;
    /**
     * Set by uploadFile and cleared only by the OSS success or failure callback. It blocks a
     * second upload and makes back press ask for confirmation.
     */
    boolean isUploading;
    /**
     * Cleared when the user confirms cancelling the upload, so the next back press leaves even
     * though isUploading waits for the OSS callback.
     */
    boolean blockBack;
    CircleProgress circleProgress;
    TextView  uploadHint;
    TextView  uploadName;
    /**
     * The running OSS upload. It is cancelled when the user confirms from the back dialog or when
     * the activity is destroyed.
     */
    OSSAsyncTask task;
    /**
     * lastTime and step throttle upload progress updates to at most one every 300 ms.
     */
    long lastTime;
    long step = 300;
    Handler handler;
    ExecutorService executorService;

    /**
     * Pass a null dir to open the root listing. The dir is read back with getSerializableExtra, so
     * the GroupFile passed here must travel as a Serializable extra.
     */
    public static void startInstanceActivity(Context context, String gid, GroupFile dir) {
        Intent intent = new Intent();
        intent.setClass(context, GroupFileActivity.class);
        intent.putExtra("gid", gid);
        intent.putExtra("dir", dir);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_file);
        // Bound to the main looper so OSS upload callbacks can post view changes to the UI thread.
        handler = new Handler(this.getMainLooper());
        gid = getIntent().getStringExtra("gid");
        dir = (GroupFile) getIntent().getSerializableExtra("dir");

        titleView = findViewById(R.id.title_view);
        listView = findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty_view);
        uploadLayout = findViewById(R.id.upload_layout);
        uploadHint = findViewById(R.id.upload_hint);
        uploadName = findViewById(R.id.upload_name);
        circleProgress = findViewById(R.id.upload_progress);

        titleView.setTitle("群文件");
        titleView.setBackListener(this);

        groupFileList = new ArrayList<>();

        adapter = new Adapter();
        layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        listView.addItemDecoration(new DefaultItemDecoration(Color.TRANSPARENT, 1, DeviceUtil.dp2px(this, 8), Color.WHITE));

        circleProgress.setProgress(30);
        executorService = Executors.newFixedThreadPool(10);
        // The first page request is asynchronous. Its callback arrives after onCreate returns, by
        // which time the adapter is attached at the end of this method.
        getGroupFile(true);


        listView.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Entries with parentId 0 are folders. Opening one replaces dir and reloads from
                // page 1, so back press later returns to the root.
                final GroupFile groupFile = groupFileList.get(position);
                if (groupFile.getParentId() == 0) {
                    dir = groupFile;
                    getGroupFile(true);
                } else {
                    boolean isDownloading = false;

                    // The local path and the download URL together identify the FileDownloader
                    // task. The same pair is used in onBindViewHolder, so the row icon matches
                    // what a tap does.
                    String filePath = DownloadUtil.getGroupFileDir(groupFile);
                    final int status = FileDownloader.getImpl().getStatus(groupFile.getFileUrl(), filePath);

                    // Any status other than INVALID_STATUS or completed counts as an active task,
                    // including pending, progress and error.
                    if (status != FileDownloadStatus.INVALID_STATUS &&
                            status != FileDownloadStatus.completed) {
                        isDownloading = true;
                    }

                    File file = new File(filePath);
                    // A non-empty file on disk takes priority over any task state and is opened
                    // directly. A zero-length file is treated as not downloaded.
                    if (file.exists() && file.length() > 0) {
                        DeviceUtil.openFile(GroupFileActivity.this, file);
                    } else if (isDownloading) {
                        // An errored task is restarted. For any other active state the tap works
                        // as a cancel: for example, a file at 40 % in progress has its task
                        // cleared and its partial file deleted, and the next tap downloads it from
                        // the start.
                        if (status == FileDownloadStatus.error) {
                            DownloadUtil.downloadGroupFile(groupFile);
                        } else {
                            //下载中的任务，清除任务并删除文件。
                            final int taskId = FileDownloadUtils.generateId(groupFile.getFileUrl(), filePath);
                            FileDownloader.getImpl().clear(taskId, filePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    } else {
                        // Nothing on disk and no task, so a fresh download starts and progress
                        // arrives through callBack.
                        DownloadUtil.downloadGroupFile(groupFile);
                    }
                }
            }
        });


        creator = new SwipeMenuCreator() {

            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {

                // The menu depends on the view type from getItemViewType. Type 1 gets a single
                // delete item one fifth of the screen width, and type 0 gets no swipe menu at all.
                int viewType = adapter.getItemViewType(position);
                switch (viewType) {
                    case 1: {//删除
                        SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                        deleteItem.setImage(R.drawable.delete_red);
                        deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                        deleteItem.setWidth(DeviceUtil.getScreenWidth(GroupFileActivity.this)/5);
                        rightMenu.addMenuItem(deleteItem);
                        break;
                    }
                }
            }
        };
        listView.setSwipeMenuCreator(creator);
        listView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, final int position) {
                menuBridge.closeMenu();
                // A folder whose number of files is above 0 is refused with a toast, so only empty
                // folders can be deleted from the server.
                if (groupFileList.get(position).getParentId() == 0 && groupFileList.get(position).getNumber() > 0) {
                    MyApplication.getMyApplication().toast("请先删除该文件夹下的文件", Toast.LENGTH_SHORT);
                } else {
                    final GroupFile groupFile = groupFileList.get(position);
                    String filePath = DownloadUtil.getGroupFileDir(groupFile);
                    File file = new File(filePath);
                    // A downloaded file is removed only locally, from DBManager and from disk. No
                    // server call is made, and the row stays in the list, re-bound as not
                    // downloaded.
                    if (file.exists() && file.length() > 0 && groupFile.getParentId() > 0) {
                        DBManager.getInstance().deleteGroupFile(GroupFileActivity.this,groupFile);
                        file.delete();
                        adapter.notifyDataChange();
                    } else {
                        // Otherwise only role 300 or 400 can delete from the server, after a
                        // confirmation dialog. For other members the tap has no further effect.
                        if (me != null && (me.getMemberInfo().getRole() == 300 || me.getMemberInfo().getRole() == 400)) {
                            DialogUtil.showHint(GroupFileActivity.this, "您删除该文件后，其他成员将不能下载此文件", new BaseHintDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    // Uses the item captured at swipe time, so a reload between
                                    // the swipe and the confirm cannot change which file is deleted.
                                    deleteFile(groupFile.getId());
                                }
                            }, null);
                        }
                    }
                }
            }
        });

        listView.setAdapter(adapter);

        // Paging starts when scrolling stops with the last row visible. A list shorter than
        // pageRow means the first page was already the whole folder. For example, 10 rows loaded
        // gives pageNum 2, which is the next page requested.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    if (!isDownloading && !isOver && groupFileList.size() >= pageRow) {
                        getGroupFile(false);
                    }
                }
            }
        });

        // The member list may already be loaded by the chat screen. If not, the
        // ACTION_IM_GET_MEMBER_DONE broadcast later runs refreshUI through the receiver.
        if (ChatActivity.groupMemberList != null) {
            refreshUI();
        }

        DownloadUtil.addCallBack(this);

        // Both actions share one receiver, and it is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter("com.sellatia.fakao.action.ACTION_CACHE_CHANGE");
        intentFilter.addAction("com.sellatia.fakao.action.ACTION_IM_GET_MEMBER_DONE");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                intentFilter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1003 matches openFileBrowser. Only the first returned path is used, and the
        // size limit is checked again here before uploading.
        if (resultCode == Activity.RESULT_OK && requestCode == 1003) {
            if (data != null) {
                List<String> list = data.getStringArrayListExtra("paths");
                if (list != null && list.size() != 0) {

                    String path = list.get(0);
                    if (TextUtils.isEmpty(path)) {
                        MyApplication.getMyApplication().toast("文件选择异常", Toast.LENGTH_SHORT);
                    } else {
                        File file = new File(path);
                        if (file.length() > ChatActivity.maxFileLength) {
                            MyApplication.getMyApplication().toast("文件超过最大限制", Toast.LENGTH_SHORT);
                        } else {
                            uploadFile(file);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed and in-flight upload and requests cancelled before views are torn
        // down. A cancelled list call reaches onFailure with isCanceled true, and that branch
        // skips all view updates.
        DownloadUtil.removeCallBack(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (task != null) {
            task.cancel();
        }
        if (groupFileCall != null) {
            groupFileCall.cancel();
        }
        if (deleteCall != null) {
            deleteCall.cancel();
        }
        super.onDestroy();
    }

    /**
     * Finds the member whose user matches the logged-in identifier. The loop does not stop at the
     * first match, so the last match wins. Role 300 or 400 gets an add-folder button at the root
     * and an upload button inside a folder. Any other role has the button hidden, and an
     * unresolved member leaves the title unchanged.
     */
    private void refreshUI() {
        if (me == null) {
            if (ChatActivity.groupMemberList != null) {
                for (GroupMember member : ChatActivity.groupMemberList) {
                    if (member.getMemberInfo().getUser().equals(MyApplication.getMyApplication().getUserInfo().getIdentifier())) {
                        me = member;
                    }
                }
            }
        }
        if (me != null) {
            if (me.getMemberInfo().getRole() == 300 || me.getMemberInfo().getRole() == 400) {
                if (dir == null) {
                    titleView.setRight1(R.drawable.add_dark, this);
                } else {
                    titleView.setRight1(R.drawable.upload_file_dark, this);
                }
            } else {
                titleView.right1.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Caches the row's views once per inflated item so binding does not repeat findViewById.
     */
    class Holder extends RecyclerView.ViewHolder {

        TextView name;
        TextView time;
        TextView size;
        TextView count;
        ImageView img;
        ImageView statusIc;
        View top;

        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            size = itemView.findViewById(R.id.size);
            count = itemView.findViewById(R.id.count);
            img = itemView.findViewById(R.id.img);
            statusIc = itemView.findViewById(R.id.status_ic);
            top = itemView.findViewById(R.id.top);
        }
    }

    /**
     * Reads groupFileList directly, so every change to that list must be followed by
     * notifyDataChange to keep rows and the empty view in step.
     */
    class Adapter extends RecyclerView.Adapter<Holder> {

        @Override
        public long getItemId(int position) {
            // Item ids are plain positions, so they do not follow an entry when rows are inserted
            // or removed.
            return position;
        }

        @Override
        public int getItemCount() {
            return groupFileList.size();
        }

        @Override
        @NonNull
        public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_group_file, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final Holder holder, int i) {

            final GroupFile groupFile = groupFileList.get(i);

            holder.name.setText(groupFile.getName());

            holder.time.setText(DateUtil.getDayHHmm(new Date(groupFile.getCreateTime())));

            // Folder rows show the file count and hide the size and status icon. File rows show
            // size plus a download state worked out from disk and the FileDownloader status.
            if (groupFile.getParentId() == 0) {
                holder.img.setImageResource(R.drawable.file_dir);
                holder.size.setVisibility(View.GONE);
                holder.count.setVisibility(View.VISIBLE);
                holder.statusIc.setVisibility(View.GONE);
                holder.count.setText(String.format("文件：%s", groupFile.getNumber()));
            } else {
                holder.img.setImageResource(FileUtil.getFileImg(groupFile.getName()));
                holder.size.setVisibility(View.VISIBLE);
                holder.count.setVisibility(View.GONE);
                holder.statusIc.setVisibility(View.VISIBLE);

                final int status;
                boolean isDownloading = false;
                final String filePath = DownloadUtil.getGroupFileDir(groupFile);
                status = FileDownloader.getImpl().getStatus(groupFile.getFileUrl(), filePath);
                if (status != FileDownloadStatus.INVALID_STATUS &&
                        status != FileDownloadStatus.completed) {
                    isDownloading = true;
                }
                File file = new File(filePath);
                // The size of a non-empty local file is shown in preference to the size reported
                // by the server.
                if (file.exists() && file.length() > 0) {
                    holder.size.setText(FileUtil.formatFileSize(file.length()));
                    holder.statusIc.setImageResource(R.drawable.download_done);
                } else {
                    // A server size of 0 or less is shown as unknown size.
                    if (groupFile.getSize() > 0) {
                        holder.size.setText(FileUtil.formatFileSize(groupFile.getSize()));
                    } else {
                        holder.size.setText("未知大小");
                    }
                    if (isDownloading) {
                        switch (status) {
                            case FileDownloadStatus.pending:
                                holder.size.append("(等待缓存)");
                                holder.statusIc.setImageResource(R.drawable.download_ing);
                                break;
                            case FileDownloadStatus.error:
                                holder.size.append("(缓存失败)");
                                holder.statusIc.setImageResource(R.drawable.download_error);
                                break;
                            case FileDownloadStatus.progress:
                                BaseDownloadTask task;
                                // The task id is rebuilt from URL and path to find the running
                                // task in FileDownloadList, the same pair used to query the status
                                // above.
                                int id = FileDownloadUtils.generateId(groupFile.getFileUrl(),
                                        DownloadUtil.getGroupFileDir(groupFile));
                                BaseDownloadTask.IRunningTask iRunningTask = FileDownloadList.getImpl().get(id);
                                if (iRunningTask != null) {
                                    // The ratio is computed only when the total is known, which
                                    // keeps the division well defined. For example, 512 KB of 2048
                                    // KB gives 512*100/2048 = 25%. With no total yet, the size
                                    // text stays as set above and only the icon changes.
                                    if (iRunningTask.getOrigin().getLargeFileTotalBytes() > 0) {
                                        task = iRunningTask.getOrigin();
                                        String total = FileUtil.formatFileSize(task.getLargeFileTotalBytes());
                                        String cur = FileUtil.formatFileSize(task.getLargeFileSoFarBytes());
                                        String percent = ((task.getLargeFileSoFarBytes() * 100) / task.getLargeFileTotalBytes()) + "%";

                                        holder.size.setText(String.format("下载中：%s/%s(%s)", cur, total, percent));
                                    }
                                }
                                holder.statusIc.setImageResource(R.drawable.download_ing);
                                break;
                        }
                    } else {
                        holder.statusIc.setImageResource(R.drawable.download_dark);
                    }
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            /**
             0:都不显示
             1: 删除按钮
             */
            int type = 0;
            // Role 300 or 400 gets type 1 on every row, folders included. Other members get it
            // only for a file already downloaded locally, which is the case the swipe handler
            // deletes locally.
            if (me != null && (me.getMemberInfo().getRole() == 300 || me.getMemberInfo().getRole() == 400)) {
                type = 1;
            } else {
                final GroupFile groupFile = groupFileList.get(position);
                String filePath = DownloadUtil.getGroupFileDir(groupFile);
                File file = new File(filePath);
                if (file.exists() && file.length() > 0 && groupFile.getParentId() > 0) {
                    type = 1;
                } else {
                    type = 0;
                }
            }
            return type;
        }

        /**
         * Re-binds every row and shows the empty view only when groupFileList has no entries.
         */
        public void notifyDataChange() {
            notifyDataSetChanged();
            emptyView.setVisibility(getItemCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Opens a single-file picker rooted at external storage and returns through onActivityResult
     * with request code 1003. The picker is passed ChatActivity.maxFileLength with
     * withIsGreater(false), so per the inline comment it lists only files smaller than that limit.
     */
    private void openFileBrowser() {
        new LFilePicker()
                .withActivity(this)
                .withRequestCode(1003)
                .withStartPath(Environment.getExternalStorageDirectory().getAbsolutePath())//指定初始显示路径
                .withTitle("音频选择")
                .withMaxNum(1)
                .withIsGreater(false)//过滤文件大小 小于指定大小的文件
                .withMutilyMode(false)
                .withChooseMode(true)
                .withFileSize(ChatActivity.maxFileLength)//指定文件大小
                .start();
    }

    /**
     * Any earlier list call is cancelled first, so only the newest response updates the list. A
     * reload resets paging to page 1 and clears isOver. The request carries groupId, pageRow,
     * pageNum and the folder id, which is 0 at the root.
     */
    private void getGroupFile(boolean resetPageNum) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (groupFileCall != null) {
            groupFileCall.cancel();
        }
        if (resetPageNum) {
            pageNum = 1;
            isOver = false;
        }
        isDownloading = true;
        emptyView.setLoading();
        JSONObject object = new JSONObject();
        object.put("groupId", gid);
        object.put("pageRow", pageRow);
        object.put("pageNum", pageNum);
        object.put("id", dir == null ? 0 : dir.getId());
        okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        groupFileCall = RestClient.getImApiInterface().getGroupFile(body);
        groupFileCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                isDownloading = false;
                // Page 1 clears the list before the result is read, so a failed or error response
                // on reload leaves an empty list.
                if (pageNum == 1) {
                    groupFileList.clear();
                }
                emptyView.setEmpty();
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            JSONObject jsonObject = JSON.parseObject(result.getData());
                            if (jsonObject != null) {
                                JSONArray array = jsonObject.getJSONArray("list");
                                if (array != null) {
                                    List<GroupFile> tem = JSON.parseArray(array.toString(),GroupFile.class);
                                    // pageNum moves forward only on a non-empty page. For example,
                                    // page 1 with 10 items sets pageNum to 2. If page 2 then
                                    // returns nothing, isOver is set and the toast appears once,
                                    // while pageNum stays at 2. An empty page 1 sets neither.
                                    if (tem.size() > 0) {
                                        pageNum ++;
                                    }
                                    if (tem.size() == 0 && !isOver && pageNum != 1) {
                                        MyApplication.getMyApplication().toast("没有更多文件了", Toast.LENGTH_SHORT);
                                        isOver = true;
                                    }
                                    groupFileList.addAll(tem);
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "getGetAddressList result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getGetAddressList", response.code());
                }
                // Every completed response, including error codes, ends the same way: re-bind
                // rows, title becomes the folder name or the default title, re-check the member
                // role, and send a pending mark-read.
                adapter.notifyDataChange();
                titleView.setTitle(dir == null ? "群文件" : dir.getName());
                refreshUI();
                setFileRead();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call came from a newer getGroupFile or from onDestroy, so it only
                // resets the flag and dialog and leaves the list alone.
                isDownloading = false;
                remindDialog.dismiss();
                if (!call.isCanceled()) {
                    emptyView.setEmpty();
                    if (pageNum == 1) {
                        groupFileList.clear();
                    }
                    adapter.notifyDataChange();
                    titleView.setTitle(dir == null ? "群文件" : dir.getName());
                    refreshUI();
                    MyLog.e(TAG, "onFailure");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Deletes an entry on the server by id. On success the first entry with that id is removed
     * from the list. The immediate return ends the loop right after the removal, before the
     * iterator would advance over the changed list. If no entry matches, nothing is re-bound.
     */
    public void deleteFile(final int id) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (deleteCall != null) {
            deleteCall.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        deleteCall = RestClient.getImApiInterface().deleteGroupFile(body);
        deleteCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            for (GroupFile file : groupFileList) {
                                if (file.getId() == id) {
                                    groupFileList.remove(file);
                                    adapter.notifyDataChange();
                                   return;
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                            adapter.notifyDataChange();
                        }
                    } else {
                        MyLog.d(TAG, "getSubjectiveExam result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }

            }
        });
    }

    /**
     * With no folder or an empty url this creates a folder, type 1 under parent 0. Otherwise it
     * registers an uploaded file, type 2 under dir with its fileUrl. The body is serialized before
     * folderName is added, so folderName appears only in the broadcast's extJson and not in the
     * request.
     */
    public void addGroupFile(final String name, final String url, final long size) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (deleteCall != null) {
            deleteCall.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        if (dir == null || TextUtils.isEmpty(url)) {
            jsonObject.put("parentId",0);
            jsonObject.put("type",1);
        } else {
            jsonObject.put("parentId",dir.getId());
            jsonObject.put("type",2);
            jsonObject.put("fileUrl",url);

        }
        jsonObject.put("name", name);
        jsonObject.put("size", size);
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("groupId", gid);
        okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        if (dir != null) {
            jsonObject.put("folderName", dir.getName());
        }
        deleteCall = RestClient.getImApiInterface().addGroupFile(body);
        deleteCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            MyApplication.getMyApplication().toast("添加成功", Toast.LENGTH_SHORT);
                            // On success a new-message broadcast of type 11 describes the file for
                            // the chat, with folderName null at the root. The list then reloads
                            // from page 1 so the new entry shows.
                            Intent intent = new Intent("com.sellatia.fakao.action.ACTION_IM_ADD_NEW_MSG");
                            intent.putExtra("name", name);
                            intent.putExtra("type", 11);
                            intent.putExtra("url",url);
                            intent.putExtra("size",size);
                            JSONObject object = new JSONObject();
                            object.put("folderName", jsonObject.getString("folderName"));
                            object.put("parentId", jsonObject.getIntValue("parentId"));
                            object.put("fileName", jsonObject.getString("name"));
                            intent.putExtra("extJson", object);
                            LocalBroadcastManager.getInstance(GroupFileActivity.this).sendBroadcast(intent);
                            getGroupFile(true);
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "getSubjectiveExam result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }

            }
        });
    }

    /**
     * Uploads under the object key from FileUploadUtil.objectKeyGroupFile and shows the upload
     * panel starting at 0 %. On success, addGroupFile registers the file on the server.
     */
    private void uploadFile(final File file) {
        final String key = FileUploadUtil.objectKeyGroupFile;
        isUploading = true;
        blockBack = true;
        uploadLayout.setVisibility(View.VISIBLE);
        uploadName.setText(file.getName());
        uploadHint.setText(String.format("上传中：0KB/%s", FileUtil.formatFileSize(file.length())+"(0%)"));
        circleProgress.setProgress(0);
        task = FileUploadUtil.uploadFile(key, file, new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                // For example, 3 MB sent of 12 MB gives 3*100/12 = 25 for both the hint text and
                // the circle. The long multiplication keeps currentSize * 100 from overflowing int
                // for large files.
                if (System.currentTimeMillis() - lastTime >= step) {
                    lastTime = System.currentTimeMillis();

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (uploadHint != null) {
                                uploadHint.setText(String.format("上传中：%s/%s(%s%%)",
                                        FileUtil.formatFileSize(currentSize),
                                        FileUtil.formatFileSize(totalSize),
                                        (int) (currentSize * 100L / totalSize)));
                            }
                        }
                    });

                    if (circleProgress != null) {
                        circleProgress.setProgress((int) (currentSize * 100L / totalSize));
                    }
                }
            }
        }, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                isUploading = false;
                MyLog.d("PutObject", "UploadSuccess");

                MyLog.d("ETag", result.getETag());
                MyLog.d("RequestId", result.getRequestId());

                final File f = new File(request.getUploadFilePath());
                String url = MyApplication.oss.presignPublicObjectURL(FileUploadUtil.bucketName, request.getObjectKey());
                MyLog.d("zch", "url=" + url);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (remindDialog != null) {
                            remindDialog.dismiss();
                        }
                        if (uploadLayout != null) {
                            uploadLayout.setVisibility(View.GONE);
                        }
                        addGroupFile(f.getName(), url, f.length());
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                isUploading = false;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (remindDialog != null) {
                            remindDialog.dismiss();
                        }
                        if (uploadLayout != null) {
                            uploadLayout.setVisibility(View.GONE);
                        }
                        DialogUtil.showOnlyHint(GroupFileActivity.this, "文件上传失败，请重试", null);
                    }
                });
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    MyLog.d("ErrorCode", serviceException.getErrorCode());
                    MyLog.d("RequestId", serviceException.getRequestId());
                    MyLog.d("HostId", serviceException.getHostId());
                    MyLog.d("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * Runs after each list load. It acts only when ChatActivity.statusBean holds a file status
     * inside a folder whose ruserId is still 0. The flag is set to 1 before the request, so later
     * loads do not send it again even if this call fails. Failures are ignored, and since it
     * reuses deleteCall, a later delete or add cancels it if still pending.
     */
    private void setFileRead() {
        if (ChatActivity.statusBean != null && ChatActivity.statusBean.getFileStatus() != null &&
                ChatActivity.statusBean.getFileStatus().getParentId() > 0 && ChatActivity.statusBean.getFileStatus().getRuserId() == 0) {
            ChatActivity.statusBean.getFileStatus().setRuserId(1);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
            jsonObject.put("id", ChatActivity.statusBean.getFileStatus().getId());
            okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
            deleteCall = RestClient.getImApiInterface().setFileRead(body);
            deleteCall.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if (response.isSuccessful()) {
                        ChatActivity.statusBean.getFileStatus().setRuserId(1);
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_:
                onBackPressed();
                break;
            case R.id.right1_:
                if (isUploading) {
                    MyApplication.getMyApplication().toast("当前有文件正在上传，请稍候重试", Toast.LENGTH_SHORT);
                    break;
                }
                if (dir != null) {
                    openFileBrowser();
                }else {
                    new AddGroupDirDialog(this, new AddGroupDirDialog.OnOkClickListener() {
                        @Override
                        public void onOkClick(String name) {
                            addGroupFile(name,null,0);
                        }
                    }).show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        MyLog.d("zch","isUploading "+isUploading +"  blockBack "+blockBack);
        if (isUploading && blockBack) {
            DialogUtil.showHint(this, "当前有正在上传的任务,是否取消上传？", new BaseHintDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    blockBack = false;
                    if (task != null) {
                        task.cancel();
                    }
                    uploadLayout.setVisibility(View.GONE);
                }
            }, null);
        } else {
            if (dir == null) {
                super.onBackPressed();
            } else {
                dir = null;
                getGroupFile(true);
            }
            uploadLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void callBack(String url, int type, int soFarBytes, int totalBytes) {
        if (adapter != null) {
            adapter.notifyDataChange();
        }
    }
}
