package com.sellatia.fakao.provider;

import android.net.Uri;

/**
 * Other code compares against these values as they stand. Changing a string here changes the
 * column, key or action it names, and data stored under the old string will no longer match.
 */
public class Constant {

    // content provider authority
    public static String AUTHORITY = "com.sellatia.fakao.provider";

    /**
     * "id" is separate from _ID ("_id") below. Android's CursorAdapter requires a column named
     * exactly "_id", so the two are not interchangeable.
     */
    public static final String ID = "id";

    // 数据库字段
    public static final String COVER = "cover";
    /**
     * Column names must match the names the tables were created with. A misspelled name makes
     * SQLite fail with "no such column" when the statement runs.
     */
    public static final String NOTE = "note";
    public static final String URL = "url";
    public static final String STATUS = "status";
    public static final String GOALS = "goals";
    /**
     * LEARN_NUM and TAG_ID have camelCase values, unlike the snake_case keys further down. The
     * exact spelling and case must be kept wherever the value is compared as a string.
     */
    public static final String LEARN_NUM = "learnNum";
    public static final String TAG_ID = "tagId";

    // content provider uri
    public static final Uri NEWS_URI = Uri.parse("content://" + AUTHORITY + "/news");
    public static final Uri TAGS_URI = Uri.parse("content://" + AUTHORITY + "/tags");
    public static final Uri COURSES_URI = Uri.parse("content://" + AUTHORITY + "/courses");
    public static final Uri CHAPTERS_URI = Uri.parse("content://" + AUTHORITY + "/chapters");
    public static final Uri CARDS_URI = Uri.parse("content://" + AUTHORITY + "/cards");

    /**
     * These four constants are also Uri values, built exactly like the ones above.
     */
    public static final Uri CACHE_DRAW_TOPIC_URL = Uri.parse("content://" + AUTHORITY + "/cache_draw_topic");
    public static final Uri PRACTICE_CATEGORY_URL = Uri.parse("content://" + AUTHORITY + "/practice_category");

    public static final Uri CACHE_DRAW_SUBJECTIVE_URL = Uri.parse("content://" + AUTHORITY + "/cache_draw_subjective");
    public static final Uri GROUP_FILE_URL = Uri.parse("content://" + AUTHORITY + "/group_file");
    // table name
    public static final String NEWS_TABLE = "news_table";
    /**
     * The nine table names pair one-to-one with the nine URIs above. Each URI path equals its
     * table name without the "_table" suffix, for example /tags and tags_table, so a new data set
     * needs both a URI and a table name.
     */
    public static final String TAGS_TABLE = "tags_table";
    public static final String COURSES_TABLE = "courses_table";
    public static final String CHAPTERS_TABLE = "chapters_table";
    public static final String CARDS_TABLE = "cards_table";

    public static final String CACHE_DRAW_TOPIC_TABLE = "cache_draw_topic_table";
    public static final String PRACTICE_CATEGORY_TABLE = "practice_category_table";

    public static final String CACHE_DRAW_SUBJECTIVE_TABLE = "cache_draw_subjective_table";
    public static final String GROUP_FILE_TABLE = "group_file_table";

    // cursor key
    public static final String _ID = "_id";
    /**
     * All key strings in this class are distinct, so no two constants address the same column or
     * entry.
     */
    public static final String CACHE = "cache";
    public static final String CATEGORY_ID = "category_id";
    public static final String IS_VIP = "is_vip";
    public static final String CATEGORY_JSON_ARRAY = "category_json_array";

    /**
     * YEAR_KEY, BASE_KEY and TIME_KEY hold Chinese text rather than ASCII identifiers. Lookups
     * compare the exact characters, so the text cannot be reworded. Default_Teacher_Appraise_KEY
     * sits among them with an ASCII value.
     */
    public static final String YEAR_KEY = "出题年份";
    public static final String BASE_KEY = "司考基础";
    public static final String Default_Teacher_Appraise_KEY = "default_teacher_appraise";
    public static final String TIME_KEY = "复习时间";

