/*
 * Plain holder for a group the user has joined: owner account, face URL, member count, group ID
 * and name. Field names start with a capital letter and Owner_Account keeps its underscore, so
 * anything that maps by field name must match those exact spellings. Unset strings are null and
 * MemberNum is 0.
 */
package com.sellatia.fakao.entry;

public class JoinedGroup {

    private String Owner_Account;
    private String FaceUrl;
    private int MemberNum;
    private String GroupId;
    private String Name;

    public String getOwner_Account() {
        return Owner_Account;
    }

    public void setOwner_Account(String Owner_Account) {
        this.Owner_Account = Owner_Account;
    }

    public String getFaceUrl() {
        return FaceUrl;
    }

    public void setFaceUrl(String FaceUrl) {
        this.FaceUrl = FaceUrl;
    }

    public int getMemberNum() {
        return MemberNum;
    }

    public void setMemberNum(int MemberNum) {
        this.MemberNum = MemberNum;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String GroupId) {
        this.GroupId = GroupId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }
}
