/*
 * Shows the worked explanation of one Subjective case received in the Intent extra
 * "fastSubjective": its source and content text, one tab and one pager page per question, a star
 * toggle in the title bar and an inline note editor. onCreate binds the views, then initView
 * builds the tabs and pages and refreshCollectionNote syncs the star icon and note dot to the
 * Subjective's fields. Saving a note, deleting it and toggling the star each post a JSON body
 * through RestClient's study API. Their success callbacks change the shared subjective object and
 * redraw through showNoteLayout or refreshCollectionNote. finish hands the possibly changed
 * subjective back to the caller, and onDestroy cancels pending calls.
 */
package com.sellatia.fakao.activity.fastSub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.EditNoteActivity;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.fragment.fastSub.FastSubResolveFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnClickListener, so the title bar back and star buttons and every note button are
 * routed by view id through the single onClick below.
 */
public class FastSubResolveActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Set only from the launching Intent; when it is null, onCreate finishes before initView or
     * refreshCollectionNote can dereference it.
     */
    Subjective subjective;
    TitleView titleView;
    TextView source, content;
    CommonTabLayout tabLayout;
    ViewPager pager;

    /**
     * Created empty in onCreate and filled in initView, one fragment per question, before the
     * adapter is built from it.
     */
    List<Fragment> fragmentList;
    ViewPagerAdapter adapter;

    /**
     * Views of the inline note editor; noteSpot is the marker that shows a saved note exists.
     */
    View noteLayout;
    View noteSpot, cancelNote, noteBtn;
    View expandNote,deleteNote;
    TextView saveNote;
    EditText editContentNote;

    private void initView(){
        // Like every method here, this starts with a LogSaveManager record and a MonitorTime start
        // for logging and timing.
        LogSaveManager.getInstance().record(4, "/FastSubResolveActivity", "method:initView");
        MonitorTime.start();
        titleView.setTitle("题目解析");
        titleView.setBackListener(this);

        source.setText(subjective.getCaseResource());
        content.setText(subjective.getContent());
        // Prefills the editor with the saved note, so opening the note layout shows the existing
        // text.
        editContentNote.setText(subjective.getNote());
        ArrayList<CustomTabEntity> list = new ArrayList<>();
        // Builds one fragment and one tab per question at the same index, so tab i and page i show
        // the same question; with 3 questions the tabs are titled from numToChinese(1), (2) and
        // (3).
        for (int i = 0; i < subjective.getQuestions().size(); i++){
            fragmentList.add(FastSubResolveFragment.getInstance(i));
            // Copied into a final local because the anonymous tab entry can only capture
            // effectively final variables.
            final int finalI = i;
            list.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return "题目" + DeviceUtil.numToChinese(finalI + 1);
                }

                @Override
                public int getTabSelectedIcon() {
                    // Both icon getters return 0, so the tabs carry text only.
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        // Tab data is set only when there is at least one question; with none the pager still gets
        // an adapter, but it is empty.
        if (list.size() > 0) {
            tabLayout.setTabData(list);
            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    // This listener and the pager listener below keep tabs and pages in sync both
                    // ways: tapping a tab moves the pager, and swiping the pager selects the tab.
                    pager.setCurrentItem(position);
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
        }

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Built only after the loop has filled fragmentList, so the adapter starts with every
        // question page.
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        pager.setAdapter(adapter);
        tabLayout.setCurrentTab(0);
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubResolveActivity","method:initView");
    }

    private void refreshCollectionNote(){
        LogSaveManager.getInstance().record(4, "/FastSubResolveActivity", "method:refreshCollectionNote");
        MonitorTime.start();
        // A collectionStatus of 1 means starred, the same test collectionTopic uses to choose
        // between delete and add. Passing this as the listener sends star taps to onClick under
        // R.id.right1_.
        if (subjective.getCollectionStatus() == 1){
            titleView.setRight1(R.drawable.collection_orange, this);
        }else {
            titleView.setRight1(R.drawable.collection_n, this);
        }
        // The note dot is visible only while the stored note is non-empty.
        noteSpot.setVisibility(TextUtils.isEmpty(subjective.getNote()) ? View.GONE : View.VISIBLE);
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubResolveActivity","method:refreshCollectionNote");
    }

    private void showNoteLayout(boolean isShow){
        LogSaveManager.getInstance().record(4, "/FastSubResolveActivity", "method:showNoteLayout");
        MonitorTime.start();
        if (isShow){
            // Refills from the stored note only when the editor is empty. Cancelling hides the
            // layout without clearing it, so text typed earlier survives a cancel and reopen.
            if (TextUtils.isEmpty(editContentNote.getText().toString())){
                editContentNote.setText(subjective.getNote());
            }
            noteLayout.setVisibility(View.VISIBLE);
            noteBtn.setVisibility(View.GONE);
        }else {
            noteLayout.setVisibility(View.GONE);
            noteBtn.setVisibility(View.VISIBLE);
        }
        // Re-syncs the star icon and note dot with the current subjective after either change of
        // layout.
        refreshCollectionNote();
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubResolveActivity","method:showNoteLayout");
    }



    /**
     * Launches this screen for a result with request code 1033; the caller gets the updated
     * subjective back from finish under the key "subjective".
     */
    public static void startInstanceActivity(Activity activity, Subjective subjective){
        LogSaveManager.getInstance().record(4, "/FastSubResolveActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(activity, FastSubResolveActivity.class);
        intent.putExtra("fastSubjective", subjective);
        activity.startActivityForResult(intent, 1033);
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubResolveActivity","method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/FastSubResolveActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_sub_resolve);
        // Yields null when the extra is missing, which the check below turns into a toast and
        // finish.
        subjective = (Subjective) getIntent().getSerializableExtra("fastSubjective");
        titleView = findViewById(R.id.title_view);
        source = findViewById(R.id.source);
        content = findViewById(R.id.content);
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);

        noteLayout = findViewById(R.id.note_layout);
        noteSpot = findViewById(R.id.note_spot);
        cancelNote = findViewById(R.id.cancel_note);
        expandNote = findViewById(R.id.expand_note);
        deleteNote = findViewById(R.id.delete_note);
        saveNote = findViewById(R.id.save_note);
        editContentNote = findViewById(R.id.edit_content_note);
        noteBtn = findViewById(R.id.note_btn);

        noteBtn.setOnClickListener(this);
        cancelNote.setOnClickListener(this);
        expandNote.setOnClickListener(this);
        deleteNote.setOnClickListener(this);
        saveNote.setOnClickListener(this);

        fragmentList = new ArrayList<>();
        // The overridden finish still runs on this path, so the caller receives RESULT_OK with a
        // null subjective.
        if (subjective == null){
            MyApplication.getMyApplication().toast("获取数据异常，请稍后重试",1);
            finish();
        }else {
            initView();
            refreshCollectionNote();
        }
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubResolveActivity","method:onCreate");
    }

    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4, "/FastSubResolveActivity", "method:onClick");
        MonitorTime.start();
        switch (v.getId()){
            // back_ and right1_ are ids inside TitleView, reached through the setBackListener and
            // setRight1 calls above.
            case R.id.back_:
                onBackPressed();
                break;
            case R.id.right1_:{
                collectionTopic();
                break;
            }
            case R.id.save_note:{
                // Input that is empty or only whitespace is rejected; the early return still
                // closes the timing bracket.
                if (TextUtils.isEmpty(editContentNote.getText().toString().trim())){
                    MyApplication.getMyApplication().toast("请输入内容", 0);
                    MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubResolveActivity","method:onClick");
                    return;
                }
                DeviceUtil.hideSoftKeyboard(this, editContentNote);
                addNote();
                break;
            }
            case R.id.note_btn:{
                showNoteLayout(true);
                break;
            }
            case R.id.cancel_note:{
                showNoteLayout(false);
                break;
            }
            case R.id.expand_note:{
                // Opens the full-screen editor with the current editor text; its result comes back
                // through onActivityResult.
                EditNoteActivity.startInstanceActivity(this,editContentNote.getText().toString(),false);
                break;
            }
            case R.id.delete_note:{
                deleteNote();
                break;
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubResolveActivity","method:onClick");
    }

    /**
     * Shared by addNote and deleteNote; keeping the call in a field lets a repeated save cancel
     * the earlier one and lets onDestroy cancel whichever is pending.
     */
    Call<BaseResponse> addNote;
    public void addNote(){
        LogSaveManager.getInstance().record(4, "/FastSubResolveActivity", "method:addNote");
        MonitorTime.start();
        addLoading();
        // A call cancelled here reaches onFailure with isCanceled true, which returns without a
        // failure toast.
        if (addNote != null){
            addNote.cancel();
        }
        // Final so the callback can read back the exact untrimmed text that was sent and store it
        // as the subjective's note.
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("tcid", subjective.getId());
        jsonObject.put("note", editContentNote.getText().toString());
        jsonObject.put("type", EditNoteActivity.TYPE_SUB);
        jsonObject.put("status", 2);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        if (TextUtils.isEmpty(subjective.getNote())) {
            addNote = RestClient.getNewStudyApi().updateNote(requestBody);
        }else {
            addNote = RestClient.getNewStudyApi().addNote(requestBody);
        }
        addNote.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Loading is removed before any outcome branch. A successful response with a null
                // body changes nothing else.
                removeLoading();
                if (response.isSuccessful()){
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null){
                        // A nonzero code is handed to ResponseDeal and leaves the local note
                        // untouched.
                        if (baseResponse.getCode() != 0){
                            ResponseDeal.dealResponse(baseResponse);
                        }else {
                            // Updating the shared subjective makes the note dot appear and makes
                            // finish return the new note. Clearing the editor is harmless, because
                            // the next open refills it from this stored value.
                            subjective.setNote(jsonObject.getString("note"));
                            editContentNote.setText("");
                            showNoteLayout(false);
                            MyApplication.getMyApplication().toast("保存成功",0);
                            //首次添加笔记弹窗提示
                            if (SharedPreferencesUtil.isFirstNote(FastSubResolveActivity.this)) {
                                new NormalDialog.Builder(FastSubResolveActivity.this)
                                        .setContent("你可以在练习记录中使用筛选功能筛选出 有笔记的小案例")
                                        .setTitle("笔记已保存")
                                        .setOkText("我知道了")
                                        .setOkColor(getResources().getColor(R.color.theme_color))
                                        .setOkClick(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                SharedPreferencesUtil.saveIsFirstNote(FastSubResolveActivity.this);
                                            }
                                        })
                                        .build().show();
                            }
                        }
                    }
                }else {
                    ResponseDeal.dealHttpResponse("addNote", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                // Cancelled calls end silently; any other failure is logged and reported as a
                // network failure.
                if (call.isCanceled()){
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubResolveActivity","method:addNote");
    }

    /**
     * Kept so onDestroy can cancel a pending star request.
     */
    Call<BaseResponse> collectionCall;
    public void collectionTopic(){
        LogSaveManager.getInstance().record(4, "/FastSubResolveActivity", "method:collectionTopic");
        MonitorTime.start();
        addLoading();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("topicId",subjective.getId());
        jsonObject.put("type",2);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        // Picks delete or add from the current status; the status is flipped only after a
        // successful response, so the icon stays as it was on any failure.
        if (subjective.getCollectionStatus() == 1){
            collectionCall = RestClient.getNewStudyApi().deleteCollection(requestBody);
        }else {
            collectionCall = RestClient.getNewStudyApi().addCollection(requestBody);
        }
        collectionCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()){
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null){
                        if (baseResponse.getCode() != 0){
                            ResponseDeal.dealResponse(baseResponse);
                        }else {
                            // The status is still the pre-request value here, so this branch
                            // mirrors the endpoint choice above: 1 becomes 0 after a delete,
                            // anything else becomes 1 after an add.
                            if (subjective.getCollectionStatus() == 1){
                                subjective.setCollectionStatus(0);
                                MyApplication.getMyApplication().toast("取消星标成功",0);
                            }else {
                                subjective.setCollectionStatus(1);
                                if (SharedPreferencesUtil.isFirstCollection(FastSubResolveActivity.this)) {
                                    new NormalDialog.Builder(FastSubResolveActivity.this)
                                            .setContent("你可以在练习记录中使用筛选功能筛选出 有星标小案例")
                                            .setTitle("已打上星标")
                                            .setOkText("我知道了")
                                            .setOkColor(getResources().getColor(R.color.theme_color))
                                            .setOkClick(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    SharedPreferencesUtil.saveIsFirstCollection(FastSubResolveActivity.this);
                                                }
                                            })
                                            .build().show();
                                }
                                MyApplication.getMyApplication().toast("星标成功",0);
                            }
                            // Redraws the star icon to match the flipped status.
                            refreshCollectionNote();
                        }
                    }
                }else {
                    ResponseDeal.dealHttpResponse("deleteCollection", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                removeLoading();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubResolveActivity","method:collectionTopic");
    }

    //删除笔记
    public void deleteNote(){
        // Deletion sends an empty note with the isDelete field through updateNote, and reuses the
        // addNote field so onDestroy can cancel this call too.
        LogSaveManager.getInstance().record(4, "/FastSubResolveActivity", "method:deleteNote");
        MonitorTime.start();
        addLoading();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("tcid", subjective.getId());
        jsonObject.put("note", "");
        jsonObject.put("type", EditNoteActivity.TYPE_SUB);
        jsonObject.put("isDelete", 2);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        addNote = RestClient.getNewStudyApi().updateNote(requestBody);
        addNote.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()){
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null){
                        if (baseResponse.getCode() != 0){
                            ResponseDeal.dealResponse(baseResponse);
                        }else {
                            // Clearing the stored note hides the note dot and makes finish return
                            // an empty note.
                            subjective.setNote("");
                            editContentNote.setText("");
                            showNoteLayout(false);
                            MyApplication.getMyApplication().toast("删除成功",0);
                        }
                    }
                }else {
                    ResponseDeal.dealHttpResponse("addNote", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                removeLoading();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubResolveActivity","method:deleteNote");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4, "/FastSubResolveActivity", "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result that carries request code 1032 with RESULT_OK is handled; anything else
        // is passed to the superclass only.
        if (requestCode == 1032 && resultCode == RESULT_OK) {
            boolean isCancel = data.getBooleanExtra("isCancel", false);
            int type = data.getIntExtra("type",0);
            if (isCancel){
                // callOnClick routes through onClick, so this takes the same path as tapping
                // cancel and hides the note layout.
                cancelNote.callOnClick();
                MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubResolveActivity","method:onActivityResult");
                return;
            }
            String note = data.getStringExtra("content");
            boolean isCommit = data.getBooleanExtra("isCommit", false);
            // The returned text is copied back only when the type equals
            // EditNoteActivity.typeNote.
            if (type == EditNoteActivity.typeNote ) {
                editContentNote.setText(note);
                // Puts the caret at the end of the returned text.
                editContentNote.setSelection(editContentNote.getText().toString().length());
                if (isCommit) {
                    // Going through the save button reuses onClick's empty-input check before
                    // addNote runs.
                    saveNote.callOnClick();
                }
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubResolveActivity","method:onActivityResult");
    }

    @Override
    public void finish() {
        LogSaveManager.getInstance().record(4, "/FastSubResolveActivity", "method:finish");
        MonitorTime.start();
        Intent intent = new Intent();
        // Runs on every finish, including the null-subjective path in onCreate, so the caller
        // always gets RESULT_OK plus the current object.
        intent.putExtra("subjective",subjective);
        setResult(Activity.RESULT_OK,intent);
        super.finish();
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubResolveActivity","method:finish");
    }

    /**
     * Returns the shared subjective instance, the same one the network callbacks change.
     */
    public Subjective getSubjective() {
        LogSaveManager.getInstance().record(4, "/FastSubResolveActivity", "method:getSubjective");
        MonitorTime.start();
        return subjective;
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/FastSubResolveActivity", "method:onDestroy");
        MonitorTime.start();
        // Cancels pending requests so their callbacks do not update views after destruction; a
        // cancelled note call returns early in its onFailure.
        if (collectionCall != null){
            collectionCall.cancel();
        }
        if (addNote != null){
            addNote.cancel();
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubResolveActivity","method:onDestroy");
    }

}
