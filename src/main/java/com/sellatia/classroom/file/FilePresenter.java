/*
 * Loads the document tree for a class and hands it to the view. It shows the view's loading
 * indicator, subscribes to the tree request bound to the view's lifecycle, and on either outcome
 * hides the indicator. It then passes the data to the view, or passes the error to the shared
 * response handler.
 */
package com.sellatia.classroom.file;

import com.sellatia.classroom.http.ClassroomHttp;
import com.sellatia.classroom.http.file.FileInfo;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;

import java.util.ArrayList;
import java.util.List;

public class FilePresenter implements FileContract.Presenter{

    private final FileContract.View mView;

    public FilePresenter(FileContract.View view){
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void loadFileTree(int classId) {
        mView.showCurLoading();
        ClassroomHttp.fileTree(mView.getSelfLifeCycle(new ArrayList<>(0)),classId).subscribe(new ApiObserver<BaseResponse<List<FileInfo>>>() {
            @Override
            public void apiSuc(BaseResponse<List<FileInfo>> t) {
                mView.disCurLoading();
                mView.updateFileTree(t.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> result) {

                // Loading is dismissed on failure too, so the indicator does not stay up after an
                // error.
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(result);
            }
        });
    }

    @Override
    public void destroy() {

    }
}
