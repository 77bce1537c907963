/*
 * Checks the settings screens for the wrong-question book and the global question choices, signing
 * in before every test. Screens are opened by ARouter path. The years picker is reached from both
 * the error-book and the global screen, and yearsFrom and save hold its shared steps: it must load
 * its 12 years through selectByKey before any item is tapped, and its title's right text saves.
 * Results are read from the stub server's requests and from SettingKV, the local store.
 */
package com.sellatia.setting;

import static com.sellatia.usercenter.Ui.click;
import static com.sellatia.usercenter.Ui.open;
import static com.sellatia.usercenter.Ui.request;
import static com.sellatia.usercenter.Ui.text;
import static com.sellatia.usercenter.Ui.toastSays;
import static com.sellatia.usercenter.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestLooper;
import com.sellatia.host.TestUser;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.setting.errorset.ErrorSetActivity;
import com.sellatia.setting.globalset.GlobalSetActivity;
import com.sellatia.setting.rang.RangActivity;
import com.sellatia.setting.yearinfo.YearInfoActivity;
import com.sellatia.usercenter.Ui;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Wrong-question-book settings, question range and question years, for a signed-in user. */
@RunWith(AppTestRunner.class)
public class QuestionSettingsTest {
    /**
     * Runs before each test, so every screen sees a logged-in user.
     */
    @Before
    public void signedIn() {
        TestUser.login();
    }

    /**
     * Years are requested by the key 出题年份, and the grid must hold all 12 before a test taps
     * positions in it.
     */
    private static YearInfoActivity yearsFrom(android.app.Activity from) {
        YearInfoActivity years = Ui.next(from, YearInfoActivity.class);
        assertEquals("出题年份", request("/userapi/user/selectByKey").params.get("name"));
        assertTrue(waitFor(() -> ((GridView) years.findViewById(R.id.grid_view)).getCount() == 12));
        return years;
    }

    /**
     * Taps the title's right text, which saves the chosen years, then idles so the save and the
     * finish can run.
     */
    private static void save(YearInfoActivity years) {
        ((TitleView) years.findViewById(R.id.title_view)).rightText1.performClick();
        TestLooper.idle();
    }

    @Test
    public void wrongTimesAndChosenYearsAreKeptForTheErrorBook() {
        // A controller is kept instead of a plain open, so the screen can be paused and resumed
        // later.
        ActivityController<ErrorSetActivity> c = Ui.openController(ARouter.getInstance().build("/SETTING/ERROR_SET_ACT_MAP"), ErrorSetActivity.class);
        ErrorSetActivity set = c.get();
        // The defaults before any choice are no wrong-times limit and all years.
        assertEquals("不限", text(set, R.id.wrong_times_tv));
        assertEquals("全部", text(set, R.id.years_tv));
        click(set, R.id.wrong_times_layout);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        // Position 2 of the wrong-times dialog is 2次, which is stored as the number 2.
        list.performItemClick(list.getChildAt(2), 2, 2);
        TestLooper.idle();
        assertEquals("2次", text(set, R.id.wrong_times_tv));
        assertEquals(2, SettingKV.getErrorWrongTimes());

        click(set, R.id.years_layout);
        YearInfoActivity years = yearsFrom(set);
        GridView grid = years.findViewById(R.id.grid_view);
        // Positions 0 and 2 of the newest-first grid are 2024 and 2022, kept in the order they
        // were tapped.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 2, 2);
        save(years);
        assertTrue(years.isFinishing());
        assertEquals(Arrays.asList(2024, 2022), SettingKV.getErrorYears());
        // The years label only changes once the screen comes back, so the pause and resume make it
        // refresh from SettingKV.
        c.pause().resume();
        assertEquals("已选2个年份", text(set, R.id.years_tv));
    }

    @Test
    public void theNewestThreeYearsAreSentAsTheGlobalQuestionYears() {
        GlobalSetActivity global = open(ARouter.getInstance().build("/SETTING/GLOBAL_SET_ACT_MAP"), GlobalSetActivity.class);
        click(global, R.id.year);
        YearInfoActivity years = yearsFrom(global);
        // tab2 selects the newest three years at once; they are sent as a JSON array string,
        // newest first.
        click(years, R.id.tab2);
        save(years);
        assertEquals("[2024,2023,2022]", request("/userapi/setting/setGlobalSetting").params.get("topicYear"));
        assertTrue(toastSays("修改出题年份成功"));
        assertTrue(waitFor(years::isFinishing));
    }

    @Test
    public void theQuestionRangeIsSavedToTheServer() {
        GlobalSetActivity global = open(ARouter.getInstance().build("/SETTING/GLOBAL_SET_ACT_MAP"), GlobalSetActivity.class);
        click(global, R.id.rang);
        RangActivity rang = Ui.next(global, RangActivity.class);
        // Choosing notlaw_tv sends modeIsLaw "2" once the title's right text saves.
        click(rang, R.id.notlaw_tv);
        ((TitleView) rang.findViewById(R.id.title_view)).rightText1.performClick();
        assertEquals("2", request("/userapi/setting/setGlobalSetting").params.get("modeIsLaw"));
        assertTrue(waitFor(rang::isFinishing));
    }

    /** The date picker inside the last shown dialog. */
    private static android.widget.DatePicker datePicker() {
        // Walks breadth-first from the latest dialog's decor view to the first DatePicker; a
        // dialog without one ends in an AssertionError.
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        while (!views.isEmpty()) {
            android.view.View v = views.poll();
            if (v instanceof android.widget.DatePicker) return (android.widget.DatePicker) v;
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        throw new AssertionError("no date picker");
    }

    @Test
    public void theErrorBookStartDateIsPickedKeptAndOfferedAgain() {
        ErrorSetActivity set = Ui.open(ARouter.getInstance().build("/SETTING/ERROR_SET_ACT_MAP"), ErrorSetActivity.class);
        // The default start is 2019.01.01, and the picker opens on that year.
        assertEquals("2019.01.01~至今", text(set, R.id.start_date_tv));
        click(set, R.id.start_date_layout);
        android.widget.DatePicker picker = datePicker();
        assertEquals(2019, picker.getYear());
        // DatePicker months are zero-based, so month 2 is March and the label becomes 2020.03.15.
        picker.updateDate(2020, 2, 15);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestLooper.idle();
        assertEquals("2020.03.15~至今", text(set, R.id.start_date_tv));
        assertEquals("2020.03.15", SettingKV.getErrorStartDate());

        // Reopening the picker offers the saved month 2 again instead of the 2019 default.
        click(set, R.id.start_date_layout);
        assertEquals(2, datePicker().getMonth());
    }
}
