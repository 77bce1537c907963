/*
 * Collects a handout name and page number for an erratum question, then asks the server whether
 * questions already exist for that pair. The name is chosen from the names passed in, or typed
 * when the extra last choice is picked. The choice is held in _name and the page in _page, and the
 * network callback reads both. A non-empty array from the server opens the published-detail
 * screen; an empty result, a non-zero code or a network failure opens the question form instead. A
 * local broadcast closes this screen after a question is added; onDestroy unregisters it and
 * cancels any pending lookup.
 */
package com.sellatia.fakao.activity.handout;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.SingleChooseDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HandoutQuestionStep1Activity extends BaseActivity implements View.OnClickListener {
    TitleView titleView;
    TextView choose;
    TextView next;
    EditText name;
    EditText page;
    TextView count;

    /**
     * Options for the chooser dialog, always one longer than the passed array; the extra last slot
     * is the choice that switches to typing a name.
     */
    String[] names;

    /**
     * Remaining erratum count from the caller; when it is 0 or less, the next button only shows a
     * toast.
     */
    int times;

    /**
     * The lookup in flight, kept so a repeated request or onDestroy can cancel it.
     */
    Call<BaseResponse> getData;

    /**
     * Puts times and names into the extras under the keys onCreate reads back.
     */
    public static void startInstanceActivity(Activity activity, int times, String[] names) {
        LogSaveManager.getInstance().record(4,"/HandoutQuestionStep1Activity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(activity, HandoutQuestionStep1Activity.class);
        intent.putExtra("times", times);
        intent.putExtra("names", names);
        activity.startActivity(intent);
        MonitorTime.end("com/juexiao/fakao/activity/handout/HandoutQuestionStep1Activity", "method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/HandoutQuestionStep1Activity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handout_question_step1);

        // A missing extra yields 0, which blocks the next step in onClick.
        times = getIntent().getIntExtra("times", 0);
        String[] tempNames = getIntent().getStringArrayExtra("names");
        // With three passed names the array gets length 4, the copies fill indexes 0 to 2, and
        // index 3 takes the custom entry; with no extra the custom entry is the only option.
        if (tempNames == null) {
            names = new String[1];
        } else {
            names = new String[tempNames.length + 1];
            System.arraycopy(tempNames, 0, names, 0, tempNames.length);
        }
        names[names.length - 1] = "自定义讲义名称";

        titleView = findViewById(R.id.title_view);
        choose = findViewById(R.id.choose);
        next = findViewById(R.id.next);
        count = findViewById(R.id.count);
        name = findViewById(R.id.name);
        page = findViewById(R.id.page);

        choose.setOnClickListener(this);
        next.setOnClickListener(this);

        count.setText(String.valueOf(times));

        titleView.setTitle("讲义勘误问答");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Paired with the unregister call in onDestroy; the receiver finishes this screen once
        // another screen reports a question was added.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(Constant.ACTION_AFTER_ADD_HANDOUT_QUESTION));
        MonitorTime.end("com/juexiao/fakao/activity/handout/HandoutQuestionStep1Activity", "method:onCreate");
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (Constant.ACTION_AFTER_ADD_HANDOUT_QUESTION.equals(intent.getAction())) {
                finish();
            }
        }
    };

    /**
     * Holds the name picked from the list, or null after the custom entry is picked, so onClick
     * falls back to the text field.
     */
    String _name;
    String _page;

    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4,"/HandoutQuestionStep1Activity", "method:onClick");
        MonitorTime.start();
        switch (v.getId()) {
            case R.id.choose:
                // The dialog lists names by index, so which maps straight into the array.
                new SingleChooseDialog(HandoutQuestionStep1Activity.this, names, new SingleChooseDialog.OnOKClickListener() {
                    @Override
                    public boolean onClick(int which) {
                        choose.setText(names[which]);
                        // The last index is the custom entry: it clears _name and shows the text
                        // field; any other pick stores the name and hides the field.
                        if (which == names.length - 1) {
                            _name = null;
                            name.setVisibility(View.VISIBLE);
                        } else {
                            _name = names[which];
                            name.setVisibility(View.GONE);
                        }
                        return true;
                    }
                }).show();
                break;
            case R.id.next:
                // Checked first, so a user with no remaining count gets no validation messages and
                // no request.
                if (times <= 0) {
                    MyApplication.getMyApplication().toast("您的勘误次数为0", Toast.LENGTH_SHORT);
                    MonitorTime.end("com/juexiao/fakao/activity/handout/HandoutQuestionStep1Activity", "method:onClick");
                    return;
                }
                _page = page.getText().toString().trim();
                // A name chosen from the list wins over the text field; the field is read only
                // when nothing was chosen or while the field is shown, so a later edit of the
                // field is picked up.
                if (TextUtils.isEmpty(_name) || name.getVisibility() == View.VISIBLE) {
                    _name = name.getText().toString().trim();
                }
                // Trimming comes first, so a field holding only spaces counts as empty here.
                if (TextUtils.isEmpty(_name)) {
                    MyApplication.getMyApplication().toast("请选择或输入讲义名称", Toast.LENGTH_SHORT);
                    MonitorTime.end("com/juexiao/fakao/activity/handout/HandoutQuestionStep1Activity", "method:onClick");
                    return;
                }
                if (TextUtils.isEmpty(_page)) {
                    MyApplication.getMyApplication().toast("请输入页码", Toast.LENGTH_SHORT);
                    MonitorTime.end("com/juexiao/fakao/activity/handout/HandoutQuestionStep1Activity", "method:onClick");
                    return;
                }
                // The keyboard is hidden before the request so it is not left open over the
                // loading indicator.
                DeviceUtil.hideSoftKeyboard(this, page);
                getPublishedData();
                break;
        }
        MonitorTime.end("com/juexiao/fakao/activity/handout/HandoutQuestionStep1Activity", "method:onClick");
    }

    /**
     * Sends user id, page and name; the callback chooses between the detail screen and the
     * question form.
     */
    public void getPublishedData() {
        LogSaveManager.getInstance().record(4,"/HandoutQuestionStep1Activity", "method:getPublishedData");
        MonitorTime.start();
        addLoading();

        // Cancelling the earlier call makes its onFailure see isCanceled and return, so only the
        // newest request navigates.
        if (getData != null) {
            getData.cancel();
        }
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("pageNum", _page);
        object.put("bookName", _name);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        getData = RestClient.getFaqApi().getHandoutQuestionByNamePage(body);
        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The loading indicator comes off before any branch, including the early returns.
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // A non-zero code is reported through ResponseDeal, and the user is still
                        // sent to the question form.
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            HandoutQuestionActivity.startInstanceActivity(HandoutQuestionStep1Activity.this, _page, _name);
                            return;
                        }
                        // The data is expected to be a JSON array of existing questions; its text
                        // is passed on unchanged.
                        JSONArray array = JSON.parseArray(baseResponse.getData());
                        if (array != null && array.size() > 0) {
                            PublishedHandoutQuestionDetailActivity.startInstanceActivity(HandoutQuestionStep1Activity.this, array.toString(), _page, _name);
                        } else {
                            HandoutQuestionActivity.startInstanceActivity(HandoutQuestionStep1Activity.this, _page, _name);
                        }
                    }
                } else {
                    // A non-2xx HTTP status is only reported; no screen opens.
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                // Calls cancelled by a newer request or by onDestroy stop here without opening any
                // screen.
                if (call.isCanceled()) {
                    return;
                }
                // A network failure still opens the question form, using the name and page already
                // entered.
                HandoutQuestionActivity.startInstanceActivity(HandoutQuestionStep1Activity.this, _page, _name);
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/juexiao/fakao/activity/handout/HandoutQuestionStep1Activity", "method:getPublishedData");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/HandoutQuestionStep1Activity", "method:onDestroy");
        MonitorTime.start();
        // Cancelling here keeps the callback from starting new screens after this activity is
        // gone.
        if (getData != null) {
            getData.cancel();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
        MonitorTime.end("com/juexiao/fakao/activity/handout/HandoutQuestionStep1Activity", "method:onDestroy");
    }
}
