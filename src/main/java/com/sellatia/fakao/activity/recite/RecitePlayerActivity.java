/*
 * Opens the five-round recitation screen from a plain Intent with no extras, and wires the title
 * bar's back arrow to the normal back action.
 */
package com.sellatia.fakao.activity.recite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.widget.TitleView;

public class RecitePlayerActivity extends BaseActivity {

    TitleView titleView;

    public static void startInstanceActivity(Context context){
        Intent intent = new Intent(context,RecitePlayerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite);

        titleView = findViewById(R.id.title_view);
        titleView.setTitle("五轮背诵");
        // The back arrow is made visible here because the listener set below is only useful if the
        // arrow can be tapped.
        titleView.back.setVisibility(View.VISIBLE);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
