/*
 * Holds shared constants: table and column names, content URIs, broadcast action strings, fixed
 * Chinese lookup keys, an image base address and integer codes. Most values are literals.
 * AUTHORITY, the four Uri fields and every ACTION string are computed when the class is
 * initialized, so they depend on the package name that AppUtils reports at that moment.
 */
package com.sellatia;

import android.net.Uri;

import com.blankj.utilcode.util.AppUtils;

/**
 * <p>
 * 描述：存放常量
 * </p>
 */
public class Constant {

    /**
     * Table names in lower snake case. The URI paths below use different segments, such as cards
     * rather than cards_table, so a table name and a path segment are not interchangeable.
     */
    public static final String CARDS_TABLE = "cards_table";
    public static final String NEWS_TABLE = "news_table";
    public static final String GROUP_FILE_TABLE = "group_file_table";
    public static final String CACHE_DRAW_TOPIC_TABLE = "cache_draw_topic_table";
    public static final String CACHE_DRAW_SUBJECTIVE_TABLE = "cache_draw_subjective_table";
    public static final String PRACTICE_CATEGORY_TABLE = "practice_category_table";
    public static final String COURSES_TABLE = "courses_table";
    public static final String CHAPTERS_TABLE = "chapters_table";

    /**
     * Like every literal String and int here, this is a compile-time constant, so other classes
     * compile its value into their own code. Changing it means those classes must be rebuilt as
     * well.
     */
    public static final String TAGS_TABLE = "tags_table";


    /**
     * Key and column strings. Reference the field rather than retyping the text, because several
     * values differ from their field names in ways that are easy to miss.
     */
    public static final String USER_ID = "user_id";
    public static final String ID = "id";
    public static final String TYPE = "type";
    public static final String NAME = "name";
    public static final String URL = "url";
    public static final String PIC = "pic";
    public static final String CACHE = "cache";
    public static final String CATEGORY_JSON_ARRAY = "category_json_array";
    public static final String CATEGORY_ID = "category_id";
    public static final String COVER = "cover";
    public static final String GID = "gid";
    public static final String POSITION = "position";
    public static final String AUDIO_URL = "audio_url";
    public static final String LOCAL_AUDIO_URL = "local_audio_url";
    public static final String LOCAL_VIDEO_URL = "local_video_url";
    public static final String VIDEO_URL = "video_url";
    /**
     * _ID and ID are distinct keys, "_id" and "id"; using the wrong one reads a different column
     * or key.
     */
    public static final String _ID = "_id";
    public static final String IS_VIP = "is_vip";
    public static final String IS_CORRECT = "is_correct";
    public static final String SUBJECTIVE_ANSWER = "subjective_answer";
    public static final String ANSWER = "answer";
    public static final String RICH_TEXT = "rich_text";
    public static final String NOTE = "note";
    public static final String TOPIC_ID = "topic_id";
    public static final String SUBJECTIVE_CATEGORY_TYPE = "subjective_category_type";
    public static final String IS_SUBJECTIVE = "is_subjective";
    public static final String SUBJECTIVE_ID = "subjective_id";
    public static final String TOPIC_NUM = "topic_num";
    public static final String TOPIC_RATE = "topic_rate";
    public static final String STATUS = "status";
    public static final String COURSE_ID = "course_id";
    public static final String CARD_ID = "card_id";
    public static final String TEACHER = "teacher";
    public static final String CHAPTER_ID = "chapter_id";
    public static final String PAPER_ID = "paper_id";
    public static final String EXAM_ID = "exam_id";
    public static final String SHOW_MARKET_COMMENT = "show_market_comment";
    /**
     * LEARN_NUM is the only value in this group written in camel case, learnNum. Every other value
     * is the lower snake form of its field name.
     */
    public static final String LEARN_NUM = "learnNum";
    public static final String GOALS = "goals";
    public static final String PID = "pid";//上一级 id
    public static final String LOCAL_PLAY_TIME = "local_play_time";//本地播放时间
    public static final String LOCAL_STUDY_TIME = "local_study_time";//本地学习时间
    public static String AUTHORITY = AppUtils.getAppPackageName() + ".provider";
    /**
     * AUTHORITY must stay declared above these fields. Static fields initialize in textual order,
     * and a URI built first would read null and embed the text null. Reading any non-constant
     * field here, such as this Uri or an ACTION string, initializes the whole class and runs every
     * AppUtils.getAppPackageName call in it.
     */
    public static final Uri CARDS_URI = Uri.parse("content://" + AUTHORITY + "/cards");
    /**
     * Despite the _URL suffix, this field and the next two are Uri objects built the same way as
     * CARDS_URI.
     */
    public static final Uri CACHE_DRAW_TOPIC_URL = Uri.parse("content://" + AUTHORITY + "/cache_draw_topic");
    public static final Uri PRACTICE_CATEGORY_URL = Uri.parse("content://" + AUTHORITY + "/practice_category");
    public static final Uri CACHE_DRAW_SUBJECTIVE_URL = Uri.parse("content://" + AUTHORITY + "/cache_draw_subjective");



