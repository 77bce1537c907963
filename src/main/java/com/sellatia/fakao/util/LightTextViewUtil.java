/*
 * Lets the user highlight passages of a TextView and remove them again. setHighLightText makes the
 * view selectable and swaps its selection menu for copy and mark actions. Marking sets
 * per-character flags in underlineMark, and refreshContentMark turns each run of set flags into a
 * range and rebuilds the text from content parsed as HTML, giving each range a background color
 * span and a clickable span. Tapping a highlighted range clears its flags and rebuilds the text,
 * so underlineMark is the one piece of state both paths read and write.
 */
package com.sellatia.fakao.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.fakao.R;
import com.sellatia.fakao.log.MyLog;

import java.util.ArrayList;
import java.util.List;

public class LightTextViewUtil {
    Context context;
    TextView targetView;
    /**
     * One flag per character of content: 1 means highlighted, 0 means not.
     */
    int[] underlineMark;
    String content;


    public LightTextViewUtil(Context context, TextView targetView,String content) {
        this.context=context;
        this.targetView=targetView;
        this.content=content;
        underlineMark=new int[content.length()];
    }

    /**
     * Allocating a fresh array drops every earlier mark from the state, though text already on
     * screen keeps its spans until the next refresh.
     */
    public void setHighLightText(){
        underlineMark=null;
        targetView.setTextIsSelectable(true);
        underlineMark=new int[content.length()];
        targetView.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Clearing first leaves only the inflated items in the menu.
                menu.clear();
                mode.getMenuInflater().inflate(R.menu.subjective_select_menu, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false reports that the menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_copy:
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Start and end are ordered with min and max because a backward selection
                        // makes the start greater than the end.
                        ClipData clip = ClipData.newPlainText("", targetView.getText().toString().substring(Math.min(targetView.getSelectionStart(), targetView.getSelectionEnd()), Math.max(targetView.getSelectionStart(), targetView.getSelectionEnd())));
                        if (cmb != null) {
                            cmb.setPrimaryClip(clip);
                            ToastUtils.showShort("复制成功", 0);
                        }
                        break;
                    case R.id.menu_mark:
                        // Flags each index in the half-open range from selection start up to
                        // selection end; indexes outside the array are never touched.
                        for (int i = 0; i < underlineMark.length; i++) {
                            if (i >= targetView.getSelectionStart() && i < targetView.getSelectionEnd()) {
                                underlineMark[i] = 1;
                            }
                        }
                        refreshContentMark();
                        break;
                }
                // Ends the action mode after either action, which closes the menu.
                mode.finish();
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
    }
    private void refreshContentMark() {
        ///刷新划线
        targetView.setMovementMethod(RTEditorMovementMethod.getInstance());///高亮需要
        List<int[]> mark = new ArrayList<>();
        // lastUnit is true while outside a run of ones, and each run becomes a half-open start-end
        // range; for example, flags 0,1,1,0,1 give [1,3] and [4,5], the last one closed by the
        // end-of-array check below.
        boolean lastUnit = true;
        for (int i = 0; i < underlineMark.length; i++) {
            if (lastUnit && underlineMark[i] == 1) {
                lastUnit = false;
                int[] range = new int[2];
                range[0] = i;
                mark.add(range);
            } else if (!lastUnit && underlineMark[i] == 0) {
                lastUnit = true;
                mark.get(mark.size() - 1)[1] = i;
            }
            if (!lastUnit && i == underlineMark.length - 1) {
                lastUnit = true;
                mark.get(mark.size() - 1)[1] = i + 1;
            }
        }
        // The text is rebuilt from content on every call, so spans from earlier refreshes are
        // dropped and only the current ranges appear.
        SpannableString spannable = new SpannableString(Html.fromHtml(content));
        for (int i = 0; i < mark.size(); i++) {
            // Night mode picks the night variant of the green color resource.
            if (SharedPreferencesUtil.isNightMode(context)){
                spannable.setSpan(new BackgroundColorSpan(ContextCompat.getColor(context, R.color.bg_green_night)), mark.get(i)[0], mark.get(i)[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else {
                spannable.setSpan(new BackgroundColorSpan(ContextCompat.getColor(context, R.color.bg_green)), mark.get(i)[0], mark.get(i)[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            // Copy of the loop index so the click handler can find its own range.
            final int finalI = i;
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    MyLog.d("zch", "点击" + mark.get(finalI)[0] + "  " + mark.get(finalI)[1]);
                    // Clears only this range's flags, then rebuilds so its spans disappear.
                    for (int i = 0; i < underlineMark.length; i++) {
                        if (i >= mark.get(finalI)[0] && i < mark.get(finalI)[1]) {
                            underlineMark[i] = 0;
                        }
                    }
                    refreshContentMark();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Suppresses the default link underline so only the background color marks the
                    // range.
                    ds.setUnderlineText(false);
                }
            }, mark.get(i)[0], mark.get(i)[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        targetView.setText(spannable);
    }


}
