/*
 * Callback interface for room lifecycle events: entering, sharing, the start, update and end of
 * time recording, exiting, and the activity's back press and destruction.
 */
package com.sellatia.liveplayer.live;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public interface LiveRoomListener {
    void enterRoom(int id);

    void shareRoom(RxAppCompatActivity activity, int courseId);

    void timeRecordStart(int id);

    void timeRecordUpdate(int s, int now, int totalTime);

    void timeRecordEnd(int s);

    void exitRoom(int alms, long l2);

    void onActBack();

    void onActDestroy();
}