    /**
     * Each action string is the package name, then .action., then the field name, for example
     * com.example.app.action.ACTION_REFRESH_CHANGE. A sender and a receiver therefore match only
     * when they see the same package name.
     */
    public static final String ACTION_REFRESH_CHANGE = AppUtils.getAppPackageName() + ".action.ACTION_REFRESH_CHANGE";
    public static final String ACTION_CACHE_CHANGE = AppUtils.getAppPackageName() + ".action.ACTION_CACHE_CHANGE";//缓存改变
    public static final String ACTION_STUDY_CARD_COMPLETE = AppUtils.getAppPackageName() + ".action.ACTION_STUDY_CARD_COMPLETE";//学习完卡片
    public static final String ACTION_STUDY_CONTINUE = AppUtils.getAppPackageName() + ".action.ACTION_STUDY_CONTINUE";
    public static final String ACTION_LOGIN_SUCCESS = AppUtils.getAppPackageName() + ".action.ACTION_LOGIN_SUCCESS";//登录成功通知
    public static final String ACTION_SELECT_REFERENCE = AppUtils.getAppPackageName() + ".action.ACTION_SELECT_REFERENCE";//选择参考书
    public static final String ACTION_WECHAT_LOGIN_SUCCESS = AppUtils.getAppPackageName() + ".action.ACTION_WECHAT_LOGIN_SUCCESS";//微信登录成功返回
    public static final String ACTION_WECHAT_AUTH = AppUtils.getAppPackageName() + ".action.ACTION_WECHAT_AUTH";//微信授权成功返回
    public static final String ACTION_MEDIA_BUTTON = AppUtils.getAppPackageName() + ".action.ACTION_MEDIA_BUTTON";//media button
    public static final String ACTION_MEDIA_CONTROL_BUTTON = AppUtils.getAppPackageName() + ".action.ACTION_MEDIA_CONTROL_BUTTON";//媒体控制按钮
    public static final String ACTION_VIEW_MODE_CHANGE = AppUtils.getAppPackageName() + ".action.ACTION_VIEW_MODE_CHANGE";//切换浏览模式
    public static final String ACTION_ADD_SUBJECTIVE_NOTE = AppUtils.getAppPackageName() + ".action.ACTION_ADD_SUBJECTIVE_NOTE";
    public static final String ACTION_MEMORY_DEGREE_CHANGE = AppUtils.getAppPackageName() + ".action.ACTION_MEMORY_DEGREE_CHANGE";
    public static final String ACTION_MESSAGE_NUM = AppUtils.getAppPackageName() + ".action.ACTION_MESSAGE_NUM";
    public static final String ACTION_REFRESH_STUDYING = AppUtils.getAppPackageName() + ".action.ACTION_REFRESH_STUDYING";
    public static final String ACTION_REFRESH_MSG_COUNT = AppUtils.getAppPackageName() + ".action.ACTION_REFRESH_MSG_COUNT";
    /**
     * The IM actions from here to ACTION_IM_MESSAGE_REVOKE are separate strings. An intent filter
     * matches an action exactly, so registering one of them does not deliver the others.
     */
    public static final String ACTION_IM_FRIEND_CHANGE = AppUtils.getAppPackageName() + ".action.ACTION_IM_FRIEND_CHANGE";
    public static final String ACTION_IM_ADD_NEW_MSG = AppUtils.getAppPackageName() + ".action.ACTION_IM_ADD_NEW_MSG";
    public static final String ACTION_IM_GET_MEMBER_DONE = AppUtils.getAppPackageName() + ".action.ACTION_IM_GET_MEMBER_DONE";
    public static final String ACTION_IM_GET_FRIEND_DONE = AppUtils.getAppPackageName() + ".action.ACTION_IM_GET_FRIEND_DONE";
    public static final String ACTION_IM_MESSAGE_REVOKE = AppUtils.getAppPackageName() + ".action.ACTION_IM_MESSAGE_REVOKE";
    public static final String ACTION_GET_GROUP_LIST_SUCCESS = AppUtils.getAppPackageName() + ".action.ACTION_GET_GROUP_LIST_SUCCESS";
    public static final String ACTION_REFRESH_GROUP_MEMBER = AppUtils.getAppPackageName() + ".action.ACTION_REFRESH_GROUP_MEMBER";
    public static final String ACTION_REFRESH_UNREAD_COUNT = AppUtils.getAppPackageName() + ".action.ACTION_REFRESH_UNREAD_COUNT";
    public static final String ACTION_SCROLL_TOP_POST_LIST = AppUtils.getAppPackageName() + ".action.ACTION_SCROLL_TOP_POST_LIST";
    public static final String ACTION_REFRESH_LIST_FOCUS = AppUtils.getAppPackageName() + ".action.ACTION_REFRESH_LIST_FOCUS";//刷新列表关注
    public static final String ACTION_REFRESH_PLANT_BY_ID = AppUtils.getAppPackageName() + ".action.ACTION_REFRESH_PLANT_BY_ID";//刷新帖子发表状态
    public static final String ACTION_DELETE_REPLY = AppUtils.getAppPackageName() + ".action.ACTION_DELETE_REPLY";
    public static final String ACTION_DELETE_ARTICLE = AppUtils.getAppPackageName() + ".action.ACTION_DELETE_ARTICLE";//删除帖子
    public static final String ACTION_READ_STATION_MSG = AppUtils.getAppPackageName() + ".action.ACTION_READ_STATION_MSG";;//已读站内信
    public static final String ACTION_WXPAY_SUCCESS = AppUtils.getAppPackageName() + ".action.ACTION_WXPAY_SUCCESS";//微信支付成功
    public static final String ACTION_UPDATE_CAMP_CARD = AppUtils.getAppPackageName() + ".action.ACTION_UPDATE_CAMP_CARD";
    public static final String ACTION_UPDATE_CAMP_MISSION = AppUtils.getAppPackageName() + ".action.ACTION_UPDATE_CAMP_MISSION";
    public static final String ACTION_UNLOCK_CAMP_VIDEO = AppUtils.getAppPackageName() + ".action.ACTION_UNLOCK_CAMP_VIDEO";
    public static final String ACTION_REFRESH_LAW_ERROR = AppUtils.getAppPackageName() + ".action.ACTION_REFRESH_LAW_ERROR";//刷新法硕错题
    public static final String ACTION_REFRESH_LAW_CATEGORY = AppUtils.getAppPackageName() + ".action.ACTION_REFRESH_LAW_CATEGORY";//刷新法硕分类档位
    /**
     * This differs from ACTION_REFRESH_LAW_CATEGORY only by REFRESHED in its name and value,
     * although both carry the same comment. They are two separate actions.
     */
    public static final String ACTION_REFRESHED_LAW_CATEGORY = AppUtils.getAppPackageName() + ".action.ACTION_REFRESHED_LAW_CATEGORY";//刷新法硕分类档位
    public static final String ACTION_DARK_ALPHA = AppUtils.getAppPackageName() + ".action.ACTION_DARK_ALPHA";
    /**
     * START, END, CANCEL and UPDATE share the ACTION_MOCK_TIME_ prefix, but each is its own string
     * and must be registered on its own.
     */
    public static final String ACTION_MOCK_TIME_START = AppUtils.getAppPackageName() + ".action.ACTION_MOCK_TIME_START";
    public static final String ACTION_MOCK_TIME_END = AppUtils.getAppPackageName() + ".action.ACTION_MOCK_TIME_END";
    public static final String ACTION_MOCK_TIME_CANCEL = AppUtils.getAppPackageName() + ".action.ACTION_MOCK_TIME_CANCEL";
    public static final String ACTION_MOCK_TIME_UPDATE = AppUtils.getAppPackageName() + ".action.ACTION_MOCK_TIME_UPDATE";
    public static final String ACTION_AFTER_ADD_HANDOUT_QUESTION = AppUtils.getAppPackageName() + ".action.ACTION_AFTER_ADD_HANDOUT_QUESTION";
    public static final String ACTION_REFRESH_ORDER = AppUtils.getAppPackageName() + ".action.ACTION_REFRESH_ORDER";
    public static final String ACTION_COMMENT_ORDER = AppUtils.getAppPackageName() + ".action.ACTION_COMMENT_ORDER";
    public static final String ACTION_ADD_RETURN_ORDER = AppUtils.getAppPackageName() + ".action.ACTION_ADD_RETURN_ORDER";
    public static final String ACTION_CANCEL_RETURN_ORDER = AppUtils.getAppPackageName() + ".action.ACTION_CANCEL_RETURN_ORDER";
    public static final String ACTION_REFRESH_COMPLAIM = AppUtils.getAppPackageName() + ".action.ACTION_REFRESH_COMPLAIM";
    public static final String ACTION_UPDATE_TOPIC = AppUtils.getAppPackageName() + ".action.ACTION_UPDATE_TOPIC";
    public static final String ACTION_COLLECTION_ARTICAL = AppUtils.getAppPackageName() + ".action.ACTION_COLLECTION_ARTICAL";
    public static final String ACTION_COLLECTION_TOPIC = AppUtils.getAppPackageName() + ".action.ACTION_COLLECTION_TOPIC";
    public static final String ACTION_ACTIVATION = AppUtils.getAppPackageName() + ".action.ACTION_ACTIVATION";
    public static final String ACTION_REFRESH_LIKE = AppUtils.getAppPackageName() + ".action.ACTION_REFRESH_LIKE";
    /**
     * ACTION_BACK15, ACTION_FORWARD15 and ACTION_PLAY_STATUS have int namesakes further down:
     * CODE_BACK15, CODE_FORWARD15 and CODE_PLAY. The strings and the ints are different values of
     * different types.
     */
    public static final String ACTION_BACK15 = AppUtils.getAppPackageName() + ".action.ACTION_BACK15";
    public static final String ACTION_FORWARD15 = AppUtils.getAppPackageName() + ".action.ACTION_FORWARD15";
    public static final String ACTION_PLAY_STATUS = AppUtils.getAppPackageName() + ".action.ACTION_PLAY_STATUS";
    public static final String ACTION_REFRESH_VOTE = AppUtils.getAppPackageName() + ".action.ACTION_REFRESH_VOTE";
    public static final String ACTION_GET_PRIZE_DONE = AppUtils.getAppPackageName() + ".action.ACTION_GET_PRIZE_DONE";
    public static final String ACTION_TOPIC_PACKAGE = AppUtils.getAppPackageName() + ".action.ACTION_TOPIC_PACKAGE";
    public static final String ACTION_COURSE_AUTO_CHANGE_CARD = AppUtils.getAppPackageName() + ".action.ACTION_COURSE_AUTO_CHANGE_CARD";
    public static final String ACTION_RECITE_VIEW_CHANGE = AppUtils.getAppPackageName() + ".action.ACTION_RECITE_VIEW_CHANGE";
    public static final String ACTION_RECITE_PAGER_CHANGE = AppUtils.getAppPackageName() + ".action.ACTION_RECITE_PAGER_CHANGE";

