/*
 * Declares the calls between the file screen and its presenter. loadFileTree asks for a class's
 * file tree, and the view offers loading show and hide, updateFileTree, a lifecycle transformer
 * and checkFileState.
 */
package com.sellatia.classroom.file;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.classroom.http.file.FileInfo;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface FileContract {

    interface View extends BaseView {

        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void updateFileTree(List<FileInfo> fileInfos);

        /**
         * Returns one of the DownManager.DownState values.
         */
        int checkFileState(FileInfo fileInfo);

    }

    interface Presenter extends BasePresenter {

        void loadFileTree(int classId);

    }
}
