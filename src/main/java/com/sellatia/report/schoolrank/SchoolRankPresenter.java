/*
 * Loads the school list for a score and law type and reports back to the view. Every reply hides
 * the loading indicator before the list is updated.
 */
package com.sellatia.report.schoolrank;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.report.http.ReportHttp;
import com.sellatia.report.http.school.SchoolListResp;

public class SchoolRankPresenter implements SchoolRankContract.Presenter {
    private final SchoolRankContract.View mView;

    public SchoolRankPresenter(SchoolRankContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }


    @Override
    public void loadSchoolList(int score, int lawType) {
        mView.showCurLoading();
        // The new SchoolListResp only fixes the type of the lifecycle transformer, and the request
        // is disposed when the view's lifecycle ends.
        ReportHttp.getSchoolList(mView.getSelfLifeCycle(new SchoolListResp()), lawType, score)
                .subscribe(new ApiObserver<BaseResponse<SchoolListResp>>() {
                    @Override
                    public void apiError(BaseResponse<Object> dto) {
                        mView.disCurLoading();
                        // Errors go to the shared response handler, and then a null list clears
                        // the screen.
                        ResponseCodeDeal.dealHttpResponse(dto);
                        mView.updateSchoolList(null);
                    }

                    @Override
                    public void apiSuc(BaseResponse<SchoolListResp> dto) {
                        mView.disCurLoading();
                        // A reply without data is handled like an error as far as the list goes:
                        // the view receives null.
                        if (dto.getData() == null) {
                            mView.updateSchoolList(null);
                        } else {
                            mView.updateSchoolList(dto.getData().getList());
                        }
                    }
                });
    }

}
