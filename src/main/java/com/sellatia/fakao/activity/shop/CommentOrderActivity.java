/*
 * Lets the user rate a purchased order's goods with stars, write a review of at least 5 characters
 * and attach up to three photos, then uploads everything to the server. The add tile in the photo
 * grid checks permissions and opens a camera or album dialog. onActivityResult then compresses the
 * chosen image with Luban and appends it to fileList, which drives ImgAdapter. Pressing submit
 * runs a background runnable that uploads each file to OSS, collects the public URLs into pathList
 * and posts to a main-thread handler. The handler calls uploadData, which sends the JSON comment;
 * on a code of 0 it broadcasts the order id and finishes.
 */
package com.sellatia.fakao.activity.shop;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.sellatia.fakao.widget.CustomGridView;
import com.sellatia.fakao.widget.GoodsItemView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;
import com.sellatia.util.FileChooseUtil;
import com.sellatia.fakao.util.FileUploadUtil;
import com.sellatia.utils.BitmapUtil;
import com.sellatia.widget.MyRatingBar;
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

public class CommentOrderActivity extends BaseActivity
{

    /**
     * View references are filled in onCreate from the layout; they stay null until then.
     */
    TitleView        titleView;
    GoodsItemView    goodsItemView;
    MyRatingBar      myRatingBar;
    EditText         editContent;
    TextView         count;
    TextView         submit;
    CustomGridView   grid;
    /**
     * Order line read from the "goods" extra; its id, goodsId and pay price are used, so a missing
     * extra fails in onCreate.
     */
    Goods            goods;
    /**
     * Compressed local images in grid order; ImgAdapter, the delete result and the upload runnable
     * all read this list.
     */
    List<File>       fileList;
    /**
     * Public image URLs filled by the upload runnable in fileList order and joined by uploadData;
     * recreated on every submit.
     */
    List<String>     pathList;
    /**
     * In-flight comment request, kept so a resubmit or onDestroy can cancel it.
     */
    Call<BaseResponse> addComment;
    /**
     * Target file handed to the camera by openCamera and read back in the 1001 result branch.
     */
    File             takePick;
    ImgAdapter       imgAdapter;
    /**
     * Rating sent as "appraise"; starts at 5 so an untouched rating bar submits five stars.
     */
    int              star = 5;

    /**
     * Background pool that runs the blocking photo uploads off the main thread.
     */
    ThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(5);

