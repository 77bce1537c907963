/*
 * Checks the device-local answer store through the DBManager singleton on the Robolectric
 * application context. Subjective answers are saved as JSON strings keyed by answer type, category
 * id and subjective id, and drawn topic lists are saved per exam. Each test saves, reads back and
 * saves again through the same calls the screens make. The assertions therefore pin down the
 * replacement and ordering rules rather than the table layout.
 */
package com.sellatia.fakao.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.SubjectiveCache;
import com.sellatia.host.AppTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The local answer tables behind the manifest's ContentProvider, through DBManager as the screens use it. */
@RunWith(AppTestRunner.class)
public class ProviderTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * DBManager is reached through its singleton, and every call takes the context as an explicit
     * argument.
     */
    private final DBManager db = DBManager.getInstance();

    /**
     * Builds a cached answer with a fixed answer time of 95 and one answer bean under key 1, so a
     * read can check both the time and the text.
     */
    private static SubjectiveCache answer(String text) {
        SubjectiveCache c = new SubjectiveCache();
        c.setAnswerTime(95);
        c.setAnswerBeanMap(Collections.singletonMap(1, new SubjectiveCache.AnswerBean(text, 1)));
        return c;
    }

    private static LocalDrawTopic topic(int examId, int num, int topicId, String ans) {
        LocalDrawTopic t = new LocalDrawTopic();
        t.setExamId(examId);
        t.setTopicNum(num);
        t.setTopicId(topicId);
        t.setAnswer(ans);
        return t;
    }

    @Test
    public void aSubjectiveAnswerReadsBackAndASecondSaveReplacesIt() {
        int type = SubjectiveCache.typePractice;
        // The text holds single quotes and a double dash, so the read-back shows such characters
        // are stored as given. The mock answer saved next uses the same category and id, which
        // shows the answer type is part of the key.
        db.saveSubjectiveAnswer(ctx, type, 7, 42, JSON.toJSONString(answer("甲's 行为构成'盗窃' -- 罪")));
        db.saveSubjectiveAnswer(ctx, SubjectiveCache.typeMock, 7, 42, JSON.toJSONString(answer("模考")));
        SubjectiveCache back = db.getSubjectiveAnswerBySubjectiveId(ctx, type, 7, 42);
        assertEquals(95, back.getAnswerTime());
        assertEquals("甲's 行为构成'盗窃' -- 罪", back.getAnswerBeanMap().get(1).getAnswer());

        // Saving again under the same type, category and id leaves one entry in the category map,
        // holding the new text, while the mock row keeps its own text.
        db.saveSubjectiveAnswer(ctx, type, 7, 42, JSON.toJSONString(answer("改后")));
        Map<Integer, String> ofCategory = db.getSubjectiveAnswerByCategoryId(ctx, 7, type);
        assertEquals(1, ofCategory.size());
        assertEquals("改后", JSON.parseObject(ofCategory.get(42), SubjectiveCache.class).getAnswerBeanMap().get(1).getAnswer());
        assertEquals("模考", db.getSubjectiveAnswerBySubjectiveId(ctx, SubjectiveCache.typeMock, 7, 42).getAnswerBeanMap().get(1).getAnswer());

        // Deleting removes only the practice row, and a later read gives null rather than an empty
        // object.
        db.deleteSubjectiveAnswerBySubjectiveId(ctx, type, 7, 42);
        assertNull(db.getSubjectiveAnswerBySubjectiveId(ctx, type, 7, 42));
    }

    @Test
    public void drawnTopicsReadBackInTopicOrderAndASaveReplacesTheList() {
        // Topics arrive out of order and span exams 9 and 8. The map for exam 9 comes back keyed
        // by topic id in topic-number order: 501 (number 1) comes before 502 (number 2).
        db.saveDrawTopicList(ctx, Arrays.asList(topic(9, 2, 502, "B"), topic(9, 1, 501, "A"), topic(8, 1, 401, "C")));
        List<Integer> ids = new ArrayList<>(db.queryLocalDrawTopicMapByExamId(ctx, 9).keySet());
        assertEquals(Arrays.asList(501, 502), ids);
        assertEquals("B", db.queryLocalDrawTopicMapByExamId(ctx, 9).get(502).getAnswer());

        // This second save lists only exam 9, yet exam 8 then reads back empty. So a save replaces
        // the whole stored list rather than merging per exam.
        db.saveDrawTopicList(ctx, Collections.singletonList(topic(9, 1, 503, "D")));
        assertEquals(Collections.singletonList(503), new ArrayList<>(db.queryLocalDrawTopicMapByExamId(ctx, 9).keySet()));
        assertEquals(0, db.queryLocalDrawTopicMapByExamId(ctx, 8).size());
    }
}
