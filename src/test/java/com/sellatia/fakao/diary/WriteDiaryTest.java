/*
 * Drives the diary screens under Robolectric, which records activity starts instead of launching
 * them, so each test builds the next screen itself from the Intent the previous one started. The
 * first test reaches the write screen from the home plan route and checks that empty content is
 * refused. It then previews the share card, submits, and hands the write screen's result back to
 * the diary page. The second test sets app type 2 first, so the same route opens DiaryActivity1,
 * whose share button opens the preview.
 */
package com.sellatia.fakao.diary;

import static com.sellatia.fakao.diary.HonorShareTest.toast;
import static com.sellatia.fakao.diary.HonorShareTest.waitFor;
import static com.sellatia.fakao.diary.HonorShareTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.activity.diary.DiaryActivity;
import com.sellatia.fakao.activity.diary.DiaryActivity1;
import com.sellatia.fakao.activity.diary.ShareDiaryPreviewActivity;
import com.sellatia.fakao.activity.diary.ShareDiaryActivity;
import com.sellatia.fakao.activity.diary.WriteDiaryActivity;
import com.sellatia.fakao.dialog.ShareDialog;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestUser;
import com.sellatia.routercore.moduleservice.AppRouterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import server.StubServer;

/** The study diary opened from the home plan card: write the day's diary, preview it as a share card, and see it on the diary page. */
@RunWith(AppTestRunner.class)
public class WriteDiaryTest {

    /**
     * Polls until an Intent for cls was started from the activity. Each round drains every
     * recorded start and keeps the last match, so starts of other classes are discarded and a
     * later call cannot see them.
     */
    private static Intent started(Activity from, Class<?> cls) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        // The wait can end without a match, so this is where a screen that never opened fails,
        // with the class named.
        if (found[0] == null) throw new AssertionError(cls.getSimpleName() + " was not opened");
        return found[0];
    }

    @Test
    public void aDiaryWrittenForTheChosenDayShowsOnTheDiaryPage() {
        TestUser.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the home plan's way into the diary: today's target comes from the server
        AppRouterService.getHomePlanToDiary(main);
        DiaryActivity diary = Robolectric.buildActivity(DiaryActivity.class, started(main, DiaryActivity.class)).setup().get();
        TextView hint = diary.findViewById(R.id.empty_diary_content);
        // The hint depends on the server response, so it is waited for; the assertion repeats the
        // check so that a wait ending without it fails here.
        waitFor(() -> "坚持学习，你辛苦了~写点什么记录一下吧！".equals(hint.getText().toString()));
        assertEquals("坚持学习，你辛苦了~写点什么记录一下吧！", hint.getText().toString());

        diary.findViewById(R.id.write_diary).performClick();
        // The write screen is started for result, so its Intent comes from the for-result queue
        // and is kept for receiveResult below.
        ShadowActivity.IntentForResult open = shadowOf(diary).getNextStartedActivityForResult();
        assertEquals(WriteDiaryActivity.class.getName(), open.intent.getComponent().getClassName());
        WriteDiaryActivity write = Robolectric.buildActivity(WriteDiaryActivity.class, open.intent).setup().get();
        // With no content, submit must only show the prompt and record no writeDiary request.
        write.findViewById(R.id.submit).performClick();
        assertEquals("请输入日记内容", toast());
        assertNull(StubServer.current().last("/studyNewApi/diary/writeDiary"));

        ((EditText) write.findViewById(R.id.edit_content)).setText("刷了40道民法题，物权部分还要再看");
        ((TitleView) write.findViewById(R.id.title_view)).rightText1.performClick();
        ShareDiaryActivity share = Robolectric.buildActivity(ShareDiaryActivity.class, started(write, ShareDiaryActivity.class)).setup().get();
        assertEquals("刷了40道民法题，物权部分还要再看", ((TextView) share.findViewById(R.id.edit_content)).getText().toString());
        withText(share.getWindow().getDecorView(), "分享").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        write.findViewById(R.id.submit).performClick();
        // The screen finishes only after the server call, so the recorded request is read once it
        // is finishing.
        waitFor(write::isFinishing);
        StubServer.Request sent = StubServer.current().last("/studyNewApi/diary/writeDiary");
        assertEquals("刷了40道民法题，物权部分还要再看", sent.params.get("diary"));
        assertEquals("2026-12-14", sent.params.get("day"));   // the day the diary page chose: the server's curDay

        // Results are not passed between separately built activities, so the write screen's result
        // code and Intent are delivered to the diary page by hand.
        shadowOf(diary).receiveResult(open.intent, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
        assertEquals("刷了40道民法题，物权部分还要再看", ((TextView) diary.findViewById(R.id.diary_content)).getText().toString());
    }

    @Test
    public void theFashuoDiarysShareOpensTheSharePreview() {
        TestUser.login();
        // Must be set before MainActivity is built for the home plan route to open DiaryActivity1.
        SharedPreferencesUtil.setAppType(RuntimeEnvironment.getApplication(), 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRouterService.getHomePlanToDiary(main);
        DiaryActivity1 diary = Robolectric.buildActivity(DiaryActivity1.class, started(main, DiaryActivity1.class)).setup().get();
        View studyData = diary.findViewById(R.id.recite_study_data_view);
        waitFor(() -> studyData.getVisibility() == View.VISIBLE);

        TextView share = diary.findViewById(R.id.share);
        assertEquals("分享", share.getText().toString());
        // isShown and a nonzero height together require the button to be visible through its
        // ancestors and actually laid out.
        assertTrue(share.isShown() && share.getHeight() > 0);
        share.performClick();
        Intent preview = started(diary, ShareDiaryPreviewActivity.class);
        assertEquals(3, preview.getStringArrayListExtra("filePaths").size());
    }
}
