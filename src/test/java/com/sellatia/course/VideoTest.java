/*
 * Checks two screens under Robolectric. The first is the full-screen player, started for result
 * from a bare host activity; its test reads the PlayVideoInfo carried in the intent and handed
 * back on back. The second is the netdisk video list: its test points the netdisk base URL at the
 * stub server and saves a one-hour token before building the activity.
 */
package com.sellatia.course;

import static com.sellatia.course.Screens.text;
import static com.sellatia.course.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sellatia.baidunetdisk.BaiduNetDiskManager;
import com.sellatia.baidunetdisk.play.PlayVideoInfo;
import com.sellatia.baidunetdisk.ui.VideoListActivity;
import com.sellatia.cpa.video.FullScreenVideoActivity;
import com.sellatia.cpa.widget.PlayVideoView;
import com.sellatia.host.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import server.StubServer;

/** Full-screen playback (the player is a stand-in renderer) and the netdisk video list. */
@RunWith(AppTestRunner.class)
public class VideoTest {

    @Test
    public void fullScreenPlaysTheFileAsVideoOrAudioAndHandsThePlayInfoBack() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // newIntent starts the player for result from host instead of returning an intent, so the
        // intent is read from the host's shadow.
        FullScreenVideoActivity.Companion.newIntent(host, "http://127.0.0.1/v/311.mp4");
        Intent i = shadowOf(host).getNextStartedActivityForResult().intent;
        // The new-task flag must be absent, because a launch in a new task does not deliver the
        // result back to host.
        assertEquals(0, i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        FullScreenVideoActivity f = Robolectric.buildActivity(FullScreenVideoActivity.class, i).setup().get();
        PlayVideoView v = f.findViewById(R.id.play_video_view);
        assertTrue(v.isFullScreen());
        assertEquals("http://127.0.0.1/v/311.mp4", v.getPlayInfo().videoUrl);

        // Back must finish with RESULT_OK and return the same play info under the playInfo extra.
        f.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
        PlayVideoInfo back = (PlayVideoInfo) shadowOf(f).getResultIntent().getSerializableExtra("playInfo");
        assertEquals("http://127.0.0.1/v/311.mp4", back.videoUrl);

        // An .mp3 URL must go into audioUrl and leave videoUrl null; only the intent extra is
        // checked, so no second player is built.
        FullScreenVideoActivity.Companion.newIntent(host, "http://127.0.0.1/a/311.mp3");
        PlayVideoInfo audio = (PlayVideoInfo) shadowOf(host).getNextStartedActivityForResult().intent.getSerializableExtra("playInfo");
        assertEquals("http://127.0.0.1/a/311.mp3", audio.audioUrl);
        assertNull(audio.videoUrl);
    }

    @Test
    public void videoListShowsTheVideosOfTheAuthorisedNetDisk() {
        System.setProperty("sellatia.panUrl", StubServer.current().url());
        BaiduNetDiskManager.saveAccessToken("tok-1", System.currentTimeMillis() + 3600_000L);
        StubServer.current().put("/rest/2.0/xpan/file", "{\"errno\":0,\"list\":[{\"fs_id\":7,\"server_filename\":\"民法第一讲.mp4\",\"category\":1}]}");
        VideoListActivity a = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        // The list loads asynchronously, so the text of the whole window is polled.
        waitUntil(() -> text(a.getWindow().getDecorView()).contains("民法第一讲.mp4"));
        // The list request must use method videolist and send the saved token as access_token.
        assertEquals("videolist", StubServer.current().last("/rest/2.0/xpan/file").params.get("method"));
        assertEquals("tok-1", StubServer.current().last("/rest/2.0/xpan/file").params.get("access_token"));
    }
}
