/*
 * Shows a group's name card and lets the user rename it or replace its avatar. The launching
 * intent is kept in intent; its "name" and "faceUrl" extras are updated after each successful
 * change and returned with RESULT_OK on back, answering request 1004. A rename goes through
 * ModifyActivity and comes back as request code 9. An avatar comes from the camera (1001) or the
 * gallery (1002), is compressed into a temp folder, uploaded to OSS, and its public URL is applied
 * through TIMGroupManager. takePick carries the image file between openCamera, onActivityResult
 * and upLoadFile.
 */
package com.sellatia.fakao.activity.im;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.account.ModifyActivity;
import com.sellatia.fakao.dialog.BottomChooseDialog;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.util.BitmapUtil;
import com.sellatia.fakao.util.FileUploadUtil;
import com.sellatia.fakao.widget.TitleView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;

import java.io.File;

public class GroupManageActivity extends BaseActivity implements View.OnClickListener {
    TitleView titleView;
    View avatarLayout, nameLayout;
    ImageView avatar;
    TextView name;

    /**
     * The same object returned by getIntent(), so its extras, as edited here, become the result
     * data.
     */
    Intent intent;

    String _gid, _name, _url;

    /**
     * First the file the camera writes to, then the compressed copy that gets uploaded.
     */
    File takePick;

    public static void startInstanceActivity(Activity activity, String gid, String name, String faceUrl) {
        Intent intent = new Intent(activity, GroupManageActivity.class);

        intent.putExtra("gid", gid);
        intent.putExtra("name", name);
        intent.putExtra("faceUrl", faceUrl);
        // The caller receives the edited name and faceUrl in its onActivityResult for request
        // 1004.
        activity.startActivityForResult(intent, 1004);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        intent = getIntent();

        _name = getIntent().getStringExtra("name");
        _gid = getIntent().getStringExtra("gid");
        _url = getIntent().getStringExtra("faceUrl");

        setContentView(R.layout.activity_group_manage);

        titleView = findViewById(R.id.title_view);
        avatarLayout = findViewById(R.id.avatar_layout);
        nameLayout = findViewById(R.id.name_layout);
        avatar = findViewById(R.id.avatar);
        name = findViewById(R.id.name);

        titleView.setTitle("群名片");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        name.setText(_name);
        Glide.with(this).load(_url).apply(GlideOption.getGroupAvatarOpt()).into(avatar);

        nameLayout.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is returned even when nothing changed; in that case the caller gets its
        // original extras back.
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Runs after a successful upload. The extras and the visible avatar change only in onSuccess,
     * so a failed IM update leaves the returned faceUrl untouched.
     */
    private void changeAvatar(final String url) {
        TIMGroupManager.ModifyGroupInfoParam param = new TIMGroupManager.ModifyGroupInfoParam(_gid);
        param.setFaceUrl(url);

        TIMGroupManager.getInstance().modifyGroupInfo(param, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                MyApplication.getMyApplication().toast("修改失败", 0);
            }

            @Override
            public void onSuccess() {
                intent.putExtra("faceUrl", url);
                Glide.with(GroupManageActivity.this).load(url).apply(GlideOption.getGroupAvatarOpt()).into(avatar);
                MyApplication.getMyApplication().toast("修改成功", 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.name_layout:
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("gid", _gid);
                jsonObject.put("name", _name);

                // onActivityResult treats request code 9 as the rename result and reads the new
                // name from its "name" extra.
                ModifyActivity.startInstanceActivity(this, 9,jsonObject.toString());
                break;
            case R.id.avatar_layout:
                openChooseDialog();
                break;
        }
    }

    private void upLoadFile(File file) {
        // Checked first because the dialog may already be showing from an earlier step.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        FileUploadUtil.uploadFile(FileUploadUtil.objectKeyGroupAvatar, file, null, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                remindDialog.dismiss();
                MyLog.d("PutObject", "UploadSuccess");
                MyLog.d("ETag", result.getETag());
                MyLog.d("RequestId", result.getRequestId());
                new File(request.getUploadFilePath());
                // A public URL is built from the bucket and the uploaded object key, and that URL
                // becomes the group's face URL.
                String url = MyApplication.oss.presignPublicObjectURL(FileUploadUtil.bucketName, request.getObjectKey());
                MyLog.d("zch", "url=" + url);
                changeAvatar(url);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (remindDialog != null) {
                            remindDialog.dismiss();
                            MyApplication.getMyApplication().toast("修改失败", 0);
                        }
                    }
                });
                // clientException covers local errors such as network failures; serviceException
                // carries the server's error code and request ids, which are only logged.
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

