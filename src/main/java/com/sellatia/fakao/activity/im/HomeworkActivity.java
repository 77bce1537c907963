/*
 * Shows one group check-in or homework item and lets the user submit a text answer. The item
 * arrives as a JSON intent extra. For homework the answer can carry up to five images. If the item
 * is already done, the screen shows what the user sent before. onCreate branches on type (1 is
 * check-in, anything else is homework) and on isDone. For a pending homework with images, the
 * submit click runs the upload runnable on the executor; the runnable posts to the handler, and
 * the handler calls submit(), which reads the urlList the runnable filled. Camera and gallery
 * results are compressed into a temp folder, shown by ImgAdapter from fileList, and deleted in
 * onDestroy.
 */
package com.sellatia.fakao.activity.im;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.PhotoActivity;
import com.sellatia.fakao.activity.PhotosActivity;
import com.sellatia.fakao.dialog.BottomChooseDialog;
import com.sellatia.fakao.entry.DakaAndHomework;
import com.sellatia.fakao.entry.MyHomeWork;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.BitmapUtil;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.FileUploadUtil;
import com.sellatia.fakao.util.PermisionUtils;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.CustomGridView;
import com.sellatia.fakao.widget.TitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//任务详情界面
public class HomeworkActivity extends BaseActivity {


    TextView title;
    TextView time;
    TextView myDaka;
    WebView webView;

    EditText editContent;//编辑内容
    TextView submit;
    CustomGridView grid;
    TextView count;
    /**
     * Parsed from the "data" extra in onCreate; every label, date check and request below reads
     * swgId, title, dates and isDone from it.
     */
    DakaAndHomework dakaAndHomework;

    TitleView titleView;

    int ids[] = {
            253291,
            253293,
            253295,
            253297,
            253301,
            253303,
            253305,
            253307,
            253309,
            253407,
            253409,
            253411,
            253413,
            253415,
            253417,
            253419,
            253421,
            253423,
            253425,
            253427,
            253431,
            253433,
            253435,
            253437,
            253439,
            253441,
            253443,
            253445,
            253447,
            253449,
            253451,
            253453,
            253477,
            253479,
            253481,
            253505
    };

    File takePick;//拍照拍摄的文件
    List<File> takPickFileList;//退出时需删除的临时图片文件
    //选中的图片文件的列表
    List<File> fileList;
    /**
     * Created in onCreate only for a pending homework, and again in refreshMyHomeWork once a
     * previous submission is loaded; otherwise the grid has no adapter.
     */
    ImgAdapter adapter;
    int type;//1 打卡  2 任务
    /**
     * Kept so a new submit can cancel the previous one and onDestroy can cancel whatever is still
     * in flight.
     */
    Call<BaseResponse> finishWork;
    /**
     * Kept only so a repeated status request cancels the earlier one.
     */
    Call<BaseResponse> changeStatus;
    /**
     * Cancelled before a new fetch is issued and again in onDestroy.
     */
    Call<BaseResponse> getMyHomeWork;
    String gid;
    /**
     * Request code under which the launching activity receives this screen's return once finish()
     * is called.
     */
    public static int codeFinishWork = 3212;
    TextView myHomeWorkText;
    MyHomeWork myHomeWork;
    ImageView youxiu;

    /**
     * Five-thread pool that runs the image upload pass off the main thread; created in onCreate
     * and shut down in onDestroy.
     */
    ThreadPoolExecutor executor;
    /**
     * Set in onDestroy and read by the handler, so an upload result that arrives after destruction
     * does nothing.
     */
    boolean destroyed;

