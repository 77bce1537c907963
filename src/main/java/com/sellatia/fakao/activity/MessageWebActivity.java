/*
 * Shows one station message by loading its content URL into a WebView and tells the server the
 * message has been read. It starts either with the full message as JSON (from the list, for a
 * result) or with only an id, in which case a placeholder message carries that id as letterId and
 * getMsg fetches the message before loading it. updateStatus runs from onCreate on both paths; on
 * success it broadcasts the unread-count refresh and sets RESULT_OK so the list can mark its row
 * read. onDestroy cancels both requests.
 */
package com.sellatia.fakao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.StationMessage;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageWebActivity extends BaseActivity {
    StationMessage stationMessage;
    TitleView titleView;
    WebView webView;

    /**
     * From the "id" extra; 0 when the activity was started with JSON instead.
     */
    int id;

    Call<BaseResponse> updateIsRead;
    Call<BaseResponse> getMsgById;

    /**
     * Request code that MessageActivity.onActivityResult checks before marking a row read.
     */
    public static int codeReadMsg = 1001;

    /**
     * Starts without a result, so the caller is not told when the message is marked read; in a new
     * task, because the caller is the push receiver's context.
     */
    public static void startWebActivity(Context context, int id){
        Intent intent = new Intent();
        intent.setClass(context,MessageWebActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static void startWebActivity(Activity context, String jsonString){
        Intent intent = new Intent();
        intent.setClass(context,MessageWebActivity.class);
        intent.putExtra("data", jsonString);

        // Started for a result so the caller learns through RESULT_OK that the message was marked
        // read.
        context.startActivityForResult(intent, codeReadMsg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_web);
        id = getIntent().getIntExtra("id", 0);
        String jsonStr = getIntent().getStringExtra("data");
        if(!TextUtils.isEmpty(jsonStr)){
            stationMessage = JSON.parseObject(jsonStr, StationMessage.class);
        }
        // Reached when no JSON came in or it parsed to null; the placeholder's only set field is
        // letterId, taken from the id extra.
        if(stationMessage == null){
            stationMessage = new StationMessage();
            stationMessage.setLetterId(id);
        }

        titleView = (TitleView)findViewById(R.id.title_view);
        webView = (WebView)findViewById(R.id.web_view);
        titleView.setTitle("消息");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // content is loaded as a URL; when it is empty, as on the id-only path, the message is
        // fetched first.
        if(!TextUtils.isEmpty(stationMessage.getContent())){
            webView.loadUrl(stationMessage.getContent());
        }else{
            getMsg();
        }

        // Reads letterId synchronously, before any getMsg response can replace stationMessage, so
        // both requests use the same letter.
        updateStatus();
    }

    @Override
    protected void onDestroy() {
        if(updateIsRead!=null){
            updateIsRead.cancel();
        }
        if(getMsgById!=null){
            getMsgById.cancel();
        }

        super.onDestroy();
    }

    /**
     * Posts {"ruserId", "letterId"} to mark the message read; a zero result code broadcasts
     * ACTION_REFRESH_MSG_COUNT and sets RESULT_OK.
     */
    public void updateStatus(){
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();

        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getId());
        jsonObject.put("letterId", stationMessage.getLetterId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        updateIsRead = RestClient.getStudyApiInterface().updateStationMsg(body);
        updateIsRead.enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {

                        if(result.getCode()!=0) {
                            ResponseDeal.dealResponse(result);

                        }else{
                            Intent intent = new Intent("com.sellatia.fakao.action.ACTION_REFRESH_MSG_COUNT");
                            LocalBroadcastManager.getInstance(MessageWebActivity.this).sendBroadcast(intent);
                            // The result reaches MessageActivity only if this runs before the
                            // activity finishes.
                            setResult(RESULT_OK);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(!call.isCanceled()) {
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }

        });

    }


    /**
     * Fetches the message by letterId for the id-only start, cancelling any earlier fetch, and
     * loads its content URL on success.
     */
    public void getMsg(){
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }
        if(getMsgById!=null){
            getMsgById.cancel();
        }
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();

        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getId());
        jsonObject.put("letterId", stationMessage.getLetterId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getMsgById = RestClient.getStudyApiInterface().getMsgById(body);
        getMsgById.enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {

                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            if (!TextUtils.isEmpty(result.getData())) {
                                // Replaces the placeholder with the server's message, so later
                                // reads of stationMessage see the full data.
                                stationMessage = JSON.parseObject(result.getData(), StationMessage.class);
                                webView.loadUrl(stationMessage.getContent());
                            }
                        }

                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancellation from onDestroy is ignored, so no toast appears after the screen
                // closes.
                if (!call.isCanceled()) {
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }

        });
    }
}
