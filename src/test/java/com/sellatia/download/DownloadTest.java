/*
 * Tests downloading through the download service against the local server, which is started before
 * each test and stopped after it. The first test downloads a course chapter, lists it in the
 * manager and deletes it; another checks the manager's storage line against faked disk stats. The
 * handout test covers the locked item, a server failure and a successful watermarked download that
 * opens the reader. The netdisk test downloads a catalog file, then deletes it from the download
 * page.
 */
package com.sellatia.download;

import static com.sellatia.course.Screens.dialogText;
import static com.sellatia.course.Screens.text;
import static com.sellatia.course.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.bean.CoursePackageDetailResp;
import com.sellatia.course.Screens;
import com.sellatia.baidunetdisk.BaiduNetDiskManager;
import com.sellatia.course.detail.CourseDetailFragment;
import com.sellatia.course.detail.DetailActivity;
import com.sellatia.course.netdisk.NetDiskCourseActivity;
import com.sellatia.download.course.CourseDownloadActivity;
import com.sellatia.fakao.activity.FileReaderActivity;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.download.cachesave.CacheSaveManager;
import com.sellatia.download.manager.ManagerActivity;
import com.sellatia.download.manager.ManagerFragment;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestUser;
import com.sellatia.routercore.moduleservice.DownloadRouterService;
import com.sellatia.utils.TextViewUtil;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import server.StubServer;

/** Downloads through FileDownloader from the stand-in server: cached own courses in the manager, handouts, netdisk files. */
@RunWith(AppTestRunner.class)
public class DownloadTest {
    /**
     * One package (id 21) holding one course (31) with one video chapter (311); the %s is replaced
     * with the server URL, which is joined to the path directly.
     */
    private static final String PKG = "{\"id\":21,\"packageName\":\"民法学习包\",\"packageMappers\":[{\"type\":0,\"objectId\":31,"
            + "\"courseName\":\"民法精讲\",\"chapterCards\":[{\"id\":311,\"name\":\"总则\",\"cardType\":1,"
            + "\"videoUrl\":\"%sv/311.mp4\"}]}]}";

    @Before
    public void downloadService() {
        Screens.startDownloadService();
    }

    @After
    public void endDownloads() {
        Screens.stopDownloadService();
    }

