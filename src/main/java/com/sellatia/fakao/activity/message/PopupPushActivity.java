/*
 * Screen opened by the push SDK when a system notification is tapped, with an empty FrameLayout as
 * its content. It reads letterId from the notification extras. If the main activity exists it
 * opens MessageActivity; otherwise it starts WelcomeActivity in a new task with the id under the
 * extra "id". A letterId that does not parse is caught and logged, so nothing opens. The popup
 * always finishes itself.
 */
package com.sellatia.fakao.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.sellatia.fakao.ActivityCollector;
import com.sellatia.fakao.activity.WelcomeActivity;
import com.sellatia.fakao.log.MyLog;

import java.util.Map;

public class PopupPushActivity extends AndroidPopupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    @Override
    protected void onSysNoticeOpened(String title, String summary,
                                     Map<String, String> extMap) {
        MyLog.d("zch", " title: " + title + ", content: " + summary + ", extMap: "
                + extMap);
        if (extMap != null) {

            try {
                String id = extMap.get("letterId");
                if (id != null) {
                    int letterId = Integer.parseInt(id);

                    // With no main activity running, the app starts from WelcomeActivity, which
                    // receives the id so the message can be shown later.
                    if (ActivityCollector.isMainActivityExists()) {
                        MessageActivity.startInstanceActivity(this, letterId);
                    } else {
                        Intent intent = new Intent(this, WelcomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("id", letterId);
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
                MyLog.d("zch", "Unexpected: extras is not a valid json" + e.getMessage());
            }
        }

        // Runs for every case, including a null map or a bad id, so the popup never stays open.
        finish();
    }

}
