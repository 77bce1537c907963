/*
 * Process-wide singleton that turns a Realm module class into a DbControl for its own Realm file.
 * init must run first, because Realm.init is required before any RealmConfiguration is built.
 * getMyStore then reads the module's DbModule name and builds or reuses a cached configuration for
 * it.
 */
package com.sellatia.storage.sql;

import android.content.Context;
import android.text.TextUtils;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.annotations.RealmModule;

import java.util.HashMap;
import java.util.Objects;

public class DbManager {

    private HashMap<String, RealmConfiguration> mConfigMap = new HashMap<>(0);
    private static DbManager mSelf;
    /**
     * Read only when a store's configuration is first built, so a later init with another version
     * leaves cached stores unchanged.
     */
    private static int DB_VERSION = 1;
    private Context mAppContext;

    private DbManager() {
    }

    public static DbManager getInstance() {
        if (mSelf == null) {
            synchronized (DbManager.class) {
                if (mSelf == null) {
                    mSelf = new DbManager();
                }
            }
        }
        return mSelf;
    }

    public void init(Context context, int version) {
        this.mAppContext = context;
        DB_VERSION = version;
        Realm.init(context);
    }

    /**
     * 通过annotationClass构造一个unique store
     *
     * @param annotationClass 必须被RealmModule及DbModule注解
     */
    public <T> DbControl getMyStore(Class<T> annotationClass) {

        if (!(annotationClass.isAnnotationPresent(RealmModule.class) || annotationClass.isAnnotationPresent(DbModule.class))) {
            throw new NullPointerException("必须注解RealmModule DbModule，并赋值");
        }

        // A class that carries only RealmModule passes the check above but fails here with
        // NullPointerException.
        DbModule myDb = Objects.requireNonNull(annotationClass.getAnnotation(DbModule.class));
        //annotation 对应的唯一store标识符
        String storeKey = myDb.moduleName();
        if (TextUtils.isEmpty(storeKey)) {
            throw new NullPointerException("注解DbModule必须赋值唯一标识");
        }

        RealmConfiguration config;
        try {
            config = mConfigMap.get(storeKey);

            if (config == null) {
                // For moduleName "books" the file is books.realm. The module class is instantiated
                // through its no-argument constructor.
                config = new RealmConfiguration.Builder()
                        .name(storeKey + ".realm")
                        .schemaVersion(DB_VERSION)
                        .modules((Object) (annotationClass.newInstance()))
                        .build();
                mConfigMap.put(storeKey, config);
            }

            return new DbControl(Realm.getInstance(config));
        } catch (Exception e) {
            throw new NullPointerException("异常 + error:" + e.getMessage());
        }
    }

}