    // 课程
    public static final String POSITION = "position";
    /**
     * COURSE_ID, CARD_ID and the id keys below end in "_id" but are separate from the row-id
     * column _ID; each names its own column or entry.
     */
    public static final String COURSE_ID = "course_id";
    public static final String CARD_ID = "card_id";
    public static final String IS_SUBJECTIVE = "is_subjective";
    // 课程复习
    public static final String PAPER_ID = "paper_id";
    public static final String EXAM_ID = "exam_id";
    /**
     * SUBJECTIVE_ANSWER and ANSWER are distinct keys. Reading one never returns a value stored
     * under the other.
     */
    public static final String SUBJECTIVE_ANSWER = "subjective_answer";
    public static final String ANSWER = "answer";
    public static final String IS_CORRECT = "is_correct";
    public static final String TOPIC_ID = "topic_id";
    public static final String TOPIC_NUM = "topic_num";
    public static final String TOPIC_RATE = "topic_rate";
    public static final String CHAPTER_ID = "chapter_id";
    public static final String SUBJECTIVE_ID = "subjective_id";
    public static final String VIDEO_URL = "video_url";
    public static final String AUDIO_URL = "audio_url";
    /**
     * The local_ keys are separate from VIDEO_URL and AUDIO_URL above: "video_url" and
     * "local_video_url" never match each other.
     */
    public static final String LOCAL_VIDEO_URL = "local_video_url";
    public static final String LOCAL_AUDIO_URL = "local_audio_url";
    public static final String LOCAL_STUDY_TIME = "local_study_time";
    public static final String RICH_TEXT = "rich_text";
    /**
     * LOCAL_PLAY_TIME differs from LOCAL_STUDY_TIME only in its middle word. Mixing them up reads
     * a different value without raising any error.
     */
    public static final String LOCAL_PLAY_TIME = "local_play_time";

    //直播
    public static final String GID = "gid";
    public static final String PID = "pid";
    public static final String TEACHER = "teacher";
    public static final String USER_ID = "user_id";
    public static final String TYPE = "type";
    public static final String NAME = "name";
    public static final String PIC = "pic";

    public static final String SUBJECTIVE_CATEGORY_TYPE = "subjective_category_type";

    //点击跳转页面
    public static final int CODE_CAMERA = 1001;
    /**
     * Request codes run from 1001 to 1044 in steps of one, with no gaps or repeats, so each value
     * identifies one case and the next free number is 1045. All stay below 65536, the limit
     * androidx FragmentActivity places on request codes.
     */
    public static final int CODE_ALBUM = 1002;
    public static final int CODE_FILE_BROWSER = 1003;
    public static final int GROUP_MANAGE = 1004;
    public static final int GROUP_DETAIL = 1005;
    public static final int CODE_MULTI_ALBUM = 1006;
    public static final int CODE_CHAT_ACTIVITY = 1007;
    public static final int CODE_TRANSSEND = 1008;
    public static final int CODE_ADD_GROUP_MEMBER = 1009;
    public static final int CODE_ADD_FRIEND_GROUP_MEMBER = 1010;
    public static final int CODE_CHOOSE_FRIEND = 1011;
    public static final int CODE_CHOOSE_GROUP = 1012;
    public static final int CODE_CHOOSE_SEARCH_FRIEND = 1013;
    public static final int CODE_CREATE_GROUP = 1014;
    public static final int CODE_CREATE_GROUP_ACTION = 1015;
    public static final int CODE_AT_MEMBER = 1016;     //@人员类别
    public static final int CODE_VOICE_CALL = 1017;   //跳转视频直播
    public static final int CODE_CHOOSE_TO_SPEAK = 1018;   //群语音 选择需要讲话的成员
    public static final int CODE_CHOOSE_COLLECTION_TO_SEND = 1019;     //选择收藏发送对象
    public static final int CODE_CATEGORY_FILE_CHOOSE = 1020;   //选择文档类别
    public static final int CODE_PUBLISH_SEARCH_TOPIC = 1021; //发布搜索话题
    public static final int CODE_CHOOSE_LABEL = 1022;
    public static final int CODE_ADD_REPLY = 1023;
    public static final int CODE_CHANGE_GOOD = 1024;
    public static final int CODE_CHANGE_GOOD_AND_REPLY = 1025;
    public static final int CODE_REFRESH_POST = 1026;
    public static final int CODE_ERROR_MAP = 1027; //跳转错题本页面选择题目
    public static final int CODE_REFRESH_CAMP_CARD = 1028;
    public static final int CODE_SUB_PAPER = 1029;
    public static final int CODE_REGISTER = 1030;
    public static final int CODE_PROFILE = 1031;  //跳转个人背诵数据 主要用于刷新信息 和返回刷新主页
    public static final int CODE_EDIT_DETAIL = 1032;  //随堂笔记详情
    public static final int CODE_REFRESH_SUB_NOTE = 1033;
    public static final int CODE_BACK_FROM_MOCK = 1034;
    public static final int CODE_PAY_ORDER = 1035;
    public static final int CODE_CHOOSE_ADDRESS = 1036;
    public static final int CODE_ALBUM_VIDEO = 1037;
    public static final int CODE_RESET_PLAN = 1038;
    public static final int CODE_COURSE_COMMENT = 1039;
    public static final int CODE_PLAY = 1040;  //跳向播放界面
    /**
     * CODE_BACK15 and CODE_FORWARD15 are int codes, separate from the ACTION_BACK15 and
     * ACTION_FORWARD15 strings below. The int and string forms are not interchangeable.
     */
    public static final int CODE_BACK15 = 1041;
    public static final int CODE_FORWARD15 = 1042;
    public static final int CODE_WRITE_DIARY = 1043;
    /**
     * Highest request code currently defined.
     */
    public static final int CODE_TO_SHOP_RECITE = 1044;