    /**
     * A fixed HTTPS address that ends in a slash, so a file name appended by plain concatenation
     * falls inside that directory. Unlike the actions, it does not depend on the package name.
     */
    public static final String BASE_IMG_URL = "https://img.sample-cdn.example/app/classavatar/";


    /**
     * These two keys are Chinese text rather than ASCII names. Anything that stores or looks them
     * up must use exactly the same characters, so reference the field.
     */
    public static final String TIME_KEY = "复习时间";
    public static final String YEAR_KEY = "出题年份";

    public static final String MEMORY_TYPE = "memory_type";//隐藏复习二级界面
    public static final String MEMORY_PRACTICE_TYPE = "memory_practice_type";//刷题来源

    public static final String BASE_KEY = "司考基础";//关键词
    /**
     * The field name is mixed case, but its value is lower snake case like the key strings above.
     */
    public static final String Default_Teacher_Appraise_KEY = "default_teacher_appraise";


    /**
     * Integer codes run from 1001 to 1046, and each value is used exactly once. GROUP_MANAGE and
     * GROUP_DETAIL lack the CODE_ prefix but belong to the same sequence. A new code should take
     * 1047, so that code comparing them never finds two meanings for one number.
     */
    public static final int CODE_CAMERA = 1001;
    public static final int CODE_ALBUM = 1002;

