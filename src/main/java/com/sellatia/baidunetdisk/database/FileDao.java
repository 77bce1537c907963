/*
 * Room data-access interface for the FileDB table. It looks up rows by fid, by download id, or by
 * url together with path. It also inserts, replaces, deletes and updates whole FileDB rows.
 */
package com.sellatia.baidunetdisk.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface FileDao {

    @Query("select * from FileDB")
    List<FileDB> getAllFiles();

    /**
     * Takes a long, as FileInfo exposes its id, so larger ids are not narrowed.
     */
    @Query("select * from FileDB where fid=:fid")
    List<FileDB> getFileByFid(long fid);

    @Query("select * from FileDB where download_id =:download_id")
    List<FileDB> getFileByDownloadId(int download_id);

    /**
     * Returns a single row; Room yields null when no row matches both url and path.
     */
    @Query("select * from FileDB where url=:url and path =:path")
    FileDB getFileByUrlAndPath(String url, String path);

    /**
     * Uses Room's default ABORT strategy, so inserting a row whose primary key already exists
     * fails.
     */
    @Insert
    void insert(FileDB... files);

    /**
     * REPLACE removes the conflicting row and inserts the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrReplace(FileDB... files);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrReplace(List<FileDB> files);

    @Delete
    void delete(FileDB... file);

    /**
     * Deletes by primary key; rows in the list that are not stored are ignored.
     */
    @Delete
    void deleteAll(List<FileDB> files);

    @Update
    void update(FileDB... files);

}
