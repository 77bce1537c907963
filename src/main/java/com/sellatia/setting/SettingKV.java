/*
 * Reads and writes the app's view and error-book settings as static getters and setters over the
 * MMKV store with ID "app_view_setting". Each getter supplies its own default when the key is
 * absent, and several clamp the stored value on read while their setters store whatever they are
 * given. The error-book year filter is stored as a ParcelableYear wrapping an index list, not as a
 * plain primitive.
 */
package com.sellatia.setting;

import android.os.Build;

import com.blankj.utilcode.util.RomUtils;
import com.sellatia.setting.parcelable.ParcelableYear;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置设置业务KV
 */
public class SettingKV {

    // 是否夜间模式
    public static boolean isNightMode() {
        // Returns false until setNightMode has written a value.
        return MMKV.mmkvWithID("app_view_setting").getBoolean("nightMode", false);
    }

    public static void setNightMode(boolean nightMode) {
        MMKV.mmkvWithID("app_view_setting").putBoolean("nightMode", nightMode);
    }

    // 是否自动翻页
    public static boolean isAutoPage() {
        // Unlike the other flags, this one defaults to true.
        return MMKV.mmkvWithID("app_view_setting").getBoolean("autoPage", true);
    }

    public static void setAutoPage(boolean autoPage) {
        MMKV.mmkvWithID("app_view_setting").putBoolean("autoPage", autoPage);
    }

    // 是否刷题错题自动移除
    public static boolean isAutoRemoveError() {
        return MMKV.mmkvWithID("app_view_setting").getBoolean("autoRemoveError", false);
    }

    public static void setAutoRemoveError(boolean autoRemoveError) {
        MMKV.mmkvWithID("app_view_setting").putBoolean("autoRemoveError", autoRemoveError);
    }


    // 字号，最大为 3
    public static int getTextSize() {
        // The key is "textSize2", and a missing value reads as 1.
        int size = MMKV.mmkvWithID("app_view_setting").getInt("textSize2", 1);
        // The clamp applies only on read and only from above, so a stored 5 reads as 3 and a
        // stored -1 passes through unchanged.
        return Math.min(size, 3);
    }

    public static void setTextSize(int textSize) {
        // The value is stored unchecked; getTextSize limits it on read.
        MMKV.mmkvWithID("app_view_setting").putInt("textSize2", textSize);
    }



    public static int getTopicExportMode() {
        // The stored value is capped at 1, so a stored 2 reads as 1; the default is 0.
        return Math.min(MMKV.mmkvWithID("app_view_setting").getInt("topic_export_mode", 0), 1);
    }

    public static void setTopicExportMode(int mode) {
        MMKV.mmkvWithID("app_view_setting").putInt("topic_export_mode", mode);
    }


    public static int getNoteExportMode() {
        return Math.min(MMKV.mmkvWithID("app_view_setting").getInt("note_export_mode", 0), 1);
    }

    public static void setNoteExportMode(int mode) {
        MMKV.mmkvWithID("app_view_setting").putInt("note_export_mode", mode);
    }


    // 刷题模式 0 或 1
    public static int getStudyMode() {
        // As with the export modes, a stored 2 reads back as 1.
        int mode = MMKV.mmkvWithID("app_view_setting").getInt("studyMode", 0);
        return Math.min(mode, 1);
    }

    public static void setStudyMode(int studyMode) {
        MMKV.mmkvWithID("app_view_setting").putInt("studyMode", studyMode);
    }

    //是否使用了https,默认不使用
    public static int getUseHttps(){
        // The key is spelled "userHttps", and a missing value reads as 0.
        return MMKV.mmkvWithID("app_view_setting").getInt("userHttps",0);
    }


    public static void setUseHttps(int useHttps) {
        MMKV.mmkvWithID("app_view_setting").putInt("userHttps", useHttps);
    }

    // 解码模式 默认小米android 9机型使用
    public static boolean isDecodeMode() {
        // This device check only supplies the default; once setDecodeMode has stored a value, that
        // value is returned on any device.
        boolean mode = RomUtils.isXiaomi() && Build.VERSION.SDK_INT >= 28;
        return MMKV.mmkvWithID("app_view_setting").getBoolean("decodeMode", mode);
    }

    public static void setDecodeMode(boolean decodeMode) {
        MMKV.mmkvWithID("app_view_setting").putBoolean("decodeMode", decodeMode);
    }


    public static void setErrorWrongTimes(int position) {
        // Stores the picker position 0 to 3 that ErrorSetActivity uses, not a literal count.
        MMKV.mmkvWithID("app_view_setting").putInt("error_book_wrongTimes", position);
    }

    public static int getErrorWrongTimes() {
        return MMKV.mmkvWithID("app_view_setting").getInt("error_book_wrongTimes", 0);
    }

    public static void setErrorStartDate(String startDate) {
        MMKV.mmkvWithID("app_view_setting").putString("error_book_startDate", startDate);
    }

    public static String getErrorStartDate() {
        // The default and every stored value are expected in yyyy.MM.dd form, because
        // ErrorSetActivity splits this string on dots.
        return MMKV.mmkvWithID("app_view_setting").getString("error_book_startDate", "2019.01.01");
    }

    public static void setErrorYears(List<Integer> indexs) {
        ParcelableYear parcelableYear = new ParcelableYear(indexs);
        // The index list is wrapped in a ParcelableYear and encoded as a parcelable, so it must be
        // read back with decodeParcelable and the same class.
        MMKV.mmkvWithID("app_view_setting").encode("error_book_years_par", parcelableYear);
    }

    public static List<Integer> getErrorYears() {
        ParcelableYear parcelableYear = MMKV.mmkvWithID("app_view_setting").decodeParcelable("error_book_years_par", ParcelableYear.class);
        // A missing entry or a null list yields a fresh empty list, so callers never receive null
        // from this method.
        if(parcelableYear == null || parcelableYear.list == null) {
            return new ArrayList<>(0);
        }
        return parcelableYear.list;
    }

}