    public static final int CODE_FILE_BROWSER = 1003;

    /**
     * Part of the CODE_ sequence despite the missing prefix; 1004 sits between CODE_FILE_BROWSER
     * and GROUP_DETAIL.
     */
    public static final int GROUP_MANAGE = 1004;

    public static final int GROUP_DETAIL = 1005;

    public static final int CODE_MULTI_ALBUM = 1006;

    public static final int CODE_CHAT_ACTIVITY = 1007;

    public static final int CODE_TRANSSEND = 1008;

    public static final int CODE_ADD_GROUP_MEMBER = 1009;
    /**
     * This is one more than CODE_ADD_GROUP_MEMBER. The two are separate codes, not aliases.
     */
    public static final int CODE_ADD_FRIEND_GROUP_MEMBER = 1010;

    public static final int CODE_CHOOSE_FRIEND = 1011;

    public static final int CODE_CHOOSE_GROUP = 1012;

    public static final int CODE_CHOOSE_SEARCH_FRIEND = 1013;

    public static final int CODE_CREATE_GROUP = 1014;

    public static final int CODE_CREATE_GROUP_ACTION = 1015;

    public static final int CODE_AT_MEMBER = 1016;
    public static final int CODE_VOICE_CALL = 1017;
    public static final int CODE_CHOOSE_TO_SPEAK = 1018;
    public static final int CODE_CHOOSE_COLLECTION_TO_SEND = 1019;
    public static final int CODE_CATEGORY_FILE_CHOOSE = 1020;
    public static final int CODE_PUBLISH_SEARCH_TOPIC = 1021;
    public static final int CODE_CHOOSE_LABEL = 1022;

