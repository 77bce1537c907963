/*
 * Lets the user answer one memory topic by typing or by voice, then posts the answer and hands the
 * server's data back to the launching activity. startInstanceActivity starts it for a result with
 * the topic as JSON; onCreate parses that topic, restores any saved draft and wires the submit
 * button, the edit field and the voice view. inputMode is shared state that onMemoryAnswerClick
 * and the edit-field listeners switch, and toggleKbVoice redraws the two mode icons from it. The
 * draft is saved on back press and cleared with a null value after a successful submission.
 */
package com.sellatia.fakao.activity.memory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.fakao.widget.VoiceView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemoryAnswerActivity extends BaseActivity {
	String TAG = "MemoryAnswerActivity";
	Topic topic;
	/**
	 * Request code given to startActivityForResult, so the launching activity receives this
	 * screen's result under it.
	 */
	public static int answerCode = 1002;

	VoiceView voiceView;
	TitleView titleView;
	TextView question;
	EditText editContent;
	Call<BaseResponse> doTestCall;
	ImageView voiceBtn, keyboardBtn;
	View root;
	public static int inputModeVoice = 1;
	public static int inputModeKeyBoard = 2;
	/**
	 * Starts in voice mode, so the toggleKbVoice call at the end of onCreate highlights the voice
	 * icon first.
	 */
	int inputMode = inputModeVoice;
	TextView voiceLabel;
	ImageView startVoice;
	/**
	 * The caller must be an Activity because a result is requested; the topic travels as a JSON
	 * string under "data" and the category name under "title".
	 */
	public static void startInstanceActivity(Activity context, String topic, String categoryName) {
		Intent intent = new Intent();
		intent.setClass(context, MemoryAnswerActivity.class);
		intent.putExtra("data", topic);
		intent.putExtra("title", categoryName);
		context.startActivityForResult(intent, answerCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memory_answer);
		// The Topic parsed here supplies the question text, the draft key and the id and category
		// id sent on submit.
		topic = JSON.parseObject(getIntent().getStringExtra("data"), Topic.class);
		voiceView = (VoiceView) findViewById(R.id.voice_view);
		titleView = (TitleView) findViewById(R.id.title_view);
		question = (TextView) findViewById(R.id.question);
		editContent = (EditText) findViewById(R.id.edit_content);
		voiceBtn = (ImageView) findViewById(R.id.voice_btn);
		keyboardBtn = (ImageView) findViewById(R.id.keyboard_btn);
		root = findViewById(R.id.root);
		voiceLabel = (TextView) findViewById(R.id.voice_label);
		startVoice = (ImageView) findViewById(R.id.start_voice);

		titleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		titleView.setTitle(getIntent().getStringExtra("title"));
		titleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
		titleView.rightText1.setText("提交");
		titleView.rightText1.setTextColor(ContextCompat.getColor(this, R.color.dn_bluef6_bluec9));
		titleView.rightText1.setVisibility(View.VISIBLE);
		titleView.rightText1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A blank answer after trimming and an answer with emoji each only show a toast;
				// otherwise the untrimmed text is submitted.
				if(TextUtils.isEmpty(editContent.getText().toString().trim())){
					MyApplication.getMyApplication().toast("请输入内容", 0);
				}else if(DeviceUtil.containsEmoji(editContent.getText().toString())){
					MyApplication.getMyApplication().toast("内容不能包含表情字符", 0);
				}else doTest(editContent.getText().toString());
			}
		});

		question.setText(topic.getTitle());
		// Gaining focus in the edit field switches to keyboard mode and hides the voice view.
		editContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					inputMode = inputModeKeyBoard;
					toggleKbVoice();
					voiceView.setVisibility(View.GONE);
				}
			}
		});

		// Repeats the focus handling because tapping a field that already has focus raises no
		// focus change.
		editContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputMode = inputModeKeyBoard;
				toggleKbVoice();
				voiceView.setVisibility(View.GONE);
			}
		});

		// Restores the draft that onBackPressed saved for this topic.
		editContent.setText(SharedPreferencesUtil.getMemoryAnswer(this, topic));
		voiceView.setOnGetStringListener(new VoiceView.OnGetStringListener() {
			@Override
			public void onGetString(String s) {
				// Recognized speech is appended, so dictation adds to what was already typed
				// instead of replacing it.
				editContent.append(s);
			}
		});
        toggleKbVoice();
		setStatusBar(getResources().getColor(R.color.dn_white_d1a));
	}

	@Override
	protected void onDestroy() {
		// Cancels an in-flight submission; its onFailure then returns early because the call is
		// canceled.
		if(doTestCall != null) {
			doTestCall.cancel();
		}
		voiceView.stop();
		super.onDestroy();
	}

	/**
	 * Click handler for the back, keyboard and voice buttons; each mode switch sets inputMode
	 * before calling toggleKbVoice so the icons match.
	 */
	public void onMemoryAnswerClick(View v){
		switch (v.getId()){
			case R.id.back:
				onBackPressed();
				break;
			case R.id.keyboard_btn:
				inputMode = inputModeKeyBoard;
				DeviceUtil.showSoftKeyboard(this);
				voiceView.setVisibility(View.GONE);
				// Focusing also runs the focus listener, which sets keyboard mode and hides the
				// voice view again, consistent with this branch.
				editContent.requestFocus();
				toggleKbVoice();
				break;
			case R.id.voice_btn:
				// Focus first: the focus listener sets keyboard mode, which the lines below undo.
				editContent.requestFocus();
				inputMode = inputModeVoice;
				DeviceUtil.hideSoftKeyboard(this,editContent);
				voiceView.setVisibility(View.VISIBLE);
				toggleKbVoice();
				break;
		}
	}


	@Override
	public void onBackPressed() {
		// Keeps the current text as this topic's draft so it reappears next time the topic is
		// opened.
		SharedPreferencesUtil.saveMemoryAnswer(this, editContent.getText().toString(), topic);
		super.onBackPressed();
	}

	/**
	 * Cancels any earlier submission so only one request is in flight, and shows the waiting
	 * dialog until a response or failure arrives.
	 */
	public void doTest(String answer){
		if(doTestCall != null) {
			doTestCall.cancel();
		}
		if(!remindDialog.isShowing()) {
			remindDialog.show();
		}

		JSONObject object = new JSONObject();
		// JSON body: the topic id, the answer text, the current user id and the topic's category
		// id.
		object.put("topicId", topic.getId());
		object.put("userAnswer", answer);
		object.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
		object.put("categoryId", topic.getCategoryId());

		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
		doTestCall = RestClient.getNewStudyApi().memoryPostAnswer(body);
		doTestCall.enqueue(new Callback<BaseResponse>() {
			@Override
			public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
				remindDialog.dismiss();
				MyLog.d(TAG, "Status Code = " + response.code());
				if(response.isSuccessful()) {
					BaseResponse result = response.body();
					if(result != null) {
						// A non-zero server code is handed to ResponseDeal and the screen stays
						// open with the answer intact.
						if(result.getCode()!= 0)  {
							ResponseDeal.dealResponse(result);
						} else {
							// On success the draft is cleared, the server data is returned as the
							// "data" extra with RESULT_OK, the keyboard is hidden and the screen
							// closes.
							SharedPreferencesUtil.saveMemoryAnswer(MemoryAnswerActivity.this, null, topic);
							Intent intent = new Intent();
							intent.putExtra("data", result.getData());
							setResult(RESULT_OK, intent);
							MyLog.d(TAG, "response = " + JSON.toJSONString(result));
							DeviceUtil.hideSoftKeyboard(MemoryAnswerActivity.this, editContent);
							finish();
						}
					} else {
						MyLog.d(TAG, "getMemoryList result == null");
					}
				} else {
					ResponseDeal.dealHttpResponse("getMemoryList", response.code());
				}
			}

			@Override
			public void onFailure(Call<BaseResponse> call, Throwable t) {
				remindDialog.dismiss();
				// Canceled calls end silently, with no network-failure toast.
				if(call.isCanceled()) {
					return;
				}
				MyLog.e(TAG, "getMemoryList onFailure");
				t.printStackTrace();
				MyApplication.getMyApplication().toastNetFailure();
			}
		});
	}

	/**
	 * Stops any voice input first, then picks the icon pair from night mode and inputMode: the
	 * active mode gets its "_p" drawable and the other its "_n" drawable.
	 */
	private void  toggleKbVoice(){
		voiceView.stop();
		if(SharedPreferencesUtil.isNightMode(this)){
			if(inputMode == inputModeVoice){
				voiceBtn.setImageResource(R.drawable.voice_night_p);
				keyboardBtn.setImageResource(R.drawable.kb_night_n);
			}else{
				voiceBtn.setImageResource(R.drawable.voice_night_n);
				keyboardBtn.setImageResource(R.drawable.kb_night_p);
			}
		}else{
			if(inputMode == inputModeVoice){
				voiceBtn.setImageResource(R.drawable.voice_p);
				keyboardBtn.setImageResource(R.drawable.kb_n);
			}else{
				voiceBtn.setImageResource(R.drawable.voice_n);
				keyboardBtn.setImageResource(R.drawable.kb_p);
			}
		}
	}
}
