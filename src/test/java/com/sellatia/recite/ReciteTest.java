/*
 * Exercises the recitation feature under Robolectric: the access check started through
 * MainRouterService, the statistics screen, the catalogue, the topic pager in its modes, the plan
 * screen and its alarm reminder. Every test signs in first, then drives screens either by building
 * a host activity and following the activities it starts, or by opening an ARouter postcard
 * directly with Ui.open. Requests go to the test server reached through server(); a test swaps in
 * a response with put before the screen asks, and reads back what the app sent with request or
 * last. Saved state lives in MMKV stores and ReciteKV, which tests seed before a screen opens and
 * read afterwards. Results arrive asynchronously, so checks wait through waitFor and TestLooper.
 */
package com.sellatia.recite;

import static com.sellatia.classroom.Ui.click;
import static com.sellatia.classroom.Ui.clickInDialog;
import static com.sellatia.classroom.Ui.open;
import static com.sellatia.classroom.Ui.request;
import static com.sellatia.classroom.Ui.server;
import static com.sellatia.classroom.Ui.text;
import static com.sellatia.classroom.Ui.toast;
import static com.sellatia.classroom.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.AlarmClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.classroom.Ui;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestLooper;
import com.sellatia.main.main.MainFragment;
import com.sellatia.recite.catalogue.CatalogueActivity;
import com.sellatia.recite.catalogue.NetCataInfo;
import com.sellatia.recite.data.DataActivity;
import com.sellatia.recite.detail.ReciteDetailActivity;
import com.sellatia.recite.http.data.PlanProgressResp;
import com.sellatia.recite.setplan.SetPlanActivity;
import com.sellatia.routercore.moduleservice.MainRouterService;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Recitation (背诵): the pack gate, statistics, catalogue, detail pager modes, plan settings and reminder. */
@RunWith(AppTestRunner.class)
public class ReciteTest {
    /**
     * Access-check endpoint. Tests that need the feature open put a response whose data is true
     * here; the locked test leaves it untouched.
     */
    private static final String AUTH = "/topicapi/recitationPackAuth/getRuserAuth";
    /**
     * Topic-list endpoint that the detail pager calls; its typeList parameter differs by the
     * cataType the pager was opened with.
     */
    private static final String LIST_TOPIC = "/studyNewApi/recitation/listTopic";

    /** A plain screen of the app to start the recitation check from (the report screen does it from its own). */
    public static class Host extends BaseActivity {
    }

    /**
     * Runs before every test, so each one starts signed in and with the same guide flags.
     */
    @Before
    public void signIn() {
        Ui.loginWithBatch(0);
        // the data screen's three-step guide was seen on an earlier visit
        MMKV guide = MMKV.mmkvWithID("recite_data_act_guid");
        // Keys are numbered 1 to 3, matching the data screen's three guide steps; the flags are
        // written on every run so leftovers from another test cannot change what the data screen
        // shows.
        for (int i = 1; i <= 3; i++) guide.putBoolean("recite_data_act_guid_" + i, false);
    }

    /**
     * Postcard for the detail pager on chapter 11 with a total of 5 topics; only cataType varies,
     * and it selects which topic types the pager requests.
     */
    private static Postcard detail(int cataType) {
        // The pager's title counter takes its denominator from totalCount, so the "1/5" and "2/5"
        // checks below depend on the 5 set here.
        return ARouter.getInstance().build("/RECITE/RECITE_DETAIL_ACT_MAP").withString("categoryName", "民法总则")
                .withInt("cataType", cataType).withInt("lawType", 1).withInt("categoryId", 11).withInt("totalCount", 5);
    }

    /**
     * Opens the plan screen directly, handing it a progress object whose only set value is a daily
     * total of 30, which the screen shows as its current count.
     */
    private static SetPlanActivity openPlan() {
        PlanProgressResp plan = new PlanProgressResp();
        plan.setTotalNum(30);
        return open(ARouter.getInstance().build("/RECITE/SET_PLAN_ACT_MAP").withInt("lawType", 1).withSerializable("planProgres", plan),
                SetPlanActivity.class);
    }

    /**
     * Simulates a leftward swipe so the pager moves to the next page.
     */
    private static void swipeToNext(View pager) {
        long t = SystemClock.uptimeMillis();
        // Down at x 600 and up at x 100 one hundred milliseconds later: a 500-pixel drag to the
        // left, fast enough for the pager to settle on the following page.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 300, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
        // Lets the pager's scroll and page-change callbacks run before the caller reads the
        // current item.
        TestLooper.idle();
    }

