/*
 * Drives the user-center screens through Robolectric against the stub server: the forum profile
 * with its label, follow lists and collected posts, badges, the target school search, class cards,
 * the open-class dialog and certificates. Each test signs in with saved user info, opens a screen
 * by its ARouter path or from the main activity, and checks both the views and the parameters of
 * the requests they sent. Where one screen starts another for a result, the second is built from
 * the started intent and its result is handed back by hand. Some tests first put their own stub
 * answer so the screen takes a branch the shared data does not reach.
 */
package com.sellatia.user;

import static com.sellatia.usercenter.Ui.click;
import static com.sellatia.usercenter.Ui.next;
import static com.sellatia.usercenter.Ui.open;
import static com.sellatia.usercenter.Ui.request;
import static com.sellatia.usercenter.Ui.server;
import static com.sellatia.usercenter.Ui.text;
import static com.sellatia.usercenter.Ui.toastSays;
import static com.sellatia.usercenter.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.dialog.OpenClassDialog;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestLooper;
import com.sellatia.host.TestUser;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.classes.ClassesActivity;
import com.sellatia.user.classes.ClassesFragment;
import com.sellatia.user.editstudytime.EditStudyTimeActivity;
import com.sellatia.user.focus.FocusActivity;
import com.sellatia.user.http.classes.ClassesItem;
import com.sellatia.user.info.InfoActivity;
import com.sellatia.user.label.LabelActivity;
import com.sellatia.user.ring.RingActivity;
import com.sellatia.user.school.SchoolActivity;
import com.sellatia.user.user.UserActivity;
import com.sellatia.usercenter.R;
import com.sellatia.usercenter.Ui;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The forum profile and follow lists, badges, target school, the user's classes and certificates, and a class card's study duration. */
@RunWith(AppTestRunner.class)
public class ForumProfileTest {

    @Before
    public void signedIn() {
        // The saved name is what ownProfile waits for, and TestUser.ID must be numeric since
        // ownProfile parses it.
        TestUser.login();
        UserRouterService.saveUserInfo("{\"id\":" + TestUser.ID + ",\"name\":\"测试用户\",\"phone\":\"13800000000\"}");
    }

    private static UserActivity ownProfile() {
        // Passing the signed-in user's own id opens the own profile, which is the one that offers
        // the label setting.
        UserActivity user = open(ARouter.getInstance().build("/USER/USER_ACT_MAP").withInt("userId", Integer.parseInt(TestUser.ID)), UserActivity.class);
        assertTrue(waitFor(() -> "测试用户".equals(text(user, R.id.name))));
        return user;
    }

    /**
     * Idling after the click runs the work it posted before the caller checks anything.
     */
    private static void pressTitleRight(Activity a) {
        ((TitleView) a.findViewById(R.id.title_view)).rightText1.performClick();
        TestLooper.idle();
    }

    @Test
    public void theOwnForumProfileSetsAnIdentityLabel() {
        UserActivity user = ownProfile();
        // The profile asks for the forum info of the user it was opened with.
        assertEquals(TestUser.ID, request("/userapi/app/getFormUserInfo").params.get("userId"));
        assertEquals("设置身份标签", text(user, R.id.label));
        click(user, R.id.label);
        // The label screen is built from the intent the profile started, so its result can be
        // passed back below.
        Intent pick = Ui.startedFor(user, LabelActivity.class);
        LabelActivity label = Robolectric.buildActivity(LabelActivity.class, pick).setup().get();
        pressTitleRight(label);
        // Confirming with no label picked only raises this toast.
        assertTrue(toastSays("请选择"));
        ((ListView) label.findViewById(R.id.list_view)).getChildAt(1).performClick();
        pressTitleRight(label);
        // Robolectric does not deliver results between activities by itself, so the label screen's
        // result is handed to the profile here; that is what sends postUserLabel.
        shadowOf(user).receiveResult(pick, shadowOf(label).getResultCode(), shadowOf(label).getResultIntent());

        // Row 1 of the label list stands for label id 2.
        assertEquals("2", request("/userapi/app/postUserLabel").params.get("labelId"));
        assertTrue(waitFor(() -> "在职备考".equals(text(user, R.id.label))));
    }

