/*
 * Exercises the study diary screens against the stub server: the list, the editor that writes a
 * new entry, and the detail screen that shows one entry per page and steps between them. Every
 * test signs in first, and the Ui helpers perform the clicks, waits, started intents, toasts and
 * dialogs. The editor finishes with result code 1010 after saving, and the list then shows the new
 * entry at its head. The detail screen loads one entry per page number and shows a toast instead
 * of moving at either end.
 */
package com.sellatia.main;

import static com.sellatia.main.Ui.click;
import static com.sellatia.main.Ui.text;
import static com.sellatia.main.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.fakao.R;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestUser;
import com.sellatia.main.diary.DiaryActivity;
import com.sellatia.main.diarydetail.DiaryDetailActivity;
import com.sellatia.main.diaryedit.DiaryEditActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sellatia.fakao.util.FileUploadUtil;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.BottomChooseDialog;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The study diary: the list, writing an entry, one entry a page. */
@RunWith(AppTestRunner.class)
public class DiaryTest {

    @Before
    public void setUp() {
        TestUser.login();
    }

    /**
     * Measures and lays out the list at 1080 by 1920 so that RecyclerView binds its rows; without
     * a layout pass, findViewHolderForAdapterPosition gives null. Returns null when no first row
     * is bound.
     */
    private static String firstEntry(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        return first == null ? null : text(first.itemView.findViewById(R.id.content_tv));
    }

    @Test
    public void aWrittenEntryIsSavedAndHeadsTheList() throws Exception {
        DiaryActivity diary = Robolectric.buildActivity(DiaryActivity.class).setup().get();
        RecyclerView list = diary.findViewById(R.id.diary_recycler);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("法考日记本", text(diary, R.id.title_tv));
        // This first entry comes from the stub server's default diary page.
        assertEquals("今天复习了民法总则。", firstEntry(list));

        click(diary.findViewById(R.id.write_diary_tv));
        Intent write = Ui.started();
        assertEquals(DiaryEditActivity.class.getName(), write.getComponent().getClassName());
        DiaryEditActivity edit = Robolectric.buildActivity(DiaryEditActivity.class, write).setup().get();
        click(edit.findViewById(R.id.save_tv));
        // Saving with empty content only shows a toast, and no diary request is recorded.
        assertEquals("请输入内容", Ui.toast());
        assertNull(StubServer.current().last("/userapi/user/diary"));

        ((EditText) edit.findViewById(R.id.content_et)).setText("刑法分则第二遍");
        // The counter shows the content length out of 1000, and the seven characters typed give 7.
        assertEquals("7/1000", text(edit, R.id.input_count_tv));
        click(edit.findViewById(R.id.save_tv));
        waitFor(edit::isFinishing);
        Map<String, String> sent = StubServer.current().last("/userapi/user/diary").params;
        assertEquals("刑法分则第二遍", sent.get("diary"));
        // ruserId is the signed-in test user's id.
        assertEquals("1001", sent.get("ruserId"));
        assertEquals(1010, shadowOf(edit).getResultCode());

        // The editor's result is passed back to the list by hand, because the two screens are
        // built as separate activities.
        shadowOf(diary).receiveResult(write, 1010, null);
        waitFor(() -> "刑法分则第二遍".equals(firstEntry(list)));
        assertEquals("刑法分则第二遍", firstEntry(list));
        // Two entries: the default one, plus the new one at the head.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void anEntryOpensOnItsOwnPageAndDeletingTheLastOneCloses() throws Exception {
        DiaryActivity diary = Robolectric.buildActivity(DiaryActivity.class).setup().get();
        RecyclerView list = diary.findViewById(R.id.diary_recycler);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Called only for its layout pass, so that the first row's view holder exists for the
        // click below.
        firstEntry(list);
        click(list.findViewHolderForAdapterPosition(0).itemView);
        Intent open = Ui.started();
        // The first row, at adapter position 0, is sent as position 1.
        assertEquals(1, open.getIntExtra("position", 0));

        DiaryDetailActivity detail = Robolectric.buildActivity(DiaryDetailActivity.class, open).setup().get();
        waitFor(() -> "今天复习了民法总则。".equals(text(detail, R.id.content_tv)));
        // Each detail page asks for a single entry, so pageRow is 1.
        assertEquals("1", StubServer.current().last("/userapi/user/diary/page").params.get("pageRow"));
        click(detail.findViewById(R.id.next_tv));
        // With only one entry, next shows a toast instead of loading.
        assertEquals("已经是最后一篇日记", Ui.toast());

        click(detail.findViewById(R.id.diary_del_iv));
        click(Ui.dialog(BaseHintDialog.class).findViewById(R.id.yes));
        // Confirming the delete of the only entry leaves nothing to show, and the screen finishes.
        waitFor(detail::isFinishing);
        assertEquals("1", StubServer.current().last("/userapi/user/diary/del").params.get("id"));
        assertTrue(detail.isFinishing());
    }

