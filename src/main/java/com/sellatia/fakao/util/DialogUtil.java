/*
 * Static helpers that build and show the app's confirmation and notice dialogs, mostly on
 * BaseHintDialog, with a few on WebHintDialog and one on AlertDialog. Most helpers follow the same
 * sequence: set the title and message, attach No/Yes listeners that dismiss the dialog and then
 * forward to the caller's optional callback, call show(), and only then apply view tweaks such as
 * hiding the title or the No button. Several helpers return the shown dialog so callers can
 * dismiss it or read its views later. showFinishAllDialog holds the real logic: it counts
 * unanswered and under-answered questions from cached answers, builds a highlighted summary, and
 * reports a count through OnForceClickListener when the user submits anyway.
 */
package com.sellatia.fakao.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.dialog.WebHintDialog;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveCache;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.version.VersionEntry;
import com.sellatia.user.util.LoginHelper;
import com.sellatia.widget.dialog.BaseHintDialog;

import java.util.List;
import java.util.Map;

/**
 * Holds no mutable state; each helper creates a fresh dialog on every call, so calling a helper
 * twice shows two separate dialogs.
 */
public class DialogUtil {

    /**
     * Character count at which the note dialog shows its length hint; the watcher only toggles the
     * hint's visibility and never trims the text itself.
     */
    public static final int MAX_EDIT = 500;

