/*
 * Static helpers that open dialogs for a host activity. The topic preview dialog sends its click
 * back to the activity through commonAction, and the login prompt is delegated to DialogUtil.
 */
package com.sellatia.fakao.impl;

import android.content.Context;
import android.view.View;

import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.dialog.TopicPreDialog;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.util.DialogUtil;

import java.util.HashMap;

public class CompontViewManager {

    /**
     * @param activity   宿主
     * @param action     模式 进入下一个act 或者 回调
     * @param topic      话题
     */
    public static void showTopicPreDialog(final BaseActivity activity, final String action, final Topic topic) {
        TopicPreDialog topicPreDialog = new TopicPreDialog(
                activity,
                topic,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog can outlive its host, so the click is dropped when the
                        // activity is gone or finishing. The action string serves both as the
                        // command and as the map key holding the topic.
                        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                            //防止崩溃
                        } else {
                            HashMap<String, Object> map = new HashMap<>(0);
                            map.put(action, topic);
                            activity.commonAction(action, map);
                        }
                    }
                }
        );
        topicPreDialog.show();
    }

    public static void showNoLoginDialog( Context context) {
        DialogUtil.showNoLoginDialog(context);
    }

}
