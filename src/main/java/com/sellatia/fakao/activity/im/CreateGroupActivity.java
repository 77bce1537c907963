/*
 * Builds a screen for creating a public chat group. The user types a group name, can pick an
 * avatar from the camera or gallery, and checks members in two tabbed fragments. Tapping the
 * title's right text ("完成") starts the create flow. If an avatar exists, it is first uploaded to
 * OSS, and the upload success then calls createGroup with the public URL. Without an avatar,
 * createGroup is called directly and posts the group JSON to the IM API; the screen finishes on
 * success. onActivityResult leaves the compressed avatar in takePick, which the completion click
 * later reads, and member selection flows from the friend fragment to the group fragment.
 */
package com.sellatia.fakao.activity.im;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.adapter.ViewPagerAdapter;
import com.sellatia.fakao.dialog.BottomChooseDialog;
import com.sellatia.fakao.fragment.im.MyGroupFragment;
import com.sellatia.fakao.fragment.im.SortFragmentFragment;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.BitmapUtil;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.FileUploadUtil;
import com.sellatia.fakao.util.PermisionUtils;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the click listener for the avatar image, the title's back button and its right-hand
 * text, all dispatched by view id in onClick.
 */
public class CreateGroupActivity extends BaseActivity implements View.OnClickListener {
    String TAG = "CreateGroupActivity";
    TitleView titleView;
    EditText editContent;
    ImageView img;
    SlidingTabLayout tabLayout;
    ViewPager pager;
    ViewPagerAdapter adapter;
    SortFragmentFragment fragment;
    MyGroupFragment myGroupFragment;

    /**
     * Holds the selection last copied from the friend list, but createGroup builds the member list
     * from the friend fragment's own map rather than from this field.
     */
    Map<String, String> checkMap;

    /**
     * Pushes one map to both fragments so both tabs show the same selection; each null check skips
     * a fragment that onCreate has not built yet.
     */
    public void setCheckMap(Map<String, String> checkMap) {
        this.checkMap = checkMap;
        if (myGroupFragment != null) {
            myGroupFragment.setCheckMap(checkMap);
        }

        if (fragment != null) {
            fragment.setCheckMap(checkMap);
        }
    }

