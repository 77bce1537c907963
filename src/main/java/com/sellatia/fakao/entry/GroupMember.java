/*
 * Pairs a Tencent IM group member record with an optional user profile, display name and pinyin
 * sort key, and formats how long the member stays muted.
 */
package com.sellatia.fakao.entry;

import android.text.TextUtils;

import com.sellatia.fakao.util.DateUtil;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMUserProfile;

public class GroupMember {

    TIMGroupMemberInfo memberInfo;
    TIMUserProfile userProfile;
    String name;
    String fullPinyin;

    public GroupMember(TIMGroupMemberInfo memberInfo){
        this.memberInfo = memberInfo;
    }

    public TIMUserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(TIMUserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public TIMGroupMemberInfo getMemberInfo() {
        return memberInfo;
    }

    /**
     * Treats getSilenceSeconds as an absolute time in epoch seconds: it subtracts the current
     * epoch second and integer-divides by 60. Example: a value 150 s after now gives 2, which
     * DateUtil.min2String(2) formats. Less than 60 s left, or a time already past, gives 0 or less
     * and is reported as 1 minute. A value of 0 or below means no mute and yields 0 minutes.
     */
    public String getSilentMinLeft(){
        if(memberInfo.getSilenceSeconds()>0){
            int slientMin = (int) (memberInfo.getSilenceSeconds() - System.currentTimeMillis() / 1000) / 60;
            if(slientMin <= 0){
                return "1分钟";
            }else{
                return DateUtil.min2String(slientMin);
            }
        }else{
            return "0分钟";
        }
    }

    public void setMemberInfo(TIMGroupMemberInfo memberInfo) {
        this.memberInfo = memberInfo;
    }

    /**
     * A null or empty pinyin falls back to "#", so every member has a non-empty sort key.
     */
    public String getFullPinyin() {
        return TextUtils.isEmpty(fullPinyin)?"#":fullPinyin;
    }

    public void setFullPinyin(String fullPinyin) {
        this.fullPinyin = fullPinyin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
