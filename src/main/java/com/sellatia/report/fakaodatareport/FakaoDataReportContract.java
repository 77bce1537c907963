/*
 * Adds a tab getter to the shared view contract, and tab constants plus a per-tab reload to the
 * shared presenter contract.
 */
package com.sellatia.report.fakaodatareport;

import com.sellatia.report.datareport.DataReportContract;

public interface FakaoDataReportContract {

    interface View extends DataReportContract.View {
        int getCurTab();
    }

    interface Presenter extends DataReportContract.Presenter {
        int TAB_OBJECTIVE = 0;
        int TAB_SUBJECTIVE = 1;

        void reloadCurDatareport(int type);
    }
}
