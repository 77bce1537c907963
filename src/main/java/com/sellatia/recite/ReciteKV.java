/*
 * Stores app settings and per-class study progress in MMKV key-value stores. Global flags such as
 * first-run and text size live in store "base_data", alarm and dialog flags in "recite_base_data",
 * and per-class data in "recite_base_data" plus the class id (class 7 uses "recite_base_data7").
 * Progress on the last topic is kept as two parallel records, one for practice keys and one for
 * test keys. Each setter reads the stored values before overwriting them. Review topic ids sit
 * under a key stamped with today's date, so a new day starts with an empty list.
 */
package com.sellatia.recite;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.reflect.TypeToken;
import com.sellatia.recite.http.detail.TopicDetail;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * No instance state is kept: every method opens its store by id on each call.
 */
public class ReciteKV {

    /**
     * Practice progress keys, written into the per-class store.
     */
    private static final String LAST_TOPIC_DETAIL = "last_topic_detail";
    private static final String LAST_TOPIC_DETAIL_CATEGORY_NAME = "last_topic_detail_category_name";
    private static final String LAST_TOPIC_DETAIL_CURSIZE = "last_topic_detail_cursize";
    private static final String LAST_TOPIC_DETAIL_SIZE = "last_topic_detail_size";
    private static final String LAST_TOPIC_DETAIL_CATEGORY_ID = "last_topic_detail_category_id";

    /**
     * Test progress keys with the same layout, so within one class store the test record never
     * overwrites the practice record.
     */
    private static final String LAST_TEST_TOPIC_DETAIL = "last_test_topic_detail";
    private static final String LAST_TEST_TOPIC_DETAIL_CATEGORY_NAME = "last_test_topic_detail_category_name";
    private static final String LAST_TEST_TOPIC_DETAIL_CURSIZE = "last_test_topic_detail_cursize";
    private static final String LAST_TEST_TOPIC_DETAIL_SIZE = "last_test_topic_detail_size";
    private static final String LAST_TEST_TOPIC_DETAIL_CATEGORY_ID = "last_test_topic_detail_category_id";

    /**
     * Pack flag keys, also per class.
     */
    private static final String RECT_PACK_HAS_NEW = "rectPackHasNew";
    private static final String RECT_PACK_WEIGHTS = "rectPackWeights";

    /**
     * Any key never saved reads as true, so a flag stays "first" until saveIsFirst stores false.
     */
    public static boolean getIsFirst(String key){
        MMKV mmkv = MMKV.mmkvWithID("base_data");
        return mmkv.getBoolean(key,true);
    }

    public static void saveIsFirst(String key,boolean isNewComer){
        MMKV mmkv = MMKV.mmkvWithID("base_data");
        mmkv.putBoolean(key,isNewComer);
    }

    /**
     * Defaults to 1 when unset; the stored value is returned as given, with no range check.
     */
    public static int getTextSize(){
        MMKV mmkv = MMKV.mmkvWithID("base_data");
        return mmkv.getInt("recite_text_size",1);
    }

    public static void saveTextSize(int textSize){
        MMKV mmkv = MMKV.mmkvWithID("base_data");
        mmkv.putInt("recite_text_size",textSize);
    }