    @Test
    public void aPackWithoutAuthStaysLocked() {
        // Any activity works as the starting point, because the check needs nothing but a context
        // that can start screens and show a toast.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        MainRouterService.checkReciteAndGoto(host, "", 1);
        // request reads the lawType sent to the access check, which must match the 1 passed to
        // checkReciteAndGoto.
        assertEquals("1", request(AUTH).params.get("lawType"));
        assertEquals("1001", server().last(AUTH).params.get("ruserId"));
        // The toast is the only visible result of a refused check, so the test waits for that
        // exact text.
        assertTrue(waitFor(() -> "[主观题背诵]正在内测中，敬请期待。请参与活动获得内测资格。".equals(toast())));
        assertNull(shadowOf(host).getNextStartedActivity());
        // Both the activity and the application are checked, because an ARouter navigation can
        // start the next screen from the application context instead of the host.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anAuthorisedUserSeesTheStatisticsAndCanChangeThePlan() {
        // Granting access here is what makes the check go on to the statistics screen instead of
        // the toast.
        server().put(AUTH, "{\"code\":0,\"msg\":\"success\",\"data\":true}");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        MainRouterService.checkReciteAndGoto(host, "", 1);
        DataActivity a = Ui.next(host, DataActivity.class);
        // Waits for two figures from the home-data request, so the remaining assertions read a
        // fully loaded screen.
        assertTrue(waitFor(() -> "8".equals(text(a, R.id.recite_day_tv)) && "12".equals(text(a, R.id.recite_cur_tv))));
        assertEquals("1", server().last("/studyNewApi/recitation/getRecitationPageHomeVo").params.get("lawType"));
        assertEquals("法学", text(a, R.id.law_type_tv));
        assertEquals("95", text(a, R.id.recite_munite_tv));
        assertEquals("已学习64/200", text(a, R.id.topic_bank_num_tv));
        assertEquals("共收录35张", text(a, R.id.system_num_tv));
        // The target shown after the slash is the daily plan count, 30, which the plan screen
        // opened below repeats as "30题".
        assertEquals("/30", text(a, R.id.recite_target_tv));

        click(a, R.id.change_plan_tv);
        SetPlanActivity plan = Ui.next(a, SetPlanActivity.class);
        // The plan screen receives the current plan from the statistics screen instead of loading
        // it, so it shows the same 30.
        assertEquals("30题", text(plan, R.id.topic_tv));
    }

    @Test
    public void theCatalogueListsChaptersWithProgressAndOpensOne() {
        // 民法总则 (chapter 11 of 民法) was the last one recited
        MMKV.mmkvWithID("recite_base_data1").putInt("last_topic_detail_category_id", 11);
        CatalogueActivity a = open(ARouter.getInstance().build("/RECITE/CATALOGUE_ACT_MAP")
                .withInt("law_type", 1).withInt("cata_type", 1).withInt("reciteTargetTopicNum", 30), CatalogueActivity.class);
        ExpandableListView list = a.findViewById(R.id.catalogue_expandable_list);
        // Two groups come back from the category-progress request; waiting on the count keeps the
        // later row checks from reading an empty adapter.
        assertTrue(waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2));
        assertEquals("[1]", server().last("/studyNewApi/recitation/listCategoryProgress").params.get("typeList"));
        assertEquals("背诵模式", text(a, R.id.title_tv));
        assertTrue(waitFor(() -> "今天需复习4道题".equals(text(a, R.id.continue_title_tv))));

        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Group and child rows are rendered through the adapter and joined by text(); the trailing
        // 继续 marks the row holding chapter 11, the one stored above.
        assertEquals("民法|3/10题|继续", text(adapter.getGroupView(0, false, null, list)));
        View chapter = adapter.getChildView(0, 0, false, null, list);
        assertEquals("民法总则|2/5题|继续", text(chapter));
        // Clicking a chapter row starts the detail screen with that chapter's id, total and name,
        // which the next assertions read off the started intent.
        chapter.performClick();
        Intent i = Ui.started(a);
        assertEquals(ReciteDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(11, i.getIntExtra("categoryId", 0));
        assertEquals(5, i.getIntExtra("totalCount", 0));
        assertEquals("民法总则", i.getStringExtra("categoryName"));
        // the chapters after it follow when this one is done
        ArrayList<NetCataInfo> after = (ArrayList<NetCataInfo>) i.getSerializableExtra("totalCata");
        // totalCata carries the chapters that follow the clicked one; two follow chapter 11 here,
        // the first being 物权编.
        assertEquals(2, after.size());
        assertEquals("物权编", after.get(0).categoryName);
    }

