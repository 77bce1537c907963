/*
 * Builds a two-checkbox alert in code and reports the choices through the getters. The export
 * listener receives null as its view, so the caller reads the ticked states from this dialog
 * inside its click handler.
 */
package com.sellatia.fakao.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.sellatia.fakao.entry.Category;

/**
 * Options for exporting questions as a PDF. get_collection and get_resolve return 1 when the
 * option is ticked and 2 when not; papers (isPaper 1) only offer the explanations option.
 */
public class ExportDialog extends AlertDialog {
    private final CheckBox collection;
    private final CheckBox resolve;

    public ExportDialog(Context context, Category category, View.OnClickListener onExport) {
        // Category shortcut: type 1 and isPaper 0, so the first box is visible and carries the
        // question-notes label.
        this(context, 1, category.getName(), 0, onExport);
    }

    public ExportDialog(Context context, int type, String name, int isPaper, View.OnClickListener onExport) {
        super(context);
        setTitle("导出PDF：" + name);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 20dp in pixels, e.g. 60px at density 3.0, with half of it on top and none at the bottom.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad / 2, pad, 0);
        collection = new CheckBox(context);
        // Type 2 labels the first box as the favourites-only option; any other type labels it as
        // including notes.
        collection.setText(type == 2 ? "只导出收藏的题目" : "包含题目说明");
        // Hidden boxes stay unticked, so get_collection returns 2 for papers.
        collection.setVisibility(isPaper == 1 ? View.GONE : View.VISIBLE);
        resolve = new CheckBox(context);
        resolve.setText("包含解析");
        // Explanations start ticked.
        resolve.setChecked(true);
        layout.addView(collection);
        layout.addView(resolve);
        setView(layout);
        setButton(BUTTON_NEGATIVE, "取消", (dialog, which) -> dismiss());
        // As with any AlertDialog button, the dialog closes after this handler runs.
        setButton(BUTTON_POSITIVE, "导出", (dialog, which) -> onExport.onClick(null));
    }

    public int get_collection() {
        return collection.isChecked() ? 1 : 2;
    }

    public int get_resolve() {
        return resolve.isChecked() ? 1 : 2;
    }
}