    @Test
    public void cachedCourseIsListedFromTheCoursePageAndCanBeDeleted() {
        TestUser.login();
        // the file comes from the stand-in server (any answer will do as its content)
        String pkg = String.format(PKG, StubServer.current().url());
        // Adding the parsed package as a normal-type course starts the real download of chapter
        // 311's video.
        DownloadRouterService.addCourse(GsonUtils.fromJson(pkg, CoursePackageDetailResp.class), ManagerFragment.TYPE_NORMAL);
        // Polls until a saved file path is reported for chapter 311, that is, until the download
        // has finished and been recorded.
        waitUntil(() -> !DownloadRouterService.getFilePathById(1, "311", null).isEmpty());

        // the course page's download icon opens the manager
        DetailActivity detail = Screens.open("/COURSE/DETAIL_ACT_MAP", new Intent().putExtra("coursePkgId", 21).putExtra("courseId", 31), DetailActivity.class);
        detail.findViewById(R.id.download_iv).performClick();
        ManagerActivity m = Screens.next(detail, ManagerActivity.class);
        String shown = text(m.getWindow().getDecorView());
        // The manager shows both tabs, the own-course and netdisk tabs, and the cached package's
        // name.
        assertTrue(shown, shown.contains("自有课程") && shown.contains("网盘课程") && shown.contains("民法学习包"));

        ExpandableListView list = m.findViewById(R.id.expand_listview);
        list.expandGroup(0);
        // Group 0 is the package; its one child is the downloaded course.
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        // Entering edit mode turns the edit label into the cancel text and makes the rows
        // selectable.
        m.findViewById(R.id.edit_tv).performClick();
        assertEquals("取消", ((android.widget.TextView) m.findViewById(R.id.edit_tv)).getText().toString());
        list.setSelectedChild(0, 0, true);
        // Flat position 1 is the first child of group 0, since position 0 is the group header;
        // subtracting the first visible position turns it into an index among the views on screen,
        // for example 1 - 0 = 1 when the list is not scrolled.
        waitUntil(() -> list.getChildAt(1 - list.getFirstVisiblePosition()) != null);
        list.getChildAt(1 - list.getFirstVisiblePosition()).performClick();
        // The delete button counts the selected items, here one.
        assertEquals("删除(1)", ((android.widget.TextView) m.findViewById(R.id.manager_delete_tv)).getText().toString());

        m.findViewById(R.id.manager_delete_tv).performClick();
        assertTrue(dialogText(), dialogText().contains("是否删除所选的课程"));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // Confirming in the dialog removes the course from the cache store, and the manager then
        // shows its empty view.
        assertTrue(CacheSaveManager.getCourseList(ManagerFragment.TYPE_NORMAL).isEmpty());
        assertEquals(View.VISIBLE, m.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void theManagerShowsTheFreeSpaceAsAvailable() {
        TestUser.login();
        // 64 GB in all, 20 GB free (4 KB blocks)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16 << 20, 5 << 20, 5 << 20);
        ManagerActivity m = Screens.open("/DOWNLOAD/MANAGER_ACT_MAP", new Intent(), ManagerActivity.class);
        String capacity = ((android.widget.TextView) m.findViewById(R.id.manager_capacity_tv)).getText().toString();
        // Both sizes go through TextViewUtil.formatFileSize, so the expected text does not depend
        // on how that helper rounds or names units.
        assertEquals("已使用" + TextViewUtil.formatFileSize(44L << 30) + "，可用空间" + TextViewUtil.formatFileSize(20L << 30), capacity);
    }

    @Test
    public void onlyTheFreeHandoutOfAnUnpaidPackageDownloadsAndOpensInTheReaderOnceTheServerGivesItsLink() {
        TestUser.login();
        DetailActivity d = Screens.open("/COURSE/DETAIL_ACT_MAP", new Intent().putExtra("coursePkgId", 21).putExtra("courseId", 31), DetailActivity.class);
        ((ViewPager) d.findViewById(R.id.view_page)).setCurrentItem(1);
        RecyclerView list = lectures(d);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // Item 1 is not free, so tapping it only shows the no-permission dialog and never asks the
        // server for a watermarked copy.
        Screens.clickItem(list, 1);
        assertTrue(dialogText(), dialogText().contains("您还未拥有该课程的讲义权限"));
        assertNull(StubServer.current().last("/fileapi/pdf/lectureAddWaterMark"));
        ShadowDialog.getLatestDialog().dismiss();

        // no watermarked copy from the server: its message shows and nothing opens
        StubServer.current().put("/fileapi/pdf/lectureAddWaterMark", "{\"code\":1,\"msg\":\"讲义生成失败\"}");
        // Item 0 is free, but a non-zero code makes the screen show the server's msg as a toast
        // and start nothing.
        Screens.clickItem(list, 0);
        waitUntil(() -> "讲义生成失败".equals(Screens.toast()));
        assertEquals("讲义生成失败", Screens.toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        String url = StubServer.current().url();
        // With code 0 the data field is the file's download link, which the screen downloads
        // before opening the reader.
        StubServer.current().put("/fileapi/pdf/lectureAddWaterMark", "{\"code\":0,\"msg\":\"success\",\"data\":\"" + url + "files/501.pdf\"}");
        Screens.clickItem(list, 0);
        Intent reader = Screens.nextIntent(d);
        // The watermark request names the handout by its id, here 501.
        assertEquals("501", StubServer.current().last("/fileapi/pdf/lectureAddWaterMark").params.get("id"));
        assertEquals(FileReaderActivity.class.getName(), reader.getComponent().getClassName());
        // The reader is given the local path of the downloaded file, and that file exists on disk.
        assertTrue(new File(reader.getStringExtra("filePath")).isFile());
        // the X5 reader can't open here: the screen closes
        assertTrue(Robolectric.buildActivity(FileReaderActivity.class, reader).setup().get().isFinishing());
    }

    /**
     * Looks through the detail screen's fragments for the course-detail one and returns its list
     * view; it returns null when no such fragment exists, and it relies on that fragment's view
     * already being created.
     */
    private static RecyclerView lectures(DetailActivity d) {
        RecyclerView found = null;
        for (Fragment f : d.getSupportFragmentManager().getFragments()) {
            if (f instanceof CourseDetailFragment) found = f.getView().findViewById(R.id.data_recycler);
        }
        return found;
    }

    /** The catalog's listing carries no link: a tapped file gets one from its meta data, downloads and opens. */
    @Test
    public void netDiskFileDownloadsFromTheCatalogAndIsDeletedOnTheDownloadPage() {
        TestUser.login();
        String url = StubServer.current().url();
        System.setProperty("sellatia.panUrl", url);
        BaiduNetDiskManager.saveAccessToken("tok-1", System.currentTimeMillis() + 3600_000L);
        // The JSON object is left unclosed on purpose: the list answer closes it as it is, while
        // the meta data answer first appends a dlink field and then closes it.
        String file = "{\"fs_id\":9,\"server_filename\":\"民法讲义.pdf\",\"category\":4,\"isdir\":0,\"path\":\"/课程/民法讲义.pdf\",\"md5\":\"a9\",\"size\":2048";
        StubServer.current().put("/rest/2.0/xpan/file", "{\"errno\":0,\"list\":[" + file + "}]}");
        StubServer.current().put("/rest/2.0/xpan/multimedia", "{\"errno\":0,\"list\":[" + file + ",\"dlink\":\"" + url + "files/9.pdf?fid=9\"}]}");

        NetDiskCourseActivity a = Screens.open("/COURSE/NET_DISK_COURSE_ACT_MAP", new Intent().putExtra("coursePkgId", 21).putExtra("courseId", 32), NetDiskCourseActivity.class);
        waitUntil(() -> text(a.getWindow().getDecorView()).contains("民法讲义.pdf"));
        // The catalog is read with method list, whose entries carry no dlink.
        assertEquals("list", StubServer.current().last("/rest/2.0/xpan/file").params.get("method"));
        Screens.clickItem(a.findViewById(R.id.mRecyclerView), 0);
        Intent reader = Screens.nextIntent(a);
        // Tapping the file asks the multimedia endpoint for meta data of fs_id 9, given as a JSON
        // array, to get the dlink it downloads from.
        assertEquals("[9]", StubServer.current().last("/rest/2.0/xpan/multimedia").params.get("fsids"));
        assertEquals(FileReaderActivity.class.getName(), reader.getComponent().getClassName());
        File saved = new File(reader.getStringExtra("filePath"));
        assertTrue(saved.isFile());

        a.findViewById(R.id.tv_my_download).performClick();
        CourseDownloadActivity dl = Screens.next(a, CourseDownloadActivity.class);
        waitUntil(() -> text(dl.getWindow().getDecorView()).contains("民法讲义.pdf"));
        ((TitleView) dl.findViewById(R.id.title_view)).rightText1.performClick();
        dl.findViewById(R.id.ll_select_all).performClick();
        dl.findViewById(R.id.tv_del).performClick();
        waitUntil(() -> dl.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        // Deleting removes both the saved file and the record in the netdisk download model.
        assertFalse(saved.exists());
        assertTrue(BaiduNetDiskManager.getInstance().getDownLoadModel().getAllFileList().isEmpty());
    }
}
