/*
 * Walks the help module as a user does. The help center is opened from the "me" tab of
 * MainActivity, or straight through its ARouter path with a chosen entry list. From there the
 * tests reach the FAQ web page, the complaint form with a picture from the album, the user's
 * complaint list, and one complaint's thread with a follow-up. Every test signs the test user in
 * first. The Ui helpers click, type, wait and take the next started activity, and the stub server
 * records each request so that its parameters can be checked.
 */
package com.sellatia.help;

import static com.sellatia.usercenter.Ui.click;
import static com.sellatia.usercenter.Ui.next;
import static com.sellatia.usercenter.Ui.request;
import static com.sellatia.usercenter.Ui.server;
import static com.sellatia.usercenter.Ui.text;
import static com.sellatia.usercenter.Ui.toastSays;
import static com.sellatia.usercenter.Ui.type;
import static com.sellatia.usercenter.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.help.complain.ComplainActivity;
import com.sellatia.help.complaindetail.ComplainDetailActivity;
import com.sellatia.help.complainitemlist.ComplainItemListActivity;
import com.sellatia.help.complainlist.ComplainListActivity;
import com.sellatia.help.helpcenter.HelpCenterActivity;
import com.sellatia.help.web.WebActivity;
import com.sellatia.fakao.util.FileUploadUtil;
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

import server.StubServer;

/** Help center, FAQ page, complaints with pictures, my complaints and a complaint's thread. */
@RunWith(AppTestRunner.class)
public class HelpTest {
    /**
     * Every complaint, first or follow-up, is posted here; parentId tells them apart.
     */
    private static final String FEEDBACK = "/faqapi/helpFeedback/addFeedback";

    /**
     * Runs before each test so the screens find a token and a user id.
     */
    @Before
    public void signedIn() {
        TestUser.login();
    }

