/*
 * Wraps a Tencent IM conversation and resolves its display name and avatar URL on demand. Each
 * getName or getFaceUrl call first runs initData. initData scans IMFragment's static group or
 * friend list for the entry whose ID equals the conversation peer and passes the match to
 * setImGroup or setImUser, which decide whether to overwrite name and faceUrl. Values given
 * through setNameAndFaceUrl therefore last only until a later lookup finds a matching group or
 * friend.
 */
package com.sellatia.fakao.entry;

import android.text.TextUtils;

import com.sellatia.fakao.fragment.im.IMFragment;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;

public class NormalConversation {

    private TIMConversation timConversation;
    private CustomMessage lastMessage;
    private IMGroup imGroup;
    private IMUser imUser;

    private String name;
    private String faceUrl;

    public NormalConversation(TIMConversation timConversation){
        this.timConversation = timConversation;
    }

    public TIMConversation getTimConversation() {
        return timConversation;
    }

    public void setTimConversation(TIMConversation timConversation) {
        this.timConversation = timConversation;
    }

    public CustomMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(CustomMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    /**
     * Only this method tolerates a null conversation, reporting 0 unread; initData requires it to
     * be non-null.
     */
    public long getUnreadNum(){
        return timConversation==null?0:timConversation.getUnreadMessageNum();
    }

    public IMGroup getImGroup() {
        return imGroup;
    }

    public void setImGroup(IMGroup imGroup) {
        this.imGroup = imGroup;
        // The condition checks imGroup.getName(), but the copied values come from
        // timGroupBaseInfo, so both must be populated. Otherwise the current name and faceUrl are
        // left unchanged.
        if(imGroup!=null && !TextUtils.isEmpty(imGroup.getName())){
            this.name = imGroup.timGroupBaseInfo.getGroupName();
            this.faceUrl = imGroup.timGroupBaseInfo.getFaceUrl();
        }
    }

    public void setNameAndFaceUrl(String name,String faceUrl){
        this.name = name;
        this.faceUrl = faceUrl;
    }

    public IMUser getImUser() {
        return imUser;
    }

    public void setImUser(IMUser imUser) {
        this.imUser = imUser;
        if(imUser!=null){
            // A non-empty nickname always replaces the current name and face URL; an empty
            // nickname is copied only when no name is set yet. The user's profile must be
            // non-null.
            if(TextUtils.isEmpty(name) || !TextUtils.isEmpty(imUser.getUserProfile().getNickName())){
                this.name = imUser.getUserProfile().getNickName();
                this.faceUrl = imUser.getUserProfile().getFaceUrl();
            }
        }
    }

    public String getName(){
        initData();
        return name;
    }

    public String getFaceUrl(){
        initData();
        return faceUrl;
    }


    /**
     * Runs on every name or face lookup and visits every list entry without stopping at the first
     * hit, so with duplicate IDs the last match wins. A conversation of any other type, or one
     * with no match, keeps its previous values.
     */
    private void initData(){
        if(timConversation.getType() == TIMConversationType.Group){
            for (IMGroup tmp : IMFragment.groupList){
                if(tmp.getTimGroupBaseInfo().getGroupId().equals(timConversation.getPeer())){
                    setImGroup(tmp);
                }
            }
        }else if(timConversation.getType() == TIMConversationType.C2C){
            for (IMUser tmp : IMFragment.friendList){
                if(tmp.getUserProfile().getIdentifier().equals(timConversation.getPeer())){
                    setImUser(tmp);
                }
            }
        }

    }



}