    @Test
    public void followedUsersAndFollowersAreListed() {
        UserActivity user = ownProfile();
        // The follow count is shown with a leading space, the fan count without.
        assertEquals(" 1", text(user, R.id.focus));
        assertEquals("2", text(user, R.id.fans));
        click(user, R.id.fans);
        FocusActivity fans = next(user, FocusActivity.class);
        ListView list = fans.findViewById(R.id.list_view);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 2));
        // The fan list asks with the user's id as ruserId.
        assertEquals(TestUser.ID, request("/userapi/focus/getFans").params.get("ruserId"));
        assertEquals("关注者", ((TitleView) fans.findViewById(R.id.title_view)).title.getText().toString());

        click(user, R.id.focus);
        FocusActivity focus = next(user, FocusActivity.class);
        ListView followed = focus.findViewById(R.id.list_view);
        assertTrue(waitFor(() -> followed.getAdapter().getCount() == 1));
        // The adapter count alone does not mean rows are laid out; waiting for the child row makes
        // its view readable.
        assertTrue(waitFor(() -> followed.getChildCount() == 1));
        assertEquals("已关注", ((TextView) followed.getChildAt(0).findViewById(R.id.focus)).getText().toString());
    }

    @Test
    public void theOwnCollectedPostsAreOnScreenUnderTheProfileHeader() {
        UserActivity user = ownProfile();
        SlidingTabLayout tabs = user.findViewById(R.id.tab_layout);
        // Tab 4 is the collected-posts tab.
        assertEquals("收藏", tabs.getTitleView(4).getText().toString());
        ((View) tabs.getTitleView(4).getParent()).performClick();
        // The pager is read after the tab's parent view is clicked, which selects that page.
        ViewPager pager = user.findViewById(R.id.pager);
        // Idling for a second lets the tab switch and its posted scroll work run.
        TestLooper.idleFor(Duration.ofSeconds(1));
        pager.computeScroll();        // the frame that ends the pager's scroll to the tab (Robolectric draws none)
        // The list is read from the fragment the pager adapter gives for position 4.
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(4).getView().findViewById(R.id.recycler_view);
        assertTrue("no collected post laid out, pager " + pager.getHeight() + " px", waitFor(() -> list.getChildCount() == 1));
        View row = list.getChildAt(0);
        assertEquals("刑法总则三轮复习法", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // Nonzero heights and a visible rect show the row is really on screen below the profile
        // header, not laid out at zero height.
        assertTrue(pager.getHeight() > 0 && row.getHeight() > 0 && row.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void aBadgeChosenFromTheProfileBecomesTheAvatarRing() {
        InfoActivity info = open(ARouter.getInstance().build("/USER/INFO_ACT_MAP"), InfoActivity.class);
        click(info, R.id.ring_layout);
        // The badge request goes out on the click, before the ring screen is taken.
        assertEquals(TestUser.ID, request("/userapi/app/getALLBadge").params.get("ruserId"));
        RingActivity ring = next(info, RingActivity.class);
        GridView grid = ring.findViewById(R.id.grid);
        // Grid item 0 is the badge with ldtbId 11.
        grid.performItemClick(null, 0, 0);
        click(ring, R.id.submit);
        assertEquals("11", request("/userapi/app/setRing").params.get("ldtbId"));
        assertTrue(toastSays("设置成功"));
    }

    @Test
    public void aSchoolFoundBySearchIsSavedAsTheTargetSchool() {
        // The province extra is a JSON array of provinces.
        SchoolActivity school = open(ARouter.getInstance().build("/USER/SCHOOL_ACT_MAP")
                .withString("province", "[{\"id\":11,\"name\":\"北京\",\"initials\":\"B\"}]"), SchoolActivity.class);
        EditText search = school.findViewById(R.id.edit_content);
        // An empty search only raises the toast below.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(toastSays("请填写目标院校"));
        search.setText("政法");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The typed text goes out as the param of searchSchool.
        assertEquals("政法", request("/userapi/app/searchSchool").params.get("param"));
        ListView list = school.findViewById(R.id.list_view);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));   // only the school whose name holds it
        // Picking the school saves it as the profile's target school and closes the screen with it
        // as the result.
        list.performItemClick(null, 0, 0);
        assertEquals("中国政法大学", request("/userapi/post/postProfile").params.get("targetSchool"));
        assertTrue(waitFor(school::isFinishing));
        assertEquals("中国政法大学", shadowOf(school).getResultIntent().getStringExtra("school"));
    }

    @Test
    public void aSearchWithTooManySchoolsAsksForAMorePreciseName() {
        // Error code 50086 is the server's answer for too many results.
        server().put("/userapi/app/searchSchool", "{\"code\":50086,\"msg\":\"结果过多\"}");
        // An empty province array is enough for this screen.
        SchoolActivity school = open(ARouter.getInstance().build("/USER/SCHOOL_ACT_MAP").withString("province", "[]"), SchoolActivity.class);
        EditText search = school.findViewById(R.id.edit_content);
        search.setText("大学");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The error is shown in the empty-state text instead of as a list.
        assertTrue(waitFor(() -> "搜索结果过多，请输入更精准的院校名称".equals(text(school, R.id.empty_string))));
        assertEquals(0, ((ListView) school.findViewById(R.id.list_view)).getAdapter().getCount());
    }

    @Test
    public void theStudyDurationOfAClassIsChangedFromItsCard() {
        ClassesItem item = new ClassesItem();
        item.setBatchId(7);
        item.setBatchName("2024法考班");
        // The class date lies three days ahead of now.
        item.setClassDate(System.currentTimeMillis() + 3L * 24 * 3600 * 1000);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // 600 here shows as 10小时: 600 / 60 = 10 hours.
        ClassesFragment card = ClassesFragment.createFragment(System.currentTimeMillis(), item, 600);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        assertEquals("10小时", text(host, R.id.study_time_tv));

        click(host, R.id.study_time_tv);
        Intent edit = Ui.startedFor(host, EditStudyTimeActivity.class);
        EditStudyTimeActivity time = Robolectric.buildActivity(EditStudyTimeActivity.class, edit).setup().get();
        GridView grid = time.findViewById(R.id.time_grid);
        // The three duration choices arrive from getStudyTimeWithBath for batch 7.
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 3));
        assertEquals("7", request("/userapi/app/getStudyTimeWithBath").params.get("batch"));
        // Choice 2 is 1800, sent as learnTime and shown as 1800 / 60 = 30小时.
        grid.performItemClick(null, 2, 2);
        click(time, R.id.ok_tv);
        assertEquals("1800", request("/userapi/app/updateUserLearnTime").params.get("learnTime"));
        assertTrue(toastSays("保存成功"));
        // The fragment's result is delivered by hand under request code 1010, since nothing starts
        // the edit screen for this card.
        card.onActivityResult(1010, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
        assertEquals("30小时", text(host, R.id.study_time_tv));
    }

    @Test
    public void theOpenClassDialogOpensTheClassPageOfItsBatch() {
        // An unread open-class notice for batch 12 makes the main screen show the open-class
        // dialog.
        server().put("/userapi/app/getOpenClass", "{\"code\":0,\"msg\":\"success\",\"data\":[{\"id\":5,\"batchId\":12,\"batchName\":\"2025法考主观题班\",\"userName\":\"测试用户\",\"hasRead\":false}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog shows up by itself once the main screen has loaded the notice.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof OpenClassDialog));
        ShadowDialog.getLatestDialog().findViewById(R.id.enter_tv).performClick();
        ClassesActivity classes = next(main, ClassesActivity.class);
        assertEquals(TestUser.ID, request("/userapi/app/selectUserBatch").params.get("ruserId"));
        ViewPager pager = classes.findViewById(R.id.view_pager);
        // The class page has two pages and opens on page 1, the page of the dialog's batch.
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
        assertEquals(1, pager.getCurrentItem());
        TextView title = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.title_tv);
        // The spaces and brackets around the batch name are part of the shown title.
        assertEquals(" 《2025法考主观题班》 ", title.getText().toString());
    }

    @Test
    public void theCertificateRowOfTheMeTabShowsTheCertificateOfEachClass() {
        // hasReference true with vipTypes [1] and an empty batchList makes the certificate row
        // appear on the me tab.
        server().put("/userapi/exam/userExamAndLearn", "{\"code\":0,\"msg\":\"success\",\"data\":{\"id\":1001,\"hasReference\":true,\"vipTypes\":[1],\"batchList\":[]}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.my_info_btn);
        View row = main.findViewById(R.id.certifity_layout);
        // The row turns visible only after the exam and learn answer arrives.
        assertTrue(waitFor(() -> row.getVisibility() == View.VISIBLE));
        row.performClick();
        ClassesActivity certificates = next(main, ClassesActivity.class);
        // detail_tv exists only once the certificate page has filled in its content.
        assertTrue(waitFor(() -> certificates.findViewById(R.id.detail_tv) != null));
        assertTrue(text(certificates, R.id.detail_tv).contains("2025法考客观题班"));
    }
}
