/*
 * Loads the class list for a teacher and hands it to the view, showing a loading indicator while
 * the request runs. init and destroy do nothing, and the presenter keeps only the view it was
 * given.
 */
package com.sellatia.classroom.classes;

import com.sellatia.classroom.http.ClassroomHttp;
import com.sellatia.classroom.http.goodClass.ClassInfo;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;

import java.util.ArrayList;
import java.util.List;

public class ClassesPresenter implements ClassesContract.Presenter {

    private final ClassesContract.View mView;

    public ClassesPresenter(ClassesContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void loadClasses(int teacherId) {
        mView.showCurLoading();
        // The request is bound to the view's lifecycle. Both outcomes hide the loading indicator
        // first; errors go to the shared response handler, and on success the data, which may be
        // null, goes to updateClass.
        ClassroomHttp.findClasses(mView.getSelfLifeCycle(new ArrayList<>(0)), teacherId).subscribe(new ApiObserver<BaseResponse<List<ClassInfo>>>() {
            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
            }

            @Override
            public void apiSuc(BaseResponse<List<ClassInfo>> response) {
                mView.disCurLoading();
                mView.updateClass(response.getData());
            }
        });
    }
}
