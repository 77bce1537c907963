/*
 * Drives the course detail screen against the stub server. Each test signs in first, opens course
 * 31 of package 21 through its route, and waits until the course and its expandable card list have
 * loaded. The helpers then tap cards by group and child and read which video address the player
 * view holds. The stub server's record of the last request on each path shows what the screen
 * sent. Whether the authority answer is overridden decides if a second card plays or raises the
 * purchase dialog.
 */
package com.sellatia.course;

import static com.sellatia.course.Screens.dialogText;
import static com.sellatia.course.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sellatia.baidunetdisk.play.CoursePlayManager;
import com.sellatia.course.detail.DetailActivity;
import com.sellatia.cpa.widget.PlayVideoView;
import com.sellatia.fakao.activity.study.PracticeActivity;
import com.sellatia.fakao.activity.study.PracticeResultActivity;
import com.sellatia.fakao.practice.Ui;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import server.StubServer;

/** Course detail (/COURSE/DETAIL_ACT_MAP): the package check decides which cards play; a topic card is answered and handed in. */
@RunWith(AppTestRunner.class)
public class CourseDetailTest {

    @Before
    public void signIn() {
        // Runs before every test, so each screen opened here belongs to a signed-in user.
        TestUser.login();
    }

    private DetailActivity openCourse() {
        // The package id 21 and course id 31 come back in the request parameters checked below;
        // the name extra is the title text the screen starts with.
        Intent extras = new Intent().putExtra("coursePkgId", 21).putExtra("courseId", 31).putExtra("coursePkgName", "民法学习包");
        DetailActivity a = Screens.open("/COURSE/DETAIL_ACT_MAP", extras, DetailActivity.class);
        // Both conditions are needed: clickChild expands groups and maps flat positions, which
        // fails while the adapter is still null.
        waitUntil(() -> a.getCourse() != null && list(a).getExpandableListAdapter() != null);
        return a;
    }

    private static ExpandableListView list(DetailActivity a) {
        return a.findViewById(R.id.course_list_view);
    }

    private static void clickCard(DetailActivity a, int group, int child) {
        // Goes through Screens.clickChild so the list's own child-click listener handles the tap,
        // as a real touch would.
        Screens.clickChild(list(a), group, child);
    }

    private static String playing(DetailActivity a) {
        PlayVideoView v = a.findViewById(R.id.video_view);
        // Null when the player has been given nothing to play, so a missing playback fails the
        // equality checks with a null value.
        return v.getPlayInfo() == null ? null : v.getPlayInfo().videoUrl;
    }

    @Test
    public void paidPackagePlaysAnyCardAndRecordsTheStudy() {
        // Replaces the stub's getAuth answer; the unpaid test keeps the stub's default answer,
        // under which the second card stays locked.
        StubServer.current().put("/courseapi/coursePackageAuthority/v4/getAuth", "{\"code\":0,\"msg\":\"success\",\"data\":2}");
        DetailActivity a = openCourse();
        // The authority check is keyed by the package extra, so 21 here proves the intent extras
        // reached the request.
        assertEquals("21", StubServer.current().last("/courseapi/coursePackageAuthority/v4/getAuth").params.get("coursePackageId"));
        assertTrue(Screens.text(a.getWindow().getDecorView()).contains("民法精讲"));

        clickCard(a, 0, 1);
        // Waits for a study record of card 312 specifically, because a record for another card may
        // already be the latest when the click lands.
        waitUntil(() -> StubServer.current().last("/courseapi/studyUserPlan/v4/user/study") != null
                && "312".equals(StubServer.current().last("/courseapi/studyUserPlan/v4/user/study").params.get("cardId")));
        assertEquals("http://127.0.0.1/v/312.mp4", playing(a));
        // The shared CoursePlayManager singleton must agree with the view, so both the player and
        // the manager have moved to card 312.
        assertEquals(312, CoursePlayManager.getInstance().getCoursePlayInfo().getCardId());
        // The study record carries the package id under coursePackId, a different key from the
        // coursePackageId of the authority call.
        assertEquals("21", StubServer.current().last("/courseapi/studyUserPlan/v4/user/study").params.get("coursePackId"));
    }

    @Test
    public void unpaidPackagePlaysOnlyTheTrialCardAndOffersToBuyTheLockedOne() {
        DetailActivity a = openCourse();
        // the first unlearned card is a trial card: it is selected and plays
        assertEquals("http://127.0.0.1/v/311.mp4", playing(a));

        // Taps the same card that plays in the paid test, but here the package check rejects it.
        clickCard(a, 0, 1);
        waitUntil(() -> !dialogText().isEmpty());
        assertTrue(dialogText(), dialogText().contains("您还未拥有该课程的听课权限"));
        // After the purchase dialog the player still holds the trial video, so a rejected tap
        // never replaces the current playback.
        assertEquals("http://127.0.0.1/v/311.mp4", playing(a));
        assertEquals(311, CoursePlayManager.getInstance().getCoursePlayInfo().getCardId());
    }

    @Test
    public void aTopicCardAnsweredRightAndWrongIsHandedInAndItsResultShowsThatGrading() {
        StubServer.current().put("/courseapi/coursePackageAuthority/v4/getAuth", "{\"code\":0,\"msg\":\"success\",\"data\":2}");
        DetailActivity a = openCourse();
        // Group 1, child 1 is the chapter practice card, which opens a paper instead of a video.
        clickCard(a, 1, 1);   // 本章练习
        PracticeActivity paper = Screens.next(a, PracticeActivity.class);
        // The paper request must name paper 65, the paper tied to this card.
        assertEquals("65", StubServer.current().last("/gameapi/exam/getMockPaper").params.get("paperId"));
        PracticeResultActivity result = Ui.handIn(paper, 0, 0);   // A to both: topic 1 right, topic 2 (C) wrong
        // Index 1 is the second topic in the submitted topicList JSON; its answer A is the wrong
        // one.
        assertEquals("A", JSON.parseArray(StubServer.current().last("/studyNewApi/card/posCardAnswer").params.get("topicList")).getJSONObject(1).getString("answer"));
        // One topic right out of two gives a score of 1.0 out of 2.0.
        assertEquals("1.0/2.0", ((TextView) result.findViewById(R.id.total_score)).getText().toString());
        // Topic numbers are coloured by grading: theme colour for the right topic at index 0,
        // red3c for the wrong one at index 1.
        assertEquals(result.getResources().getColor(R.color.theme_color), Ui.numberColour(result, 0));
        assertEquals(result.getResources().getColor(R.color.red3c), Ui.numberColour(result, 1));
    }
}
