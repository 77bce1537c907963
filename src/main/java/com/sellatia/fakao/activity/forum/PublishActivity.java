/*
 * A forum composer screen that creates, edits, forwards or saves as draft one of three post kinds,
 * picked by the integer "type" extra: mood posts (2), articles (1) and questions (3). onCreate
 * configures the form per type and, when a MainPost is passed, fills it for editing or shows it
 * read-only; picked or photographed images are compressed into a temp folder and kept in fileList
 * beside the server URLs of existing images in alreadyList. Publishing uploads fileList on a
 * background executor, collects the presigned URLs in urlList, then returns to the main thread
 * through handler, where post() validates, builds the JSON body and sends it to one of four
 * endpoints. Label, board and subject lists load asynchronously and are chosen on a separate
 * screen whose result comes back through onActivityResult.
 */
package com.sellatia.fakao.activity.forum;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.AppRouterMap;
import android.Manifest.permission;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.PhotoActivity;
import com.sellatia.fakao.activity.PhotosActivity;
import com.sellatia.fakao.entry.AtForumUser;
import com.sellatia.fakao.entry.Kemu;
import com.sellatia.fakao.entry.LabelBean;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.entry.PlantBean;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.FileUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.CustomGridView;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.image.MyMatisseGlideEngine;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.SearchRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.http.userinfo.FormUserInfoResp;
import com.sellatia.util.FileChooseUtil;
import com.sellatia.fakao.util.FileUploadUtil;
import com.sellatia.utils.BitmapUtil;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.BottomChooseDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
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

@Route(path = AppRouterMap.PUBLISH_ACT_MAP)
public class PublishActivity extends BaseActivity implements View.OnClickListener {

    EditText title;
    EditText editContent;
    View labelLayout;
    TextView label;
    TextView count;
    CustomGridView gridView;
    TextView topicContent;
    View search;
    WebView webView;
    View atLayout;
    TextView atMember;
    View transLayout;
    TextView transText;
    ImageView transImg;
    List<File> fileList;
    List<String> urlList;
    /**
     * Post kinds carried in the "type" extra; onCreate, checkParamer, post and the adapter branch
     * on them.
     */
    public static final int typeJingyan = 1;
    public static final int typeXinqing = 2;
    public static final int typeQuestion = 3;
    /**
     * Holds one of the three constants above; onCreate defaults it to typeXinqing when the extra
     * is absent.
     */
    int type;
    /**
     * Board id sent as "plantId"; onCreate presets 1 for mood posts and 4 for questions, while
     * articles take it from the board list or chooser, and checkParamer rejects an article whose
     * value is still 0 or less.
     */
    int plantId;
    /**
     * Id of the post being resubmitted; set from the edited MainPost or from the data of a
     * checkFailCode response, and sent as "id" when above 0.
     */
    int reCheckId;
    View searchLayout;
    int maxPhotoNum = 3;//最大图片数量
    /**
     * Character cap applied to editContent through a LengthFilter and shown in the "n/max"
     * counter.
     */
    int maxTextLength;//最大文本数量
    MainPost mainPost;
    /**
     * Set only by the draft choice in onBackPressed; makes post() skip validation and call
     * saveCache instead of a publish endpoint.
     */
    boolean isSaveCacheMode;
    Topic topic;

    TextView title_;
    View publish;
    /**
     * Image URLs that already exist on the server, taken from the edited post; they come before
     * fileList in the grid and in the "imageUrls" string.
     */
    List<String> alreadyList;
    View back;

