/*
 * Loads the day list of one PK through ClassroomHttp and passes the outcome to the view it was
 * built with, which it holds for its whole life.
 */
package com.sellatia.classroom.pkdetail;

import com.sellatia.classroom.http.ClassroomHttp;
import com.sellatia.classroom.http.pk.PkDay;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;

import java.util.ArrayList;
import java.util.List;

public class PkDetailPresenter implements PkDetailContract.Presenter {
    private final PkDetailContract.View mView;

    public PkDetailPresenter(PkDetailContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void init() {

    }

    @Override
    public void pkDayInfoList(int pkId) {
        // The empty ArrayList only supplies the type argument to getSelfLifeCycle; the returned
        // transformer ends the request when the activity is destroyed.
        ClassroomHttp.pkDayInfoList(mView.getSelfLifeCycle(new ArrayList<>()), pkId)
                .subscribe(new ApiObserver<BaseResponse<List<PkDay>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<PkDay>> data) {
                        // Both outcomes hide loading first. On success, data.getData() is passed
                        // as is, and the view treats null as an empty list.
                        mView.disCurLoading();
                        mView.pkDayInfoList(data.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> data) {
                        mView.disCurLoading();
                        // Errors go to ResponseCodeDeal and leave the displayed list unchanged.
                        ResponseCodeDeal.dealHttpResponse(data);
                    }
                });
    }

    /**
     * Left empty because the request's lifetime is already bound to the view through the lifecycle
     * transformer.
     */
    @Override
    public void destroy() {

    }
}
