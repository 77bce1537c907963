/*
 * Lets the user write or edit the note for one subjective question, passed in as a JSON string,
 * and saves it through the study API. onCreate parses the Subjective from the intent and wires the
 * title bar's save button. It then fills the editor from the question's existing note and a
 * temporary note read from shared preferences. Save checks the text and calls addNote, which picks
 * the update or the add endpoint depending on whether the question already had a note. On success
 * the note text is broadcast locally and returned as the activity result, then the screen closes.
 */
package com.sellatia.fakao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 添加主观题笔记
 */
public class AddSubjectiveNoteActivity extends BaseActivity {

    TitleView titleView;
    EditText editContent;
    /**
     * Parsed from the "subjective" extra in onCreate and read without a null check afterwards. Its
     * existing note sets the starting text and whether saving updates or adds.
     */
    Subjective subjective;
    String TAG = "AddSubjectiveNoteActivity";
    /**
     * Holds the pending save request so that pressing save again cancels the earlier call before
     * sending a new one.
     */
    Call<BaseResponse> addNote;
    /**
     * Request code for startActivityForResult. On success the result intent carries the saved text
     * under "note".
     */
    public static int codeAddSubjectiveNote = 1011;

    /**
     * Starts the editor for a result from an activity. subjective must be a JSON string of a
     * Subjective, because onCreate parses it with fastjson.
     */
    public static void startInstanceActivity(Activity activity,String subjective){
        LogSaveManager.getInstance().record(4, "/AddSubjectiveNoteActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(activity,AddSubjectiveNoteActivity.class);
        intent.putExtra("subjective",subjective);
        activity.startActivityForResult(intent,codeAddSubjectiveNote);
        MonitorTime.end("com/sellatia/fakao/activity/AddSubjectiveNoteActivity", "method:startInstanceActivity");
    }

    /**
     * Fragment variant. Because the fragment starts the activity, the result goes to that
     * fragment's onActivityResult.
     */
    public static void startInstanceActivity(Fragment activity,String subjective){
        LogSaveManager.getInstance().record(4, "/AddSubjectiveNoteActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(activity.getActivity(),AddSubjectiveNoteActivity.class);
        intent.putExtra("subjective",subjective);
        activity.startActivityForResult(intent,codeAddSubjectiveNote);
        MonitorTime.end("com/sellatia/fakao/activity/AddSubjectiveNoteActivity", "method:startInstanceActivity");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/AddSubjectiveNoteActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_subjective_note);

        subjective = JSON.parseObject(getIntent().getStringExtra("subjective"),Subjective.class);

        titleView = findViewById(R.id.title_view);
        editContent = findViewById(R.id.edit_content);
        titleView.setTitle("笔记");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleView.rightText1.setText("保存");
        titleView.rightText1.setTextColor(ContextCompat.getColor(this,R.color.click_text_color));
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks look at the trimmed text, but addNote sends the editor text
                // untrimmed, so any surrounding whitespace is saved as typed.
                if(TextUtils.isEmpty(editContent.getText().toString().trim())){
                    MyApplication.getMyApplication().toast("请输入内容",Toast.LENGTH_SHORT);
                    return;
                }
                if(DeviceUtil.containsEmoji(editContent.getText().toString().trim())){
                    MyApplication.getMyApplication().toast("内容不能包含表情字符",Toast.LENGTH_SHORT);
                    return;
                }
                addNote();
            }
        });
        titleView.rightText1.setVisibility(View.VISIBLE);

        // The existing note goes in first, then the temporary note is merged in. With note "A" and
        // temp "B" the editor shows "A\nB". With no note and temp "B" it shows "B". With both
        // empty it stays empty.
        editContent.setText(subjective.getNote());
        String note = SharedPreferencesUtil.getSubjectiveTemNote(this);
        if(TextUtils.isEmpty(subjective.getNote())){
            editContent.setText(note);
        }else if(!TextUtils.isEmpty(note)){
            editContent.append("\n" + note);
        }
        MonitorTime.end("com/sellatia/fakao/activity/AddSubjectiveNoteActivity", "method:onCreate");
    }

    public void addNote(){
        LogSaveManager.getInstance().record(4, "/AddSubjectiveNoteActivity", "method:addNote");
        MonitorTime.start();
        // The loading indicator is removed in both callbacks, so it never outlives the request.
        addLoading();
        // A cancelled earlier call reaches onFailure, which sees isCanceled and returns without
        // showing a network toast.
        if(addNote != null){
            addNote.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId",UserRouterService.getUserId());
        jsonObject.put("tcid",subjective.getId());
        jsonObject.put("note",editContent.getText().toString());
        jsonObject.put("type",3);
        jsonObject.put("status",2);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        // The endpoint depends on the note parsed at start, not on the current editor text: update
        // if the question already had a note, otherwise add.
        if(!TextUtils.isEmpty(subjective.getNote())){
            addNote = RestClient.getStudyApiInterface().updateNote(body);
        }else{
            addNote = RestClient.getStudyApiInterface().addNote(body);
        }
        addNote.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                removeLoading();
                if (response.isSuccessful()) {
                    // Server Success, Get result from body
                    BaseResponse result = response.body();
                    if (result != null) {
                        if(result.getCode() == 0){

                            // Clears a note copy kept in shared preferences so stale text is not
                            // merged into the editor next time.
                            SharedPreferencesUtil.clearSubjectiveCopyNote(AddSubjectiveNoteActivity.this);
                            // The broadcast and the activity result both carry the text that was
                            // actually sent, read back from the request JSON.
                            Intent intent = new Intent(Constant.ACTION_ADD_SUBJECTIVE_NOTE);
                            intent.putExtra("note",jsonObject.getString("note"));
                            LocalBroadcastManager.getInstance(AddSubjectiveNoteActivity.this).sendBroadcast(intent);

                            Intent intentData = new Intent();
                            intentData.putExtra("note",jsonObject.getString("note"));
                            setResult(RESULT_OK,intentData);

                            MyApplication.getMyApplication().toast("提交成功", Toast.LENGTH_SHORT);
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            // Runs after setResult so that the caller receives RESULT_OK with the
                            // note when the activity finishes.
                            onBackPressed();
                        }else{
                            // For a non-zero server code the screen stays open with the text
                            // intact, so the user can retry.
                            ResponseDeal.dealResponse(result);
                        }

                    } else {
                        MyLog.d(TAG, "addNote result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addNote",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                removeLoading();
                // A call cancelled by a newer save ends quietly. The loading indicator has already
                // been removed on the line above.
                if (call.isCanceled()) return;
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/AddSubjectiveNoteActivity", "method:addNote");
    }
}
