/*
 * Holds profile fields for one ruserId; setKeyValue fills the String field whose name equals key
 * exactly.
 */
package com.sellatia.user.http.profile;

public class ProfileReq {
    public int ruserId;
    public String infoAge;
    public String infoIsLaw;
    public String infoMockRecordOne;
    public String infoMockRecordTwo;
    public String education;
    public String learnStatus;
    public String targetSchool;

    public ProfileReq(int ruserId) {
        this.ruserId = ruserId;
    }

    public void setKeyValue(String key,String value){
        try {
            // Any exception is swallowed, so an unknown key, or ruserId (an int field), leaves the
            // object unchanged.
            this.getClass().getDeclaredField(key).set(this, value);//设置新的值
        }catch (Exception e){

        }
    }
}
