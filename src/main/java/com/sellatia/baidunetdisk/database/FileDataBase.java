/*
 * Declares the Room database that holds the FileDB table and hands out one lazily built, cached
 * instance, whose getFileDao supplies the data access object.
 */
package com.sellatia.baidunetdisk.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {FileDB.class}, version = 1, exportSchema = false)
public abstract class FileDataBase extends RoomDatabase {

    private static final String DB_NAME = "BaiduDB.db";
    private static volatile FileDataBase instance;

    // Synchronized, so concurrent first calls build only one database; later calls ignore their
    // context argument and return the cached instance.
    public static synchronized FileDataBase getInstance(Context context) {
        if (instance == null) {
            instance = create(context);
        }
        return instance;
    }

    private static FileDataBase create(final Context context) {
        return Room.databaseBuilder(
                context,
                FileDataBase.class,
                DB_NAME).build();
    }

    public abstract FileDao getFileDao();
}
