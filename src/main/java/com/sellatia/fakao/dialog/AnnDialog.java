/*
 * Builds an alert from one announcement record: the content, a blank line, then the author and the
 * creation time formatted as yyyy.MM.dd HH:mm.
 */
package com.sellatia.fakao.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.sellatia.fakao.entry.DakaAndHomework;
import com.sellatia.fakao.util.DateUtil;

/**
 * Shows a group announcement: title, text, author and time.
 */
public class AnnDialog extends AlertDialog {

    public AnnDialog(Context context, DakaAndHomework ann) {
        super(context);
        setTitle(ann.getTitle());
        // With a null username the footer holds only the time, with no leading spaces.
        setMessage(ann.getContent() + "\n\n" + (ann.getUsername() == null ? "" : ann.getUsername() + "  ")
                + DateUtil.getDateString(ann.getCreateTime(), "yyyy.MM.dd HH:mm"));
        setButton(BUTTON_POSITIVE, "知道了", (dialog, which) -> dismiss());
    }
}
