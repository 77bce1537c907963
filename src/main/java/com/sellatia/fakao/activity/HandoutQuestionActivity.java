/*
 * Lets the user ask a question about a handout: a name, a page, a question text with a character
 * counter against 300, and one to five images taken with the camera or picked from the gallery.
 * Each image is compressed into a temp folder on external storage, kept in fileList and shown in a
 * grid whose last cell adds another image. Submitting validates the fields and then uploads the
 * images one after another, collecting each returned path. Once every image has a path, the
 * question is posted as JSON with the paths joined by commas. A blocking dialog covers the chain,
 * and the temp files created here are deleted when the activity is destroyed.
 */
package com.sellatia.fakao.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.dialog.CameraChooseDialog;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.BitmapUtil;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.PermisionUtils;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fields are shared by the grid adapter, the result handler and the upload callbacks. The three
 * underscore fields hold the trimmed texts taken at the moment of the submit click, so later
 * typing does not change a question already being sent.
 */
public class HandoutQuestionActivity extends BaseActivity {
    public static final int TAKE_PHOTO = 1;
    public static final int DELETE_PHOTO = 2;
    String TAG = "HandoutQuestionActivity";
    /**
     * Request code for the gallery picker. TAKE_PHOTO is the camera's, and both are matched in
     * onActivityResult.
     */
    private static final int PICTURE = 0; //选择照片
    /**
     * Compressed images the user kept, in display and upload order. The grid, the upload chain and
     * the final path count all read its size.
     */
    List<File> fileList;
    /**
     * Every file this screen wrote, camera originals and compressed copies alike, so onDestroy can
     * delete them. Gallery originals are never put here, so the user's own pictures stay.
     */
    List<File> takPickFileList;
    /**
     * Target file of the camera shot in progress. openCamera sets it, and onActivityResult reads
     * it back when the camera returns.
     */
    File takePick;
    GridView grid;
    TitleView titleView;
    ImgAdapter imgAdapter;
    EditText name;
    EditText page;
    EditText content;
    Button submit;
    TextView count;
    /**
     * Server paths of the uploaded images, in upload order; it is rebuilt empty for each
     * submission.
     */
    List<String> pathList;
    String _name;
    String _page;
    String _content;
    /**
     * Kept so onDestroy can cancel the question post if it is still running.
     */
    private Call<BaseResponse> addQuestion;
    /**
     * Every upload call of the current submission, so that a new submit, a failed upload or
     * onDestroy can cancel them.
     */
    private List<Call<BaseResponse>> uploadList;

    /**
     * 开启界面
     * @param context activity
     * @param code 请求码
     */
    public static void startInstanceActivityForeResult(Activity context, int code) {
        // The caller gets RESULT_OK under its request code only after the question is posted
        // successfully.
        Intent intent = new Intent();
        intent.setClass(context, HandoutQuestionActivity.class);
        context.startActivityForResult(intent, code);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handout_question);
        titleView = (TitleView) findViewById(R.id.title_view);
        grid = (GridView) findViewById(R.id.grid);
        name = (EditText) findViewById(R.id.name);
        page = (EditText) findViewById(R.id.page);
        content = (EditText) findViewById(R.id.content);
        submit = (Button) findViewById(R.id.submit);
        count = (TextView) findViewById(R.id.count);

