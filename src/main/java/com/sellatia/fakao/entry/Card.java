/*
 * Models one study card of a course plan: its lock and progress codes, media URLs and local
 * copies, test and score data, and its place within a chapter. Besides plain accessors it does
 * three kinds of work. It rewrites audio and video URLs from https to http, based on a stored
 * preference and a device check. It builds request header maps for fetching media, signing the
 * request with credentials from an OssStsBean when the URL names one of three media hosts. It also
 * keeps isLock in step with status and can fill itself from a PlanCard.
 */
package com.sellatia.fakao.entry;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.sellatia.course.bean.PlanCard;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class Card implements Serializable {
    /**
     * These are the codes stored in status; setStatus compares against doneStudy to unlock the
     * card.
     */
    public static int locked = 1;//锁定
    public static int studying = 2;//学习中
    public static int doneStudy = 3;//已完成
    public static int unStudy = 4;//还没开始，考研邦用

    private int id;
    private String name;
    private int status;//1-锁定  2-学习中   3-已完成   4-还没开始学习(考研邦需要)
    private String audioUrl;
    private String videoUrl;
    private String richText;
    private String videoImg;//视频缩略图
    private int paperId;
    private int position;
    private int isLock;//是否已解锁  1-锁定  2-已解锁  用来与status做区分的
    private int specialType;//卡片类型 3为专属讲义卡
    private int subjectivePaperId;//主观题试卷id
    private int chapterId;
    private int needDoneTopic;//是否需要做题  1-是  0-否
    private String localAudioUrl;
    private String localVideoUrl;
    private int courseId;
    private String note;
    private int studyTime;//学习时长
    private int isLearn;// 是否学过该卡  0-没有   1-有
    private int useTime;
    private int canTest;//是否可以测试
    private String chapterName;//章节名称
    /**
     * Stored as a fraction; getCorrectRate scales it to a percentage on the way out.
     */
    private float correctRate;//卡片正确率
    private String audioSize;
    private String videoSize;
    private LearnRecord cardRecord;//我的积分

    //容器填充位置
    private int tempPosition;

    private boolean needVip;//是否需要vip
    private int mockPosition;//模考位置
    private long localStudyTime;//总的学习时长
    private long localPlayTime;//总的音频时长
    private int chapterPosition;//章位置
    private int cardPosition;//大卡位置
    private String cardName;//大卡名称
    private String cardHint;//提示

    //航海图卡片
    public void generatePosition() {
        // Packs the chapter and card places into one number: chapter 2, card 5 gives 2005. The
        // result stays unique only while cardPosition is below 1000, and it overwrites any
        // position set earlier.
        this.position = chapterPosition * 1000 + cardPosition;
    }

    public int getChapterPosition() {
        return chapterPosition;
    }

    public void setChapterPosition(int chapterPosition) {
        this.chapterPosition = chapterPosition;
    }

    public int getCardPosition() {
        return cardPosition;
    }

    public void setCardPosition(int cardPosition) {
        this.cardPosition = cardPosition;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public int getMockPosition() {
        return mockPosition;
    }

    public void setMockPosition(int mockPosition) {
        this.mockPosition = mockPosition;
    }

    public boolean isNeedVip() {
        return needVip;
    }

    public void setNeedVip(boolean needVip) {
        this.needVip = needVip;
    }

    public int getTempPosition() {
        return tempPosition;
    }

    public void setTempPosition(int tempPosition) {
        this.tempPosition = tempPosition;
    }

    /**
     * Copies seven fields from the plan card. status is written to the field directly rather than
     * through setStatus, so a done status does not force isLock to 2 here; isLock takes the plan
     * card's own value instead.
     */
    public void setPlanData(PlanCard planCard){
        isLock=planCard.getIsLock();
        studyTime=planCard.getStudyTime();
        specialType=planCard.getSpecialType();
        id=planCard.getCardId();
        courseId=planCard.getCourseId();
        name=planCard.getName();
        status=planCard.getStatus();
    }

    private static String getUrlName(String url){
        String bucketName="";

        if(!TextUtils.isEmpty(url)){
            try {
                String newUrl= URLDecoder.decode(url,"utf-8");
                bucketName=newUrl.substring(newUrl.indexOf(".com")+4);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return bucketName;
    }

    /**
     * Signs the stored audioUrl field itself, not the https-to-http rewrite that getAudioUrl
     * returns.
     */
    public Map<String, String> getAudioHeader(OssStsBean ossStsBean) {
        MyLog.d("zch","getAudioHeader="+audioUrl);
        return getUrlHeader(audioUrl,ossStsBean);
    }

    /**
     * Like getAudioHeader, this works from the raw videoUrl field.
     */
    public Map<String, String> getVideoHeader(OssStsBean ossStsBean) {
        MyLog.d("zch","getVideoHeader="+videoUrl);
        return getUrlHeader(videoUrl,ossStsBean);
    }

    public static Map<String, String> getUrlHeader(String url,OssStsBean ossStsBean) {
        MyLog.d("zch","getUrlHeader="+url);
        return getHeader(url,ossStsBean);
    }


    /**
     * Every map carries the Referer header. The four signing headers are added only when
     * ossStsBean is non-null and needSts accepts the URL. Otherwise only Referer comes back, for
     * example when the URL or the bean is null.
     */
    private static Map<String, String> getHeader(String url,OssStsBean ossStsBean) {
        String urlName;
        String sig;
        Map<String, String> param = new HashMap<>();
        param.put("Referer", "www.lawapp.example");
        if (ossStsBean != null) {
            if(needSts(url)){
                urlName=getUrlName(url);
                // The string to sign holds the method, an empty MD5 line, the content type, the
                // date, the security-token header and the resource (bucket prefix plus object
                // path). The Date, Content-Type and token headers set below carry the same values,
                // so they must stay identical to what was signed.
                sig = OSSUtils.sign(ossStsBean.getAccessKeyId(), ossStsBean.getAccessKeySecret(), "GET\n\napplication/octet-stream\n" + ossStsBean.getDate() + "\nx-oss-security-token:" + ossStsBean.getSecurityToken() + "\n" + getBuketName(url) + urlName);
                // 日志中不输出安全令牌
                MyLog.d("zch","sig=GET\n\napplication/octet-stream\n" + ossStsBean.getDate() + "\n" + getBuketName(url) + urlName);
                param.put("Authorization", sig);
                param.put("Content-Type", "application/octet-stream");
                param.put("Date", ossStsBean.getDate());
                param.put("x-oss-security-token", ossStsBean.getSecurityToken());
            }
        }
        return param;
    }

    /**
     * Accepts only non-empty URLs that contain one of three host names. getBuketName repeats the
     * same test, so the two must be changed together.
     */
    private static boolean needSts(String url){
        return !TextUtils.isEmpty(url)&&(url.contains("audio-bucket.oss.example")||url.contains("mediaapi.lawapp.example")||url.contains("sts-bucket.oss.example"));
    }

    /**
     * Within getHeader this always returns "/audio-bucket", because getHeader calls it only after
     * needSts has passed the same host test. For any other URL it returns "".
     */
    private static String  getBuketName(String url){
        if(!TextUtils.isEmpty(url)&&(url.contains("audio-bucket.oss.example")||url.contains("mediaapi.lawapp.example")||url.contains("sts-bucket.oss.example"))){
            return "/audio-bucket";
        }
        return "";
    }

    /**
     * Holds the same bucket name as the prefix returned by getBuketName, without the leading
     * slash. It is public and not final, so any code can reassign it.
     */
    public static String buketName="audio-bucket";

    public int getIsLearn() {
        return isLearn;
    }

    public void setIsLearn(int isLearn) {
        this.isLearn = isLearn;
    }

    public LearnRecord getCardRecord() {
        return cardRecord;
    }

    public int getNeedDoneTopic() {
        return needDoneTopic;
    }

    public void setNeedDoneTopic(int needDoneTopic) {
        this.needDoneTopic = needDoneTopic;
    }

    public void setCardRecord(LearnRecord cardRecord) {
        this.cardRecord = cardRecord;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public int getCanTest() {
        return canTest;
    }

    public void setCanTest(int canTest) {
        this.canTest = canTest;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getSpecialType() {
        return specialType;
    }

    public void setSpecialType(int specialType) {
        this.specialType = specialType;
    }

    public boolean isSpCard() {
        return specialType == 3;
    }

    public int getSubjectivePaperId() {
        return subjectivePaperId;
    }

    public void setSubjectivePaperId(int subjectivePaperId) {
        this.subjectivePaperId = subjectivePaperId;
    }

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        // Moving to done (3) also marks the card unlocked (isLock 2). Any other status leaves
        // isLock unchanged, so setting a card back to studying does not relock it.
        if (status==doneStudy){
            isLock=2;
        }
    }

    public String getAudioUrl() {
        // A preference value of 1 means plain http; any other value starts from https.
        int useHttps = SharedPreferencesUtil.useHttps(MyApplication.getMyApplication());
        boolean isUseHttps = useHttps != 1;
        String[] speDevice = new String[]{"R11", "R11S", "R11T"};
        boolean isR11 = false;
        for (int i = 0; i < speDevice.length; i++) {
            // The override applies only when the device name matches one of the three entries,
            // ignoring case, and the user's forum id equals the fixed value 163450.
            if (speDevice[i].equalsIgnoreCase(Build.DEVICE) && UserRouterService.getUserInfoForumId() == 163450) {
                isR11 = true;
            }
        }

        // On such a device http is forced unless the preference is exactly 2: a preference of 0
        // yields http, while 2 keeps https.
        if (isR11 && useHttps != 2) {
            isUseHttps = false;
        }

        if (!TextUtils.isEmpty(audioUrl) && !isUseHttps) {
            return audioUrl.replace("https", "http");
        }

        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getVideoUrl() {
        // Follows the same rule as getAudioUrl: a preference of 1, or a matching device with a
        // preference other than 2, turns https into http. The two copies must be kept in step.
        int useHttps = SharedPreferencesUtil.useHttps(MyApplication.getMyApplication());
        boolean isUseHttps = useHttps != 1;
        String[] speDevice = new String[]{"R11", "R11S", "R11T"};
        boolean isR11 = false;
        for (int i = 0; i < speDevice.length; i++) {
            if (speDevice[i].equalsIgnoreCase(Build.DEVICE) && UserRouterService.getUserInfoForumId() == 163450) {
                isR11 = true;
            }
        }

        if (isR11 && useHttps != 2) {
            isUseHttps = false;
        }

        if (!TextUtils.isEmpty(videoUrl) && !isUseHttps) {
            return videoUrl.replace("https", "http");
        }
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getRichText() {
        return richText;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getLocalAudioUrl() {
        return localAudioUrl;
    }

    public void setLocalAudioUrl(String localAudioUrl) {
        this.localAudioUrl = localAudioUrl;
    }

    public String getLocalVideoUrl() {
        return localVideoUrl;
    }

    public void setLocalVideoUrl(String localVideoUrl) {
        this.localVideoUrl = localVideoUrl;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    /**
     * Returns a percentage, so a stored 0.85 gives 85.0. Passing this result back to
     * setCorrectRate would scale it twice.
     */
    public float getCorrectRate() {
        return correctRate * 100;
    }

    public void setCorrectRate(float correctRate) {
        this.correctRate = correctRate;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }


    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(int studyTime) {
        this.studyTime = studyTime;
    }

    public long getLocalStudyTime() {
        return localStudyTime;
    }

    public void setLocalStudyTime(long localStudyTime) {
        this.localStudyTime = localStudyTime;
    }

    public long getLocalPlayTime() {
        return localPlayTime;
    }

    public void setLocalPlayTime(long localPlayTime) {
        this.localPlayTime = localPlayTime;
    }

    public String getAudioSize() {
        return audioSize;
    }

    public void setAudioSize(String audioSize) {
        this.audioSize = audioSize;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Both this setter and generatePosition write position; whichever runs last wins.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public String getCardHint() {
        return cardHint;
    }

    public void setCardHint(String cardHint) {
        this.cardHint = cardHint;
    }
}
