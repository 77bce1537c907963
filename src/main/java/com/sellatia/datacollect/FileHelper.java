/*
 * Provides the device id: a random id kept in a file in the app's external documents folder, and
 * an OAID-based id from the mdid identifier SDK when the device supports it. init stores the file
 * id under the random key and registers a callback that stores "android_" plus a usable OAID under
 * the OAID key, both through DataCache.updateUuid. getDeviceId prefers the OAID-based id and falls
 * back to the random one.
 */
package com.sellatia.datacollect;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.UUID;

public class FileHelper {

    public static String ADID = "";

    /**
     * Reuses the id in Documents/sellatia/uuid under app external storage if that file exists,
     * otherwise writes a new "android_" plus random UUID there. A failed read gives an empty
     * string.
     */
    private static String gerateUUID(Context context) {
        Log.d("FileHelper","gerateUUID");
        String uuid = "android_" + UUID.randomUUID().toString();
        if (!"android_00000000-0000-0000-0000-000000000000".equals(uuid)) {
            uuid = "android_" + UUID.randomUUID().toString();
        }
        // This directory is app-specific external storage, so the id file lasts across launches
        // but is removed with the app.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/sellatia");
        if (!file.exists()) {
            file.mkdirs();
        }
        File filename = new File(file, "uuid");
        Log.d("test", "path=" + filename.getAbsolutePath());
        if (!filename.exists()) {
            try {
                if (!filename.exists())
                    file.createNewFile();
                // Write errors are only printed. The new id is still returned and stored in
                // preferences, so if the file was not written the next launch creates a different
                // id.
                FileWriter writer = new FileWriter(filename.getAbsolutePath());
                writer.flush();
                writer.write(uuid);
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Reads in 128-char chunks and keeps each chunk up to its first NUL, with a fresh
            // array per read so no old characters remain. A 44-char id fills 44 slots, and the
            // zeros after it stop the count at 44.
            try {
                uuid = "";
                FileReader reader = new FileReader(filename);
                int len = 128;
                char[] chars = new char[len];
                while (reader.read(chars) != -1) {
                    int size = 0;
                    int len1 = chars.length;
                    for (int i = 0; i < len1 && chars[i] != 0; i++) {
                        size++;
                    }
                    uuid += String.valueOf(chars, 0, size);
                    chars = new char[len];
                }
            } catch (java.lang.Exception e) {

            }
        }
        return uuid;
    }

    /**
     * The random id is stored right away. The OAID arrives through OnSupport, so getDeviceId can
     * return the random id until that callback has run.
     */
    public static void init(Context context) {
        DataCache.updateUuid(context,false,gerateUUID(context));

        int errCode = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean b, IdSupplier idSupplier) {
                if (idSupplier == null || !b) {
                    Log.d("FileHelper","不支持");
                    return;
                }
                String oaid = idSupplier.getOAID();
                // Empty or all-zero OAIDs are skipped, so an unusable identifier never replaces
                // the random id.
                if (!TextUtils.isEmpty(oaid) && !"00000000-0000-0000-0000-000000000000".equals(oaid)) {
                    String oaidUUID = "android_" + oaid;
                    DataCache.updateUuid(context,true,oaidUUID);
                }

                String msg = "";
                msg += "support: " + (b ? "true" : "false") + "\n";
                msg += "OAID: " + oaid + "\n";
                Log.d("FileHelper","msa:" + msg);
            }
        });

        // Each listed code is only logged, so the flow goes on and the random id stays in use.
        switch (errCode) {
            case 1008611:
                Log.d("FileHelper","不支持的设备厂商 errCode:" + errCode);
                break;
            case 1008612:
                Log.d("FileHelper","不支持的设备 errCode:" + errCode);
                break;
            case 1008613:
                Log.d("FileHelper","加载配置文件出错 errCode:" + errCode);
                break;
            case 1008615:
                Log.d("FileHelper","反射调用出错 errCode:" + errCode);
                break;
            default:
                break;
        }
    }

    /**
     * The OAID-based id wins whenever it is non-empty.
     */
    public static String getDeviceId(Context context) {
        String randomUUID = DataCache.getUuidd(context,false);

        String oaidUUID = DataCache.getUuidd(context,true);
        if (TextUtils.isEmpty(oaidUUID)) {
            return randomUUID;
        }
        return oaidUUID;
    }
}