    @Test
    public void theDetailPagerGoesTopicByTopicAndKeepsThePlace() {
        ReciteDetailActivity a = open(detail(1), ReciteDetailActivity.class);
        // The chapter id, type list and lawType sent for the topics all come from the postcard
        // built by detail(1).
        assertEquals("11", request(LIST_TOPIC).params.get("categoryId"));
        assertEquals("[1]", server().last(LIST_TOPIC).params.get("typeList"));
        assertEquals("1", server().last(LIST_TOPIC).params.get("lawType"));
        ViewPager pager = a.findViewById(R.id.view_pager);
        // The adapter holds the two topics returned, while the title counter uses the postcard's
        // total of 5, so the count and the counter differ on purpose.
        assertTrue(waitFor(() -> pager.getAdapter().getCount() == 2 && text(a).contains("民法的基本原则有哪些 【2记忆点】")));
        assertTrue(text(a), text(a).contains("民法总则 1/5"));

        swipeToNext(pager);
        // Item 1 is the second topic; the counter moves from 1/5 to 2/5 with it.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(text(a), text(a).contains("民法总则 2/5"));
        // the place is kept for the catalogue's "continue"
        assertEquals(11, ReciteKV.getLastCategoryId(1));
        // Paging writes the current chapter and topic to ReciteKV under lawType 1; 102 is the id
        // of the second topic.
        assertEquals(102, (int) ReciteKV.getLastTopicDetail(1).getTopicId());
    }

    @Test
    public void eachModeAsksForItsOwnTopicsAndAnEmptyChapterCloses() {
        // cataType 3 is the test mode, which requests three topic types in one list.
        open(detail(3), ReciteDetailActivity.class);
        // test mode: recite-test, choice and true/false topics
        assertEquals("[4,8,16]", request(LIST_TOPIC).params.get("typeList"));

        // A count of zero for this chapter's collected topics is what makes the collected mode
        // give up.
        server().put("/studyNewApi/recitation/getRuserCategoryNum", "{\"code\":0,\"msg\":\"success\",\"data\":0}");
        // cataType 4 first asks how many collected topics remain (typeList [2]) and only loads
        // topics if that number is above zero.
        ReciteDetailActivity collected = open(detail(4), ReciteDetailActivity.class);
        // collected topics: the real count is asked first, and none left closes the chapter
        assertEquals("[2]", request("/studyNewApi/recitation/getRuserCategoryNum").params.get("typeList"));
        // The message shows the last toast and the finishing flag so a failure reports which half
        // of the condition was missing.
        assertTrue(toast() + " finishing=" + collected.isFinishing(), waitFor(() -> "本章节暂无更多题目".equals(toast()) && collected.isFinishing()));
    }

    @Test
    public void choosingADailyCountSavesThePlan() {
        SetPlanActivity a = openPlan();
        assertEquals("30题", text(a, R.id.topic_tv));
        // Opens the count picker; the dialog rows are picked by their text, then confirmed.
        click(a, R.id.topic_layout);
        clickInDialog("50题");
        clickInDialog("确定");
        // The chosen 50 goes out as topicNum together with the plan's lawType 1.
        assertEquals("50", request("/studyNewApi/recitationPack/ruserPlan/setPlan").params.get("topicNum"));
        assertEquals("1", server().last("/studyNewApi/recitationPack/ruserPlan/setPlan").params.get("lawType"));
        // The label changes only after the save request answers, hence the wait instead of a
        // direct assertion.
        assertTrue(waitFor(() -> "50题".equals(text(a, R.id.topic_tv))));
    }

