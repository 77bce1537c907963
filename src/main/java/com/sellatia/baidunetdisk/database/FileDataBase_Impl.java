/*
 * Builds the Room database whose only table, FileDB, holds download records keyed by download_id.
 * createOpenHelper passes a version-1 RoomOpenHelper delegate that creates, drops and checks that
 * table and stores the schema hash. The open helper it returns comes from the configuration's
 * factory. onOpen keeps the connection and starts change tracking on FileDB. getFileDao lazily
 * builds one shared DAO per database instance, and clearAllTables empties FileDB away from the
 * main thread.
 */
package com.sellatia.baidunetdisk.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class FileDataBase_Impl extends FileDataBase {
  /**
   * Volatile so that the unlocked first check in getFileDao sees a DAO fully built by another
   * thread.
   */
  private volatile FileDao _fileDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FileDB` (`download_id` INTEGER NOT NULL, `fid` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `status` INTEGER NOT NULL, `statusStr` TEXT, `url` TEXT, `path` TEXT, `jsonStr` TEXT, `fileName` TEXT, `showName` TEXT, `fileSize` INTEGER NOT NULL, `category` INTEGER NOT NULL, `speed` INTEGER NOT NULL, `downLoadedSize` INTEGER NOT NULL, PRIMARY KEY(`download_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the same hash string that is passed to RoomOpenHelper below;
        // RoomOpenHelper compares the two on open and fails if they differ, so a schema change
        // must change both.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"507888f2ec30b25a4d37df9bc102d947\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only FileDB is dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `FileDB`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection in the base class before invalidation tracking and the
        // registered callbacks start using it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected FileDB schema to compare with the one on disk. In each Column, the
        // boolean marks NOT NULL and the last number is the primary-key position, so download_id
        // (1) is the only key column.
        final HashMap<String, TableInfo.Column> _columnsFileDB = new HashMap<String, TableInfo.Column>(14);
        _columnsFileDB.put("download_id", new TableInfo.Column("download_id", "INTEGER", true, 1));
        _columnsFileDB.put("fid", new TableInfo.Column("fid", "INTEGER", true, 0));
        _columnsFileDB.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        _columnsFileDB.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsFileDB.put("statusStr", new TableInfo.Column("statusStr", "TEXT", false, 0));
        _columnsFileDB.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsFileDB.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        _columnsFileDB.put("jsonStr", new TableInfo.Column("jsonStr", "TEXT", false, 0));
        _columnsFileDB.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0));
        _columnsFileDB.put("showName", new TableInfo.Column("showName", "TEXT", false, 0));
        _columnsFileDB.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0));
        _columnsFileDB.put("category", new TableInfo.Column("category", "INTEGER", true, 0));
        _columnsFileDB.put("speed", new TableInfo.Column("speed", "INTEGER", true, 0));
        _columnsFileDB.put("downLoadedSize", new TableInfo.Column("downLoadedSize", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFileDB = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFileDB = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFileDB = new TableInfo("FileDB", _columnsFileDB, _foreignKeysFileDB, _indicesFileDB);
        final TableInfo _existingFileDB = TableInfo.read(_db, "FileDB");
        // Any difference, such as a missing column or changed nullability, throws with both schema
        // descriptions so the faulty migration can be found.
        if (! _infoFileDB.equals(_existingFileDB)) {
          throw new IllegalStateException("Migration didn't properly handle FileDB(com.sellatia.baidunetdisk.database.FileDB).\n"
                  + " Expected:\n" + _infoFileDB + "\n"
                  + " Found:\n" + _existingFileDB);
        }
      }
    }, "507888f2ec30b25a4d37df9bc102d947", "db3f6b229554cedfe57c032e98e624ce");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only FileDB is watched, so only writes to it notify observers.
    return new InvalidationTracker(this, "FileDB");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the delete, checkpoint and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `FileDB`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction so the checkpoint and VACUUM act on the committed delete. VACUUM
      // is skipped while an outer transaction is still open, because SQLite cannot vacuum inside
      // one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FileDao getFileDao() {
    // Double-checked locking. The fast path skips the lock once the DAO exists, and the second
    // check inside the lock stops two threads from creating separate instances.
    if (_fileDao != null) {
      return _fileDao;
    } else {
      synchronized(this) {
        if(_fileDao == null) {
          _fileDao = new FileDao_Impl(this);
        }
        return _fileDao;
      }
    }
  }
}
