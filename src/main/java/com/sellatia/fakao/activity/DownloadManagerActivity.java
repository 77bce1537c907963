/*
 * Activity that lists a course's downloadable audio cards, video cards and PDF handouts under
 * three tabs, and lets the user start, pause, resume or cancel their caching. onCreate builds the
 * card list from the chapters passed in by startInstanceActivity and merges in local file paths
 * from the database. It shares cardList, the localCard map, coursePdfList and curType with one
 * DownloadCardAdapter. Media downloads go through DownloadUtil and the FileDownloader library;
 * each task is addressed by its URL plus a path built from the course id and an MD5 of that URL.
 * Download progress callbacks and the cache-change broadcast both redraw the list and rebuild the
 * title-bar cache-all or cancel-all button through refreshMenu. Handout URLs come from two JSON
 * requests sent with Retrofit.
 */
package com.sellatia.fakao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.DownloadCardAdapter;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Chapter;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.CoursePdf;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.util.DownloadUtil;
import com.sellatia.fakao.util.FileUtil;
import com.sellatia.fakao.util.MD5Util;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.widget.dialog.NormalDialog;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 课程下载管理界面
 */
public class DownloadManagerActivity extends com.sellatia.base.BaseActivity {

    String TAG = "DownloadManagerActivity" ;

    TitleView titleView ;
    CommonTabLayout tabLayout ;
    EmptyView emptyView ;
    TextView space ;
    ProgressBar progressBar ;
    View storageLayout ;

    private DownloadCardAdapter adapter ;

    private ListView listView ;

    /**
     * Selected tab: 0 is audio, 1 is video, 2 is handouts. It stays null until onCreate sets it to
     * 0 after the tabs are built. The comparisons with == unbox it, so code that reaches them
     * needs it set.
     */
    private Integer curType ;

    private Course course ;
    /**
     * Cards taken from the passed chapters that have an audio or a video URL. The adapter is given
     * this same list instance, so the rows and the bulk actions see the same cards.
     */
    private List<Card> cardList;

    /**
     * Maps a card id to the card row stored in the database, which carries the local audio and
     * video paths. A card without an entry has never been saved locally.
     */
    private Map<Integer , Card> localCard ;

    /**
     * Listener registered with DownloadUtil in onCreate and removed in onDestroy. Every progress
     * report redraws the list and the title-bar button.
     */
    private DownloadUtil.CallBack callBack ;

