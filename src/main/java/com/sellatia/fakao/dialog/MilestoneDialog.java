/*
 * Plain Dialog whose content is built in onCreate. It is a window without a title holding one
 * ImageView, which Glide fills from the message content.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.entry.StationMessage;

/**
 * Milestone picture of a home-page game message (its content is the picture URL); a tap closes it.
 */
public class MilestoneDialog extends Dialog {
    private final StationMessage message;

    public MilestoneDialog(Context context, StationMessage message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, since window features must be set before content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView img = new ImageView(getContext());
        // The view's bounds follow the image's aspect ratio.
        img.setAdjustViewBounds(true);
        img.setOnClickListener(v -> dismiss());
        setContentView(img);
        Glide.with(getContext()).load(message.getContent()).into(img);
    }
}