    /**
     * 展示备注提示框
     */
    public static void showEditDialog(Context context, String s) {
        // Inflated with a null parent because AlertDialog.setView below supplies the container;
        // attachToRoot is false so the view stays detached until then.
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_edit_note, null, false);
        EditText et = inflate.findViewById(R.id.edit_note);
        TextView hint = inflate.findViewById(R.id.edit_note_hint);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses >= so the hint appears exactly at the limit: at 499 characters it is GONE,
                // typing the 500th makes it VISIBLE, and deleting one character hides it again.
                if (s.length() >= MAX_EDIT) {
                    hint.setVisibility(View.VISIBLE);
                } else {
                    hint.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        new AlertDialog.Builder(context)
                .setTitle("笔记")
                .setView(inflate)
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the field at click time, so the toast shows whatever text is
                        // present when Save is pressed, followed by the "saved successfully"
                        // suffix; nothing else is done with the text here.
                        String s = et.getText().toString();
                        MyApplication.getMyApplication().toast(s + "保存成功", 0);
                    }
                })
                .setNegativeButton("取消", null)
                .show();

    }

    //未登陆
    public static void showNoLoginDialog(Context context) {
        // Delegates entirely to LoginHelper: an instance is built for this context with a fixed
        // string argument and checkLogin() is run on it; no dialog is constructed in this method.
        LoginHelper.newInstance(context, "zB7d3JWLKCp1aK4VxRnKjGyt24eZz4gS7IUBa5VRFrmxnxe3Sum4F/MuzkOaELGnHopWz81N45fmQH7B90i6sDvzYTUujbNpvqs+WEh+kf8q9A3bssvNuHwi3syoIFZIMuIva9PrdHaBtUgtlnA6mhLdY3BxGLzffMgJJ/4eCUiREvRX8h3/7E9yGLM+F3xKSTQyarqc2auk/a3Qm7g2B09z0gWcoi/V0nRXzJXpGbegcr6S5ewjDrJJhRRrRZvjLk9s609Ag/i+5C2Z3odUChkpWLSps3TR4kdzZ7TBHxjjyGsyALcrUw==").checkLogin();
    }

    //不是绑定手机号码的用户
    public static void showNoBindDialog(Context context, final BaseHintDialog.onYesOnclickListener yesOnclickListener) {
        // The anonymous listeners below refer to this local, which Java allows because it is
        // effectively final.
        BaseHintDialog dialog = new BaseHintDialog(context);
        dialog.setTitle("提示");
        dialog.setMessage("当前未绑定手机，登录信息无效\n请确认要退出");
        dialog.setNoOnclickListener("取消", new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                // Cancel only closes the dialog; this helper takes no No callback, so the caller
                // is not told about a cancel.
                dialog.dismiss();
            }
        });
        dialog.setYesOnclickListener("确定", new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // Dismisses first, then forwards to the caller's callback; a null callback turns
                // Yes into a plain close, and the same null-guarded pattern repeats in the helpers
                // below.
                dialog.dismiss();
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        dialog.show();
    }


    public static void showHindDialog(Context context, int type, BaseHintDialog.onYesOnclickListener yesOnclickListener) {
        BaseHintDialog dialog = new BaseHintDialog(context);
        dialog.setTitle("提示");
        // Only type 2 selects the handout wording; any other value, including 0 or negatives, gets
        // the audio/video wording.
        if (type == 2) {
            dialog.setMessage("删除操作只会删除当前讲义\n请确认要删除");
        } else {
            dialog.setMessage("删除操作只会删除当前音频或视频\n请确认要删除");
        }
        dialog.setNoOnclickListener("取消", new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.setYesOnclickListener("确定", new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        dialog.show();
    }

    //升级弹框
    public static void showNewVersionDialog(Context context, final VersionEntry versionEntry) {
        // Marked final so the Yes listener can capture it together with versionEntry and context.
        final BaseHintDialog dialog = new BaseHintDialog(context);
        dialog.setTitle("版本更新");
        dialog.setMessage(versionEntry.getDescription());
        dialog.setNoOnclickListener("取消", new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.setYesOnclickListener("去下载", new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // Uri.parse throws on a null URL and startActivity throws
                    // ActivityNotFoundException when no app handles the VIEW intent; the empty
                    // catch swallows both, so the dialog just closes with no feedback.
                    Uri content_url = Uri.parse(versionEntry.getUrl());
                    intent.setData(content_url);
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
        dialog.show();
        // Left alignment is applied after show(), which suits a multi-line update description
        // better than a centred block.
        dialog.messageTv.setGravity(Gravity.LEFT);
    }

    // 强制解锁提示
    public static void showForceUnLockDialog(Context context, final BaseHintDialog.onYesOnclickListener
            yesOnclickListener) {
        // Same dismiss-then-forward structure as showNoBindDialog, with a fixed message urging the
        // user to study in the required order.
        BaseHintDialog dialog = new BaseHintDialog(context);
        dialog.setTitle("是否强制解锁");
        dialog.setMessage("建议按照要求顺序学习，把每个章节的课听完，题做完，这样效果好。如果跳着学习或者不做题，会导致知识点遗漏或者理解程度不够，后期堆积多了很难弥补。");
        dialog.setNoOnclickListener("取消", new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.setYesOnclickListener("确定", new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        dialog.show();
    }

    public static void showCardHintDialog(Context context, String content) {
        // Only title and message are set; unlike showWebHintDialog, showOK() is not called, so any
        // button handling is left to WebHintDialog's own defaults.
        WebHintDialog dialog = new WebHintDialog(context);
        dialog.setTitle("提示");
        dialog.setMessage(content);
        dialog.show();
    }

    public static void showWebHintDialog(Context context, String title, String content) {
        WebHintDialog dialog = new WebHintDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(content);
        dialog.show();
        // Called after show(), matching the ordering used for view adjustments elsewhere in this
        // class.
        dialog.showOK();
    }

    // 学习计划未完成提示
    public static void showFinishPlanFirstHint(Context context, final BaseHintDialog.onYesOnclickListener yesOnclickListener) {
        BaseHintDialog dialog = new BaseHintDialog(context);
        dialog.setTitle("提示");
        dialog.setMessage("同学，你尚未完成今日学习计划，请协调好时间，尽快登录学习系统，完成今日任务！每天按时完成当日计划学习更有效率！");
        // The Yes button is labelled "go study"; registering it before the No listener makes no
        // difference to behaviour.
        dialog.setYesOnclickListener("去学习", new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        dialog.setNoOnclickListener("取消", new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Generic irreversible-delete confirmation; Cancel only dismisses and gives the caller no
     * callback.
     */
    public static void showIsDeleteHint(Context context, final BaseHintDialog.onYesOnclickListener yesOnclickListener) {
        BaseHintDialog dialog = new BaseHintDialog(context);
        dialog.setTitle("提示");
        dialog.setMessage("删除后不可恢复，是否确认删除");
        dialog.setNoOnclickListener("取消", new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.setYesOnclickListener("确定", new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        dialog.show();
    }

    //关闭弹框
    public static BaseHintDialog showSaveAlert(Context context, int type, final BaseHintDialog.onYesOnclickListener yesOnclickListener, final BaseHintDialog
            .onNoOnclickListener onNoOnclickListener) {
        // Returns the dialog so the caller keeps a handle on it, for example to dismiss it if the
        // screen closes first.
        BaseHintDialog dialog = new BaseHintDialog(context);
        dialog.setTitle("提示");
        // type 2 selects the wording for a practice session; every other type uses the general
        // answer-record wording.
        if (type == 2) {
            dialog.setMessage("是否保存本次练习做题记录，\n不保存记录则本次不会记录做题时长");
        } else {
            dialog.setMessage("是否保存本次做题记录，\n不保存记录则本次不会记录做题时长");
        }
        dialog.setNoOnclickListener("取消", new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
                // Unlike most helpers here, Cancel also reports back, so the caller can act when
                // the user declines to save.
                if (onNoOnclickListener != null) {
                    onNoOnclickListener.onNoClick();
                }
            }
        });
        dialog.setYesOnclickListener("保存", new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });

        dialog.show();
        return dialog;
    }

    //删除所有的练习记录
    public static BaseHintDialog showDeleteAllRecord(Context context, final BaseHintDialog.onYesOnclickListener yesOnclickListener) {
        // Warns that the deletion is irreversible and asks for a password; the input field is set
        // up after show() and the dialog is returned to the caller.
        BaseHintDialog dialog = new BaseHintDialog(context);
        dialog.setTitle("提示");
        dialog.setMessage("删除后不可恢复，是否确认删除,输入密码进行验证");
        dialog.setNoOnclickListener("取消", new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.setYesOnclickListener("确定", new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // The dialog is dismissed before the caller's callback runs, so the callback works
                // with an already closed dialog.
                dialog.dismiss();
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        dialog.show();
        // The password input type and hint are set after show(), the same order other view tweaks
        // in this class follow. The caller reads the entered password from the returned dialog.
        dialog.editContent.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        dialog.editContent.setHint("请输入密码");
        return dialog;
    }

    //    内容弹框
    public static BaseHintDialog showHint(Context context, boolean isNight, String message, final BaseHintDialog.onYesOnclickListener yesOnclickListener, final BaseHintDialog
            .onNoOnclickListener onNoOnclickListener) {
        // setNightMode returns the dialog itself, which lets the night flag be applied in the same
        // expression as construction.
        BaseHintDialog dialog = new BaseHintDialog(context).setNightMode(isNight);
        dialog.setTitle("提示");
        dialog.setMessage(message);
        dialog.setNoOnclickListener("取消", new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
                if (onNoOnclickListener != null) {
                    onNoOnclickListener.onNoClick();
                }
            }
        });
        dialog.setYesOnclickListener("确定", new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        dialog.show();
        return dialog;
    }

    //    内容弹框
    public static BaseHintDialog showHint(Context context, String message, final BaseHintDialog.onYesOnclickListener yesOnclickListener, final BaseHintDialog.onNoOnclickListener onNoOnclickListener) {
        // Identical to the overload above with night mode fixed to false.
        BaseHintDialog dialog = new BaseHintDialog(context).setNightMode(false);
        dialog.setTitle("提示");
        dialog.setMessage(message);
        dialog.setNoOnclickListener("取消", new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
                if (onNoOnclickListener != null) {
                    onNoOnclickListener.onNoClick();
                }
            }
        });
        dialog.setYesOnclickListener("确定", new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        dialog.show();
        return dialog;
    }

    //    纯文本弹框
    public static BaseHintDialog showOnlyHint(Context context, CharSequence message, String okString, String noString,
                                              final BaseHintDialog.onYesOnclickListener yesOnclickListener,
                                              final BaseHintDialog.onNoOnclickListener onNoOnclickListener) {
        // No title is set because hideTitle() below removes the title area after show().
        BaseHintDialog dialog = new BaseHintDialog(context);
        dialog.setMessage(message);
        // The No listener is attached even when noString is empty; in that case the button is
        // hidden after show().
        dialog.setNoOnclickListener(noString, new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
                if (onNoOnclickListener != null) {
                    onNoOnclickListener.onNoClick();
                }
            }
        });
        dialog.setYesOnclickListener(okString, new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        dialog.show();
        dialog.hideTitle();
        // TextUtils.isEmpty is true for both null and "", so either value yields a single-button
        // dialog.
        if (TextUtils.isEmpty(noString)) {
            dialog.hideNoButton();
        }
        return dialog;
    }

    //    纯文本弹框
    public static BaseHintDialog showOnlyHint(Context context, CharSequence message, CharSequence okString, CharSequence noString, int iconResId,
                                              final BaseHintDialog.onYesOnclickListener yesOnclickListener,
                                              final BaseHintDialog.onNoOnclickListener onNoOnclickListener) {
        BaseHintDialog dialog = new BaseHintDialog(context);
        dialog.setMessage(message);
        // Here the No listener is only registered when a label exists, unlike the String overload,
        // which always registers it.
        if (!TextUtils.isEmpty(noString)) {
            dialog.setNoOnclickListener(noString, new BaseHintDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    dialog.dismiss();
                    if (onNoOnclickListener != null) {
                        onNoOnclickListener.onNoClick();
                    }
                }
            });
        }
        dialog.setYesOnclickListener(okString, new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        dialog.show();
        // Replaces the title area with the given icon resource once the dialog is visible.
        dialog.hideTitleAndShowIc(iconResId);
        if (TextUtils.isEmpty(noString)) {
            dialog.hideNoButton();
        }
        return dialog;
    }

    //    纯文本弹框，只显示一个ok
    public static void showOnlyHint(Context context, String message, final BaseHintDialog.onYesOnclickListener yesOnclickListener) {
        // Single-button notice with no return value, so the caller cannot dismiss it
        // programmatically.
        BaseHintDialog dialog = new BaseHintDialog(context);
        dialog.setTitle("提示");
        dialog.setMessage(message);
        dialog.setYesOnclickListener("确定", new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        // Any exception from show() or hideNoButton() is printed and swallowed, so a failed show
        // does not propagate to the caller.
        try {
            dialog.show();
            dialog.hideNoButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    纯文本弹框，只显示一个ok
    public static BaseHintDialog showOnlyHint(Context context, String title, String message, String yes, final BaseHintDialog
            .onYesOnclickListener yesOnclickListener) {
        // Same as the previous overload but with a custom title and Yes label, and it returns the
        // dialog even if showing failed.
        BaseHintDialog dialog = new BaseHintDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setYesOnclickListener(yes, new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        try {
            dialog.show();
            dialog.hideNoButton();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    public static BaseHintDialog showOnlyHint(Context context, String title, String message, String yes, int yesColor, final BaseHintDialog
            .onYesOnclickListener yesOnclickListener) {
        BaseHintDialog dialog = new BaseHintDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setYesOnclickListener(yes, new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        // The Yes colour is set before show(), unlike the visibility tweaks that follow it.
        dialog.setYesColor(yesColor);
        try {
            dialog.show();
            dialog.hideNoButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    public static BaseHintDialog showOnlyHintNoAutoDismiss(Context context, String title, String message, String yes, final BaseHintDialog
            .onYesOnclickListener yesOnclickListener) {
        // Variant whose Yes button does not close the dialog; the caller must dismiss the returned
        // dialog itself.
        BaseHintDialog dialog = new BaseHintDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setYesOnclickListener(yes, new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // No dismiss here, so the dialog stays open after Yes until the callback or the
                // caller closes it.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        try {
            dialog.show();
            dialog.hideNoButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    //    内容弹框
    public static BaseHintDialog showHint(Context context, String title, String message, String okString, String noString, final BaseHintDialog.onYesOnclickListener yesOnclickListener, final BaseHintDialog.onNoOnclickListener onNoOnclickListener) {
        // Fully customisable two-button dialog: title, message, both labels and both optional
        // callbacks come from the caller.
        BaseHintDialog dialog = new BaseHintDialog(context);
        dialog.setMessage(message);
        dialog.setTitle(title);
        dialog.setNoOnclickListener(noString, new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
                if (onNoOnclickListener != null) {
                    onNoOnclickListener.onNoClick();
                }
            }
        });
        dialog.setYesOnclickListener(okString, new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        dialog.show();
        return dialog;
    }


    /**
     * Counts unanswered objective and subjective questions plus under-answered multi-select ones,
     * then shows a confirmation before submission; an objective question counts as answered only
     * when commitAnswersMap holds a non-empty answer under its id.
     */
    public static BaseHintDialog showFinishAllDialog(Context context, Map<Integer, LocalDrawTopic> commitAnswersMap,
                                                     List<Topic> choiceList, Map<Integer, String> subjMap,
                                                     List<Subjective> subjectiveList, OnForceClickListener onClickListener) {
        // Total of questions without any answer, covering both the objective and the subjective
        // lists.
        int NumNoAnswer = 0;
        // Multi-select questions counted as incomplete; hintStr collects their display numbers,
        // each followed by a comma.
        int miltyUndownNum = 0;
        StringBuilder hintStr = new StringBuilder();
        if (choiceList != null) {
            for (Topic question : choiceList) {
                if (commitAnswersMap != null) {
                    LocalDrawTopic choiceQuestionAnswer = commitAnswersMap.get(question.getId());
                    if (choiceQuestionAnswer != null) {
                        // Type 2 is treated as multi-select: a non-empty answer shorter than 3
                        // characters counts as under-answered, so "A" or "AB" is counted while
                        // "ABC" is not, and an empty answer counts as unanswered.
                        if (question.getType() == 2) {
                            //多选题
                            if (!TextUtils.isEmpty(choiceQuestionAnswer.getAnswer())) {
                                if (choiceQuestionAnswer.getAnswer().length() < 3) {
                                    miltyUndownNum = miltyUndownNum + 1;
                                    hintStr.append(question.getNumber());
                                    hintStr.append(",");
                                }
                            } else {
                                NumNoAnswer = NumNoAnswer + 1;
                            }
                        } else {
                            if (TextUtils.isEmpty(choiceQuestionAnswer.getAnswer())) {
                                NumNoAnswer = NumNoAnswer + 1;
                            }

                        }
                    } else {
                        // With no saved entry, a multi-select question is counted twice, once as
                        // under-answered and once as unanswered; other types only increase
                        // NumNoAnswer.
                        if (question.getType() == 2) {
                            miltyUndownNum = miltyUndownNum + 1;
                            hintStr.append(question.getNumber());
                            hintStr.append(",");
                        }
                        NumNoAnswer = NumNoAnswer + 1;
                    }
                } else {
                    // A null answer map means nothing was saved, so every question takes the same
                    // path as a missing entry.
                    if (question.getType() == 2) {
                        miltyUndownNum = miltyUndownNum + 1;
                        hintStr.append(question.getNumber());
                        hintStr.append(",");
                    }
                    NumNoAnswer = NumNoAnswer + 1;
                }
            }
        }

        if (subjectiveList != null) {
            if (subjMap != null) {
                for (Subjective subjective : subjectiveList) {
                    // 任一小题有缓存答案即视为已作答
                    boolean flag = true;
                    String cacheStr = subjMap.get(subjective.getId());
                    // The cached value is a JSON string keyed by subjective id; the null checks
                    // below treat a missing cache or a missing answer map as unanswered.
                    SubjectiveCache subjectiveCache = JSON.parseObject(cacheStr, SubjectiveCache.class);
                    for (Subjective.QuestionsBean item : subjective.getQuestions()) {
                        if (subjectiveCache != null && subjectiveCache.getAnswerBeanMap() != null &&
                                subjectiveCache.getAnswerBeanMap().get(item.getQid()) != null) {
                            flag = true;
                            break;
                        }
                        flag = false;
                    }
                    if (!flag) {
                        NumNoAnswer++;
                    }
                }
            } else {
                // Without any subjective cache map, every subjective item is counted as
                // unanswered.
                NumNoAnswer += subjectiveList.size();
            }
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        // Unanswered questions take priority: when NumNoAnswer > 0 the multi-select message is not
        // shown at all, and when both counts are 0 the message stays empty.
        if (NumNoAnswer > 0) {
            spannableString.append("您尚有");
            SpannableString numStr = new SpannableString(String.valueOf(NumNoAnswer));
            numStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange2e)), 0, numStr.length(), Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.append(numStr);
            spannableString.append("道题未答，会影响您的结果和成绩\n是否直接交卷？");


        } else if (miltyUndownNum > 0) {
            String s = hintStr.toString();
            String numStr = "";
            // Strips the single trailing comma, e.g. hintStr "3,7," becomes "3,7"; an empty
            // hintStr leaves numStr empty and the numbers line is skipped.
            if (s.endsWith(",")) {
                numStr = s.substring(0, s.length() - 1);
            }
            spannableString.append("您有");
            SpannableString numSpan = new SpannableString(String.valueOf(miltyUndownNum));
            numSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange2e)), 0, numSpan.length(), Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.append(numSpan);
            spannableString.append("道题多选题只选了一个答案，会影响您的结果和成绩。");
            spannableString.append("\n");
            if (!TextUtils.isEmpty(numStr)) {
                SpannableString miltyNumStr = new SpannableString(numStr);
                miltyNumStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange2e)), 0, miltyNumStr.length(), Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.append("题目编号分别是：").append(miltyNumStr).append("\n");
            }
            spannableString.append("是否直接交卷？");
        }

        // The count and question numbers are coloured with R.color.orange2e above; the dialog
        // itself uses night mode with the title hidden.
        BaseHintDialog dialog = new BaseHintDialog(context).setNightMode(true);
        dialog.setTitleVisible(false).setMessage(spannableString).setMsgGravity(Gravity.CENTER_VERTICAL).setYesColor(R.color.dn_bluef6_bluec9);
        dialog.setHideNoButton(false);
        dialog.setYesBold(false);
        // "Back to answering" is the Yes button and only closes the dialog; submission is attached
        // to the No button.
        dialog.setYesOnclickListener("返回作答", new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
            }
        });
        // Copies into finals so the anonymous listener can capture them, since both counters are
        // reassigned above.
        int finalNumNoAnswer = NumNoAnswer;
        int finalMiltyUndownNum = miltyUndownNum;
        dialog.setNoOnclickListener("直接交卷", new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                // Reports the unanswered count when there is one, otherwise the multi-select
                // count, which can be 0; onClickListener is called without a null check, so
                // callers must pass one.
                if (finalNumNoAnswer > 0) {
                    onClickListener.onClick(finalNumNoAnswer);
                } else {
                    onClickListener.onClick(finalMiltyUndownNum);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }


    /**
     * Callback for the direct-submit choice, receiving the count chosen in showFinishAllDialog.
     */
    public interface OnForceClickListener {
        void onClick(int undoneNum);
    }


}
