/*
 * Serves a local SQLite cache of nine tables through a content provider. The static UriMatcher
 * maps each path under Constant.AUTHORITY to an int code, and query, insert, delete and update
 * each turn that code into a table name before calling the database. The inner DBHelper creates
 * the tables on first open and rebuilds some of them on a version upgrade. It is built in
 * onCreate, so every CRUD method relies on onCreate having run first. Insert, delete and update
 * notify observers of the request URI after writing.
 */
package com.sellatia.fakao.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.sellatia.Constant;
import com.sellatia.fakao.log.MyLog;

public class Provider extends ContentProvider {

    private static final String TAG = "Provider";

    /**
     * Match codes returned by uriMatcher; each code stands for one table, and the same code
     * selects the same table in all four CRUD methods.
     */
    public static final int NEWS_LIST = 0;//首页新闻列表
    public static final int TAG_LIST = 1;//首页标签列表
    public static final int COURSE_LIST = 2;//首页课程列表
    public static final int CHAPTERS_LIST = 3;//首页课程章节列表
    public static final int CARDS_LIST = 4;//课程章节所有卡片列表
    public static final int CACHE_DRAW_TOPIC = 5; //id对应的全部的习题学习缓存及结果
    public static final int PRACTICE_CATEGORY = 6; //id对应的全部的习题类型
    public static final int CACHE_DRAW_SUBJECTIVE = 7; //id对应的全部的主观题学习缓存及结果
    public static final int GROUP_FILE = 8; //gid对应的全部白板列表文件

    /**
     * Shared by all the CRUD methods and null until onCreate runs.
     */
    private DBHelper mDbHelper;
    public static UriMatcher uriMatcher;

    static {

        // Paths are registered without an id segment, so only the bare collection path matches. A
        // URI such as .../news/5, the form insert returns, gives NO_MATCH (-1).
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(Constant.AUTHORITY, "news", Provider.NEWS_LIST);
        uriMatcher.addURI(Constant.AUTHORITY, "tags", Provider.TAG_LIST);
        uriMatcher.addURI(Constant.AUTHORITY, "courses", Provider.COURSE_LIST);
        uriMatcher.addURI(Constant.AUTHORITY, "chapters", Provider.CHAPTERS_LIST);
        uriMatcher.addURI(Constant.AUTHORITY, "cards", Provider.CARDS_LIST);
        uriMatcher.addURI(Constant.AUTHORITY, "cache_draw_topic", Provider.CACHE_DRAW_TOPIC);
        uriMatcher.addURI(Constant.AUTHORITY, "practice_category", Provider.PRACTICE_CATEGORY);
        uriMatcher.addURI(Constant.AUTHORITY, "cache_draw_subjective", Provider.CACHE_DRAW_SUBJECTIVE);
        uriMatcher.addURI(Constant.AUTHORITY, "group_file", Provider.GROUP_FILE);

    }

