/*
 * Shows the screen reached after finishing a course's main lessons, filled from the name, day and
 * banzhurenId extras that startInstanceActivity puts on the Intent. onCreate reads the extras,
 * binds the views and uses _day to pick one of two layouts. onBackPressed applies the same _day
 * test, so the two must stay in step. When _day is zero or less the page offers a way back to
 * study; otherwise it shows the user's name, the day count and a message, with a contact button
 * that hands banzhurenId to ShopTools, which onDestroy cancels.
 */
package com.sellatia.fakao.activity.plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.net.ShopTools;
import com.sellatia.fakao.widget.TitleView;

public class FinishStageActivity extends BaseActivity {

    TitleView titleView;
    TextView hint, hint2, userName, day;
    View goStudy,contact,hint2Layout,blank;

    ShopTools shopTools;

    String _name, banzhurenId;
    int _day;

    public static void startInstanceActivity(Context context, String name, int day, String banzhurenId) {
        Intent intent = new Intent(context, FinishStageActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("day", day);
        intent.putExtra("banzhurenId", banzhurenId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_stage);

        _name = getIntent().getStringExtra("name");
        // A missing day extra defaults to 0, which selects the plain layout below.
        _day = getIntent().getIntExtra("day",0);
        banzhurenId = getIntent().getStringExtra("banzhurenId");

        titleView = findViewById(R.id.title_view);
        hint = findViewById(R.id.hint);
        goStudy = findViewById(R.id.go_study);
        hint2 = findViewById(R.id.hint2);
        userName = findViewById(R.id.name);
        day = findViewById(R.id.day);
        contact = findViewById(R.id.contact);
        hint2Layout = findViewById(R.id.hint2_layout);
        blank = findViewById(R.id.blank);

        shopTools = new ShopTools(this);

        goStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        hint.setText("恭喜你完成了");
        hint.append(_name);
        hint.append("的主课程学习");

        // For zero or negative days, hide the review-stage message and the contact button, and let
        // both the go-study button and the title back arrow leave the page.
        if(_day <= 0){
            hint2Layout.setVisibility(View.GONE);
            contact.setVisibility(View.GONE);
            titleView.setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }else{
            blank.setVisibility(View.GONE);
            goStudy.setVisibility(View.GONE);
            userName.setText(MyApplication.getMyApplication().getUserInfo().getShowName());
            // %s applied to the int gives its decimal text, so a _day of 5 shows 5天.
            day.setText(String.format("%s天",_day));
            String sb =
            "根据你%s的学习情况，我们会有一个专属复习" +
                    "阶段给到你，请联系班主任推送。" +
                    "班主任确认推送后，请去计划处查收。" +
                    "愿你高分通过法考！";
            // The single %s in the message is replaced by _name, the name extra passed in.
            hint2.setText(String.format(sb,_name));
            contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopTools.getTeacherImInfo(banzhurenId);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // With a positive _day, back presses are ignored and the page stays open; only the
        // zero-or-less case finishes normally.
        if(_day <= 0)
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(shopTools != null){
            shopTools.cancel();
        }
    }
}
