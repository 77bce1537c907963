/*
 * Wraps one chat message, taken either from a Tencent IM TIMMessage or from a stored
 * RecordMessage, and turns it into a NormalMessage payload plus display text. The TIMMessage
 * constructor reads the first element: custom elements carry a NormalMessage as UTF-8 JSON, and
 * text or group-tip elements are rendered through getGroupSystemString. getSummary and
 * getOffLineMsg map the numeric type codes to short labels for conversation lists and push
 * notifications. The static create methods go the other way, serializing a NormalMessage into a
 * single custom element that is ready to send. Id, time and sender fall back from the SDK message
 * to the record, then to zero or an empty string.
 */
package com.sellatia.fakao.entry;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.widget.ShareBean;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMGroupTipsElemMemberInfo;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Either message or recordMessage is set, depending on the constructor used; getters that read
 * both check message first, so a wrapper built from a TIMMessage ignores any record set later. The
 * int constants are the type codes stored in NormalMessage.type and matched by getSummary and
 * getOffLineMsg; the two negative codes mark system text and group tips.
 */
public class CustomMessage {
    private TIMMessage message; //腾讯云消息
    private RecordMessage recordMessage;
    /**
     * Local revoke flag, set by callers through setRevoke; getRevokeSummary treats it like an SDK
     * status of HasRevoked.
     */
    private boolean revoke;  //本地该消息是否被撤回
    private NormalMessage normalMessage;
    /**
     * Boxed so "not known" can stay null for the record and default constructors; isSelf() maps
     * null to false.
     */
    private Boolean isSelf;
    protected final String TAG = "Message";
    public final static int typeSilentAll = 99;//禁言
    public final static  int typeText = 1; //文本消息
    public final static int typeImage =2; //图片消息
    public final static int typeVoice =3; //语音消息
    public final static int typeReply =4;  //引用回复
    public final static int typeDaka =5;  //打卡信息
    public final static int typeHomework =6;  //完成作业
    public final static int typeAnnouncement =7;  // 发布了一条群公告
    public final static int typeDayQuetiong =8;  // 每日一题模块  题目
    public final static int typeDayAnswer =9;  // 每日一题模块  题目答案
    public final static int typeFile =10;  //文件消息
    public final static int typeGroupFile =11;   //上传群文件
    public final static int typeMnagerDaka =12;   //通知成员打卡
    public final static int typeManagerHomework =13;   //通知提交作业
    public final static int typeStartVoice =14;   //发起语音通话
    public final static int typeStopVoice =15;
    public final static int typeShareHomework =17;   //分享资料
    public final static int typeCommentKefu =19;
    public final static int typeShareBbs =20;   //分享bbs
    public final static int typeSytem =-1;
    public final static  int typeGroupTips = -2; //群系统提示


    public CustomMessage() {
    }



    public CustomMessage(RecordMessage recordMessage) {
        this.recordMessage = recordMessage;
    }

