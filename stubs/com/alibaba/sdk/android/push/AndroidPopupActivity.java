// Stand-in for Aliyun push (not served here): the activity a tapped notification opens; it hands the
// notice's title, summary and extra map (intent extras "title", "summary", "ext" as a JSON object) on.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> ext = new HashMap<>();
        String json = getIntent().getStringExtra("ext");
        if (json != null) {
            try {
                JSONObject o = new JSONObject(json);
                for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                    String k = it.next();
                    ext.put(k, o.optString(k));
                }
            } catch (JSONException ignored) {
            }
        }
        onSysNoticeOpened(getIntent().getStringExtra("title"), getIntent().getStringExtra("summary"), ext);
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);
}