    /**
     * Passes the order as a Serializable "goods" extra, which onCreate casts back to Goods.
     */
    public static void startInstanceActivity(Context context, Goods goods)
    {
        LogSaveManager.getInstance().record(4,
                "/CommentOrderActivity",
                "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, CommentOrderActivity.class);
        intent.putExtra("goods", goods);
        context.startActivity(intent);
        MonitorTime.end(
                "com/sellatia/fakao/activity/shop/CommentOrderActivity",
                "method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        LogSaveManager.getInstance().record(4,
                "/CommentOrderActivity",
                "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_order);
        goods = (Goods)getIntent().getSerializableExtra("goods");
        titleView = findViewById(R.id.title_view);
        goodsItemView = findViewById(R.id.item_view);
        myRatingBar = findViewById(R.id.rating);
        editContent = findViewById(R.id.edit_content);
        count = findViewById(R.id.count_down);
        submit = findViewById(R.id.submit);
        grid = findViewById(R.id.grid);

        titleView.setTitle("评价");
        titleView.setBackListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        goodsItemView.setData(goods, goods.getPayPrice());
        fileList = new ArrayList<>();
        imgAdapter = new ImgAdapter();
        grid.setAdapter(imgAdapter);
        // The float rating is truncated by the int cast, so 3.5 becomes 3.
        myRatingBar.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener()
        {
            @Override
            public void onRatingChange(float ratingCount)
            {
                star = (int)ratingCount;
            }
        });
        editContent.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Shows the current length against 500, e.g. 12 typed characters give "12/500".
                CommentOrderActivity.this.count.setText(String.format("%s/500", s.length()));
            }
        });
        submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Rejects anything under 5 characters, so "good" (4 chars) only shows a toast and
                // nothing is uploaded.
                if (editContent.getText().toString().length() < 5)
                {
                    MyApplication.getMyApplication().toast("请输入5字以上学习感受", 0);
                    return;
                }
                // The loading state is cleared only by the handler's failure branch or the request
                // callbacks in uploadData.
                addLoading();
                pathList = new ArrayList<>();
                // Asks the executor to drop any still-queued run of the shared runnable before
                // queuing it again.
                executor.remove(runnable);
                executor.execute(runnable);
            }
        });
        MonitorTime.end(
                "com/sellatia/fakao/activity/shop/CommentOrderActivity",
                "method:onCreate");
    }

    @Override
    protected void onDestroy()
    {
        LogSaveManager.getInstance().record(4,
                "/CommentOrderActivity",
                "method:onDestroy");
        MonitorTime.start();
        // Cancelling the request means no callback will call finish or show toasts after the
        // activity is gone.
        if (addComment != null)
        {
            addComment.cancel();
        }
        super.onDestroy();
        MonitorTime.end(
                "com/sellatia/fakao/activity/shop/CommentOrderActivity",
                "method:onDestroy");
    }

    private void uploadData(String content)
    {
        LogSaveManager.getInstance().record(4,
                "/CommentOrderActivity",
                "method:uploadData");
        MonitorTime.start();
        // A previous request is cancelled so only the latest submission's callback runs.
        if (addComment != null)
        {
            addComment.cancel();
        }
        String url = "";
        // Joins the URLs with commas and no trailing comma, e.g. ["a","b"] gives "a,b"; with no
        // photos imageUrl stays "".
        for (int i = 0; i < pathList.size(); i++)
        {
            String strT = i < pathList.size() - 1 ? pathList.get(i) + "," : pathList.get(i);
            url = String.format("%s%s", url, strT);
        }
        JSONObject obj = new JSONObject();
        obj.put("ruserId", UserRouterService.getUserId());
        obj.put("orderId", goods.getId());
        obj.put("goodsId", goods.getGoodsId());
        obj.put("imageUrl", url);
        obj.put("appraise", star);
        obj.put("content", content);
        // The comment is posted as a UTF-8 JSON body built from the fields above.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toJSONString());
        addComment = RestClient.getShopApi().addComment(body);
        addComment.enqueue(new Callback<BaseResponse>()
        {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response)
            {
                removeLoading();
                // A non-2xx status goes to dealHttpResponse; a 2xx with a null body does nothing
                // beyond removing the loading state.
                if (response.isSuccessful())
                {
                    BaseResponse bean = response.body();
                    if (bean != null)
                    {
                        // Code 0 means accepted: listeners of ACTION_COMMENT_ORDER get the order
                        // id so they can update that order, then this screen closes.
                        if (bean.getCode() == 0)
                        {
                            MyApplication.getMyApplication().toast("你评论已经提交", 0);
                            Intent intent = new Intent(Constant.ACTION_COMMENT_ORDER);
                            intent.putExtra("id", goods.getId());
                            LocalBroadcastManager.getInstance(CommentOrderActivity.this)
                                    .sendBroadcast(intent);
                            finish();
                        }
                        else
                        {
                            ResponseDeal.dealResponse(bean);
                        }
                    }
                }
                else
                {
                    ResponseDeal.dealHttpResponse("addQuestion", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t)
            {
                t.printStackTrace();
                removeLoading();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end(
                "com/sellatia/fakao/activity/shop/CommentOrderActivity",
                "method:uploadData");
    }

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * its messages run on the UI thread. what 1 carries the review text and starts the request;
     * what 2 reports an upload failure.
     */
    Handler handler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    uploadData((String)msg.obj);
                    break;
                case 2:
                    removeLoading();
                    MyApplication.getMyApplication().toast("上传图片失败", 0);
                    break;
            }
            return false;
        }
    });

    /**
     * Runs on the executor: uploads each file in fileList one at a time and blocks on each. The
     * first null upload result sends message 2 and stops, so a partial pathList is never
     * submitted.
     */
    Runnable runnable = new Runnable()
    {
        @Override
        public void run()
        {
            Message msg;
            msg = new Message();
            msg.what = 1;
            // The review text is captured before the uploads start; later edits are not included
            // in this submission.
            msg.obj = editContent.getText().toString();
            pathList.clear();
            MyLog.d("zch", "准备传图");
            for (File file : fileList)
            {
                // Stops silently, without a message, only when the activity is both finishing and
                // destroyed.
                if (CommentOrderActivity.this.isFinishing() && CommentOrderActivity.this.isDestroyed())
                {
                    return;
                }
                PutObjectRequest req = FileUploadUtil.uploadFileDirect(FileUploadUtil.objectKeyImg,
                        file);
                if (req != null)
                {
                    File f = new File(req.getUploadFilePath());
                    // Each uploaded object key is turned into a public URL in the shared bucket;
                    // the URL is what the comment stores.
                    String url = MyApplication.getMyApplication()
                            .getOss()
                            .presignPublicObjectURL(FileUploadUtil.bucketName, req.getObjectKey());
                    pathList.add(url);
                }
                else
                {
                    handler.sendEmptyMessage(2);
                    return;
                }
            }
            MyLog.d("zch", "传图完毕");
            // Only reached after every file uploaded, so pathList has one URL per file in
            // fileList.
            handler.sendMessage(msg);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        LogSaveManager.getInstance().record(4,
                "/CommentOrderActivity",
                "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        // Compressed images go to a "temp" folder under the app's external documents directory,
        // which is created on first use.
        String tempPath = AppRouterService.getRouterApplication()
                .getApplicationContext()
                .getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                .getAbsolutePath() + "/temp/";
        File file = new File(tempPath);
        if (!file.exists())
        {
            file.mkdirs();
        }
        switch (requestCode)
        {
            case 3210:
                // Delete
                if (resultCode == Activity.RESULT_OK)
                {
                    // The result carries the absolute path of the image to drop; the first file in
                    // fileList with that exact path is removed.
                    String path = data.getStringExtra("image");
                    for (int i = 0; i < fileList.size(); i++)
                    {
                        if (!TextUtils.isEmpty(path) && path.equals(fileList.get(i)
                                .getAbsolutePath()))
                        {
                            fileList.remove(i);
                            imgAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
            case 1001:
                // 拍照
                if (resultCode == Activity.RESULT_OK)
                {
                    // An empty or missing capture file is treated as a failed pick rather than
                    // compressed.
                    if (takePick != null && takePick.length() > 0)
                    {
                        Luban.with(this)
                                .load(takePick.getAbsolutePath())                   // 传人要压缩的图片列表
                                .setTargetDir(file.getAbsolutePath())                        // 设置压缩后文件存储位置
                                .setFocusAlpha(true)                                     // 设置开启jpg透明通道压缩
                                .setCompressListener(new OnCompressListener()
                                {
                                    @Override
                                    public void onStart()
                                    {

                                    }

                                    @Override
                                    public void onSuccess(File file)
                                    {
                                        // The compressed copy, not the original, is added, so
                                        // later uploads and previews use the smaller file.
                                        fileList.add(file);
                                        imgAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onError(Throwable e)
                                    {
                                        MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", 0);
                                    }
                                })
                                .launch();
                    }
                    else
                    {
                        MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", 0);
                    }
                }
                break;
            case 1002:
                // 选照片
                if (resultCode == Activity.RESULT_OK)
                {
                    // The album returns a content Uri, which is turned into a file path; an empty
                    // path aborts with a toast.
                    String path = BitmapUtil.getUriPath(this, data.getData());
                    if (TextUtils.isEmpty(path))
                    {
                        MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", 0);
                        MonitorTime.end(
                                "com/sellatia/fakao/activity/shop/CommentOrderActivity",
                                "method:onActivityResult");
                        return;
                    }
                    Luban.with(this)
                            .load(new File(path))                   // 传人要压缩的图片列表
                            .setTargetDir(file.getAbsolutePath())                        // 设置压缩后文件存储位置
                            .setFocusAlpha(true)                                     // 设置开启jpg透明通道压缩
                            .setCompressListener(new OnCompressListener()
                            {
                                @Override
                                public void onStart()
                                {

                                }

                                @Override
                                public void onSuccess(File file)
                                {
                                    fileList.add(file);
                                    imgAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onError(Throwable e)
                                {
                                    MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", 0);
                                }
                            })
                            .launch();
                }
                break;
        }
        MonitorTime.end(
                "com/sellatia/fakao/activity/shop/CommentOrderActivity",
                "method:onActivityResult");
    }

    public void openChooseDialog()
    {
        LogSaveManager.getInstance().record(4,
                "/CommentOrderActivity",
                "method:openChooseDialog");
        MonitorTime.start();
        // Index 0 ("拍照") opens the camera and index 1 ("相册") opens the album; their results arrive
        // in onActivityResult as 1001 and 1002.
        new BottomChooseDialog(this, "拍照", "相册", new BottomChooseDialog.OnOKClickListener()
        {
            @Override
            public void onClick(int index)
            {
                switch (index)
                {
                    case 0:
                        openCamera();
                        break;
                    case 1:
                        openPicture();
                        break;
                }
            }
        }).show();
        MonitorTime.end(
                "com/sellatia/fakao/activity/shop/CommentOrderActivity",
                "method:openChooseDialog");
    }

    public void openCamera()
    {

        LogSaveManager.getInstance().record(4,
                "/CommentOrderActivity",
                "method:openCamera");
        MonitorTime.start();
        String tempPath = AppRouterService.getRouterApplication()
                .getApplicationContext()
                .getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                .getAbsolutePath() + "/temp/";
        File file = new File(tempPath);
        if (!file.exists())
        {
            file.mkdirs();
        }
        // The capture file is named from System.currentTimeMillis(), so each photo gets its own
        // file in the temp folder.
        takePick = new File(file, System.currentTimeMillis() + ".jpg");
        FileChooseUtil.openCamera(this, takePick);
        MonitorTime.end(
                "com/sellatia/fakao/activity/shop/CommentOrderActivity",
                "method:openCamera");
    }

    public void openPicture()
    {

        LogSaveManager.getInstance().record(4,
                "/CommentOrderActivity",
                "method:openPicture");
        MonitorTime.start();
        FileChooseUtil.openPicAlbum(this);
        MonitorTime.end(
                "com/sellatia/fakao/activity/shop/CommentOrderActivity",
                "method:openPicture");
    }

    /**
     * Grid adapter with one square cell per chosen image plus an add tile until three images are
     * chosen.
     */
    class ImgAdapter extends BaseAdapter
    {
        int width;

        public ImgAdapter()
        {
            // Three columns sharing the screen width minus 66dp, e.g. 1080px at density 3: (1080 -
            // 198) / 3 = 294px per side.
            width = (DeviceUtil.getScreenWidth(CommentOrderActivity.this) - DeviceUtil.dp2px(
                    CommentOrderActivity.this, 66)) / 3;
        }

        @Override
        public int getCount()
        {
            // With 2 files there are 3 cells and index 2 is the add tile; with 3 files the add
            // tile disappears.
            if (fileList.size() < 3)
            {
                return fileList.size() + 1;
            }
            else
            {
                return fileList.size();
            }
        }

        @Override
        public Object getItem(int position)
        {
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A new ImageView is built for every cell; convertView is not reused.
            ImageView imageView = new ImageView(CommentOrderActivity.this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(width, width));
            if (position < fileList.size())
            {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(CommentOrderActivity.this)
                        .asBitmap()
                        .load(fileList.get(position))
                        .apply(GlideOption.getRoundOpt(5))
                        .into(imageView);
                imageView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Opens the full-size preview with the image path and true; the 3210
                        // result handled in onActivityResult removes the image by that path.
                        PhotoActivity.startInstanceActivity(CommentOrderActivity.this,
                                fileList.get(position).getAbsolutePath(), true);
                    }
                });
            }
            else
            {
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setBackgroundResource(R.drawable.shape_round_grayf5);
                imageView.setImageResource(R.drawable.add_img_big);
                imageView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Both the router's storage and camera checks must pass; then the platform
                        // read and write storage permissions are checked before the dialog opens.
                        if (!AppRouterService.checkStoragePermission(CommentOrderActivity.this)
                                || !AppRouterService.checkCameraPermission(CommentOrderActivity.this))
                        {
                            ToastUtils.showShort("没有权限");
                            return;
                        }
                        int permission = ActivityCompat.checkSelfPermission(CommentOrderActivity.this,
                                Manifest.permission.READ_EXTERNAL_STORAGE);
                        int permission2 = ActivityCompat.checkSelfPermission(CommentOrderActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);

                        if (permission == PackageManager.PERMISSION_GRANTED
                                && permission2 == PackageManager.PERMISSION_GRANTED)
                        {
                            openChooseDialog();
                        }
                        else
                        {
                            MyApplication.getMyApplication()
                                    .toast("请允许拍照权限和手机存储权限", 0);
                        }

                    }
                });
            }
            return imageView;
        }
    }
}
