/*
 * Holds a Subjective question and its SubjectiveCache as public fields and hands them out through
 * getters. Each getter records the call with LogSaveManager and starts a MonitorTime timer before
 * returning the field as it stands, which may still be null if nothing has set it.
 */
package com.sellatia.fakao.activity.subjective;

import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveCache;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

public class BaseSubTestActivity extends BaseActivity {
    public Subjective subjective;

    public SubjectiveCache drawCache;

    public Subjective getSubjectiveBean() {
        LogSaveManager.getInstance().record(4,"/BaseSubTestActivity", "method:getSubjectiveBean");
        MonitorTime.start();
        return subjective;
    }

    public SubjectiveCache getDrawCache() {
        LogSaveManager.getInstance().record(4,"/BaseSubTestActivity", "method:getDrawCache");
        MonitorTime.start();
        return drawCache;
    }
}