        //设置标题栏的返回和标题
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setTitle("讲义提问");
        fileList = new ArrayList<>();
        takPickFileList = new ArrayList<>();
        imgAdapter = new ImgAdapter();
        grid.setAdapter(imgAdapter);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading the fields here, before submit(), fixes the values that both validation
                // and the final JSON body use.
                _name = name.getText().toString().trim();
                _page = page.getText().toString().trim();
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
                // Shows the current length against 300; for example, 12 characters give 12/300.
                count.setText(String.format("%s/300",s.toString().length()));
            }
        });
    }


    /**
     * 弹出选择拍照或者是相册
     */
    public void openChooseDialog() {
        new CameraChooseDialog(this, "拍照", "相册", new CameraChooseDialog.OnOKClickListener() {
            @Override
            public void onClick(int position) {
                switch (position) {
                    case 0: //选择[拍照]
                        openCamera();
                        break;
                    case 1: //选择 [从相册中获取图片]
                        openPicture();
                        break;
                }
            }
        }).show();
    }
    /**
     * 拍照获取图片
     */
    public void openCamera() {
        // Shots go to a temp folder at the root of external storage, which is created on first
        // use. Each file is named by the current time in milliseconds.
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/temp/";
        File dir = new File(savePath);
        if (!dir.exists())
            dir.mkdirs();

        takePick = new File(dir, System.currentTimeMillis() + ".jpg");
        // From API 24 on, a file Uri placed in an Intent throws, so newer systems pass a
        // MediaStore content Uri instead. Older systems still hand the camera the plain file Uri.
        if(Build.VERSION.SDK_INT >= 24) {
            takePhotoBiggerThan7(takePick.getAbsolutePath());
        }
        else {
            try {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri mUri = Uri.fromFile(takePick);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                startActivityForResult(takePictureIntent, TAKE_PHOTO);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("image", e.getMessage());
                MyApplication.getMyApplication().toast("请打开摄像头的使用权限！", Toast.LENGTH_LONG);
            }
        }
    }
    /**
     * 适用于Android N及以上版本的拍照,不适用于视频录制
     * @param path 拍照保存路径
     */
    private void takePhotoBiggerThan7(String path) {
        try {
            // A MediaStore row whose DATA column is takePick's path gives the camera a content Uri
            // that writes to that same file. onActivityResult later checks that file with
            // takePick.length().
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            values.put(MediaStore.Images.Media.DATA, path);
            Uri mCameraTempUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The grant flags let the camera app read and write the passed Uri.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // If insert returns null, the camera starts without an output target. takePick then
            // stays empty, and the result handler reports a failed pick.
            if (mCameraTempUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraTempUri);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            }
            startActivityForResult(intent, TAKE_PHOTO);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 从相册中获取图片
     */
    public void openPicture() {
        Intent intent = new Intent();
        // Asks for an image that can be opened as a stream; the result arrives under PICTURE.
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, PICTURE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Uses the same temp folder as openCamera, created again if absent, to hold the compressed
        // copies made below.
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/temp/";
        File dir = new File(savePath);
        if (!dir.exists())
            dir.mkdirs();
        switch (requestCode) {
            //系统相册返回
            case PICTURE:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    // The returned Uri is turned into a file path. An empty path means it could
                    // not be resolved, and nothing is added.
                    String image = BitmapUtil.getUriPath(this, uri);
                    if (TextUtils.isEmpty(image)) {
                        MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！",Toast.LENGTH_SHORT);
                        return;
                    }
                    File file = new File(image);
                    File tem = new File(dir, System.currentTimeMillis() + ".jpg");
                    // Compression writes a new temp copy. A zero-length result counts as a failed
                    // pick, so only a non-empty copy is shown and queued for deletion.
                    tem = BitmapUtil.compressImage(file, tem);
                    if (tem.length() > 0) {
                        fileList.add(tem);
                        takPickFileList.add(tem);
                    }
                    else {
                        MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！",Toast.LENGTH_SHORT);
                    }
                    imgAdapter.notifyDataSetChanged();
                }
                break;
            case TAKE_PHOTO: //拍照返回
                if (resultCode == RESULT_OK) {
                    // An empty takePick means the camera saved nothing to the target file, as
                    // happens when it was started without an output Uri.
                    if (takePick == null || takePick.length() <= 0) {
                        MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！",Toast.LENGTH_SHORT);
                        return;
                    }
                    File tem = new File(dir, System.currentTimeMillis() + ".jpg");
                    tem = BitmapUtil.compressImage(takePick, tem);
                    // Only the compressed copy is shown and uploaded, but both it and the original
                    // shot are queued for deletion.
                    fileList.add(tem);
                    takPickFileList.add(takePick);
                    takPickFileList.add(tem);
                    imgAdapter.notifyDataSetChanged();
                }
                break;
            case 3210:
                //预览之后返回
                if (resultCode == RESULT_OK) {
                    // The preview screen returns the absolute path of the image to drop, and a
                    // matching entry is removed from fileList and the grid. An empty path removes
                    // nothing. The file stays in takPickFileList, so onDestroy still deletes it.
                    String path = data.getStringExtra("image");
                    for (int i = 0;i < fileList.size(); i ++) {
                        if (TextUtils.isEmpty(path)) {
                            continue;
                        }
                        if (path.equals(fileList.get(i).getAbsolutePath())) {
                            fileList.remove(i);
                            imgAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * 图片列表适配器
     */
    class ImgAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Gives one cell per image plus a trailing add cell until five images exist. For
            // example, 3 images give 4 cells, with the add cell at position 3. With 5 images there
            // are 5 image cells and no add cell, which caps picks at five.
            return fileList.size() < 5 ? fileList.size() + 1 : 5;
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
            ImageView imageView = new ImageView(HandoutQuestionActivity.this);
            // Each square cell is a quarter of the screen width left after five gaps of
            // dimen_10dp. For example, a 1080 px screen with a 30 px gap gives (1080 - 150) / 4 =
            // 232 px.
            int width = (DeviceUtil.getScreenWidth(HandoutQuestionActivity.this) - getResources().getDimensionPixelSize(R.dimen.dimen_10dp)*5)/4;
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, width);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (position == fileList.size())  {
                imageView.setImageResource(R.drawable.add_img);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Storage permission is requested first, then both read and write are
                        // checked. 0 is PERMISSION_GRANTED, so the chooser opens only when both
                        // are held; otherwise the user is asked to allow them.
                        PermisionUtils.verifyStoragePermissions(HandoutQuestionActivity.this);
                        int permission = ActivityCompat.checkSelfPermission(HandoutQuestionActivity.this,
                                "android.permission.READ_EXTERNAL_STORAGE");
                        int permission2 = ActivityCompat.checkSelfPermission(HandoutQuestionActivity.this,
                                "android.permission.WRITE_EXTERNAL_STORAGE");
                        if (permission == 0 && permission2 == 0)
                            openChooseDialog();
                        else MyApplication.getMyApplication().toast("请允许拍照权限和手机存储权限", Toast.LENGTH_SHORT);
                    }
                });
            }
            else {
                Glide.with(HandoutQuestionActivity.this).load(fileList.get(position)).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping an image opens its full preview by path. The final position ties
                        // the click to this cell's file.
                        PhotoActivity.startInstanceActivity(HandoutQuestionActivity.this,fileList.get(position).getAbsolutePath(), true);
                    }
                });
            }
            return imageView;
        }
    }

    private void submit() {
        // Any upload still running from an earlier submit is cancelled before validation, even
        // when the new attempt then fails validation.
        if (uploadList != null && uploadList.size() > 0) {
            for(Call<BaseResponse> baseResponseCall : uploadList) {
                baseResponseCall.cancel();
            }
        }
        uploadList = new ArrayList<>();
        // Checks run in field order and stop at the first failure with a single toast: empty name
        // or name with emoji, then empty page, then empty content or content with emoji, then no
        // image.
        if (TextUtils.isEmpty(_name)) {
            MyApplication.getMyApplication().toast("请输入讲义名称", Toast.LENGTH_SHORT);
            return;
        }
        if (DeviceUtil.containsEmoji(_name)) {
            MyApplication.getMyApplication().toast("讲义名称不能包含表情字符", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(_page)) {
            MyApplication.getMyApplication().toast("请输入页码", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(_content)) {
            MyApplication.getMyApplication().toast("请输入提问内容", Toast.LENGTH_SHORT);
            return;
        }
        if (DeviceUtil.containsEmoji(_content)) {
            MyApplication.getMyApplication().toast("提问内容不能包含表情字符", Toast.LENGTH_SHORT);
            return;
        }
        if (fileList.size() == 0) {
            MyApplication.getMyApplication().toast("请添加图片", Toast.LENGTH_SHORT);
        }
        else {
            // The dialog stays up across the whole upload chain. It is dismissed when an upload
            // stops the chain, or when addQuestion returns.
            if (!remindDialog.isShowing()) {
                remindDialog.show();
            }
            pathList = new ArrayList<>();
            // Uploads start at index 0, and each successful upload starts the next, so images are
            // sent one at a time in grid order.
            uploadImg(0);
        }
    }

    private void uploadImg(final int position) {
        File filePic = fileList.get(position);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), filePic);
        // Each image is sent as a multipart part named file, carrying its temp file name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", filePic.getName(), requestFile);
        Call<BaseResponse> upload = RestClient.getManagerClient().upload(body);
        upload.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                MyLog.e(TAG, "result = " + response.message());
                //判断请求是否成功
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // A nonzero code is handled as a server error. The chain stops there, and
                        // later images are not uploaded.
                        if (result.getCode() != 0) {
                            remindDialog.dismiss();
                            ResponseDeal.dealResponse(result);
                        }
                        else {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            String path = result.getData();
                            // The path is stored before the next upload starts, so pathList keeps
                            // fileList's order. After the last index no further upload starts, and
                            // the path added here completes the set that triggers the post.
                            uploadData(path);
                            if (position < fileList.size() - 1)
                                uploadImg(position + 1);
                        }
                    } else {  //返回结果为null的时候
                        MyLog.d(TAG, "upload result == null");
                        remindDialog.dismiss();
                    }
                } else { //返回异常状态码
                    // Every path that stops the chain dismisses the dialog here.
                    remindDialog.dismiss();
                    ResponseDeal.dealHttpResponse("upload", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                remindDialog.dismiss();
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
                // Cancels every call recorded for this submission, ending the chain.
                for(Call<BaseResponse> call1 : uploadList) {
                    call1.cancel();
                }
            }
        });
        uploadList.add(upload);
    }
    private void uploadData(String path) {
        pathList.add(path);
        // The question is posted only once every image has a path; until then this method just
        // collects paths. For example, paths a, b and c build a, then a,b, then a,b,c in the loop
        // below.
        if (pathList.size() == fileList.size()) {
            String imageUrl = "";
            for (int i = 0;i < pathList.size(); i++){
                imageUrl = String.format("%s%s", imageUrl,i < pathList.size() - 1 ? (pathList.get(i) + ",") : pathList.get(i));
            }
            JSONObject jsonObject = new JSONObject();
            // ruserId is the id from the user info held by the application. type is always 2 here.
            jsonObject.put("ruserId",MyApplication.getMyApplication().getUserInfo().getId());
            jsonObject.put("bookName", _name);
            jsonObject.put("pageNum", _page);
            jsonObject.put("content", _content);
            jsonObject.put("imageUrl", imageUrl);
            jsonObject.put("type", 2);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                    , jsonObject.toJSONString());
            addQuestion = RestClient.getStudyApiInterface().addQuestion(body);
            addQuestion.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    MyLog.d(TAG, "Status Code = " + response.code());
                    // The dialog is closed on any response, before the result is checked.
                    remindDialog.dismiss();
                    //判断请求是否成功
                    if (response.isSuccessful()) {
                        BaseResponse result = response.body();
                        if (result != null) {
                            if (result.getCode() != 0)
                                ResponseDeal.dealResponse(result);
                            else {
                                MyApplication.getMyApplication().toast("你的疑问已经提交",Toast.LENGTH_LONG);
                                MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                                // Returns RESULT_OK to the screen that started this one for a
                                // result, then closes this screen.
                                setResult(RESULT_OK);
                                finish();
                            }
                        } else {  //返回结果为null的时候
                            MyLog.d(TAG, "addQuestion result == null");
                        }
                    } else { //返回异常状态码
                        ResponseDeal.dealHttpResponse("addQuestion", response.code());
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    MyLog.e(TAG, "onFailure");
                    t.printStackTrace();
                    remindDialog.dismiss();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            });
        }
    }
    @Override
    protected void onDestroy() {
        // Pending uploads and the question post are cancelled before the activity goes away.
        if (uploadList != null) {
            for (Call<BaseResponse> call : uploadList) call.cancel();
        }
        if (addQuestion != null) {
            addQuestion.cancel();
        }
        super.onDestroy();
        // Every temp file made here, camera originals and compressed copies, is then deleted.
        // Gallery originals are left untouched.
        for (File file : takPickFileList) {
            file.delete();
        }
    }
}