    /**
     * Runs when a cache-change broadcast arrives. It reloads the local card map from the database
     * and pushes it to the adapter, so rows and menu reflect files that finished or were removed.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The old map is emptied before the reference is replaced. The fresh query result is
            // then handed to the adapter below.
            localCard.clear();
            localCard = DBManager.getInstance().queryCardListByCourseId(DownloadManagerActivity.this, course.getId());
            invalidateOptionsMenu() ;
            if (adapter != null) {
                adapter.setLocalCardIdList(localCard);
                adapter.notifyDataSetChanged();
            }
            // refreshMenu reads the new localCard, so it must run after the map is replaced.
            // refreshStorage updates the free-space bar after files change.
            refreshMenu();
            refreshStorage();
        }
    };

    /**
     * Builds the three text-only tabs (audio, video, handouts) and wires tab selection to curType,
     * the adapter mode, the menu button and the empty-view image and text. onCreate calls it
     * before the adapter exists, so the listener only works once a tab is selected after setup.
     */
    private void generateTab() {
        // Each method of the activity opens with a log record and brackets its body with
        // MonitorTime.start and MonitorTime.end.
        LogSaveManager.getInstance().record(4, "/DownloadManagerActivity", "method:generateTab");
        MonitorTime.start();
        final String[] _title = new String[]{"音频", "视频", "讲义"};
        int currentTab = tabLayout.getCurrentTab() ;
        
        ArrayList<CustomTabEntity> tabList = new ArrayList<>();
        for (int i = 0; i < _title.length; i++) {

            final int finalI = i;
            // Icon resources of 0 give tabs with titles only.
            tabList.add(new CustomTabEntity() {

                @Override
                public String getTabTitle() {
                    return _title[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }

        tabLayout.setTabData(tabList);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The tab position is used directly as the media type, so the tab order must match
                // 0 audio, 1 video, 2 handouts.
                curType = position ;
                adapter.setCurType(curType);
                // The cache-all button depends on the type, so it is rebuilt on every switch.
                refreshMenu();
                switch (position) {
                    case 0:
                        emptyView.setEmpty(R.drawable.no_audio_file , "该课程暂无音频") ;
                        break;
                    case 1:
                        emptyView.setEmpty(R.drawable.no_video_file , "该课程暂无视频") ;
                        break;
                    case 2:
                        emptyView.setEmpty(R.drawable.no_handout_file , "该课程暂无讲义") ;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        if (currentTab >= 0 && currentTab < tabLayout.getTabCount()) {
            tabLayout.setCurrentTab(currentTab);
        }
        tabLayout.setCurrentTab(0);
        MonitorTime.end("com/sellatia/fakao/activity/DownloadManagerActivity", "method:generateTab");
    }

    /**
     * Decides whether the title-bar button is shown and whether it means cache all or cancel all
     * for the current tab, and installs the matching click action. Local file sizes come from the
     * database paths, and task states come from FileDownloader, keyed by URL and derived path.
     */
    private void refreshMenu() {
        LogSaveManager.getInstance().record(4, "/DownloadManagerActivity", "method:refreshMenu");
        MonitorTime.start();
        // The button is shown only if at least one card still lacks a usable file. It reads
        // cancel-all only if no matching task is idle, paused or failed.
        boolean showDownloadAll = false ;
        boolean showCancelAll = true ;
        for (Card card : cardList) {

            Card localCard1 = localCard.get(card.getId()) ;

            // Only cards with a URL for the selected type count. On the handout tab neither branch
            // runs, so the button ends up hidden while its text says cancel all.
            if (!TextUtils.isEmpty(card.getAudioUrl()) && curType == 0) {
                // A file under 100 bytes counts as not downloaded. A path to a file that does not
                // exist has length 0, so it also lands here.
                if (localCard1 == null || TextUtils.isEmpty(localCard1.getLocalAudioUrl())
                        || new File(localCard1.getLocalAudioUrl()).length() < 100L) {
                    showDownloadAll = true ;
                }

                // Download path: course root directory, then the MD5 of the URL, then the URL's
                // text from its last '.'. For a URL ending in "lesson.mp3", this is the root plus
                // the hash plus ".mp3". The URL must contain a '.', because substring(-1) would
                // throw.
                String filePath = DownloadUtil.getRootDir(course.getId()) + MD5Util.encrypt(card.getAudioUrl()) + card.getAudioUrl().substring(card.getAudioUrl().lastIndexOf("."));
                // The same URL and path pair must be used everywhere, because FileDownloader
                // identifies a task by both.
                byte status = FileDownloader.getImpl().getStatus(card.getAudioUrl(), filePath);
                // INVALID_STATUS means the downloader has no task for this pair. Together with
                // paused or error, it marks a card that is not actively downloading, so cancel-all
                // is not offered.
                if (status == FileDownloadStatus.INVALID_STATUS || status == FileDownloadStatus.paused
                        || status == FileDownloadStatus.error) {
                    showCancelAll = false ;
                }
            }
            if (!TextUtils.isEmpty(card.getVideoUrl()) && curType == 1) {
                if (localCard1 == null || TextUtils.isEmpty(localCard1.getLocalVideoUrl())
                        || new File(localCard1.getLocalVideoUrl()).length() < 100L) {
                    showDownloadAll = true ;
                }

                String filePath = DownloadUtil.getRootDir(course.getId()) + MD5Util.encrypt(card.getVideoUrl()) + card.getVideoUrl().substring(card.getVideoUrl().lastIndexOf("."));
                byte status = FileDownloader.getImpl().getStatus(card.getVideoUrl(), filePath);
                if (status == FileDownloadStatus.INVALID_STATUS || status == FileDownloadStatus.paused
                        || status == FileDownloadStatus.error) {
                    showCancelAll = false ;
                }
            }

        }

        titleView.rightText1.setVisibility(showDownloadAll ? View.VISIBLE : View.GONE);
        // With showCancelAll true, the text is cancel all; otherwise it is cache all.
        titleView.rightText1.setText(showCancelAll? "全部取消" : "全部缓存");
        if (showCancelAll) {
            titleView.rightText1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirmation dialog. Its cancel button removes the unfinished downloads; its
                    // OK button, labeled continue caching, only closes the dialog.
                    NormalDialog normalDialog = new NormalDialog.Builder(DownloadManagerActivity.this)
                            .setContent("是否取消本次内容缓存？")
                            .setCancelText("取消缓存")
                            .setOkText("继续缓存")
                            .setOkColor(getResources().getColor(R.color.theme_color))
                            .setCancelClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // For each card, only the current type's URL is handled: audio
                                    // on tab 0, video on tab 1.
                                    for (Card card : cardList) {
                                        String filePath ;
                                        int id = 0 ;
                                        if (!TextUtils.isEmpty(card.getAudioUrl()) && curType == 0) {
                                            filePath = DownloadUtil.getRootDir(course.getId()) + MD5Util.encrypt(card.getAudioUrl()) + card.getAudioUrl().substring(card.getAudioUrl().lastIndexOf("."));
                                            id = FileDownloadUtils.generateId(card.getAudioUrl(), filePath);
                                            // Completed files are kept; only unfinished tasks are
                                            // cleared and their partial files deleted.
                                            if (FileDownloader.getImpl().getStatus(card.getAudioUrl(), filePath) != FileDownloadStatus.completed) {
                                                // Removes the task and its saved progress from the
                                                // downloader by the id derived from URL and path.
                                                // The file itself is then deleted separately.
                                                FileDownloader.getImpl().clear(id , filePath);

                                                File file = new File(filePath) ;
                                                if (file.exists()) {
                                                    file.delete() ;
                                                }

                                            }

                                        } else if (!TextUtils.isEmpty(card.getVideoUrl()) && curType == 1) {
                                            filePath = DownloadUtil.getRootDir(course.getId()) + MD5Util.encrypt(card.getVideoUrl()) + card.getVideoUrl().substring(card.getVideoUrl().lastIndexOf("."));
                                            id = FileDownloadUtils.generateId(card.getVideoUrl(), filePath);
                                            if (FileDownloader.getImpl().getStatus(card.getVideoUrl(), filePath) != FileDownloadStatus.completed) {
                                                FileDownloader.getImpl().clear(id , filePath);

                                                File file = new File(filePath) ;
                                                if (file.exists()) {
                                                    file.delete() ;
                                                }

                                            }
                                        }
                                    }
                                    // Rows and the button are redrawn right away, without waiting
                                    // for a broadcast.
                                    adapter.notifyDataSetChanged();
                                    refreshMenu();
                                }
                            })
                            .build();
                    normalDialog.show() ;
                }
            });

        } else {
            // Cache-all action. It starts a download for each card that has no database row, or
            // whose own local path for the current type is empty or points to a file under 100
            // bytes.
            titleView.rightText1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Card localCard1 ;
                    for (Card card : cardList) {
                        localCard1 = localCard.get(card.getId()) ;

                        if (localCard1 == null
                                || (curType == 0 && (TextUtils.isEmpty(card.getLocalAudioUrl())
                                || new File(card.getLocalAudioUrl()).length() < 100L))
                                || (curType == 1 && (TextUtils.isEmpty(card.getLocalVideoUrl())
                                || new File(card.getLocalVideoUrl()).length() < 100L))) {
                            // DownloadUtil starts the actual download for the given type; progress
                            // then arrives through callBack.
                            DownloadUtil.download(course , card , curType);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    refreshMenu();
                }
            });
        }

        MonitorTime.end("com/sellatia/fakao/activity/DownloadManagerActivity", "method:refreshMenu");
    }

    /**
     * Shows used internal storage as a percentage bar, with the total and free sizes as text. For
     * 32 GB free of 128 GB, 100 * 32 / 128 = 25 percent free, so the bar shows 75.
     */
    private void refreshStorage() {
        LogSaveManager.getInstance().record(4, "/DownloadManagerActivity", "method:refreshStorage");
        MonitorTime.start();
        File dataDirectory = Environment.getDataDirectory();
        long freeSpace = dataDirectory.getFreeSpace();
        long totalSpace = dataDirectory.getTotalSpace();
        progressBar.setMax(100);
        // The multiplication by 100 is done in long before the division, so large byte counts keep
        // their precision.
        progressBar.setProgress(100 - (int) (100 * freeSpace / totalSpace));
        space.setText(String.format("手机存储：总空间%s/剩余%s", FileUtil.formatFileSize(totalSpace), FileUtil.formatFileSize(freeSpace)));
        storageLayout.setVisibility(View.VISIBLE);
        MonitorTime.end("com/sellatia/fakao/activity/DownloadManagerActivity", "method:refreshStorage");
    }

    /**
     * Starts this screen with the course's chapters and the course. Both go into the intent as
     * Serializable extras under the keys that onCreate reads back.
     */
    public static void startInstanceActivity(Context context, List<Chapter> chapterList, Course course) {
        LogSaveManager.getInstance().record(4, "/DownloadManagerActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(context, DownloadManagerActivity.class);
        // The list implementation and its Chapter elements must be Serializable for the cast and
        // the extra to work.
        intent.putExtra("chapterList", (Serializable) chapterList);
        intent.putExtra("course", course);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/DownloadManagerActivity", "method:startInstanceActivity");
    }

    List<CoursePdf> coursePdfList ;
    Call<BaseResponse> checkPdfList ;
    /**
     * Fetches the course's handout list from the server and appends it to coursePdfList, which the
     * adapter shows on the handout tab. A request still running is cancelled first, so only the
     * latest one delivers.
     */
    public void checkPdfList() {
        LogSaveManager.getInstance().record(4, "/DownloadManagerActivity", "method:checkPdfList");
        MonitorTime.start();
        addLoading() ;
        if (checkPdfList != null) {
            checkPdfList.cancel() ;
        }
        JSONObject param = new JSONObject() ;
        // The JSON body carries the user id from the router service and the course id.
        param.put("ruserId" , UserRouterService.getUserId()) ;
        param.put("courseId" , course.getId()) ;

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toJSONString());
        checkPdfList = RestClient.getCourseApi().getHandOutPdfList(body) ;
        checkPdfList.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading() ;
                MyLog.d(TAG, "Status Code = " + response.code()) ;
                if (response.isSuccessful()) {
                    BaseResponse result = response.body() ;
                    if (result != null) {
                        // A code of 0 means success; any other code is passed to ResponseDeal for
                        // app-wide handling.
                        if (result.getCode() == 0) {
                            if (!TextUtils.isEmpty(result.getData())) {
                                List<CoursePdf> list = JSON.parseArray(result.getData() , CoursePdf.class) ;
                                // Items are appended, not replaced. Since onCreate calls this
                                // once, the list holds one copy of the handouts.
                                coursePdfList.addAll(list) ;
                                adapter.notifyDataSetChanged();
                            }
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                        } else {
                            ResponseDeal.dealResponse(result) ;
                        }
                    } else {
                        MyLog.d(TAG, "downloadPdf result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("downloadPdf" , response.code()) ;
                }
            }
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading() ;
                // A cancelled call, such as one superseded here or dropped in onDestroy, ends
                // silently without the network-failure toast.
                if (call.isCanceled()) return ;
                MyLog.e(TAG, "downloadPdf onFailure") ;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure() ;
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/DownloadManagerActivity", "method:checkPdfList");
    }

    Call<BaseResponse> downloadPdf ;
    /**
     * Asks the server to turn one handout into a PDF and return its URL. The URL is stored per
     * handout, so later taps skip this request, and DownloadUtil then starts the PDF download.
     */
    public void downloadPdf(final CoursePdf coursePdf) {
        LogSaveManager.getInstance().record(4, "/DownloadManagerActivity", "method:downloadPdf");
        MonitorTime.start();
        addLoading() ;
        if (downloadPdf != null) {
            downloadPdf.cancel() ;
        }
        JSONObject param = new JSONObject() ;
        param.put("ruserId" , UserRouterService.getUserId()) ;
        // Only the handout's own id and the user id are sent.
        param.put("id" , coursePdf.getId()) ;

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toJSONString());
        downloadPdf = RestClient.getFileApi().handoutToPdf(body) ;
        downloadPdf.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading() ;
                MyLog.d(TAG, "Status Code = " + response.code()) ;
                if (response.isSuccessful()) {
                    BaseResponse result = response.body() ;
                    if (result != null) {
                        if (result.getCode() == 0) {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            // The response data field is the PDF download URL itself.
                            String pdfUrl = result.getData() ;

                            // The saved URL is what the item click reads back before deciding
                            // whether to call this method again.
                            SharedPreferencesUtil.savePdfUrl(DownloadManagerActivity.this , coursePdf , pdfUrl);

                            DownloadUtil.downloadPdf(coursePdf , course , pdfUrl);
                        } else {
                            ResponseDeal.dealResponse(result) ;
                        }
                    } else {
                        MyLog.d(TAG, "downloadPdf result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("downloadPdf" , response.code()) ;
                }
            }
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading() ;
                if (call.isCanceled()) return ;
                MyLog.e(TAG, "downloadPdf onFailure") ;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure() ;
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/DownloadManagerActivity", "method:downloadPdf");
    }

    /**
     * Reads the extras, builds the card list, creates the adapter and click handling, and
     * registers the download callback and cache broadcast receiver. The first network request for
     * handouts is sent here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/DownloadManagerActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_manager);

        List<Chapter> chapterList = (List<Chapter>) getIntent().getSerializableExtra("chapterList") ;
        course = (Course) getIntent().getSerializableExtra("course") ;
        cardList = new ArrayList<>() ;

        // Without a course nothing can be shown, so the screen closes with a toast.
        // MonitorTime.end is called before returning to keep the start and end calls paired.
        if (course == null) {
            MyApplication.getMyApplication().toast("数据加载异常，请重试" , Toast.LENGTH_SHORT);
            finish() ;
            MonitorTime.end("com/sellatia/fakao/activity/DownloadManagerActivity", "method:onCreate");
            return ;
        }
        titleView = findViewById(R.id.title_view) ;
        tabLayout = findViewById(R.id.tab_layout) ;
        emptyView = findViewById(R.id.empty_view) ;
        space = findViewById(R.id.space);
        storageLayout = findViewById(R.id.storage_layout);
        progressBar = findViewById(R.id.storage_progress);

        titleView.setTitle("下载管理");
        titleView.setBackListener(view -> {
            LogSaveManager.getInstance().record(4, "/DownloadManagerActivity", "method:lambda$onCreate$0");
            MonitorTime.start();
            finish();
            MonitorTime.end("com/sellatia/fakao/activity/DownloadManagerActivity", "method:lambda$onCreate$0");
        });
        titleView.rightText1.setText("全部缓存");
        titleView.rightText1.setTextColor(ContextCompat.getColor(this , R.color.text_dark));
        // cardList is still empty here, so this call only sets up the button's initial state; it
        // does not read localCard or curType yet.
        refreshMenu();

        // Loaded before the card loop, which copies saved local paths onto the cards.
        localCard = DBManager.getInstance().queryCardListByCourseId(this , course.getId()) ;

        // Null chapters, chapters without cards, and cards with neither audio nor video URL are
        // skipped.
        for (Chapter chapter : chapterList) {
            if (chapter == null) continue;
            if (chapter.getCardList() == null) continue;
            for (Card card : chapter.getCardList()) {
                if (TextUtils.isEmpty(card.getVideoUrl()) && TextUtils.isEmpty(card.getAudioUrl())) continue;
                // Cards already saved locally take their stored audio and video paths. These are
                // the paths the cache-all action checks.
                if (localCard.containsKey(card.getId())) {
                    card.setLocalAudioUrl(localCard.get(card.getId()).getLocalAudioUrl());
                    card.setLocalVideoUrl(localCard.get(card.getId()).getLocalVideoUrl());
                }
                cardList.add(card) ;
            }
        }

        listView = findViewById(R.id.list_view) ;

        generateTab();

        coursePdfList = new ArrayList<>() ;
        curType = 0 ;
        // The adapter receives the same cardList, localCard, course and coursePdfList instances
        // the activity keeps changing, so notifyDataSetChanged is enough to refresh it.
        adapter = new DownloadCardAdapter(this , cardList , localCard , course , coursePdfList , curType) ;
        listView.setAdapter(adapter);

        // When the adapter has no rows for the current tab, the empty view is shown in place of
        // the list.
        listView.setEmptyView(emptyView);
        emptyView.setEmpty();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every tap needs storage permission first; without it, only a toast is shown.
                if (!AppRouterService.checkStoragePermission(DownloadManagerActivity.this)) {
                    ToastUtils.showShort("没有权限");
                    return;
                }
                // Handout tab: the position indexes coursePdfList. Audio and video taps go through
                // the adapter's card list instead.
                if (curType == 2) {
                    //讲义单独选择
                    final CoursePdf coursePdf = coursePdfList.get(position) ;
                    String pdfPath = SharedPreferencesUtil.getPdfPath(DownloadManagerActivity.this, course, coursePdf);
                    File file2 = new File(pdfPath) ;
                    // A PDF already on disk is opened in the reader instead of being downloaded
                    // again.
                    if (file2.exists()) {
                        FileReaderActivity.startInstanceActivity(DownloadManagerActivity.this , pdfPath);
                    } else {
                        String pdfUrl = SharedPreferencesUtil.getPdfUrl(DownloadManagerActivity.this , coursePdf) ;
                        // No stored URL yet means the server has not been asked; downloadPdf
                        // requests the URL and starts the download.
                        if (TextUtils.isEmpty(pdfUrl)) {
                            downloadPdf(coursePdf) ;
                        } else {
                            // The PDF path is built from the handout id directory and the handout
                            // name plus ".pdf". It must match the path DownloadUtil uses so the
                            // status lookup finds the task.
                            final String filePath = DownloadUtil.getPdfDir(coursePdf.getId()) + coursePdf.getName() + ".pdf";
                            // Tapping a handout that is downloading pauses it and asks whether to
                            // continue or cancel. Any other state restarts the download from the
                            // stored URL.
                            if (FileDownloader.getImpl().getStatus(pdfUrl , filePath) == FileDownloadStatus.progress ) {
                                final int pdfId = FileDownloadUtils.generateId(pdfUrl, filePath);
                                // Paused before the dialog appears, so the choice is made while
                                // nothing is transferring.
                                FileDownloader.getImpl().pause(pdfId);
                                NormalDialog normalDialog = new NormalDialog.Builder(DownloadManagerActivity.this)
                                        .setContent("是否取消缓存当前卡片")
                                        .setCancelText("取消缓存")
                                        .setOkText("继续缓存")
                                        .setOkClick(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Continue calls downloadPdf, which asks the server
                                                // for the URL again and then restarts the download.
                                                downloadPdf(coursePdf) ;
                                                adapter.notifyDataSetChanged();
                                            }
                                        })
                                        .setOkColor(getResources().getColor(R.color.theme_color))
                                        .setCancelClick(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Cancel drops the task and its progress, then
                                                // deletes the partial file.
                                                FileDownloader.getImpl().clear(pdfId , filePath);

                                                File file = new File(filePath) ;
                                                if (file.exists()) {
                                                    file.delete() ;
                                                }

                                                adapter.notifyDataSetChanged();
                                            }
                                        })
                                        .build();
                                normalDialog.show() ;
                                // The dialog cannot be dismissed by back or an outside tap, so a
                                // paused download is never left without a decision.
                                normalDialog.setCancelable(false);
                                normalDialog.setCanceledOnTouchOutside(false);
                                // Returns early; each dialog button redraws the list itself.
                                return ;
                            } else {
                                DownloadUtil.downloadPdf(coursePdf , course , pdfUrl);
                            }
                        }
                    }
                } else {
                    final String filePath ;
                    final Card card = adapter.getItem(position) ;
                    Card localCard1 = localCard.get(card.getId()) ;
                    // A card whose file for the current type is already stored and over 100 bytes
                    // has nothing to do, so the tap is ignored.
                    if (localCard1 != null && ((curType == 0 && !TextUtils.isEmpty(localCard1.getLocalAudioUrl()) && new File(localCard1.getLocalAudioUrl()).length() > 100L)
                            || ((curType == 1 && !TextUtils.isEmpty(localCard1.getLocalVideoUrl()) && new File(localCard1.getLocalVideoUrl()).length() > 100L)))) {
                        return ;
                    }

                    // The dialog is needed only when the downloader knows an unfinished task for
                    // this card: its status is neither INVALID_STATUS nor completed.
                    boolean showDialog = false ;
                    if (!TextUtils.isEmpty(card.getAudioUrl()) && curType == 0) {
                        filePath = DownloadUtil.getRootDir(course.getId()) + MD5Util.encrypt(card.getAudioUrl()) + card.getAudioUrl().substring(card.getAudioUrl().lastIndexOf("."));
                        byte status = FileDownloader.getImpl().getStatus(card.getAudioUrl() , filePath) ;
                        if (status != FileDownloadStatus.INVALID_STATUS && status != FileDownloadStatus.completed) {
                            showDialog = true ;
                        }

                    } else {
                        filePath = null ;
                    }

                    String filePath2 ;
                    if (!TextUtils.isEmpty(card.getVideoUrl()) && curType == 1) {
                        filePath2 = DownloadUtil.getRootDir(course.getId()) + MD5Util.encrypt(card.getVideoUrl()) + card.getVideoUrl().substring(card.getVideoUrl().lastIndexOf("."));
                        byte status = FileDownloader.getImpl().getStatus(card.getVideoUrl() , filePath2) ;
                        if (status != FileDownloadStatus.INVALID_STATUS && status != FileDownloadStatus.completed) {
                            showDialog = true ;
                        }
                    } else {
                        filePath2 = null ;
                    }

                    if (showDialog) {
                        // -10 is just a value no status equals. It becomes error if the current
                        // type's task has failed.
                        byte status1 = -10 ;
                        if (!TextUtils.isEmpty(card.getAudioUrl()) && curType == 0 && FileDownloader.getImpl().getStatus(card.getAudioUrl() , filePath) == FileDownloadStatus.error) {
                            status1 = FileDownloadStatus.error ;
                        }

                        if (status1 != FileDownloadStatus.error && !TextUtils.isEmpty(card.getVideoUrl()) && curType == 1) {
                            if (FileDownloader.getImpl().getStatus(card.getVideoUrl() , filePath2) == FileDownloadStatus.error) {
                                status1 = FileDownloadStatus.error ;
                            }
                        }

                        // A failed task is simply downloaded again without asking; any other
                        // unfinished task is paused and confirmed with a dialog.
                        if (status1 != FileDownloadStatus.error) {
                            if (!TextUtils.isEmpty(card.getAudioUrl()) && !TextUtils.isEmpty(filePath)) {
                                if (curType == 0) {
                                    final int id1 = FileDownloadUtils.generateId(card.getAudioUrl(), filePath);
                                    FileDownloader.getImpl().pause(id1);
                                }
                            }

                            if (!TextUtils.isEmpty(card.getVideoUrl()) && !TextUtils.isEmpty(filePath2)) {
                                if (curType == 1) {
                                    final int id2 = FileDownloadUtils.generateId(card.getVideoUrl(), filePath2);
                                    FileDownloader.getImpl().pause(id2);
                                }
                            }

                            // As with handouts, the dialog cannot be dismissed without choosing,
                            // because the task was paused above.
                            NormalDialog normalDialog = new NormalDialog.Builder(DownloadManagerActivity.this)
                                    .setContent("是否取消缓存当前卡片？")
                                    .setCancelText("取消缓存")
                                    .setOkText("继续缓存")
                                    .setOkColor(getResources().getColor(R.color.theme_color))
                                    .setOkClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Continue restarts through DownloadUtil with the same
                                            // course, card and type. The path is derived the same
                                            // way, so the task resumes under its old id.
                                            DownloadUtil.download(course , card , curType);
                                            adapter.notifyDataSetChanged();
                                        }
                                    })
                                    .setCancelClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Cancel clears the task for the current type only and
                                            // deletes its partial file. The type checks mirror the
                                            // ones used when pausing.
                                            if (!TextUtils.isEmpty(card.getAudioUrl()) && !TextUtils.isEmpty(filePath)) {
                                                if (curType == 0) {
                                                    final int id1 = FileDownloadUtils.generateId(card.getAudioUrl(), filePath);
                                                    FileDownloader.getImpl().clear(id1, filePath);

                                                    File file = new File(filePath) ;
                                                    if (file.exists()) {
                                                        file.delete() ;
                                                    }

                                                }
                                            }

                                            if (!TextUtils.isEmpty(card.getVideoUrl()) && !TextUtils.isEmpty(filePath2)) {
                                                if (curType == 1) {
                                                    final int id2 = FileDownloadUtils.generateId(card.getVideoUrl(), filePath2);
                                                    FileDownloader.getImpl().clear(id2, filePath2);

                                                    File file = new File(filePath2) ;
                                                    if (file.exists()) {
                                                        file.delete() ;
                                                    }
                                                }
                                            }

                                            adapter.notifyDataSetChanged();
                                        }
                                    })
                                    .build();
                            normalDialog.show() ;
                            normalDialog.setCancelable(false);
                            normalDialog.setCanceledOnTouchOutside(false);
                            return ;
                        } else {
                            // A failed task is restarted directly.
                            DownloadUtil.download(course , card , curType);
                        }

                    } else {
                        // No known unfinished task, meaning never started or completed: the
                        // download is started.
                        DownloadUtil.download(course , card , curType);
                    }
                }
                // Redraws the rows for paths that did not return early.
                adapter.notifyDataSetChanged();
            }
        });

        // Each progress report from DownloadUtil redraws the list and recomputes the button.
        callBack = new DownloadUtil.CallBack() {
            @Override
            public void callBack(String url, int current, int total, int status) {
                adapter.notifyDataSetChanged();
                refreshMenu();
            }
        } ;
        // Storage and menu are computed now that cardList, localCard and curType are all set.
        refreshStorage();
        refreshMenu() ;

        checkPdfList() ;

        // Registered last, after every field the callback and receiver read has been set.
        DownloadUtil.addCallBack(callBack);
        IntentFilter filter = new IntentFilter(Constant.ACTION_CACHE_CHANGE) ;
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver , filter);
        MonitorTime.end("com/sellatia/fakao/activity/DownloadManagerActivity", "method:onCreate");
    }

    /**
     * Cancels both pending requests, so their callbacks end silently, and unregisters the download
     * callback and broadcast receiver before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/DownloadManagerActivity", "method:onDestroy");
        MonitorTime.start();
        if (checkPdfList != null) {
            checkPdfList.cancel() ;
        }

        if (downloadPdf != null) {
            downloadPdf.cancel() ;
        }

        // Removing the callback stops DownloadUtil from calling this activity after it is
        // destroyed.
        DownloadUtil.removeCallBack(callBack);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/DownloadManagerActivity", "method:onDestroy");
    }

    /**
     * Redraws the rows when the screen returns to the foreground, so file and download states read
     * by the adapter are current.
     */
    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/DownloadManagerActivity", "method:onResume");
        MonitorTime.start();
        super.onResume();
        // The adapter is null if onCreate returned early because the course was missing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        MonitorTime.end("com/sellatia/fakao/activity/DownloadManagerActivity", "method:onResume");
    }
}