    @Override
    public boolean onCreate() {
        // Building the helper does not open the file. The database is created or upgraded on the
        // first getWritableDatabase call made by a CRUD method.
        mDbHelper = new DBHelper(getContext());

        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        int match;
        match = uriMatcher.match(uri);
        // Only the table is chosen here; the caller's projection, selection, arguments and sort
        // order pass to SQLiteQueryBuilder unchanged.
        switch (match) {
            case Provider.NEWS_LIST:
                qb.setTables("news_table");
                break;
            case Provider.TAG_LIST:
                qb.setTables("tags_table");
                break;
            case Provider.COURSE_LIST:
                qb.setTables("courses_table");
                break;
            case Provider.CHAPTERS_LIST:
                qb.setTables("chapters_table");
                break;
            case Provider.CARDS_LIST:
                qb.setTables("cards_table");
                break;
            case Provider.CACHE_DRAW_TOPIC:
                qb.setTables("cache_draw_topic_table");
                break;
            case Provider.PRACTICE_CATEGORY:
                qb.setTables("practice_category_table");
                break;
            case Provider.CACHE_DRAW_SUBJECTIVE:
                qb.setTables("cache_draw_subjective_table");
                break;
            case Provider.GROUP_FILE:
                qb.setTables("group_file_table");
                break;
            default:
                selection = null;
                break;
        }
        Cursor cursor;
        // Both branches issue the same query with no GROUP BY or HAVING; the caller owns the
        // returned cursor and must close it.
        if (Provider.COURSE_LIST == match) {
            cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        }else{
            cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int match;
        match = uriMatcher.match(uri);
        String table=null;
        long insertID = 0;
        // Same code-to-table mapping as query. A new table needs a case in each of the four
        // switches as well as an addURI entry in the static block.
        switch (match) {
            case Provider.NEWS_LIST:
                table= "news_table";
                break;
            case Provider.TAG_LIST:
                table= "tags_table";
                break;
            case Provider.COURSE_LIST:
                table= "courses_table";
                break;
            case Provider.CHAPTERS_LIST:
                table= "chapters_table";
                break;
            case Provider.CARDS_LIST:
                table= "cards_table";
                break;
            case Provider.CACHE_DRAW_TOPIC:
                table= "cache_draw_topic_table";
                break;
            case Provider.PRACTICE_CATEGORY:
                table= "practice_category_table";
                break;
            case Provider.CACHE_DRAW_SUBJECTIVE:
                table= "cache_draw_subjective_table";
                break;
            case Provider.GROUP_FILE:
                table= "group_file_table";
                break;
        }

        // 课程表按自增主键插入，其余表按 id 替换
        if (COURSE_LIST == match) {
            // The second argument is the null-column hack, used only when values is empty so that
            // SQLite can still insert a row with that column set to NULL. Both insert and replace
            // return the new row id, or -1 on failure.
            insertID = db.insert(table, "_id", values);
        }else{
            // replace is INSERT OR REPLACE, which drops an existing row only when the new row
            // collides on a UNIQUE or PRIMARY KEY column. In the tables DBHelper builds, that
            // column is _id, so a row is replaced only when values carries an existing _id.
            insertID = db.replace(table, "id", values);
        }

        // The row id is appended to the request URI: row 5 inserted through the news path gives
        // .../news/5, and a failed insert gives .../news/-1. Observers are notified on the
        // collection URI, not on this new one.
        Uri newUri = ContentUris.withAppendedId(uri, insertID);
        getContext().getContentResolver().notifyChange(uri,null);
        return newUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int match = uriMatcher.match(uri);
        String table=null;
        switch (match) {
            case NEWS_LIST:
                table= "news_table";
                break;
            case TAG_LIST:
                table= "tags_table";
                break;
            case COURSE_LIST:
                table= "courses_table";
                break;
            case CHAPTERS_LIST:
                table= "chapters_table";
                break;
            case CARDS_LIST:
                table= "cards_table";
                break;
            case CACHE_DRAW_TOPIC:
                table= "cache_draw_topic_table";
                break;
            case PRACTICE_CATEGORY:
                table= "practice_category_table";
                break;
            case CACHE_DRAW_SUBJECTIVE:
                table= "cache_draw_subjective_table";
                break;
            case GROUP_FILE:
                table= "group_file_table";
                break;
            default:
                table= null;
                selection = null;
                break;
        }
        // A null selection removes every row of the table, and SQLiteDatabase.delete then returns
        // 0 rather than the number removed; only a where clause such as "1" yields the real count.
        int deletedNum = db.delete(table, selection, selectionArgs);

        // Observers of the collection URI are notified even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return deletedNum;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int match = uriMatcher.match(uri);
        String table=null;
        switch (match) {
            case NEWS_LIST:
                table= "news_table";
                break;
            case TAG_LIST:
                table= "tags_table";
                break;
            case COURSE_LIST:
                table= "courses_table";
                break;
            case CHAPTERS_LIST:
                table= "chapters_table";
                break;
            case CARDS_LIST:
                table= "cards_table";
                break;
            case CACHE_DRAW_TOPIC:
                table= "cache_draw_topic_table";
                break;
            case PRACTICE_CATEGORY:
                table= "practice_category_table";
                break;
            case CACHE_DRAW_SUBJECTIVE:
                table= "cache_draw_subjective_table";
                break;
            case GROUP_FILE:
                table= "group_file_table";
                break;
            default:
                table= null;
                selection = null;
                break;
        }

        // As with delete, a null selection applies values to every row of the table; the return is
        // the number of rows changed.
        int updatedNum = db.update(table, values, selection, selectionArgs);

        getContext().getContentResolver().notifyChange(uri, null);
        return updatedNum;
    }


    /**
     * Non-static inner class, so each instance holds the enclosing Provider. DATABASE_VERSION is
     * the version that the onUpgrade steps build toward.
     */
    public class DBHelper extends SQLiteOpenHelper {

        /**
         * Changing the file name starts a fresh database through onCreate and leaves the old file
         * in place.
         */
        private static final String DATABASE_NAME = "temp.db";
        //增加表字段后，版本+1，表新增一个表，则只加DB版本
        private static final int DATABASE_VERSION = 22;



        public DBHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file does not yet exist. Every table gets an
            // autoincrement _id primary key, and the table names here must match the strings used
            // in the CRUD switches.
            MyLog.d("zch", "db onCreate");
            //首页标签列表
            String sql_tags = "CREATE TABLE tags_table ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"// id
                    + "id INTEGER DEFAULT 0,"// id
                    + "position INTEGER DEFAULT 0,"//位置
                    + "name TEXT DEFAULT NULL,"
                    + "type INTEGER DEFAULT 0);";//标签属性，置顶、非置顶
            db.execSQL(sql_tags);

            //首页新闻列表
            String sql_news = "CREATE TABLE news_table ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "id INTEGER DEFAULT 0,"
                    + "pic TEXT DEFAULT NULL,"
                    + "url TEXT DEFAULT NULL);";
            db.execSQL(sql_news);
            //首页标签描述的课程列表
            String sql_courses = "CREATE TABLE courses_table ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"//id
                    + "id INTEGER DEFAULT 0,"//id
                    + "tagId INTEGER DEFAULT 0,"//所属标签id
                    + "type INTEGER DEFAULT 0,"
                    + "name TEXT DEFAULT NULL,"
                    + "teacher TEXT DEFAULT NULL,"
                    + "cover TEXT DEFAULT NULL,"
                    + "learnNum INTEGER DEFAULT 0,"
                    + "is_vip INTEGER DEFAULT 2,"
                    + "is_subjective INTEGER DEFAULT 2);";
            db.execSQL(sql_courses);
            String sql_chapters = "CREATE TABLE chapters_table ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    +"id INTEGER DEFAULT 0,"
                    + "course_id INTEGER DEFAULT 0,"
                    + "name TEXT DEFAULT NULL);";
            db.execSQL(sql_chapters);
            String sql_cards = "CREATE TABLE cards_table ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "id INTEGER DEFAULT 0,"
                    + "chapter_id INTEGER DEFAULT 0,"
                    + "user_id INTEGER DEFAULT 0,"
                    + "course_id INTEGER DEFAULT 0,"
                    + "name TEXT DEFAULT NULL,"
                    + "audio_url TEXT DEFAULT NULL,"
                    + "video_url TEXT DEFAULT NULL,"
                    + "rich_text TEXT DEFAULT NULL,"
                    + "local_audio_url TEXT DEFAULT NULL,"
                    + "local_video_url TEXT DEFAULT NULL,"
                    + "cache INTEGER DEFAULT 0,"
                    + "local_study_time INTEGER DEFAULT 0,"
                    + "local_play_time INTEGER DEFAULT 0,"
                    + "position INTEGER DEFAULT 0,"
                    + "status INTEGER DEFAULT 0);";
            db.execSQL(sql_cards);

            //缓存 做题结果与习题绑定
            String cacheDrawTopicSql = "CREATE TABLE cache_draw_topic_table ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "category_id INTEGER DEFAULT 0,"
                    + "paper_id INTEGER DEFAULT 0,"
                    + "exam_id INTEGER DEFAULT 0,"
                    + "topic_num INTEGER DEFAULT 0,"
                    + "topic_id INTEGER DEFAULT 0,"
                    + "answer TEXT DEFAULT NULL,"
                    + "goals INTEGER DEFAULT 0,"
                    + "is_correct INTEGER DEFAULT 0,"
                    + "card_id INTEGER DEFAULT 0,"
                    + "note INTEGER DEFAULT 0);";

            db.execSQL(cacheDrawTopicSql);

            // This table has only the key and one text column, so each row stores one JSON array
            // string.
            String cateTopicArr = "CREATE TABLE practice_category_table ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "category_json_array TEXT DEFAULT NULL);";
            db.execSQL(cateTopicArr);

            String cacheSubjectiveSql = "CREATE TABLE cache_draw_subjective_table ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "subjective_id INTEGER DEFAULT 0,"
                    + "category_id INTEGER DEFAULT 0,"
                    + "subjective_answer TEXT DEFAULT NULL,"
                    + "subjective_category_type INTEGER DEFAULT 0);";

            db.execSQL(cacheSubjectiveSql);


            String CREATE_GROUP_FILE_TABLE = "CREATE TABLE group_file_table ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "pid INTEGER DEFAULT 0,"
                    + "id INTEGER DEFAULT 0,"
                    + "gid TEXT DEFAULT NULL,"
                    + "url TEXT DEFAULT NULL,"
                    + "name TEXT DEFAULT NULL);";
            db.execSQL(CREATE_GROUP_FILE_TABLE);
        }