    /**
     * Builds a one-entry page answer. total sets how far the detail screen may step, and id and
     * diary are the entry shown.
     */
    private static String page(int total, int id, String diary) {
        return "{\"code\":0,\"msg\":\"success\",\"data\":{\"totalCount\":" + total + ",\"list\":[{\"id\":" + id + ",\"diary\":\"" + diary + "\",\"imgUrls\":[]}]}}";
    }

    @Test
    public void aFailedLoadCanBeRefreshedAgain() throws Exception {
        StubServer server = StubServer.current();
        // Code 500 makes the load fail, and its msg is what the toast shows.
        server.put("/userapi/user/diary/page", "{\"code\":500,\"msg\":\"服务繁忙\",\"data\":null}");
        DiaryActivity diary = Robolectric.buildActivity(DiaryActivity.class).setup().get();
        waitFor(() -> "服务繁忙".equals(Ui.toast()));

        server.put("/userapi/user/diary/page", page(1, 1, "第一篇"));
        ((TwinklingRefreshLayout) diary.findViewById(R.id.refresh)).startRefresh();
        RecyclerView list = diary.findViewById(R.id.diary_recycler);
        waitFor(() -> "第一篇".equals(firstEntry(list)));
        assertEquals("第一篇", firstEntry(list));
    }

    @Test
    public void theEntryPagesStepOneEntryAtATimeAndStopAtBothEnds() throws Exception {
        StubServer server = StubServer.current();
        server.put("/userapi/user/diary/page", page(2, 1, "第一篇"));
        DiaryDetailActivity detail = Robolectric.buildActivity(DiaryDetailActivity.class).setup().get();
        waitFor(() -> "第一篇".equals(text(detail, R.id.content_tv)));
        click(detail.findViewById(R.id.pre_tv));
        // On the first page, previous shows a toast instead of moving.
        assertEquals("已经是第一篇日记", Ui.toast());

        // The answer for page 2 is put in place before clicking next, because the stub answers
        // with whatever is current when the request arrives.
        server.put("/userapi/user/diary/page", page(2, 2, "第二篇"));
        click(detail.findViewById(R.id.next_tv));
        waitFor(() -> "第二篇".equals(text(detail, R.id.content_tv)));
        // With totalCount 2, the second entry is page 2 and the last one, so the next click only
        // shows a toast.
        assertEquals("2", server.last("/userapi/user/diary/page").params.get("pageNum"));
        click(detail.findViewById(R.id.next_tv));
        assertEquals("已经是最后一篇日记", Ui.toast());

        server.put("/userapi/user/diary/page", page(2, 1, "第一篇"));
        click(detail.findViewById(R.id.pre_tv));
        waitFor(() -> "第一篇".equals(text(detail, R.id.content_tv)));
        // Stepping back from page 2 asks for pageNum 1.
        assertEquals("1", server.last("/userapi/user/diary/page").params.get("pageNum"));
    }

    @Test
    public void aPictureFromTheAlbumIsUploadedToTheFileStoreAndSavedWithTheEntry() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        DiaryEditActivity edit = Robolectric.buildActivity(DiaryEditActivity.class).setup().get();
        RecyclerView pics = edit.findViewById(R.id.pic_recycler);
        pics.measure(0, 0);
        pics.layout(0, 0, 1080, 1920);
        // The picture grid's first cell holds the add button, and a layout pass is needed before
        // its holder exists.
        click(pics.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_add));
        click(Ui.dialog(BottomChooseDialog.class).findViewById(R.id.bt2));

        // The album picker (Matisse) has no gallery here: its answer is handed back as it would be.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Uri> chosen = new ArrayList<>();
        chosen.add(Uri.fromFile(picture));
        // The album answer is delivered under request code 1006, with the chosen file in Matisse's
        // selection extra.
        shadowOf(edit).callOnActivityResult(1006, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, chosen));
        BaseQuickAdapter<?, ?> grid = (BaseQuickAdapter<?, ?>) pics.getAdapter();
        // The wait ends when the first grid item reads as an http URL, meaning the upload has been
        // answered.
        waitFor(() -> String.valueOf(grid.getData().get(0)).startsWith("http"));

        ((EditText) edit.findViewById(R.id.content_et)).setText("错题整理");
        click(edit.findViewById(R.id.save_tv));
        waitFor(edit::isFinishing);
        String urls = StubServer.current().last("/userapi/user/diary").params.get("addImgUrl");
        // The saved image URL begins with the stub server's URL, the bucket name and an android
        // img path, and addImgUrl sends the URLs as a JSON array.
        assertTrue(urls, urls.startsWith("[\"" + StubServer.current().url() + FileUploadUtil.bucketName + "/android/img/"));
        assertTrue(edit.isFinishing());
    }
}