    public void openChooseDialog() {
        // Position 0 is the first label ("拍照", camera) and position 1 the second ("相册", album).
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

    public void openCamera() {
        // The temp folder is under the external storage root and is created when missing.
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/temp/";

        File path = new File(savePath);
        if (!path.exists()) {
            path.mkdirs();
        }
        // Naming the file by current milliseconds keeps each capture distinct.
        takePick = new File(path, System.currentTimeMillis() + ".jpg");

        if (Build.VERSION.SDK_INT >= 24) {
            takePhotoBiggerThan7(takePick.getAbsolutePath());
        } else {
            try {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri mUri;
                mUri = Uri.fromFile(takePick);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                startActivityForResult(takePictureIntent, 1001);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("image", e.getMessage());
                // Any exception here is reported to the user as a missing camera permission.
                MyApplication.getMyApplication().toast("请打开摄像头的使用权限！", 0);
            }
        }
    }

    private void takePhotoBiggerThan7(String path) {
        try {
            Uri mCameraTempUri;
            ContentValues values = new ContentValues(1);
            values.put("mime_type", "image/jpg");
            values.put(MediaStore.Images.Media.DATA, path);
            // The inserted row records takePick's path in DATA, so the capture is expected at that
            // path, which onActivityResult reads.
            mCameraTempUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // If the insert returns null, the camera starts without EXTRA_OUTPUT; takePick then
            // stays empty, and onActivityResult reports a failed image.
            if (mCameraTempUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraTempUri);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            }
            startActivityForResult(intent, 1001);
        } catch (Exception e) {
            // Unlike the pre-24 path, failures here are only printed and no toast is shown.
            e.printStackTrace();
        }
    }

    public void openPicture() {
        Intent mIntent = new Intent();
        mIntent.setAction(Intent.ACTION_GET_CONTENT);
        mIntent.setType("image/*");
        mIntent.addCategory(Intent.CATEGORY_OPENABLE);

        // Request code 1002 routes the picked image to the gallery branch of onActivityResult.
        startActivityForResult(mIntent, 1002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A rename result updates the label, the field and the returned extras, then returns
        // before the image handling below.
        if (requestCode == 9 && resultCode == RESULT_OK){
            _name = data.getStringExtra("name");
            name.setText(_name);
            intent.putExtra("name", _name);
            return;
        }

        // -1 is the value of RESULT_OK.
        if (resultCode == -1) {
            String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/temp/";

            File path = new File(savePath);
            if (!path.exists()) {
                path.mkdirs();
            }

            switch (requestCode) {
                case 1001:
                    // File.length() returns 0 for a file that does not exist, so a capture that
                    // wrote nothing falls into the error toast.
                    if (takePick != null && takePick.length() > 0) {
                        File tem = new File(path, System.currentTimeMillis() + ".jpg");
                        // compressImage writes to a new timestamped file, and its return value
                        // replaces tem.
                        tem = BitmapUtil.compressImage(takePick, tem);
                        // The uncompressed camera original is deleted, so only the compressed copy
                        // stays in the temp folder.
                        takePick.delete();
                        takePick = tem;
                        upLoadFile(takePick);
                    } else {
                        MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", 0);
                    }
                    break;
                case 1002:
                    Uri uri = data.getData();
                    // The content Uri is resolved to a file path; an empty result means the image
                    // cannot be read as a file and is rejected.
                    String filePath = BitmapUtil.getUriPath(this, uri);
                    if (TextUtils.isEmpty(filePath)) {
                        MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", 0);
                    } else {
                        File file = new File(filePath);
                        File tem = new File(path, System.currentTimeMillis() + ".jpg");
                        tem = BitmapUtil.compressImage(file, tem);
                        // The user's gallery file is left in place; only the compressed copy is
                        // stored in takePick and uploaded.
                        takePick = tem;
                        upLoadFile(takePick);
                    }

                    break;
            }
        }


    }
}