        @Override
        public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {

            // Each step runs when oldV is below its threshold, so the steps stack. Upgrading from
            // 18 runs the <19, <21 and <22 steps, while upgrading from 21 runs only the <22 step.
            // Every step drops its tables, so cached rows in them are lost.
            if(oldV < 16){
                String dropliveNews = "DROP TABLE IF EXISTS news_table";
                db.execSQL(dropliveNews);
                String dropliveTag = "DROP TABLE IF EXISTS tags_table";
                db.execSQL(dropliveTag);
                String dropliveCourse = "DROP TABLE IF EXISTS courses_table";
                db.execSQL(dropliveCourse);
                String dropliveCharpter = "DROP TABLE IF EXISTS chapters_table";
                db.execSQL(dropliveCharpter);
                String dropliveCards = "DROP TABLE IF EXISTS cards_table";
                db.execSQL(dropliveCards);
                String dropCacheTopic = "DROP TABLE IF EXISTS cache_draw_topic_table";
                db.execSQL(dropCacheTopic);
                String dropTopicArr = "DROP TABLE IF EXISTS practice_category_table";
                db.execSQL(dropTopicArr);
                // Reuses onCreate so that the dropped tables come back with the current schema.
                onCreate(db);
            }

            // This column list must stay identical to the one in onCreate, or upgraded installs
            // and fresh installs end up with different schemas.
            if(oldV < 19){
                String dropliveCourse = "DROP TABLE IF EXISTS courses_table";
                db.execSQL(dropliveCourse);

                String sql_courses = "CREATE TABLE courses_table ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"//id
                        + "id INTEGER DEFAULT 0,"//id
                        + "tagId INTEGER DEFAULT 0,"//所属标签id
                        + "type INTEGER DEFAULT 0,"
                        + "name TEXT DEFAULT NULL,"
                        + "teacher TEXT DEFAULT NULL,"
                        + "cover TEXT DEFAULT NULL,"
                        + "learnNum INTEGER DEFAULT 0,"
                        + "is_vip INTEGER DEFAULT 2,"
                        + "is_subjective INTEGER DEFAULT 2);";
                db.execSQL(sql_courses);
            }
            // The same rule applies to group_file_table: this copy must match the one in onCreate.
            if(oldV < 21){
                String sql_courses = "DROP TABLE IF EXISTS group_file_table";
                db.execSQL(sql_courses);
                String CREATE_GROUP_FILE_TABLE = "CREATE TABLE group_file_table ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "pid INTEGER DEFAULT 0,"
                        + "id INTEGER DEFAULT 0,"
                        + "gid TEXT DEFAULT NULL,"
                        + "url TEXT DEFAULT NULL,"
                        + "name TEXT DEFAULT NULL);";
                db.execSQL(CREATE_GROUP_FILE_TABLE);
            }
            MyLog.d("zch","old="+oldV+"  new="+newV);
            // Last step, matching DATABASE_VERSION 22. A later version needs a new block here
            // testing oldV against the new number, plus the same table change in onCreate.
            if(oldV < 22){
                String dropCacheSubjective = "DROP TABLE IF EXISTS cache_draw_subjective_table";
                db.execSQL(dropCacheSubjective);

                String cacheSubjectiveSql = "CREATE TABLE cache_draw_subjective_table ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "subjective_id INTEGER DEFAULT 0,"
                        + "category_id INTEGER DEFAULT 0,"
                        + "subjective_answer TEXT DEFAULT NULL,"
                        + "subjective_category_type INTEGER DEFAULT 0);";
                db.execSQL(cacheSubjectiveSql);
            }
        }

    }
}