    /**
     * Numbering continues directly from CODE_CHOOSE_LABEL at 1022, with no gap.
     */
    public static final int CODE_ADD_REPLY = 1023;
    public static final int CODE_CHANGE_GOOD = 1024;
    public static final int CODE_CHANGE_GOOD_AND_REPLY = 1025;
    public static final int CODE_REFRESH_POST = 1026;
    public static final int CODE_ERROR_MAP = 1027;
    public static final int CODE_REFRESH_CAMP_CARD = 1028;
    public static final int CODE_SUB_PAPER = 1029;
    public static final int CODE_REGISTER = 1030;
    public static final int CODE_PROFILE = 1031;
    public static final int CODE_EDIT_DETAIL = 1032;
    public static final int CODE_REFRESH_SUB_NOTE = 1033;
    public static final int CODE_BACK_FROM_MOCK = 1034;
    public static final int CODE_PAY_ORDER = 1035;
    public static final int CODE_CHOOSE_ADDRESS = 1036;
    public static final int CODE_ALBUM_VIDEO = 1037;
    public static final int CODE_RESET_PLAN = 1038;
    public static final int CODE_COURSE_COMMENT = 1039;
    public static final int CODE_PLAY = 1040;
    /**
     * These share names with ACTION_BACK15 and ACTION_FORWARD15 but are ints, so they are separate
     * from those action strings.
     */
    public static final int CODE_BACK15 = 1041;
    public static final int CODE_FORWARD15 = 1042;
    public static final int CODE_WRITE_DIARY = 1043;
    public static final int CODE_TO_SHOP_RECITE = 1044;
    public static final int CODE_REQUEST_MEMORY_PLAN = 1045;
    /**
     * The last code in the sequence; 1046 is the highest value in use.
     */
    public static final int CODE_REFRESH_SUB_ANALYZE_AUDIO = 1046;
}
