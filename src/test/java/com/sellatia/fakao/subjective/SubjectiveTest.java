/*
 * Drives the subjective-question screens end to end under Robolectric and checks both what they
 * show and what they send to StubServer. Shared flows build on each other: list() opens the
 * chapter list, answerCase() answers its free case and returns the graded result, and
 * fastSubCases(), answerFastCase() and fastSubResult() do the same for the case speed-practice
 * screens. Each assertion on traffic reads StubServer.current().last(path), so a stub override
 * made with put() must come before the flow that fetches it. all() and find() walk view trees,
 * tap() and drag() feed raw touch events, and attempts() builds paged history replies.
 */
package com.sellatia.fakao.subjective;

import static com.sellatia.fakao.practice.Ui.next;
import static com.sellatia.fakao.practice.Ui.texts;
import static com.sellatia.fakao.practice.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.activity.fastSub.FastSubListActivity;
import com.sellatia.fakao.activity.fastSub.FastSubResolveActivity;
import com.sellatia.fakao.activity.fastSub.FastSubResultActivity;
import com.sellatia.fakao.activity.fastSub.FastSubSingleHistoryActivity;
import com.sellatia.fakao.activity.fastSub.FastSubTestActivity;
import com.sellatia.fakao.activity.fastSub.FastSubTopicListActivity;
import com.sellatia.fakao.activity.study.EditNoteActivity;
import com.sellatia.fakao.activity.study.QuestionHistoryListActivity;
import com.sellatia.fakao.activity.subjective.LawRelationActivity;
import com.sellatia.fakao.activity.subjective.OfficialAnswerActivity;
import com.sellatia.fakao.activity.subjective.SubLawContentActivity;
import com.sellatia.fakao.activity.subjective.SubTopicReportActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveChooseCardActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveDetailActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveListActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveNoteActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveResolveActivity1;
import com.sellatia.fakao.activity.subjective.SubjectiveResultActivity1;
import com.sellatia.fakao.activity.subjective.SubjectiveTeacherActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveTestActivity;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.practice.Ui;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.fakao.widget.resolve.SubResolveCardView;
import com.sellatia.host.AppTestRunner;
import com.sellatia.host.TestLooper;
import com.sellatia.host.TestUser;
import com.sellatia.main.main.FakaoMainFragment;
import com.sellatia.routercore.moduleservice.UserRouterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Subjective questions (主观题): list, answer by typing, result, VIP gate. */
@RunWith(AppTestRunner.class)
public class SubjectiveTest {

    /** The chapter's subjective list, opened through its route as the home subjective area does. */
    static SubjectiveListActivity list() {
        // Login comes before the route so the list activity and every request it makes start with
        // the test user already in place.
        TestUser.login();
        // The rows reach the activity as an intent extra: the "data.list" array of the stub file
        // for selectTopicBySubject, serialised back to a JSON string.
        String data = JSON.parseObject(read("studyNewApi/subjectiveUserTopic/selectTopicBySubject"))
                .getJSONObject("data").getJSONArray("list").toJSONString();
        // The category extra is itself a JSON string, not an int. The result is the started
        // activity of the given class, so callers can read its views at once.
        return Ui.route(ARouter.getInstance().build("/APP/SUBJECTIVE_LIST_ACT_MAP")
                .withString("data", data)
                .withString("category", "{\"id\":10,\"name\":\"刑法\"}")
                .withInt("pageRow", 20)
                .withInt("mType", 1)
                .withInt("type", 1), SubjectiveListActivity.class);
    }

    /**
     * Paths are relative to the working directory; for example,
     * read("studyNewApi/subjective/getFastSubList") loads
     * stubs/server/data/studyNewApi/subjective/getFastSubList.json as UTF-8 text. Tests edit that
     * text with replace calls before putting it back on the server.
     */
    static String read(String path) {
        try {
            return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data/" + path + ".json")), "UTF-8");
        } catch (java.io.IOException e) {
            // The checked exception is wrapped so that callers and lambdas need no throws clause;
            // a missing stub file fails the test at the call.
            throw new RuntimeException(e);
        }
    }

    /** Taps a row of a (swipe) recycler list as the user does, once the list is laid out on a screen. */
    static void tapRow(RecyclerView list, int position) {
        // A RecyclerView that was never measured and laid out has bound no view holders, so
        // findViewHolderForAdapterPosition would return null. An exact 1080x1920 pass gives rows
        // real views to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The looper is idled after the click so that the activity start or request it causes is
        // visible to the caller's next step.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestLooper.idle();
    }

    /**
     * The default answer is the sentence the official-answer test later finds on the official
     * answer screen.
     */
    static SubjectiveResultActivity1 answerCase() {
        return answerCase("甲构成故意杀人罪。");
    }

