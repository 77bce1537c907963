/*
 * Robolectric tests of the memory-card screens reached from the practice tab: the plan screen and
 * its subject picker, the card list, the card test and the PDF export. Each test starts from
 * memoryHome, which opens the memory home screen and waits until the current subject from the stub
 * data is shown. Each later screen is taken from the one before with next, or with Ui.started plus
 * an explicit build when a result has to be passed back. Request parameters are checked through
 * last, which reads the most recent request the StubServer recorded for a path.
 */
package com.sellatia.fakao.practice;

import static com.sellatia.fakao.practice.Ui.next;
import static com.sellatia.fakao.practice.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.activity.memory.MemoryCategoryActivity;
import com.sellatia.fakao.activity.memory.MemoryListActivity;
import com.sellatia.fakao.activity.memory.MemoryMainActivity;
import com.sellatia.fakao.activity.memory.MemoryPlanActivity;
import com.sellatia.fakao.activity.memory.MemoryTestActivity;
import com.sellatia.fakao.dialog.ToPDFHintDialog;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.host.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** Memory cards (速记) from the practice tab: plan, subject choice, card list, PDF export. */
@RunWith(AppTestRunner.class)
public class MemoryTest {

    /**
     * The practice tab's memory entry starts MemoryMainActivity, which next returns; the wait for
     * "刑法" makes sure the subject data has loaded before a test clicks anything.
     */
    static MemoryMainActivity memoryHome() {
        MainActivity main = Ui.main();
        Ui.practiceTab(main).findViewById(R.id.memory_layout).performClick();
        MemoryMainActivity memory = next(main, MemoryMainActivity.class);
        waitFor(() -> "刑法".equals(((TextView) memory.findViewById(R.id.target_category_tv)).getText().toString()));
        return memory;
    }

    static StubServer.Request last(String path) {
        return StubServer.current().last(path);
    }

    @Test
    public void aPlanIsSetForTheSubjectChosenFromTheCategories() {
        MemoryMainActivity memory = memoryHome();
        memory.findViewById(R.id.cur_category_view).performClick();
        MemoryPlanActivity plan = next(memory, MemoryPlanActivity.class);
        waitFor(() -> "28".equals(((TextView) plan.findViewById(R.id.remain_num_tv)).getText().toString()));
        // The plan screen asks for the current subject, whose categoryId is 10.
        assertEquals("10", last("/studyNewApi/memory/memoryPlanData").params.get("categoryId"));
        assertTrue(((TextView) plan.findViewById(R.id.tips_tv)).getText().toString().contains("计划所需天数2天"));

        plan.findViewById(R.id.category_name_tv).performClick();
        Intent toCategories = Ui.started(plan, MemoryCategoryActivity.class);
        // The picker is started for a result, so it is built here from the captured Intent, and
        // its result is later handed back by hand with receiveResult.
        MemoryCategoryActivity categories = Robolectric.buildActivity(MemoryCategoryActivity.class, toCategories).setup().get();
        RecyclerView grid = categories.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        // A RecyclerView creates view holders only during layout, so it is measured and laid out
        // at 1080 by 1920 before findViewHolderForAdapterPosition can return a holder.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();   // 民法
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick(); // labelled 是
        // Confirming the dialog finishes the picker with the chosen subject as its result.
        assertTrue(categories.isFinishing());
        shadowOf(plan).receiveResult(toCategories, Activity.RESULT_OK, shadowOf(categories).getResultIntent());
        // Once the result is delivered, the plan screen reloads its data for the new subject,
        // whose categoryId is 20.
        waitFor(() -> "20".equals(last("/studyNewApi/memory/memoryPlanData").params.get("categoryId")));

        plan.findViewById(R.id.set_plan_tv).performClick();
        waitFor(plan::isFinishing);
        StubServer.Request set = last("/studyNewApi/memory/memorySetPlan");
        assertEquals("20", set.params.get("categoryId"));
        assertEquals("20", set.params.get("perNum"));                      // the recommended pace
    }

