/*
 * Shows a popup menu of up to five text entries for one chat message, with entries chosen by the
 * message type. One constructor serves a saved record (it parses the record's JSON and leaves msg
 * null and pos 0). The other serves a live message and also works out whether the current user may
 * get the ch entry. In both, the sc entry starts a collection request, the fz entry copies text to
 * the clipboard, and any other entry dismisses the popup and passes its label, pos and msg to the
 * OnChatItemClick listener. The collection request is kept in a field so that dismissing the popup
 * cancels it.
 */
package com.sellatia.fakao.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.CustomMessage;
import com.sellatia.fakao.entry.GroupMember;
import com.sellatia.fakao.entry.RecordMessage;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.RemindDialog;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupMemberInfo;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatItemPop extends PopupWindow {

    Context context;
    OnChatItemClick onMenuClick;
    /**
     * Null when the record constructor is used; addCollection checks it to decide whether to send
     * msg or the parsed record content.
     */
    CustomMessage msg;
    /**
     * Handed back unchanged to the listener; stays 0 for the record constructor.
     */
    int pos;
    private View contentView;
    private TextView[] items;
    private View[] lines;
    private String[] title;
    /**
     * The labels are also the tags that the click handlers compare against and that the listener
     * receives, so changing a label's text changes what the listener sees.
     */
    public static final String ch = "撤回";
    public static final String fz = "复制";
    public static final String hf = "回复";
    public static final String sc = "收藏";
    public static final String tt = "使用听筒模式";
    public static final String ysq = "使用扬声器模式";
    public static final String zf = "转发";
    /**
     * The in-flight request, kept so that dismiss can cancel it; each new collection tap replaces
     * it.
     */
    Call<BaseResponse> addCollection;
    String origin;
    RecordMessage recordMessage;
    CustomMessage.NormalMessage normalMessage;
    RemindDialog remindDialog;
    boolean copyOnly;

    /**
     * 2 * 60 * 1000 = 120,000 ms, the window in which a sender's own message still counts as
     * validTime.
     */
    public static long recallTime = 2 * 60 * 1000;
    /**
     * 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which stays below the int maximum of
     * 2,147,483,647, so the int product does not overflow before widening to long.
     */
    public static long maxRecallTime = 7 * 24 * 60 * 60 * 1000;
    /**
     * Receives only the entries that are neither sc nor fz, along with the popup's pos and msg.
     */
    public interface OnChatItemClick {
        void onChatItemClick(String tag, int pos, CustomMessage msg);
    }

    public ChatItemPop(final Context context, String origin, RecordMessage recordMessage, OnChatItemClick onChatItemClick) {
        super(context);
        this.context = context;
        this.origin = origin;
        this.onMenuClick = onChatItemClick;
        this.recordMessage = recordMessage;
        // The parsed type selects the menu below; a type other than 1 to 4 leaves title null, so
        // no entry is filled and no size is set.
        normalMessage = JSON.parseObject(recordMessage.getMsg(), CustomMessage.NormalMessage.class);
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_chat_item, null);
        remindDialog = new RemindDialog(context);
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        // Focusable and outside-touchable together let a tap outside the popup dismiss it; the
        // transparent drawable leaves the layout's own background visible.
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
        update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        items = new TextView[5];
        items[0] = contentView.findViewById(R.id.item1);
        items[1] = contentView.findViewById(R.id.item2);
        items[2] = contentView.findViewById(R.id.item3);
        items[3] = contentView.findViewById(R.id.item4);
        items[4] = contentView.findViewById(R.id.item5);
        lines = new View[4];
        lines[0] = contentView.findViewById(R.id.line1);
        lines[1] = contentView.findViewById(R.id.line2);
        lines[2] = contentView.findViewById(R.id.line3);
        lines[3] = contentView.findViewById(R.id.line4);

        switch (normalMessage.getType()) {
            case 1:
                title = new String[]{fz, sc};
                break;
            case 2:
                title = new String[]{sc};
                break;
            case 3:
                // tt and ysq are alternatives, and only the one opposite to the stored
                // isTingTongMode setting is offered.
                title = SharedPreferencesUtil.isTingTongMode(context) ? new String[]{ysq} : new String[]{tt};
                break;
            case 4:
                title = new String[]{fz, sc};
                break;
            default:
                break;
        }
        if (title != null) {
            for (int i = 0; i < 5; i++) {
                if (title.length > i) {
                    items[i].setText(title[i]);
                    items[i].setVisibility(View.VISIBLE);
                    if (i > 0) {
                        lines[i - 1].setVisibility(View.VISIBLE);
                    }
                    items[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The label text is the tag, which is why it is compared against the
                            // constants.
                            String tag = ((TextView) v).getText().toString();
                            if (sc.equals(tag)) {
                                addCollection();
                            } else if (fz.equals(tag)) {
                                //从剪贴板管理器中得到剪贴板管理器
                                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                //创建普通字符型ClipData
                                ClipData mClipData = ClipData.newPlainText("chat text", normalMessage.getContent());
                                //将ClipData内容放到系统剪贴板里。
                                if (clipboardManager != null) {
                                    clipboardManager.setPrimaryClip(mClipData);
                                    MyApplication.getMyApplication().toast("复制成功", Toast.LENGTH_SHORT);
                                }
                                dismiss();
                            } else {
                                dismiss();
                                // In this constructor the listener gets pos 0 and a null msg.
                                onMenuClick.onChatItemClick(((TextView) v).getText().toString(), pos, msg);
                            }
                        }
                    });
                }
            }
            // measure(0, 0) passes an UNSPECIFIED spec, so the popup is sized to the wrapped
            // content of the visible entries.
            contentView.measure(0, 0);
            setWidth(contentView.getMeasuredWidth());
            setHeight(contentView.getMeasuredHeight());
        }
    }

    /**
     * Used for live messages; copyOnly limits text messages (type 1) to the fz entry alone.
     */
    public ChatItemPop(Context context, int pos, String origin, CustomMessage msg, GroupMember me, OnChatItemClick onMenuClick, boolean copyOnly) {
        super(context);
        this.context = context;
        this.onMenuClick = onMenuClick;
        this.pos = pos;
        this.msg = msg;
        this.origin = origin;
        this.copyOnly = copyOnly;
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_chat_item, null);
        remindDialog = new RemindDialog(context);
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
        update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        items = new TextView[5];
        items[0] = contentView.findViewById(R.id.item1);
        items[1] = contentView.findViewById(R.id.item2);
        items[2] = contentView.findViewById(R.id.item3);
        items[3] = contentView.findViewById(R.id.item4);
        items[4] = contentView.findViewById(R.id.item5);
        lines = new View[4];
        lines[0] = contentView.findViewById(R.id.line1);
        lines[1] = contentView.findViewById(R.id.line2);
        lines[2] = contentView.findViewById(R.id.line3);
        lines[3] = contentView.findViewById(R.id.line4);
        // Raised to grant ch on staff grounds, and only within maxRecallTime. In a group it is
        // granted if my role is 400, if my role is 300 and the sender's role is 200, or if the
        // message is my own and my role is 300 or 400. In a C2C chat it is granted when the app
        // user is a manager and sent the message.
        boolean isManager = false;
        if (msg.getMessage() != null && msg.getMessage().getConversation() != null) {
            TIMGroupMemberInfo sender = msg.getMessage().getSenderGroupMemberProfile();
            // timestamp() is in seconds, so it is scaled to ms. Example: a message sent 3 minutes
            // ago gives 180,000, which is under maxRecallTime but over recallTime.
            if (me != null && System.currentTimeMillis() - msg.getMessage().timestamp() * 1000 < maxRecallTime) {
                isManager =  me.getMemberInfo().getRole() == 400;
                isManager = isManager || (sender != null && ((me.getMemberInfo().getRole() == 300 && sender.getRole() == 200)));
                //老师撤回自己的信息
                isManager = isManager || (msg.getMessage().isSelf() && (me.getMemberInfo().getRole() == 300 || me.getMemberInfo().getRole() == 400));
            }
            if (msg.getMessage().getConversation().getType() == TIMConversationType.C2C){
                if (MyApplication.getMyApplication().getUserInfo().isManager()
                    && ((System.currentTimeMillis() - msg.getMessage().timestamp() * 1000) < maxRecallTime)) {
                    if (msg.isSelf()){
                        isManager = true;
                    }
                }
            }
        }
        // A sender's own message qualifies only within recallTime; past that, only isManager
        // grants ch.
        boolean validTime = (msg.getMessage() != null && ((System.currentTimeMillis() - msg.getMessage().timestamp() * 1000) < recallTime
                && msg.isSelf())) || isManager;
        // Types 5 and 6 use isManager alone, not validTime; any type without a case leaves title
        // null and the popup empty.
        switch (msg.getNormalMessage().getType()) {
            case 1:
                if (copyOnly){
                    title = new String[]{fz};
                } else {
                    if (validTime) {
                        title = new String[]{fz, zf, hf, ch, sc};
                    } else {
                        title = new String[]{fz, zf, hf, sc};
                    }
                }
                break;
            case 2:
                if (validTime){
                    title = new String[]{zf, ch, sc};
                }else {
                    title = new String[]{zf, sc};
                }
                break;
            case 3:
                String tongTing = SharedPreferencesUtil.isTingTongMode(context) ? ysq : tt;
                if (validTime){
                    title = new String[]{tongTing, ch};
                }else {
                    title = new String[]{tongTing};
                }
                break;
            case 4:
                if (validTime) {
                    title = new String[]{fz, zf, hf, ch, sc};
                } else {
                    title = new String[]{fz, zf, hf, sc};
                }
                break;
            case 5:
            case 6:
                if (isManager){
                    title = new String[]{fz, hf, ch};
                }else {
                    title = new String[]{fz, hf};
                }
                break;
            case 10:
                if (validTime){
                    title = new String[]{zf, ch};
                }else {
                    title = new String[]{zf};
                }
                break;
        }
        if (title != null) {
            for (int i = 0; i < 5; i++) {
                if (title.length > i) {
                    items[i].setText(title[i]);
                    items[i].setVisibility(View.VISIBLE);
                    if (i > 0) {
                        lines[i - 1].setVisibility(View.VISIBLE);
                    }
                    items[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String tag = ((TextView) v).getText().toString();
                            if (sc.equals(tag)) {
                                addCollection();
                            } else if (fz.equals(tag)) {
                                // Types 5 and 6 get a fixed prefix before the content, and type 5
                                // also includes getNumber(), so the clipboard text identifies the
                                // kind of message.
                                CustomMessage.NormalMessage message = msg.getNormalMessage();
                                String copyString = message.getContent();
                                if (message.getType() == 5){
                                    copyString = "打卡"  + message.getNumber() + "，" + copyString;
                                }else if (message.getType() == 6){
                                    copyString = "作业，" + copyString;
                                }
                                //从剪贴板管理器中得到剪贴板管理器
                                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                //创建普通字符型ClipData
                                ClipData mClipData = ClipData.newPlainText("chat text", copyString);
                                //将ClipData内容放到系统剪贴板里。
                                if (clipboardManager != null) {
                                    clipboardManager.setPrimaryClip(mClipData);
                                    MyApplication.getMyApplication().toast("复制成功", Toast.LENGTH_SHORT);
                                }
                                dismiss();
                            } else {
                                dismiss();
                                onMenuClick.onChatItemClick(((TextView) v).getText().toString(), pos, msg);
                            }
                        }
                    });
                }
            }
            contentView.measure(0, 0);
            setWidth(contentView.getMeasuredWidth());
            setHeight(contentView.getMeasuredHeight());
        }
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    /**
     * Cancels a pending collection request so its callback stops working on a closed popup;
     * onFailure skips canceled calls.
     */
    @Override
    public void dismiss() {
        if (addCollection != null)
            addCollection.cancel();
        super.dismiss();
    }

    /**
     * Builds the JSON body. A live message sends its NormalMessage with type 1 for a group
     * conversation and 2 otherwise. A record sends the parsed content with the record's getMc() as
     * type. The current user id and origin are always included.
     */
    private void addCollection() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("origin", origin);
        if (msg != null) {
            jsonObject.put("content", JSON.toJSONString(msg.getNormalMessage()));
            // A missing message or conversation is treated as non-group, as in the constructor's
            // checks.
            if (msg.getMessage() != null && msg.getMessage().getConversation() != null
                    && msg.getMessage().getConversation().getType() == TIMConversationType.Group) {
                jsonObject.put("type", 1);
            } else {
                jsonObject.put("type", 2);
            }
        } else {
            jsonObject.put("content", JSON.toJSONString(normalMessage));
            jsonObject.put("type", recordMessage.getMc());
        }
        // The isShowing check avoids a second show when the entry is tapped again while a request
        // is running.
        if (!remindDialog.isShowing())
            remindDialog.show();
        RequestBody body = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        addCollection = RestClient.getImApiInterface().addCollection(body);
        addCollection.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The progress dialog is closed on every HTTP response, but the popup itself
                // closes only when the code is 0.
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    // A null body does nothing further, leaving the popup open.
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            MyApplication.getMyApplication().toast("收藏成功", Toast.LENGTH_SHORT);
                            dismiss();
                        }
                    }
                } else {
                    // Any non-2xx status goes to the shared HTTP handler together with a fixed
                    // label string.
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Calls canceled by dismiss report failure here too; they are ignored so that no
                // network-failure toast appears.
                if (!call.isCanceled()) {
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }
}
