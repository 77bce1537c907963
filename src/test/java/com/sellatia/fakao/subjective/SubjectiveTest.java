package com.sellatia.fakao.subjective;

import static com.sellatia.fakao.practice.Ui.next;
import static com.sellatia.fakao.practice.Ui.texts;
import static com.sellatia.fakao.practice.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.fastSub.FastSubListActivity;
import com.sellatia.fakao.activity.fastSub.FastSubTestActivity;
import com.sellatia.fakao.activity.fastSub.FastSubTopicListActivity;
import com.sellatia.fakao.activity.subjective.OfficialAnswerActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveListActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveResolveActivity1;
import com.sellatia.fakao.activity.subjective.SubjectiveResultActivity1;
import com.sellatia.fakao.activity.subjective.SubjectiveTestActivity;
import com.sellatia.fakao.practice.Ui;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Subjective questions (主观题): list, answer by typing, result, VIP gate. */
@RunWith(AppTestRunner.class)
public class SubjectiveTest {

    /** The chapter's subjective list, opened through its route as the home subjective area does. */
    static SubjectiveListActivity list() {
        TestUser.login();
        String data = JSON.parseObject(read("studyNewApi/subjectiveUserTopic/selectTopicBySubject"))
                .getJSONObject("data").getJSONArray("list").toJSONString();
        return Ui.route(ARouter.getInstance().build("/APP/SUBJECTIVE_LIST_ACT_MAP")
                .withString("data", data)
                .withString("category", "{\"id\":10,\"name\":\"刑法\"}")
                .withInt("pageRow", 20)
                .withInt("mType", 1)
                .withInt("type", 1), SubjectiveListActivity.class);
    }

