/*
 * Lets the user file a question about one page of a handout: the book name and page number arrive
 * as intent extras, the user types the question and attaches images from the camera or the album.
 * Each picked image is compressed into a temp folder under the app's external documents directory
 * and added to fileList, which the grid adapter shows with a trailing add tile. On submit, after
 * validation, a background runnable uploads the files in order and collects their presigned URLs
 * in pathList, then messages the handler, which posts the question as JSON; success sends a local
 * broadcast and closes the screen. onDestroy drops queued work, cancels the request and deletes
 * the temp files.
 */
package com.sellatia.fakao.activity.handout;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.PhotoActivity;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.util.FileChooseUtil;
import com.sellatia.fakao.util.FileUploadUtil;
import com.sellatia.utils.BitmapUtil;
import com.sellatia.widget.dialog.BottomChooseDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class HandoutQuestionActivity extends BaseActivity {
    private static final int PICTURE = 0;
    TitleView titleView;
    GridView grid;
    TextView name;
    TextView page;
    EditText content;
    TextView submit;
    TextView count;

    /**
     * Book name and page number come from the intent extras in onCreate; the content is read from
     * the input box only when submit is tapped.
     */
    String _name;
    String _page;
    String _content;

    /**
     * Compressed images to upload, in the order they were added; the grid shows these, and the
     * upload runnable walks them in the same order.
     */
    List<File> fileList;
    /**
     * Every temp file this screen created, both camera originals and compressed outputs, so
     * onDestroy can delete them; album originals are never added here, so the user's own files
     * stay.
     */
    List<File> takPickFileList;
    /**
     * Filled by the upload runnable with one URL per file, in fileList order, and read by
     * uploadData once the runnable has finished.
     */
    List<String> pathList;

    ImgAdapter imgAdapter;

    public static final int TAKE_PHOTO = 1;//拍照
    public static final int DELETE_PHOTO = 2;//删除照片
    /**
     * Target file for the current camera shot; openCamera sets it and the camera branch of
     * onActivityResult reads it back.
     */
    File takePick;//拍照获取图片

    String TAG = "HandoutQuestionActivity";

    /**
     * Background thread pool that runs the image upload, so the network work stays off the UI
     * thread.
     */
    ThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(5);

    public static void startInstanceActivity(Activity activity, String page, String name) {
        // Each method records an entry with LogSaveManager and wraps its body in a MonitorTime
        // start/end pair tagged with the same path and method name.
        LogSaveManager.getInstance().record(4, "/HandoutQuestionActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(activity, HandoutQuestionActivity.class);
        // The keys "name" and "page" must match the ones onCreate reads.
        intent.putExtra("name", name);
        intent.putExtra("page", page);
        activity.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/handout/HandoutQuestionActivity", "method:startInstanceActivity");
    }

    private void submit() {
        LogSaveManager.getInstance().record(4, "/HandoutQuestionActivity", "method:submit");
        MonitorTime.start();
        // Checks run in order and only the first failing one shows a toast, so the user fixes one
        // problem at a time.
        if (TextUtils.isEmpty(_name)) {
            MyApplication.getMyApplication().toast("请输入讲义名称", Toast.LENGTH_SHORT);
        } else if (DeviceUtil.containsEmoji(_name)) {
            MyApplication.getMyApplication().toast("讲义名称不能包含表情字符", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(_page)) {
            MyApplication.getMyApplication().toast("请输入页码", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(_content)) {
            MyApplication.getMyApplication().toast("请输入提问内容", Toast.LENGTH_SHORT);
        } else if (DeviceUtil.containsEmoji(_content)) {
            MyApplication.getMyApplication().toast("提问内容不能包含表情字符", Toast.LENGTH_SHORT);
        } else if (fileList.size() == 0) {
            MyApplication.getMyApplication().toast("请添加图片", Toast.LENGTH_SHORT);
        } else {
            addLoading();
            // A fresh list per submit, so URLs from an earlier attempt cannot mix with this one.
            pathList = new ArrayList<>();
            // Removing first drops a still-queued run of the same runnable, so a double tap does
            // not queue the upload twice.
            executor.remove(runnable);
            executor.execute(runnable);
        }
        MonitorTime.end("com/sellatia/fakao/activity/handout/HandoutQuestionActivity", "method:submit");
    }

    ///上传数据
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A message arriving after the activity is gone is ignored instead of touching dead
            // views.
            if (isDestroyed()) {
                return false;
            }
            switch (msg.what) {
                // Message 1 means every image uploaded and the question can be posted.
                case 1:
                    uploadData();
                    break;
                // Message 2 means an image upload failed; the loading view is cleared so the user
                // can retry.
                case 2:
                    removeLoading();
                    MyApplication.getMyApplication().toast("上传图片失败", Toast.LENGTH_SHORT);
                    break;
            }
            return false;
        }
    });

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the executor thread; clearing first keeps pathList holding only this run's
            // URLs.
            pathList.clear();
            MyLog.d("zch", "准备传图");
            for (File file : fileList) {
                // The loop stops quietly only when the activity is both finishing and destroyed;
                // no message is sent in that case.
                if (isFinishing() && isDestroyed()) {
                    return;
                }
                // Uploads one file synchronously; a null result is the failure signal that stops
                // the whole batch.
                PutObjectRequest put = FileUploadUtil.uploadFileDirect(FileUploadUtil.objectKeyImg, file);
                if (put != null) {
                    file = new File(put.getUploadFilePath());
                    // The stored address is a presigned public URL for the uploaded object key,
                    // built from the shared OSS client and bucket name.
                    String url = MyApplication.getMyApplication().getOss()
                            .presignPublicObjectURL(FileUploadUtil.bucketName, put.getObjectKey());
                    pathList.add(url);
                } else {
                    // On the first failure the remaining files are skipped and the handler shows
                    // the error.
                    handler.sendEmptyMessage(2);
                    return;
                }
            }
            MyLog.d("zch", "传图完毕");
            handler.sendEmptyMessage(1);
        }
    };

    ///上传数据
    private void uploadData() {
        LogSaveManager.getInstance().record(4, "/HandoutQuestionActivity", "method:uploadData");
        MonitorTime.start();
        StringBuilder image = new StringBuilder();
        //封装数据
        for (int i = 0; i < pathList.size(); i++) {
            // Joins the URLs with commas and no trailing comma: for ["a", "b", "c"], i = 0 and 1
            // append a comma and i = 2 does not, giving "a,b,c".
            image.append(String.format("%s%s", pathList.get(i), i < pathList.size() - 1 ? "," : ""));
        }
        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        json.put("bookName", _name);
        json.put("pageNum", _page);
        json.put("content", _content);
        json.put("imageUrl", image.toString());
        // The constant 2 is sent as the question type with every request from this screen.
        json.put("type", 2);
        RequestBody requestBody =
                RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"),
                        json.toJSONString());

        // Kept in a field so onDestroy can cancel the request if the user leaves first.
        addQuestion = RestClient.getFaqApi().addQuestion(requestBody);
        addQuestion.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The loading view is cleared on every response path, including error codes and an
                // empty body.
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // A code of 0 means success; any other code goes to the shared
                        // ResponseDeal handler.
                        if (result.getCode() == 0) {
                            MyApplication.getMyApplication().toast("你的疑问已经提交", Toast.LENGTH_SHORT);

                            // Other screens listening for this action can refresh their question
                            // list.
                            LocalBroadcastManager.getInstance(HandoutQuestionActivity.this).sendBroadcast(new Intent(
                                    Constant.ACTION_AFTER_ADD_HANDOUT_QUESTION));

                            finish();
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        // An empty body only gets logged; the user sees no message and the screen
                        // stays open.
                        MyLog.d(TAG, "addQuestion result == null");
                    }
                } else {
                    // Non-2xx HTTP status codes go to the shared HTTP error handler with the call
                    // name.
                    ResponseDeal.dealHttpResponse("addQuestion", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                removeLoading();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/handout/HandoutQuestionActivity", "method:uploadData");
    }

    private Call<BaseResponse> addQuestion;

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4, "/HandoutQuestionActivity", "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);

        // Same temp folder as openCamera; it is created on demand because the compressor writes
        // its output there.
        final String tempPath = AppRouterService.getRouterApplication().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                .getAbsolutePath() + "/temp/";
        final File tempFile = new File(tempPath);
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }

        switch (requestCode) {
            // Album result: the picked content URI is turned into a file path, and an empty path
            // aborts with a toast before any compression.
            case 1002://系统相册返回
                if (resultCode == Activity.RESULT_OK) {
                    String path = BitmapUtil.getUriPath(HandoutQuestionActivity.this, data.getData());
                    if (TextUtils.isEmpty(path)) {
                        MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", Toast.LENGTH_SHORT);
                        MonitorTime.end("com/sellatia/fakao/activity/handout/HandoutQuestionActivity",
                                "method:onActivityResult");
                        return;
                    }
                    final File file = new File(path);
                    // Compression runs asynchronously; the image appears only when onSuccess
                    // fires, so several picks in a row may finish out of order.
                    Luban.with(this)
                            .load(file)
                            .setTargetDir(tempFile.getAbsolutePath())                        //  设置压缩后文件存储位置
                            .setFocusAlpha(true)
                            .setCompressListener(new OnCompressListener() {     //设置回调
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(File fileOut) {
                                    // 压缩成功后调用，返回压缩后的文件
                                    fileList.add(fileOut);
                                    takPickFileList.add(fileOut);
                                    imgAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // 当压缩过程出现问题时调用
                                    MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", Toast.LENGTH_SHORT);
                                }
                            }).launch();
                }
                break;
            // Camera result: the shot must exist and be non-empty, since a cancelled or failed
            // capture can leave an empty file behind.
            case 1001://拍照返回
                if (resultCode == Activity.RESULT_OK) {
                    if (takePick != null && takePick.length() > 0) {
                        Luban.with(this)
                                .load(takePick.getAbsolutePath())
                                .setTargetDir(tempFile.getAbsolutePath())
                                .setFocusAlpha(true)
                                .setCompressListener(new OnCompressListener() {     //设置回调
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(File fileOut) {
                                        // 压缩成功后调用，返回压缩后的文件
                                        fileList.add(fileOut);
                                        // Both the raw camera file and its compressed copy are
                                        // temp files, so both are queued for deletion in
                                        // onDestroy.
                                        takPickFileList.add(takePick);
                                        takPickFileList.add(fileOut);
                                        imgAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // 当压缩过程出现问题时调用
                                        MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", Toast.LENGTH_SHORT);
                                    }
                                }).launch();
                    } else {
                        MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", Toast.LENGTH_SHORT);
                    }
                }
                break;
            // Delete result: the returned "image" extra is compared with each file's absolute
            // path, the same path the grid passes when a thumbnail is opened.
            case 3210://删除图片返回
                if (resultCode == Activity.RESULT_OK) {
                    String path = data.getStringExtra("image");
                    for (int i = 0; i < fileList.size(); i++) {
                        if (!TextUtils.isEmpty(path) && path.equals(fileList.get(i).getAbsolutePath())) {
                            fileList.remove(i);
                            imgAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/handout/HandoutQuestionActivity", "method:onActivityResult");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/HandoutQuestionActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handout_question);

        // Either extra may be absent, leaving the field null; submit then rejects it as empty.
        _name = getIntent().getStringExtra("name");
        _page = getIntent().getStringExtra("page");
        //首先初始化控件

        titleView = findViewById(R.id.title_view);
        grid = findViewById(R.id.grid);
        name = findViewById(R.id.name);
        page = findViewById(R.id.page);
        content = findViewById(R.id.content);
        submit = findViewById(R.id.submit);
        count = findViewById(R.id.count);

        //然后监听事件
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setTitle("讲义勘误问答");
        name.setText(String.format("教材名称：%s", _name));
        page.setText(String.format("页码：%s", _page));

        ///计算教材可显示的最大长度

        // 获取TextView的画笔对象
        TextPaint paint = name.getPaint();
        // 指定的文本
        String singleText = "测";
        // Width of one CJK character, used as the unit for estimating how many characters fit on
        // the line.
        float textWidth = paint.measureText(singleText);
        // TextView可显示的最大字符数
        int textViewWidth = (int) Math.floor((DeviceUtil.getScreenWidth(HandoutQuestionActivity.this) - DeviceUtil.dp2px(HandoutQuestionActivity.this, 60)) / textWidth - page.getText().toString().length());
        // 超出时截断
        if (name.getText().toString().length() > textViewWidth) {
            name.setText(String.format("%s...", name.getText().toString().substring(0, textViewWidth)));
        }

        fileList = new ArrayList<>();
        takPickFileList = new ArrayList<>();

        imgAdapter = new ImgAdapter();
        grid.setAdapter(imgAdapter);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content is trimmed, so whitespace-only input counts as empty in submit.
                _content = content.getText().toString().trim();
                submit();
            }
        });

        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 300, e.g. "42/300"; this listener only updates
                // the counter and does not limit input.
                HandoutQuestionActivity.this.count.setText(String.format("%s/300", s.toString().length()));
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/handout/HandoutQuestionActivity", "method:onCreate");
    }


    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/HandoutQuestionActivity", "method:onDestroy");
        MonitorTime.start();
        // Only a queued upload is removed; a run already in progress keeps going, and its later
        // message is discarded by the line below.
        executor.remove(runnable);
        // Clearing pending messages stops uploadData from starting a request after the screen is
        // gone.
        handler.removeCallbacksAndMessages(null);
        if (addQuestion != null) {
            addQuestion.cancel();
        }
        super.onDestroy();
        // Deletes every temp file in takPickFileList, which are the compressed images and camera
        // originals, after teardown.
        for (File file : takPickFileList) {
            file.delete();
        }
        MonitorTime.end("com/sellatia/fakao/activity/handout/HandoutQuestionActivity", "method:onDestroy");
    }

    /**
     * 调用系统相机，执行拍照操作
     */
    public void openCamera() {
        LogSaveManager.getInstance().record(4, "/HandoutQuestionActivity", "method:openCamera");
        MonitorTime.start();
        //拍照图片的存放目录
        String tempPath = AppRouterService.getRouterApplication().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                .getAbsolutePath() + "/temp/";
        File tempFile = new File(tempPath);
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }

        // A name based on the current time in milliseconds gives each shot its own file in the
        // temp folder.
        takePick = new File(tempFile, System.currentTimeMillis() + ".jpg");

        FileChooseUtil.openCamera(this, takePick);
        MonitorTime.end("com/sellatia/fakao/activity/handout/HandoutQuestionActivity", "method:openCamera");
    }

    /**
     * 打开选择框,选择拍照还是相册
     */
    public void openChooseDialog() {
        LogSaveManager.getInstance().record(4, "/HandoutQuestionActivity", "method:openChooseDialog");
        MonitorTime.start();
        new BottomChooseDialog(this, "拍照", "相册", new BottomChooseDialog.OnOKClickListener() {
            @Override
            public void onClick(int select) {
                // Index 0 is the first option (camera), index 1 the second (album); anything else
                // does nothing.
                switch (select) {
                    case 0:
                        openCamera();
                        break;
                    case 1:
                        openPicture();
                        break;
                }
            }
        }).show();
        MonitorTime.end("com/sellatia/fakao/activity/handout/HandoutQuestionActivity", "method:openChooseDialog");
    }

    /**
     * 调用系统相册，选择图片
     */
    public void openPicture() {
        LogSaveManager.getInstance().record(4, "/HandoutQuestionActivity", "method:openPicture");
        MonitorTime.start();
        FileChooseUtil.openPicAlbum(this);
        MonitorTime.end("com/sellatia/fakao/activity/handout/HandoutQuestionActivity", "method:openPicture");
    }

    /**
     * Grid of the chosen images plus one add tile at the end, which is hidden once five images are
     * present.
     */
    class ImgAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Count examples: 0 files gives 1 (add tile only), 3 gives 4, 5 or more gives 5 with
            // no add tile, so the UI cannot add a sixth.
            if (fileList.size() >= 5) {
                return 5;
            }
            return fileList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new ImageView is built for every position and convertView is never reused.
            ImageView item = new ImageView(HandoutQuestionActivity.this);
            // Square tiles a quarter of the screen width minus 60dp, e.g. (1080 − 180) / 4 =
            // 225px.
            int size = (DeviceUtil.getScreenWidth(HandoutQuestionActivity.this) - DeviceUtil.dp2px(HandoutQuestionActivity.this, 60)) / 4;
            item.setLayoutParams(new AbsListView.LayoutParams(size, size));
            item.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The position just past the last file is the add tile; it exists only while fewer
            // than five files are present.
            if (position == fileList.size()) {
                Glide.with(HandoutQuestionActivity.this).load(R.drawable.add_img).apply(GlideOption.getRoundOpt(5)).into(item);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both the router's storage and camera checks must pass, and then the
                        // platform read and write storage grants must both hold, before the
                        // camera/album chooser opens.
                        boolean result = AppRouterService.checkStoragePermission(HandoutQuestionActivity.this);
                        if (result && AppRouterService.checkCameraPermission(HandoutQuestionActivity.this)) {
                            int readPermission = ActivityCompat.checkSelfPermission(HandoutQuestionActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
                            int writePermission = ActivityCompat.checkSelfPermission(HandoutQuestionActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED) {
                                openChooseDialog();
                            } else {
                                MyApplication.getMyApplication().toast("请允许拍照权限和手机存储权限", Toast.LENGTH_SHORT);
                            }
                        } else {
                            ToastUtils.showShort("没有权限");
                        }
                    }
                });
            } else {
                // Any other position shows that file's thumbnail with corners rounded by 5.
                Glide.with(HandoutQuestionActivity.this).load(fileList.get(position)).apply(GlideOption.getRoundOpt(5)).into(item);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the full-size preview with this file's absolute path; the delete
                        // branch of onActivityResult matches on that same path.
                        PhotoActivity.startInstanceActivity(HandoutQuestionActivity.this, fileList.get(position).getAbsolutePath(), true);
                    }
                });
            }
            return item;
        }
    }
}
