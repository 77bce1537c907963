/*
 * Router-registered implementation of the download module's service for other modules. Each entry
 * point takes a loosely typed object, converts it into this module's own type with Dozer.mapping,
 * and passes it on to CacheSaveManager or DownloadImp. When mapping yields null, the method shows
 * a short toast, logs the input as JSON, and returns without further work.
 */
package com.sellatia.download.impl;

import android.content.Context;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.bean.CoursePdf;
import com.sellatia.download.cachedown.DownloadImp;
import com.sellatia.download.cachesave.CacheSaveManager;
import com.sellatia.download.cachesave.CourseEntity;
import com.sellatia.dozer.Dozer;
import com.sellatia.routercore.moduleinter.IDownloadService;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.DownloadRouterMap;

/**
 * @Description 下载模块服务实现类
 */
@Route(path = DownloadRouterMap.DOWNLOAD_SERVICE_MAP)
public class DownloadServiceImpl implements IDownloadService {

    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void addCourse(Object object, int type) {
        // A null mapping result stops here: nothing is added to the cache, and the logged JSON
        // shows which input failed.
        CourseEntity dest = Dozer.mapping(object, CourseEntity.class);
        if(dest == null){
            ToastUtils.showShort("数据异常");
            LogUtils.e("addCourse 异常：" + GsonUtils.toJson(object));
            return;
        }
        // The type value is forwarded unchanged, so its meaning is set by CacheSaveManager.
        CacheSaveManager.addCourse(dest, type);
    }

    @Override
    public void downloadFileAndOpen(Object object, boolean open) {
        // A null argument is rejected before mapping and gets its own toast, separate from the
        // failed-mapping message below.
        if (object == null) {
            ToastUtils.showShort("下载信息不能为空");
            return;
        }
        CoursePdf dest = Dozer.mapping(object, CoursePdf.class);
        if(dest == null){
            ToastUtils.showShort("数据异常");
            LogUtils.e("downloadFileAndOpen 异常：" + GsonUtils.toJson(object));
            return;
        }
        if(dest!=null) {
            DownloadImp.downloadPdf(dest, open);
        }
    }

    @Override
    public String getFilePathById(int fileType, String courseId, String classId) {
        // Pure delegation: the returned path is whatever CacheSaveManager holds for this file
        // type, course and class.
        return CacheSaveManager.getFilePathById(fileType, courseId, classId);
    }
}
