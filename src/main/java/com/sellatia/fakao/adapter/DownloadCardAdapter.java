/*
 * Feeds a list of download rows for one course in three modes: audio cards when the type is 0,
 * video cards when it is 1, and course PDFs when it is 2. In card modes, a filtered copy of the
 * source cards keeps only those with a URL for the current mode. Each row first checks the local
 * card map for a cached file, then asks FileDownloader for the task status at a derived path, and
 * shows either a status label or a progress bar. Missing sizes are fetched by background HTTP
 * requests. Their results are written back into the cards on the handler's thread, followed by a
 * redraw.
 */
package com.sellatia.fakao.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.CoursePdf;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DownloadUtil;
import com.sellatia.fakao.util.FileUtil;
import com.sellatia.fakao.util.MD5Util;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadList;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadCardAdapter extends BaseAdapter {

    public static final String TAG = "DownloadCardAdapter";
    private Context context;
    /**
     * Read by refreshCard but never modified here; cardList holds the same Card objects, filtered
     * by mode.
     */
    private List<Card> sourseCardList;
    private List<Card> cardList;
    /**
     * Only read when curType is 2, where getCount and getView index into it instead of cardList.
     */
    List<CoursePdf> coursePdfList;

    /**
     * Keyed by card id; a card counts as cached only if its entry has a local path to a file
     * longer than 100 bytes.
     */
    private Map<Integer,Card> localCardIdList;
    /**
     * The shown code uses 0 for audio, 1 for video and 2 for PDFs.
     */
    private int curType;
    private Course course;
    /**
     * Created on the constructor's thread, so size results posted here run on that thread's
     * Looper, where the list may be touched.
     */
    private Handler handler;
    /**
     * URLs whose size request was already queued, so repeated getView calls for the same row start
     * at most one request per URL.
     */
    private List<String> loadedPath = new ArrayList<String>();
    /**
     * Content-Length per URL, or 0 for a non-2xx reply; written on pool threads and read in the
     * runnable posted back to the handler.
     */
    private Map<String, Integer> sizeMap = new HashMap<String, Integer>();
    ExecutorService executorService;
    /**
     * Last drawn percent per URL; a null value marks a task seen as pending, connected or started
     * on the last draw.
     */
    Map<String, Integer> percentMap;

    public DownloadCardAdapter(Context context, List<Card> list, Map<Integer,Card> localList, Course course ,List<CoursePdf> coursePdfList, int type) {
        this.context = context;
        this.sourseCardList = list;
        this.cardList = new ArrayList<>();
        this.coursePdfList = coursePdfList;
        this.localCardIdList = localList;
        this.course = course;
        this.curType = type;
        // The filter needs sourseCardList, cardList and curType, which are all assigned above.
        refreshCard();
        handler = new Handler();
        executorService = Executors.newFixedThreadPool(10);
        percentMap = new HashMap<>();
    }

    /**
     * Example: card A has only audio and card B has both; type 0 gives [A, B], type 1 gives [B],
     * and type 2 gives an empty list because neither branch matches.
     */
    private void refreshCard(){
        cardList.clear();
        for(Card card:sourseCardList){
            if(curType == 0&&!TextUtils.isEmpty(card.getAudioUrl())){
                cardList.add(card);
            }else if(curType == 1&&!TextUtils.isEmpty(card.getVideoUrl())){
                cardList.add(card);
            }
        }
    }

    /**
     * Keeps the given map by reference and redraws so the cached labels follow it.
     */
    public void setLocalCardIdList(Map<Integer,Card> localCardIdList) {
        this.localCardIdList = localCardIdList;
        notifyDataSetChanged();
    }

    /**
     * Refilters before notifying, so getCount and getView see the list for the new mode.
     */
    public void setCurType(int curType) {
        this.curType = curType;
        refreshCard();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // PDF mode counts the PDF list; both card modes count the filtered cards.
        if(curType == 2){
            MyLog.d("zch","size="+coursePdfList.size());
            return coursePdfList.size();
        }else {
            return cardList.size();
        }
    }

    @Override
    public Card getItem(int i) {
        // Indexes the filtered card list, whatever the mode.
        return cardList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag, so the child views are not
        // looked up again.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.item_download_layout, null);
            holder = new ViewHolder();
            holder.cardName = convertView.findViewById(R.id.card_name);
            holder.size = convertView.findViewById(R.id.size);
            holder.status = convertView.findViewById(R.id.status);
            holder.progressLayout = convertView.findViewById(R.id.progress_layout);
            holder.progress = convertView.findViewById(R.id.progress);
            convertView.setTag(holder);
        }
        // Defaults: percent -1 selects label mode, an icon of 0 means no icon, and a background of
        // 0 clears the background.
        String statusStr = "";
        int statusColor = R.color.orange2e;
        int statusBg = R.drawable.shape_round3_border_bluef6;
        int statusIcon = 0;
        int percent = -1;

        if(curType<2){
            Card model = cardList.get(i);
            holder.cardName.setText(model.getName());
            holder.size.setVisibility(View.VISIBLE);
            if (curType == 0) {
                String audioUrl = model.getAudioUrl();
                // Course root dir, then the MD5 of the URL, then the URL's text from its last dot;
                // for a URL ending in "a.mp3" that gives root + hash + ".mp3". FileDownloader's
                // status and task id are both derived from this URL and path pair.
                String path = DownloadUtil.getRootDir(course.getId()) + MD5Util.encrypt(audioUrl) + model.getAudioUrl().substring(model.getAudioUrl().lastIndexOf("."));
                byte status = FileDownloader.getImpl().getStatus(audioUrl, path);
                // INVALID_STATUS (no task known) and completed are both treated as not
                // downloading, so they fall through to the idle label.
                boolean isDownloading = status != FileDownloadStatus.INVALID_STATUS && status != FileDownloadStatus.completed;
                Card local = localCardIdList.get(model.getId());
                // A local record with an empty path, or a file of 100 bytes or less, is treated as
                // not cached.
                if (local != null && !TextUtils.isEmpty(local.getLocalAudioUrl()) && new File(local.getLocalAudioUrl()).length() > 100) {
                    holder.size.setText(String.format("音频：%s", FileUtil.getAutoFileOrFilesSize(local.getLocalAudioUrl())));
                    statusStr = "已缓存";
                    statusIcon = R.drawable.download_done;
                    statusColor = R.color.theme_color;
                    statusBg = 0;
                } else {
                    if (isDownloading) {
                        switch (status) {
                            case FileDownloadStatus.pending:
                            case FileDownloadStatus.connected:
                            case FileDownloadStatus.started:
                                // Stores null so that a later progress state with no running task
                                // shows 99 rather than a stale percent.
                                percentMap.put(model.getAudioUrl(), null);
                                statusIcon = R.drawable.download_ing;
                                statusBg = 0;
                                statusStr = "待缓存";
                                break;
                            case FileDownloadStatus.paused:
                            case FileDownloadStatus.progress:
                                // Looks up the running task by the same URL and path pair that was
                                // used for the status.
                                int id = FileDownloadUtils.generateId(audioUrl, path);
                                BaseDownloadTask.IRunningTask task = FileDownloadList.getImpl().get(id);
                                if (task != null && task.getOrigin().getLargeFileTotalBytes() > 0) {
                                    BaseDownloadTask origin = task.getOrigin();
                                    String totalBytes = FileUtil.formatFileSize(origin.getLargeFileTotalBytes());
                                    String soFarBytes = FileUtil.formatFileSize(origin.getLargeFileSoFarBytes());
                                    // Done in long arithmetic before the cast; for example,
                                    // 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000
                                    // = 25.
                                    percent = (int) (origin.getLargeFileSoFarBytes() * 100 / origin.getLargeFileTotalBytes());
                                    percentMap.put(model.getAudioUrl(), percent);
                                } else {
                                    // With no task or an unknown total, a missing or null stored
                                    // percent shows 99 and breaks early. Otherwise the last stored
                                    // percent is drawn again.
                                    if (percentMap.get(model.getAudioUrl()) == null) {
                                        statusColor = R.color.theme_color;
                                        percent = 99;
                                        break;
                                    } else {
                                        percent = percentMap.get(model.getAudioUrl());
                                    }
                                }
                                statusColor = R.color.theme_color;
                                break;
                            case FileDownloadStatus.error:
                                statusIcon = R.drawable.download_error;
                                statusColor = R.color.red3e;
                                statusBg = 0;
                                statusStr = "缓存失败";
                                break;
                            // Any other in-flight status falls back to the idle label.
                            default:
                                statusColor = R.color.theme_color;
                                statusStr = "缓存课件";
                                break;
                        }
                    } else {
                        statusColor = R.color.theme_color;
                        statusStr = "缓存课件";
                    }
                    // Shows a placeholder and requests the size; getFileSize returns at once for a
                    // URL already queued, so redraws do not repeat the request.
                    if (TextUtils.isEmpty(model.getAudioSize())) {
                        holder.size.setText("正在获取音频文件大小");
                        getFileSize(model.getAudioUrl());
                    } else {
                        holder.size.setText(String.format("音频：%s", model.getAudioSize()));
                    }
                }
            } else if (curType == 1) {
                // Mirrors the audio branch, using the video URL, local video path and video size
                // fields.
                String videoUrl = model.getVideoUrl();
                String path = DownloadUtil.getRootDir(course.getId()) + MD5Util.encrypt(videoUrl) + model.getVideoUrl().substring(model.getVideoUrl().lastIndexOf("."));
                byte status = FileDownloader.getImpl().getStatus(videoUrl, path);
                boolean isDownloading = status != FileDownloadStatus.INVALID_STATUS && status != FileDownloadStatus.completed;
                Card local = localCardIdList.get(model.getId());
                if (local != null && !TextUtils.isEmpty(local.getLocalVideoUrl()) && new File(local.getLocalVideoUrl()).length() > 100) {
                    holder.size.setText(String.format("视频：%s", FileUtil.getAutoFileOrFilesSize(local.getLocalVideoUrl())));
                    statusStr = "已缓存";
                    statusIcon = R.drawable.download_done;
                    statusColor = R.color.theme_color;
                    statusBg = 0;
                } else {
                    if (isDownloading) {
                        switch (status) {
                            case FileDownloadStatus.pending:
                            case FileDownloadStatus.connected:
                            case FileDownloadStatus.started:
                                percentMap.put(model.getVideoUrl(), null);
                                statusIcon = R.drawable.download_ing;
                                statusBg = 0;
                                statusStr = "待缓存";
                                break;
                            case FileDownloadStatus.paused:
                            case FileDownloadStatus.progress:
                                int id = FileDownloadUtils.generateId(videoUrl, path);
                                BaseDownloadTask.IRunningTask task = FileDownloadList.getImpl().get(id);
                                if (task != null && task.getOrigin().getLargeFileTotalBytes() > 0) {
                                    BaseDownloadTask origin = task.getOrigin();
                                    String totalBytes = FileUtil.formatFileSize(origin.getLargeFileTotalBytes());
                                    String soFarBytes = FileUtil.formatFileSize(origin.getLargeFileSoFarBytes());
                                    percent = (int) (origin.getLargeFileSoFarBytes() * 100 / origin.getLargeFileTotalBytes());
                                    percentMap.put(model.getVideoUrl(), percent);
                                } else {
                                    if (percentMap.get(model.getVideoUrl()) == null) {
                                        statusColor = R.color.theme_color;
                                        percent = 99;
                                        break;
                                    } else {
                                        percent = percentMap.get(model.getVideoUrl());
                                    }
                                }
                                statusColor = R.color.theme_color;
                                break;
                            case FileDownloadStatus.error:
                                statusIcon = R.drawable.download_error;
                                statusColor = R.color.red3e;
                                statusBg = 0;
                                statusStr = "缓存失败";
                                break;
                            default:
                                statusColor = R.color.theme_color;
                                statusStr = "缓存课件";
                                break;
                        }
                    } else {
                        statusColor = R.color.theme_color;
                        statusStr = "缓存课件";
                    }
                    if (TextUtils.isEmpty(model.getVideoSize())) {
                        holder.size.setText("正在获取视频文件大小");
                        getFileSize(model.getVideoUrl());
                    } else {
                        holder.size.setText(String.format("视频：%s", model.getVideoSize()));
                    }
                }
            } else {
                // Reached only for negative types, which get no label text and no background.
                statusColor = R.color.theme_color;
                statusBg = 0;
            }


        }else {
            // PDF rows hide the size line. A PDF counts as cached when the file at its stored path
            // exists and is longer than 100 bytes.
            CoursePdf pdf = coursePdfList.get(i);
            holder.cardName.setText(pdf.getName());
            holder.size.setVisibility(View.GONE);
            String path = SharedPreferencesUtil.getPdfPath(context, course, pdf);
            File file = new File(path);
            if (file.exists() && file.length() > 100) {
                statusStr = "已缓存";
                statusIcon = R.drawable.download_done;
                statusColor = R.color.theme_color;
                statusBg = 0;
            }else {
                // Without a stored URL no download status can be looked up, so the row shows the
                // idle label.
                String pdfUrl = SharedPreferencesUtil.getPdfUrl(context, pdf);
                if(!TextUtils.isEmpty(pdfUrl)){
                    // The PDF dir for the PDF's id, then its name and ".pdf". Percent stays -1 in
                    // this branch, so PDF rows always use label mode.
                    String pdfPath = DownloadUtil.getPdfDir(pdf.getId()) + pdf.getName() + ".pdf";
                    byte status = FileDownloader.getImpl().getStatus(pdfUrl,pdfPath);
                    boolean isDownloading = status != FileDownloadStatus.INVALID_STATUS && status != FileDownloadStatus.completed;
                    if(isDownloading){
                        switch (status){
                            case FileDownloadStatus.started:
                            case FileDownloadStatus.pending:
                            case FileDownloadStatus.connected:
                                statusIcon = R.drawable.download_ing;
                                statusBg = 0;
                                statusStr = "待缓存";
                                break;
                            // Progress is shown as a label with an icon here, not as a bar.
                            case FileDownloadStatus.progress:
                                statusIcon = R.drawable.download_ing;
                                statusBg = 0;
                                statusStr = "缓存中";
                                break;
                            case FileDownloadStatus.error:
                                statusIcon = R.drawable.download_error;
                                statusColor = R.color.red3e;
                                statusBg = 0;
                                statusStr = "缓存失败";
                                break;
                            default:
                                statusStr = "缓存课件";
                                statusIcon = 0;
                                statusColor = R.color.theme_color;
                                break;
                        }
                    }else {
                        statusStr = "缓存课件";
                        statusIcon = 0;
                        statusColor = R.color.theme_color;
                    }

                }else {
                    statusColor = R.color.theme_color;
                    statusStr = "缓存课件";
                }
            }
        }

        // A non-negative percent swaps the label for the bar. The bar width is 60dp scaled by
        // percent; if 60dp converts to 180px, 25 gives 45px.
        if (percent >= 0) {
            holder.status.setVisibility(View.GONE);
            holder.progressLayout.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = holder.progress.getLayoutParams();
            params.width = DeviceUtil.dp2px(context, 60) * percent / 100;
            holder.progress.setLayoutParams(params);
        } else {
            holder.status.setVisibility(View.VISIBLE);
            holder.progressLayout.setVisibility(View.GONE);
            holder.status.setText(statusStr);
            holder.status.setTextColor(context.getResources().getColor(statusColor));
            if (statusBg != 0) {
                holder.status.setBackgroundResource(statusBg);
            } else {
                // Recycled rows keep their previous background, so a background of 0 must clear it
                // explicitly.
                holder.status.setBackground(null);
            }
            Drawable drawable = null;
            if (statusIcon != 0) {
                drawable = context.getResources().getDrawable(statusIcon);
                // setCompoundDrawables needs explicit bounds; passing null instead clears an icon
                // left over from a recycled row.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            holder.status.setCompoundDrawables(drawable, null, null, null);
        }
        return convertView;
    }


    /**
     * Called from getView, so the check against loadedPath and the add to it run on the UI thread.
     * Only the network call runs on the pool.
     */
    private void getFileSize(final String urlString) {
        //判断是否已经获取
        if (containsPath(urlString)) {
            //已经获取就不添加了
            return;
        }
        //记录已请求的地址
        loadedPath.add(urlString);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
                    // Asks for an uncompressed body so that Content-Length gives the file's own
                    // byte count.
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.setRequestProperty("Referer", "www.media-host.example");
                    conn.connect();
                    if (conn.getResponseCode() >= 200 && conn.getResponseCode() < 300) {
                        int length = conn.getContentLength();
                        sizeMap.put(urlString, length);
                    } else {
                        sizeMap.put(urlString, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posted whether or not the request succeeded, so the list is redrawn in either
                // case.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Updates every card in the current filtered list whose audio or video URL
                        // equals the requested one, so cards sharing a URL all get the size.
                        for (Card card : cardList) {
                            Integer size = sizeMap.get(urlString);
                            if (size != null) {
                                if (urlString.equals(card.getAudioUrl())) {
                                    card.setAudioSize(FileUtil.formatFileSize(size));
                                }
                                if (urlString.equals(card.getVideoUrl())) {
                                    card.setVideoSize(FileUtil.formatFileSize(size));
                                }
                            }
                        }
                        MyLog.e(TAG, "notifyDataSetChanged");
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Exact string match over every URL requested so far.
     */
    private boolean containsPath(String url) {
        for (String path : loadedPath) {
            if (url.equals(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Caches the row's child views so getView skips findViewById on recycled rows.
     */
    private class ViewHolder {
        TextView cardName;
        TextView status;
        View progressLayout;
        View progress;
        TextView size;
    }


}
