/*
 * Shows a report screen for one forum post or one reply, and sends the report. A caller starts it
 * through one of the two startInstantActivity overloads, which put the target and a type (1 or 2)
 * in the intent. onCreate reads them, draws the target's avatar, name, label, time and content,
 * builds the list adapter and calls getLabel to load the report categories into labelBeanList. A
 * tap on a row stores checkPosition. The submit click in onTipOffClick needs a chosen row before
 * send posts the report. A HintDialog then shows the returned counts, and its OK button closes the
 * screen.
 */
package com.sellatia.fakao.activity.forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.dialog.HintDialog;
import com.sellatia.fakao.entry.LabelBean;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.entry.Reply;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.CustomListView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TipOffActivity extends BaseActivity {
    ImageView userLog;
    TextView name;
    TextView date;
    TextView content;
    TextView title;
    CustomListView listView;
    TitleView titleView;
    MainPost mainPost;
    /**
     * Holds 1 for a post or 2 for a reply, taken from the intent with 1 as the default; it decides
     * whether mainPost or reply is shown and reported.
     */
    int type;
    final int typeArticle = 1;
    final int typeReply = 2;

    TextView userLabel;
    EditText editContent;
    TextView submit;

    Adapter adapter;
    List<LabelBean> labelBeanList;
    Drawable drawable;
    /**
     * Index into labelBeanList of the chosen category, or -1 while none is chosen; onTipOffClick
     * refuses to send while it is negative, and the adapter draws the check mark on the row whose
     * position equals it.
     */
    int checkPosition = -1;
    Call<BaseResponse> getLabel;

    Reply reply;

    /**
     * Asks for the categories with isDelete 1 and labelType 2 in a JSON body. A reply with code 0
     * fills the list, any other code goes to ResponseDeal, and an HTTP error goes to
     * dealHttpResponse; the loading view added here is removed in both callbacks.
     */
    private void getLabel() {
        LogSaveManager.getInstance().record(
                4,
                "/TipOffActivity",
                "method:getLabel");
        MonitorTime.start();
        addLoading();
        JSONObject obj = new JSONObject();
        obj.put("isDelete", 1);
        obj.put("labelType", 2);
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                obj.toJSONString());

        getLabel = RestClient.getBBSApi().getLabel(body);
        // Retrofit on Android runs these callbacks on the main thread by default, so the adapter
        // and toasts can be used directly inside them.
        getLabel.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // The list is replaced rather than filled in place; the adapter reads
                            // the field on every call, so notifying is enough. Missing data keeps
                            // the empty list, which getCount still reads.
                            List<LabelBean> labels = JSON.parseArray(baseResponse.getData(), LabelBean.class);
                            if (labels != null) labelBeanList = labels;
                            if (labelBeanList != null && labelBeanList.size() > 0) {
                                adapter.notifyDataSetChanged();
                            } else MyApplication.getMyApplication().toast("获取举报类型异常", Toast.LENGTH_SHORT);
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                // A cancelled call ends quietly with no network toast; the loading view has
                // already been removed just above.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();

            }
        });
        // Because enqueue returns at once, this end mark covers only building and queuing the
        // request, not waiting for the reply.
        MonitorTime.end("com/sellatia/fakao/activity/forum/TipOffActivity",
                "method:getLabel");
    }

    /**
     * Kept so that a second submit can cancel a request that is still running.
     */
    Call<BaseResponse> sendTipOff;

    /**
     * Posts the report: the type, the chosen category's label name (not its index), the current
     * user's forum id, optional text and the target's author and id. It relies on checkPosition
     * being a valid index, and onTipOffClick checks only that it is not negative.
     */
    private void send() {
        LogSaveManager.getInstance().record(
                4,
                "/TipOffActivity",
                "method:send");
        MonitorTime.start();
        addLoading();
        // Cancelling the earlier call sends it to onFailure, which returns without a toast, so
        // only the latest submit reaches the dialog.
        if (sendTipOff != null) sendTipOff.cancel();
        JSONObject obj = new JSONObject();
        obj.put("type", type);
        obj.put("tipType", labelBeanList.get(checkPosition).getLabelName());
        obj.put("ruserId", UserRouterService.getUserInfoForumId());
        // The text is trimmed and sent only if something is left; input of only spaces sends no
        // content key.
        if (!TextUtils.isEmpty(editContent.getText().toString().trim())) {
            obj.put("content", editContent.getText().toString().trim());
        }
        // Type 1 reports the post's author and id, and any other type uses reply; each matching
        // startInstantActivity overload puts that object in the intent.
        if (type == 1) {
            obj.put("objectUser", mainPost.getRuserId());
            obj.put("objectId", mainPost.getId());
        } else {
            obj.put("objectUser", reply.getRuserId());
            obj.put("objectId", reply.getId());
        }

        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                obj.toJSONString());

        sendTipOff = RestClient.getBBSApi().sendTipOff(body);
        sendTipOff.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            JSONObject data = JSON.parseObject(baseResponse.getData());
                            if (data != null) {
                                // fastjson's getIntValue gives 0 for a missing key, so a data
                                // object without these fields still opens the dialog with zeros.
                                // The dialog's OK callback calls finish, so the screen closes only
                                // after the user confirms.
                                final int times = data.getIntValue("times");
                                final int leftTimes = data.getIntValue("leftTimes");
                                new HintDialog(TipOffActivity.this,
                                        times, leftTimes, HintDialog.typeTipOff,
                                        new HintDialog.OnOkClickListener() {
                                            @Override
                                            public void onCLick() {
                                                finish();
                                            }
                                        }).show();
                            } else MyApplication.getMyApplication().toast("请求失败", Toast.LENGTH_SHORT);
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/forum/TipOffActivity",
                "method:send");
    }

    /**
     * Opens the screen for a post: the post goes in as the serializable extra mainPost with type
     * 1, and reply stays unset.
     */
    public static void startInstantActivity(Context context, MainPost mainPost) {
        LogSaveManager.getInstance().record(
                4,
                "/TipOffActivity",
                "method:startInstantActivity");
        MonitorTime.start();
        Intent i = new Intent(context, TipOffActivity.class);
        i.putExtra("mainPost", mainPost);
        i.putExtra("type", 1);
        context.startActivity(i);
        MonitorTime.end("com/sellatia/fakao/activity/forum/TipOffActivity",
                "method:startInstantActivity");
    }

    /**
     * Opens the screen for a reply: the reply goes in under the key reply with type 2, and
     * mainPost stays unset.
     */
    public static void startInstantActivity(Context context, Reply reply) {
        LogSaveManager.getInstance().record(
                4,
                "/TipOffActivity",
                "method:startInstantActivity");
        MonitorTime.start();
        Intent i = new Intent(context, TipOffActivity.class);
        i.putExtra("reply", reply);
        i.putExtra("type", 2);
        context.startActivity(i);
        MonitorTime.end("com/sellatia/fakao/activity/forum/TipOffActivity",
                "method:startInstantActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(
                4,
                "/TipOffActivity",
                "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tip_off);
        // Both extras are read, but the one that was not passed is null, so the code below uses
        // only the object that matches type.
        mainPost = (MainPost) getIntent().getSerializableExtra("mainPost");
        reply = (Reply) getIntent().getSerializableExtra("reply");
        type = getIntent().getIntExtra("type", 1);
        titleView = findViewById(R.id.title_view);
        userLog = findViewById(R.id.user_logo);
        name = findViewById(R.id.name);
        userLabel = findViewById(R.id.user_label);
        date = findViewById(R.id.date);
        submit = findViewById(R.id.submit);
        editContent = findViewById(R.id.edit_content);
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        listView = findViewById(R.id.list_view);
        labelBeanList = new ArrayList<>();
        titleView.setTitle("举报");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // setCompoundDrawables draws nothing unless bounds are set, so they are set once here to
        // the drawable's minimum size; every checked row reuses this one drawable.
        drawable = getResources().getDrawable(R.drawable.item_check);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // A reply shows its avatar, name, label, a time formatted by getMDorHHmm and its text
        // limited to two lines.
        if (type == typeReply) {
            Glide.with(TipOffActivity.this)
                    .load(reply.getAvatar())
                    .apply(GlideOption.getAvatarOpt())
                    .into(userLog);
            name.setText(reply.getRuserName());
            userLabel.setText(reply.getLabelName());
            date.setText(DateUtil.getMDorHHmm(new Date(reply.getCreateTime())));
            content.setText(reply.getShowContent());
            content.setMaxLines(2);
        } else {
            Glide.with(TipOffActivity.this)
                    .load(mainPost.getAvatar())
                    .apply(GlideOption.getAvatarOpt())
                    .into(userLog);
            name.setText(mainPost.getRuserName());
            userLabel.setText(mainPost.getLabelName());
            date.setText(DateUtil.getMDorHHmm(new Date(mainPost.getCreateTime())));
            // plantId picks the layout: 1 shows two lines of content, 4 shows one bold line, and
            // any other value also shows the title with one line of content. The post with id 7747
            // hides the content line instead of filling it.
            switch (mainPost.getPlantId()) {
                case 1:
                    content.setText(mainPost.getSubContentWithImg());
                    content.setMaxLines(2);
                    break;
                case 4:
                    content.setText(mainPost.getSubContentWithImg());
                    content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    content.setMaxLines(1);
                    break;
                default:
                    title.setVisibility(View.VISIBLE);
                    title.setText(mainPost.getTitle());
                    if (mainPost.getId() != 7747) {
                        content.setText(mainPost.getSubContentWithImg());
                    } else {
                        content.setVisibility(View.GONE);
                    }
                    content.setMaxLines(1);
                    break;
            }
        }

        // The adapter starts on the empty list, so getCount returns 0 until getLabel's reply
        // arrives; it has to exist before getLabel runs, because that reply notifies it.
        adapter = new Adapter();
        listView.setAdapter(adapter);

        // Every row is redrawn on a tap, so the check mark leaves the row chosen before and moves
        // to the new position.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                checkPosition = position;
                adapter.notifyDataSetChanged();
            }
        });

        // Called last, once the views and the adapter are ready for the reply.
        getLabel();
        MonitorTime.end("com/sellatia/fakao/activity/forum/TipOffActivity",
                "method:onCreate");
    }

    /**
     * Handles only the submit view's id; any other id skips the switch and just closes the timing
     * mark.
     */
    public void onTipOffClick(View view) {
        LogSaveManager.getInstance().record(
                4,
                "/TipOffActivity",
                "method:onTipOffClick");
        MonitorTime.start();
        switch (view.getId()) {
            case R.id.submit:
                if (checkPosition < 0) {
                    MyApplication.getMyApplication().toast("请选择举报类型", Toast.LENGTH_SHORT);
                    // The early return skips the end call at the bottom, so the timing mark is
                    // closed here too.
                    MonitorTime.end("com/sellatia/fakao/activity/forum/TipOffActivity",
                            "method:onTipOffClick");
                    return;
                }
                send();
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/forum/TipOffActivity",
                "method:onTipOffClick");
    }

    /**
     * Reads labelBeanList and checkPosition from the activity on every call, so a new list
     * assigned to the field shows up after notifyDataSetChanged.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return labelBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the LabelBean; the activity reads the bean from
            // labelBeanList by index.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated fresh rather than taken from convertView, so no row keeps an
            // earlier check mark; only the row at checkPosition gets the drawable.
            TextView view = (TextView) LayoutInflater.from(TipOffActivity.this)
                    .inflate(R.layout.item_tip_off, parent, false);
            view.setText(labelBeanList.get(position).getLabelName());
            if (position == checkPosition) {
                view.setCompoundDrawables(null, null, drawable, null);
            }
            return view;
        }
    }
}
