/*
 * Maps FileDB objects to rows of the FileDB table and back, using the Room database passed to the
 * constructor. The constructor builds four statement adapters that share that database. Each write
 * method wraps one adapter call in a transaction, so a batch either commits as a whole or rolls
 * back. Each read method acquires a pooled query, binds its arguments, and copies cursor rows
 * field by field into new FileDB objects. It then closes the cursor and releases the query in a
 * finally block. Delete and update find their rows by download_id.
 */
package com.sellatia.baidunetdisk.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FileDao_Impl implements FileDao {
  // Shared by all four adapters and by every method here; it supplies the transactions and runs
  // the read queries.
  private final RoomDatabase roomDatabase;

  // Plain insert: a row that breaks a table constraint aborts the statement and throws, rather
  // than overwriting the existing row.
  private final EntityInsertionAdapter insertAdapter;

  // Insert that lets SQLite delete a conflicting existing row and write the new one in its place,
  // so saving a colliding entity overwrites the old row instead of failing.
  private final EntityInsertionAdapter insertOrReplaceAdapter;

  // Deletes by download_id only; the other fields of the passed entity are ignored, so an entity
  // that carries just the right id is enough.
  private final EntityDeletionOrUpdateAdapter deleteAdapter;

  // Rewrites all fourteen columns of the row whose download_id equals the entity's own.
  private final EntityDeletionOrUpdateAdapter updateAdapter;

  // Builds the adapters once; each pairs a fixed SQL string with a bind method, and Room prepares
  // the statement from createQuery and calls bind once per entity.
  public FileDao_Impl(RoomDatabase roomDatabase) {
    this.roomDatabase = roomDatabase;
    this.insertAdapter = new EntityInsertionAdapter<FileDB>(roomDatabase) {
      @Override
      public String createQuery() {
        // The order of the column list fixes the placeholder positions that bind must fill: 1 to 4
        // are download_id, fid, createTime and status, 5 to 10 are the nullable text columns, and
        // 11 to 14 are the remaining numeric columns.
        return "INSERT OR ABORT INTO `FileDB`(`download_id`,`fid`,`createTime`,`status`,`statusStr`,`url`,`path`,`jsonStr`,`fileName`,`showName`,`fileSize`,`category`,`speed`,`downLoadedSize`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileDB value) {
        // Positions are 1-based, and every numeric getter goes through bindLong, so int values
        // widen without loss.
        stmt.bindLong(1, value.getDownload_id());
        stmt.bindLong(2, value.getFid());
        stmt.bindLong(3, value.getCreateTime());
        stmt.bindLong(4, value.getStatus());
        // Android's bindString throws on a null value, so each text field is checked and a null is
        // bound as SQL NULL instead.
        if (value.getStatusStr() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStatusStr());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUrl());
        }
        if (value.getPath() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPath());
        }
        if (value.getJsonStr() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getJsonStr());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFileName());
        }
        if (value.getShowName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getShowName());
        }
        // Numeric fields need no null check because they are bound straight through bindLong.
        stmt.bindLong(11, value.getFileSize());
        stmt.bindLong(12, value.getCategory());
        stmt.bindLong(13, value.getSpeed());
        stmt.bindLong(14, value.getDownLoadedSize());
      }
    };
    this.insertOrReplaceAdapter = new EntityInsertionAdapter<FileDB>(roomDatabase) {
      @Override
      public String createQuery() {
        // Same column list and binding as the plain insert; only the conflict clause differs, so
        // any change to FileDB's columns must be made alike in all three bind methods.
        return "INSERT OR REPLACE INTO `FileDB`(`download_id`,`fid`,`createTime`,`status`,`statusStr`,`url`,`path`,`jsonStr`,`fileName`,`showName`,`fileSize`,`category`,`speed`,`downLoadedSize`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileDB value) {
        stmt.bindLong(1, value.getDownload_id());
        stmt.bindLong(2, value.getFid());
        stmt.bindLong(3, value.getCreateTime());
        stmt.bindLong(4, value.getStatus());
        if (value.getStatusStr() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStatusStr());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUrl());
        }
        if (value.getPath() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPath());
        }
        if (value.getJsonStr() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getJsonStr());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFileName());
        }
        if (value.getShowName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getShowName());
        }
        stmt.bindLong(11, value.getFileSize());
        stmt.bindLong(12, value.getCategory());
        stmt.bindLong(13, value.getSpeed());
        stmt.bindLong(14, value.getDownLoadedSize());
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<FileDB>(roomDatabase) {
      @Override
      public String createQuery() {
        return "DELETE FROM `FileDB` WHERE `download_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileDB value) {
        // Fills the single placeholder of the WHERE clause; nothing else of the entity is read.
        stmt.bindLong(1, value.getDownload_id());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<FileDB>(roomDatabase) {
      @Override
      public String createQuery() {
        // Fifteen placeholders: fourteen for SET, in the same order as the insert list, and one
        // more for the WHERE key.
        return "UPDATE OR ABORT `FileDB` SET `download_id` = ?,`fid` = ?,`createTime` = ?,`status` = ?,`statusStr` = ?,`url` = ?,`path` = ?,`jsonStr` = ?,`fileName` = ?,`showName` = ?,`fileSize` = ?,`category` = ?,`speed` = ?,`downLoadedSize` = ? WHERE `download_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileDB value) {
        stmt.bindLong(1, value.getDownload_id());
        stmt.bindLong(2, value.getFid());
        stmt.bindLong(3, value.getCreateTime());
        stmt.bindLong(4, value.getStatus());
        if (value.getStatusStr() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStatusStr());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUrl());
        }
        if (value.getPath() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPath());
        }
        if (value.getJsonStr() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getJsonStr());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFileName());
        }
        if (value.getShowName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getShowName());
        }
        stmt.bindLong(11, value.getFileSize());
        stmt.bindLong(12, value.getCategory());
        stmt.bindLong(13, value.getSpeed());
        stmt.bindLong(14, value.getDownLoadedSize());
        // Position 15 is the WHERE key. It reads the same download_id that position 1 writes, so
        // the row keeps its id, and an entity whose id has no row changes nothing and raises no
        // error.
        stmt.bindLong(15, value.getDownload_id());
      }
    };
  }

  // Inserts every entity inside one transaction. If any insert throws, setTransactionSuccessful is
  // skipped and endTransaction rolls back the rows already inserted in this call.
  @Override
  public void insert(final FileDB... fileDB) {
    roomDatabase.beginTransaction();
    try {
      insertAdapter.insert(fileDB);
      roomDatabase.setTransactionSuccessful();
    } finally {
      roomDatabase.endTransaction();
    }
  }

  // Varargs form of insert-or-replace, committed as one batch; an empty array inserts nothing and
  // commits an empty transaction.
  @Override
  public void insertOrReplace(final FileDB... files) {
    roomDatabase.beginTransaction();
    try {
      insertOrReplaceAdapter.insert(files);
      roomDatabase.setTransactionSuccessful();
    } finally {
      roomDatabase.endTransaction();
    }
  }

  // Same as the varargs form but takes a List, with the same single transaction.
  @Override
  public void insertOrReplace(final List<FileDB> files) {
    roomDatabase.beginTransaction();
    try {
      insertOrReplaceAdapter.insert(files);
      roomDatabase.setTransactionSuccessful();
    } finally {
      roomDatabase.endTransaction();
    }
  }

  // Deletes each entity's row by download_id in one transaction. handleMultiple returns the number
  // of rows removed, which is discarded here, so entities with no matching row pass silently.
  @Override
  public void delete(final FileDB... fileDB) {
    roomDatabase.beginTransaction();
    try {
      deleteAdapter.handleMultiple(fileDB);
      roomDatabase.setTransactionSuccessful();
    } finally {
      roomDatabase.endTransaction();
    }
  }

  // List counterpart of delete, with the same all-or-nothing transaction.
  @Override
  public void deleteAll(final List<FileDB> files) {
    roomDatabase.beginTransaction();
    try {
      deleteAdapter.handleMultiple(files);
      roomDatabase.setTransactionSuccessful();
    } finally {
      roomDatabase.endTransaction();
    }
  }

  // Overwrites each matching row in one transaction; a constraint failure under UPDATE OR ABORT
  // throws and rolls back every update already made in this call.
  @Override
  public void update(final FileDB... fileDB) {
    roomDatabase.beginTransaction();
    try {
      updateAdapter.handleMultiple(fileDB);
      roomDatabase.setTransactionSuccessful();
    } finally {
      roomDatabase.endTransaction();
    }
  }

  // Reads the whole table into memory, newest first; an empty table yields an empty list, never
  // null.
  @Override
  public List<FileDB> getAllFiles() {
    // DESC puts the largest createTime first; rows with equal createTime come back in no fixed
    // order.
    final String _sql = "SELECT * FROM FileDB  order by  createTime DESC";
    // Takes a query object from Room's shared pool, sized for zero arguments; it must be released
    // after use, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = roomDatabase.query(_statement);
    try {
      // Column positions are looked up once before the loop. getColumnIndexOrThrow throws if the
      // result lacks a column, so a schema that drops one fails here instead of yielding wrong
      // data.
      final int _cursorIndexOfDownloadId = _cursor.getColumnIndexOrThrow("download_id");
      final int _cursorIndexOfFid = _cursor.getColumnIndexOrThrow("fid");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfStatusStr = _cursor.getColumnIndexOrThrow("statusStr");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfJsonStr = _cursor.getColumnIndexOrThrow("jsonStr");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
      final int _cursorIndexOfShowName = _cursor.getColumnIndexOrThrow("showName");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfDownLoadedSize = _cursor.getColumnIndexOrThrow("downLoadedSize");
      // Presized to the row count, so the list does not grow while rows are added.
      final List<FileDB> _result = new ArrayList<FileDB>(_cursor.getCount());
      // The cursor starts before the first row, so each call advances one row and the loop ends
      // when moveToNext returns false; a result with no rows skips the loop entirely.
      while(_cursor.moveToNext()) {
        final FileDB _item;
        _item = new FileDB();
        // download_id, status and category are read with getInt, the other numbers with getLong;
        // text columns come back null wherever SQL NULL was stored.
        _item.setDownload_id(_cursor.getInt(_cursorIndexOfDownloadId));
        _item.setFid(_cursor.getLong(_cursorIndexOfFid));
        _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setStatusStr(_cursor.getString(_cursorIndexOfStatusStr));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setPath(_cursor.getString(_cursorIndexOfPath));
        _item.setJsonStr(_cursor.getString(_cursorIndexOfJsonStr));
        _item.setFileName(_cursor.getString(_cursorIndexOfFileName));
        _item.setShowName(_cursor.getString(_cursorIndexOfShowName));
        _item.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
        _item.setCategory(_cursor.getInt(_cursorIndexOfCategory));
        _item.setSpeed(_cursor.getLong(_cursorIndexOfSpeed));
        _item.setDownLoadedSize(_cursor.getLong(_cursorIndexOfDownLoadedSize));
        _result.add(_item);
      }
      // Returned before finally runs, but the list is already fully built and does not depend on
      // the cursor.
      return _result;
    } finally {
      // Closes the cursor before releasing the query back to the pool, even when mapping throws;
      // neither may be used afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns all rows with this download_id as a list; no match gives an empty list.
  @Override
  public List<FileDB> getFileByDownloadId(final int downloadId) {
    final String _sql = "SELECT * FROM FileDB WHERE download_id=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int argument is widened to long for binding into the single placeholder.
    _statement.bindLong(_argIndex, downloadId);
    final Cursor _cursor = roomDatabase.query(_statement);
    try {
      final int _cursorIndexOfDownloadId = _cursor.getColumnIndexOrThrow("download_id");
      final int _cursorIndexOfFid = _cursor.getColumnIndexOrThrow("fid");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfStatusStr = _cursor.getColumnIndexOrThrow("statusStr");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfJsonStr = _cursor.getColumnIndexOrThrow("jsonStr");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
      final int _cursorIndexOfShowName = _cursor.getColumnIndexOrThrow("showName");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfDownLoadedSize = _cursor.getColumnIndexOrThrow("downLoadedSize");
      final List<FileDB> _result = new ArrayList<FileDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FileDB _item;
        _item = new FileDB();
        _item.setDownload_id(_cursor.getInt(_cursorIndexOfDownloadId));
        _item.setFid(_cursor.getLong(_cursorIndexOfFid));
        _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setStatusStr(_cursor.getString(_cursorIndexOfStatusStr));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setPath(_cursor.getString(_cursorIndexOfPath));
        _item.setJsonStr(_cursor.getString(_cursorIndexOfJsonStr));
        _item.setFileName(_cursor.getString(_cursorIndexOfFileName));
        _item.setShowName(_cursor.getString(_cursorIndexOfShowName));
        _item.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
        _item.setCategory(_cursor.getInt(_cursorIndexOfCategory));
        _item.setSpeed(_cursor.getLong(_cursorIndexOfSpeed));
        _item.setDownLoadedSize(_cursor.getLong(_cursorIndexOfDownLoadedSize));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row with the given fid; the query has no ORDER BY, so the order is not
  // guaranteed, and an empty list means no match.
  @Override
  public List<FileDB> getFileByFid(final long fid) {
    final String _sql = "SELECT * FROM FileDB WHERE fid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fid);
    final Cursor _cursor = roomDatabase.query(_statement);
    try {
      final int _cursorIndexOfDownloadId = _cursor.getColumnIndexOrThrow("download_id");
      final int _cursorIndexOfFid = _cursor.getColumnIndexOrThrow("fid");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfStatusStr = _cursor.getColumnIndexOrThrow("statusStr");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfJsonStr = _cursor.getColumnIndexOrThrow("jsonStr");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
      final int _cursorIndexOfShowName = _cursor.getColumnIndexOrThrow("showName");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfDownLoadedSize = _cursor.getColumnIndexOrThrow("downLoadedSize");
      final List<FileDB> _result = new ArrayList<FileDB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FileDB _item;
        _item = new FileDB();
        _item.setDownload_id(_cursor.getInt(_cursorIndexOfDownloadId));
        _item.setFid(_cursor.getLong(_cursorIndexOfFid));
        _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setStatusStr(_cursor.getString(_cursorIndexOfStatusStr));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setPath(_cursor.getString(_cursorIndexOfPath));
        _item.setJsonStr(_cursor.getString(_cursorIndexOfJsonStr));
        _item.setFileName(_cursor.getString(_cursorIndexOfFileName));
        _item.setShowName(_cursor.getString(_cursorIndexOfShowName));
        _item.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
        _item.setCategory(_cursor.getInt(_cursorIndexOfCategory));
        _item.setSpeed(_cursor.getLong(_cursorIndexOfSpeed));
        _item.setDownLoadedSize(_cursor.getLong(_cursorIndexOfDownLoadedSize));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first row whose url and path both equal the arguments, or null when no row does.
  @Override
  public FileDB getFileByUrlAndPath(final String url, final String path) {
    final String _sql = "SELECT * FROM FileDB WHERE url=? and path=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument is bound as SQL NULL, but url=NULL is never true in SQL, so a null for
    // either argument makes this method return null.
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    // Second placeholder, for path, bound with the same null handling as url.
    _argIndex = 2;
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    final Cursor _cursor = roomDatabase.query(_statement);
    try {
      final int _cursorIndexOfDownloadId = _cursor.getColumnIndexOrThrow("download_id");
      final int _cursorIndexOfFid = _cursor.getColumnIndexOrThrow("fid");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfStatusStr = _cursor.getColumnIndexOrThrow("statusStr");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfJsonStr = _cursor.getColumnIndexOrThrow("jsonStr");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
      final int _cursorIndexOfShowName = _cursor.getColumnIndexOrThrow("showName");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
      final int _cursorIndexOfDownLoadedSize = _cursor.getColumnIndexOrThrow("downLoadedSize");
      final FileDB _result;
      // Only the first row is read. If several rows share this url and path, which one comes first
      // is not fixed, because the query has no ORDER BY.
      if(_cursor.moveToFirst()) {
        _result = new FileDB();
        _result.setDownload_id(_cursor.getInt(_cursorIndexOfDownloadId));
        _result.setFid(_cursor.getLong(_cursorIndexOfFid));
        _result.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _result.setStatusStr(_cursor.getString(_cursorIndexOfStatusStr));
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setPath(_cursor.getString(_cursorIndexOfPath));
        _result.setJsonStr(_cursor.getString(_cursorIndexOfJsonStr));
        _result.setFileName(_cursor.getString(_cursorIndexOfFileName));
        _result.setShowName(_cursor.getString(_cursorIndexOfShowName));
        _result.setFileSize(_cursor.getLong(_cursorIndexOfFileSize));
        _result.setCategory(_cursor.getInt(_cursorIndexOfCategory));
        _result.setSpeed(_cursor.getLong(_cursorIndexOfSpeed));
        _result.setDownLoadedSize(_cursor.getLong(_cursorIndexOfDownLoadedSize));
      } else {
        // Null signals that no row matched, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