    /**
     * data must be the JSON of a DakaAndHomework. type 1 opens a check-in and any other value
     * opens homework. gid must be a decimal integer string, because submit() parses it with
     * Integer.parseInt. The screen is started for a result with codeFinishWork.
     */
    public static void startInstanceActivity(Activity context, String data, int type, String gid) {
        Intent intent = new Intent(context, HomeworkActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("gid", gid);
        intent.putExtra("type", type);
        context.startActivityForResult(intent, codeFinishWork);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework);
        dakaAndHomework = JSON.parseObject(getIntent().getStringExtra("data"), DakaAndHomework.class);
        type = getIntent().getIntExtra("type", 0);
        gid = getIntent().getStringExtra("gid");
        titleView = findViewById(R.id.title_view);
        title = findViewById(R.id.title);
        time = findViewById(R.id.time);
        myDaka = findViewById(R.id.my_daka);
        submit = findViewById(R.id.submit);
        count = findViewById(R.id.count);
        webView = findViewById(R.id.web_view);

        editContent = findViewById(R.id.edit_content);
        grid = findViewById(R.id.grid);

        youxiu = findViewById(R.id.youxiu);
        myHomeWorkText = findViewById(R.id.my_content);
        title.setText(dakaAndHomework.getTitle());
        // Renders as publisher name, two spaces, then the begin date passed through
        // DateUtil.getDayHHmm.
        time.setText(String.format("%s  %s发布", dakaAndHomework.getUsername(), DateUtil.getDayHHmm(new Date(dakaAndHomework.getBeginDate()))));
        webView.loadUrl(dakaAndHomework.getContentUrl());
        webView.setSelected(true);
        // Must exist before the submit listener below can run an upload pass.
        executor = new ScheduledThreadPoolExecutor(5);

        WebSettings wSet = webView.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setDomStorageEnabled(true);
        wSet.setLoadWithOverviewMode(true);
        wSet.setUseWideViewPort(true);
        // LOAD_NO_CACHE makes the content page load from the network on every open instead of from
        // the WebView cache.
        wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // The back arrow is swapped for a close icon, and tapping it goes through onBackPressed
        // like the system back key.
        titleView.back.setImageResource(R.drawable.close_x);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The lists are created before any picker result or upload can touch them. urlList starts
        // empty, so a homework sent with no images builds userImgs as an empty string.
        fileList = new ArrayList<>();
        takPickFileList = new ArrayList<>();
        urlList = new ArrayList<>();
        // An expired check-in only gets a hint and TYPE_NULL input here; the click handler repeats
        // the time check because the page may stay open past endDate.
        if (type == 1) {
            titleView.setTitle("群打卡");
            count.setText(String.format("%s人已打卡", dakaAndHomework.getReadNum()));
            myDaka.setText("我的打卡：");
            long current = System.currentTimeMillis();
            if (current > dakaAndHomework.getEndDate()) {
                editContent.setHint("打卡已过时效");
                editContent.setInputType(InputType.TYPE_NULL);
            }


        } else {
            titleView.setTitle("群作业");
            count.setText(String.format("%s人已完成", dakaAndHomework.getReadNum()));
            myDaka.setText("我的作业：");
            // The editable image grid is attached only while the homework is pending; a finished
            // one gets its adapter after getMyHomeWork loads the old submission.
            if (dakaAndHomework.getIsDone() == 0) {
                adapter = new ImgAdapter();
                grid.setAdapter(adapter);
            }
            // Runs on every homework open, whether or not it is done.
            changeHomeWorkStatus();
        }

        if (dakaAndHomework.getIsDone() == 0) {
            submit.setBackgroundResource(R.drawable.shape_round_text_blue);
            submit.setTextColor(getResources().getColor(R.color.white));
            myDaka.setVisibility(View.VISIBLE);
            editContent.setVisibility(View.VISIBLE);

            if (type == 1) {
                submit.setText("打卡");
            } else {
                // The 1000-character cap applies to homework text only; check-in text has no
                // filter.
                editContent.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(1000)
                });
                submit.setText("完成");
            }
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Blocks further taps for two seconds so one press cannot start two
                    // submissions.
                    resetSubmit();
                    long current = System.currentTimeMillis();
                    // endDate is compared with the clock at the moment of the tap, so a check-in
                    // that expired while the screen was open is still refused.
                    if (type == 1 && current > dakaAndHomework.getEndDate()) {
                        MyApplication.getMyApplication().toast("打卡已过时效", 0);
                    } else {
                        if (type == 2) {
                            // Text is checked before uploading, so images are never uploaded for
                            // an answer that would then be rejected for empty content.
                            if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
                                MyApplication.getMyApplication().toast("请输入内容", 0);
                                return;
                            }
                            // The loading dialog stays up through the upload. When every file is
                            // uploaded, handler message 1 calls submit(); on failure, message 2
                            // dismisses the dialog.
                            if (fileList != null && fileList.size() > 0) {//有图片则先上传
                                if (!remindDialog.isShowing()) {
                                    remindDialog.show();
                                }
                                executor.remove(runnable);
                                executor.execute(runnable);

                            } else {
                                // Homework without images is sent at once, with userImgs built
                                // from the still-empty urlList as "".
                                submit();
                            }
                        } else {
                            submit();
                        }
                    }
                }
            });
        } else {
            // A finished item turns the button into a grey label and fetches the earlier
            // submission to display.
            submit.setBackground(null);
            submit.setTextColor(getResources().getColor(R.color.gray999999));
            if (type == 1) {
                myDaka.setVisibility(View.VISIBLE);
                submit.setText("已打卡");
                getMyHomeWork();
            } else {
                myDaka.setVisibility(View.VISIBLE);
                getMyHomeWork();
                submit.setText("已完成");
            }
        }

    }

    /**
     * Runs after getMyHomeWork stores the first returned record. The user's text is shown.
     * Homework gets a grade badge: isMark 2 shows a_class, 3 shows a_plus_class, and any other
     * value hides it. A fresh adapter is then set; because myHomeWork is now non-null, it switches
     * to read-only mode and lists the record's remote image URLs instead of local files.
     */
    private void refreshMyHomeWork() {
        if (myHomeWork != null) {
            myHomeWorkText.setText(myHomeWork.getUserContent());
            myHomeWorkText.setVisibility(View.VISIBLE);
            if (type == 2) {
                youxiu.setVisibility(View.VISIBLE);
                if (myHomeWork.getIsMark() == 2) {
                    youxiu.setImageResource(R.drawable.a_class);
                } else if (myHomeWork.getIsMark() == 3) {
                    youxiu.setImageResource(R.drawable.a_plus_class);
                } else {
                    youxiu.setVisibility(View.GONE);
                }
            } else {
                youxiu.setVisibility(View.GONE);
            }


            adapter = new ImgAdapter();
            grid.setAdapter(adapter);

        }
    }

    @Override
    protected void onDestroy() {
        // Pending network calls are cancelled first, so their callbacks do not touch a finishing
        // activity.
        if (finishWork != null) {
            finishWork.cancel();
        }
        if (getMyHomeWork != null) {
            getMyHomeWork.cancel();
        }
        if (webView != null) {
            // The WebView is paused before it is destroyed, so page scripts and media stop first.
            webView.onPause();
            webView.destroy();
        }
        // A queued upload is removed and a running pass is interrupted; any result it still posts
        // to the handler is ignored once the screen is destroyed.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        executor.remove(runnable);
        executor.shutdownNow();
        // The list holds camera originals and every compressed copy, so the temp files made on
        // this screen are removed when it closes.
        if (takPickFileList != null) {
            for (File file : takPickFileList) {
                file.delete();
            }
        }
        super.onDestroy();
    }

    /**
     * Position 0 of the bottom dialog opens the camera and position 1 opens the gallery; any other
     * position does nothing.
     */
    public void openChooseDialog() {
        new BottomChooseDialog(this, "拍照", "相册", new BottomChooseDialog.OnOKClickListener() {
            @Override
            public void onClick(int position) {
                switch (position) {
                    case 0:
                        openCamera();
                        break;
                    case 1:
                        openPicture();
                        break;
                }
            }
        }).show();
    }

    //打开相机
    public void openCamera() {
        //创建目录
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/temp/";
        // The folder is created on demand. The file name is the current time in milliseconds,
        // which gives each shot its own name; onActivityResult reads takePick back under request
        // 1001.
        File dir = new File(savePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        //创建文件
        takePick = new File(dir, System.currentTimeMillis() + ".jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //安卓7.0以后系统存在兼容性问题 故这么写
            takePhotoBiggerThan7(takePick.getAbsolutePath());

        } else {
            //安卓7.0以下
            try {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Below 7.0 the camera app writes straight to this file URI.
                Uri mUri = Uri.fromFile(takePick);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                startActivityForResult(takePictureIntent, 1001);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("image", e.getMessage());
                MyApplication.getMyApplication().toast("请打开摄像头的使用权限！", 0);
            }

        }
    }

    // 7.0以上版本拍照方法
    private void takePhotoBiggerThan7(String absolutePath) {
        try {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            contentValues.put(MediaStore.Images.Media.DATA, absolutePath);
            Uri mCameraTempUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (mCameraTempUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraTempUri);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            }
            startActivityForResult(intent, 1001);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks any app that can return an openable image; the chosen item comes back under request
     * 1002 as a content URI.
     */
    public void openPicture() {
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        /* 取得相片后返回本画面 */
        startActivityForResult(intent, 1002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ensures the temp folder exists, because both picker branches write a compressed copy
        // into it.
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/temp/";
        File dir = new File(savePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        switch (requestCode) {

            // Request 3210 returns an "image" path; any fileList entry with that absolute path is
            // dropped and the grid is redrawn.
            case 3210:
                if (resultCode == RESULT_OK) {
                    String path = data.getStringExtra("image");
                    for (int i = 0; i < fileList.size(); i++) {
                        if (!TextUtils.isEmpty(path) && path.equals(fileList.get(i).getAbsolutePath())) {
                            fileList.remove(i);//删除已选择的
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case 1001://相机拍摄
                if (resultCode == RESULT_OK) {
                    // A zero length means the camera wrote nothing. Otherwise the photo is
                    // compressed into a new millisecond-named file, only the copy is shown and
                    // uploaded, and both original and copy are queued for deletion.
                    if (takePick != null && takePick.length() > 0) {
                        File tem = new File(dir, System.currentTimeMillis() + ".jpg");
                        tem = BitmapUtil.compressImage(takePick, tem);
                        fileList.add(tem);
                        takPickFileList.add(takePick);
                        takPickFileList.add(tem);
                        adapter.notifyDataSetChanged();
                    } else {
                        MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", 0);
                    }
                }
                break;
            case 1002://相册选择
                if (resultCode == RESULT_OK) {
                    // BitmapUtil.getUriPath turns the returned URI into a file path. Only the
                    // compressed copy is tracked for deletion, so the user's own gallery file is
                    // left alone.
                    Uri uri = data.getData();
                    String image = BitmapUtil.getUriPath(this, uri);
                    if (!TextUtils.isEmpty(image)) {
                        File file = new File(image);
                        File tem = new File(dir, System.currentTimeMillis() + ".jpg");
                        tem = BitmapUtil.compressImage(file, tem);
                        // A zero-length copy means compression failed, so nothing is added and the
                        // user is told.
                        if (tem.length() > 0) {
                            fileList.add(tem);
                            takPickFileList.add(tem);
                        } else {
                            MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", 0);
                        }
                    } else {
                        MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", 0);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Built as a field initializer while the activity is constructed on the main thread, so upload
     * results posted from the executor are handled there. Message 1 means every file was uploaded
     * and continues into submit(), which keeps the dialog up. Message 2 means a file failed and
     * ends the attempt.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (destroyed) {
                return true;
            }
            switch (msg.what) {
                case 1://上传成功
                    submit();
                    break;
                case 2://上传失败
                    remindDialog.dismiss();
                    MyApplication.getMyApplication().toast("上传文件失败", 0);
                    break;
            }
            return false;
        }
    });

    /**
     * Runs on an executor thread. It first drops any queued success message from an earlier pass,
     * then rebuilds urlList in fileList order with a public presigned URL per uploaded object. On
     * the first file whose upload returns null, it posts message 2 and stops, leaving urlList
     * partial. For example, with three files and the second failing, urlList holds one URL and
     * submit() is not reached.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            handler.removeMessages(1);
            urlList = new ArrayList<>();
            for (File file : fileList) {
                PutObjectRequest put = FileUploadUtil.uploadFileDirect(FileUploadUtil.objectKeyImg, file);
                if (put == null) {
                    handler.sendEmptyMessage(2);
                    return;
                } else {
                    File f = new File(put.getUploadFilePath());
                    String url = MyApplication.oss.presignPublicObjectURL(FileUploadUtil.bucketName, put.getObjectKey());
                    urlList.add(url);
                }
            }
            MyLog.d("zch","发图成功");
            // Reached only when every file produced an upload request, so submit() sees one URL
            // per selected image.
            handler.sendEmptyMessage(1);//全部上传成功
        }

    };
    /**
     * Filled by the upload runnable on a worker thread and read by submit() on the main thread
     * after message 1 arrives.
     */
    List<String> urlList;

    /**
     * Sends the answer as JSON: current user id, swgId, type 1 or 2, gid parsed as int, trimmed
     * text and the item title. Homework also sends the upload URLs. Any earlier finishWork call is
     * cancelled first, so only one submission is in flight. A response with code 0 shows a toast
     * and finishes the screen; other codes go to ResponseDeal.
     */
    private void submit() {
        if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
            MyApplication.getMyApplication().toast("请输入内容", 0);
        } else {
            if (!remindDialog.isShowing()) {
                remindDialog.show();
            }
            if (finishWork != null) {
                finishWork.cancel();
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
            jsonObject.put("swgId", dakaAndHomework.getSwgId());
            jsonObject.put("type", type == 1 ? 1 : 2);
            jsonObject.put("groupId", Integer.parseInt(gid));
            jsonObject.put("userContent", editContent.getText().toString().trim());
            jsonObject.put("content", dakaAndHomework.getTitle());
            if (type == 2) {
                // Joins the URLs with "|": for a, b and c, i = 0 starts the builder with a, and
                // each later index appends "|" and the next URL, giving "a|b|c"; an empty list
                // gives "".
                StringBuilder url = new StringBuilder();
                for (int i = 0; i < urlList.size(); i++) {
                    if (i == 0) {
                        url = new StringBuilder(urlList.get(0));
                    } else {
                        url.append("|").append(urlList.get(i));
                    }
                }
                jsonObject.put("userImgs", url.toString());
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
            finishWork = RestClient.getImApiInterface().finishDaka(body);
            finishWork.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    remindDialog.dismiss();
                    if (response.isSuccessful()) {
                        BaseResponse result = response.body();
                        if (result != null) {
                            if (result.getCode() != 0) {
                                ResponseDeal.dealResponse(result);
                            } else {

                                if (type == 1) {
                                    MyApplication.getMyApplication().toast("打卡成功", 0);
                                } else {
                                    MyApplication.getMyApplication().toast("提交成功", 0);
                                }

                                // Closing here returns control to the launcher, which started this
                                // screen with codeFinishWork.
                                finish();
                            }
                        }
                    } else {
                        ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // A call cancelled by a newer submit or by onDestroy also lands here; the
                    // check keeps it from dismissing the dialog or toasting.
                    if (!call.isCanceled()) {
                        remindDialog.dismiss();
                        t.printStackTrace();
                        MyApplication.getMyApplication().toastNetFailure();
                    }
                }
            });
        }
    }

    private void submitForTest(int i) {
        if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
            MyApplication.getMyApplication().toast("请输入内容", 0);
        } else {
            if (!remindDialog.isShowing()) {
                remindDialog.show();
            }
            if (finishWork != null) {
                finishWork.cancel();
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ruserId", i);
            jsonObject.put("swgId", dakaAndHomework.getSwgId());
            jsonObject.put("type", type == 1 ? 1 : 2);
            jsonObject.put("groupId", Integer.parseInt(gid));
            jsonObject.put("userContent", editContent.getText().toString().trim()+i);
            jsonObject.put("content", dakaAndHomework.getTitle());
            if (type == 2) {
                StringBuilder url = new StringBuilder();
                for (int x = 0; x < urlList.size(); x++) {
                    if (x == 0) {
                        url = new StringBuilder(urlList.get(0));
                    } else {
                        url.append("|").append(urlList.get(x));
                    }
                }
                jsonObject.put("userImgs", url.toString());
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
            finishWork = RestClient.getImApiInterface().finishDaka(body);
            finishWork.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    remindDialog.dismiss();
                    if (response.isSuccessful()) {
                        BaseResponse result = response.body();
                        if (result != null) {
                            if (result.getCode() != 0) {
                                ResponseDeal.dealResponse(result);
                            } else {

                                if (type == 1) {
                                    MyApplication.getMyApplication().toast("打卡成功", 0);
                                } else {
                                    MyApplication.getMyApplication().toast("提交成功", 0);
                                }

                                finish();
                            }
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
    }

    /**
     * The clickable flag is restored after 2000 ms through the button's own message queue; the
     * null check covers the field being cleared before the delay runs.
     */
    private void resetSubmit() {
        if (submit != null) {
            submit.setClickable(false);
            submit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (submit != null)
                        submit.setClickable(true);
                }
            }, 2000);
        }
    }

    //群作业一旦进入就改成已读
    private void changeHomeWorkStatus() {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("swgId", dakaAndHomework.getSwgId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        if (changeStatus != null) {
            changeStatus.cancel();
        }
        changeStatus = RestClient.getImApiInterface().changeHomeWorkStatus(body);
        changeStatus.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Shows the loading dialog and asks for this user's submission for swgId. Only a data string
     * starting with "[" is parsed, and only its first element is used. An empty array leaves
     * myHomeWork null, so nothing is shown and the grid keeps no adapter.
     */
    private void getMyHomeWork() {
        remindDialog.show();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("swgId", dakaAndHomework.getSwgId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        if (getMyHomeWork != null) {
            getMyHomeWork.cancel();
        }
        getMyHomeWork = RestClient.getImApiInterface().checkMyHomeWork(body);
        getMyHomeWork.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {

                            if (!TextUtils.isEmpty(result.getData()) && result.getData().startsWith("[")) {
                                List<MyHomeWork> myHomeWorks = JSON.parseArray(result.getData(), MyHomeWork.class);
                                if (myHomeWorks != null && myHomeWorks.size() > 0) {
                                    myHomeWork = myHomeWorks.get(0);
                                    refreshMyHomeWork();
                                }
                            }

                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancelled calls are skipped here so an abandoned fetch does not dismiss the
                // dialog of a newer one.
                if (!call.isCanceled()) {
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Has two modes, chosen by myHomeWork on every call. Read-only mode shows the remote URLs of a
     * stored submission. Edit mode shows the local files plus a trailing add cell.
     */
    class ImgAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (myHomeWork != null) {
                return myHomeWork.getUrls() != null ? myHomeWork.getUrls().length : 0;
            } else {
                // Edit mode shows the local files plus one add cell, capped at five cells. Zero
                // files give 1 cell (just the add button), four files give 5, and five files give
                // 5 with no add cell, so at most five images can be picked.
                return fileList.size() < 5 ? fileList.size() + 1 : 5;
            }

        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            // A new ImageView is built on every call; the recycled view passed in is not reused.
            ImageView imageView = new ImageView(HomeworkActivity.this);

            // Splits the screen into four square columns with five 12dp gaps. For example, a 1080
            // px screen where 12dp is 36 px gives (1080 - 180) / 4 = 225 px per side.
            int w = (DeviceUtil.getScreenWidth(HomeworkActivity.this) - DeviceUtil.dp2px(HomeworkActivity.this, 12) * 5) / 4;
            imageView.setLayoutParams(new AbsListView.LayoutParams(w, w));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (myHomeWork == null) {
                // Index equal to fileList.size() is the trailing add cell, which exists only while
                // fewer than five files are chosen.
                if (i == fileList.size()) {
                    imageView.setImageResource(R.drawable.add_img);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Requests storage access, then opens the picker only if read and
                            // write are both already granted; otherwise it shows a toast and the
                            // user must tap again after granting.
                            PermisionUtils.verifyStoragePermissions(HomeworkActivity.this);
                            int permission = ActivityCompat.checkSelfPermission(HomeworkActivity.this, "android.permission.READ_EXTERNAL_STORAGE");
                            int permission2 = ActivityCompat.checkSelfPermission(HomeworkActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE");
                            if (permission == PackageManager.PERMISSION_GRANTED && permission2 == PackageManager.PERMISSION_GRANTED) {
                                openChooseDialog();
                            } else {
                                MyApplication.getMyApplication().toast("请允许拍照权限和手机存储权限", 0);
                            }

                        }
                    });
                } else {
                    Glide.with(HomeworkActivity.this).load(fileList.get(i)).into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens a single local image with PhotoActivity, passing its path and
                            // the flag true.
                            PhotoActivity.startInstanceActivity(HomeworkActivity.this, fileList.get(i).getAbsolutePath(), true);
                        }
                    });
                }
            } else {
                // Read-only mode loads remote URLs; a tap opens PhotosActivity with a copy of the
                // whole URL list and the tapped index.
                String[] urls = myHomeWork.getUrls();
                Glide.with(HomeworkActivity.this).load(urls[i]).into(imageView);


                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<String> img = Arrays.asList(urls);
                        ArrayList<String> arrayList = new ArrayList<>(img);
                        PhotosActivity.startInstanceActivity(HomeworkActivity.this, arrayList, i);

                    }
                });
            }


            return imageView;
        }
    }

}
