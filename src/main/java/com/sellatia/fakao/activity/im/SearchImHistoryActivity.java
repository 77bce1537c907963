/*
 * Searches the signed-in user's chat history for a keyword and shows the matching friend and group
 * conversations in a list. The keyboard search action checks the input and calls getRecord, which
 * posts the user's identifier and keyword as JSON. The callback refills two lists that the adapter
 * was built with, then passes it the keyword and time range. The pending call is kept in a field
 * so onDestroy can cancel it.
 */
package com.sellatia.fakao.activity.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.adapter.ImHistoryAdapter;
import com.sellatia.fakao.entry.RecordConversation;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchImHistoryActivity extends BaseActivity implements View.OnClickListener {
    View delete;
    View back;
    ListView listView;
    EmptyView emptyView;
    EditText editContent;
    /**
     * Holds only the most recent search call, because each getRecord overwrites it; onDestroy
     * cancels that one.
     */
    Call<BaseResponse> searchRecord;
    /**
     * These two lists are handed to the adapter once in onCreate and then cleared and refilled in
     * place, never reassigned, so notifyDataSetChanged picks up new results.
     */
    List<RecordConversation> conversationFriend;
    List<RecordConversation> conversationGroup;
    ImHistoryAdapter adapter;
    /**
     * Static launcher; the screen needs no extras.
     */
    public static void startInstanceActivity(Context context) {
        Intent intent = new Intent(context, SearchImHistoryActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_im_history);
        delete = findViewById(R.id.delete);
        back = findViewById(R.id.back);
        listView = (ListView) findViewById(R.id.list_view);
        emptyView = (EmptyView) findViewById(R.id.empty);
        editContent = (EditText) findViewById(R.id.edit_content);
        // Returning false lets the default editor-action handling go ahead after the search.
        editContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Empty input and input with emoji each get a toast, and no request is sent.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = editContent.getText().toString();
                    if(TextUtils.isEmpty(content))
                        MyApplication.getMyApplication().toast("请输入关键字",Toast.LENGTH_SHORT);
                    else if(DeviceUtil.containsEmoji(content))
                        MyApplication.getMyApplication().toast("关键字不能包含表情字符",Toast.LENGTH_SHORT);
                    else {
                        // The no-result text is set before searching, using the text as typed.
                        emptyView.setEmpty(R.drawable.no_search_result,"没有关于\"" + editContent.getText().toString() + "\"的搜索结果");
                        getRecord(content);
                        DeviceUtil.hideSoftKeyboard(SearchImHistoryActivity.this, v);
                    }
                }
                return false;
            }
        });
        delete.setOnClickListener(this);
        back.setOnClickListener(this);
        conversationFriend = new ArrayList<>();
        conversationGroup = new ArrayList<>();
        adapter = new ImHistoryAdapter(this,conversationFriend,conversationGroup);
        listView.setAdapter(adapter);
    }

    /**
     * Shows the shared dialog and a loading state until the callback replaces it with the
     * no-result message, on success and on failure alike.
     */
    public void getRecord(final String content) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Attaching the empty view here makes it appear whenever the adapter has no rows.
        listView.setEmptyView(emptyView);
        emptyView.setLoading();
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("identifier", MyApplication.getMyApplication().getUserInfo().getIdentifier());
        jsonObject.put("content",content);
        // The body is JSON like {"identifier": ..., "content": keyword}.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        searchRecord = RestClient.getImApiInterface().searchRecord(requestBody);
        searchRecord.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The empty view leaves its loading state as soon as any HTTP response arrives,
                // even one with an error code.
                emptyView.setEmpty(R.drawable.no_search_result,"没有关于\"" + content + "\"的搜索结果");
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse jsonObject1 = response.body();
                    if (jsonObject1 != null) {
                        // A code of 0 means success; any other code goes to ResponseDeal, and the
                        // old results stay on screen.
                        if (jsonObject1.getCode() != 0) {
                            ResponseDeal.dealResponse(jsonObject1);
                        } else {
                            JSONObject object = JSON.parseObject(jsonObject1.getData());
                            conversationFriend.clear();
                            conversationGroup.clear();
                            // A missing "friends" or "groups" array leaves that list empty, since
                            // both were cleared just above.
                            JSONArray arrayFriend = object.getJSONArray("friends");
                            JSONArray arrayGroup = object.getJSONArray("groups");
                            if(arrayFriend != null)
                                conversationFriend.addAll(JSON.parseArray(arrayFriend.toString(),RecordConversation.class));
                            if(arrayGroup != null)
                                conversationGroup.addAll(JSON.parseArray(arrayGroup.toString(),RecordConversation.class));
                            // Reads the keyword back from the request JSON captured above, so it
                            // equals content.
                            adapter.setKeyWord(jsonObject.getString("content"));
                            // The adapter gets the beginTime and endTime that the server sent with
                            // the results.
                            adapter.setTime(object.getLong("beginTime"),object.getLong("endTime"));
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // Non-2xx statuses are reported with this method's name as a tag.
                    ResponseDeal.dealHttpResponse("getRecord",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A call cancelled by onDestroy lands here too; it is skipped so nothing touches a
                // destroyed screen.
                if (!call.isCanceled()) {
                    remindDialog.dismiss();
                    emptyView.setEmpty(R.drawable.no_search_result,"没有关于\"" + content + "\"的搜索结果");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });

    }
    @Override
    protected void onDestroy() {
        // Stops the pending search so its callback does no UI work after the screen closes.
        if (searchRecord != null) {
            searchRecord.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.delete:
                // Clears only the text; the last results stay in the list.
                editContent.setText("");
                break;
        }
    }
}