    static String read(String path) {
        try {
            return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data/" + path + ".json")), "UTF-8");
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Taps a row of a (swipe) recycler list as the user does, once the list is laid out on a screen. */
    static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the first (free) case from the list, tries to submit empty, writes an answer, submits and opens the result. */
    static SubjectiveResultActivity1 answerCase() {
        SubjectiveListActivity list = list();
        RecyclerView rows = list.findViewById(R.id.list_view);
        assertEquals(2, rows.getAdapter().getItemCount());
        tapRow(rows, 0);
        SubjectiveTestActivity test = next(list, SubjectiveTestActivity.class);
        assertEquals("801", StubServer.current().last("/studyNewApi/subjective/getSubjectListById").params.get("topicId"));

        TextView submit = ((TitleView) test.findViewById(R.id.title_view)).rightText1;
        submit.performClick();                                  // 交卷 with nothing written
        assertEquals("请回答所有问题", ShadowToast.getTextOfLatestToast());
        assertNull(StubServer.current().last("/studyNewApi/subjective/postSubjectiveAnswer"));

        test.findViewById(R.id.edit_answer).performClick();
        ((EditText) test.findViewById(R.id.edit_content)).setText("甲构成故意杀人罪。");
        test.findViewById(R.id.save_answer).performClick();
        submit.performClick();
        return next(test, SubjectiveResultActivity1.class);
    }

    @Test
    public void aCaseIsAnsweredByTypingAndGraded() {
        SubjectiveResultActivity1 result = answerCase();
        StubServer.Request sent = StubServer.current().last("/studyNewApi/subjective/postSubjectiveAnswer");
        assertEquals("801", sent.params.get("stopicId"));
        assertTrue(sent.params.get("answers").contains("甲构成故意杀人罪。"));
        assertEquals("9001", StubServer.current().last("/studyNewApi/subjective/getSubjectiveByRecordId").params.get("recordId"));
        assertEquals("6.0/10.0", ((TextView) result.findViewById(R.id.total_score)).getText().toString());
    }

    @Test
    public void theResultOpensTheAnalysisAndTheOfficialAnswer() {
        SubjectiveResultActivity1 result = answerCase();
        result.findViewById(R.id.check_resolve).performClick();
        SubjectiveResolveActivity1 resolve = next(result, SubjectiveResolveActivity1.class);
        View official = null;
        for (View v : all(resolve.getWindow().getDecorView())) {
            if (v.getId() == R.id.check_official_tv && v.getVisibility() == View.VISIBLE && v.hasOnClickListeners()) official = v;
        }
        official.performClick();
        OfficialAnswerActivity answer = next(resolve, OfficialAnswerActivity.class);
        assertTrue(texts(answer.getWindow().getDecorView()).contains("甲构成故意杀人罪。"));
    }

    @Test
    public void aNoteIsWrittenOnTheGradedCase() {
        SubjectiveResultActivity1 result = answerCase();
        result.findViewById(R.id.note_btn).performClick();
        EditText note = result.findViewById(R.id.edit_content_note);
        if (!note.isFocusable()) result.findViewById(R.id.save_note).performClick();
        note.setText("注意区分故意伤害致死。");
        result.findViewById(R.id.save_note).performClick();
        waitFor(() -> StubServer.current().last("/studyNewApi/note/updateNote") != null);
        StubServer.Request sent = StubServer.current().last("/studyNewApi/note/updateNote");
        assertEquals("801", sent.params.get("tcid"));
        assertEquals("注意区分故意伤害致死。", sent.params.get("note"));
    }

    static java.util.List<View> all(View v) {
        java.util.List<View> out = new java.util.ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void aVipCaseStaysLockedForAUserWithoutVip() {
        SubjectiveListActivity list = list();
        tapRow(list.findViewById(R.id.list_view), 1);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("802", StubServer.current().last("/shopapi/topic/getListTopicPackageByStopicId").params.get("stopicId"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("你暂未拥有此题权限"));
        assertNull(StubServer.current().last("/studyNewApi/subjective/getSubjectListById"));
    }

    /** The case speed-practice list (案例速练) through its route, then the cases of its first chapter. */
    static FastSubTopicListActivity fastSubCases(String expectedHint) {
        TestUser.login();
        FastSubListActivity fast = Ui.route("/APP/FAST_SUB_LIST_ACT_MAP", FastSubListActivity.class);
        ExpandableListView chapters = fast.findViewById(R.id.list_view);
        waitFor(() -> chapters.getExpandableListAdapter().getGroupCount() == 1 && MyApplication.fastCaseVip != null);
        assertTrue(((TextView) fast.findViewById(R.id.buy_hint)).getText().toString().startsWith(expectedHint));
        chapters.getExpandableListAdapter().getChildView(0, 0, true, null, chapters).findViewById(R.id.enter).performClick();
        FastSubTopicListActivity cases = next(fast, FastSubTopicListActivity.class);
        waitFor(() -> find(cases.getWindow().getDecorView(), ListView.class).getAdapter().getCount() == 2);
        assertEquals("11", StubServer.current().last("/studyNewApi/subjectiveUserTopic/selectTopicBySubject").params.get("subject"));
        return cases;
    }

    static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void caseSpeedPracticeStaysLockedWithoutTheRight() {
        FastSubTopicListActivity cases = fastSubCases("开通权限享受所有科目案例速练练习");
        ListView list = find(cases.getWindow().getDecorView(), ListView.class);
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("开通权限享受所有科目案例速练练习", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cases).getNextStartedActivity());
    }

    @Test
    public void caseSpeedPracticeWithTheRightIsAnsweredAndGraded() {
        StubServer.current().put("/studyNewApi/subjective/getFastSubList", read("studyNewApi/subjective/getFastSubList")
                .replace("\"caseVip\": 1", "\"caseVip\": 2, \"caseDeadTime\": 1900000000000").replace("\"countDownDay\": 0", "\"countDownDay\": 30"));
        FastSubTopicListActivity cases = fastSubCases("案例速练权限到期时间：");
        find(cases.getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        FastSubTestActivity test = next(cases, FastSubTestActivity.class);
        find(test.getWindow().getDecorView(), EditText.class).setText("甲构成故意杀人罪。");
        find(test.getWindow().getDecorView(), Button.class).performClick();
        SubjectiveResultActivity1 result = next(test, SubjectiveResultActivity1.class);
        assertTrue(StubServer.current().last("/studyNewApi/subjective/postSubjectiveAnswer").params.get("answers").contains("甲构成故意杀人罪。"));
        assertEquals("6.0/10.0", ((TextView) result.findViewById(R.id.total_score)).getText().toString());
    }
}