    /**
     * Each action string is "com.sellatia.fakao.action." followed by the constant's own name,
     * which keeps every value distinct. An IntentFilter matches an action string exactly,
     * character for character.
     */
    public static final String ACTION_SCROLL_TOP_POST_LIST = "com.sellatia.fakao.action.ACTION_SCROLL_TOP_POST_LIST";

    public static final String ACTION_IM_ADD_NEW_MSG = "com.sellatia.fakao.action.ACTION_IM_ADD_NEW_MSG";
    public static final String ACTION_REFRESH_UNREAD_COUNT = "com.sellatia.fakao.action.ACTION_REFRESH_UNREAD_COUNT";
    public static final String ACTION_REFRESH_MSG_COUNT = "com.sellatia.fakao.action.ACTION_REFRESH_MSG_COUNT";
    public static final String ACTION_MESSAGE_NUM = "com.sellatia.fakao.action.ACTION_MESSAGE_NUM";

    public static final String ACTION_REFRESH_VOTE = "com.sellatia.fakao.action.ACTION_REFRESH_VOTE";

    public static final String ACTION_GET_GROUP_LIST_SUCCESS = "com.sellatia.fakao.action.ACTION_GET_GROUP_LIST_SUCCESS";

    public static final String ACTION_ADD_RETURN_ORDER = "com.sellatia.fakao.action.ACTION_ADD_RETURN_ORDER";
    public static final String ACTION_COMMENT_ORDER = "com.sellatia.fakao.action.ACTION_COMMENT_ORDER";

    public static final String ACTION_WXPAY_SUCCESS = "com.sellatia.fakao.action.ACTION_WXPAY_SUCCESS";

    /**
     * ACTION_PLAY_STATUS, ACTION_FORWARD15, ACTION_BACK15 and ACTION_MEDIA_BUTTON are four
     * separate actions. A receiver must add each one it handles to its filter.
     */
    public static final String ACTION_PLAY_STATUS = "com.sellatia.fakao.action.ACTION_PLAY_STATUS";
    public static final String ACTION_FORWARD15 = "com.sellatia.fakao.action.ACTION_FORWARD15";
    public static final String ACTION_BACK15 = "com.sellatia.fakao.action.ACTION_BACK15";
    public static final String ACTION_MEDIA_BUTTON = "com.sellatia.fakao.action.ACTION_MEDIA_BUTTON";

    public static final String ACTION_ADD_SUBJECTIVE_NOTE = "com.sellatia.fakao.action.ACTION_ADD_SUBJECTIVE_NOTE";

    public static final String ACTION_READ_STATION_MSG = "com.sellatia.fakao.action.ACTION_READ_STATION_MSG";

    public static final String ACTION_VIEW_MODE_CHANGE = "com.sellatia.fakao.action.ACTION_VIEW_MODE_CHANGE";

    public static final String ACTION_REFRESH_PLANT_BY_ID = "com.sellatia.fakao.action.ACTION_REFRESH_PLANT_BY_ID";

    public static final String ACTION_LOGIN_SUCCESS = "com.sellatia.fakao.action.ACTION_LOGIN_SUCCESS";

    public static final String ACTION_STUDY_CARD_COMPLETE = "com.sellatia.fakao.action.ACTION_STUDY_CARD_COMPLETE";

    public static final String ACTION_COLLECTION_TOPIC = "com.sellatia.fakao.action.ACTION_COLLECTION_TOPIC";
    public static final String ACTION_AFTER_ADD_HANDOUT_QUESTION = "com.sellatia.fakao.action.ACTION_AFTER_ADD_HANDOUT_QUESTION";

    public static final String ACTION_CACHE_CHANGE = "com.sellatia.fakao.action.ACTION_CACHE_CHANGE";

    public static final String ACTION_MEMORY_DEGREE_CHANGE = "com.sellatia.fakao.action.ACTION_MEMORY_DEGREE_CHANGE";
    public static final String ACTION_DARK_ALPHA = "com.sellatia.fakao.action.ACTION_DARK_ALPHA";

    public static final String ACTION_WECHAT_AUTH = "com.sellatia.fakao.action.ACTION_WECHAT_AUTH";
    /**
     * Distinct from ACTION_LOGIN_SUCCESS, so a receiver registered only for that action does not
     * get this one.
     */
    public static final String ACTION_WECHAT_LOGIN_SUCCESS = "com.sellatia.fakao.action.ACTION_WECHAT_LOGIN_SUCCESS";
    public static final String ACTION_TOPIC_PACKAGE = "com.sellatia.fakao.action.ACTION_TOPIC_PACKAGE";