    /**
     * The type of element 0 picks the branch. The Text case has no break, so after its loop it
     * falls into GroupTips, and the final normalMessage is typeGroupTips with the text of element
     * 0 as content. Custom data is decoded as UTF-8 and parsed by fastjson into NormalMessage. Any
     * other element type leaves normalMessage null and hits the fallback below.
     */
    public CustomMessage(TIMMessage message) {
        this.message = message;
        isSelf = message.isSelf();
        switch (message.getElement(0).getType()) {
            case Text:
                for (int i = 0 ;i< message.getElementCount(); i++){
                    if (message.getElement(i).getType() == TIMElemType.Text){
                        TIMTextElem text_elem = (TIMTextElem) message.getElement(i);
                        normalMessage = new NormalMessage(typeText);
                        normalMessage.setContent(text_elem.getText());
                        break;
                    }
                }
                //文本消息继续按群提示处理
            case GroupTips:
                normalMessage = new NormalMessage(typeGroupTips);
                normalMessage.setContent(getGroupSystemString().toString());
                break;
            case Custom:
                TIMCustomElem customElem = (TIMCustomElem) message.getElement(0);
                try {
                    String data = new String(customElem.getData(), "UTF-8");
                    normalMessage = JSON.parseObject(data, NormalMessage.class);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
        }
        // Fallback so getSummary and other callers never see a null payload: an unparsed or
        // unknown message becomes typeText with null content.
        if (normalMessage == null){
            //未知消息
            MyLog.d("zch","未知消息"+ message.getElement(0).getType());
            normalMessage = new NormalMessage(typeText);
        }
    }

    /**
     * Uses the SDK unique id when a TIMMessage is present; for a record it reuses the same getSt
     * value that getTimeStamp returns. Returns 0 when neither is set.
     */
    public long getUniqId() {
        return message != null ? message.getMsgUniqueId() :
                recordMessage != null ? recordMessage.getSt() :0;
    }

    /**
     * TIMMessage.timestamp() is in seconds, so it is scaled to milliseconds, e.g. 1700 becomes
     * 1700000. The record value is returned unscaled.
     */
    public long getTimeStamp(){
        return message != null ? message.timestamp() * 1000 :
                recordMessage != null ? recordMessage.getSt() :0;
    }

    /**
     * The record sender id is numeric and is converted with String.valueOf, so both sources yield
     * a string id; the result is "" when neither is set.
     */
    public String getFuid(){
        return message != null ? message.getSender() :
                recordMessage != null ? String.valueOf(recordMessage.getFuId()) :"";
    }

    public RecordMessage getRecordMessage() {
        return recordMessage;
    }


    public void setRecordMessage(RecordMessage recordMessage) {
        this.recordMessage = recordMessage;
    }

    public boolean isRevoke() {
        return revoke;
    }

    public void setRevoke(boolean revoke) {
        this.revoke = revoke;
    }

    public TIMMessage getMessage() {
        return message;
    }

    public NormalMessage getNormalMessage() {
        return normalMessage;
    }

    public void setNormalMessage(NormalMessage normalMessage) {
        this.normalMessage = normalMessage;
    }

    public void setSelf(boolean self) {
        this.isSelf = self;
    }

    //群系统提示文字
    public SpannableString getGroupSystemString(){
        StringBuilder ss = new StringBuilder();
        SpannableString spannableStringBuilder;
        if (message.getElement(0) instanceof TIMTextElem){
            final TIMTextElem elem = (TIMTextElem) message.getElement(0);
            spannableStringBuilder = new SpannableString(elem.getText());
        }else {
            final TIMGroupTipsElem e = (TIMGroupTipsElem) message.getElement(0);
            Iterator<Map.Entry<String, TIMUserProfile>> iter = e.getChangedUserInfo().entrySet().iterator();

            switch (e.getTipsType()) {
                // Joins every changed member name with commas and then drops the final comma, e.g.
                // "A," "B," gives "A,B" and then "A,B加入群". With no changed members the text is
                // just "加入群".
                case Join:
                    while (iter.hasNext()) {
                        Map.Entry<String, TIMUserProfile> item = iter.next();
                        ss.append(getName(item.getValue(), e));
                        ss.append(",");
                    }
                    if (ss.length()>0){
                    CharSequence charSequence = ss.subSequence(0, ss.length() - 1);
                     ss = new StringBuilder(charSequence);
                    }
                    spannableStringBuilder = new SpannableString(ss+"加入群");
                    break;
                case Quit:
                    // Uses the raw operator id, not a name from getName.
                    spannableStringBuilder = new SpannableString(e.getOpUser() + "退出群");
                    break;
                case Kick:
                    //被踢人
                    Map<String, TIMUserProfile> profileUserMap = e.getChangedUserInfo();
                    List<String> users = e.getUserList();
                    TIMUserProfile profile = profileUserMap.get(users.get(0));
                    spannableStringBuilder = new SpannableString(getName(profile, e) + "被踢出群");
                    break;
                case SetAdmin:
                case CancelAdmin:
                    spannableStringBuilder = new SpannableString( "管理员变更");
                    break;
                case ModifyGroupInfo:
                    spannableStringBuilder = new SpannableString("群资料变更");
                    break;
                case ModifyMemberInfo:
                    // Maps the start offset of each highlighted name to its end offset, so the
                    // colour spans can be applied after the whole string is built.
                    SparseIntArray positionArray = new SparseIntArray();
                    while (iter.hasNext()) {
                        Map.Entry<String, TIMUserProfile> item = iter.next();
                        // The current user's own name, shown as "你" by getName, is appended
                        // without a highlight; every other changed member gets a coloured span.
                        if (!item.getKey().equals(MyApplication.getMyApplication().getUserInfo().getIdentifier())){
                            // start and end both equal the current length because the name has not
                            // been appended yet. For example, with ss empty and a 3-character
                            // name, the span covers offsets 0 to 3, and the status text after it
                            // stays uncoloured.
                            int start = ss.length();
                            int end = ss.length();
                            positionArray.put(start, end + getName(item.getValue(), e).length());
                        }
                        ss.append(getName(item.getValue(), e));


                        // Changed member info exists only for members whose group data changed.
                        // Without it, or without a member-info list, the generic "资料变更" suffix is
                        // used.
                        TIMGroupMemberInfo info = e.getChangedGroupMemberInfo().get(item.getValue().getIdentifier());
                        if (info != null) {
                            //修改禁言
                            if (e.getMemberInfoList()!=null && e.getMemberInfoList().size()>0){
                                // When several list entries match the same identifier, the last
                                // one wins. A value of 0 means the mute was lifted.
                                long shutUp = 0;
                                for (TIMGroupTipsElemMemberInfo memberInfo : e.getMemberInfoList()){
                                    if (memberInfo.getIdentifier().equals(item.getValue().getIdentifier())){
                                        shutUp = memberInfo.getShutupTime();
                                    }
                                }
                                // The mute time is in seconds and is converted to whole minutes
                                // for DateUtil.min2String; for example 3600 gives 60. The muter is
                                // shown as "你" when the operator is the current user, otherwise as
                                // "管理员".
                                if (shutUp>0){
                                    ss.append("被").append(e.getOpUser().equals(MyApplication.getMyApplication().getUserInfo().getIdentifier())? "你":"管理员").append("禁言").append(DateUtil.min2String((int) (shutUp/60)));
                                }else {
                                    ss.append("被").append(e.getOpUser().equals(MyApplication.getMyApplication().getUserInfo().getIdentifier())? "你":"管理员").append("解除禁言");
                                }

                            }else {
                                ss.append("资料变更");
                            }
                        }else {
                            ss.append("资料变更");
                        }
                        // The trailing space separates the entries of successive members in the
                        // single tip string.
                        ss.append(" ");

                    }

                    spannableStringBuilder = new SpannableString(ss.toString());

                    // Spans are applied only after the SpannableString exists; keyAt gives each
                    // start offset and get gives its end offset.
                    for (int i=0; i<positionArray.size(); i++){
                        spannableStringBuilder.setSpan(
                                new ForegroundColorSpan(Color.parseColor("#FF1A8FF6")),
                                positionArray.keyAt(i),
                                positionArray.get(positionArray.keyAt(i)),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    break;
                default:
                    spannableStringBuilder = new SpannableString("");
                    break;
            }


        }



        return spannableStringBuilder;
    }

    /**
     * Resolves a display name in order: "" for a null profile, "你" for the logged-in user, then a
     * non-empty group name card from this tip's changed member info, and finally the profile
     * nickname.
     */
    private String getName(TIMUserProfile elem, TIMGroupTipsElem e) {
        if (elem == null) {
            return "";
        }
        if (elem.getIdentifier().equals(MyApplication.getMyApplication().getUserInfo().getIdentifier())) {
            return "你";
        }
        TIMGroupMemberInfo info = e.getChangedGroupMemberInfo().get(elem.getIdentifier());
        if (info != null && !info.getNameCard().equals("")) {
            //优先显示备注名
            return info.getNameCard() ;
        }
        return elem.getNickName();
    }

    /**
     * Wrappers built from a record or with the default constructor have isSelf null, so they
     * report false unless setSelf was called.
     */
    public boolean isSelf() {
        return isSelf != null ? isSelf : false;
    }

    /**
     * 带名称前缀的摘要，撤回的消息不加冒号
     * @param mTargetName
     * @return
     */
    public String getSummary(String mTargetName) {
        // An empty prefix returns the plain summary. A revoked message, whether by SDK status or
        // by the local flag, joins prefix and text directly, e.g. "Tom撤回了一条消息". Any other message
        // gets a colon, e.g. "Tom:[图片]".
        return TextUtils.isEmpty(mTargetName)? getSummary()  :
                (message !=null && message.status() == TIMMessageStatus.HasRevoked) || isRevoke()?
                        mTargetName+getSummary(): mTargetName+":"+getSummary();
    }

    /**
     * A revoke label takes precedence over the payload. Otherwise the type code picks a label, and
     * any code not listed keeps the default "自定义消息". typeSytem keeps that default when its content
     * is empty.
     */
    public String getSummary() {
        String summary = getRevokeSummary();
        if (summary != null) {
            return summary;
        }

        String text = "自定义消息";
        switch (normalMessage.type) {
            case typeText:
                text = normalMessage.content;
                break;
            case typeImage:
                text = "[图片]";
                break;
            case typeVoice:
                text = "[语音]";
                break;
            case typeReply:
                text = normalMessage.content;
                break;
            case typeDaka:
                text = "[打卡]";
                break;
            case typeHomework:
                text = "[完成作业]";
                break;
            case typeAnnouncement:
                text ="[发布群公告]";
                break;
            case typeDayAnswer:
                text ="[每日一题·答案]";
                break;
            case typeDayQuetiong:
                text ="[每日一题·题目]";
                break;
            case typeFile:
                text ="[文件]";
                break;
            case typeGroupTips:
                // Re-renders from the SDK message rather than using the stored content, so message
                // must be present for this type.
                text = getGroupSystemString().toString();
                break;
            case typeGroupFile:
                text ="[上传群文件]";
                break;
            case typeMnagerDaka:
                text ="[发起打卡]";
                break;
            case typeManagerHomework:
                text ="[发布作业]";
                break;
            case typeSilentAll:
                // content holds the name of whoever applied the all-member mute; the suffix
                // completes the sentence.
                text =normalMessage.content+ "了全员禁言";
                break;
            case typeStartVoice:
                // The wording depends on the conversation the SDK message belongs to, so a
                // TIMMessage is required for the voice call types.
                text =message.getConversation().getType() == TIMConversationType.Group? "管理员发起了语音":"发起了语音";
                break;
            case typeStopVoice:
                text =message.getConversation().getType() == TIMConversationType.Group? "管理员结束了语音":"结束了语音";
                break;
            case typeSytem:
                if (!TextUtils.isEmpty(normalMessage.content)){
                    text =normalMessage.content;
                }
                break;
            case typeShareHomework:
                // Shared material is summarized by its title, not its content.
                text =normalMessage.title;
                break;
            case typeCommentKefu:
                text =normalMessage.content;
                break;
            case typeShareBbs:
                text ="「"+normalMessage.content+"」";
                break;

        }
        return text;
    }

    /**
     * 群自定义消息还需要获取当前群内的名字（群昵称）
     * @return
     */
    public String getGroupSenderName(){
        // Falls back to "" when there is no SDK message or the SDK gives no sender nickname.
        if (message != null) {
            String nickname = message.getSenderNickname();
            if (nickname != null) {
                return nickname;
            }
        }
        return "";
    }




    /**
     * Returns null, not an empty string, when the message is not revoked; getSummary relies on
     * that null to go on to the type switch.
     */
    public String getRevokeSummary() {
        String revokeSummary = null;
        if ((message != null && message.status() == TIMMessageStatus.HasRevoked) || isRevoke()) {
            revokeSummary = "撤回了一条消息";
        }
        return revokeSummary;
    }


    /**
     * Every create method follows the same pattern: fill a NormalMessage, serialize it with
     * fastjson, and attach the bytes as the only custom element. The constructor decodes those
     * bytes as UTF-8. Mentions are stored only when the list is non-empty, so an empty list leaves
     * atUsers null in the JSON.
     */
    public static TIMMessage createTextMessage(String text, List<String> atId) {
        NormalMessage message = new NormalMessage(typeText);
        message.setContent(text);
        if (atId != null && atId.size()>0){
            message.setAtUsers(atId);
        }
        TIMMessage msg = new TIMMessage();
        TIMCustomElem customElem = new TIMCustomElem();
        customElem.setData(JSON.toJSONString(message).getBytes());
        // A non-zero return from addElement means the element was rejected; the method then
        // returns null, and callers must check for that before sending.
        if (msg.addElement(customElem) != 0) {
            return null;
        }
        return msg;
    }

    /**
     * The quoted message is carried as its sender name, content and time string; getResponseTime
     * later turns that string into milliseconds.
     */
    public static TIMMessage createReplyTextMessage(String text, String name,String content, String time, List<String> atId) {
        NormalMessage message = new NormalMessage(typeReply);
        message.setContent(text);
        message.setResponseContent(content);
        message.setResponseName(name);
        message.setResponseTime(time);
        if (atId != null && atId.size()>0){
            message.setAtUsers(atId);
        }
        TIMMessage msg = new TIMMessage();
        TIMCustomElem customElem = new TIMCustomElem();
        customElem.setData(JSON.toJSONString(message).getBytes());
        if (msg.addElement(customElem) != 0) {
            return null;
        }
        return msg;
    }

    /**
     * Width and height are stored as floats in the payload, so the int pixel values are widened.
     */
    public static TIMMessage createImgMessage(String url, int w, int h) {
        NormalMessage message = new NormalMessage(typeImage);
        message.setHeight(h);
        message.setWidth(w);
        message.setUrl(url);

        TIMMessage msg = new TIMMessage();
        TIMCustomElem customElem = new TIMCustomElem();
        customElem.setData(JSON.toJSONString(message).getBytes());
        if (msg.addElement(customElem) != 0) {
            return null;
        }
        return msg;
    }

    /**
     * msSize is stored as the audio duration without conversion.
     */
    public static TIMMessage createVoiceMessage(String url, int msSize) {
        NormalMessage message = new NormalMessage(typeVoice);
        message.setUrl(url);
        message.setAudioDuration(msSize);
        TIMMessage msg = new TIMMessage();
        TIMCustomElem customElem = new TIMCustomElem();
        customElem.setData(JSON.toJSONString(message).getBytes());
        if (msg.addElement(customElem) != 0) {
            return null;
        }
        return msg;
    }

    /**
     * The file name goes into content, which the receiving side reads back through getContent;
     * size goes into contentBytes.
     */
    public static TIMMessage createFileMessage(String url,String name, long size) {
        NormalMessage message = new NormalMessage(typeFile);
        message.setUrl(url);
        message.setContent(name);
        message.setContentBytes(size);
        TIMMessage msg = new TIMMessage();
        TIMCustomElem customElem = new TIMCustomElem();
        customElem.setData(JSON.toJSONString(message).getBytes());
        if (msg.addElement(customElem) != 0) {
            return null;
        }
        return msg;
    }


    /**
     * Same as createFileMessage with type typeGroupFile, plus the caller's extra JSON object
     * stored as extJson.
     */
    public static TIMMessage createGroupFileMsg(String name, String url,long size,JSONObject extJSon) {
        NormalMessage message = new NormalMessage(typeGroupFile);
        message.setUrl(url);
        message.setContent(name);
        message.setContentBytes(size);
        message.setExtJson(extJSon);
        TIMMessage msg = new TIMMessage();
        TIMCustomElem customElem = new TIMCustomElem();
        customElem.setData(JSON.toJSONString(message).getBytes());
        if (msg.addElement(customElem) != 0) {
            return null;
        }
        return msg;
    }

    /**
     * A notice with no content; the type code alone tells members to check in.
     */
    public static TIMMessage createManagerDakaMsg() {
        NormalMessage message = new NormalMessage(typeMnagerDaka);
        TIMMessage msg = new TIMMessage();
        TIMCustomElem customElem = new TIMCustomElem();
        customElem.setData(JSON.toJSONString(message).getBytes());
        if (msg.addElement(customElem) != 0) {
            return null;
        }
        return msg;
    }


    public static TIMMessage createFinishHomework(String title) {
        NormalMessage message = new NormalMessage(typeHomework);
        message.setContent(title);

        TIMMessage msg = new TIMMessage();
        TIMCustomElem customElem = new TIMCustomElem();
        customElem.setData(JSON.toJSONString(message).getBytes());
        if (msg.addElement(customElem) != 0) {
            return null;
        }
        return msg;
    }

    /**
     * The lesson id is carried in the generic number field.
     */
    public static TIMMessage createDakaMsg(String title,int lessionId) {
        NormalMessage message = new NormalMessage(typeDaka);
        message.setContent(title);
        message.setNumber(lessionId);
        TIMMessage msg = new TIMMessage();
        TIMCustomElem customElem = new TIMCustomElem();
        customElem.setData(JSON.toJSONString(message).getBytes());
        if (msg.addElement(customElem) != 0) {
            return null;
        }
        return msg;
    }

    /**
     * One method covers both call events, and the flag picks the start or stop code.
     */
    public static TIMMessage createVoiceCallMsg(boolean start) {
        NormalMessage message = start ? new NormalMessage(typeStartVoice) : new NormalMessage(typeStopVoice);
        TIMMessage msg = new TIMMessage();
        TIMCustomElem customElem = new TIMCustomElem();
        customElem.setData(JSON.toJSONString(message).getBytes());
        if (msg.addElement(customElem) != 0) {
            return null;
        }
        return msg;
    }

    //分享bbs
    public static TIMMessage createShareBbsMessage(MainPost data) {
        NormalMessage message = new NormalMessage(typeShareBbs);
        JSONObject extJsonObj = new JSONObject();
        extJsonObj.put("avatar",data.getAvatar());
        if (data.getPlantId() ==4){
            message.setContent("问答分享");
            extJsonObj.put("subContent",data.getSubContent());
        }
        else if (data.getIsVote() == 1 && data.getVoteInfo() != null){
            message.setContent("投票分享");
            extJsonObj.put("voteType",data.getVoteInfo().getVoteType());
            extJsonObj.put("title",data.getTitle());
            extJsonObj.put("subContent",data.getSubContent());
            extJsonObj.put("totalNum",data.getVoteInfo().getTotalVoteNum());
            extJsonObj.put("endTime",data.getVoteInfo().getEndTime());
            extJsonObj.put("isVote",1);
            extJsonObj.put("voteList",data.getVoteInfo().getVoteList());
        }else {
            message.setContent("文章分享");
            extJsonObj.put("title",data.getTitle());
            // For one specific ruserId the article subtitle is left out of the preview.
            if (data.getRuserId() !=7747){
                extJsonObj.put("subContent",data.getSubContent());
            }
        }
        // Only the first entry of the comma-separated image list is kept as the preview image.
        String[] imgs = data.getImageUrls().split(",");
        if (!TextUtils.isEmpty(data.getImageUrls()) && imgs.length>0){
            extJsonObj.put("imageUrls",imgs[0]);
        }
        // plantId and id are added for every branch so the receiver can open the original post.
        extJsonObj.put("plantId",data.getPlantId());
        extJsonObj.put("id",data.getId());
        message.setExtJson(extJsonObj);
        TIMMessage msg = new TIMMessage();
        TIMCustomElem customElem = new TIMCustomElem();
        customElem.setData(JSON.toJSONString(message).getBytes());
        if (msg.addElement(customElem) != 0) {
            return null;
        }
        return msg;
    }

    public static TIMMessage createShareMsg(ShareBean shareBean) {
        NormalMessage message = new NormalMessage(typeShareHomework);
        message.setTitle(shareBean.title);
        message.setUrl(shareBean.url);
        message.setContent(shareBean.des);
        TIMMessage msg = new TIMMessage();
        TIMCustomElem customElem = new TIMCustomElem();
        customElem.setData( JSON.toJSONString(message).getBytes());
        if (msg.addElement(customElem) != 0) {
            return null;
        }
        return msg;
    }
    /**
     * Sends an already built payload unchanged; the caller must set its type.
     */
    public static TIMMessage createTimMessage(NormalMessage message) {
        TIMMessage msg = new TIMMessage();
        TIMCustomElem customElem = new TIMCustomElem();
        customElem.setData( JSON.toJSONString(message).getBytes());
        if (msg.addElement(customElem) != 0) {
            return null;
        }
        return msg;
    }

    /**
     * Builds push settings whose description follows the same labels as getSummary, but from a
     * payload alone: the voice call wording uses the given conversation type instead of an SDK
     * message. Codes not listed, including group tips, system, shared material and support
     * comment, give an empty description. Push is enabled every time and the iOS badge is turned
     * off.
     */
    public static TIMMessageOfflinePushSettings getOffLineMsg(NormalMessage message, String title, TIMConversationType type){
        String sender = "";
        TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();

        switch (message.type) {
            case typeText:
                sender=message.content;
                break;
            case typeImage:
                sender="[图片]";
                break;
            case typeVoice:
                sender="[语音]";
                break;
            case typeReply:
                sender=message.content;
                break;
            case typeDaka:
                sender="[打卡]";
                break;
            case typeHomework:
                sender="[完成作业]";
                break;
            case typeAnnouncement:
                sender="[发布群公告]";
                break;
            case typeDayAnswer:
                sender="[每日一题·答案]";
                break;
            case typeDayQuetiong:
                sender="[每日一题·题目]";
                break;
            case typeFile:
                sender="[文件]";
                break;
            case typeGroupFile:
                sender="[上传群文件]";
                break;
            case typeMnagerDaka:
                sender="[发起打卡]";
                break;
            case typeManagerHomework:
                sender="[发布作业]";
                break;
            case typeSilentAll:
                sender=message.content+ "了全员禁言";
                break;
            case typeStartVoice:
                sender =type == TIMConversationType.Group? "管理员发起了语音":"发起了语音";
                break;
            case typeStopVoice:
                sender =type == TIMConversationType.Group? "管理员结束了语音":"结束了语音";
                break;
            case typeShareBbs:
                sender ="「"+message.content+"」";
                break;

        }
        settings.setDescr(sender);
        // The Android channel id is a fixed string tied to this app's package.
        settings.getAndroidSettings().setOPPOChannelID("com.sellatia.fakao.im");
        settings.setTitle(title);
        settings.getIosSettings().setBadgeEnabled(false);
        settings.setEnabled(true);
        return settings;
    }


    /**
     * The JSON payload carried inside every custom element. fastjson writes it through its getters
     * and reads it through its setters, so a field without a getter and setter pair is not
     * carried.
     */
    public static class NormalMessage {
        private int type;
        private int audioDuration;
        private int number;
        private int roomId;
        private float width;
        private float height;
        private long contentBytes;
        private String content;
        private String url;
        private String responseName;
        private String responseContent;
        private String responseTime;
        /**
         * Identifiers of the users mentioned in the message; left null when nobody is mentioned.
         */
        private List<String> atUsers; //艾特信息
        private String title;
        private JSONObject extJson;
        private Integer swgId;
        private String messageId;
        private int isVote;   //是否是投票 0-否  1-是
        private long endTime; //投票截至时间
        private int totalNum;
        private List<MainPost.VoteInfo.VoteListBean> voteList;
        /**
         * Carried only when set by the sender or by JSON; none of the create methods here fill it.
         */
        private int ppdtId;


        public int getPpdtId() {
            return ppdtId;
        }

        public void setPpdtId(int ppdtId) {
            this.ppdtId = ppdtId;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public int getIsVote() {
            return isVote;
        }

        public void setIsVote(int isVote) {
            this.isVote = isVote;
        }

        public List<MainPost.VoteInfo.VoteListBean> getVoteList() {
            return voteList;
        }

        public void setVoteList(List<MainPost.VoteInfo.VoteListBean> voteList) {
            this.voteList = voteList;
        }

        public String getMessageId() {
            return messageId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public Integer getSwgId() {
            return swgId;
        }

        public void setSwgId(Integer swgId) {
            this.swgId = swgId;
        }

        public JSONObject getExtJson() {
            return extJson;
        }

        public void setExtJson(JSONObject extJson) {
            this.extJson = extJson;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getAtUsers() {
            return atUsers;
        }

        public void setAtUsers(List<String> atUsers) {
            this.atUsers = atUsers;
        }



        public float getWidth() {
            return width;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public float getHeight() {
            return height;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public long getContentBytes() {
            return contentBytes;
        }

        public void setContentBytes(long contentBytes) {
            this.contentBytes = contentBytes;
        }


        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public NormalMessage() {
        }


        public NormalMessage(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getAudioDuration() {
            return audioDuration;
        }

        public void setAudioDuration(int audioDuration) {
            this.audioDuration = audioDuration;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getResponseName() {
            return responseName;
        }

        public void setResponseName(String responseName) {
            this.responseName = responseName;
        }

        public String getResponseContent() {
            return responseContent;
        }

        public void setResponseContent(String responseContent) {
            this.responseContent = responseContent;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }


        /**
         * A value shorter than 13 digits is taken as seconds and scaled to milliseconds, e.g.
         * "12345" gives 12345000. Longer values are already milliseconds. The parse runs only when
         * responseContent is non-empty; parse errors are logged and give 0.
         */
        public long getResponseTime() {
            try {
                if (!TextUtils.isEmpty(responseContent)) {
                    if (responseTime.length()<13){
                        return Long.parseLong(responseTime)*1000;
                    }else {
                        return Long.parseLong(responseTime);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return 0;
        }

        public void setResponseTime(String responseTime) {
            this.responseTime = responseTime;
        }

        @Override
        public String toString() {
            return "NormalMessage{" +
                    "type=" + type +
                    ", audioDuration=" + audioDuration +
                    ", number=" + number +
                    ", roomId=" + roomId +
                    ", width=" + width +
                    ", height=" + height +
                    ", contentBytes=" + contentBytes +
                    ", content='" + content + '\'' +
                    ", url='" + url + '\'' +
                    ", responseName='" + responseName + '\'' +
                    ", responseContent='" + responseContent + '\'' +
                    ", responseTime='" + responseTime + '\'' +
                    ", atUsers=" + atUsers +
                    '}';
        }
    }
}
