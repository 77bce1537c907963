package com.sellatia.fakao.study;

import static com.sellatia.course.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sellatia.course.Screens;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.camp.CampActivity;
import com.sellatia.fakao.activity.camp.CampCertActivity;
import com.sellatia.fakao.activity.camp.CampListActivity;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import server.StubServer;

/** Training camps: the list, a bought camp's missions, the certificate with its cashback form. */
@RunWith(AppTestRunner.class)
public class CampTest {
    private static final String BOUGHT = "{\"code\":0,\"msg\":\"success\",\"data\":{\"id\":701,\"goodsId\":701,"
            + "\"name\":\"刑法专题训练营\",\"type\":2,\"courseId\":71,\"isValid\":1,\"specialStatus\":3}}";

    @Before
    public void signIn() {
        TestUser.login();
    }

    /** Opens the camp list and taps its first camp. */
    private static CampListActivity tapFirstCamp() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CampListActivity.startInstanceActivity(host);
        CampListActivity list = Screens.next(host, CampListActivity.class);
        ListView camps = (ListView) ((androidx.fragment.app.FragmentActivity) list).getSupportFragmentManager().getFragments().get(0).getView();
        waitUntil(() -> camps.getAdapter().getCount() > 0);
        camps.performItemClick(null, 0, 0);
        return list;
    }

    @Test
    public void aBoughtCampOpensAtTodaysMission() {
        StubServer.current().put("/shopapi/goods/getItemDetail", BOUGHT);
        CampListActivity list = tapFirstCamp();
        CampActivity camp = Screens.next(list, CampActivity.class);
        TextView today = camp.findViewById(R.id.today_mission);
        waitUntil(() -> today.getText().length() > 0);
        assertEquals("701", StubServer.current().last("/shopapi/goods/getItemDetail").params.get("id"));
        assertEquals("71", StubServer.current().last("/shopapi/camp/getMission").params.get("courseId"));
        assertEquals("今日任务：完成到第2关", today.getText().toString());
        assertEquals(View.GONE, camp.findViewById(R.id.check_cer).getVisibility());
    }

    @Test
    public void aCampNotBoughtIsNotOpened() {
        CampListActivity list = tapFirstCamp();
        waitUntil(() -> Screens.toast() != null);
        assertEquals("您还没有购买过此商品或者订单已退款，不能学习", Screens.toast());
        assertNull(shadowOf(list).getNextStartedActivity());
        assertNull(StubServer.current().last("/shopapi/camp/getMission"));
    }

    @Test
    public void aFinishedCampShowsTheCertificateAndSendsTheAlipayAccountForCashback() {
        StubServer.current().put("/shopapi/goods/getItemDetail", BOUGHT);
        StubServer.current().put("/shopapi/camp/getMission", "{\"code\":0,\"msg\":\"success\",\"data\":{\"missionList\":["
                + "{\"id\":1,\"day\":1,\"name\":\"犯罪构成\",\"planStatus\":3,\"userStatus\":2},"
                + "{\"id\":3,\"day\":1000,\"name\":\"结营测验\",\"planStatus\":3,\"userStatus\":2}]}}");
        CampActivity camp = Screens.next(tapFirstCamp(), CampActivity.class);
        View cert = camp.findViewById(R.id.check_cer);
        waitUntil(() -> cert.getVisibility() == View.VISIBLE);
        cert.performClick();
        CampCertActivity c = Screens.next(camp, CampCertActivity.class);
        String shown = Screens.text(c.getWindow().getDecorView());
        assertTrue(shown, shown.contains("恭喜你以88.5分的成绩结业") && shown.contains("符合第一档返现资格"));

        c.findViewById(R.id.submit).performClick();
        assertEquals("请输入支付宝账号", Screens.toast());
        ((EditText) c.findViewById(R.id.account)).setText("user@example.com");
        ((EditText) c.findViewById(R.id.name)).setText("张三");
        c.findViewById(R.id.submit).performClick();
        waitUntil(() -> c.findViewById(R.id.submit).getVisibility() == View.GONE);
        StubServer.Request r = StubServer.current().last("/shopapi/camp/setCampFanxian");
        assertEquals("user@example.com", r.params.get("alipayId"));
        assertEquals("张三", r.params.get("alipayName"));
        assertEquals("你的返现申请已经提交，等待后台通过后会打入你的支付宝账户", ((TextView) c.findViewById(R.id.hint)).getText().toString());
    }
}
