/*
 * Connects DiaryActivity's view fields to the views in its layout and clears them again. The
 * one-argument constructor looks them up in the activity window's decor view, and the two-argument
 * one looks them up in any given source view. Each lookup fails if the id is missing or the view
 * has another type. unbind nulls every field and the stored target, so a second call throws
 * IllegalStateException.
 */
package com.sellatia.main.diary;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.R;
import com.sellatia.fakao.widget.EmptyView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class DiaryActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; its being null afterwards is how a repeated unbind is
     * detected.
     */
    private DiaryActivity target;

    public DiaryActivity_ViewBinding(DiaryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DiaryActivity_ViewBinding(DiaryActivity target, View source) {
        this.target = target;

        target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.writeDiaryTv = Utils.findRequiredViewAsType(source, R.id.write_diary_tv, "field 'writeDiaryTv'", TextView.class);
        target.diaryRecycler = Utils.findRequiredViewAsType(source, R.id.diary_recycler, "field 'diaryRecycler'", RecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
        target.scrollContent = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'scrollContent'", LinearLayout.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
    }

    @Override
    public void unbind() {
        LogSaveManager.getInstance().record(4, "/DiaryActivity_ViewBinding", "method:unbind");
        MonitorTime.start();
        DiaryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later unbind fails on the check above.
        this.target = null;

        target.backIv = null;
        target.titleTv = null;
        target.writeDiaryTv = null;
        target.diaryRecycler = null;
        target.emptyView = null;
        target.scrollContent = null;
        target.refresh = null;
        MonitorTime.end("com/sellatia/main/diary/DiaryActivity_ViewBinding", "method:unbind");
    }
}
