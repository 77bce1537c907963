/*
 * Alert with the reply's author as title and its display content as message. The dismiss listener
 * hands the same Reply object back to the owner.
 */
package com.sellatia.fakao.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.entry.Reply;

/**
 * Shows one reply of a post on its own; when it closes the owner gets the reply back to refresh
 * its like state.
 */
public class SecondReplyDialog extends AlertDialog {

    public interface OnReplyChangeListener {
        void onReplyChange(Reply topReply);
    }

    public SecondReplyDialog(Context context, MainPost mainPost, Reply reply, OnReplyChangeListener listener) {
        super(context);
        setTitle(reply.getReplyUserName());
        setMessage(reply.getShowContent());
        setButton(BUTTON_POSITIVE, "关闭", (dialog, which) -> dismiss());
        // Runs however the dialog closes, whether by button, back key or outside tap; a null
        // listener is allowed.
        setOnDismissListener(dialog -> {
            if (listener != null) {
                listener.onReplyChange(reply);
            }
        });
    }
}
