/*
 * Walks the handout errata screens against the stub server: errata published per book, the detail
 * screen with its sort switch and picture viewer, and asking a new question through step one and
 * the question form. openPublished launches the published list from a bare host activity and waits
 * for its two books. askFromMyQuestions continues from there through my questions to step one.
 * Every test signs in first, and the assertions pair what a screen shows with the parameters of
 * the last matching request the stub server recorded.
 */
package com.sellatia.fakao.handout;

import static com.sellatia.course.Screens.text;
import static com.sellatia.course.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellatia.course.Screens;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.PhotosActivity;
import com.sellatia.fakao.activity.handout.HandoutQuestionActivity;
import com.sellatia.fakao.activity.handout.HandoutQuestionListActivity;
import com.sellatia.fakao.activity.handout.HandoutQuestionStep1Activity;
import com.sellatia.fakao.activity.handout.PublishedHandoutQuestionActivity;
import com.sellatia.fakao.activity.handout.PublishedHandoutQuestionDetailActivity;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestUser;
import com.sellatia.usercenter.Ui;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** Handout errata Q&A: the published errata by book, my questions, asking a new one with a picture. */
@RunWith(AppTestRunner.class)
public class HandoutTest {

    @Before
    public void signIn() {
        // Runs before each test, because every handout screen here is reached as a signed-in user.
        TestUser.login();
    }

    private static PublishedHandoutQuestionActivity openPublished() {
        // A bare Activity is enough to launch from; the screen under test is then built from what
        // that activity started.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PublishedHandoutQuestionActivity.startInstanceActivity(host);
        PublishedHandoutQuestionActivity p = Screens.next(host, PublishedHandoutQuestionActivity.class);
        ListView books = p.findViewById(R.id.list_view);
        // The book list counts as ready only once both stubbed books are in, because the tests
        // below index into it straight away.
        waitUntil(() -> books.getAdapter().getCount() == 2);
        return p;
    }

    /** My questions, then 提问: the times left and the corrected books lead to step one. */
    private static HandoutQuestionStep1Activity askFromMyQuestions(PublishedHandoutQuestionActivity p) {
        ((TitleView) p.findViewById(R.id.title_view)).rightText1.performClick();
        HandoutQuestionListActivity mine = Screens.next(p, HandoutQuestionListActivity.class);
        // Waiting for a corrected answer to appear makes sure my questions have loaded before the
        // next tap moves on.
        waitUntil(() -> text(mine.getWindow().getDecorView()).contains("已更正为三年"));
        ((TitleView) mine.findViewById(R.id.title_view)).rightText1.performClick();
        return Screens.next(mine, HandoutQuestionStep1Activity.class);
    }

