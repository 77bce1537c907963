/*
 * Keeps one in-memory Store of packages, courses and files. The Store is loaded lazily from a
 * single preferences entry and written back whole after each change. addCourse records a package's
 * video courses and cards, then starts a FileDownloader task for each missing audio or video file.
 * A shared listener finds the CacheFileEntity through the task tag, updates it and saves. Packages
 * and courses are matched by plan plus package id, while files are shared by card id. The public
 * methods are synchronized on the class.
 */
package com.sellatia.download.cachesave;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The course cache: which packages, courses and card files are downloaded. The lists are kept as
 * JSON in preferences; the files are fetched with FileDownloader into the app's cache folder.
 */
public class CacheSaveManager {

    private static final String SP_NAME = "course_cache";
    private static final String KEY_STORE = "store";

    /**
     * The single root that gets persisted; Gson writes all three lists under one key.
     */
    private static class Store {
        List<CacheCourseEntity> courses = new ArrayList<>();
        List<CacheClassEntity> classes = new ArrayList<>();
        List<CacheFileEntity> files = new ArrayList<>();
    }

    /**
     * Loaded once per process; later reads use this copy, not the preferences.
     */
    private static Store sStore;

    private static SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static synchronized Store store() {
        if (sStore == null) {
            // A missing key gives an empty JSON object, which parses into a Store with three empty
            // lists.
            sStore = GsonUtils.fromJson(sp().getString(KEY_STORE, "{}"), Store.class);
            if (sStore == null) {
                sStore = new Store();
            }
        }
        return sStore;
    }

    private static synchronized void save() {
        // apply() writes in the background; the in-memory store stays the one source of the data.
        sp().edit().putString(KEY_STORE, GsonUtils.toJson(store())).apply();
    }

    private static String cacheDir() {
        // Created on demand; every stored file path points into this folder.
        File dir = new File(Utils.getApp().getFilesDir(), "course_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Caches the video courses of a package for a plan (0 for none): every card's audio and video
     * are downloaded once.
     */
    public static synchronized void addCourse(CourseEntity course, int planId) {
        Store store = store();
        String courseId = String.valueOf(course.id);
        // Adding a package again for the same plan reuses its entry, so a second call only adds
        // new courses and cards.
        if (findCourse(courseId, planId) == null) {
            store.courses.add(new CacheCourseEntity(course.id, course.packageName, planId));
        }
        for (CourseEntity.Mapper mapper : course.packageMappers) {
            // Only type-0 items that have cards are cached, and they are stored with type 1.
            if (mapper.type != 0 || mapper.chapterCards == null) {
                continue;
            }
            String classId = String.valueOf(mapper.objectId);
            CacheClassEntity classEntity = findClass(courseId, classId, planId);
            if (classEntity == null) {
                classEntity = new CacheClassEntity(classId, courseId, planId, mapper.courseName, 1);
                store.classes.add(classEntity);
            }
            for (CourseEntity.Card card : mapper.chapterCards) {
                // Cards with no id, or with neither link, are skipped and not listed.
                if (card.id == null || (TextUtils.isEmpty(card.audioUrl) && TextUtils.isEmpty(card.videoUrl))) {
                    continue;
                }
                String cardId = String.valueOf(card.id);
                // This check keeps the card ids unique when a package is added again.
                if (!classEntity.getChildClassIds().contains(cardId)) {
                    classEntity.getChildClassIds().add(cardId);
                }
                addFile(cardId, 0, card.audioUrl);
                addFile(cardId, 1, card.videoUrl);
            }
        }
        // Saved once here; the download tasks started above save again as they report.
        save();
        ToastUtils.showShort("已加入缓存");
    }

    private static void addFile(String cardId, int fileType, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        CacheFileEntity file = findFile(cardId, fileType);
        // A finished file still on disk needs nothing more. A finished entry whose file is gone is
        // downloaded again to the same path.
        if (file != null && file.getDownState() == 4 && new File(file.getPath()).exists()) {
            return;
        }
        if (file == null) {
            // The path is the card id plus the type; for example, the video of card 7 becomes
            // course_cache/7_1. A card shared by several courses therefore maps to one file.
            String path = cacheDir() + File.separator + cardId + "_" + fileType;
            file = new CacheFileEntity(cardId, fileType, url, path);
            store().files.add(file);
        }
        // The entity travels as the task tag, which is how sListener finds what to update. The
        // stored url is used, not the url just passed in.
        FileDownloader.getImpl().create(file.getUrl()).setPath(file.getPath()).setTag(file).setListener(sListener).start();
    }

    private static final FileDownloadLargeFileListener sListener = new FileDownloadLargeFileListener() {
        @Override
        protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        }

        @Override
        protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
            // The percentage comes from bytes; for example, 30,000,000 of 120,000,000 bytes gives
            // 25. An unknown total gives 0. The multiplication is done in long, so large files do
            // not overflow.
            update(task, 1, totalBytes > 0 ? (int) (soFarBytes * 100 / totalBytes) : 0, totalBytes);
        }

        @Override
        protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
            update(task, 5, totalBytes > 0 ? (int) (soFarBytes * 100 / totalBytes) : 0, totalBytes);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // Completion stores 100% and the full size.
            update(task, 4, 100, task.getLargeFileTotalBytes());
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            // Size 0 keeps the old size, because CacheFileEntity.update ignores sizes that are not
            // positive.
            update(task, 3, 0, 0);
        }