    /** The 法硕 study tab's first page, once its recite progress has loaded. */
    private static View studyPage(String progress) {
        // The main screen's MainFragment hosts the study tab; its first child fragment's view
        // holds the recite card.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // findFirst().get() throws if no MainFragment is attached, so a missing tab fails here and
        // not on a null view.
        View law = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MainFragment).findFirst().get()
                .getChildFragmentManager().getFragments().get(0).getView();
        // The progress text reads done over target; waiting for the expected string also proves
        // the plan has been read back.
        assertTrue(waitFor(() -> progress.equals(((TextView) law.findViewById(R.id.recite_progress_tv)).getText().toString())));
        return law;
    }

    /** The data screen that the card opens (ARouter starts it from the application). */
    private static DataActivity dataScreen() {
        // A one-element array lets the lambda below store the intent it found, since lambdas can
        // only capture effectively final locals.
        Intent[] i = new Intent[1];
        // Each poll takes the next intent started from the application and keeps waiting until it
        // is one aimed at DataActivity, skipping others.
        assertTrue(waitFor(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && i[0].getComponent() != null && DataActivity.class.getName().equals(i[0].getComponent().getClassName())));
        // The activity is built from the captured intent so it gets the same extras the card
        // passed.
        return Robolectric.buildActivity(DataActivity.class, i[0]).setup().get();
    }

    @Test
    public void aDailyCountSetFromTheStudyTabShowsThereAndThePlanReadsBack() {
        server().put(AUTH, "{\"code\":0,\"msg\":\"success\",\"data\":true}");
        // App type 2 is needed for the main screen to show the study page with the recite card
        // that studyPage looks for.
        SharedPreferencesUtil.setAppType(RuntimeEnvironment.getApplication(), 2);
        // "12/30" is the progress before any change: 12 done against a daily target of 30.
        View law = studyPage("12/30");
        law.findViewById(R.id.recite_layout).performClick();
        DataActivity data = dataScreen();
        click(data, R.id.change_plan_tv);
        SetPlanActivity plan = Ui.next(data, SetPlanActivity.class);
        click(plan, R.id.topic_layout);
        clickInDialog("40题");
        clickInDialog("确定");
        // The count label updates only after the save answers, so the wait also orders the next
        // dialog after the first save.
        assertTrue(waitFor(() -> "40题".equals(text(plan, R.id.topic_tv))));
        click(plan, R.id.major_layout);
        // Choosing the star level sends a second setPlan whose weights arrive as a list; the
        // expected "[1,2]" is taken as given.
        clickInDialog("三星级");
        clickInDialog("确定");
        assertTrue(waitFor(() -> "[1,2]".equals(server().last("/studyNewApi/recitationPack/ruserPlan/setPlan").params.get("weights"))));

        // the card reads the saved plan (its weights a list) back before it opens the data screen
        View again = studyPage("12/40");
        again.findViewById(R.id.recite_layout).performClick();
        DataActivity after = dataScreen();
        // The data screen opened from the reloaded card shows the same new target after the slash.
        assertTrue(waitFor(() -> "/40".equals(text(after, R.id.recite_target_tv))));
    }

    @Test
    public void theDailyReminderSetsARepeatingClockAlarmAndRemovesIt() {
        // Today's date at 20:30; only the hour and minute reach the alarm intent, so the date part
        // does not matter.
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 20);
        at.set(Calendar.MINUTE, 30);
        // The time is stored before the plan screen opens, because the screen reads it once to
        // fill its time label.
        ReciteKV.setAlarmClockTime(at.getTimeInMillis());
        SetPlanActivity a = openPlan();
        assertEquals("20:30", text(a, R.id.time_tv));
        // Storing a time does not switch the reminder on; the flag stays false until the alarm row
        // is clicked.
        assertFalse(ReciteKV.isAlarmClockOpened());

        // The first click turns the reminder on, so it must come before the dismiss click below.
        click(a, R.id.alarm_layout);
        Intent alarm = shadowOf(a).getNextStartedActivity();
        assertEquals(AlarmClock.ACTION_SET_ALARM, alarm.getAction());
        assertEquals(20, alarm.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
        assertEquals(30, alarm.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
        // Seven entries in EXTRA_DAYS makes the alarm repeat on every day of the week.
        assertEquals(7, alarm.getIntegerArrayListExtra(AlarmClock.EXTRA_DAYS).size());
        assertEquals("背诵法硕主观题啦！", alarm.getStringExtra(AlarmClock.EXTRA_MESSAGE));
        // SKIP_UI asks the clock app to set the alarm without showing its own screen.
        assertTrue(alarm.getBooleanExtra(AlarmClock.EXTRA_SKIP_UI, false));
        assertTrue(ReciteKV.isAlarmClockOpened());

        // The second click turns the reminder off by sending a dismiss intent.
        click(a, R.id.alarm_layout);
        Intent off = shadowOf(a).getNextStartedActivity();
        assertEquals(AlarmClock.ACTION_DISMISS_ALARM, off.getAction());
        // The alarm is found by label, so the message here must equal the one used when setting
        // it, or the clock would match nothing.
        assertEquals(AlarmClock.ALARM_SEARCH_MODE_LABEL, off.getStringExtra(AlarmClock.EXTRA_ALARM_SEARCH_MODE));
        assertEquals("背诵法硕主观题啦！", off.getStringExtra(AlarmClock.EXTRA_MESSAGE));
        assertFalse(ReciteKV.isAlarmClockOpened());
    }
}