    /** Opens the first (free) case from the list, tries to submit empty, writes this answer, submits and opens the result. */
    static SubjectiveResultActivity1 answerCase(String answer) {
        SubjectiveListActivity list = list();
        RecyclerView rows = list.findViewById(R.id.list_view);
        // The stub list has exactly two rows: row 0 is the free case answered here, and row 1 is
        // the locked case used by the VIP test.
        assertEquals(2, rows.getAdapter().getItemCount());
        tapRow(rows, 0);
        SubjectiveTestActivity test = next(list, SubjectiveTestActivity.class);
        // Opening row 0 must load its questions with topicId 801, which ties the tapped row to the
        // stub case.
        assertEquals("801", StubServer.current().last("/studyNewApi/subjective/getSubjectListById").params.get("topicId"));

        TextView submit = ((TitleView) test.findViewById(R.id.title_view)).rightText1;
        submit.performClick();                                  // 交卷 with nothing written
        // The empty submit is rejected on the device: a toast appears and no answer is posted,
        // which is why the answer is typed only after this check.
        assertEquals("请回答所有问题", ShadowToast.getTextOfLatestToast());
        assertNull(StubServer.current().last("/studyNewApi/subjective/postSubjectiveAnswer"));

        // edit_answer is tapped before typing and save_answer after it, and only then is submit
        // tapped again. The second submit is the one expected to post and open the result.
        test.findViewById(R.id.edit_answer).performClick();
        ((EditText) test.findViewById(R.id.edit_content)).setText(answer);
        test.findViewById(R.id.save_answer).performClick();
        submit.performClick();
        return next(test, SubjectiveResultActivity1.class);
    }

    @Test
    public void aCaseIsAnsweredByTypingAndGraded() {
        SubjectiveResultActivity1 result = answerCase();
        StubServer.Request sent = StubServer.current().last("/studyNewApi/subjective/postSubjectiveAnswer");
        // The answer post keys the case as "stopicId", while other requests use "topicId"; both
        // are expected to carry 801.
        assertEquals("801", sent.params.get("stopicId"));
        assertTrue(sent.params.get("answers").contains("甲构成故意杀人罪。"));
        // The result screen fetches its record by recordId. 9001 is the id this stub data is
        // expected to yield after the post.
        assertEquals("9001", StubServer.current().last("/studyNewApi/subjective/getSubjectiveByRecordId").params.get("recordId"));
        // The score is shown as one string, score over total with one decimal each: 6 of 10
        // becomes "6.0/10.0".
        assertEquals("6.0/10.0", ((TextView) result.findViewById(R.id.total_score)).getText().toString());
    }

    @Test
    public void theResultOpensTheAnalysisAndTheOfficialAnswer() {
        SubjectiveResultActivity1 result = answerCase();
        result.findViewById(R.id.check_resolve).performClick();
        SubjectiveResolveActivity1 resolve = next(result, SubjectiveResolveActivity1.class);
        // The whole decor tree is scanned because the id can occur on more than one view. The last
        // match that is visible and has a click listener is the one tapped.
        View official = null;
        for (View v : all(resolve.getWindow().getDecorView())) {
            if (v.getId() == R.id.check_official_tv && v.getVisibility() == View.VISIBLE && v.hasOnClickListeners()) official = v;
        }
        official.performClick();
        OfficialAnswerActivity answer = next(resolve, OfficialAnswerActivity.class);
        // texts() gathers the screen's text, so this only checks that the expected sentence
        // appears somewhere on the official answer screen.
        assertTrue(texts(answer.getWindow().getDecorView()).contains("甲构成故意杀人罪。"));
    }

    @Test
    public void theAnalysisShowsTheAnswerTypedUnderMyAnswer() {
        // A different sentence is typed here so that a match cannot come from the official answer,
        // which holds the default sentence.
        SubjectiveResultActivity1 result = answerCase("甲构成故意伤害罪。");
        result.findViewById(R.id.check_resolve).performClick();
        SubjectiveResolveActivity1 resolve = next(result, SubjectiveResolveActivity1.class);
        String mine = null;
        // Only a SubResolveCardView whose text includes the "my answer" label is read. If several
        // match, the last one wins.
        for (View v : all(resolve.getWindow().getDecorView())) {
            if (v instanceof SubResolveCardView && texts(v).contains("我的作答")) mine = ((TextView) v.findViewById(R.id.my_answer)).getText().toString();
        }
        assertEquals("甲构成故意伤害罪。", mine);
    }

    @Test
    public void aNoteIsWrittenOnTheGradedCase() {
        SubjectiveResultActivity1 result = answerCase();
        result.findViewById(R.id.note_btn).performClick();
        EditText note = result.findViewById(R.id.edit_content_note);
        // The save button is tapped first only when the note field is not focusable. The later tap
        // after typing is the one expected to send the note.
        if (!note.isFocusable()) result.findViewById(R.id.save_note).performClick();
        note.setText("注意区分故意伤害致死。");
        result.findViewById(R.id.save_note).performClick();
        // The note update goes out asynchronously, so the test polls for the recorded request
        // before reading it.
        waitFor(() -> StubServer.current().last("/studyNewApi/note/updateNote") != null);
        StubServer.Request sent = StubServer.current().last("/studyNewApi/note/updateNote");
        // The note is sent under "tcid" with the case's topic id 801.
        assertEquals("801", sent.params.get("tcid"));
        assertEquals("注意区分故意伤害致死。", sent.params.get("note"));
    }