    @Test
    public void backingOutOfTheCategoriesReturnsTheCurrentSubject() {
        MemoryMainActivity memory = memoryHome();
        memory.findViewById(R.id.cur_category_view).performClick();
        MemoryPlanActivity plan = next(memory, MemoryPlanActivity.class);
        StringBuilder subjects = new StringBuilder(); // the current subject last, below the ones on screen
        // Subject i gets categoryId i*10, so the current one, subject 20, has categoryId 200,
        // which is the value the back-press result is expected to carry.
        for (int i = 1; i <= 20; i++) {
            subjects.append(i > 1 ? "," : "").append("{\"content\":\"科目").append(i).append("\",\"current\":").append(i == 20 ? 1 : 0)
                    .append(",\"categoryId\":").append(i * 10).append(",\"progressNum\":{\"totalNum\":30,\"completeNum\":0,\"remainNum\":30,\"rate\":0},\"childList\":[]}");
        }
        // The answer is queued before the picker opens, so the picker loads these 20 subjects
        // instead of the default two.
        StubServer.current().put("/studyNewApi/memory/memoryCategoryProgress", "{\"code\":0,\"msg\":\"success\",\"data\":[" + subjects + "]}");
        plan.findViewById(R.id.category_name_tv).performClick();
        Intent toCategories = Ui.started(plan, MemoryCategoryActivity.class);
        MemoryCategoryActivity categories = Robolectric.buildActivity(MemoryCategoryActivity.class, toCategories).setup().get();
        RecyclerView grid = categories.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getAdapter().getItemCount() == 20);
        // Backing out without choosing a subject still sets a result, and that result names the
        // current subject.
        categories.onBackPressed();
        assertEquals(200, shadowOf(categories).getResultIntent().getIntExtra("categoryId", 0));
        assertEquals("科目20", shadowOf(categories).getResultIntent().getStringExtra("categoryName"));
    }

    @Test
    public void theMemoryCardsOfASubjectOpenItsCardTest() {
        MemoryMainActivity memory = memoryHome();
        memory.findViewById(R.id.enter_memory_card_tv).performClick();
        MemoryListActivity cards = next(memory, MemoryListActivity.class);
        ExpandableListView list = cards.findViewById(R.id.list_view);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        // The card list asks for the subjects' progress with type "sign".
        assertEquals("sign", last("/studyNewApi/memory/memoryCategoryProgress").params.get("type"));
        // getGroupView builds a row directly from the adapter with no recycled view, so no layout
        // pass is needed to read the card count.
        View group = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertEquals("40张", ((TextView) group.findViewById(R.id.topic_num)).getText().toString());
        // Clicking a subject row opens the card test for that subject, categoryId 10.
        group.performClick();
        MemoryTestActivity test = next(cards, MemoryTestActivity.class);
        assertEquals("10", last("/studyNewApi/memory/getMemoryTest4").params.get("categoryId"));
        assertEquals("记忆卡刷题(13/40)", ((TitleView) test.findViewById(R.id.title_view)).title.getText().toString());
    }

    @Test
    public void aSubjectsCardsAreExportedAsAPdf() {
        MemoryMainActivity memory = memoryHome();
        memory.findViewById(R.id.enter_memory_card_tv).performClick();
        MemoryListActivity cards = next(memory, MemoryListActivity.class);
        ExpandableListView list = cards.findViewById(R.id.list_view);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        // The list must be laid out for getChildAt(0) to return a row; long-clicking it opens an
        // AlertDialog, and its positive button starts the export.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ToPDFHintDialog);
        assertEquals("10", last("/fileapi/pdf/memoryToPdf").params.get("categoryId"));
        // Ui.texts gathers the visible texts under the dialog's decor view, so the check finds the
        // success message wherever it sits in the layout.
        assertTrue(Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("导出成功"));
    }

    @Test
    public void aChildCategoryWithoutProgressShowsItsNameWithoutACount() {
        MemoryMainActivity memory = memoryHome();
        // The new answer is queued after memoryHome, so only the card list sees a single subject
        // whose child has no progressNum.
        StubServer.current().put("/studyNewApi/memory/memoryCategoryProgress", "{\"code\":0,\"msg\":\"success\",\"data\":[{\"content\":\"刑法\",\"current\":1,\"categoryId\":10,"
                + "\"progressNum\":{\"totalNum\":40,\"completeNum\":12,\"remainNum\":28,\"rate\":0.3},\"childList\":[{\"content\":\"犯罪构成\",\"categoryId\":11,\"childList\":[]}]}]}");
        memory.findViewById(R.id.enter_memory_card_tv).performClick();
        MemoryListActivity cards = next(memory, MemoryListActivity.class);
        ExpandableListView list = cards.findViewById(R.id.list_view);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        // The group is already expanded, so after layout row 0 is the subject and row 1 is its
        // child.
        assertTrue(list.isGroupExpanded(0));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View child = list.getChildAt(1);
        assertEquals("犯罪构成", ((TextView) child.findViewById(R.id.category_name)).getText().toString());
        // With no progressNum the child's count field is left empty while its name is still shown.
        assertEquals("", ((TextView) child.findViewById(R.id.topic_num)).getText().toString());
    }
}
