/*
 * Sets up the Butterknife bindings for the activity's own five views. The constructor lets the
 * base binding fill the inherited fields first, and then looks up the tab strip and the four time
 * TextViews under the source view. A required view that is missing or of the wrong type makes the
 * lookup fail. unbind clears these fields and then hands over to the base unbind, so a binding can
 * be unbound only once.
 */
package com.sellatia.report.fakaodatareport;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.report.R;
import com.sellatia.report.datareport.DataReportActivity_ViewBinding;

public class FakaoDataReportActivity_ViewBinding extends DataReportActivity_ViewBinding {
    private FakaoDataReportActivity target;

    @UiThread
    public FakaoDataReportActivity_ViewBinding(FakaoDataReportActivity target) {
        // Uses the window's decor view as the root to search, so every view in the activity's
        // layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FakaoDataReportActivity_ViewBinding(FakaoDataReportActivity target, View source) {
        super(target, source);
        this.target = target;
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", CommonTabLayout.class);
        target.mAllTimesHour = Utils.findRequiredViewAsType(source, R.id.all_times_hour, "field 'mAllTimesHour'", TextView.class);
        target.mAllTimesHourFit = Utils.findRequiredViewAsType(source, R.id.all_times_hour_fit, "field 'mAllTimesHourFit'", TextView.class);
        target.mAllTimesMinite = Utils.findRequiredViewAsType(source, R.id.all_times_minite, "field 'mAllTimesMinite'", TextView.class);
        target.mAllTimesMiniteFit = Utils.findRequiredViewAsType(source, R.id.all_times_minite_fit, "field 'mAllTimesMiniteFit'", TextView.class);
    }

    @Override
    public void unbind() {
        LogSaveManager.getInstance().record(4,"/FakaoDataReportActivity_ViewBinding","method:unbind");
        MonitorTime.start();
        FakaoDataReportActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTabLayout = null;
        target.mAllTimesHour = null;
        target.mAllTimesHourFit = null;
        target.mAllTimesMinite = null;
        target.mAllTimesMiniteFit = null;
        // The fields of this class are cleared before the base class clears the inherited ones.
        super.unbind();
        MonitorTime.end("com/sellatia/report/fakaodatareport/FakaoDataReportActivity_ViewBinding","method:unbind");
    }
}