    /**
     * A null topicDetail clears all five practice keys for the class; categoryName, categoryId and
     * the sizes are then ignored.
     */
    public static void setTopicDetail(TopicDetail topicDetail,String categoryName,int categoryId,int currSize,int size,int classId) {
        MMKV mmkv = MMKV.mmkvWithID("recite_base_data" + classId);
        if(topicDetail==null){
            mmkv.remove(LAST_TOPIC_DETAIL);
            mmkv.remove(LAST_TOPIC_DETAIL_CATEGORY_NAME);
            mmkv.remove(LAST_TOPIC_DETAIL_CURSIZE);
            mmkv.remove(LAST_TOPIC_DETAIL_SIZE);
            mmkv.remove(LAST_TOPIC_DETAIL_CATEGORY_ID);
        }else{
            // The previous detail and category id are read before the puts below, since reading
            // afterwards would compare the new category with itself.
            TopicDetail lastTopicDetail = getLastTopicDetail(classId);
            int lastCategoryId = getLastCategoryId(classId);
            mmkv.putString(LAST_TOPIC_DETAIL, GsonUtils.toJson(topicDetail));
            mmkv.putString(LAST_TOPIC_DETAIL_CATEGORY_NAME,categoryName);
            mmkv.putInt(LAST_TOPIC_DETAIL_CATEGORY_ID,categoryId);
            //如果上次题目有值并且上次的专项与当前的专项一致 则将当前做的题目数量累加到上次的数量中
            //上次的专项与这次的专项一致且分类的总数量不等于这次的时,在上次的基础上累加当前数量
            //上次的专项与这次的专项一致且分类的总数量等于这次的时,代表该专项已经做了多遍,之前累加的数量无效,直接使用当前的数量
            if(lastTopicDetail!=null&&lastCategoryId==categoryId&&getLastTotalSize(classId)!=size){
                // Same category and a stored total that differs from size: the count becomes
                // currSize plus the stored count plus 1 (stored 4 and currSize 2 give 7), and the
                // stored total is left unchanged.
                mmkv.putInt(LAST_TOPIC_DETAIL_CURSIZE, currSize + getLastCurSize(classId) + 1);
            }else{
                // No previous detail, a different category, or an equal total: count and total are
                // replaced, so currSize 3 and size 20 store 3 and 20. Adding 0 does not change
                // either value.
                mmkv.putInt(LAST_TOPIC_DETAIL_CURSIZE, currSize + 0);
                mmkv.putInt(LAST_TOPIC_DETAIL_SIZE, size + 0);
            }
        }
    }

    /**
     * Returns null when nothing or an empty string is stored; otherwise Gson parses the JSON into
     * a new object.
     */
    public static TopicDetail getLastTopicDetail(int classId) {
        MMKV mmkv = MMKV.mmkvWithID("recite_base_data" + classId);
        String topicJson = mmkv.getString(LAST_TOPIC_DETAIL, "");
        if (TextUtils.isEmpty(topicJson)) {
            return null;
        }
        return GsonUtils.fromJson(topicJson, TopicDetail.class);
    }

    public static String getLastCategoryName(int classId) {
        return MMKV.mmkvWithID("recite_base_data" + classId).getString(LAST_TOPIC_DETAIL_CATEGORY_NAME, "");
    }

    /**
     * Returns 0 when unset, which the accumulation in setTopicDetail then adds to.
     */
    public static int getLastCurSize(int classId) {
        return MMKV.mmkvWithID("recite_base_data" + classId).getInt(LAST_TOPIC_DETAIL_CURSIZE, 0);
    }

    public static int getLastTotalSize(int classId) {
        return MMKV.mmkvWithID("recite_base_data" + classId).getInt(LAST_TOPIC_DETAIL_SIZE, 0);
    }

    /**
     * Returns 0 when unset; a category id of 0 alone does not start accumulation, because
     * setTopicDetail also needs a stored detail.
     */
    public static int getLastCategoryId(int classId) {
        return MMKV.mmkvWithID("recite_base_data" + classId).getInt(LAST_TOPIC_DETAIL_CATEGORY_ID, 0);
    }

