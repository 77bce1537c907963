/*
 * Lets the user pick one of three ways to search a group's chat history, chosen by the id of the
 * clicked view. startInstanceActivity packs the group id, name and face URL into intent extras,
 * and onCreate reads them back. onGroupHistoryCategoryClick then passes them to the time search,
 * the keyword search or the sender-based history screen.
 */
package com.sellatia.fakao.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.RecordMessage;
import com.sellatia.fakao.widget.TitleView;

public class GroupHistoryCategoryActivity extends BaseActivity {

    TitleView titleView;

    String name, id, faceUrl;

    public static void startInstanceActivity(Activity activity, String id, String name, String faceUrl) {
        Intent intent = new Intent();
        intent.setClass(activity, GroupHistoryCategoryActivity.class);
        // The keys "gid", "name" and "faceUrl" must match the keys that onCreate reads.
        intent.putExtra("gid", id);
        intent.putExtra("name", name);
        intent.putExtra("faceUrl", faceUrl);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_history_category);

        name = getIntent().getStringExtra("name");
        id = getIntent().getStringExtra("gid");
        faceUrl = getIntent().getStringExtra("faceUrl");

        titleView = findViewById(R.id.title_view);
        titleView.setTitle("搜索聊天记录");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public void onGroupHistoryCategoryClick(View view) {
        switch (view.getId()){
            case R.id.time:
                GroupHistoryTimeActivity.startInstanceActivity(this, id, name, faceUrl);
                break;
            case R.id.keyword:
                // Integer.parseInt(id) throws NumberFormatException if the "gid" extra is null or
                // not numeric, so the group id must be a decimal integer string.
                SearchImHistoryWithKeywordActivity.startInstanceActivity(this, 3, null, null, 0, name, faceUrl, Integer.parseInt(id), 0, 0);
                break;
            case R.id.sender:
                RecordMessage recordMessage = new RecordMessage();
                // GroupHistoryTimeActivity builds the same tId/mtype pair before it opens
                // ImHistoryActivity.
                recordMessage.setTId(Integer.parseInt(id));
                recordMessage.setMtype(2);
                ImHistoryActivity.startInstanceActivity(this, name, recordMessage);
                break;
        }
    }
}
