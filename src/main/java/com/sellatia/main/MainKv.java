/*
 * Stores small pieces of app state in MMKV key-value stores: a selected tab label, cached practice
 * and home-recommend lists, and per-tag flags and positions. Three stores are used: MAIN_KV_FILE,
 * "base_data" and "home_data". Each call opens its store by ID and reads or writes one key, so the
 * class holds no state besides the store name constant. Lists are written with encode of a
 * parcelable holder and read back with decodeParcelable of the same holder class, so each save/get
 * pair must agree on both the key and the holder type.
 */
package com.sellatia.main;

import com.sellatia.main.bean.HomeRecommend;
import com.sellatia.main.http.main.PracticeListResp;
import com.sellatia.main.parcelabel.HomeRecommendParcelabel;
import com.sellatia.main.parcelabel.PracticeParcelabel;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class MainKv {
    private static final String MAIN_KV_FILE = "MAIN_KV_FILE";

    public static void saveSourceSecendTabStr(String str) {
        MMKV.mmkvWithID(MAIN_KV_FILE).putString("source_secend_tab_str", str);
    }

    public static String getSourceSecendTabStr() {
        // Falls back to a fixed default label when no value has been saved under this key.
        return MMKV.mmkvWithID(MAIN_KV_FILE).getString("source_secend_tab_str", "全部");
    }

    public static void savePracticeList(List<PracticeListResp> list){
        PracticeParcelabel practiceParcelabel = new PracticeParcelabel(list);
        MMKV mmkv = MMKV.mmkvWithID(MAIN_KV_FILE);
        mmkv.encode("main_practice_list", practiceParcelabel);
    }

    public static List<PracticeListResp> getPracticeList(){
        PracticeParcelabel practiceParcelabel = MMKV.mmkvWithID(MAIN_KV_FILE).decodeParcelable("main_practice_list", PracticeParcelabel.class);
        // Returns null, not an empty list, when nothing has been cached, so callers must
        // null-check; getLocalHomeRecommend below behaves differently.
        if (practiceParcelabel == null) return null;
        return practiceParcelabel.list;
    }

    public static boolean getIsFirst(String tag){
        // Defaults to true, so a tag never saved reads as "first" until saveIsFirst(tag, false) is
        // called.
        return MMKV.mmkvWithID("base_data").getBoolean(tag, true);
    }

    public static void saveIsFirst(String tag, boolean isF){
        MMKV.mmkvWithID("base_data").putBoolean(tag, isF);
    }

    public static int getPosition(String tag){
        return MMKV.mmkvWithID("base_data").getInt(tag, 0);
    }

    public static void savePosition(String tag, int position){
        MMKV.mmkvWithID("base_data").putInt(tag, position);
    }

    public static boolean isStudyCalendarGuid(){
        MMKV mmkv = MMKV.mmkvWithID("base_data");
        // Read-and-clear flag: the first call sees the default true, stores false and returns
        // true; every later call returns false.
        boolean isGuid = mmkv.getBoolean("study_data_calendar_guid", true);
        if (isGuid)
            mmkv.putBoolean("study_data_calendar_guid",false);
        return isGuid;
    }

    public static boolean isShowedTargetSchoolDialog(){
        return MMKV.mmkvWithID("base_data").getBoolean("is_showed_target_school_dialog",false);
    }

    public static void setShowedTargetSchoolDialog(){
        MMKV.mmkvWithID("base_data").putBoolean("is_showed_target_school_dialog",true);
    }

    public static void updateHomeRecomend(int type, List<HomeRecommend> parcelList){
        HomeRecommendParcelabel recommendParcelabel = new HomeRecommendParcelabel(parcelList);
        MMKV mmkv = MMKV.mmkvWithID("home_data");
        // The type is appended to the key, e.g. type 2 gives "home_recommend_par_2", so each
        // recommend type is cached separately and overwrites only its own entry.
        mmkv.encode("home_recommend_par_" + type, recommendParcelabel);
    }

    public static List<HomeRecommend> getLocalHomeRecommend(int type) {
        // Never returns null: a missing entry, or a holder whose list is null, yields an empty
        // list.
        List<HomeRecommend> homeRecommends = new ArrayList<>(0);

        MMKV mmkv = MMKV.mmkvWithID("home_data");
        HomeRecommendParcelabel recommendParcelabel = mmkv.decodeParcelable("home_recommend_par_" + type, HomeRecommendParcelabel.class);
        if (recommendParcelabel == null || recommendParcelabel.list == null)
            return homeRecommends;

        homeRecommends = recommendParcelabel.list;
        return homeRecommends;
    }
}