    /**
     * Same rules as setTopicDetail, applied to the test keys; the practice record is not touched.
     */
    public static void setTestTopicDetail(TopicDetail topicDetail, String categoryName, int categoryId, int currSize, int size, int classId) {
        MMKV mmkv = MMKV.mmkvWithID("recite_base_data" + classId);
        if(topicDetail==null){
            mmkv.remove(LAST_TEST_TOPIC_DETAIL);
            mmkv.remove(LAST_TEST_TOPIC_DETAIL_CATEGORY_NAME);
            mmkv.remove(LAST_TEST_TOPIC_DETAIL_CURSIZE);
            mmkv.remove(LAST_TEST_TOPIC_DETAIL_SIZE);
            mmkv.remove(LAST_TEST_TOPIC_DETAIL_CATEGORY_ID);
        }else{
            // Read before the puts, for the same reason as in setTopicDetail.
            TopicDetail lastTestTopicDetail = getLastTestTopicDetail(classId);
            int lastTestCategoryId = getLastTestCategoryId(classId);
            mmkv.putString(LAST_TEST_TOPIC_DETAIL, GsonUtils.toJson(topicDetail));
            mmkv.putString(LAST_TEST_TOPIC_DETAIL_CATEGORY_NAME,categoryName);
            mmkv.putInt(LAST_TEST_TOPIC_DETAIL_CATEGORY_ID,categoryId);
            //如果上次题目有值并且上次的专项与当前的专项一致 则将当前做的题目数量累加到上次的数量中
            //上次的专项与这次的专项一致且分类的总数量不等于这次的时,在上次的基础上累加当前数量
            //上次的专项与这次的专项一致且分类的总数量等于这次的时,代表该专项已经做了多遍,之前累加的数量无效,直接使用当前的数量
            if(lastTestTopicDetail!=null&&lastTestCategoryId==categoryId&&getLastTestTotalSize(classId)!=size){
                // Same case as in setTopicDetail: stored 4 and currSize 2 give 7, and the test
                // total is kept.
                mmkv.putInt(LAST_TEST_TOPIC_DETAIL_CURSIZE, currSize + getLastTestCurSize(classId) + 1);
            }else{
                mmkv.putInt(LAST_TEST_TOPIC_DETAIL_CURSIZE, currSize + 0);
                mmkv.putInt(LAST_TEST_TOPIC_DETAIL_SIZE, size + 0);
            }
        }
    }

    public static TopicDetail getLastTestTopicDetail(int classId) {
        MMKV mmkv = MMKV.mmkvWithID("recite_base_data" + classId);
        String topicJson = mmkv.getString(LAST_TEST_TOPIC_DETAIL, "");
        if (TextUtils.isEmpty(topicJson)) {
            return null;
        }
        return GsonUtils.fromJson(topicJson, TopicDetail.class);
    }

    public static String getLastTestCategoryName(int classId) {
        return MMKV.mmkvWithID("recite_base_data" + classId).getString(LAST_TEST_TOPIC_DETAIL_CATEGORY_NAME, "");
    }

    public static int getLastTestCurSize(int classId) {
        return MMKV.mmkvWithID("recite_base_data" + classId).getInt(LAST_TEST_TOPIC_DETAIL_CURSIZE, 0);
    }

    public static int getLastTestTotalSize(int classId) {
        return MMKV.mmkvWithID("recite_base_data" + classId).getInt(LAST_TEST_TOPIC_DETAIL_SIZE, 0);
    }

    public static int getLastTestCategoryId(int classId) {
        return MMKV.mmkvWithID("recite_base_data" + classId).getInt(LAST_TEST_TOPIC_DETAIL_CATEGORY_ID, 0);
    }

    /**
     * Alarm settings are global: they use the store without a class suffix.
     */
    public static void setAlarmClockOpen(boolean alarmClockOpen) {
        MMKV mmkv = MMKV.mmkvWithID("recite_base_data");
        mmkv.putBoolean("alarm_clock_opened", alarmClockOpen);
    }

    public static boolean isAlarmClockOpened() {
        MMKV mmkv = MMKV.mmkvWithID("recite_base_data");
        return mmkv.getBoolean("alarm_clock_opened", false);
    }

    public static void setAlarmClockTime(long time) {
        MMKV mmkv = MMKV.mmkvWithID("recite_base_data");
        mmkv.putLong("alarm_clock_time", time);
    }

    /**
     * When nothing is saved, the default is today at 18:00:00 local time. Hours, minutes and
     * seconds of the current time are overwritten, but its milliseconds are kept.
     */
    public static long getAlarmClockTime() {
        MMKV mmkv = MMKV.mmkvWithID("recite_base_data");
        Date date = new Date(System.currentTimeMillis());
        date.setHours(18);
        date.setMinutes(0);
        date.setSeconds(0);
        return mmkv.getLong("alarm_clock_time",date.getTime());
    }

    public static void setTestDialogState(String dialogState) {
        MMKV mmkv = MMKV.mmkvWithID("recite_base_data");
        mmkv.putString("disTestDialog", dialogState);
    }

    /**
     * Returns an empty string when unset.
     */
    public static String getTestDialogState() {
        MMKV mmkv = MMKV.mmkvWithID("recite_base_data");
        return mmkv.getString("disTestDialog", "");
    }

