package com.sellatia.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ExploreTest {

    static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static void dump(android.view.View v, String ind) {
        if (v.getVisibility() != android.view.View.VISIBLE) return;
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) System.out.println(ind + ((android.widget.TextView) v).getText());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind);
    }

    static void open(String name, Intent i) {
        System.out.println("OPEN " + name);
        try {
            Class<? extends Activity> c = Class.forName(name).asSubclass(Activity.class);
            i.setClassName(RuntimeEnvironment.getApplication(), name);
            Activity a = Robolectric.buildActivity(c, i).setup().get();
            idle(1500);
            dump(a.getWindow().getDecorView(), "  ");
        } catch (Throwable t) {
            System.out.println("FAIL " + name);
            t.printStackTrace(System.out);
        }
        for (server.StubServer.Request r : server.StubServer.current().requests())
            System.out.println("REQ " + r.method + " " + r.path + " " + new java.io.File("stubs/server/data" + r.path + ".json").isFile() + " " + r.params);
        server.StubServer.current().requests().clear();
    }

    @Test
    public void explore() throws Exception {
        TestUser.login();
        String only = System.getProperty("explore", "");
        String[][] list = {
            {"com.sellatia.main.first.FirstActivity"},
            {"com.sellatia.main.firstkaoyan.FirstKaoyanActivity"},
            {"com.sellatia.main.diary.DiaryActivity"},
            {"com.sellatia.main.studycalendar.StudyCalendarActivity"},
            {"com.sellatia.report.data.DataActivity", "mockType", "1"},
            {"com.sellatia.report.datareport.DataReportActivity"},
            {"com.sellatia.report.fakaodatareport.FakaoDataReportActivity"},
            {"com.sellatia.report.fashuostudydata.FashuoStudyDataActivity", "lawType", "1"},
            {"com.sellatia.report.schoolrank.SchoolRankActivity", "lawType", "1"},
            {"com.sellatia.report.schoolrankdetail.SchoolRankDetailActivity", "schoolId", "1"},
            {"com.sellatia.report.classroomrank.ClassroomRankActivity", "classId", "1"},
            {"com.sellatia.fakao.activity.DataReportActivity"},
            {"com.sellatia.fakao.activity.ChangeTypeActivity", "type", "2"},
        };
        for (String[] e : list) {
            if (!only.isEmpty() && !e[0].contains(only)) continue;
            Intent i = new Intent();
            for (int k = 1; k + 1 < e.length; k += 2) i.putExtra(e[k], Integer.parseInt(e[k + 1]));
            open(e[0], i);
        }
    }

    @Test
    public void type2() throws Exception {
        TestUser.login();
        com.sellatia.fakao.util.SharedPreferencesUtil.setAppType(RuntimeEnvironment.getApplication(), 2);
        System.out.println("OPEN main type 2");
        com.sellatia.fakao.activity.MainActivity main = Robolectric.buildActivity(com.sellatia.fakao.activity.MainActivity.class).setup().get();
        idle(2000);
        dump(main.getWindow().getDecorView(), "  ");
        int[] btns = {com.sellatia.fakao.R.id.shop_btn, com.sellatia.fakao.R.id.practice_btn, com.sellatia.fakao.R.id.find_btn, com.sellatia.fakao.R.id.my_info_btn};
        for (int b : btns) {
            System.out.println("TAB " + b);
            main.findViewById(b).performClick();
            idle(1000);
            dump(main.getWindow().getDecorView(), "  ");
        }
        for (server.StubServer.Request r : server.StubServer.current().requests())
            System.out.println("REQ " + r.method + " " + r.path + " " + new java.io.File("stubs/server/data" + r.path + ".json").isFile() + " " + r.params);
    }
}