    @Test
    public void aBooksPublishedErrataAreListedByPageResortedAndTheirPicturesOpenInTheViewer() {
        PublishedHandoutQuestionActivity p = openPublished();
        assertTrue(text(p.getWindow().getDecorView()).contains("民法精讲讲义"));
        ((ListView) p.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        PublishedHandoutQuestionDetailActivity d = Screens.next(p, PublishedHandoutQuestionDetailActivity.class);
        assertEquals("5", StubServer.current().last("/faqapi/handout/getHandoutCorrectedDetail").params.get("bookId"));
        String shown = text(d.getWindow().getDecorView());
        // The shown text is the assertion message, so a failure prints the whole screen.
        assertTrue(shown, shown.startsWith("刑法精讲讲义") && shown.contains("页码：12") && shown.contains("第12页正当防卫的条件应为三个"));
        assertEquals(2, ((ListView) d.findViewById(R.id.list_view)).getAdapter().getCount());

        TextView sort = ((TitleView) d.findViewById(R.id.title_view)).rightText1;
        // The sort button opens a chooser. item1 is its by-update-time entry, which fetches again
        // with orderType 2 and relabels the button.
        sort.performClick();
        d.findViewById(R.id.item1).performClick();
        waitUntil(() -> "2".equals(StubServer.current().last("/faqapi/handout/getHandoutCorrectedDetail").params.get("orderType")));
        assertEquals("按更新时间", sort.getText().toString());

        ListView rows = d.findViewById(R.id.list_view);
        // getView with a null convertView builds row 0 afresh, so its picture grid can be reached
        // without laying out the list.
        GridView pictures = rows.getAdapter().getView(0, null, rows).findViewById(R.id.grid);
        // Position 1 is the second picture, so the viewer's counter reads 2/2: the one-based index
        // over two pictures.
        pictures.performItemClick(null, 1, 0);
        PhotosActivity viewer = Screens.next(d, PhotosActivity.class);
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.count)).getText().toString());
    }

    @Test
    public void aQuestionIsAskedForAChosenBookAndPageWithAPictureAndJoinsMyQuestions() throws Exception {
        HandoutQuestionStep1Activity step1 = askFromMyQuestions(openPublished());
        // Step one asks for the times left with isTopicTimes 2 and shows the returned 3 in its
        // counter.
        assertEquals("2", StubServer.current().last("/faqapi/question/getQuestionTimesLeft").params.get("isTopicTimes"));
        assertEquals("3", ((TextView) step1.findViewById(R.id.count)).getText().toString());
        step1.findViewById(R.id.choose).performClick();
        ListView names = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        assertEquals(3, names.getAdapter().getCount());
        // Picking the first of the three names writes that name into the choose field.
        names.performItemClick(null, 0, 0);
        assertEquals("刑法精讲讲义", ((TextView) step1.findViewById(R.id.choose)).getText().toString());
        step1.findViewById(R.id.next).performClick();
        // A chosen book without a page is refused with a toast, and no screen is launched.
        assertEquals("请输入页码", Screens.toast());
        ((EditText) step1.findViewById(R.id.page)).setText("12");
        step1.findViewById(R.id.next).performClick();

        HandoutQuestionActivity ask = Screens.next(step1, HandoutQuestionActivity.class);
        // The question form's lookup must carry the book name chosen in step one.
        StubServer.Request lookup = StubServer.current().last("/faqapi/question/getHandoutQuestionByNamePage");
        assertEquals("刑法精讲讲义", lookup.params.get("bookName"));
        assertEquals("教材名称：刑法精讲讲义", ((TextView) ask.findViewById(R.id.name)).getText().toString());
        ((EditText) ask.findViewById(R.id.content)).setText("第12页的防卫条件少写了一个");
        ask.findViewById(R.id.submit).performClick();
        // Text alone is refused: the form needs at least one picture.
        assertEquals("请添加图片", Screens.toast());

        // The camera and storage permissions are granted up front, so tapping the picture cell
        // goes straight to the source dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView grid = ask.findViewById(R.id.grid);
        // Cell 0 of the grid is the one that adds a picture.
        grid.getAdapter().getView(0, null, grid).performClick();
        Ui.clickInDialog("相册");
        // The album intent the form started is kept, so the result can be delivered as the answer
        // to it.
        Intent album = Ui.started(ask);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page12.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 80 by 80 PNG written to the cache directory is the picked picture; receiveResult
            // hands its file URI back as the album's reply.
            Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(ask).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The grid grows from one cell to two once the picture is taken in.
        waitUntil(() -> grid.getAdapter().getCount() == 2);
        ask.findViewById(R.id.submit).performClick();
        // The form finishes only after the question is sent, so the last addQuestion request is
        // the one this submit made.
        waitUntil(ask::isFinishing);
        StubServer.Request sent = StubServer.current().last("/faqapi/question/addQuestion");
        assertEquals("12", sent.params.get("pageNum"));
        assertEquals("第12页的防卫条件少写了一个", sent.params.get("content"));
        // The image address must begin with the stub server's URL, so the value sent is an address
        // from the server and not the file URI.
        assertTrue(sent.params.get("imageUrl"), sent.params.get("imageUrl").startsWith(StubServer.current().url()));
        assertEquals("你的疑问已经提交", Screens.toast());
        // Submitting also closes step one, so the user returns past both screens.
        assertTrue(step1.isFinishing());
    }

    @Test
    public void aBookNameTypedAgainInStepOneIsTheOneLookedUp() {
        HandoutQuestionStep1Activity step1 = askFromMyQuestions(openPublished());
        ((EditText) step1.findViewById(R.id.name)).setText("刑法精讲讲义");
        ((EditText) step1.findViewById(R.id.page)).setText("12");
        step1.findViewById(R.id.next).performClick();
        // Each press is followed by Screens.nextIntent, so every lookup below is read after its
        // own launch.
        Screens.nextIntent(step1);
        assertEquals("刑法精讲讲义", StubServer.current().last("/faqapi/question/getHandoutQuestionByNamePage").params.get("bookName"));

        ((EditText) step1.findViewById(R.id.name)).setText("民法精讲讲义");
        // Retyping the name after a first lookup must change what the next lookup asks for.
        step1.findViewById(R.id.next).performClick();
        Screens.nextIntent(step1);
        assertEquals("民法精讲讲义", StubServer.current().last("/faqapi/question/getHandoutQuestionByNamePage").params.get("bookName"));
    }

    @Test
    public void withNoErrataTimesLeftStepOneAsksNothing() {
        // Set before step one opens, so its times-left request gets 0.
        StubServer.current().put("/faqapi/question/getQuestionTimesLeft", "{\"code\":0,\"msg\":\"success\",\"data\":0}");
        HandoutQuestionStep1Activity step1 = askFromMyQuestions(openPublished());
        ((EditText) step1.findViewById(R.id.name)).setText("刑法精讲讲义");
        ((EditText) step1.findViewById(R.id.page)).setText("12");
        step1.findViewById(R.id.next).performClick();
        // With no times left, pressing next is refused with a toast.
        assertEquals("您的勘误次数为0", Screens.toast());
        // settle lets pending work run first, so the null below means the lookup was never sent,
        // not merely sent late.
        Screens.settle();
        assertNull(StubServer.current().last("/faqapi/question/getHandoutQuestionByNamePage"));
    }
}