    /**
     * Shows once per code. A code that differs from the stored one is recorded and gives true; a
     * repeat gives false. Only the last code is kept, so A, B, A gives true each time. rectCode
     * must be non-null because equals is called on it.
     */
    public static boolean isShowReciteTestDialog(String rectCode){
        MMKV mmkv = MMKV.mmkvWithID("recite_base_data");
        if(rectCode.equals(mmkv.getString("showReciteTestDialog", ""))){
            return false;
        }else{
            mmkv.putString("showReciteTestDialog", rectCode);
            return true;
        }
    }

    /**
     * Each dialog below uses its own key, so the flags are tracked independently with the same
     * once-per-code rule.
     */
    public static boolean isShowReciteBackTestDialog(String rectCode){
        MMKV mmkv = MMKV.mmkvWithID("recite_base_data");
        if(rectCode.equals(mmkv.getString("showReciteBackTestDialog", ""))){
            return false;
        }else{
            mmkv.putString("showReciteBackTestDialog", rectCode);
            return true;
        }
    }

    public static boolean isShowReciteReviewDialog(String rectCode){
        MMKV mmkv = MMKV.mmkvWithID("recite_base_data");
        if(rectCode.equals(mmkv.getString("showReciteReviewDialog", ""))){
            return false;
        }else{
            mmkv.putString("showReciteReviewDialog", rectCode);
            return true;
        }
    }

    public static boolean isShowReciteBackReviewDialog(String rectCode){
        MMKV mmkv = MMKV.mmkvWithID("recite_base_data");
        if(rectCode.equals(mmkv.getString("showReciteBackReviewDialog", ""))){
            return false;
        }else{
            mmkv.putString("showReciteBackReviewDialog", rectCode);
            return true;
        }
    }

    public static boolean isShowReciteAnswerDialog(String rectCode){
        MMKV mmkv = MMKV.mmkvWithID("recite_base_data");
        if(rectCode.equals(mmkv.getString("showReciteAnswerDialog", ""))){
            return false;
        }else{
            mmkv.putString("showReciteAnswerDialog", rectCode);
            return true;
        }
    }

    public static boolean isShowReciteInputAnswerDialog(String rectCode){
        MMKV mmkv = MMKV.mmkvWithID("recite_base_data");
        if(rectCode.equals(mmkv.getString("showReciteInputAnswerDialog", ""))){
            return false;
        }else{
            mmkv.putString("showReciteInputAnswerDialog", rectCode);
            return true;
        }
    }

    //是否发送打卡数据
    public static boolean isPostTopic(int topicId) {
        // The first call for an id returns false and marks that id; later calls return true until
        // clearPostTopic runs.
        MMKV mmkv = MMKV.mmkvWithID("recite_post_topic_data");
        boolean post = mmkv.getBoolean("post_topic_" + topicId, false);
        if (!post) {
            mmkv.putBoolean("post_topic_" + topicId, true);
        }
        return post;
    }

    //清除打卡数据的发送记录
    public static void clearPostTopic(){
        MMKV mmkv = MMKV.mmkvWithID("recite_post_topic_data");
        // Wipes every mark in this store, so each topic id reads false once more.
        mmkv.clearAll();
    }
    /**
     * 答错后进行错题复习的题目id
     * @param topicId
     */
    public static void addReciteReviewTopics(List<Integer> topicId,int classId) {
        // A null or empty list returns early, so no pruning of older days happens then.
        if(topicId==null||topicId.isEmpty()){
            return;
        }
        MMKV mmkv = MMKV.mmkvWithID("recite_base_data" +classId);
        String date = TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMdd");
        // Removes every review key from other days, so only today's list stays in the class store.
        String[] keys = mmkv.allKeys();
        if(keys!=null&&keys.length>0){
            for(String key:keys){
                if(key.startsWith("review_topic_")&&!("review_topic_"+date).equals(key)){
                    mmkv.remove(key);
                }
            }
        }
        List<Integer> oldTopicIds=getReciteReviewTopics(classId);
        if(oldTopicIds!=null){
            // Merges the new ids, skipping duplicates and keeping the existing order: old [3,5]
            // plus [5,8] gives [3,5,8].
            for(Integer id:topicId){
                if(!oldTopicIds.contains(id)){
                    oldTopicIds.add(id);
                }
            }
        }
        mmkv.putString("review_topic_" + date, GsonUtils.toJson(oldTopicIds));
    }

