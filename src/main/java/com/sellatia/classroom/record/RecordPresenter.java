/*
 * Loads a user's record lists for the record screen and hands the result back to its view. Both
 * loads take the same path: show loading, send the request through ClassroomHttp with a
 * transformer bound to the view's lifetime, then hide loading on either outcome. On success the
 * rows go to updateRecordList; on failure the error response goes to ResponseCodeDeal.
 */
package com.sellatia.classroom.record;

import com.sellatia.classroom.http.ClassroomHttp;
import com.sellatia.classroom.http.record.RecordInfo;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;

import java.util.ArrayList;
import java.util.List;

public class RecordPresenter implements RecordContract.Presenter {

    private final RecordContract.View mView;

    public RecordPresenter(RecordContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @SuppressWarnings("unchecked")
    @Override
    public void loadOilList(int userId) {
        mView.showCurLoading();
        // The empty list only fixes the transformer's type. Binding to the view's lifetime stops
        // delivery once the activity is destroyed.
        ClassroomHttp.fightList(mView.getSelfLifeCycle(new ArrayList<RecordInfo>(0)), userId)
                .subscribe(new ApiObserver<BaseResponse<List<RecordInfo>>>() {
                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        // Loading is hidden before the error is handled, so the overlay does not
                        // stay up after a failed call.
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }

                    @Override
                    public void apiSuc(BaseResponse<List<RecordInfo>> response) {
                        mView.disCurLoading();
                        // The data may be null; updateRecordList treats that as an empty list.
                        mView.updateRecordList(response.getData());
                    }
                });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void loadVisitList(int userId) {
        mView.showCurLoading();
        // Same flow as loadOilList, but using the visit list request.
        ClassroomHttp.visitList(mView.getSelfLifeCycle(new ArrayList<RecordInfo>(0)), userId)
                .subscribe(new ApiObserver<BaseResponse<List<RecordInfo>>>() {
                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }

                    @Override
                    public void apiSuc(BaseResponse<List<RecordInfo>> response) {
                        mView.disCurLoading();
                        mView.updateRecordList(response.getData());
                    }
                });
    }

    @Override
    public void destroy() {

    }
}
