package com.sellatia.fakao.study;

import static com.sellatia.course.Screens.text;
import static com.sellatia.course.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.course.Screens;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.CardStudyActivity;
import com.sellatia.fakao.activity.MyCourseActivity;
import com.sellatia.fakao.activity.study.CourseDetailActivity2;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import server.StubServer;

/** Legacy study side: my courses, the old course detail with its cards. */
@RunWith(AppTestRunner.class)
public class StudyCourseTest {

    @Before
    public void signIn() {
        TestUser.login();
    }

    private static CourseDetailActivity2 openCourse(String json) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CourseDetailActivity2.startInstanceActivity(host, JSON.parseObject(json), 1);
        CourseDetailActivity2 d = Screens.next(host, CourseDetailActivity2.class);
        waitUntil(() -> text(d.getWindow().getDecorView()).contains("犯罪构成"));
        return d;
    }

    @Test
    public void myCoursesOpenACourseWhoseStartTakesTheCardBeingStudied() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MyCourseActivity.startInstanceActivity(host, 0);
        MyCourseActivity my = Screens.next(host, MyCourseActivity.class);
        waitUntil(() -> text(my.getWindow().getDecorView()).contains("刑法基础课"));
        // the plan-course and consolidation tabs each ask for their own kind
        assertEquals(java.util.Arrays.asList("1", "3"), StubServer.current().requests().stream()
                .filter(r -> r.path.equals("/courseapi/course/selectCourse")).map(r -> r.params.get("courseType")).sorted()
                .collect(java.util.stream.Collectors.toList()));

        Screens.clickItem(my, R.id.list_view, 0);
        CourseDetailActivity2 d = Screens.next(my, CourseDetailActivity2.class);
        waitUntil(() -> text(d.getWindow().getDecorView()).contains("违法阻却"));
        assertEquals("61", StubServer.current().last("/courseapi/card/getCourseCard").params.get("courseId"));

        // the first card not unlocked yet is the one being studied
        d.findViewById(R.id.start_study).performClick();
        Intent study = Screens.nextIntent(d);
        assertEquals("612", StubServer.current().last("/courseapi/card/info").params.get("cardId"));
        assertEquals(CardStudyActivity.class.getName(), study.getComponent().getClassName());
    }

    @Test
    public void aVipOnlyCourseKeepsEveryCardLockedForAUserWithoutVip() {
        CourseDetailActivity2 d = openCourse("{\"id\":62,\"name\":\"民法专享课\",\"isVip\":2,\"isSubjective\":2}");
        Screens.clickChild(d.findViewById(R.id.expandable_list_view), 0, 0);
        assertEquals("当前卡片未解锁", Screens.toast());
        d.findViewById(R.id.start_study).performClick();
        Screens.settle();
        assertNull(StubServer.current().last("/courseapi/card/info"));
    }

    @Test
    public void commentingACourseSendsTheReviewWithItsScores() {
        CourseDetailActivity2 d = openCourse("{\"id\":61,\"name\":\"刑法基础课\",\"isVip\":1,\"isSubjective\":2,\"isAppraise\":1}");
        android.view.View comment = ((com.sellatia.fakao.widget.TitleView) d.findViewById(R.id.title_view)).rightText1;
        assertEquals(android.view.View.VISIBLE, comment.getVisibility());
        comment.performClick();
        com.sellatia.fakao.activity.study.CommentCourseActivity c = Screens.next(d, com.sellatia.fakao.activity.study.CommentCourseActivity.class);
        assertTrue(text(c.getWindow().getDecorView()).contains("讲解清晰"));

        c.findViewById(R.id.submit).performClick();
        assertEquals("请填写评价内容", Screens.toast());
        ((android.widget.EditText) c.findViewById(R.id.edit_content)).setText("讲得很清楚");
        c.findViewById(R.id.submit).performClick();
        waitUntil(c::isFinishing);
        StubServer.Request post = StubServer.current().last("/courseapi/comment/postCourseComment");
        assertEquals("讲得很清楚", post.params.get("msg"));
        assertEquals("61", post.params.get("courseId"));
        assertTrue(post.params.get("subArray"), post.params.get("subArray").contains("\"templateId\":52"));
    }
}
