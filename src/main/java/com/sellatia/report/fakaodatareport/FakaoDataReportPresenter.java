/*
 * Gives the view one of two reports kept in mHashData, chosen by tab. initBundleData does this for
 * the tab the view reports, after the base class handles the bundle. reloadCurDatareport does it
 * for a tab passed in by the caller. Any value other than TAB_OBJECTIVE selects the subjective
 * entry.
 */
package com.sellatia.report.fakaodatareport;

import com.sellatia.report.datareport.DataReportPresenter;

import java.util.HashMap;

public class FakaoDataReportPresenter extends DataReportPresenter implements FakaoDataReportContract.Presenter {

    private final FakaoDataReportContract.View mView;

    public FakaoDataReportPresenter(FakaoDataReportContract.View view) {
        super(view);
        mView = view;
    }

    @Override
    public void initBundleData(HashMap<String, String> hashMap) {
        // The base call runs first, and the report lookup runs only after it.
        super.initBundleData(hashMap);
        if (mView.getCurTab() == FakaoDataReportContract.Presenter.TAB_OBJECTIVE) {
            mView.updateCurDataReport(mHashData.get("fakao_objective"));
        } else {
            mView.updateCurDataReport(mHashData.get("fakao_subjective"));
        }
    }

    @Override
    public void reloadCurDatareport(int type) {
        if (type == FakaoDataReportContract.Presenter.TAB_OBJECTIVE) {
            mView.updateCurDataReport(mHashData.get("fakao_objective"));
        } else {
            mView.updateCurDataReport(mHashData.get("fakao_subjective"));
        }
    }
}