    public static void startInstanceActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CreateGroupActivity.class);
        context.startActivity(intent);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_group);

        titleView = findViewById(R.id.title_view);
        editContent = findViewById(R.id.edit_content);
        img = findViewById(R.id.img);
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);


        titleView.setTitle("创建群聊");
        titleView.rightText1.setText("完成");
        titleView.setBackListener(this);
        titleView.rightText1.setTextColor(getResources().getColor(R.color.text_blue));
        titleView.rightText1.setOnClickListener(this);
        titleView.rightText1.setVisibility(View.VISIBLE);
        img.setOnClickListener(this);

        // List order must match the tab titles passed to setViewPager: index 0 is the friend list
        // ("全部好友") and index 1 the group list ("群好友").
        fragment = SortFragmentFragment.getInstance(null, true);
        myGroupFragment = MyGroupFragment.getInstance();

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(fragment);
        fragmentList.add(myGroupFragment);

        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        // A limit of 2 keeps both pages alive off screen, so neither fragment is destroyed and
        // loses its checked state when the user switches tabs.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(adapter);

        tabLayout.setViewPager(pager, new String[]{"全部好友", "群好友"});

        // Marks the first tab as selected at start, matching the pager's initial page 0.
        tabLayout.onPageSelected(0);

        // Sync is one way: each check change in the friend list replaces the group fragment's map
        // with the friend fragment's current map.
        fragment.setListener(new SortFragmentFragment.OnItemCheckChangeListener() {
            @Override
            public void onChange() {
                checkMap = fragment.getCheckMap();
                if (myGroupFragment != null) {
                    myGroupFragment.setCheckMap(checkMap);
                }
            }
        });
    }

    /**
     * Request codes that onActivityResult uses to tell a gallery result from a camera result.
     */
    private static final int PICTURE = 0;
    public static final int TAKE_PHOTO = 1;
    /**
     * takePick holds the compressed avatar and stays null until a pick succeeds; cameraPick is the
     * raw camera output, deleted once compressed.
     */
    File takePick;
    File cameraPick;

    // 上传群头像，成功后用头像链接创建群
    private void upLoadFile(final File file, final String name) {
        // Shows the progress dialog only if it is not already up; on success it is dismissed and
        // createGroup shows it again for the second request.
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

                new File(request.getUploadFilePath());//对应本地文件
                // Builds the public URL from the bucket and the object key the upload used; this
                // URL becomes the group's FaceUrl.
                String url = MyApplication.oss.presignPublicObjectURL(FileUploadUtil.bucketName, request.getObjectKey());
                MyLog.d("zch", "url=" + url);

                createGroup(url, name);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {

                // On any upload failure the dialog closes and no group is created, so the user can
                // tap the finish text again to retry the whole flow.
                remindDialog.dismiss();
                // 请求异常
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
     * Kept so that a repeated finish tap cancels the previous create request before sending a new
     * one.
     */
    Call<BaseResponse> createGroupCall;

    private void createGroup(String avatar, String name) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        if (createGroupCall != null) {
            createGroupCall.cancel();
        }

        // Only FaceUrl and MemberList are optional: FaceUrl is added only for a non-empty avatar
        // URL, MemberList only when at least one member is checked.
        JSONObject object = new JSONObject();
        object.put("Name", name);
        object.put("Type", "Public");
        object.put("Notification", "");
        object.put("Introduction", "");
        if (!TextUtils.isEmpty(avatar)) {
            object.put("FaceUrl", avatar);
        }
        object.put("ApplyJoinOption", "NeedPermission");
        // The current user is always sent as the group owner.
        object.put("Owner_Account", MyApplication.getMyApplication().getUserInfo().getIdentifier());

        JSONArray array = new JSONArray();
        // Only the map's keys are sent, as account ids; its values are not used. With three
        // checked friends the array holds three {"Member_Account": key} objects.
        Map<String, String> checkMap = new HashMap<>();
        if (fragment != null) {
            checkMap = fragment.getCheckMap();
        }
        if (checkMap.size() > 0) {
            for (String key : checkMap.keySet()) {
                JSONObject object1 = new JSONObject();
                object1.put("Member_Account", key);
                array.add(object1);
            }
        }
        if (array.size() > 0) {
            object.put("MemberList", array);
        }

        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                object.toJSONString());

        createGroupCall = RestClient.getImApiInterface().createGroup(requestBody);
        createGroupCall.enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, final Response<BaseResponse> response) {
                remindDialog.dismiss();

                MyLog.d(TAG, "Status Code = " + response.code());

                // Three outcomes: a non-2xx status goes to dealHttpResponse, a body code other
                // than 0 goes to dealResponse, and code 0 shows a toast and closes the screen; a
                // null body is only logged.
                if (response.isSuccessful()) {
                    final BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {

                            ResponseDeal.dealResponse(result);

                        } else {
                            MyApplication.getMyApplication().toast("创建成功", 0);
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            finish();
                        }
                    } else {
                        MyLog.d(TAG, "getGetAddressList result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getGetAddressList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                remindDialog.dismiss();
                // A call cancelled by a newer createGroup also lands here, so the error toast is
                // skipped for it.
                if (!call.isCanceled()) {
                    MyLog.e(TAG, "onFailure");

                    t.printStackTrace();

                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img:
                //权限申请

                PermisionUtils.verifyStoragePermissions(this);
                // A value of -1 is PackageManager.PERMISSION_DENIED. Each denied case asks again
                // and returns, so the choose dialog opens only when read and write storage are
                // both granted.
                int REA = ActivityCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
                int WRI = ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
                if (REA == -1) {
                    PermisionUtils.verifyStoragePermissions(this);
                    MyApplication.getMyApplication().toast("请允许访问存储空间权限", 0);
                    return;
                }

                if (WRI == -1) {
                    PermisionUtils.verifyStoragePermissions(this);
                    MyApplication.getMyApplication().toast("请允许访问相机权限", 0);
                    return;
                }

                openChooseDialog();
                break;

            case R.id.back_:
                onBackPressed();
                break;

            case R.id.right_text1_:
                //创建群

                if (TextUtils.isEmpty(editContent.getText().toString())) {
                    MyApplication.getMyApplication().toast("请输入群名称", 0);

                    return;
                }

                DeviceUtil.hideSoftKeyboard(this, editContent);
                // The avatar is uploaded only when takePick is over 1000 bytes; for example, an
                // 800-byte file, or no pick at all, creates the group with no FaceUrl.
                if (takePick != null && takePick.length() > 1000) {
                    upLoadFile(takePick, editContent.getText().toString());
                } else {
                    createGroup(null, editContent.getText().toString());
                }

                break;
        }
    }

    public void openChooseDialog() {
        new BottomChooseDialog(this, "拍照", "相册", new BottomChooseDialog.OnOKClickListener() {
            @Override
            public void onClick(int position) {
                switch (position) {
                    case 0://拍照
                        openCamera();
                        break;

                    case 1://相册
                        openPicture();
                        break;
                }
            }
        }).show();
    }

    public void openCamera() {
        // Photos go to a temp folder under the external storage root, which is created on first
        // use.
        String savePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/temp/";
        File dir = new File(savePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The camera writes to its own target file, so a later cancel leaves takePick on the
        // previously chosen photo.
        cameraPick = new File(dir, System.currentTimeMillis() + ".jpg");
        if (Build.VERSION.SDK_INT >= 24) {
            takePhotoBiggerThan7(cameraPick.getAbsolutePath());
        } else {
            try {
                Intent takePictureIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                Uri mUri = Uri.fromFile(cameraPick);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                startActivityForResult(takePictureIntent, TAKE_PHOTO);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("image", e.getMessage());
                MyApplication.getMyApplication().toast("请打开摄像头的使用权限！", 0);
            }
        }
    }

    private void takePhotoBiggerThan7(String absolutePath) {
        try {
            // Inserts a MediaStore row whose DATA column is cameraPick's path, and passes the
            // returned content URI to the camera as its output. onActivityResult then reads the
            // photo from that same path. If the insert returns null, no EXTRA_OUTPUT is set.
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpg");
            contentValues.put(MediaStore.Images.ImageColumns.DATA, absolutePath);
            Uri mCameraTempUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (mCameraTempUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraTempUri);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            }
            startActivityForResult(intent, TAKE_PHOTO);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Opens the system picker for any openable image; the result returns under PICTURE.
     */
    public void openPicture() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both branches compress into a new timestamped file in the same temp folder and show it
        // in the avatar view; a result other than RESULT_OK leaves takePick unchanged.
        File tem;
        String savePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/temp/";
        File dir = new File(savePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        switch (requestCode) {

            case PICTURE://相册

                if (resultCode == RESULT_OK) {

                    // The content URI is turned into a file path by BitmapUtil; the source gallery
                    // file is only read and never deleted.
                    Uri uri = data.getData();

                    String image = BitmapUtil.getUriPath(this, uri);
                    File file = new File(image);

                    tem = new File(dir, System.currentTimeMillis() + ".jpg");
                    tem = BitmapUtil.compressImage(file, tem);
                    takePick = tem;
                    Glide.with(CreateGroupActivity.this).load(tem).apply(GlideOption.getGroupAvatarOpt()).into(img);
                }
                break;

            case TAKE_PHOTO://拍照

                if (resultCode == RESULT_OK) {


                    // An empty or missing camera file counts as a failed pick and shows a toast
                    // instead of replacing the avatar.
                    if (cameraPick != null && cameraPick.length() > 0) {


                        tem = new File(dir, System.currentTimeMillis() + ".jpg");
                        tem = BitmapUtil.compressImage(cameraPick, tem);
                        // After compression only the compressed copy is kept, so the raw camera
                        // file is removed.
                        cameraPick.delete();
                        takePick = tem;
                        Glide.with(CreateGroupActivity.this).load(tem).apply(GlideOption.getGroupAvatarOpt()).into(img);
                    } else {
                        MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", 0);
                    }
                }

                break;
        }
    }
}
