/*
 * Drives the class intro screen, opened through its route for a signed-in user whose cached batch
 * is 501, and checks the booking request, the booked state, the VIP block and the empty list.
 * bookablePage waits for the two top tabs and finds the objective tab's ParentFragment by the type
 * of its first page. It then switches that tab's inner pager to the page whose IntroduceEntity id
 * is 501 and calls pageLoaded, which tells every WebView client of that page that loading
 * finished. The tests read the page's button only after that call.
 */
package com.sellatia.classes;

import static com.sellatia.classroom.Ui.dialogText;
import static com.sellatia.classroom.Ui.open;
import static com.sellatia.classroom.Ui.request;
import static com.sellatia.classroom.Ui.server;
import static com.sellatia.classroom.Ui.text;
import static com.sellatia.classroom.Ui.toast;
import static com.sellatia.classroom.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.classes.introduce.IntroduceActivity;
import com.sellatia.classes.introduce.IntroduceFragment;
import com.sellatia.classes.introduce.ParentFragment;
import com.sellatia.classes.http.introduce.IntroduceEntity;
import com.sellatia.classroom.Ui;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestLooper;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Class (batch) entries: read the intro page, book the internal class; a VIP is not sold the class again. */
@RunWith(AppTestRunner.class)
public class IntroduceTest {
    private static final String ORDER = "/userapi/v4/ruser/batch/order";

    /** The objective tab's page for the bookable class (A班), its intro page loaded. */
    private static IntroduceFragment bookablePage(IntroduceActivity a) {
        ViewPager tabs = a.findViewById(R.id.viewpager);
        // The top pager must have its adapter and exactly two tabs before its fragments are
        // searched; waitFor gives up after 5 s and the assert then fails.
        assertTrue(waitFor(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 2));
        assertTrue(text(a), text(a).contains("客观题班"));
        ParentFragment objective = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The objective tab is told apart from the other ParentFragment by its first page
            // having type 1; a fragment whose page list is still null is skipped.
            if (f instanceof ParentFragment && ((ParentFragment) f).getPageList() != null && ((ParentFragment) f).getPageList().get(0).type == 1) objective = (ParentFragment) f;
        }
        ViewPager classes = objective.getView().findViewById(R.id.viewpager);
        // the open sign-up (B班) is shown first; the user goes to A班
        assertEquals(1, classes.getCurrentItem());
        // Setting the item and idling lets the pager create the child fragment for position 0
        // before the child fragment manager is searched.
        classes.setCurrentItem(0);
        TestLooper.idle();
        IntroduceFragment page = null;
        for (Fragment f : objective.getChildFragmentManager().getFragments()) {
            // The page is matched by the id 501 in its "IntroduceEntity" argument, the same batch
            // loginWithBatch gives the user, not by its position.
            if (f instanceof IntroduceFragment && ((IntroduceEntity) f.getArguments().getSerializable("IntroduceEntity")).id == 501) page = (IntroduceFragment) f;
        }
        pageLoaded(page.getView());
        return page;
    }

    /** The intro web page finishes loading (the web view's own client is told, as the engine would). */
    private static void pageLoaded(View v) {
        if (v instanceof WebView) {
            // The client gets onPageFinished with the URL the shadow last loaded, as the engine
            // would call it after a finished load.
            shadowOf((WebView) v).getWebViewClient().onPageFinished((WebView) v, shadowOf((WebView) v).getLastLoadedUrl());
        } else if (v instanceof ViewGroup) {
            // The recursion visits every child, so a WebView nested at any depth is reached; the
            // looper is idled after each visited view.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) pageLoaded(((ViewGroup) v).getChildAt(i));
        }
        TestLooper.idle();
    }

    @Test
    public void bookingTheInternalClassSendsTheUserAndShowsItBooked() {
        Ui.loginWithBatch(0);
        IntroduceActivity a = open(ARouter.getInstance().build("/CLASSES/INTRODUCE_ACT_MAP"), IntroduceActivity.class);
        IntroduceFragment page = bookablePage(a);
        View root = page.getView();
        assertTrue(text(root), text(root).contains("2024客观题A班"));
        assertEquals("预约内部班", text(root.findViewById(R.id.see_tv)));

        root.findViewById(R.id.see_tv).performClick();
        // The booking must carry the page's batch 501 and the signed-in user's id 1001 from the
        // cached user info, sent as a POST.
        assertEquals("501", request(ORDER).params.get("batchId"));
        assertEquals("1001", server().last(ORDER).params.get("ruserId"));
        assertEquals("POST", server().last(ORDER).method);
        assertTrue(waitFor(() -> dialogText().contains("预约成功")));
        // After the success dialog the page is reported loaded again, and only then is the button
        // expected to read booked and be disabled.
        pageLoaded(root);
        assertEquals("已预约此班次", text(root.findViewById(R.id.see_tv)));
        assertTrue(!root.findViewById(R.id.see_tv).isEnabled());
    }

    @Test
    public void aVipIsNotSoldTheObjectiveClassAgain() {
        // isVip 1 puts vipTypes [1] in the cached user, so the tap must end in a toast and no
        // order request at all.
        Ui.loginWithBatch(1);
        IntroduceActivity a = open(ARouter.getInstance().build("/CLASSES/INTRODUCE_ACT_MAP"), IntroduceActivity.class);
        IntroduceFragment page = bookablePage(a);
        page.getView().findViewById(R.id.see_tv).performClick();
        TestLooper.idle();
        assertNull(server().last(ORDER));
        assertEquals("你已是该班级的VIP学员，无需重复购买", toast());
    }

    @Test
    public void noClassesShowTheEmptyView() {
        Ui.loginWithBatch(0);
        // The batch list answers with an empty data array, so the screen has no class pages to
        // show.
        server().put("/userapi/batchName/v4/listBatch", "{\"code\":0,\"msg\":\"success\",\"data\":[]}");
        IntroduceActivity a = open(ARouter.getInstance().build("/CLASSES/INTRODUCE_ACT_MAP"), IntroduceActivity.class);
        // the screen's own empty view, beside the pages (each page has one of its own)
        ViewGroup root = (ViewGroup) a.findViewById(R.id.viewpager).getParent();
        View empty = null;
        for (int i = 0; i < root.getChildCount(); i++) if (root.getChildAt(i).getId() == R.id.empty_view) empty = root.getChildAt(i);
        // A separate variable is needed because the lambda below cannot capture empty, which the
        // loop reassigns.
        View own = empty;
        assertTrue(waitFor(() -> own.getVisibility() == View.VISIBLE));
    }
}