    /** The help center as the app opens it from the "me" tab, with the entries the server lists. */
    private static HelpCenterActivity openHelpCenter() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The usual-question entry exists only once the "me" tab has drawn, so the test waits for
        // it before clicking.
        click(main, R.id.my_info_btn);
        waitFor(() -> main.findViewById(R.id.usual_question) != null);
        click(main, R.id.usual_question);
        // The help center entries are fetched for the signed-in user, so the request must carry
        // TestUser.ID as ruserId.
        assertEquals(TestUser.ID, request("/faqapi/im/getHelpCenter").params.get("ruserId"));
        return next(main, HelpCenterActivity.class);
    }

    private static HelpCenterActivity openHelpCenterWith(String entries) {
        // The entries go in as JSON text in the data extra, so a test chooses them without the
        // main screen or a request.
        return Ui.open(ARouter.getInstance().build("/HELP/HELP_CENTER_ACT_MAP").withString("data", entries), HelpCenterActivity.class);
    }

    private static void clickItem(AdapterView<?> list, int position) {
        // Builds the row view for the position and clicks it, passing the position as the row id
        // as well.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        waitFor(() -> true);
    }

    @Test
    public void theHelpCenterListsTheServerEntriesAndOpensAnFaqPage() {
        HelpCenterActivity help = openHelpCenter();
        AdapterView<?> grid = help.findViewById(R.id.grid);
        // Three grid entries and two FAQ rows, as the stub server's help-center data has them.
        assertEquals(3, grid.getAdapter().getCount());
        AdapterView<?> faq = help.findViewById(R.id.list_view);
        assertEquals(2, faq.getAdapter().getCount());

        clickItem(faq, 0);
        WebActivity web = next(help, WebActivity.class);
        com.tencent.smtt.sdk.WebView page = web.findViewById(R.id.web_view);
        // The first FAQ row opens WebActivity on that row's URL, under the FAQ title.
        assertEquals("https://help.example/faq/password.html", page.getUrl());
        assertEquals("常见问题", ((TitleView) web.findViewById(R.id.title_view)).title.getText().toString());
    }

    /** The file cell of the complaint grid as it is drawn now. */
    private static View cell(ComplainActivity c, int i) {
        // The view is rebuilt on each call, so it shows the adapter's current data, not a view
        // captured earlier.
        AdapterView<?> grid = c.findViewById(R.id.grid_view);
        return grid.getAdapter().getView(i, null, grid);
    }

    @Test
    public void aComplaintWithAPictureIsSentAndListedAfterWhileAnEmptyOneIsRefused() throws Exception {
        HelpCenterActivity help = openHelpCenterWith("[{\"id\":4,\"type\":3,\"content\":\"课程建议\"},{\"id\":5,\"type\":3,\"content\":\"服务投诉\"}]");
        AdapterView<?> grid = help.findViewById(R.id.grid);
        // The entry second from last in the grid leads to the complaint item list, which shows the
        // two entries of type 3.
        clickItem(grid, grid.getAdapter().getCount() - 2);
        ComplainItemListActivity items = next(help, ComplainItemListActivity.class);
        AdapterView<?> itemList = items.findViewById(R.id.list_view);
        assertEquals(2, itemList.getAdapter().getCount());
        clickItem(itemList, 0);
        ComplainActivity complain = next(items, ComplainActivity.class);

        // Empty text is refused before any request: a toast appears and nothing is posted to
        // FEEDBACK.
        click(complain, R.id.commit);
        assertTrue(toastSays("请输入内容"));
        assertNull(server().last(FEEDBACK));

        // The first cell is the add cell; choosing the album option starts a pick intent, which
        // the test answers itself with a file it writes.
        cell(complain, 0).performClick();
        Ui.clickInDialog("相册");
        Intent album = Ui.started(complain);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wrong-page.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 80 by 80 PNG is written, so the upload has actual image bytes to send.
            Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(complain).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        AdapterView<?> files = complain.findViewById(R.id.grid_view);
        // After the upload the grid holds the picture and a new add cell, two in all, and the
        // first cell's label is hidden; waitFor's result is asserted so that a timeout fails here.
        assertTrue("uploaded", waitFor(() -> files.getAdapter().getCount() == 2
                && cell(complain, 0).findViewById(R.id.text).getVisibility() == View.GONE));

        type(complain, R.id.edit_text, "希望增加民法的案例题");
        click(complain, R.id.commit);
        StubServer.Request sent = request(FEEDBACK);
        // configId is the chosen item's id, 4, and parentId 0 marks a new complaint rather than a
        // follow-up.
        assertEquals("4", sent.params.get("configId"));
        assertEquals("0", sent.params.get("parentId"));
        String img = sent.params.get("imgUrl");
        // The image URL points into the bucket on the stub server; cutting it one character before
        // the server URL's length keeps the path's leading slash, and the server must have
        // received that path by PUT.
        assertTrue(img, img.startsWith(server().url() + FileUploadUtil.bucketName + "/android/img/"));
        assertEquals("PUT", server().last(img.substring(server().url().length() - 1)).method);
        assertTrue(toastSays("提交成功"));

        // On success the form moves on to my complaints, where the new complaint is listed first
        // beside the one the server already had.
        ComplainListActivity mine = next(complain, ComplainListActivity.class);
        AdapterView<?> list = mine.findViewById(R.id.list_view);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 2));
        View first = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) first.findViewById(R.id.content)).getText().toString().endsWith("希望增加民法的案例题"));
        // filed today: shown as its time of day
        String filed = ((TextView) first.findViewById(R.id.date)).getText().toString();
        assertTrue(filed, filed.matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void myComplaintOpensItsThreadAndAFollowUpJoinsIt() {
        // No entries are needed: the title bar's right text opens my complaints directly.
        HelpCenterActivity help = openHelpCenterWith("[]");
        ((TitleView) help.findViewById(R.id.title_view)).rightText1.performClick();
        ComplainListActivity mine = next(help, ComplainListActivity.class);
        AdapterView<?> list = mine.findViewById(R.id.list_view);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));

        clickItem(list, 0);
        // Opening the row asks for its detail by the complaint's id, 1.
        assertEquals("1", request("/faqapi/app/getComplainDetail").params.get("id"));
        ComplainDetailActivity detail = next(mine, ComplainDetailActivity.class);
        assertEquals("课程建议", text(detail, R.id.type));
        assertEquals("希望增加刑法的练习题", text(detail, R.id.content));
        assertEquals("感谢建议，已安排老师补充", text(detail, R.id.reply));
        // The follow-up button shows while the complaint can still take one.
        assertTrue(detail.findViewById(R.id.requestion).isShown());

        click(detail, R.id.requestion);
        ComplainActivity again = next(detail, ComplainActivity.class);
        type(again, R.id.edit_text, "民法也需要");
        click(again, R.id.commit);
        // A follow-up is posted with parentId set to the complaint's id.
        assertEquals("1", request(FEEDBACK).params.get("parentId"));
        assertTrue(waitFor(again::isFinishing));
        // The result of the finished form is passed to the detail screen by hand, since the two
        // activities were built separately; the thread then holds one entry and the follow-up
        // button is hidden.
        shadowOf(detail).receiveResult(again.getIntent(), shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        RecyclerView thread = detail.findViewById(R.id.recycler_view);
        assertEquals(1, thread.getAdapter().getItemCount());
        assertEquals(View.GONE, detail.findViewById(R.id.requestion).getVisibility());
    }
}
