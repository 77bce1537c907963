/*
 * Declares the two sides of the complaint screen's model-view-presenter split. The view side
 * launches pickers, refreshes the grid, shows and hides loading, handles a successful send and
 * supplies its context, a lifecycle transformer and the cell width. The presenter side holds the
 * attachment files and upload progress, handles picker results, deletes, retries and camera
 * launch, and sends the complaint with image and video URLs.
 */
package com.sellatia.help.complain;

import android.content.Context;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.io.File;
import java.util.List;

public interface ComplainContract {
    interface View extends BaseView {
        int getWidth();

        void openCamera(File file);

        void openChooseDialog();

        void openPicture(boolean isVideo);

        void preSendText();

        void refreshAdapter(boolean onlyOneChanged);

        void sendTextSuc(String content, String imgUrl, String videoUrl);

        void disCurLoading();

        void showCurLoading();

        Context getSelfContext();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);
    }

    interface Presenter extends BasePresenter {
        List<File> getFileList();

        File getVideoFile();

        void deleteItem(String data);

        void deleteSyncTask(File file);

        /**
         * The adapter reads 100 as finished and -1 as a failed upload that can be retried.
         */
        int getPercent(String path);

        void uploadFile(File file);

        void openCamera();

        void cameraSuc(String temp);

        void albumSuc(String temp, String filePath);

        void albumVideoSub(String temp, String uriPath);

        void sendTextToServer(String content, int id, int detailId, String imgUrl, String videoUrl);

        String getImgUrls();

        String getVideoUrls();
    }
}