    /**
     * 答对后进行错题复习的题目id中去掉答对的题目
     * @param topicId
     */
    public static void delReciteReviewTopics(List<Integer> topicId,int classId) {
        // A null or empty list returns without writing.
        if(topicId==null||topicId.isEmpty()){
            return;
        }
        MMKV mmkv = MMKV.mmkvWithID("recite_base_data" +classId);
        String date = TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMdd");
        // id is an Integer, so remove(Object) removes by value, not by index. Only the first match
        // is removed, and absent ids are ignored.
        List<Integer> oldTopicIds=getReciteReviewTopics(classId);
        if(oldTopicIds!=null){
            for(Integer id:topicId){
                oldTopicIds.remove(id);
            }
        }
        // Writes today's list even when nothing was removed; unlike add, this does not prune other
        // days' keys.
        mmkv.putString("review_topic_" + date, GsonUtils.toJson(oldTopicIds));
    }

    /**
     * The key depends on today's date in yyyyMMdd, so a list saved on an earlier day is not read
     * and a new empty list is returned. Add and delete modify the returned list before saving it.
     */
    public static List<Integer> getReciteReviewTopics(int classId) {
        MMKV mmkv = MMKV.mmkvWithID("recite_base_data" +classId);
        String date = TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMdd");
        List<Integer> topicIds = new ArrayList<>(0);
        String topicJson = mmkv.getString("review_topic_" + date, "");
        if (!TextUtils.isEmpty(topicJson)) {
            topicIds = GsonUtils.fromJson(topicJson, new TypeToken<List<Integer>>() {}.getType());
        }
        return topicIds;
    }

    /**
     * Removes only today's key; lists from other days stay until addReciteReviewTopics prunes
     * them.
     */
    public static void removeReciteReviewTopics(int classId) {
        MMKV mmkv = MMKV.mmkvWithID("recite_base_data" +classId);
        String date = TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMdd");
        List<Integer> topicIds = new ArrayList<>(0);
        mmkv.remove("review_topic_" + date);
    }

    /**
     * Null removes the key. Because the getter treats any negative value as absent, storing -1
     * also reads back as null.
     */
    public static void setRectPackHasNew(int classId,Integer hasNew) {
        MMKV mmkv = MMKV.mmkvWithID("recite_base_data" +classId);
        if(hasNew==null){
            mmkv.remove(RECT_PACK_HAS_NEW);
        }else{
            mmkv.putInt(RECT_PACK_HAS_NEW,hasNew);
        }
    }

    public static Integer getRectPackHasNew(int classId) {
        MMKV mmkv = MMKV.mmkvWithID("recite_base_data" +classId);
        // -1 is the "unset" default that the check below turns into null.
        int aDefault = mmkv.getInt(RECT_PACK_HAS_NEW, -1);
        if(aDefault<0){
            return null;
        }
        return aDefault;
    }

    /**
     * Null removes the key; otherwise the list is stored as a JSON array.
     */
    public static void setRectPackWeights(int classId,List<Integer> weights) {
        MMKV mmkv = MMKV.mmkvWithID("recite_base_data" +classId);
        if(weights==null){
            mmkv.remove(RECT_PACK_WEIGHTS);
        }else{
            mmkv.putString(RECT_PACK_WEIGHTS,GsonUtils.toJson(weights));
        }
    }

    /**
     * Returns null when the key is absent or empty; otherwise returns a list parsed by Gson.
     */
    public static List<Integer> getRectPackWeights(int classId) {
        MMKV mmkv = MMKV.mmkvWithID("recite_base_data" +classId);
        String s = mmkv.getString(RECT_PACK_WEIGHTS, "");
        if(TextUtils.isEmpty(s)){
            return null;
        }
        return GsonUtils.fromJson(s,new TypeToken<List<Integer>>(){}.getType());
    }
}