    @Test
    public void aNoteWrittenInTheFullScreenEditorIsSavedOnTheCase() {
        SubjectiveResultActivity1 result = answerCase();
        result.findViewById(R.id.note_btn).performClick();
        // The same extra save tap as in the inline-note test puts the note area into its editable
        // state before the full-screen editor is opened.
        if (!result.findViewById(R.id.edit_content_note).isFocusable()) result.findViewById(R.id.save_note).performClick();
        result.findViewById(R.id.expand_note).performClick();
        // Robolectric records started intents without running them. The editor is therefore built
        // by hand from the very intent the result screen started.
        Intent toEditor = Ui.started(result, EditNoteActivity.class);
        EditNoteActivity editor = Robolectric.buildActivity(EditNoteActivity.class, toEditor).setup().get();
        ((EditText) editor.findViewById(R.id.edit_content_note)).setText("注意区分故意伤害致死。");
        editor.findViewById(R.id.save_note).performClick();
        // Saving must finish the editor. Its result intent is then fed back to the result screen.
        assertTrue(editor.isFinishing());
        // receiveResult needs the original request intent to match the pending request; the result
        // screen then sends the note update on its own.
        shadowOf(result).receiveResult(toEditor, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        waitFor(() -> StubServer.current().last("/studyNewApi/note/updateNote") != null);
        assertEquals("注意区分故意伤害致死。", StubServer.current().last("/studyNewApi/note/updateNote").params.get("note"));
    }

    @Test
    public void theRelationChartOfACaseOpensFromItsResult() {
        // replaceFirst adds an imgUrl field just before the first "content" key of the record, so
        // only the first object with that key gains the image.
        StubServer.current().put("/studyNewApi/subjective/getSubjectiveByRecordId", read("studyNewApi/subjective/getSubjectiveByRecordId")
                .replaceFirst("\"content\"", "\"imgUrl\": \"http://127.0.0.1/relation.png\", \"content\""));
        // The subscriber flag is saved before the flow starts, so the result screen sees it when
        // it decides whether to show the relation link.
        UserRouterService.saveUserInfo("{\"id\":" + TestUser.ID + ",\"phone\":\"13800000000\",\"isSubjectiveVip\":1}");
        SubjectiveResultActivity1 result = answerFastCase();   // a 案例速练 result offers it to a subscriber (a 主观题库 one never)
        assertEquals(View.VISIBLE, result.findViewById(R.id.relationship_tv).getVisibility());
        result.findViewById(R.id.relationship_tv).performClick();
        LawRelationActivity chart = next(result, LawRelationActivity.class);
        // The chart screen receives the image address unchanged as its "imgUrl" extra.
        assertEquals("http://127.0.0.1/relation.png", chart.getIntent().getStringExtra("imgUrl"));
    }

    /**
     * Returns the view and all its descendants in pre-order, root first. A view that is not a
     * ViewGroup gives a one-element list.
     */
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
        // Row 1 is the locked case 802.
        tapRow(list.findViewById(R.id.list_view), 1);
        // The dialog appears only after the package lookup returns, so the test waits for it
        // rather than checking right after the tap.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("802", StubServer.current().last("/shopapi/topic/getListTopicPackageByStopicId").params.get("stopicId"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("你暂未拥有此题权限"));
        // The questions of the locked case are never requested. This relies on the server's record
        // holding only this test's requests.
        assertNull(StubServer.current().last("/studyNewApi/subjective/getSubjectListById"));
    }

    /** The case speed-practice list (案例速练) through its route, then the cases of its first chapter. */
    static FastSubTopicListActivity fastSubCases(String expectedHint) {
        TestUser.login();
        // Here the route is given as a path string, with no extras.
        FastSubListActivity fast = Ui.route("/APP/FAST_SUB_LIST_ACT_MAP", FastSubListActivity.class);
        ExpandableListView chapters = fast.findViewById(R.id.list_view);
        // The test waits for both the single chapter group and the static
        // MyApplication.fastCaseVip, because the hint text below depends on the loaded right.
        waitFor(() -> chapters.getExpandableListAdapter().getGroupCount() == 1 && MyApplication.fastCaseVip != null);
        // Only a prefix is compared, since the expiry hint is followed by a value that the caller
        // does not pin down.
        assertTrue(((TextView) fast.findViewById(R.id.buy_hint)).getText().toString().startsWith(expectedHint));
        // The first chapter's child row is built straight from the adapter, with no view to
        // recycle, and its enter view is tapped.
        chapters.getExpandableListAdapter().getChildView(0, 0, true, null, chapters).findViewById(R.id.enter).performClick();
        FastSubTopicListActivity cases = next(fast, FastSubTopicListActivity.class);
        // The test waits for two cases and for the right to be reloaded on the case screen before
        // it returns.
        waitFor(() -> find(cases.getWindow().getDecorView(), ListView.class).getAdapter().getCount() == 2 && MyApplication.fastCaseVip != null);
        // The case list is requested for subject "11".
        assertEquals("11", StubServer.current().last("/studyNewApi/subjectiveUserTopic/selectTopicBySubject").params.get("subject"));
        return cases;
    }

