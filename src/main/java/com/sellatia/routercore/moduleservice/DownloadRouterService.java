/*
 * Forwards download requests to the provider registered at "/DOWNLOAD/DOWNLOAD_SERVICE_MAP", which
 * is looked up through ARouter and cast to IDownloadService on each call. The addCourse and
 * downloadFileAndOpen inputs are typed as Object, so their real type is checked only by the
 * service.
 */
package com.sellatia.routercore.moduleservice;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.routercore.moduleinter.IDownloadService;

public class DownloadRouterService {


    public static void addCourse(Object t, int courseId){
        getService().addCourse(t, courseId);
    }

    public static void downloadFileAndOpen(Object t, boolean isOpen){
        getService().downloadFileAndOpen(t, isOpen);
    }

    public static String getFilePathById(int type, String schoolId, String id){
        return getService().getFilePathById(type, schoolId, id);
    }

    private static IDownloadService getService() {
        return (IDownloadService) ARouter.getInstance().build("/DOWNLOAD/DOWNLOAD_SERVICE_MAP").navigation();
    }
}