    public static final String ACTION_UPDATE_TOPIC = "com.sellatia.fakao.action.ACTION_UPDATE_TOPIC";

    /**
     * ACTION_REFRESHED_LAW_CATEGORY differs from ACTION_REFRESH_LAW_CATEGORY near the end only by
     * the letters "ED". They are separate actions, and a receiver for one does not get the other.
     */
    public static final String ACTION_REFRESHED_LAW_CATEGORY = "com.sellatia.fakao.action.ACTION_REFRESHED_LAW_CATEGORY";
    public static final String ACTION_IM_GET_FRIEND_DONE = "com.sellatia.fakao.action.ACTION_IM_GET_FRIEND_DONE";
    public static final String ACTION_IM_GET_MEMBER_DONE = "com.sellatia.fakao.action.ACTION_IM_GET_MEMBER_DONE";
    /**
     * 搜索界面刷新关注列表
     */
    public static final String ACTION_REFRESH_LIST_FOCUS = "com.sellatia.fakao.action.ACTION_REFRESH_LIST_FOCUS";
    public static final String ACTION_REFRESH_COMPLAIM = "com.sellatia.fakao.action.ACTION_REFRESH_COMPLAIM";

    public static final String ACTION_COLLECTION_ARTICAL = "com.sellatia.fakao.action.ACTION_COLLECTION_ARTICAL";
    public static final String ACTION_REFRESH_LIKE = "com.sellatia.fakao.action.ACTION_REFRESH_LIKE";

    public static final String ACTION_REFRESH_ORDER = "com.sellatia.fakao.action.ACTION_REFRESH_ORDER";
    public static final String ACTION_IM_MESSAGE_REVOKE = "com.sellatia.fakao.action.ACTION_IM_MESSAGE_REVOKE";
    public static final String ACTION_CANCEL_RETURN_ORDER = "com.sellatia.fakao.action.ACTION_CANCEL_RETURN_ORDER";
    public static final String ACTION_UPDATE_CAMP_CARD = "com.sellatia.fakao.action.ACTION_UPDATE_CAMP_CARD";

    public static final String ACTION_IM_FRIEND_CHANGE = "com.sellatia.fakao.action.ACTION_IM_FRIEND_CHANGE";
    public static final String ACTION_UPDATE_CAMP_MISSION = "com.sellatia.fakao.action.ACTION_UPDATE_CAMP_MISSION";
    public static final String ACTION_UNLOCK_CAMP_VIDEO = "com.sellatia.fakao.action.ACTION_UNLOCK_CAMP_VIDEO";
    public static final String ACTION_ACTIVATION = "com.sellatia.fakao.action.ACTION_ACTIVATION";
    public static final String ACTION_GET_PRIZE_DONE = "com.sellatia.fakao.action.ACTION_GET_PRIZE_DONE";
    public static final String ACTION_REFRESH_STUDYING = "com.sellatia.fakao.action.ACTION_REFRESH_STUDYING";

    /**
     * The three mock-time actions are separate strings; a single IntentFilter can list all three
     * with addAction.
     */
    public static final String ACTION_MOCK_TIME_START = "com.sellatia.fakao.action.ACTION_MOCK_TIME_START";
    public static final String ACTION_MOCK_TIME_END = "com.sellatia.fakao.action.ACTION_MOCK_TIME_END";
    public static final String ACTION_MOCK_TIME_CANCEL = "com.sellatia.fakao.action.ACTION_MOCK_TIME_CANCEL";

    public static final String ACTION_STUDY_CONTINUE = "com.sellatia.fakao.action.ACTION_STUDY_CONTINUE";

    public static final String ACTION_REFRESH_GROUP_MEMBER = "com.sellatia.fakao.action.ACTION_REFRESH_GROUP_MEMBER";


    public static final String ACTION_DELETE_ARTICLE = "com.sellatia.fakao.action.ACTION_DELETE_ARTICLE";

    public static final String ACTION_REFRESH_CHANGE = "com.sellatia.fakao.action.ACTION_REFRESH_CHANGE";


    public static final String ACTION_DELETE_REPLY = "com.sellatia.fakao.action.ACTION_DELETE_REPLY";

    /**
     * Differs by two letters from ACTION_REFRESHED_LAW_CATEGORY above, so the two match different
     * filters.
     */
    public static final String ACTION_REFRESH_LAW_CATEGORY = "com.sellatia.fakao.action.ACTION_REFRESH_LAW_CATEGORY";
    /**
     * Formed like every other action here, from the prefix plus its own constant name; new actions
     * keep that pattern so their values stay unique.
     */
    public static final String ACTION_REFRESH_LAW_ERROR = "com.sellatia.fakao.action.ACTION_REFRESH_LAW_ERROR";
}
