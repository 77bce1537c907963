/*
 * Keeps the app's local cache behind a content provider: study cards with their downloaded media
 * paths and study times, practice topics, a category list, subjective answers, home tags, news
 * entries and courses. One lazily created instance is reached through getInstance and holds no
 * other state, so every method works directly on the ContentResolver of the Context it is given.
 * Card writes first ask FileDownloader whether the card's audio or video finished downloading to a
 * path built from the course directory and an MD5 of the URL, then update or insert the card row;
 * most card reads filter on the current user id from UserRouterService. Topic rows are split into
 * groups by card_id (0 for the general group) and by category_id -1 for camp rows, and each delete
 * and save keeps to its own group. Most list writes replace data by deleting the matching rows
 * first and then inserting the new ones.
 */
package com.sellatia.fakao.provider;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.Constant;
import com.sellatia.fakao.entry.CacheCardTime;
import com.sellatia.fakao.entry.CacheTemp;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.GroupFile;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.SubjectiveCache;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.util.DownloadUtil;
import com.sellatia.fakao.util.MD5Util;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * All data lives in the provider tables, so callers may use the shared instance from any screen
 * without handing state between calls; the only ordering the methods need is the
 * delete-then-insert inside each save.
 */
public class DBManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DBManager dbManager;
    public static final String TAG = "DBManager";

    /**
     * Synchronized so two threads calling at the same time still get one instance; after creation
     * each call only returns the field.
     */
    public static synchronized DBManager getInstance() {
        if (dbManager == null) {
            dbManager = new DBManager();
        }
        return dbManager;
    }

    /**
     * Writes a card into the cache table with status 2 and cache 1, updating the row if one with
     * the same id and cache 1 exists, otherwise inserting. The card object itself is changed too:
     * its local audio and video paths are set when the download is complete. A null context makes
     * the call do nothing.
     */
    public void saveCard(Context context, Card card, int course_id) {
        if (context == null)
            return;
        ContentValues values;
        // An empty or null audio URL skips the download check, so the card keeps whatever local
        // audio path it already had.
        if (!TextUtils.isEmpty(card.getAudioUrl())) {
            // The path is the course's root directory, then the MD5 of the URL, then the URL's
            // extension taken from its last dot; for a URL ending in "lesson1.mp3" the suffix is
            // ".mp3". A URL with no dot makes lastIndexOf return -1 and substring throw
            // StringIndexOutOfBoundsException.
            String audioPath = DownloadUtil.getRootDir(course_id) + MD5Util.encrypt(card.getAudioUrl()) + card.getAudioUrl().substring(card.getAudioUrl().lastIndexOf("."));
            // The status is looked up by URL and the derived path together, so it must match the
            // path used when the download was started for this to report completed.
            byte audioStatus = FileDownloader.getImpl().getStatus(card.getAudioUrl(), audioPath);
            MyLog.e("status:", "audio" + audioStatus);
            // Only a finished download sets the local path; a pending, paused or failed one leaves
            // the field as it was.
            if (audioStatus == FileDownloadStatus.completed) {
               card.setLocalAudioUrl(audioPath);
            }
        }
        if (!TextUtils.isEmpty(card.getVideoUrl())) {
            String videoPath = DownloadUtil.getRootDir(course_id) + MD5Util.encrypt(card.getVideoUrl()) + card.getVideoUrl().substring(card.getVideoUrl().lastIndexOf("."));
            byte videoStatus = FileDownloader.getImpl().getStatus(card.getVideoUrl(), videoPath);
            MyLog.e("status:", "video" + videoStatus);
            if (videoStatus == FileDownloadStatus.completed) {
                card.setLocalVideoUrl(videoPath);
            }
        }

        // The existence check matches on card id and the cache flag only, not on user_id, while
        // the read methods below also filter by user.
        String selection = "id = ? and cache = 1";
        String[] selectionArgs = new String[]{String.valueOf(card.getId())};
        // A null cursor is treated like an empty result and leads to an insert.
        Cursor cursor = context.getContentResolver().query(Constant.CARDS_URI, null, selection, selectionArgs, null);
        if (cursor != null && cursor.getCount() != 0) {//该缓存数据库已存在，则更新
            // The update writes every column again, so values read earlier from the row are
            // overwritten by the card's current fields, including the local paths set above.
            values = new ContentValues();
            values.put("id", card.getId());
            values.put("course_id", course_id);
            values.put("user_id", UserRouterService.getUserId());
            values.put("chapter_id", card.getChapterId());
            values.put("name", card.getName());
            values.put("audio_url", card.getAudioUrl());
            values.put("video_url", card.getVideoUrl());
            values.put("rich_text", card.getRichText());
            values.put("local_study_time", card.getLocalStudyTime());
            values.put("local_play_time", card.getLocalPlayTime());
            values.put("local_audio_url",card.getLocalAudioUrl());
            values.put("local_video_url",card.getLocalVideoUrl());
            values.put("position", card.getPosition());
            // Status 2 and cache 1 are fixed on every save; the existence check above relies on
            // cache being 1.
            values.put("status", 2);
            values.put("cache", 1);
            context.getContentResolver().update(Constant.CARDS_URI, values, selection, selectionArgs);
            cursor.close();
        } else {
            // The cursor is closed before the insert in this branch and after the update in the
            // other one, so both paths release it.
            if (cursor != null)
                cursor.close();
            values = new ContentValues();
            values.put("id", card.getId());
            values.put("course_id", course_id);
            values.put("user_id", UserRouterService.getUserId());
            values.put("chapter_id", card.getChapterId());
            values.put("name", card.getName());
            values.put("audio_url", card.getAudioUrl());
            values.put("video_url", card.getVideoUrl());
            values.put("rich_text", card.getRichText());
            values.put("local_study_time", card.getLocalStudyTime());
            values.put("local_play_time", card.getLocalPlayTime());
            values.put("local_audio_url",card.getLocalAudioUrl());
            values.put("local_video_url",card.getLocalVideoUrl());
            values.put("position", card.getPosition());
            values.put("status", 2);
            values.put("cache", 1);

            context.getContentResolver().insert(Constant.CARDS_URI, values);
        }
    }


    /**
     * Like saveCard, but when the cached row exists only the study and play times (with id and
     * course id) are written; other columns, including the local media paths, are left untouched.
     * A missing row gets the full insert with status 2 and cache 1. A null context makes the call
     * do nothing.
     */
    public void saveCardTime(Context context, Card card, int course_id) {
        if (context == null)
            return;
        ContentValues values;
        // The local paths are still derived here because the insert branch stores them; the update
        // branch does not use them.
        if (!TextUtils.isEmpty(card.getAudioUrl())) {
            String audioPath = DownloadUtil.getRootDir(course_id) + MD5Util.encrypt(card.getAudioUrl()) + card.getAudioUrl().substring(card.getAudioUrl().lastIndexOf("."));
            byte audioStatus = FileDownloader.getImpl().getStatus(card.getAudioUrl(), audioPath);
            if (audioStatus == FileDownloadStatus.completed) {
                card.setLocalAudioUrl(audioPath);
            }
        }
        if (!TextUtils.isEmpty(card.getVideoUrl())) {
            String videoPath = DownloadUtil.getRootDir(course_id) + MD5Util.encrypt(card.getVideoUrl()) + card.getVideoUrl().substring(card.getVideoUrl().lastIndexOf("."));
            byte videoStatus = FileDownloader.getImpl().getStatus(card.getVideoUrl(), videoPath);
            if (videoStatus == FileDownloadStatus.completed) {
                card.setLocalVideoUrl(videoPath);
            }
        }

        // Matches the same id and cache-flag row as saveCard, again without a user filter.
        String selection = "id = ? and cache = 1";
        String[] selectionArgs = new String[]{String.valueOf(card.getId())};
        Cursor cursor = context.getContentResolver().query(Constant.CARDS_URI, null, selection, selectionArgs, null);
        if (cursor != null && cursor.getCount() != 0) {//该缓存数据库已存在，则更新
            // Only the time columns change, so saving times from a player does not reset the media
            // paths written by saveCard.
            values = new ContentValues();
            values.put("id", card.getId());
            values.put("course_id", course_id);
            values.put("local_study_time", card.getLocalStudyTime());
            values.put("local_play_time", card.getLocalPlayTime());
            context.getContentResolver().update(Constant.CARDS_URI, values, selection, selectionArgs);
            cursor.close();
        } else {
            // Closing here covers the empty-cursor case; the null case goes straight to the
            // insert.
            if (cursor != null)
                cursor.close();
            values = new ContentValues();
            values.put("id", card.getId());
            values.put("course_id", course_id);
            values.put("user_id", UserRouterService.getUserId());
            values.put("chapter_id", card.getChapterId());
            values.put("name", card.getName());
            values.put("audio_url", card.getAudioUrl());
            values.put("video_url", card.getVideoUrl());
            values.put("rich_text", card.getRichText());
            values.put("local_study_time", card.getLocalStudyTime());
            values.put("local_play_time", card.getLocalPlayTime());
            values.put("local_audio_url",card.getLocalAudioUrl());
            values.put("local_video_url",card.getLocalVideoUrl());
            values.put("position", card.getPosition());
            values.put("status", 2);
            values.put("cache", 1);

            context.getContentResolver().insert(Constant.CARDS_URI, values);
        }
    }

    /**
     * Merges the card's study and play times with the values kept in SharedPreferences, taking the
     * larger of each, then stores the card under the course id through saveCard. A null context
     * makes the call do nothing.
     */
    public void saveCacheTemp(Context context, CacheTemp cache) {
        if (context == null)
            return;
        // May return null when nothing was recorded for this card id, in which case the card's own
        // times are saved unchanged.
        CacheCardTime cacheCardTime = SharedPreferencesUtil.getLastStudyTime(context, cache.getCard().getId());
        if(cacheCardTime!=null){
            // Taking the maximum means a stored time never goes down: with 30 on the card and 45
            // in preferences, 45 is saved, and with 60 on the card and 45 in preferences, 60 is
            // saved.
            cache.getCard().setLocalStudyTime(Math.max(cache.getCard().getLocalStudyTime(),cacheCardTime.getStudyTime()));
            cache.getCard().setLocalPlayTime(Math.max(cache.getCard().getLocalPlayTime(),cacheCardTime.getPlayTime()));
        }
        // The course id given to saveCard decides both the row's course_id and the download
        // directory used for the local paths.
        saveCard(context, cache.getCard(), cache.getCourse().getId());
    }

    /**
     * Returns the current user's cached card with this id, built from the first matching row, or
     * null when there is none or the query throws. The cache flag is not part of the filter.
     */
    public Card queryByCardId(Context context, int card_id) {
        Cursor cursor = null;
        // Both id and user_id are bound as arguments, so the same card id cached for another user
        // is not returned.
        String selection = "id = ? and user_id = ?";
        String[] selectionArgs = new String[]{String.valueOf(card_id), String.valueOf(UserRouterService.getUserId())};
        // A query exception is printed and leaves cursor null, which falls through to the null
        // return.
        try {
            cursor = context.getContentResolver().query(Constant.CARDS_URI, null, selection, selectionArgs, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When several rows match, only the first in provider order is read.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            Card card = new Card();
            card.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
            card.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            card.setRichText(cursor.getString(cursor.getColumnIndexOrThrow("rich_text")));
            card.setLocalStudyTime(cursor.getLong(cursor.getColumnIndexOrThrow("local_study_time")));
            card.setLocalPlayTime(cursor.getLong(cursor.getColumnIndexOrThrow("local_play_time")));
            card.setPosition(cursor.getInt(cursor.getColumnIndexOrThrow("position")));
            card.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
            card.setAudioUrl(cursor.getString(cursor.getColumnIndexOrThrow("audio_url")));
            card.setChapterId(cursor.getInt(cursor.getColumnIndexOrThrow("chapter_id")));
            card.setCourseId(cursor.getInt(cursor.getColumnIndexOrThrow("course_id")));
            card.setVideoUrl(cursor.getString(cursor.getColumnIndexOrThrow("video_url")));
            card.setLocalAudioUrl(cursor.getString(cursor.getColumnIndexOrThrow("local_audio_url")));
            card.setLocalVideoUrl(cursor.getString(cursor.getColumnIndexOrThrow("local_video_url")));

            cursor.close();
            return card;
        } else if (cursor != null)
            cursor.close();
        return null;
    }

    /**
     * Returns every cached card of the course for the current user, keyed by card id. The query
     * asks for position order but the HashMap does not keep it, so callers needing order must sort
     * the values, as the list overload below does. A row repeating an id replaces the earlier one
     * in the map.
     */
    public Map<Integer, Card> queryCardListByCourseId(Context context, int course_id) {
        Cursor cursor = null;
        String selection = "course_id = ? and user_id = ?";
        String[] selectionArgs = new String[]{String.valueOf(course_id), String.valueOf(UserRouterService.getUserId())};
        // Unlike queryByCardId this query is not wrapped in try/catch, so a provider exception
        // reaches the caller.
        cursor = context.getContentResolver().query(Constant.CARDS_URI, null,
                selection, selectionArgs, "position");

        // An empty or null result gives an empty map, never null.
        Map<Integer, Card> cardMap = new HashMap<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                Card card = new Card();
                card.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                card.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                card.setRichText(cursor.getString(cursor.getColumnIndexOrThrow("rich_text")));
                card.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
                card.setAudioUrl(cursor.getString(cursor.getColumnIndexOrThrow("audio_url")));
                card.setChapterId(cursor.getInt(cursor.getColumnIndexOrThrow("chapter_id")));
                card.setCourseId(cursor.getInt(cursor.getColumnIndexOrThrow("course_id")));
                card.setVideoUrl(cursor.getString(cursor.getColumnIndexOrThrow("video_url")));
                card.setLocalStudyTime(cursor.getLong(cursor.getColumnIndexOrThrow("local_study_time")));
                card.setLocalPlayTime(cursor.getLong(cursor.getColumnIndexOrThrow("local_play_time")));
                card.setPosition(cursor.getInt(cursor.getColumnIndexOrThrow("position")));
                card.setLocalAudioUrl(cursor.getString(cursor.getColumnIndexOrThrow("local_audio_url")));
                card.setLocalVideoUrl(cursor.getString(cursor.getColumnIndexOrThrow("local_video_url")));
                // Keyed by card id; the position from the ORDER BY is lost here.
                cardMap.put(card.getId(), card);
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return cardMap;
    }

    /**
     * Returns the category id of the first topic row in the card_id 0 group, or 0 when there is
     * none or the context is null; callers cannot tell a stored category 0 from no row.
     */
    public int queryLastDrawCategoryId(Context mContext) {
        if (mContext == null)
            return 0;
        int categoryId;
        Cursor cursor = null;
        // The card_id 0 group is the one replaced by the first saveDrawTopicList overload.
        String selection = "card_id = 0";
        cursor = mContext.getContentResolver().query(Constant.CACHE_DRAW_TOPIC_URL, null,
                selection, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // The logged card_id is always 0 because of the selection.
            MyLog.e(TAG, "cardId:" + cursor.getInt(cursor.getColumnIndexOrThrow("card_id")));
            categoryId = cursor.getInt(cursor.getColumnIndexOrThrow("category_id"));
            cursor.close();
            return categoryId;
        }
        if (cursor != null)
            cursor.close();
        // Reached when the cursor is null or empty.
        return 0;
    }

    /**
     * Returns the first row of the card_id 0 group with the given category as a LocalDrawTopic, or
     * null when none matches. The context is used without a null check, so it must not be null.
     */
    public LocalDrawTopic queryExamIdByCategory(Context mContext, Integer categoryId) {
        Cursor cursor;
        String[] args = new String[1];
        // A null categoryId becomes the text "null" through String.valueOf, which matches no
        // integer category.
        String selection = "category_id = ? AND card_id = 0";
        args[0] = String.valueOf(categoryId);
        cursor = mContext.getContentResolver().query(Constant.CACHE_DRAW_TOPIC_URL, null,
                selection, args, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            LocalDrawTopic localDrawTopic = new LocalDrawTopic();
            localDrawTopic.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
            localDrawTopic.setAnswer(cursor.getString(cursor.getColumnIndexOrThrow("answer")));
            localDrawTopic.setCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow("category_id")));
            localDrawTopic.setExamId(cursor.getInt(cursor.getColumnIndexOrThrow("exam_id")));
            localDrawTopic.setGoals(cursor.getInt(cursor.getColumnIndexOrThrow("goals")));
            localDrawTopic.setIsCorrect(cursor.getInt(cursor.getColumnIndexOrThrow("is_correct")));
            localDrawTopic.setNote(cursor.getInt(cursor.getColumnIndexOrThrow("note")));
            localDrawTopic.setCardId(cursor.getInt(cursor.getColumnIndexOrThrow("card_id")));
            localDrawTopic.setPaperId(cursor.getInt(cursor.getColumnIndexOrThrow("paper_id")));
            localDrawTopic.setTopicId(cursor.getInt(cursor.getColumnIndexOrThrow("topic_id")));
            localDrawTopic.setTopicNum(cursor.getInt(cursor.getColumnIndexOrThrow("topic_num")));

            cursor.close();
            return localDrawTopic;
        }
        if (cursor != null)
            cursor.close();
        return null;
    }

    /**
     * Returns the card_id 0 topics of an exam keyed by topic id, ordered by topic_num. Rows with
     * topic_id 0 or below are left out. Empty input or no match gives an empty map.
     */
    public Map<Integer, LocalDrawTopic> queryLocalDrawTopicMapByExamId(Context mContext, Integer examId) {
        Cursor cursor;
        String[] args = new String[1];
        // topic_id > 0 keeps only rows that carry a real topic, so rows stored with topic id 0
        // stay out of the map.
        String selection = "exam_id = ? AND topic_id > 0 AND card_id = 0";
        args[0] = String.valueOf(examId);
        cursor = mContext.getContentResolver().query(Constant.CACHE_DRAW_TOPIC_URL, null,
                selection, args, "topic_num");
        // A LinkedHashMap keeps the topic_num order from the query; if two rows share a topic id,
        // the later row's value is kept at the earlier row's place in the order.
        Map<Integer, LocalDrawTopic> localDrawTopicMap = new LinkedHashMap<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                LocalDrawTopic localDrawTopic = new LocalDrawTopic();
                localDrawTopic.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                localDrawTopic.setAnswer(cursor.getString(cursor.getColumnIndexOrThrow("answer")));
                localDrawTopic.setCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow("category_id")));
                localDrawTopic.setExamId(cursor.getInt(cursor.getColumnIndexOrThrow("exam_id")));
                localDrawTopic.setGoals(cursor.getInt(cursor.getColumnIndexOrThrow("goals")));
                localDrawTopic.setIsCorrect(cursor.getInt(cursor.getColumnIndexOrThrow("is_correct")));
                localDrawTopic.setNote(cursor.getInt(cursor.getColumnIndexOrThrow("note")));
                localDrawTopic.setCardId(cursor.getInt(cursor.getColumnIndexOrThrow("card_id")));
                localDrawTopic.setPaperId(cursor.getInt(cursor.getColumnIndexOrThrow("paper_id")));
                localDrawTopic.setTopicId(cursor.getInt(cursor.getColumnIndexOrThrow("topic_id")));
                localDrawTopic.setTopicNum(cursor.getInt(cursor.getColumnIndexOrThrow("topic_num")));
                // Keyed by topic id so callers can look up a topic's saved answer directly.
                localDrawTopicMap.put(localDrawTopic.getTopicId(), localDrawTopic);
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return localDrawTopicMap;
    }

    /**
     * Returns the topics stored for one card, keyed by topic id in topic_num order. Both camp rows
     * (category -1) and other rows of the card are included, since category is not filtered.
     */
    public Map<Integer, LocalDrawTopic> queryLocalDrawTopicMapByCardId(Context mContext, Integer cardId) {
        Cursor cursor;
        String[] args = new String[1];
        // Only the card id is bound; topic_id > 0 drops rows without a real topic as in the exam
        // query.
        String selection = "topic_id > 0 AND card_id = ?";
        args[0] = String.valueOf(cardId);
        cursor = mContext.getContentResolver().query(Constant.CACHE_DRAW_TOPIC_URL, null,
                selection, args, "topic_num");
        Map<Integer, LocalDrawTopic> localDrawTopicMap = new LinkedHashMap<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                LocalDrawTopic localDrawTopic = new LocalDrawTopic();
                localDrawTopic.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                localDrawTopic.setAnswer(cursor.getString(cursor.getColumnIndexOrThrow("answer")));
                localDrawTopic.setCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow("category_id")));
                localDrawTopic.setExamId(cursor.getInt(cursor.getColumnIndexOrThrow("exam_id")));
                localDrawTopic.setGoals(cursor.getInt(cursor.getColumnIndexOrThrow("goals")));
                localDrawTopic.setIsCorrect(cursor.getInt(cursor.getColumnIndexOrThrow("is_correct")));
                localDrawTopic.setNote(cursor.getInt(cursor.getColumnIndexOrThrow("note")));
                localDrawTopic.setCardId(cursor.getInt(cursor.getColumnIndexOrThrow("card_id")));
                localDrawTopic.setPaperId(cursor.getInt(cursor.getColumnIndexOrThrow("paper_id")));
                localDrawTopic.setTopicId(cursor.getInt(cursor.getColumnIndexOrThrow("topic_id")));
                localDrawTopic.setTopicNum(cursor.getInt(cursor.getColumnIndexOrThrow("topic_num")));
                localDrawTopicMap.put(localDrawTopic.getTopicId(), localDrawTopic);
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return localDrawTopicMap;
    }

    /**
     * Returns the topics of one paper stored under a given card, keyed by topic id in topic_num
     * order; this reads the rows written by saveSmallCourseDrawTopicList.
     */
    public Map<Integer, LocalDrawTopic> queryLocalDrawTopicMapByPaperId(Context mContext, Integer paperId, int card_id) {
        Cursor cursor;
        String[] args = new String[1];
        // The int card_id is written into the selection text while the paper id is bound as an
        // argument, so args holds one value.
        String selection = "topic_id > 0 AND paper_id = ? AND card_id = " + card_id;
        args[0] = String.valueOf(paperId);
        cursor = mContext.getContentResolver().query(Constant.CACHE_DRAW_TOPIC_URL, null,
                selection, args, "topic_num");
        Map<Integer, LocalDrawTopic> localDrawTopicMap = new LinkedHashMap<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                LocalDrawTopic localDrawTopic = new LocalDrawTopic();
                localDrawTopic.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                localDrawTopic.setAnswer(cursor.getString(cursor.getColumnIndexOrThrow("answer")));
                localDrawTopic.setCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow("category_id")));
                localDrawTopic.setExamId(cursor.getInt(cursor.getColumnIndexOrThrow("exam_id")));
                localDrawTopic.setGoals(cursor.getInt(cursor.getColumnIndexOrThrow("goals")));
                localDrawTopic.setIsCorrect(cursor.getInt(cursor.getColumnIndexOrThrow("is_correct")));
                localDrawTopic.setNote(cursor.getInt(cursor.getColumnIndexOrThrow("note")));
                localDrawTopic.setCardId(cursor.getInt(cursor.getColumnIndexOrThrow("card_id")));
                localDrawTopic.setPaperId(cursor.getInt(cursor.getColumnIndexOrThrow("paper_id")));
                localDrawTopic.setTopicId(cursor.getInt(cursor.getColumnIndexOrThrow("topic_id")));
                localDrawTopic.setTopicNum(cursor.getInt(cursor.getColumnIndexOrThrow("topic_num")));
                localDrawTopicMap.put(localDrawTopic.getTopicId(), localDrawTopic);
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return localDrawTopicMap;
    }

    /**
     * Returns the camp topics of a card, the rows saved with category -1 by saveCampDrawTopicList,
     * keyed by topic id in topic_num order.
     */
    public Map<Integer, LocalDrawTopic> queryCampMapByCardId(Context mContext, Integer cardId) {
        Cursor  cursor;
        String[] args = new String[1];
        // SQLite accepts == as equality, so this matches the category -1 written by the camp save.
        String selection = "topic_id > 0 AND card_id = ? and category_id == -1";
        args[0] = String.valueOf(cardId);
        cursor = mContext.getContentResolver().query(Constant.CACHE_DRAW_TOPIC_URL, null,
                selection, args, "topic_num");
        Map<Integer, LocalDrawTopic> localDrawTopicMap = new LinkedHashMap<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                LocalDrawTopic localDrawTopic = new LocalDrawTopic();
                localDrawTopic.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                localDrawTopic.setAnswer(cursor.getString(cursor.getColumnIndexOrThrow("answer")));
                localDrawTopic.setCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow("category_id")));
                localDrawTopic.setExamId(cursor.getInt(cursor.getColumnIndexOrThrow("exam_id")));
                localDrawTopic.setGoals(cursor.getInt(cursor.getColumnIndexOrThrow("goals")));
                localDrawTopic.setIsCorrect(cursor.getInt(cursor.getColumnIndexOrThrow("is_correct")));
                localDrawTopic.setNote(cursor.getInt(cursor.getColumnIndexOrThrow("note")));
                localDrawTopic.setCardId(cursor.getInt(cursor.getColumnIndexOrThrow("card_id")));
                localDrawTopic.setPaperId(cursor.getInt(cursor.getColumnIndexOrThrow("paper_id")));
                localDrawTopic.setTopicId(cursor.getInt(cursor.getColumnIndexOrThrow("topic_id")));
                localDrawTopic.setTopicNum(cursor.getInt(cursor.getColumnIndexOrThrow("topic_num")));
                localDrawTopicMap.put(localDrawTopic.getTopicId(), localDrawTopic);
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return localDrawTopicMap;
    }

    /**
     * Deletes a card's non-camp topic rows and keeps its camp rows; a null context makes the call
     * do nothing.
     */
    public void deleteLocalDrawTopicByCardId(Context mContext, int card_id) {
        if (mContext == null)
            return;
        String[] args = new String[1];
        // Excluding category -1 keeps this delete apart from deleteCampLocalDrawTopicByCardId.
        String selection = "card_id = ? and category_id != -1";
        args[0] = String.valueOf(card_id);
        mContext.getContentResolver().delete(Constant.CACHE_DRAW_TOPIC_URL,selection,args);
    }

    /**
     * Deletes one paper's non-camp topic rows under a card, the counterpart of
     * queryLocalDrawTopicMapByPaperId; a null context makes the call do nothing.
     */
    public void deleteLocalDrawTopicByPaperId(Context mContext, int paper_id,int card_id) {
        if (mContext == null)
            return;
        String[] args = new String[1];
        String selection = "paper_id = ? and category_id != -1 and card_id = " + card_id;
        args[0] = String.valueOf(paper_id);
        mContext.getContentResolver().delete(Constant.CACHE_DRAW_TOPIC_URL,selection,args);
    }

    /**
     * Deletes only a card's camp rows (category -1), leaving its other topic rows in place.
     */
    public void deleteCampLocalDrawTopicByCardId(Context mContext, int card_id) {
        if (mContext == null)
            return;
        String[] args = new String[1];
        String selection = "card_id = ? and category_id == -1";
        args[0] = String.valueOf(card_id);
        mContext.getContentResolver().delete(Constant.CACHE_DRAW_TOPIC_URL,selection,args);
    }

    /**
     * Clears the whole topic table, every card and camp row included; a null context makes the
     * call do nothing.
     */
    public void deleteLocalDrawTopic(Context mContext) {
        if (mContext == null)
            return;
        // A provider exception is printed and not passed on, so callers cannot tell whether the
        // rows were removed.
        try {
            mContext.getContentResolver().delete(Constant.CACHE_DRAW_TOPIC_URL, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the card_id 0 group with the given topics. Each topic is inserted with its own card
     * id, so a topic carrying a non-zero card id ends up outside the group this method clears. A
     * null context makes the call do nothing.
     */
    public void saveDrawTopicList(Context mContext, List<LocalDrawTopic> drawTopicList) {
        if (mContext == null)
            return;
        ContentProviderOperation.Builder builder;
        MyLog.e(TAG, "List<LocalDrawTopic>:" + JSON.toJSON(drawTopicList).toString());
        // Only the card_id 0 group is cleared; rows of cards and camp rows remain.
        String selection = "card_id = 0";
        // The delete runs on its own before the batch, so if applyBatch then fails the old group
        // is already gone and the exception is only printed.
        mContext.getContentResolver().delete(Constant.CACHE_DRAW_TOPIC_URL, selection, null);

        ArrayList<ContentProviderOperation> operationArrayList = new ArrayList<>();
        for (int i = 0; i < drawTopicList.size(); i++) {
            builder = ContentProviderOperation.newInsert(Constant.CACHE_DRAW_TOPIC_URL);
            LocalDrawTopic localDrawTopic = drawTopicList.get(i);
            ContentValues values = new ContentValues();
            values.put("answer", localDrawTopic.getAnswer());
            values.put("category_id", localDrawTopic.getCategoryId());
            values.put("exam_id", localDrawTopic.getExamId());
            values.put("goals", localDrawTopic.getGoals());
            values.put("is_correct", localDrawTopic.getIsCorrect());
            values.put("note", localDrawTopic.getNote());
            // The card id comes from the topic, unlike the other save methods, which force the
            // card id argument.
            values.put("card_id", localDrawTopic.getCardId());
            values.put("paper_id", localDrawTopic.getPaperId());
            values.put("topic_id", localDrawTopic.getTopicId());
            values.put("topic_num", localDrawTopic.getTopicNum());
            builder.withValues(values);
            operationArrayList.add(builder.build());
        }

        // All inserts go to the provider in one applyBatch call under Constant.AUTHORITY; an empty
        // list sends an empty batch after the delete.
        try {
            mContext.getContentResolver().applyBatch(Constant.AUTHORITY, operationArrayList);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces one paper's topics under a card with the given list, storing each row under the
     * card id argument. The paper to clear is taken from the list's first element, so every
     * element is expected to share that paper id; an empty list throws IndexOutOfBoundsException
     * before anything is deleted.
     */
    public void saveSmallCourseDrawTopicList(Context mContext, List<LocalDrawTopic> drawTopicList, int card_id) {
        if (mContext == null)
            return;
        ContentProviderOperation.Builder builder;
        MyLog.e(TAG, "List<LocalDrawTopic>:" + JSON.toJSON(drawTopicList).toString());
        // Both values are spliced into the text as ints, so no selection arguments are passed;
        // unlike deleteLocalDrawTopicByPaperId this delete also removes camp rows of that paper.
        String selection = "card_id = "+ card_id +" and paper_id = "+drawTopicList.get(0).getPaperId();
        mContext.getContentResolver().delete(Constant.CACHE_DRAW_TOPIC_URL, selection, null);

        ArrayList<ContentProviderOperation> operationArrayList = new ArrayList<>();
        for (int i = 0; i < drawTopicList.size(); i++) {
            builder = ContentProviderOperation.newInsert(Constant.CACHE_DRAW_TOPIC_URL);
            LocalDrawTopic localDrawTopic = drawTopicList.get(i);
            ContentValues values = new ContentValues();
            values.put("answer", localDrawTopic.getAnswer());
            values.put("category_id", localDrawTopic.getCategoryId());
            values.put("exam_id", localDrawTopic.getExamId());
            values.put("goals", localDrawTopic.getGoals());
            values.put("is_correct", localDrawTopic.getIsCorrect());
            values.put("note", localDrawTopic.getNote());
            // The card id argument overrides the topic's own card id, so the rows match
            // queryLocalDrawTopicMapByPaperId for this card.
            values.put("card_id", card_id);
            values.put("paper_id", localDrawTopic.getPaperId());
            values.put("topic_id", localDrawTopic.getTopicId());
            values.put("topic_num", localDrawTopic.getTopicNum());
            builder.withValues(values);
            operationArrayList.add(builder.build());
        }

        try {
            mContext.getContentResolver().applyBatch(Constant.AUTHORITY, operationArrayList);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces a card's non-camp topic rows with the list, storing each under cardId. The
     * parameter order differs from the card_id 0 overload, which is how the two are told apart.
     * There is no null check on the context.
     */
    public void saveDrawTopicList(Context mContext, int cardId, List<LocalDrawTopic> drawTopicList) {
        ContentProviderOperation.Builder builder;
        MyLog.e(TAG, "List<LocalDrawTopic>:" + JSON.toJSON(drawTopicList).toString());
        // Camp rows of the same card survive, matching deleteLocalDrawTopicByCardId.
        String selection = "card_id = ? and category_id != -1";
        mContext.getContentResolver().delete(Constant.CACHE_DRAW_TOPIC_URL, selection, new String[]{String.valueOf(cardId)});

        ArrayList<ContentProviderOperation> operationArrayList = new ArrayList<>();
        for (int i = 0; i < drawTopicList.size(); i++) {
            builder = ContentProviderOperation.newInsert(Constant.CACHE_DRAW_TOPIC_URL);
            LocalDrawTopic localDrawTopic = drawTopicList.get(i);
            ContentValues values = new ContentValues();
            values.put("answer", localDrawTopic.getAnswer());
            values.put("category_id", localDrawTopic.getCategoryId());
            values.put("exam_id", localDrawTopic.getExamId());
            values.put("goals", localDrawTopic.getGoals());
            values.put("is_correct", localDrawTopic.getIsCorrect());
            values.put("note", localDrawTopic.getNote());
            values.put("card_id", cardId);
            values.put("paper_id", localDrawTopic.getPaperId());
            values.put("topic_id", localDrawTopic.getTopicId());
            values.put("topic_num", localDrawTopic.getTopicNum());
            builder.withValues(values);
            operationArrayList.add(builder.build());
        }

        try {
            mContext.getContentResolver().applyBatch(Constant.AUTHORITY, operationArrayList);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces a card's camp topics: deletes its category -1 rows, then inserts the list with
     * category forced to -1 and the card id argument. There is no null check on the context.
     */
    public void saveCampDrawTopicList(Context mContext, int cardId, List<LocalDrawTopic> drawTopicList,int exam_id) {
        ContentProviderOperation.Builder builder;
        MyLog.e(TAG, "List<LocalDrawTopic>:" + JSON.toJSON(drawTopicList).toString());
        // Plain = here and == in the camp query mean the same in SQLite, so both select the same
        // rows.
        String selection = "card_id = ? and category_id = -1";
        mContext.getContentResolver().delete(Constant.CACHE_DRAW_TOPIC_URL, selection, new String[]{String.valueOf(cardId)});

        ArrayList<ContentProviderOperation> operationArrayList = new ArrayList<>();
        for (int i = 0; i < drawTopicList.size(); i++) {
            builder = ContentProviderOperation.newInsert(Constant.CACHE_DRAW_TOPIC_URL);
            LocalDrawTopic localDrawTopic = drawTopicList.get(i);
            ContentValues values = new ContentValues();
            values.put("answer", localDrawTopic.getAnswer());
            // Forcing -1 is what puts these rows in the camp group, whatever category the topic
            // had.
            values.put("category_id", -1);
            values.put("exam_id", localDrawTopic.getExamId());
            // The goals column is filled with the exam_id argument; the topic's own goals value is
            // not stored for camp rows.
            values.put("goals", exam_id);
            values.put("is_correct", localDrawTopic.getIsCorrect());
            values.put("note", localDrawTopic.getNote());
            values.put("card_id", cardId);
            values.put("paper_id", localDrawTopic.getPaperId());
            values.put("topic_id", localDrawTopic.getTopicId());
            values.put("topic_num", localDrawTopic.getTopicNum());
            builder.withValues(values);
            operationArrayList.add(builder.build());
        }

        try {
            mContext.getContentResolver().applyBatch(Constant.AUTHORITY, operationArrayList);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the category list as one JSON string in a single row: all rows are deleted, then one
     * row is inserted through a one-element batch. A null context makes the call do nothing.
     */
    public void saveCategoryArray(Context mContext, JSONArray categoryArray) {
        if (mContext == null)
            return;
        ContentProviderOperation.Builder builder;
        // Clearing the table first keeps it at one row, which getCategoryArray reads back.
        mContext.getContentResolver().delete(Constant.PRACTICE_CATEGORY_URL, null, null);

        ArrayList<ContentProviderOperation> operationArrayList = new ArrayList<>();
        builder = ContentProviderOperation.newInsert(Constant.PRACTICE_CATEGORY_URL);
        ContentValues values = new ContentValues();
        // The whole array is serialized by fastjson into one text column, so its size is bounded
        // only by what the provider stores.
        values.put("category_json_array", categoryArray.toJSONString());
        builder.withValues(values);
        operationArrayList.add(builder.build());

        try {
            mContext.getContentResolver().applyBatch(Constant.AUTHORITY, operationArrayList);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the single stored category row back as a JSONArray; a null context, null cursor or
     * empty table gives a new empty array.
     */
    public JSONArray getCategoryArray(Context mContext) {
        if (mContext == null)
            return new JSONArray();

        Cursor cursor = mContext.getContentResolver().query(Constant.PRACTICE_CATEGORY_URL,
                null, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            String categoryArray = cursor.getString(cursor.getColumnIndexOrThrow("category_json_array"));
            // Parses the string written by saveCategoryArray; only the first row is read.
            JSONArray jsonArray = JSONArray.parseArray(categoryArray);
            cursor.close();
            return jsonArray;
        }
        if (cursor != null)
            cursor.close();
        return new JSONArray();

    }

    /**
     * Stores one subjective answer string for a question in a category and category type,
     * replacing any earlier answer under the same three keys by deleting it first. The string is
     * later parsed as SubjectiveCache JSON by getSubjectiveAnswerBySubjectiveId. A null context
     * makes the call do nothing.
     */
    public void saveSubjectiveAnswer(Context mContext, int subjectiveCategoryType, int categoryId, int subjectiveId, String answer) {
        if (mContext == null) {
            return;
        }
        // The two ints are spliced into the text and only the subjective id is bound, so args has
        // one element.
        String selection = "subjective_id = ? and category_id = " + categoryId + " and subjective_category_type = "+subjectiveCategoryType;
        String[] args = new String[]{String.valueOf(subjectiveId)};
        // Deleting before inserting keeps at most one row per subjective id, category and type, as
        // long as rows are only added through this method.
        mContext.getContentResolver().delete(Constant.CACHE_DRAW_SUBJECTIVE_URL, selection, args);

        ContentValues values = new ContentValues();
        values.put("subjective_id", subjectiveId);
        values.put("category_id", categoryId);
        values.put("subjective_answer", answer);
        values.put("subjective_category_type", subjectiveCategoryType);
        mContext.getContentResolver().insert(Constant.CACHE_DRAW_SUBJECTIVE_URL, values);
        MyLog.d("zch", "save answer=" + answer);
    }

    /**
     * Returns every stored answer string of a category and type, keyed by subjective id; the
     * strings are returned unparsed. A repeated subjective id keeps the last row read. There is no
     * null check on the context.
     */
    public Map<Integer, String> getSubjectiveAnswerByCategoryId(Context mContext, int categoryId,int subjectiveCategoryType) {
        // The category id is bound and the type is spliced in as an int.
        String selection = "category_id = ? and subjective_category_type = "+subjectiveCategoryType;
        String[] args = new String[]{String.valueOf(categoryId)};
        Cursor cursor = mContext.getContentResolver().query(Constant.CACHE_DRAW_SUBJECTIVE_URL,
                null, selection, args, null);
        Map<Integer, String> map = new HashMap<>();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                int subjective_id = cursor.getInt(cursor.getColumnIndexOrThrow("subjective_id"));
                String answer = cursor.getString(cursor.getColumnIndexOrThrow("subjective_answer"));
                // A null answer column is stored as a null map value, so containsKey and get can
                // disagree.
                map.put(subjective_id, answer);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return map;
    }

    /**
     * Returns one stored answer parsed into a SubjectiveCache, or null when there is no row or the
     * text is not valid JSON for that class. There is no null check on the context.
     */
    public SubjectiveCache getSubjectiveAnswerBySubjectiveId(Context mContext, int subjectiveCategoryType, int categoryId, int subjectiveId) {
        String selection = "subjective_id = ? and category_id = " + categoryId + " and subjective_category_type = "+subjectiveCategoryType;
        String[] args = new String[]{String.valueOf(subjectiveId)};
        Cursor cursor = mContext.getContentResolver().query(Constant.CACHE_DRAW_SUBJECTIVE_URL,
                null, selection, args, null);
        SubjectiveCache answer = null;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Only the first matching row is read; saveSubjectiveAnswer keeps one per key set.
            String temp = cursor.getString(cursor.getColumnIndexOrThrow("subjective_answer"));
            MyLog.d("zch","answer="+temp);
            try {
                // A parse failure is printed and leaves answer null, the same result as no row.
                answer = JSON.parseObject(temp, SubjectiveCache.class);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return answer;
    }

    /**
     * Deletes the stored answer under the three keys used by saveSubjectiveAnswer; there is no
     * null check on the context.
     */
    public void deleteSubjectiveAnswerBySubjectiveId(Context mContext, int subjectiveCategoryType, int categoryId, int subjectiveId) {
        String selection = "subjective_id = ? and category_id = " + categoryId + " and subjective_category_type = "+subjectiveCategoryType;
        String[] args = new String[]{String.valueOf(subjectiveId)};
        mContext.getContentResolver().delete(Constant.CACHE_DRAW_SUBJECTIVE_URL, selection, args);
        MyLog.d("zch","delete answer");
    }

    /**
     * Deletes every stored answer of a category and type; there is no null check on the context.
     */
    public void deleteSubjectiveAnswerByCategoryId(Context mContext, int subjectiveCategoryType, int categoryId) {
        String selection = "category_id = " + categoryId + " and subjective_category_type = "+subjectiveCategoryType;
        // The selection has no placeholders, so an empty argument array is passed.
        mContext.getContentResolver().delete(Constant.CACHE_DRAW_SUBJECTIVE_URL, selection, new String[]{});
        MyLog.d("zch","delete answer");
    }

    /**
     * The current user's cached cards of a course that have a local audio (audio true) or video
     * file, in position order.
     */
    public List<Card> queryCardListByCourseId(Context context, int course_id, boolean audio) {
        // Builds on the map overload, which drops position order, so the list is sorted again
        // below.
        List<Card> list = new ArrayList<>();
        for (Card card : queryCardListByCourseId(context, course_id).values()) {
            // The audio flag picks which local path must be non-empty; a card with only the other
            // kind of local file is skipped.
            if (!TextUtils.isEmpty(audio ? card.getLocalAudioUrl() : card.getLocalVideoUrl())) {
                list.add(card);
            }
        }
        // Integer.compare avoids the overflow that subtracting positions could cause; for
        // positions 3, 1, 2 the result is 1, 2, 3. Collections.sort is stable, so equal positions
        // keep the map's iteration order.
        java.util.Collections.sort(list, (a, b) -> Integer.compare(a.getPosition(), b.getPosition()));
        return list;
    }

    /**
     * Removes the current user's cached row of a card.
     */
    public void deleteCardById(Context context, int card_id) {
        // Both id and user are bound, so another user's cached row of the same card is kept. There
        // is no null check on the context.
        context.getContentResolver().delete(Constant.CARDS_URI, "id = ? and user_id = ?",
                new String[]{String.valueOf(card_id), String.valueOf(UserRouterService.getUserId())});
    }

    /**
     * Resets the locally kept study and play time of a card.
     */
    public void clearLocalStudyTime(Context context, int card_id) {
        // Both times become 0 for the current user's row. A later saveCacheTemp takes the larger
        // of these and the times kept in SharedPreferences, so the preference values can come
        // back.
        ContentValues values = new ContentValues();
        values.put("local_study_time", 0);
        values.put("local_play_time", 0);
        context.getContentResolver().update(Constant.CARDS_URI, values, "id = ? and user_id = ?",
                new String[]{String.valueOf(card_id), String.valueOf(UserRouterService.getUserId())});
    }

    /**
     * Deletes the downloaded copy of a group file and its cache row.
     */
    public void deleteGroupFile(Context context, GroupFile groupFile) {
        // The boolean from File.delete is ignored, so a missing file does not stop the row delete.
        // The path comes from DownloadUtil.getGroupFileDir.
        new java.io.File(DownloadUtil.getGroupFileDir(groupFile)).delete();
        // This Constant is the provider package's own class, not the imported one used by the card
        // and topic methods; the row is matched by the group file's id only.
        context.getContentResolver().delete(com.sellatia.fakao.provider.Constant.GROUP_FILE_URL, "id = ?",
                new String[]{String.valueOf(groupFile.getId())});
    }

    /**
     * Replaces the cached home tags (id, position, name, type).
     */
    public void saveTags(Context context, JSONArray tags) {
        // Tags, news and courses use the provider package's Constant URIs.
        android.net.Uri uri = com.sellatia.fakao.provider.Constant.TAGS_URI;
        // Every tag row is removed first, so an empty array leaves the table empty.
        context.getContentResolver().delete(uri, null, null);
        for (int i = 0; i < tags.size(); i++) {
            JSONObject tag = tags.getJSONObject(i);
            ContentValues values = new ContentValues();
            // fastjson getIntValue gives 0 for a missing key, so a tag without id, position or
            // type is stored with 0.
            values.put("id", tag.getIntValue("id"));
            values.put("position", tag.getIntValue("position"));
            values.put("name", tag.getString("name"));
            values.put("type", tag.getIntValue("type"));
            context.getContentResolver().insert(uri, values);
        }
    }

    /**
     * Returns the cached tags in position order as JSON objects with the same keys saveTags reads;
     * a null cursor gives an empty array.
     */
    public JSONArray listTagList(Context context) {
        JSONArray array = new JSONArray();
        // Sorting by position is done here by the query, since saveTags inserts in the array's
        // order.
        Cursor cursor = context.getContentResolver().query(com.sellatia.fakao.provider.Constant.TAGS_URI, null, null, null, "position");
        if (cursor != null) {
            // moveToNext from the start position visits each row, including the first, and ends
            // quietly on an empty cursor.
            while (cursor.moveToNext()) {
                JSONObject tag = new JSONObject();
                tag.put("id", cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                tag.put("position", cursor.getInt(cursor.getColumnIndexOrThrow("position")));
                tag.put("name", cursor.getString(cursor.getColumnIndexOrThrow("name")));
                tag.put("type", cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                array.add(tag);
            }
            cursor.close();
        }
        return array;
    }

    /**
     * The cached home banners (id, pic, url).
     */
    public JSONArray listNews(Context context) {
        // Each row becomes a JSON object with id, pic and url; a null cursor gives an empty array.
        JSONArray array = new JSONArray();
        // Ordered by the table's _id column rather than by any field of the entries.
        Cursor cursor = context.getContentResolver().query(com.sellatia.fakao.provider.Constant.NEWS_URI, null, null, null, "_id");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                JSONObject news = new JSONObject();
                news.put("id", cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                news.put("pic", cursor.getString(cursor.getColumnIndexOrThrow("pic")));
                news.put("url", cursor.getString(cursor.getColumnIndexOrThrow("url")));
                array.add(news);
            }
            cursor.close();
        }
        return array;
    }

    /**
     * Replaces the cached courses of the types found in the map with the map's courses.
     */
    public void saveCourses(Context context, Map<Integer, JSONArray> courseMap) {
        // A LinkedHashSet keeps each type once, in the order first seen; for a map of tag 5 with
        // courses of types 1 and 2 and tag 7 with a course of type 1, the set is 1, 2.
        java.util.Set<Integer> types = new java.util.LinkedHashSet<>();
        for (JSONArray array : courseMap.values()) {
            for (int i = 0; i < array.size(); i++) {
                // A course without a type key counts as type 0, so type 0 rows would be cleared
                // too.
                types.add(array.getJSONObject(i).getIntValue("type"));
            }
        }
        int[] typeArray = new int[types.size()];
        int n = 0;
        for (Integer type : types) {
            typeArray[n++] = type;
        }
        // Only the types present in the map are cleared, so cached courses of other types stay; an
        // empty map deletes and inserts nothing.
        saveCourses(context, courseMap, typeArray);
    }

    /**
     * Replaces the cached courses of the given types with the map's courses (any tag).
     */
    public void saveCourses(Context context, Map<Integer, JSONArray> courseMap, int[] types) {
        // Clears the listed types, then inserts every course of the map; courses are inserted
        // whatever their type, so a course whose type is not in types is added next to existing
        // rows of that type.
        android.net.Uri uri = com.sellatia.fakao.provider.Constant.COURSES_URI;
        // One delete per type; an empty types array clears nothing before the inserts.
        for (int type : types) {
            context.getContentResolver().delete(uri, "type = ?", new String[]{String.valueOf(type)});
        }
        for (Map.Entry<Integer, JSONArray> entry : courseMap.entrySet()) {
            for (int i = 0; i < entry.getValue().size(); i++) {
                JSONObject course = entry.getValue().getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put("id", course.getIntValue("id"));
                // A course's own tagId wins; otherwise the map key is used, which lets
                // getAllCourse group by it later.
                values.put("tagId", course.containsKey("tagId") ? course.getIntValue("tagId") : entry.getKey());
                values.put("type", course.getIntValue("type"));
                values.put("name", course.getString("name"));
                values.put("teacher", course.getString("teacher"));
                values.put("cover", course.getString("cover"));
                // The JSON key num is stored in the learnNum column and mapped back to num by
                // getAllCourse.
                values.put("learnNum", course.getIntValue("num"));
                // A course with no isVip key is stored with 2; a present key is read with
                // getIntValue.
                values.put("is_vip", course.containsKey("isVip") ? course.getIntValue("isVip") : 2);
                values.put("is_subjective", course.getIntValue("isSubjective"));
                context.getContentResolver().insert(uri, values);
            }
        }
    }

    /**
     * The cached courses of a type, grouped by tag id in saved order.
     */
    public Map<Integer, JSONArray> getAllCourse(Context context, int type) {
        // A LinkedHashMap keeps tags in the order their first course appears when rows are read in
        // _id order.
        Map<Integer, JSONArray> map = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(com.sellatia.fakao.provider.Constant.COURSES_URI, null,
                "type = ?", new String[]{String.valueOf(type)}, "_id");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                JSONObject course = new JSONObject();
                // The tag id decides the group; rows without a tag were stored with the map key
                // they came under.
                int tagId = cursor.getInt(cursor.getColumnIndexOrThrow("tagId"));
                course.put("id", cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                course.put("tagId", tagId);
                course.put("type", type);
                course.put("name", cursor.getString(cursor.getColumnIndexOrThrow("name")));
                course.put("teacher", cursor.getString(cursor.getColumnIndexOrThrow("teacher")));
                course.put("cover", cursor.getString(cursor.getColumnIndexOrThrow("cover")));
                course.put("num", cursor.getInt(cursor.getColumnIndexOrThrow("learnNum")));
                course.put("isVip", cursor.getInt(cursor.getColumnIndexOrThrow("is_vip")));
                course.put("isSubjective", cursor.getInt(cursor.getColumnIndexOrThrow("is_subjective")));
                // The first course of a tag creates its array; later courses of that tag are
                // appended in row order.
                JSONArray array = map.get(tagId);
                if (array == null) {
                    array = new JSONArray();
                    map.put(tagId, array);
                }
                array.add(course);
            }
            cursor.close();
        }
        return map;
    }
}
