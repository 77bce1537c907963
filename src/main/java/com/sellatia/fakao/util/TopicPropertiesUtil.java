/*
 * Helpers for showing and grading questions. They convert question type and source labels to
 * numeric codes and back, and scale TextView text and line spacing from a stored size setting.
 * They also compare a given answer with the correct one and check whether every question in a set
 * has been answered. The methods are independent static functions with no shared state.
 */
package com.sellatia.fakao.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveCache;
import com.sellatia.fakao.entry.Topic;

import java.util.List;
import java.util.Map;

public class TopicPropertiesUtil {

    /**
     * Maps the five type labels to 1 through 5, and any other label to 0. topicTypeToString turns
     * 0 into a separate label, so 0 does not round-trip. A null label throws NullPointerException
     * from the string switch.
     */
    public static int topicStringToType(String type) {
        switch (type) {
            case "单选":
                return 1;
            case "多选":
                return 2;
            case "不定项":
                return 3;
            case "判断":
                return 4;
            case "填空":
                return 5;
            default:
                return 0;
        }
    }

    public static String topicTypeToString(int type) {
        switch (type) {
            case 1:
                return "单选";
            case 2:
                return "多选";
            case 3:
                return "不定项";
            case 4:
                return "判断";
            case 5:
                return "填空";
            default:
                return "未知";
        }
    }

    /**
     * Two source labels map to 1 and 2, anything else to 0. A null argument throws from the string
     * switch.
     */
    public static int topicStringToIsVariant(String isVariant) {
        switch (isVariant) {
            case "改编题":
                return 1;
            case "真题":
                return 2;
            default:
                return 0;
        }
    }

    public static String topicIsVariantToString(int isVariant) {
        switch (isVariant) {
            case 1:
                return "改编题";
            case 2:
                return "真题";
            default:
                return "未知";
        }
    }

    /**
     * Each view is scaled in one of two ways. A view whose tag is not a Float gets a relative span
     * over its current text. A view whose tag holds a Float base size in pixels gets an absolute
     * size computed from that base. Either way the result comes from an unscaled starting point,
     * so repeated calls do not compound.
     */
    public static void resizeText(Context context, TextView... textViews) {
        int textSize = SharedPreferencesUtil.getTextSize(context);
        for (TextView textView : textViews) {

            if (textView.getTag() == null || !(textView.getTag() instanceof Float)) {
                // toString drops any spans, so earlier styling, including a previous size span, is
                // discarded before the new span is applied.
                SpannableString ss = new SpannableString(textView.getText().toString());
                // The factor is 1 + (size - 1) * 0.2: setting 0 gives 0.8, 1 gives 1.0 and 3 gives
                // 1.4.
                RelativeSizeSpan span = new RelativeSizeSpan((float) (1 + (textSize - 1) * 0.2));
                ss.setSpan(span, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(ss);
            } else {
                float curSize = (float) textView.getTag();
                // Same factor applied to the tagged base: a 40px base at setting 3 becomes 40 + 2
                // * 40 * 0.2 = 56px.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, curSize + (textSize - 1) * curSize * 0.2f);
            }

            // Settings 0 to 3 choose a line-spacing multiplier from 1.1 to 1.5; any other value
            // keeps 1.0.
            float spacing = 1.0f;
            if (textSize == 0)
                spacing = 1.1f;
            else if (textSize == 1)
                spacing = 1.3f;
            else if (textSize == 2)
                spacing = 1.4f;
            else if (textSize == 3)
                spacing = 1.5f;

            textView.setLineSpacing(0, spacing);
        }
    }

    /**
     * Answers are comma-separated option lists, and an empty value on either side counts as wrong.
     */
    public static boolean checkAnswerIsRight(String answer, String rightAnswer) {
        if (TextUtils.isEmpty(rightAnswer) || TextUtils.isEmpty(answer))
            return false;

        // If either side is a single character, the two strings must be identical, so "A" against
        // "A,B" is false.
        if (answer.length() == 1)
            return answer.equals(rightAnswer);

        if (rightAnswer.length() == 1)
            return rightAnswer.equals(answer);

        boolean rightAnswer2LetterEqualSize = true;

        // In the general case the answer is right when each option of the correct answer occurs as
        // a substring of the whole given answer and both lists have the same count. Order does not
        // matter: for "B,A" against "A,B", both "A" and "B" are found and both counts are 2,
        // giving true.
        String[] rightAnswer2Letters = rightAnswer.split(",");
        String[] answer2Letters = answer.split(",");

        for (int j = 0; j < rightAnswer2Letters.length; j++) {
            if (!answer.contains(rightAnswer2Letters[j])) {
                rightAnswer2LetterEqualSize = false;
                break;
            }
        }

        if (rightAnswer2LetterEqualSize) {
            if (rightAnswer2Letters.length == answer2Letters.length)
                rightAnswer2LetterEqualSize = true;
            else
                rightAnswer2LetterEqualSize = false;
        }

        return rightAnswer2LetterEqualSize;
    }

    /**
     * Returns true only if every objective topic has a non-empty stored answer and every
     * subjective item has at least one sub-question answered in its cached JSON. A null list skips
     * its half of the check, but a non-null list paired with a null map fails at once.
     */
    public static boolean isFinishAll(Map<Integer, LocalDrawTopic> topicBeanMap, List<Topic> topicBeanList,
                                      Map<Integer, String> subjectiveCacheMap, List<Subjective> subjectiveList) {

        if (topicBeanList != null) {
            if (topicBeanMap == null)
                return false;

            for (Topic topicBean : topicBeanList) {
                LocalDrawTopic localDrawTopic = topicBeanMap.get(topicBean.getId());
                if (localDrawTopic == null)
                    return false;

                // A length under 3 means fewer than two comma-separated options: "A" fails and
                // "A,B" passes.
                if (topicBean.getType() == 2) { // 多选题至少需选择两个选项
                    if (localDrawTopic.getAnswer() == null || localDrawTopic.getAnswer().length() < 3)
                        return false;
                }

                // Applies to every type, so a single-choice topic with an empty stored answer also
                // fails.
                if (TextUtils.isEmpty(localDrawTopic.getAnswer())) {
                    return false;
                }
            }
        }

        if (subjectiveList != null) {
            if (subjectiveCacheMap == null)
                return false;

            for (Subjective subjective : subjectiveList) {
                // The cache is looked up by the subjective's id and parsed from JSON; if this
                // yields null, no sub-question counts as answered.
                SubjectiveCache cache = JSON.parseObject(subjectiveCacheMap.get(subjective.getId()), SubjectiveCache.class);

                boolean isFinish = true;

                // 只要有一个小题已作答即视为完成
                for (Subjective.QuestionsBean questionBean: subjective.getQuestions()) {
                    if (cache != null && cache.getAnswerBeanMap() != null && cache.getAnswerBeanMap().get(questionBean.getQid()) != null){
                        isFinish = true;
                        break;
                    }
                    // Reached only for unanswered sub-questions, so the item fails unless a later
                    // one is found. A subjective with no sub-questions stays finished.
                    isFinish = false;
                }

                if (!isFinish)
                    return false;
            }
        }

        return true;
    }
}
