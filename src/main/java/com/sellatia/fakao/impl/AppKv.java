/*
 * Persists small app settings in MMKV key-value stores: a five-slot tab bar configuration made of
 * three parallel string lists in the "mmkv_tabbar_file" store, and assorted flags, timestamps and
 * retry state in the "base_data" store. updateTabbar writes the tab bar slots. The per-slot
 * getters read them back with an empty-string default, and the three list getters assemble those
 * slots into fixed five-element lists. The remaining methods are paired save/get calls over
 * "base_data" whose read side supplies a default when nothing has been stored. Every call reopens
 * its store by ID rather than holding an instance.
 */
package com.sellatia.fakao.impl;

import com.sellatia.setting.parcelable.ParcelableYear;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class AppKv {
    /**
     * Store ID shared by updateTabbar and every tab bar getter; the NORMAL, TOUCHE and NAME keys
     * below each name one of five slots inside it.
     */
    private static final String TABBAR_FILE = "mmkv_tabbar_file";
    private static final String NORMAL_KEY_ONE = "normal_key_one";
    private static final String NORMAL_KEY_TWO = "normal_key_two";
    private static final String NORMAL_KEY_THREE = "normal_key_three";
    private static final String NORMAL_KEY_FOUR = "normal_key_four";
    private static final String NORMAL_KEY_FIVE = "normal_key_five";

    private static final String TOUCHE_KEY_ONE = "touche_key_one";
    private static final String TOUCHE_KEY_TWO = "touche_key_two";
    private static final String TOUCHE_KEY_THREE = "touche_key_three";
    private static final String TOUCHE_KEY_FOUR = "touche_key_four";
    private static final String TOUCHE_KEY_FIVE = "touche_key_five";

    private static final String NAME_KEY_ONE = "NAME_key_one";
    private static final String NAME_KEY_TWO = "NAME_key_two";
    private static final String NAME_KEY_THREE = "NAME_key_three";
    private static final String NAME_KEY_FOUR = "NAME_key_four";
    private static final String NAME_KEY_FIVE = "NAME_key_five";

    /**
     * Slot i (one to five) is written only when all three lists have at least i elements, so the
     * number of slots written is the smallest list size, capped at five. Example: sizes 5, 3 and 4
     * write slots one to three only; slots four and five are not cleared and keep whatever an
     * earlier call stored. Elements past the fifth are ignored.
     */
    public static void updateTabbar(List<String> normalList, List<String> toucheList, List<String> nameList){
        MMKV kv = MMKV.mmkvWithID(TABBAR_FILE);
        // Any null or empty list wipes the entire tab bar store, so every tab bar getter then
        // returns an empty string.
        if (normalList == null || normalList.isEmpty() || toucheList == null || toucheList.isEmpty() || nameList == null || nameList.isEmpty()) {
            kv.clearAll();
        } else {
            // The slot checks run from five down, but each is independent, so their order does not
            // change what ends up stored.
            if (normalList.size() >= 5 && toucheList.size() >= 5 && nameList.size() >= 5) {
                kv.putString(NORMAL_KEY_FIVE,normalList.get(4));
                kv.putString(TOUCHE_KEY_FIVE,toucheList.get(4));
                kv.putString(NAME_KEY_FIVE,nameList.get(4));
            }
            if (normalList.size() >= 4 && toucheList.size() >= 4 && nameList.size() >= 4) {
                kv.putString(NORMAL_KEY_FOUR,normalList.get(3));
                kv.putString(TOUCHE_KEY_FOUR,toucheList.get(3));
                kv.putString(NAME_KEY_FOUR,nameList.get(3));
            }
            if (normalList.size() >= 3 && toucheList.size() >= 3 && nameList.size() >= 3) {
                kv.putString(NORMAL_KEY_THREE,normalList.get(2));
                kv.putString(TOUCHE_KEY_THREE,toucheList.get(2));
                kv.putString(NAME_KEY_THREE,nameList.get(2));
            }
            if (normalList.size() >= 2 && toucheList.size() >= 2 && nameList.size() >= 2) {
                kv.putString(NORMAL_KEY_TWO,normalList.get(1));
                kv.putString(TOUCHE_KEY_TWO,toucheList.get(1));
                kv.putString(NAME_KEY_TWO,nameList.get(1));
            }
            if (normalList.size() >= 1 && toucheList.size() >= 1 && nameList.size() >= 1) {
                kv.putString(NORMAL_KEY_ONE,normalList.get(0));
                kv.putString(TOUCHE_KEY_ONE,toucheList.get(0));
                kv.putString(NAME_KEY_ONE,nameList.get(0));
            }
        }
    }

    /**
     * Returns an empty string when the slot was never written or the store was cleared; the other
     * slot getters behave the same way.
     */
    public static String getNormalKeyOne() {
        return MMKV.mmkvWithID(TABBAR_FILE).getString(NORMAL_KEY_ONE,"");
    }

    public static String getNormalKeyTwo() {
        return MMKV.mmkvWithID(TABBAR_FILE).getString(NORMAL_KEY_TWO,"");
    }

    public static String getNormalKeyThree() {
        return MMKV.mmkvWithID(TABBAR_FILE).getString(NORMAL_KEY_THREE,"");
    }

    public static String getNormalKeyFour() {
        return MMKV.mmkvWithID(TABBAR_FILE).getString(NORMAL_KEY_FOUR,"");
    }

    public static String getNormalKeyFive() {
        return MMKV.mmkvWithID(TABBAR_FILE).getString(NORMAL_KEY_FIVE,"");
    }

    public static String getToucheKeyOne() {
        return MMKV.mmkvWithID(TABBAR_FILE).getString(TOUCHE_KEY_ONE,"");
    }

    public static String getToucheKeyTwo() {
        return MMKV.mmkvWithID(TABBAR_FILE).getString(TOUCHE_KEY_TWO,"");
    }

    public static String getToucheKeyThree() {
        return MMKV.mmkvWithID(TABBAR_FILE).getString(TOUCHE_KEY_THREE,"");
    }

    public static String getToucheKeyFour() {
        return MMKV.mmkvWithID(TABBAR_FILE).getString(TOUCHE_KEY_FOUR,"");
    }

    public static String getToucheKeyFive() {
        return MMKV.mmkvWithID(TABBAR_FILE).getString(TOUCHE_KEY_FIVE,"");
    }

    public static String getNameKeyOne() {
        return MMKV.mmkvWithID(TABBAR_FILE).getString(NAME_KEY_ONE,"");
    }

    public static String getNameKeyTwo() {
        return MMKV.mmkvWithID(TABBAR_FILE).getString(NAME_KEY_TWO,"");
    }

    public static String getNameKeyThree() {
        return MMKV.mmkvWithID(TABBAR_FILE).getString(NAME_KEY_THREE,"");
    }

    public static String getNameKeyFour() {
        return MMKV.mmkvWithID(TABBAR_FILE).getString(NAME_KEY_FOUR,"");
    }

    public static String getNameKeyFive() {
        return MMKV.mmkvWithID(TABBAR_FILE).getString(NAME_KEY_FIVE,"");
    }

    /**
     * Always returns exactly five entries in slot order, with empty strings for unset slots, so
     * callers can index 0 to 4 no matter how many slots updateTabbar wrote.
     */
    public static List<String> getNormalList() {
        List<String> normalList = new ArrayList<>(0);
        normalList.add(getNormalKeyOne());
        normalList.add(getNormalKeyTwo());
        normalList.add(getNormalKeyThree());
        normalList.add(getNormalKeyFour());
        normalList.add(getNormalKeyFive());
        return normalList;
    }

    /**
     * Same five-entry shape as getNormalList, built from the TOUCHE slots.
     */
    public static List<String> getTouchList() {
        List<String> touchList = new ArrayList<>(0);
        touchList.add(getToucheKeyOne());
        touchList.add(getToucheKeyTwo());
        touchList.add(getToucheKeyThree());
        touchList.add(getToucheKeyFour());
        touchList.add(getToucheKeyFive());
        return touchList;
    }

    /**
     * Same five-entry shape as getNormalList, built from the NAME slots.
     */
    public static List<String> getNameList() {
        List<String> nameList = new ArrayList<>(0);
        nameList.add(getNameKeyOne());
        nameList.add(getNameKeyTwo());
        nameList.add(getNameKeyThree());
        nameList.add(getNameKeyFour());
        nameList.add(getNameKeyFive());
        return nameList;
    }

    /**
     * Defaults to true, so a key that saveIsFirst has never written reads as a first entry.
     */
    public static boolean getIsFirst(String key) {
        return MMKV.mmkvWithID("base_data").getBoolean(key, true);
    }

    //是否是第一次进入
    public static void saveIsFirst(String key, boolean first) {
        MMKV.mmkvWithID("base_data").putBoolean(key, first);
    }


    //题库模考 对应的 时间
    public static long getMockObTime(int id) {
        // Each id gets its own key by appending it to the "mock_" prefix; for example, id 12 reads
        // "mock_12". Returns 0 when nothing has been saved for that id.
        return MMKV.mmkvWithID("base_data").getLong("mock_" + id, 0);
    }

    //题库模考 对应的 时间
    public static void saveMockObTime(int id, long time) {
        MMKV.mmkvWithID("base_data").putLong("mock_" + id, time);
    }

    //当前的记忆类型
    public static int getMemoryCategoryId() {
        // Returns 0 until saveMemoryCategoryId has stored a value.
        return MMKV.mmkvWithID("base_data").getInt("curr_memory_category_id", 0);
    }

    //当前的记忆类型
    public static void saveMemoryCategoryId(int id) {
        MMKV.mmkvWithID("base_data").putInt("curr_memory_category_id", id);
    }

    //记忆考点 对应的 时间
    public static long getSmallCourseObTime(int id) {
        // Keys use the "smallCourse_" prefix, so they cannot collide with the mock or card
        // timestamps stored for the same id.
        return MMKV.mmkvWithID("base_data").getLong("smallCourse_" + id, 0);
    }

    //记忆考点 对应的 时间
    public static void saveSmallCourseObTime(int id, long time) {
        MMKV.mmkvWithID("base_data").putLong("smallCourse_" + id, time);
    }

    //记忆卡片 对应的 时间
    public static long getCardObTime(int categoryId) {
        // Keyed by category as "card_" plus the id; returns 0 when unset.
        return MMKV.mmkvWithID("base_data").getLong("card_" + categoryId, 0);
    }

    //记忆卡片 对应的 时间
    public static void saveCardObTime(int categoryId, long time) {
        MMKV.mmkvWithID("base_data").putLong("card_" + categoryId, time);
    }


    //错本重做计时 - 当前连错几次 - 初始值0
    public static void saveContinueWrongTimes(int continueTimes) {
        MMKV.mmkvWithID("base_data").putInt("error_continue_wrong_times", continueTimes);
    }

    public static int getContinueWrongTimes() {
        // Reads the counter stored by saveContinueWrongTimes, or 0 if none was stored.
        return MMKV.mmkvWithID("base_data").getInt("error_continue_wrong_times", 0);
    }

    //错本重做计时 - 当前正在考的试卷列表 - 初始值 空列表
    public static void saveContinueYears(List<Integer> paperYears) {
        // The list is wrapped in ParcelableYear because MMKV encodes Parcelable objects, not raw
        // lists; getContinueWrongYears decodes the same key with the same class.
        ParcelableYear parcelableYear = new ParcelableYear(paperYears);
        MMKV.mmkvWithID("base_data").encode("error_continue_years_par", parcelableYear);
    }

    public static List<Integer> getContinueWrongYears() {
        ParcelableYear parcelableYear = MMKV.mmkvWithID("base_data").decodeParcelable("error_continue_years_par", ParcelableYear.class);
        // Never returns null: a missing entry and an entry whose list is null both yield a new
        // empty list.
        if (parcelableYear == null || parcelableYear.list == null) {
            return new ArrayList<>(0);
        }
        return parcelableYear.list;
    }

    //错本重做计时 - 当前正在考试卷的 开始日期 格式 "2019.01.01" - 初始值 "2019.01.01"
    public static void saveContinueStartDate(String startDate) {
        MMKV.mmkvWithID("base_data").putString("error_continue_startDate", startDate);
    }

    public static String getContinueStartDate() {
        // Falls back to a fixed default date string when saveContinueStartDate has not run.
        return MMKV.mmkvWithID("base_data").getString("error_continue_startDate", "2019.01.01");
    }

}
