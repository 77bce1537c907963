/*
 * Checks how RecordKV keeps study seconds per card key and how TimeRecordManager's offline upload
 * sends only whole minutes. Values are strings of four dash-joined numbers whose first one is
 * seconds; the upload sends whole minutes and leaves the remainder stored.
 */
package com.sellatia.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestLooper;
import com.sellatia.host.TestUser;
import com.sellatia.util.record.time.RecordKV;
import com.sellatia.util.record.time.TimeRecordManager;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import server.StubServer;

/** Study seconds kept in their MMKV file until the server has them. */
@RunWith(AppTestRunner.class)
public class StudyTimeStoreTest {
    /**
     * The server path the offline upload posts its cards to.
     */
    private static final String OFFLINE = "/courseapi/studyUserPlan/v4/recordCardCacheOffline";

    /**
     * Runs queued looper work every 20 ms until done holds, for at most 250 rounds (about 5 s); it
     * returns quietly on time-out, so the assertions after it report the failure.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            TestLooper.idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void secondsAddUpNeverBelowZeroAndOnlyWholeMinutesLeaveForTheServer() throws Exception {
        TestUser.login();
        // Keys join the user id with the four numbers, so the two cards differ only in the last
        // one.
        String card = RecordKV.generateKey(3, 5, 8, 13);
        String brief = RecordKV.generateKey(3, 5, 8, 14);
        assertEquals(TestUser.ID + "-3-5-8-13", card);
        RecordKV.updateTime(card, RecordKV.generateValue(100, 40, 300, 200));
        // The first number of the value counts seconds: 100 + 30 = 130.
        assertEquals(130, RecordKV.addTime(card, 30));
        // A key with no value starts at 0, and adding -20 keeps it at 0.
        assertEquals(0, RecordKV.addTime(brief, -20));
        assertEquals(59, RecordKV.addTime(brief, 59));
        assertEquals(2, RecordKV.getList().size());

        TimeRecordManager.getInstance().justUpdateOffline();
        // The upload is done once the card's seconds drop to 10: 130 minus the 2 whole minutes
        // (120 s) sent.
        idleUntil(() -> RecordKV.getTime(card).startsWith("10-"));
        StubServer.Request sent = StubServer.current().last(OFFLINE);
        assertTrue(sent.params.get("cardArray"), sent.params.get("cardArray").contains("\"useTime\":2,\"useTimeSec\":130"));
        // Card 14 holds only 59 s, under one minute, so it is not sent.
        assertFalse(sent.params.get("cardArray").contains("\"cardId\":14"));
        // the part under a minute stays, with the card's other times
        assertEquals("10-40-300-200", RecordKV.getTime(card));
        assertEquals("59-0-0-0", RecordKV.getTime(brief));
    }
}
