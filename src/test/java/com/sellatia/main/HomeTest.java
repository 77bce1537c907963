/*
 * Checks the main screen's study and resources tabs for both app types. Each test builds
 * MainActivity, finds fragments through its fragment managers and reads texts once the stubbed
 * answers have arrived. setUp logs in and replaces the exam-and-learn answer before any activity
 * is built, so every test starts from a user with a reference and an empty batch list. App type 2,
 * written to shared preferences before building, makes tab() find MainFragment instead of
 * FakaoMainFragment. Screens started by clicks are read back through Ui.started, which consumes
 * the recorded start queue.
 */
package com.sellatia.main;

import static com.sellatia.main.Ui.click;
import static com.sellatia.main.Ui.settle;
import static com.sellatia.main.Ui.text;
import static com.sellatia.main.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestUser;
import com.sellatia.main.main.FakaoMainFragment;
import com.sellatia.main.main.MainFragment;
import com.sellatia.main.sourse.SourceFragment;
import com.sellatia.report.fashuostudydata.FashuoStudyDataActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The study tab of both exam types and the resources tab. */
@RunWith(AppTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        TestUser.login();
        // Stubbing here, before any test builds MainActivity, means the very first request to this
        // path already gets this answer.
        StubServer.current().put("/userapi/exam/userExamAndLearn", "{\"code\":0,\"msg\":\"success\",\"data\":{\"id\":1001,\"hasReference\":true,\"batchList\":[]}}");
    }

    /**
     * Returns the first fragment in the activity's own manager that is an instance of cls, or
     * null. A caller that dereferences the result gets a NullPointerException when that tab has
     * not been added.
     */
    private static <T extends Fragment> T tab(MainActivity main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }

    /** The views of a page of a fragment's own pager. */
    private static View page(Fragment host, int index) {
        // The index follows the child manager's fragment order, so 0 and 1 mean the first two
        // pages only once both have been added. getView is null until a page's view exists.
        return host.getChildFragmentManager().getFragments().get(index).getView();
    }

    @Test
    public void theFakaoStudyTabShowsThePlanCardAndTheCasePracticeGate() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FakaoMainFragment home = tab(main, FakaoMainFragment.class);
        View study = page(home, 0);
        View subjective = page(home, 1);
        // The two pages fill from separate answers, so the wait holds until the countdown and the
        // permission tip are both set. The assertions below repeat the checks because a timed-out
        // wait does not fail.
        waitFor(() -> "258".equals(text(study.findViewById(R.id.count_day_tv)))
                && "开通权限享受所有科目案例速练练习".equals(text(subjective.findViewById(R.id.practice_permission_tip_tv))));

        assertEquals("258", text(study.findViewById(R.id.count_day_tv)));
        assertEquals("距离\n客观题考试", text(study.findViewById(R.id.count_type_tv)));
        assertEquals("2027晨光班（报名中）", text(study.findViewById(R.id.open_class_info_tv)));
        assertEquals(View.VISIBLE, subjective.findViewById(R.id.practice_permission_open_tv).getVisibility());
        assertEquals("案例速练题库", text(subjective.findViewById(R.id.office_name_tv)));
        assertEquals("1001", StubServer.current().last("/userapi/ruser/mock/info/selectCaseInfo").params.get("ruserId"));

        // The search icon is in the host fragment's own view, not in one of its pages.
        click(home.getView().findViewById(R.id.search_iv));
        assertEquals("com.sellatia.search.search.SearchActivity", Ui.startedName());
    }

    @Test
    public void anOpenedCasePracticeChapterListsItsSectionsAndOpensOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExpandableListView list = page(tab(main, FakaoMainFragment.class), 1).findViewById(R.id.practice_list_view);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        // Exact 1080×1920 specs give the list a size so the adapter creates rows. With the single
        // group laid out at child 0, clicking its root expands it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        click(list.getChildAt(0).findViewById(R.id.root));
        // A second layout after the click adds the expanded section's row, which follows the group
        // at child index 1.
        list.layout(0, 0, 1080, 1920);
        View child = list.getChildAt(1);
        assertEquals("合同", text(child.findViewById(R.id.name)));
        assertEquals("已答：5/20", text(child.findViewById(R.id.num)));
        click(child.findViewById(R.id.enter));
        assertEquals("com.sellatia.fakao.activity.fastSub.FastSubTopicListActivity", Ui.startedName());
    }

    @Test
    public void aSubjectiveVipHasCasePracticeWithoutBuying() throws Exception {
        // Overrides the case-info answer for this test only, marking the user as a subjective VIP.
        // The tip is then expected to change and the open button to be hidden.
        StubServer.current().put("/userapi/ruser/mock/info/selectCaseInfo", "{\"code\":0,\"msg\":\"success\",\"data\":{\"isSubjectiveVip\":1,\"caseVip\":1,\"packageId\":11,\"packageName\":\"案例速练题库\"}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View subjective = page(tab(main, FakaoMainFragment.class), 1);
        waitFor(() -> "主观题VIP可直接享受案例速练权限".equals(text(subjective.findViewById(R.id.practice_permission_tip_tv))));
        assertEquals("主观题VIP可直接享受案例速练权限", text(subjective.findViewById(R.id.practice_permission_tip_tv)));
        assertEquals(View.GONE, subjective.findViewById(R.id.practice_permission_open_tv).getVisibility());
    }

    @Test
    public void theFashuoStudyTabShowsTargetSchoolAndTodaysStudyAndOpensTheStudyData() throws Exception {
        // Set before building the activity so the main screen uses the 法硕 fragment, which tab()
        // then finds as MainFragment.
        SharedPreferencesUtil.setAppType(RuntimeEnvironment.getApplication(), 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment home = tab(main, MainFragment.class);
        View law = page(home, 0);
        View today = law.findViewById(R.id.target_view);
        waitFor(() -> "中国政法大学".equals(text(law.findViewById(R.id.zexiao_school_name_tv))) && "45".equals(text(today.findViewById(R.id.time_tv))));

        assertEquals("中国政法大学", text(law.findViewById(R.id.zexiao_school_name_tv)));
        assertEquals("已坚持学习12天", text(today.findViewById(R.id.target_days_tv)));
        assertEquals("45", text(today.findViewById(R.id.time_tv)));
        assertEquals("/120分钟", text(today.findViewById(R.id.time_unit_tv)));
        assertEquals("80%", text(today.findViewById(R.id.rate_tv)));
        assertEquals("/60%", text(today.findViewById(R.id.rate_unit_tv)));
        assertEquals("/20道", text(today.findViewById(R.id.fashuo_target_recite_topic_unit_tv)));

        // Runs the looper for 300 ms before clicking so work posted by the answers above is done.
        // The started screen is then read through Ui.started, which waits up to 5 s.
        settle(300);
        click(today);
        Intent data = Ui.started();
        assertEquals(FashuoStudyDataActivity.class.getName(), data.getComponent().getClassName());
    }

    @Test
    public void theResourcesTabListsGoodsByLabel() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(300);
        // SourceFragment is looked up only after the click, since tab() sees only fragments
        // already added to the manager.
        click(main.findViewById(R.id.shop_btn));
        SourceFragment source = tab(main, SourceFragment.class);
        ViewPager pager = source.getView().findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // Ui.sent searches requests newest first for one whose typeIds is "[1,2]", so other goods
        // requests to the same path do not match. The ruserId check below reads that same request.
        waitFor(() -> Ui.sent("/shopapi/goodsItem/listGoodsItemForFront", "typeIds", "[1,2]") != null);
        assertEquals("1001", Ui.sent("/shopapi/goodsItem/listGoodsItemForFront", "typeIds", "[1,2]").get("ruserId"));

        RecyclerView goods = page(source, 0).findViewById(R.id.list_view);
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
        // An unspecified measure and a full-screen layout make the RecyclerView bind its first
        // rows, so their view holders exist.
        goods.measure(0, 0);
        goods.layout(0, 0, 1080, 1920);
        View first = goods.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("客观题内部班", text(first.findViewById(R.id.course_title_tv)));
        assertEquals("￥1980", text(first.findViewById(R.id.goods_price_tv)));
        assertEquals("120人学习", text(first.findViewById(R.id.course_num_tv)));
    }

    @Test
    public void theFashuoStudyTabShowsReciteProgressAndOpensTheRecitePlanOnlyWithAccess() throws Exception {
        SharedPreferencesUtil.setAppType(RuntimeEnvironment.getApplication(), 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View law = page(tab(main, MainFragment.class), 0);
        waitFor(() -> "12/30".equals(text(law.findViewById(R.id.recite_progress_tv))));
        assertEquals("12/30", text(law.findViewById(R.id.recite_progress_tv)));
        assertEquals(View.GONE, law.findViewById(R.id.recite_default_layout).getVisibility());

        settle(300);
        click(law.findViewById(R.id.recite_layout));
        String closed = "[主观题背诵]正在内测中，敬请期待。请参与活动获得内测资格。";
        // Without recitation access the click only shows a toast; the null result for getPlanDto
        // confirms no plan request was sent.
        waitFor(() -> closed.equals(Ui.toast()));
        assertEquals(closed, Ui.toast());
        assertNull(StubServer.current().last("/studyNewApi/recitationPack/ruserPlan/getPlanDto"));

        // Switching the stubbed auth answer to true within the same test makes the second click
        // open the recite data screen.
        StubServer.current().put("/topicapi/recitationPackAuth/getRuserAuth", "{\"code\":0,\"msg\":\"success\",\"data\":true}");
        click(law.findViewById(R.id.recite_layout));
        assertEquals("com.sellatia.recite.data.DataActivity", Ui.startedName());
    }
}