        @Override
        protected void warn(BaseDownloadTask task) {
        }
    };

    /**
     * Every callback, progress included, writes the whole store to preferences again.
     */
    private static synchronized void update(BaseDownloadTask task, int downState, int progress, long size) {
        // Tasks without an entity tag are ignored.
        if (task.getTag() instanceof CacheFileEntity) {
            ((CacheFileEntity) task.getTag()).update(downState, progress, size);
            save();
        }
    }

    /**
     * Local path of a card's downloaded audio (0) or video (1), or "" when it is not cached.
     */
    public static synchronized String getFilePathById(int fileType, String id, String url) {
        CacheFileEntity file = findFile(id, fileType);
        // Only state 4 with the file present counts as cached; paused, failed or deleted downloads
        // are reported as not cached.
        if (file != null && file.getDownState() == 4 && new File(file.getPath()).exists()) {
            return file.getPath();
        }
        return "";
    }

    public static synchronized List<CacheCourseEntity> getCourseList(int planId) {
        // Returns a new list, so callers can change it without touching the store; the entities
        // inside are shared.
        List<CacheCourseEntity> list = new ArrayList<>();
        for (CacheCourseEntity course : store().courses) {
            if (course.getPlanId() == planId) {
                list.add(course);
            }
        }
        return list;
    }

    public static synchronized List<CacheClassEntity> getClassList(String courseId, int planId) {
        List<CacheClassEntity> list = new ArrayList<>();
        for (CacheClassEntity classEntity : store().classes) {
            // Both the plan and the package must match.
            if (classEntity.getPlanIdKey() == planId && classEntity.getCourseIdKey().equals(courseId)) {
                list.add(classEntity);
            }
        }
        return list;
    }

    public static synchronized List<CacheFileEntity> getFileListByChildList(List<String> childClassIds) {
        List<CacheFileEntity> list = new ArrayList<>();
        for (CacheFileEntity file : store().files) {
            if (childClassIds.contains(file.getId())) {
                list.add(file);
            }
        }
        return list;
    }

    /**
     * Removes the given courses of each package; a package with no course left goes too. With
     * deleteFile, the cards' files are deleted from disk.
     */
    public static synchronized void deleteClassEntityList(int planId, List<CacheDeleteClass> deleteList, boolean deleteFile) {
        Store store = store();
        // Each request is handled for the given plan only.
        for (CacheDeleteClass delete : deleteList) {
            Iterator<CacheClassEntity> it = store.classes.iterator();
            while (it.hasNext()) {
                CacheClassEntity classEntity = it.next();
                if (classEntity.getPlanIdKey() == planId && classEntity.getCourseIdKey().equals(delete.courseId)
                        && delete.classIds.contains(classEntity.getClassId())) {
                    // The course is removed before its files are checked, so isCardUsed sees only
                    // the courses that are kept.
                    it.remove();
                    deleteFiles(classEntity.getChildClassIds(), deleteFile);
                }
            }
            // The package entry goes when its last course in this plan is gone; if no entry
            // matches, the list stays as it is.
            if (getClassList(delete.courseId, planId).isEmpty()) {
                store.courses.remove(findCourse(delete.courseId, planId));
            }
        }
        save();
    }

    private static void deleteFiles(List<String> cardIds, boolean deleteFile) {
        Iterator<CacheFileEntity> it = store().files.iterator();
        while (it.hasNext()) {
            CacheFileEntity file = it.next();
            // A card still listed by another course, in any plan, keeps its files.
            if (cardIds.contains(file.getId()) && !isCardUsed(file.getId())) {
                it.remove();
                // The task id is rebuilt from the same url and path used when the task was
                // created, so a running download is paused.
                FileDownloader.getImpl().pause(FileDownloadUtils.generateId(file.getUrl(), file.getPath()));
                if (deleteFile) {
                    // Clears the downloader's saved state for this task before the final file is
                    // deleted.
                    FileDownloader.getImpl().clear(FileDownloadUtils.generateId(file.getUrl(), file.getPath()), file.getPath());
                    new File(file.getPath()).delete();
                }
            }
        }
    }

    private static boolean isCardUsed(String cardId) {
        for (CacheClassEntity classEntity : store().classes) {
            if (classEntity.getChildClassIds().contains(cardId)) {
                return true;
            }
        }
        return false;
    }

    private static CacheCourseEntity findCourse(String courseId, int planId) {
        for (CacheCourseEntity course : store().courses) {
            if (course.getPlanId() == planId && course.getCourseId().equals(courseId)) {
                return course;
            }
        }
        return null;
    }

    private static CacheClassEntity findClass(String courseId, String classId, int planId) {
        // Searches only within the given package and plan.
        for (CacheClassEntity classEntity : getClassList(courseId, planId)) {
            if (classEntity.getClassId().equals(classId)) {
                return classEntity;
            }
        }
        return null;
    }

    private static CacheFileEntity findFile(String id, int fileType) {
        for (CacheFileEntity file : store().files) {
            // The card id plus fileType identify a file.
            if (file.getId().equals(id) && file.getFileType() == fileType) {
                return file;
            }
        }
        return null;
    }
}
