/*
 * Request body that pairs a user id and log location with a single-quoted description of the
 * device.
 */
package com.sellatia.setting.http.log;

import android.os.Build;

public class LogRequest {

    /**
     * userId : 0
     * logUrl : 注意objectname
     * phoneMode : 注意格式
     */

    public int userId;
    public String logUrl;
    public String phoneMode;


    public LogRequest (int userId,String logUrl) {
        this.userId = userId;
        this.logUrl = logUrl;
        // Gives 'manufacturer'-'brand'-'model'_'release': each part sits in single quotes, dashes
        // join the first three parts, and an underscore comes before the OS release.
        phoneMode = "\'" + Build.MANUFACTURER + "\'-" + "\'" + Build.BRAND + "\'-"+"\'" + Build.MODEL + "\'" + "_" + "\'" + Build.VERSION.RELEASE + "\'";
    }
}