    /**
     * Depth-first pre-order search that returns the first view which is an instance of cls, or
     * null if none is. Subclasses match too, so asking for TextView.class could return an
     * EditText.
     */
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
        // A click on position 0 with no view stands in for the user's tap on the first case.
        list.performItemClick(null, 0, 0);
        TestLooper.idle();
        assertEquals("开通权限享受所有科目案例速练练习", ShadowToast.getTextOfLatestToast());
        // Without the right, the tap only shows the purchase hint as a toast and starts no
        // activity.
        assertNull(shadowOf(cases).getNextStartedActivity());
    }

    /** With the right to 案例速练, answers its first case and opens the result. */
    static SubjectiveResultActivity1 answerFastCase() {
        // Both replacements are literal and must match the stub file's exact spacing, such as
        // "caseVip": 1. If they do not match, nothing changes and the cases stay locked, so the
        // hint assertion in fastSubCases fails.
        StubServer.current().put("/studyNewApi/subjective/getFastSubList", read("studyNewApi/subjective/getFastSubList")
                .replace("\"caseVip\": 1", "\"caseVip\": 2, \"caseDeadTime\": 1900000000000").replace("\"countDownDay\": 0", "\"countDownDay\": 30"));
        // With the right granted, the hint starts with the expiry wording instead of the purchase
        // wording.
        FastSubTopicListActivity cases = fastSubCases("案例速练权限到期时间：");
        find(cases.getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        FastSubTestActivity test = next(cases, FastSubTestActivity.class);
        // The first EditText and the first Button in tree order are taken as the answer field and
        // the submit button.
        find(test.getWindow().getDecorView(), EditText.class).setText("甲构成故意杀人罪。");
        find(test.getWindow().getDecorView(), Button.class).performClick();
        return next(test, SubjectiveResultActivity1.class);
    }

    @Test
    public void caseSpeedPracticeWithTheRightIsAnsweredAndGraded() {
        SubjectiveResultActivity1 result = answerFastCase();
        // The fast-practice answer goes through the same answer post and graded result as a
        // chapter case.
        assertTrue(StubServer.current().last("/studyNewApi/subjective/postSubjectiveAnswer").params.get("answers").contains("甲构成故意杀人罪。"));
        assertEquals("6.0/10.0", ((TextView) result.findViewById(R.id.total_score)).getText().toString());
    }

    @Test
    public void caseSpeedPracticeFromTheHomeScreenLoadsTheRightTheUserHas() {
        // Only the right is changed here; countDownDay stays as it is in the stub file.
        StubServer.current().put("/studyNewApi/subjective/getFastSubList", read("studyNewApi/subjective/getFastSubList")
                .replace("\"caseVip\": 1", "\"caseVip\": 2, \"caseDeadTime\": 1900000000000"));
        TestUser.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The practice list lives in the view of the second child fragment of the home
        // FakaoMainFragment.
        View home = Ui.fragment(main, FakaoMainFragment.class).getChildFragmentManager().getFragments().get(1).getView();
        ExpandableListView chapters = home.findViewById(R.id.practice_list_view);
        waitFor(() -> chapters.getExpandableListAdapter().getGroupCount() == 1);
        chapters.getExpandableListAdapter().getChildView(0, 0, true, null, chapters).findViewById(R.id.enter).performClick();
        // This next() comes from the usercenter test helpers, a different Ui class from the one
        // imported at the top.
        FastSubTopicListActivity cases = com.sellatia.usercenter.Ui.next(main, FastSubTopicListActivity.class);
        ListView list = find(cases.getWindow().getDecorView(), ListView.class);
        waitFor(() -> list.getAdapter().getCount() == 2 && MyApplication.fastCaseVip != null);
        list.performItemClick(null, 0, 0);
        // Reaching the test screen shows that the right loaded on the way in from the home screen
        // was applied.
        next(cases, FastSubTestActivity.class);
    }

    @Test
    public void caseSpeedPracticeFromTheHomeScreenLoadsARightObtainedSinceAnEarlierVisit() {
        TestUser.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = Ui.fragment(main, FakaoMainFragment.class).getChildFragmentManager().getFragments().get(1).getView();
        ExpandableListView chapters = home.findViewById(R.id.practice_list_view);
        // This first visit uses the unchanged stub, so the right loads with caseVip 1.
        waitFor(() -> chapters.getExpandableListAdapter().getGroupCount() == 1);
        View enter = chapters.getExpandableListAdapter().getChildView(0, 0, true, null, chapters).findViewById(R.id.enter);
        enter.performClick();
        com.sellatia.usercenter.Ui.next(main, FastSubTopicListActivity.class);
        // The test waits until the locked right has been stored, so the second visit starts with a
        // stale value in MyApplication.fastCaseVip.
        waitFor(() -> MyApplication.fastCaseVip != null && MyApplication.fastCaseVip.getCaseVip() == 1);
        // The right is granted only between the two visits, so the second visit must fetch it
        // again rather than reuse the stored value.
        StubServer.current().put("/studyNewApi/subjective/getFastSubList", read("studyNewApi/subjective/getFastSubList")
                .replace("\"caseVip\": 1", "\"caseVip\": 2, \"caseDeadTime\": 1900000000000"));
        enter.performClick();
        // This takes the case screen started by the second tap on the same enter view.
        FastSubTopicListActivity cases = com.sellatia.usercenter.Ui.next(main, FastSubTopicListActivity.class);
        ListView list = find(cases.getWindow().getDecorView(), ListView.class);
        waitFor(() -> list.getAdapter().getCount() == 2 && MyApplication.fastCaseVip != null);
        list.performItemClick(null, 0, 0);
        next(cases, FastSubTestActivity.class);
    }

    @Test
    public void aGradingErrorIsReportedFromTheAnalysis() {
        SubjectiveResultActivity1 result = answerCase();
        result.findViewById(R.id.check_resolve).performClick();
        SubjectiveResolveActivity1 resolve = next(result, SubjectiveResolveActivity1.class);
        // Only the first visible, clickable report entry is tapped. The break keeps a second match
        // from opening another form.
        for (View v : all(resolve.getWindow().getDecorView())) {
            if (v.getId() == R.id.error_report_layout && v.getVisibility() == View.VISIBLE && v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
        }
        SubTopicReportActivity form = next(resolve, SubTopicReportActivity.class);
        waitFor(() -> {
            form.findViewById(R.id.type_tv).performClick();               // the types come from the server
            return ShadowDialog.getLatestDialog() instanceof com.sellatia.widget.SingleChooseDialog;
        });
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(null, 1, 1);
        ((EditText) form.findViewById(R.id.error_et)).setText("评分有误");
        // "评分有误" is 4 characters, below the 10-character minimum, so submitting gives the toast
        // and no report is sent.
        form.findViewById(R.id.submit_tv).performClick();
        assertEquals("报错内容至少填写10字", ShadowToast.getTextOfLatestToast());
        assertNull(StubServer.current().last("/topicapi/subjective/errorReport"));
        ((EditText) form.findViewById(R.id.error_et)).setText("第一问的评分漏掉了要点。");
        form.findViewById(R.id.submit_tv).performClick();
        // The form closes once the report has been sent, so finishing marks the point where the
        // request can be read.
        waitFor(form::isFinishing);
        StubServer.Request sent = StubServer.current().last("/topicapi/subjective/errorReport");
        // The report carries the case id 801 as "topicId" and marks itself subjective with
        // isSubjective "1".
        assertEquals("801", sent.params.get("topicId"));
        assertEquals("2", sent.params.get("errorType"));
        assertEquals("1", sent.params.get("isSubjective"));
        assertEquals("第一问的评分漏掉了要点。", sent.params.get("errorIntro"));
    }

    @Test
    public void theSubjectiveVolumeOfThePracticeTabListsCasesNarrowedToAChosenCard() {
        MainActivity main = Ui.main();
        View root = Ui.practiceTab(main);
        ExpandableListView tree = root.findViewById(R.id.expandable_list_view);
        // Before any tab is chosen the tree shows two groups.
        waitFor(() -> tree.getExpandableListAdapter().getGroupCount() == 2);
        ((ViewGroup) ((CommonTabLayout) root.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(1).performClick();
        waitFor(() -> tree.getExpandableListAdapter().getGroupCount() == 1);
        tree.expandGroup(0);
        // With group 0 expanded, flat position 0 is its header and flat position 1 its first
        // child, the chapter opened here.
        tree.performItemClick(null, 1, 0);                                  // 刑法 · 真题
        SubjectiveListActivity list = next(main, SubjectiveListActivity.class);
        // The category counts are requested with mtype "1".
        assertEquals("1", StubServer.current().last("/studyNewApi/subjective/getSubjectiveCategoryNum").params.get("mtype"));
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.list_view)).getAdapter().getItemCount());
        TextView card = list.findViewById(R.id.cur_sec_tab_tv);
        // The card tab starts on its default label before any card is chosen.
        assertEquals("全部", card.getText().toString());

        card.performClick();
        Intent toCards = Ui.started(list, SubjectiveChooseCardActivity.class);
        // As with the note editor, the card chooser is built by hand from the intent the list
        // started, and its result is handed back.
        SubjectiveChooseCardActivity cards = Robolectric.buildActivity(SubjectiveChooseCardActivity.class, toCards).setup().get();
        tapRow(cards.findViewById(R.id.recycler_view), 1);                  // 刑罚论
        assertTrue(cards.isFinishing());
        shadowOf(list).receiveResult(toCards, Activity.RESULT_OK, shadowOf(cards).getResultIntent());
        // Choosing row 1 reloads the list for category 1102. The test polls until a request with
        // that id is recorded.
        waitFor(() -> "1102".equals(StubServer.current().last("/studyNewApi/subjective/getSubjectiveByCategory").params.get("categoryId")));
        assertEquals("刑罚论", card.getText().toString());
    }

    /** The 法硕 案例速练's first record, opened from its practice history as the app does. */
    private static FastSubResultActivity fastSubResult() {
        TestUser.login();
        // App type 2 is stored before routing, so the list opens in that mode.
        SharedPreferencesUtil.setAppType(RuntimeEnvironment.getApplication(), 2);
        FastSubListActivity fast = Ui.route("/APP/FAST_SUB_LIST_ACT_MAP", FastSubListActivity.class);
        ((TitleView) fast.findViewById(R.id.title_view)).rightText1.performClick();        // 练习记录
        FastSubTopicListActivity history = next(fast, FastSubTopicListActivity.class);
        ListView records = find(history.getWindow().getDecorView(), ListView.class);
        // The practice history holds a single record, which is then opened.
        waitFor(() -> records.getAdapter().getCount() == 1);
        records.performItemClick(null, 0, 0);
        FastSubResultActivity result = next(history, FastSubResultActivity.class);
        return result;
    }

    @Test
    public void caseSpeedPracticeHistoryOpensAGradedCaseWithTheTeachersMarksAndAnalysis() {
        // A single mark object is inserted before the first "ownAnswer" key, so the record carries
        // teacher marks when the teacher screen opens.
        StubServer.current().put("/studyNewApi/subjective/getSubjectiveByRecordId", read("studyNewApi/subjective/getSubjectiveByRecordId")
                .replaceFirst("\"ownAnswer\"", "\"markQuestions\": [{\"markContent\": \"持刀\", \"userContent\": \"说明故意\", \"createUser\": 1}], \"ownAnswer\""));
        FastSubResultActivity result = fastSubResult();
        assertEquals("9001", StubServer.current().last("/studyNewApi/subjective/getSubjectiveByRecordId").params.get("recordId"));
        // This result screen splits the score across two views, "6" and "/10", unlike the single
        // "6.0/10.0" text of the chapter result.
        assertEquals("6", ((TextView) result.findViewById(R.id.my_score)).getText().toString());
        assertEquals("/10", ((TextView) result.findViewById(R.id.total_score)).getText().toString());

        result.findViewById(R.id.teacher).performClick();
        SubjectiveTeacherActivity teacher = next(result, SubjectiveTeacherActivity.class);
        assertEquals("甲的行为构成何罪？请说明理由。", ((TextView) teacher.findViewById(R.id.question_content)).getText().toString());

        // The result screen is used again after the teacher screen was started from it, because
        // Robolectric keeps both activities alive.
        result.findViewById(R.id.check).performClick();                                     // the analysis
        FastSubResolveActivity resolve = next(result, FastSubResolveActivity.class);
        assertEquals("甲因邻里纠纷持刀将乙刺成重伤，乙经抢救无效死亡。", ((TextView) resolve.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void aThreeQuestionCaseSpeedPracticeResultShowsItsCardsOneUnderTheOther() {
        JSONObject record = JSON.parseObject(read("studyNewApi/subjective/getSubjectiveByRecordId"));
        JSONArray questions = record.getJSONObject("data").getJSONArray("questions");
        // Each copy is parsed again from the first question's JSON text, so the array holds three
        // separate objects rather than one object three times.
        questions.add(JSON.parseObject(questions.getString(0)));
        questions.add(JSON.parseObject(questions.getString(0)));
        StubServer.current().put("/studyNewApi/subjective/getSubjectiveByRecordId", record.toJSONString());
        FastSubResultActivity result = fastSubResult();
        ViewGroup cards = result.findViewById(R.id.content_layout);
        // Each question becomes one child card of content_layout, so three questions give three
        // cards.
        assertEquals(3, cards.getChildCount());
        String[] names = {"题目一", "题目二", "题目三"};
        for (int i = 0; i < 3; i++) {
            View card = cards.getChildAt(i);
            TextView num = card.findViewById(R.id.num);
            assertEquals(names[i], num.getText().toString());
            // Cards must stack vertically: each top is at or below the bottom of the card before
            // it.
            if (i > 0) assertTrue(card.getTop() >= cards.getChildAt(i - 1).getBottom());
            // scrolled to, as a reader would
            num.requestRectangleOnScreen(new Rect(0, 0, num.getWidth(), num.getHeight()), true);
            TestLooper.idle();
            Rect shown = new Rect();
            // After the scroll, the number's visible rect must cover its full height and end
            // inside the window's decor height.
            assertTrue(shown.toString(), num.getGlobalVisibleRect(shown) && num.getHeight() > 0 && shown.height() == num.getHeight()
                    && shown.bottom <= result.getWindow().getDecorView().getHeight());
        }
    }

    /** One page of a case's attempt history: count graded attempts from id first, out of total. */
    static String attempts(int first, int count, int total) {
        // Ids run from first to first+count-1; for example, attempts(9111, 2, 12) gives ids 9111
        // and 9112. Every attempt has status 2 and scores 6 of 10, and totalCount reports the full
        // total, so a client can tell that more pages exist.
        JSONArray list = new JSONArray();
        for (int i = 0; i < count; i++) {
            list.add(JSON.parseObject("{\"id\":" + (first + i) + ",\"status\":2,\"costTime\":300,\"updateTime\":1700000000000,\"score\":6,\"totalCore\":10}"));
        }
        return "{\"code\":0,\"msg\":\"success\",\"data\":{\"totalCount\":" + total + ",\"list\":" + list.toJSONString() + "}}";
    }

    /** The attempt history of a case (做题历史) shows ten attempts, and the rest once swiped to its end. */
    @Test
    public void aCaseWithMoreThanTenAttemptsListsTheNextTenWhenScrolledToTheEnd() {
        // Page 1 holds ids 9101 to 9110 out of 12. The key with the ".pageNum=2" suffix serves the
        // second page, ids 9111 and 9112.
        StubServer.current().put("/studyNewApi/topic/getSingleTopicHistory", attempts(9101, 10, 12));
        StubServer.current().put("/studyNewApi/topic/getSingleTopicHistory.pageNum=2", attempts(9111, 2, 12));
        TestUser.login();
        Subjective subjective = new Subjective();
        subjective.setTopicId(801);
        // The case passed in the "subjective" extra has topic id 801 and examStatus 2.
        subjective.setExamStatus(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FastSubSingleHistoryActivity.class).putExtra("subjective", subjective);
        FastSubSingleHistoryActivity history = Robolectric.buildActivity(FastSubSingleHistoryActivity.class, intent).setup().get();
        ListView list = history.findViewById(R.id.list_view);
        // The adapter counts one entry more than the attempt rows, so ten attempts give 11.
        waitFor(() -> list.getAdapter().getCount() == 1 + 10);
        assertEquals("1", StubServer.current().last("/studyNewApi/topic/getSingleTopicHistory").params.get("pageNum"));

        // The list is dragged up at most ten times and stops as soon as its last position is
        // visible.
        for (int i = 0; i < 10 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            // Each drag runs from near the list's bottom edge to y 10, which scrolls the list
            // toward its end.
            drag(list, 100, list.getHeight() - 10, 10);              // swiped up to the end, and let go
        }
        waitFor(() -> list.getAdapter().getCount() == 1 + 12);
        StubServer.Request sent = StubServer.current().last("/studyNewApi/topic/getSingleTopicHistory");
        // Reaching the end asks for page 2 of the same topic.
        assertEquals("2", sent.params.get("pageNum"));
        assertEquals("801", sent.params.get("topicId"));
        assertEquals(1 + 12, list.getAdapter().getCount());
    }

    @Test
    public void aVipSeesTheQuestionHistoryOfTheGradedCase() {
        SubjectiveResultActivity1 result = answerCase();
        // The VIP info is saved after the result opened but before the question button is tapped,
        // which is when it matters.
        UserRouterService.saveUserInfo("{\"id\":" + TestUser.ID + ",\"phone\":\"13800000000\",\"vipTypes\":[1,2]}");
        result.findViewById(R.id.question_btn).performClick();
        waitFor(() -> result.findViewById(R.id.question_layout).getVisibility() == View.VISIBLE);
        result.findViewById(R.id.history_question).performClick();
        QuestionHistoryListActivity history = next(result, QuestionHistoryListActivity.class);
        RecyclerView list = history.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        StubServer.Request sent = StubServer.current().last("/faqapi/topic/getTopicQuestion");
        assertEquals("801", sent.params.get("topicId"));
        // The question history is requested with questionType "3" for case 801.
        assertEquals("3", sent.params.get("questionType"));
        // Row 0 is created and bound by hand with view type 0, so its text is checked without
        // laying out the RecyclerView.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertTrue(texts(row.itemView).contains("提问：故意与过失如何区分？"));
    }

    /** A finger tap (down, up) on the window at (x, y). */
    static void tap(View window, int x, int y) {
        long t = android.os.SystemClock.uptimeMillis();
        // Down and up land on the same point 80 ms apart, a short tap.
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 80, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // A view runs its click from a message posted on ACTION_UP, so the main looper is idled to
        // let the click happen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger on the window at (x, y) moving to (x, toY), held still before it lifts. */
    static void drag(View window, int x, int y, int toY) {
        long t = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves step evenly toward toY using integer division; for example, with y 350 and toY
        // 100 they land at 325, 300 and so on down to 100, 20 ms apart.
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, x, y + (toY - y) * i / 10, 0));
        }
        // A last move at the same point 300 ms later leaves the finger still before it lifts, so
        // the lift carries little or no fling velocity.
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_MOVE, x, toY, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 520, android.view.MotionEvent.ACTION_UP, x, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLongCasesLastLineAndItsLastRowAreReachedByScrollingAboveTheSheet() {
        StringBuilder longCase = new StringBuilder();
        // The Java text "\\n" is a backslash and an n, which becomes a newline once the JSON
        // string is parsed. Thirty repeats make the case far taller than the screen.
        for (int i = 0; i < 30; i++) longCase.append("甲因邻里纠纷持刀将乙刺成重伤，乙经抢救无效死亡。\\n");
        // The replacement targets the case sentence together with its closing quote, so the long
        // text and the closing sentence go at the end of that JSON string.
        StubServer.current().put("/studyNewApi/subjective/getSubjectListById", read("studyNewApi/subjective/getSubjectListById")
                .replace("乙经抢救无效死亡。\"", longCase + "丙当场报警。\""));
        SubjectiveListActivity list = list();
        tapRow(list.findViewById(R.id.list_view), 0);
        SubjectiveTestActivity test = next(list, SubjectiveTestActivity.class);
        View window = test.getWindow().getDecorView();
        TextView content = test.findViewById(R.id.content);
        assertTrue(content.getText().toString().trim().endsWith("丙当场报警。"));
        tap(window, 160, 200);                             // a tap on the case closes the first-run guide over it
        // Ten upward drags of 250 px each scroll the case as far as it goes.
        for (int i = 0; i < 10; i++) drag(window, 160, 350, 100);

        int[] at = new int[2];
        test.findViewById(R.id.bottom_sheet).getLocationInWindow(at);
        int sheetTop = at[1];
        content.getLocationInWindow(at);
        android.text.Layout lines = content.getLayout();
        int lastLine = lines.getLineCount() - 1;
        // The last line's top and bottom are turned into window coordinates: the view's window
        // position, plus its total top padding, plus the line's offset in the text layout.
        int lastTop = at[1] + content.getTotalPaddingTop() + lines.getLineTop(lastLine);
        int lastBottom = at[1] + content.getTotalPaddingTop() + lines.getLineBottom(lastLine);
        android.graphics.Rect shown = new android.graphics.Rect();
        // The last line must lie fully inside the visible part of the text view and end at or
        // above the top of the bottom sheet.
        assertTrue(lastTop + ".." + lastBottom + " over " + sheetTop, content.getGlobalVisibleRect(shown)
                && shown.top <= lastTop && lastBottom <= shown.bottom && lastBottom <= sheetTop);
        TextView number = test.findViewById(R.id.topic_num);                    // 题号, the last row under 分数
        assertEquals("题号：801", number.getText().toString());
        // The topic number row below the score must be fully visible and also end above the sheet.
        assertTrue(shown.toString(), number.getGlobalVisibleRect(shown) && shown.height() == number.getHeight() && shown.bottom <= sheetTop);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)                       // text measured as on a phone, so the rows fit as they do there
    public void aFingerTapOnTheCaseSwitchOfANotedCaseShowsTheAnalysis() {
        TestUser.login();
        // The record's data object is passed as a JSON string in the "data" extra.
        String data = JSON.parseObject(read("studyNewApi/subjective/getSubjectiveByRecordId")).getString("data");
        SubjectiveNoteActivity note = Robolectric.buildActivity(SubjectiveNoteActivity.class,   // opened only by the legacy list, which nothing opens
                new Intent(RuntimeEnvironment.getApplication(), SubjectiveNoteActivity.class).putExtra("data", data)).setup().get();
        note.findViewById(R.id.check_resolve).performClick();
        SubjectiveDetailActivity detail = next(note, SubjectiveDetailActivity.class);
        TextView title = ((TitleView) detail.findViewById(R.id.title_view)).title;
        TextView resolve = detail.findViewById(R.id.submit);
        // Before the tap, the title reads "案情" and the switch button reads "解析".
        assertEquals("案情", title.getText().toString());
        assertEquals("解析", resolve.getText().toString());
        int[] at = new int[2];
        resolve.getLocationInWindow(at);
        // The centre of the button is tapped through the window's touch dispatch rather than with
        // performClick. A hit there only works if the button's real bounds take the touch.
        tap(detail.getWindow().getDecorView(), at[0] + resolve.getWidth() / 2, at[1] + resolve.getHeight() / 2);
        // After the tap the two labels swap: the title shows "解析" and the button shows "案情".
        assertEquals("解析", title.getText().toString());
        assertEquals("案情", resolve.getText().toString());
    }

    @Test
    public void theLawsOfACaseOpenWhileAnsweringIt() {
        SubjectiveListActivity list = list();
        tapRow(list.findViewById(R.id.list_view), 0);
        SubjectiveTestActivity test = next(list, SubjectiveTestActivity.class);
        test.findViewById(R.id.search_law_tv).performClick();
        SubLawContentActivity laws = next(test, SubLawContentActivity.class);
        SlidingTabLayout tabs = laws.findViewById(R.id.law_menu_tab_layout);
        // The law tabs load after a request, so the test waits for the single tab.
        waitFor(() -> tabs.getTabCount() == 1);
        // The law menu is requested with subjectiveId 801, and its one tab is titled after the
        // case's category.
        assertEquals("801", StubServer.current().last("/topicapi/law/getLawMenuList").params.get("subjectiveId"));
        assertEquals("刑法", tabs.getTitleView(0).getText().toString());
    }
}