    ArrayList<FormUserInfoResp> atUser;
    ImgAdapter adapter;
    /**
     * False means read-only preview: no publish button, no input, and a grid that shows only
     * alreadyList.
     */
    boolean editAble;
    /**
     * Response code after which the returned data is parsed as an int into reCheckId so the next
     * submit carries that id.
     */
    public static final int checkFailCode = 70025;
    /**
     * Target file of the current camera capture, created in openCamera and read back under
     * REQUEST_CODE_CAMERA.
     */
    File takePick;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4, "/PublishActivity", "method:onActivityResult");
        MonitorTime.start();
        // Non-OK results, including a cancelled picker, stop here so none of the cases below read
        // a null Intent.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            MonitorTime.end("com/sellatia/fakao/activity/forum/PublishActivity", "method:onActivityResult");
            return;
        }
        // Compressed and captured images live in a "temp" folder under the app's external
        // Documents directory; it is created on demand so Luban can write into it.
        String tmpFolder = AppRouterService.getRouterApplication().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                .getAbsolutePath() + "/temp/";
        File tmpFile = new File(tmpFolder);
        if (!tmpFile.exists()) {
            tmpFile.mkdirs();
        }
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE:
                // Each returned Uri is resolved to a file path; an empty path aborts the whole
                // loop, so images after a failed one are not added.
                List<Uri> uris = Matisse.obtainResult(data);
                for (int i = 0; i < uris.size(); i++) {
                    String path = BitmapUtil.getUriPath(this, uris.get(i));
                    if (TextUtils.isEmpty(path)) {
                        MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", 0);
                        MonitorTime.end("com/sellatia/fakao/activity/forum/PublishActivity", "method:onActivityResult");
                        return;
                    }
                    // Only when plantId is 1, which onCreate sets for mood posts, does a GIF go in
                    // uncompressed, kept as an animation, and only if it is no larger than
                    // AppRouterService.getMaxFileSize().
                    if(plantId == 1 && (path.endsWith(".gif") || path.endsWith(".GIF"))){
                        File file = new File(path);
                        if(file.length() > AppRouterService.getMaxFileSize()){
                            MyApplication.getMyApplication().toast("文件超过最大限制", 0);
                            MonitorTime.end("com/sellatia/fakao/activity/forum/PublishActivity", "method:onActivityResult");
                            return;
                        }
                        fileList.add(file);
                        adapter.notifyDataSetChanged();
                    }else {
                        // Compression runs asynchronously, so each file reaches fileList and the
                        // grid refresh only in onSuccess, after this method has returned.
                        Luban.with(this)
                                .load(path)                                       //传人原始图片的path
                                .setTargetDir(tmpFile.getAbsolutePath())                        //有了自定义文件夹
                                .setFocusAlpha(true)
                                .setCompressListener(new OnCompressListener() { //设置回调
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        // When FileUtil.isGif reports the compressed output as
                                        // GIF, it is renamed to a timestamp .png in the same
                                        // folder, and a failed rename drops the image with a
                                        // toast.
                                        if(FileUtil.isGif(file.getAbsolutePath())){
                                            File f = new File(file.getParent(), System.currentTimeMillis()+".png");
                                            if(file.renameTo(f)){
                                                fileList.add(f);
                                            }else {
                                                MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", 0);
                                            }
                                        }else {
                                            fileList.add(file);
                                        }
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", 0);
                                    }
                                }).launch();    //启动压缩
                    }
                }
                break;

            case REQUEST_CODE_CAMERA:
                // A missing or zero-length capture file means the camera produced nothing, so
                // nothing is compressed or added.
                if (takePick == null || takePick.length() <= 0) {
                    MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", 0);
                    MonitorTime.end("com/sellatia/fakao/activity/forum/PublishActivity", "method:onActivityResult");
                    return;
                }
                Luban.with(this)
                        .load(takePick)                                       //传人原始图片的path
                        .setTargetDir(tmpFile.getAbsolutePath())                        //有了自定义文件夹
                        .setFocusAlpha(true)
                        .setCompressListener(new OnCompressListener() { //设置回调
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                fileList.add(file);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(Throwable e) {
                                MyApplication.getMyApplication().toast("图片选择失败,请检查图片是否正常！", 0);
                            }
                        }).launch();    //启动压缩
                break;

            case 1016:
                // The mention screen returns the full chosen list under "atMap"; null becomes an
                // empty list because refreshAtUser calls size() on it.
                atUser = (ArrayList<FormUserInfoResp>) data.getSerializableExtra("atMap");
                if (atUser == null) {
                    atUser = new ArrayList<>();
                }
                refreshAtUser();
                break;


            case 1021:
                //话题细修改
                topic = GsonUtils.fromJson(data.getStringExtra("data"), Topic.class);
                refreshTopic();
                break;

            case 1022:
                //选择标签
                int id = data.getIntExtra("id", 0);
                if (type == typeJingyan) {
                    for (PlantBean plantBean : plantBeanList) {
                        if (plantBean.getId() == id) {
                            label.setText(plantBean.getName());
                            // For articles the chosen board id is what gets sent; for the other
                            // two types only the label text is stored, in subLabel or
                            // subjectLabel.
                            plantId = plantBean.getId();
                            break;
                        }
                    }
                } else if (type == typeXinqing) {
                    for (LabelBean plantBean : labelBeanList) {
                        if (plantBean.getId() == id) {
                            label.setText(plantBean.getLabelName());
                            subLabel = plantBean.getLabelName();
                            break;
                        }
                    }
                } else if (type == typeQuestion) {
                    for (Kemu plantBean : kemuList) {
                        if (plantBean.getId() == id) {
                            label.setText(plantBean.getContent());
                            subjectLabel = plantBean.getContent();
                            break;
                        }
                    }
                }
                break;

            // The preview screen returns the path or URL of the deleted image. It is removed from
            // whichever list holds it, and a local file in the temp folder is also deleted from disk.
            case 3210:
                String deleteId = data.getStringExtra("image");
                // Only the first equal entry is removed from each list, so a duplicate URL or path
                // stays in the grid.
                for (int i = 0; i < alreadyList.size(); i++) {
                    if (alreadyList.get(i).equals(deleteId)) {
                        alreadyList.remove(i);
                        break;
                    }
                }
                for (int i = 0; i < fileList.size(); i++) {
                    if(!TextUtils.isEmpty(deleteId) && deleteId.equals(fileList.get(i).getAbsolutePath())){
                        File file = fileList.remove(i);
                        // Appending the separator limits deletion to files inside the temp folder,
                        // so a sibling folder whose name starts with "temp" does not match and an
                        // original gallery GIF is never deleted.
                        if (file.getAbsolutePath().startsWith(tmpFile.getAbsolutePath() + File.separator)) {
                            file.delete();
                        }
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/forum/PublishActivity", "method:onActivityResult");
    }

    /**
     * Shows the attached topic's title, parsed as HTML, above the editor; tapping it asks to
     * detach it, and confirming clears topic and calls this method again to hide the view.
     */
    private void refreshTopic() {
        LogSaveManager.getInstance().record(4, "/PublishActivity", "method:refreshTopic");
        MonitorTime.start();

        if (topic != null) {
            topicContent.setVisibility(View.VISIBLE);
            topicContent.setText(Html.fromHtml(topic.getTitle()));
            topicContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.showOnlyHint(PublishActivity.this, "是否删除附加的题目信息?", "确认删除", "暂不删除", new BaseHintDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            topic = null;
                            refreshTopic();
                        }
                    }, null);
                }
            });
        } else {
            topicContent.setVisibility(View.GONE);
        }
        MonitorTime.end("com/sellatia/fakao/activity/forum/PublishActivity", "method:refreshTopic");
    }

    private void refreshAtUser() {
        LogSaveManager.getInstance().record(4, "/PublishActivity", "method:refreshAtUser");
        MonitorTime.start();

        atMember.setText("");
        if (atUser.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < atUser.size(); i++) {
                FormUserInfoResp userInfoResp = atUser.get(i);
                builder.append(i == 0 ? "" : "  ");
                builder.append(String.format("@%s", userInfoResp.getName()));
            }
            atMember.setText(builder.toString());
        }
        MonitorTime.end("com/sellatia/fakao/activity/forum/PublishActivity", "method:refreshAtUser");
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4, "/PublishActivity", "method:onBackPressed");
        MonitorTime.start();

        // Leaving cancels any request in flight and drops a queued upload;
        // ThreadPoolExecutor.remove only takes a task off the queue, so an upload already running
        // continues.
        if (postArticle != null) {
            postArticle.cancel();
        }
        if (executor != null) {
            executor.remove(runnable);
        }

        // Only an article with text, and not an already saved post with a nonzero id, offers to
        // save a draft; every other case leaves straight away.
        if (type == typeJingyan && !TextUtils.isEmpty(editContent.getText().toString())) {
            if (mainPost != null && mainPost.getId() != 0) {
                super.onBackPressed();
            } else {
                DialogUtil.showHint(this, "是否保存到草稿箱", "草稿箱可以点击发现左上角头像\n在我的文章中找到", "保存", "不保存", new BaseHintDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // The draft path reuses the publish pipeline: the runnable uploads the
                        // images, then post() sees isSaveCacheMode, skips validation and calls
                        // saveCache.
                        isSaveCacheMode = true;
                        addLoading();
                        executor.execute(runnable);
                    }
                }, new BaseHintDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        finish();
                    }
                });
            }
        } else {
            super.onBackPressed();
        }
        MonitorTime.end("com/sellatia/fakao/activity/forum/PublishActivity", "method:onBackPressed");
    }

    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4, "/PublishActivity", "method:onClick");
        MonitorTime.start();

        switch (v.getId()) {
            case R.id.search:
                ARouter.getInstance().build("/SEARCH/SEARCH_ACT_MAP")
                        .withInt("type", SearchRouterService.getTypeForResult())
                        .withInt("defaultSearchType", 1)
                        .navigation(this, 1021);
                break;
            case R.id.label_layout:
                if (type == typeXinqing) {
                    // An empty or unloaded choice list is fetched first with updateList true, and
                    // the fetch opens the chooser when more than one entry arrives.
                    if (labelBeanList == null || labelBeanList.size() == 0) {
                        getLabel(true);
                    } else {
                        ARouter.getInstance().build("/USER/LABEL_ACT_MAP")
                                .withInt("type", type)
                                .withString("data", JSON.toJSONString(labelBeanList))
                                .withString("title", null)
                                .withString("choosedString", label.getText().toString())
                                .navigation(PublishActivity.this, 1022);
                    }

                } else if (type == typeJingyan) {
                    if (plantBeanList == null || plantBeanList.size() == 0) {
                        getPlant(true);
                    } else {
                        ARouter.getInstance().build("/USER/LABEL_ACT_MAP")
                                .withInt("type", type)
                                .withString("data", JSON.toJSONString(plantBeanList))
                                .withString("title", null)
                                .withString("choosedString", label.getText().toString())
                                .navigation(PublishActivity.this, 1022);
                    }
                } else if (type == typeQuestion) {
                    if (kemuList == null || kemuList.size() == 0) {
                        getKemu(true);
                    } else {
                        ARouter.getInstance().build("/USER/LABEL_ACT_MAP")
                                .withInt("type", type)
                                .withString("data", JSON.toJSONString(kemuList))
                                .withString("title", null)
                                .withString("choosedString", label.getText().toString())
                                .navigation(PublishActivity.this, 1022);
                    }
                }
                break;
            case R.id.at_layout:
                // The current mentions go to the follow list as JSON so it can pre-check them; its
                // answer arrives under request code 1016.
                ARouter.getInstance().build("/USER/FOCUS_ACT_MAP")
                        .withInt("type", UserRouterService.getFocusTypeAt())
                        .withString("userArrayList", GsonUtils.toJson(atUser))
                        .navigation(PublishActivity.this, 1016);
                break;
            case R.id.publish:
                // With local images, validation runs before the upload so a bad form fails without
                // waiting for the network; the runnable then calls post(), which validates again.
                if (fileList != null && fileList.size() > 0) {
                    if (!checkParamer()) {
                        MonitorTime.end("com/sellatia/fakao/activity/forum/PublishActivity", "method:onClick");
                        return;
                    }
                    String tempContent = editContent.getText().toString().trim();
                    if (type == typeJingyan) {
                        if (TextUtils.isEmpty(tempContent) || tempContent.length() < 100) {
                            MyApplication.getMyApplication().toast("请至少输入100字", 0);
                            MonitorTime.end("com/sellatia/fakao/activity/forum/PublishActivity", "method:onClick");
                            return;
                        }
                    } else if (type == typeQuestion) {
                        if (TextUtils.isEmpty(tempContent) || tempContent.length() < 20) {
                            MyApplication.getMyApplication().toast("请至少输入20字", 0);
                            MonitorTime.end("com/sellatia/fakao/activity/forum/PublishActivity", "method:onClick");
                            return;
                        }
                    }
                    addLoading();
                    // Removing first keeps a second tap from queuing another copy of the same
                    // upload runnable.
                    executor.remove(runnable);
                    executor.execute(runnable);
                } else {
                    // Without local images nothing is uploaded and post() validates and sends at
                    // once, so urlList keeps whatever an earlier upload left in it.
                    post();
                }
                // The button is disabled for 2000 ms whichever branch ran; the null check in the
                // delayed task guards the view reference.
                publish.setClickable(false);
                publish.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (publish != null) {
                            publish.setClickable(true);
                        }
                    }
                }, 2000);//防止重复点击
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/forum/PublishActivity", "method:onClick");
    }

    /**
     * Per-type form check that toasts the first problem and returns false: articles need a board,
     * a title without emoji and at least 100 trimmed characters; mood posts need a label;
     * questions need a subject and at least 20 trimmed characters.
     */
    private boolean checkParamer() {
        LogSaveManager.getInstance().record(4, "/PublishActivity", "method:checkParamer");
        MonitorTime.start();

        String tempContent = editContent.getText().toString().trim();
        if (type == typeJingyan) {
            if (plantId <= 0) {
                MyApplication.getMyApplication().toast("请选择投稿板块", 0);
                return false;
            }
            String tempTitle = title.getText().toString().trim();
            if (TextUtils.isEmpty(tempTitle)) {
                MyApplication.getMyApplication().toast("请输入标题", 0);
                return false;
            } else if (DeviceUtil.containsEmoji(tempTitle)) {
                MyApplication.getMyApplication().toast("标题不能表情", 0);
                return false;
            }

            if (TextUtils.isEmpty(tempContent) || tempContent.length() < 100) {
                MyApplication.getMyApplication().toast("请至少输入100字", 0);
                return false;
            }
        } else if (type == typeXinqing) {
            if (TextUtils.isEmpty(subLabel)) {
                MyApplication.getMyApplication().toast("请选择标签", 0);
                return false;
            }
        } else if (type == typeQuestion) {
            if (TextUtils.isEmpty(subjectLabel)) {
                MyApplication.getMyApplication().toast("请选择科目", 0);
                return false;
            }
            if (TextUtils.isEmpty(tempContent) || tempContent.length() < 20) {
                MyApplication.getMyApplication().toast("请至少输入20字", 0);
                return false;
            }
        }
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/PublishActivity", "method:onCreate");
        MonitorTime.start();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        // Entry extras: "type", an optional MainPost to edit or forward, the editAble flag, and an
        // optional image File passed in by the third startInstanceActivity variant.
        type = getIntent().getIntExtra("type", typeXinqing);
        mainPost = (MainPost) getIntent().getSerializableExtra("mainPost");
        editAble = getIntent().getBooleanExtra("editAble", false);
        File file = (File) getIntent().getSerializableExtra("file");

        title = (EditText) findViewById(R.id.title);
        editContent = (EditText) findViewById(R.id.edit_content);
        labelLayout = findViewById(R.id.label_layout);
        label = (TextView) findViewById(R.id.label);
        labelName = (TextView) findViewById(R.id.label_name);
        count = (TextView) findViewById(R.id.count);
        gridView = (CustomGridView) findViewById(R.id.grid);
        topicContent = (TextView) findViewById(R.id.topic_content);
        search = findViewById(R.id.search);
        searchLayout = findViewById(R.id.search_layout);
        webView = (WebView) findViewById(R.id.web_view);
        atLayout = findViewById(R.id.at_layout);
        atMember = (TextView) findViewById(R.id.at_member);
        transLayout = findViewById(R.id.trans_view);
        imgCover = findViewById(R.id.article_img_cover);
        transImg = (ImageView) findViewById(R.id.article_img);
        transText = (TextView) findViewById(R.id.text);
        imgLayout = findViewById(R.id.article_img_layout);
        publish = findViewById(R.id.publish);
        back = findViewById(R.id.back);
        title_ = (TextView) findViewById(R.id.title_);

        fileList = new ArrayList<>();
        urlList = new ArrayList<>();
        atUser = new ArrayList<>();
        alreadyList = new ArrayList<>();
        // Only a passed file longer than one byte is preloaded into fileList.
        if (file != null && file.length() > 1) {
            fileList.add(file);
        }
        adapter = new ImgAdapter();
        gridView.setAdapter(adapter);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The publish button is shown and wired only in edit mode, so a read-only view has no
        // route to post().
        if (editAble) {
            publish.setVisibility(View.VISIBLE);
            publish.setOnClickListener(this);
        }
        search.setOnClickListener(this);
        labelLayout.setOnClickListener(this);
        atLayout.setOnClickListener(this);
        switch (type) {
            // Mood posts: no title, mentions shown, 200 characters, 9 images and fixed board 1;
            // with a MainPost the screen becomes a forward and shows a card of the original
            // instead of the image grid.
            case typeXinqing:
                title_.setText("发心情");
                editContent.setHint("分享你的心情");
                title.setVisibility(View.GONE);
                atLayout.setVisibility(View.VISIBLE);
                labelName.setText("选择标签");
                maxTextLength = 200;
                plantId = 1;
                maxPhotoNum = 9;
                if(mainPost != null){
                    title_.setText("转发");
                    gridView.setVisibility(View.GONE);
                    transLayout.setVisibility(View.VISIBLE);
                    imgCover.setVisibility(View.GONE);
                    Glide.with(this).asBitmap().load(mainPost.getAvatar()).apply(GlideOption.getAvatarOpt(5)).into(transImg);
                    String textContent = "";
                    // For original boards 4 and 1 the card shows the original's subContent; for
                    // other boards it shows the title, and an empty value hides the text line.
                    if(mainPost.getOldPlantId() == 4 || mainPost.getOldPlantId() == 1){
                        textContent = mainPost.getSubContent();
                    }else {
                        textContent = mainPost.getTitle();
                    }
                    if (!TextUtils.isEmpty(textContent)) {
                        transText.setVisibility(View.VISIBLE);
                        transText.setText(Html.fromHtml(textContent));
                    }else {
                        transText.setVisibility(View.GONE);
                    }
                }
                // Loads the labels silently, with updateList false: a single label is preselected
                // and no chooser opens.
                getLabel(false);
                break;
            // Articles: 5000 characters and 9 images; boards are fetched only when editable, and
            // read-only mode just titles the screen.
            case typeJingyan:
                labelName.setText("投稿到");
                editContent.setHint("编辑正文，请至少输入100字以上");
                maxTextLength = 5000;
                maxPhotoNum = 9;
                if(editAble) {
                    title_.setText("发文章");
                    getPlant(false);
                }else {
                    title_.setText("文章");
                }
                break;
            // Questions: no title, topic search shown, 1000 characters, fixed board 4 and 3
            // images, with subjects preloaded silently.
            case typeQuestion:
                title_.setText("提问题");
                labelName.setText("选择科目");
                editContent.setHint("填写你要咨询的问题，为了准确描述，请至少输入20 字以上");
                title.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                maxTextLength = 1000;
                plantId = 4;
                maxPhotoNum = 3;
                getKemu(false);
                break;
        }
        // The filter stops input beyond maxTextLength, and the watcher rewrites the counter after
        // each change, for example "37/200".
        editContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxTextLength)});
        count.setText(String.format("0/%s", maxTextLength));
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                PublishActivity.this.count.setText(String.format("%s/%s", s.length(), maxTextLength));
            }
        });
        // Editing an article or question fills the form from MainPost; forwarded mood posts were
        // already handled in the switch.
        if (mainPost != null && type != typeXinqing) {
            reCheckId = mainPost.getId();
            label.setText(mainPost.getPlantName());
            title.setText(mainPost.getTitle());
            // Content beginning with "http" is treated as a page address, so the editor receives
            // subContent while read-only mode loads that address into the WebView below.
            editContent.setText(mainPost.getContent().startsWith("http")?mainPost.getSubContent():mainPost.getContent());
            // Splitting an empty string gives one empty element, so the isEmpty check, not the
            // array length, decides whether images exist.
            String[] alreadyImgs = mainPost.getImageUrls().split(",");
            if (!TextUtils.isEmpty(mainPost.getImageUrls()) && alreadyImgs.length > 0) {
                alreadyList.addAll(Arrays.asList(alreadyImgs));
                adapter.notifyDataSetChanged();
                gridView.setVisibility(View.VISIBLE);
            }else {
                if(!editAble) {
                    gridView.setVisibility(View.GONE);
                }
            }
            if(!editAble) {
                editContent.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(mainPost.getContent());
            }
        }
        // Read-only mode keeps the views visible but blocks the label chooser and typing, and
        // hides the counter.
        if (!editAble) {
            labelLayout.setClickable(false);
            title.setInputType(InputType.TYPE_NULL);
            editContent.setInputType(InputType.TYPE_NULL);
            count.setVisibility(View.GONE);
        }
        MonitorTime.end("com/sellatia/fakao/activity/forum/PublishActivity", "method:onCreate");
    }


    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/PublishActivity", "method:onDestroy");
        MonitorTime.start();

        // Pending network calls are cancelled and a queued upload is dropped so no callback runs
        // against a destroyed screen.
        if (postArticle != null) {
            postArticle.cancel();
        }
        // The getPlant field holds whichever of the board, label or subject calls ran last, so
        // only that one is cancelled here.
        if (getPlant != null) {
            getPlant.cancel();
        }
        executor.remove(runnable);
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/forum/PublishActivity", "method:onDestroy");
    }

    /**
     * Opens an empty, editable composer of the given type.
     */
    public static void startInstanceActivity(Context context, int type) {
        LogSaveManager.getInstance().record(4, "/PublishActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("editAble", true);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/forum/PublishActivity", "method:startInstanceActivity");
    }

    /**
     * Opens the composer for an existing post, either to edit or forward it or, with editAble
     * false, to view it read-only.
     */
    public static void startInstanceActivity(Context context, int type, MainPost mainPost, boolean editAble) {
        LogSaveManager.getInstance().record(4, "/PublishActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("mainPost", mainPost);
        intent.putExtra("editAble", editAble);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/forum/PublishActivity", "method:startInstanceActivity");
    }

    /**
     * Opens an editable mood post with the given image preloaded.
     */
    public static void startInstanceActivity(Context context, File file) {
        LogSaveManager.getInstance().record(4, "/PublishActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("type", typeXinqing);
        intent.putExtra("editAble", true);
        intent.putExtra("file", file);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/forum/PublishActivity", "method:startInstanceActivity");
    }

    /**
     * Runs after onCreate, so it replaces the empty lists built there; the adapter reads the
     * fields on each call and so sees the restored lists.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/PublishActivity", "method:onRestoreInstanceState");
        MonitorTime.start();
        super.onRestoreInstanceState(savedInstanceState);
        // The keys are absent when the lists were empty at save time, which keeps the lists made
        // in onCreate.
        String imgStr = savedInstanceState.getString("imgs");
        String alreadyStr = savedInstanceState.getString("imgs2");
        if (!TextUtils.isEmpty(imgStr)) {
            fileList = JSON.parseArray(imgStr, File.class);
        }
        if (!TextUtils.isEmpty(alreadyStr)) {
            alreadyList = JSON.parseArray(alreadyStr, String.class);
        }
        MonitorTime.end("com/sellatia/fakao/activity/forum/PublishActivity", "method:onRestoreInstanceState");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogSaveManager.getInstance().record(4, "/PublishActivity", "method:onSaveInstanceState");
        MonitorTime.start();
        super.onSaveInstanceState(outState);
        // Only non-empty lists are written, as JSON strings, matching the restore logic above.
        if (fileList != null && fileList.size() > 0) {
            outState.putString("imgs", JSON.toJSONString(fileList));
        }
        if (alreadyList != null && alreadyList.size() > 0) {
            outState.putString("imgs2", JSON.toJSONString(alreadyList));
        }
        MonitorTime.end("com/sellatia/fakao/activity/forum/PublishActivity", "method:onSaveInstanceState");
    }


    /**
     * Background upload of fileList, one file after another; each request's object key becomes a
     * presigned public URL in the bucket, appended to urlList in file order.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Cleared first so a retry after a failure starts over rather than adding duplicate
            // URLs.
            urlList.clear();
            MyLog.d("zch", "准备传图");
            for (File file : fileList) {
                if (isFinishing() && isDestroyed()) {
                    return;
                }
                PutObjectRequest request = FileUploadUtil.uploadFileDirect(FileUploadUtil.objectKeyImg, file);
                // A null request is treated as a failed upload: message 2 is sent and the
                // remaining files are skipped, so post() never runs.
                if (request != null) {
                    File file2 = new File(request.getUploadFilePath());
                    String url = MyApplication.getMyApplication().getOss().presignPublicObjectURL(FileUploadUtil.bucketName, request.getObjectKey());
                    urlList.add(url);
                } else {
                    handler.sendEmptyMessage(2);
                    return;
                }
            }
            MyLog.d("zch", "传图完毕");
            // Message 1 hands control back to the main thread, where post() reads urlList.
            handler.sendEmptyMessage(1);
        }
    };


    /**
     * Created during activity construction on the main thread, so its messages run on the main
     * looper and post() can touch views.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    removeLoading();
                    MyLog.d("zch", "准备发帖");
                    post();
                    break;
                case 2:
                    // The loading view is removed only while the activity is alive, but the
                    // failure toast is shown in every case.
                    if (!isDestroyed() && !isFinishing()) {
                        removeLoading();
                    }
                    MyApplication.getMyApplication().toast("上传图片失败", 0);
                    break;
            }
            return false;
        }
    });

    Call<BaseResponse> postArticle;

    /**
     * Builds and sends the post; it is reached from the publish button with no local images, from
     * the handler after uploads, and from the draft choice in onBackPressed.
     */
    public void post() {
        LogSaveManager.getInstance().record(4, "/PublishActivity", "method:post");
        MonitorTime.start();

        // Any earlier request is cancelled so only the latest callback can finish the screen.
        if (postArticle != null) {
            postArticle.cancel();
        }

        if (!isSaveCacheMode && !checkParamer()) {
            if (!isDestroyed() && !isFinishing()) {
                removeLoading();
            }
            MonitorTime.end("com/sellatia/fakao/activity/forum/PublishActivity", "method:post");
            return;
        }
        JSONObject object = new JSONObject();
        String postContent = editContent.getText().toString().trim();
        //心情贴才能@
        if (type == typeXinqing) {
            // A mood post needs text or newly uploaded URLs; alreadyList is not counted in this
            // check.
            if(TextUtils.isEmpty(editContent.getText().toString().trim()) && urlList.size() == 0){
                MyApplication.getMyApplication().toast("请输入内容或选择图片", 0);
                MonitorTime.end("com/sellatia/fakao/activity/forum/PublishActivity", "method:post");
                return;
            }
            if (mainPost != null) {
                object.put("oldPostId", mainPost.getId());
            }
            // Mentions travel twice: as a "notifyUsers" list of name and follow id, and as text
            // appended on a new line, so content "hi" with users A and B becomes "hi\n@A@B".
            if (atUser != null && atUser.size() > 0) {
                StringBuilder content = new StringBuilder();
                List<AtForumUser> atForumUsers = new ArrayList<>();
                for (FormUserInfoResp forumUser : atUser) {
                    atForumUsers.add(new AtForumUser(forumUser.getName(), String.valueOf(forumUser.getFollowId())));
                    content.append("@").append(forumUser.getName());
                }
                object.put("notifyUsers", atForumUsers);
                if (!TextUtils.isEmpty(postContent)) {
                    postContent += "\n" + content.toString();
                } else {
                    postContent = content.toString();
                }
            }
        }
        addLoading();
        object.put("ruserId", UserRouterService.getUserInfoForumId());
        object.put("ruserName", UserRouterService.getUserShowName());
        object.put("plantId", plantId);
        object.put("content", postContent);
        // subjectLabel and subLabel are sent for every type, and each stays null unless its own
        // type selected one.
        object.put("subjectLabel", subjectLabel);
        object.put("subLabel", subLabel);
        if (type == typeJingyan) {//只有精华贴有标题
            object.put("title", title.getText().toString().trim());
            // Only an article loaded from a draft sends the draft id and the current board name
            // from the label.
            if (mainPost != null && mainPost.getDraftId() > 0) {
                object.put("draftId", mainPost.getDraftId());
                if (plantId > 0) {
                    object.put("plantName", label.getText().toString());
                }
            }
        }
        if (topic != null && type == typeQuestion) {
            object.put("topicId", topic.getId());
        }
        // Existing URLs come first, then new uploads, joined by commas: ["a","b"] plus ["c"] gives
        // "a,b,c"; with no existing URLs the first upload starts the string.
        if (urlList.size() > 0 || alreadyList.size() > 0) {
            String imgStr = null;
            for (int i = 0; i < alreadyList.size(); i++) {
                if (i == 0) {
                    imgStr = alreadyList.get(0);
                } else {
                    imgStr += "," + alreadyList.get(i);
                }
            }
            for (int i = 0; i < urlList.size(); i++) {
                if (TextUtils.isEmpty(imgStr)) {
                    imgStr = urlList.get(0);
                } else {
                    imgStr += "," + urlList.get(i);
                }
            }
            object.put("imageUrls", imgStr);
        }
        if (reCheckId > 0) {
            object.put("id", reCheckId);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        // Endpoint choice: drafts go to saveCache; with a MainPost, mood posts go to transend
        // (forward) and other types to rePostBBS; everything else goes to postBBS.
        if (isSaveCacheMode) {
            //草稿箱模式
            postArticle = RestClient.getBBSApi().saveCache(body);
        } else {
            if(mainPost != null) {
                if(type == typeXinqing) {
                    postArticle = RestClient.getBBSApi().transend(body);
                }else {
                    postArticle = RestClient.getBBSApi().rePostBBS(body);
                }
            }else {
                postArticle = RestClient.getBBSApi().postBBS(body);
            }
        }

        postArticle.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (!isDestroyed() && !isFinishing()) {
                    removeLoading();
                }
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // A successful call broadcasts a refresh for the board, plus the post
                            // id when one was edited, before the screen closes.
                            Intent intent = new Intent(Constant.ACTION_REFRESH_PLANT_BY_ID);
                            intent.putExtra("plantId", plantId);
                            if (mainPost != null) {
                                intent.putExtra("postId", mainPost.getId());
                            }
                            LocalBroadcastManager.getInstance(PublishActivity.this).sendBroadcast(intent);
                            if (isSaveCacheMode) {
                                MyApplication.getMyApplication().toast("保存成功", 0);
                                // A new draft, or a post with no draft id, opens the user page at
                                // tab position 1, while a draft reopened from there just closes.
                                if (mainPost == null || mainPost.getDraftId() == 0) {//个人主页-草稿箱发的不用跳
                                    ARouter.getInstance().build("/USER/USER_ACT_MAP")
                                            .withInt("userId", UserRouterService.getUserInfoForumId())
                                            .withInt("defaultPosition", 1).navigation();
                                }
                            } else {
                                MyApplication.getMyApplication().toast("发布成功", 0);
                            }
                            finish();
                        } else {
                            // Data holding something other than an integer would make parseInt
                            // throw here, before ResponseDeal reports the error.
                            if(baseResponse.getCode() == checkFailCode){
                                reCheckId = Integer.parseInt(baseResponse.getData());
                            }
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!isDestroyed() && !isFinishing()) {
                    removeLoading();
                }
                // A call cancelled in onBackPressed, onDestroy or a newer post() ends silently
                // with no network toast.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/forum/PublishActivity", "method:post");
    }

    Call<BaseResponse> getPlant;
    List<PlantBean> plantBeanList;
    TextView labelName;

    /**
     * Fetches article boards; with updateList true it shows loading and opens the chooser when
     * several boards exist, and with false it only fills the list.
     */
    private void getPlant(boolean updateList) {
        LogSaveManager.getInstance().record(4, "/PublishActivity", "method:getPlant");
        MonitorTime.start();
        if (updateList) {
            addLoading();
        }
        JSONObject object = new JSONObject();
        object.put("postType", 1);
        object.put("type", 1);
        object.put("status", 1);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        getPlant = RestClient.getBBSApi().getPlant(body);
        getPlant.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The label is reset to the prompt before any result is applied, so a later
                // selection below overwrites it.
                PublishActivity.this.label.setText("请选择");
                if (updateList && !isDestroyed() && !isFinishing()) {
                    removeLoading();
                }
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            plantBeanList = JSON.parseArray(baseResponse.getData(), PlantBean.class);
                            if (plantBeanList != null && plantBeanList.size() > 0) {
                                // A single board is selected automatically and no chooser opens.
                                if(plantBeanList.size() == 1){
                                    label.setText(plantBeanList.get(0).getName());
                                    plantId = plantBeanList.get(0).getId();
                                }else {
                                    if (updateList) {
                                        ARouter.getInstance().build("/USER/LABEL_ACT_MAP")
                                                .withInt("type", type)
                                                .withString("data", JSON.toJSONString(plantBeanList))
                                                .withString("title", null)
                                                .withString("choosedString", label.getText().toString())
                                                .navigation(PublishActivity.this, 1022);
                                    }
                                }
                                // When editing, the board whose name equals the post's plant name
                                // is selected, overriding the single-board default; with duplicate
                                // names the last match wins.
                                if(mainPost != null) {
                                    for (PlantBean bean : plantBeanList) {
                                        if (bean.getName().equals(mainPost.getPlantName())) {
                                            plantId = bean.getId();
                                            label.setText(bean.getName());
                                        }
                                    }
                                }
                            } else {
                                MyApplication.getMyApplication().toast("获取板块异常", 0);
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (updateList && !isDestroyed() && !isFinishing()) {
                    removeLoading();
                }
                if (call.isCanceled()) {
                    return;
                }
                PublishActivity.this.label.setText("请选择");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/forum/PublishActivity", "method:getPlant");
    }


    List<LabelBean> labelBeanList;

    /**
     * Fetches mood-post labels into labelBeanList, preselecting a sole label or, when asked with
     * updateList, opening the chooser; it shares the getPlant call field.
     */
    private void getLabel(boolean updateList) {
        LogSaveManager.getInstance().record(4, "/PublishActivity", "method:getLabel");
        MonitorTime.start();
        if (updateList) {
            addLoading();
        }
        JSONObject object = new JSONObject();
        object.put("isDelete", 1);
        object.put("labelType", 1);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        getPlant = RestClient.getBBSApi().getLabel(body);
        getPlant.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (updateList && !isDestroyed() && !isFinishing()) {
                    removeLoading();
                }
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            labelBeanList = JSON.parseArray(baseResponse.getData(), LabelBean.class);
                            if (labelBeanList != null && labelBeanList.size() > 0) {
                                if(labelBeanList.size() == 1){
                                    label.setText(labelBeanList.get(0).getLabelName());
                                    subLabel = labelBeanList.get(0).getLabelName();
                                }else{
                                    if (updateList) {
                                        ARouter.getInstance().build("/USER/LABEL_ACT_MAP")
                                                .withInt("type", type)
                                                .withString("data", JSON.toJSONString(labelBeanList))
                                                .withString("title", null)
                                                .withString("choosedString", label.getText().toString())
                                                .navigation(PublishActivity.this, 1022);
                                    }
                                }
                            } else {
                                MyApplication.getMyApplication().toast("获取标签异常", 0);
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (updateList && !isDestroyed() && !isFinishing()) {
                    removeLoading();
                }
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/forum/PublishActivity", "method:getLabel");
    }

    List<Kemu> kemuList;

    /**
     * Fetches question subjects from the topic API with an empty JSON body, preselecting a sole
     * subject or opening the chooser when updateList is true.
     */
    private void getKemu(boolean updateList) {
        LogSaveManager.getInstance().record(4, "/PublishActivity", "method:getKemu");
        MonitorTime.start();

        if (updateList) {
            addLoading();
        }
        JSONObject object = new JSONObject();
        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        getPlant = RestClient.getTopicApi().getSubject(body);
        getPlant.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (updateList && !isDestroyed() && !isFinishing()) {
                    removeLoading();
                }
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            kemuList = JSON.parseArray(baseResponse.getData(), Kemu.class);
                            if (kemuList != null && kemuList.size() > 0) {
                                if(kemuList.size() == 1){
                                    label.setText(kemuList.get(0).getContent());
                                    subjectLabel = kemuList.get(0).getContent();
                                }else {
                                    if (updateList) {
                                        ARouter.getInstance().build("/USER/LABEL_ACT_MAP")
                                                .withInt("type", type)
                                                .withString("data", JSON.toJSONString(kemuList))
                                                .withString("title", null)
                                                .withString("choosedString", label.getText().toString())
                                                .navigation(PublishActivity.this, 1022);
                                    }
                                }
                            } else {
                                MyApplication.getMyApplication().toast("获取科目异常", 0);
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (updateList && !isDestroyed() && !isFinishing()) {
                    removeLoading();
                }
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/forum/PublishActivity", "method:getKemu");
    }

    private static final int REQUEST_CODE_CHOOSE = 1006;//选图片
    private static final int REQUEST_CODE_CAMERA = 1001;//拍照
    View imgCover;
    View imgLayout;
    String subjectLabel;
    String subLabel;
    /**
     * Pool that runs the upload runnable off the main thread.
     */
    ThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(5);

    public void openPicture() {
        LogSaveManager.getInstance().record(4, "/PublishActivity", "method:openPicture");
        MonitorTime.start();
        // The selectable count is the remaining image slots: with 9 slots, 2 existing and 3 local
        // images, at most 4 can be picked.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(maxPhotoNum - alreadyList.size() - fileList.size())
                .imageEngine(new MyMatisseGlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
        MonitorTime.end("com/sellatia/fakao/activity/forum/PublishActivity", "method:openPicture");
    }

    public void openCamera() {
        LogSaveManager.getInstance().record(4, "/PublishActivity", "method:openCamera");
        MonitorTime.start();
        String tmpFolder = AppRouterService.getRouterApplication().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                .getAbsolutePath()+"/temp/";
        File tmpFile = new File(tmpFolder);
        if(!tmpFile.exists()){
            tmpFile.mkdirs();
        }
        // A timestamp-named JPEG in the temp folder receives the photo; takePick keeps it for the
        // REQUEST_CODE_CAMERA branch in onActivityResult.
        takePick = new File(tmpFile, System.currentTimeMillis() + ".jpg");
        FileChooseUtil.openCamera(this, takePick);
        MonitorTime.end("com/sellatia/fakao/activity/forum/PublishActivity", "method:openCamera");
    }

    public void openChooseDialog() {
        LogSaveManager.getInstance().record(4, "/PublishActivity", "method:openChooseDialog");
        MonitorTime.start();
        new BottomChooseDialog(this, "拍照", "相册", new BottomChooseDialog.OnOKClickListener() {
            @Override
            public void onClick(int which) {
                // Item 0 is the camera, item 1 the album.
                switch (which) {
                    case 0:
                        openCamera();
                        break;
                    case 1:
                        openPicture();
                        break;
                }
            }
        }).show();
        MonitorTime.end("com/sellatia/fakao/activity/forum/PublishActivity", "method:openChooseDialog");
    }


    /**
     * Grid adapter over alreadyList followed by fileList, with an extra add tile at the end in
     * edit mode while slots remain.
     */
    class ImgAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Preview mode shows server images only, and no add tile.
            if (!editAble) {//只预览图片
                if (alreadyList.size() > 0) {
                    return alreadyList.size();
                } else {
                    return 0;
                }
            }
            // In edit mode the count is capped at maxPhotoNum, and the add tile disappears once
            // the cap is reached: 2 existing plus 3 local with 9 slots gives 6 cells, while 9 or
            // more images give exactly 9.
            if (alreadyList.size() > 0) {
                if(alreadyList.size()+fileList.size() >= maxPhotoNum){
                    return maxPhotoNum;
                }else {
                    return alreadyList.size() + fileList.size() + 1;
                }
            } else {
                if (fileList.size() >= maxPhotoNum) {
                    return maxPhotoNum;
                }
                return fileList.size() + 1;
            }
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
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(PublishActivity.this);
            // A fresh view is inflated on every call and convertView is not reused, so no stale
            // listeners or images carry over.
            convertView = inflater.inflate(R.layout.item_img_with_label, parent, false);
            ImageView imgView = (ImageView) convertView.findViewById(R.id.img);
            View removeTv = convertView.findViewById(R.id.gif_label);
            // Cells are square at one third of the screen width minus dp2px(40): if the width is
            // 1080 and dp2px returns 120, each cell is 320 by 320.
            int width = DeviceUtil.getScreenWidth(PublishActivity.this) - DeviceUtil.dp2px(PublishActivity.this, 20 + 20);
            int realWidth = width / 3;
            convertView.setLayoutParams(new AbsListView.LayoutParams(realWidth, realWidth));
            removeTv.setVisibility(View.GONE);
            if (!editAble) {//只预览图片
                imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(PublishActivity.this).load(alreadyList.get(position)).into(imgView);
                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> temp = new ArrayList(alreadyList);
                        // Tapping in preview opens the gallery over a copy of all server images,
                        // starting at this one.
                        PhotosActivity.startInstanceActivity(PublishActivity.this, temp, position);
                    }
                });
                removeTv.setVisibility(FileUtil.isGif(alreadyList.get(position)) ? View.VISIBLE : View.GONE);
                return convertView;
            }
            // The index just past the last image is the add tile; getCount only provides it while
            // the total is below maxPhotoNum.
            if (position == (alreadyList.size() + fileList.size())) {
                imgView.setScaleType(ImageView.ScaleType.CENTER);
                imgView.setImageResource(R.drawable.add_img_big);
                imgView.setBackgroundResource(R.drawable.shape_round8_grayfa);
                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker opens only when both router permission checks pass and both
                        // storage permissions are granted.
                        if(AppRouterService.checkStoragePermission(PublishActivity.this) && AppRouterService.checkCameraPermission(PublishActivity.this)) {
                            int READ_EXTERNAL_STORAGE = ActivityCompat.checkSelfPermission(PublishActivity.this, permission.READ_EXTERNAL_STORAGE);
                            int WRITE_EXTERNAL_STORAGE = ActivityCompat.checkSelfPermission(PublishActivity.this, permission.WRITE_EXTERNAL_STORAGE);
                            if (READ_EXTERNAL_STORAGE == PackageManager.PERMISSION_GRANTED && WRITE_EXTERNAL_STORAGE == PackageManager.PERMISSION_GRANTED) {
                                openChooseDialog();
                            }else {
                                MyApplication.getMyApplication().toast("请允许拍照权限和手机存储权限", 0);
                            }
                        }else {
                            ToastUtils.showShort("没有权限");
                        }
                    }
                });
            } else {

                imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String url = null;
                // Positions below alreadyList.size() are server URLs; later positions map into
                // fileList, so position 4 with 2 existing images shows fileList.get(2).
                if(position>=alreadyList.size()) {
                    url = fileList.get(position - alreadyList.size()).getAbsolutePath();
                }else {
                    url = alreadyList.get(position);
                }
                Glide.with(PublishActivity.this).asBitmap().load(url).into(imgView);
                String finalUrl = url;
                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The single-photo screen gets the URL or local path, and a deletion there
                        // returns that same string under request code 3210.
                        PhotoActivity.startInstanceActivity(PublishActivity.this, finalUrl, true);
                    }
                });
                removeTv.setVisibility(FileUtil.isGif(url) ? View.VISIBLE : View.GONE);
            }
            return convertView;
        }
    }

}
