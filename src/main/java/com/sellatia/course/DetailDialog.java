/*
 * Static helpers that show prompt dialogs for course access, lecturer info, notices and group-buy
 * results by passing fixed texts to DialogHint.showDialog; callers supply only the context and,
 * for the actionable prompts, the yes-click listener.
 */
package com.sellatia.course;

import android.content.Context;
import android.text.Html;

import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.DialogHint;

public class DetailDialog {
    /**
     * 课程开始学习没有听课权限
     */
    public static void buyCourseShow(Context context, BaseHintDialog.onYesOnclickListener listener) {
        DialogHint.showDialog(context, "你还未拥有该课程的听课权限", "购买此课程包，可解锁此课程包内课程的听课权限", "稍后解锁"
                , "前往解锁", null, listener);
    }

    /**
     * 课程开始学习没有讲义权限
     */
    public static void buyPdfShow(Context context, BaseHintDialog.onYesOnclickListener listener) {
        DialogHint.showDialog(context, "你还未拥有该课程的讲义权限", "购买此课程包，可解锁此课程包内课程的讲义权限", "稍后解锁"
                , "前往解锁", null, listener);
    }

    public static void teacherInfoShow(Context context, String title, String teacherName) {
        // Uses the eight-argument overload with both trailing listeners null, so no callback runs
        // from this dialog.
        DialogHint.showDialog(context, title, "", teacherName, "", "关闭", null, null);
    }

    public static void editionShow(Context context, String content) {
        DialogHint.showDialog(context, "提示", content, "", "知道了", null, null);
    }

    public static void addStudyShow(Context context) {
        DialogHint.showDialog(context, "已加入我的学习", "下次可从个人中心-我的课程进入学习", "", "知道了", null, null);
    }

    /**
     * 成功拼团
     */
    public static void shopAddGroupSucShow(Context context, BaseHintDialog.onYesOnclickListener listener) {
        DialogHint.showDialog(context, "拼团成功", "你已经拥有此资料权限", "", "立即学习", null, listener);
    }

    /**
     * 拼团失败
     */
    public static void shopAddGroupFailShow(Context context, int needNum, BaseHintDialog.onYesOnclickListener listener) {
        // Html.fromHtml parses the font tag and String.valueOf keeps only the text of the result;
        // for needNum 3 the message says 3 more people are needed.
        String msg = String.valueOf(Html.fromHtml("还差<font color=#3590FF>" + needNum + "</font>人拼团成功"));
        DialogHint.showDialog(context, "拼团失败", msg,
                "", "重新开团", null, listener);
    }
}
