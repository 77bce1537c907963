/*
 * Defines the two sides of the diary-editing screen. The View side shows loading, save results,
 * per-image upload progress and image list changes. The Presenter side saves or updates a diary
 * and uploads or deletes one file by its local path. The presenter drives the view through these
 * callbacks, which are keyed by that local path.
 */
package com.sellatia.main.diaryedit;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.main.http.diary.DiaryReq;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface DiaryEditContract {
    interface View extends BaseView {
        /**
         * Callers pass a value only to fix T, so the returned transformer fits a BaseResponse<T>
         * stream.
         */
        public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();

        void saveDairySuc(boolean suc);

        /**
         * percent runs from 0 to 100, and the presenter sends -1 when an upload fails.
         */
        void updatePercentMap(String path, int percent);

        void uploadSucMap(String path);

        void updateDelSuc(String path);

        void uploadSuc(String localPath, String onLinePath);

        void openCamera();

        void openChooseDialog();

        void openFile();

        void addImages(List<String> paths);

        void addImages(String paths);

        void initImages(List<String> paths);

        void delImages(List<String> paths);

        void delImages(String paths);

        void luban(String paths, String onLinePath);



    }

    interface Presenter extends BasePresenter {
        void saveDairy(DiaryReq diaryReq);

        void updateDairy(DiaryReq diaryReq);

        void uploadFile(String paths);

        void delete(String paths);

    }
}
