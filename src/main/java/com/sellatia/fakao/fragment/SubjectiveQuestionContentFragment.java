/*
 * Displays one subjective question's text, prefixed with a three-character status word that shows
 * whether the user has already saved an answer for it. The position argument picks the question
 * from the hosting SubjectiveDetailActivity, and that activity's draw cache is looked up by
 * question id to decide the status. initNightMode sets the text color, resizes the text and
 * rebuilds the spanned text. It runs once when the view is created and again whenever a local
 * view-mode-change broadcast arrives.
 */
package com.sellatia.fakao.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.SubjectiveDetailActivity;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveCache;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.TopicPropertiesUtil;

public class SubjectiveQuestionContentFragment extends Fragment {

    TextView content;
    SubjectiveDetailActivity context;
    int position;

    public static SubjectiveQuestionContentFragment getInstance(int position){
        SubjectiveQuestionContentFragment fragment = new SubjectiveQuestionContentFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_subjective_question_content, container, false);
        // The host is cast directly, so this fragment needs SubjectiveDetailActivity; it supplies
        // both the question list and the answer cache.
        context = (SubjectiveDetailActivity) getActivity();
        content = v.findViewById(R.id.content);
        position = getArguments().getInt("position");
        // Stores the layout's text size in the tag before initNightMode calls resizeText.
        content.setTag(content.getTextSize());
        initNightMode();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellatia.fakao.action.ACTION_VIEW_MODE_CHANGE");
        // Registered here and removed in onDestroy, so a mode change re-renders the page while the
        // fragment exists.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
        return v;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.sellatia.fakao.action.ACTION_VIEW_MODE_CHANGE".equals(intent.getAction())){
                initNightMode();
            }
        }
    };

    private void initNightMode(){
        boolean isNight = SharedPreferencesUtil.isNightMode(getActivity());
        if (isNight){
            content.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_white));
        } else {
            content.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_dark));
        }

        TopicPropertiesUtil.resizeText(getActivity(), content);

        // Reads the question by page position and looks up a saved answer by question id; a
        // missing entry or empty answer text counts as unanswered.
        Subjective.QuestionsBean questionsBean = context.getSubjectiveBean().getQuestions().get(position);
        SubjectiveCache.AnswerBean answerBean = context.getDrawCache().getAnswerBeanMap().get(questionsBean.getQid());
        //是否有作答答案
        if (answerBean != null && !TextUtils.isEmpty(answerBean.getAnswer())){
            content.setText(String.format("已作答  %s", questionsBean.getQuestionContent()));
            SpannableString spannableString = new SpannableString(content.getText().toString());
            // The span covers characters 0 to 3, exactly the status word; type 1 draws a filled
            // rectangle with white text on it.
            spannableString.setSpan(new RoundBackgroundColorSpan(R.color.click_text_color, 1),
                    0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setText(spannableString);
        } else {
            content.setText("");
            content.setText(String.format("未作答  %s", questionsBean.getQuestionContent()));
            SpannableString spannableString = new SpannableString(content.getText().toString());
            // Unanswered uses type 2, an outline whose stroke and text share one color: white at
            // night, gray by day.
            if (isNight){
                spannableString.setSpan(new RoundBackgroundColorSpan(R.color.text_color_white, 2),
                        0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new RoundBackgroundColorSpan(R.color.text_gray2_input, 2),
                        0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.text_gray2_input)),
                    0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setText(spannableString);
        }



    }

    /**
     * Replaces its characters with a rectangle and the same characters drawn smaller. getSize
     * caches the full-size width in mSize, and draw uses it for the rectangle's right edge, so
     * draw depends on getSize having run first.
     */
    public class RoundBackgroundColorSpan extends ReplacementSpan {

        private int bgColor;
        private int textColor;
        private int mSize;
        private int strokeWidth;
        private int type;

        /**
         * color is a color resource id resolved against the activity, so the span must be built
         * while the fragment is attached.
         */
        public RoundBackgroundColorSpan(int color, int type) {
            this.bgColor = ContextCompat.getColor(getActivity(), color);
            if (type == 1){
                this.textColor = Color.WHITE;
            } else {
                this.textColor = bgColor;
            }
            // The stroke scales with screen width: 1080 px gives 3 px, 720 px gives 2.
            this.strokeWidth = DeviceUtil.getScreenWidth(getActivity())/360;
            this.type = type;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // The font metrics are left unchanged, so the span keeps the line height of normal
            // text.
            mSize = (int) paint.measureText(text, start, end);
            return mSize;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            int defaultColor = paint.getColor();
            float defaultStrokeWidth = paint.getStrokeWidth();
            paint.setColor(bgColor);
            if (type == 1){
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
            } else {
                paint.setStyle(Paint.Style.STROKE);
            }
            paint.setStrokeWidth(strokeWidth);
            paint.setAntiAlias(true);
            // Insets the rectangle by the stroke width. With strokeWidth 3, the left edge is x+1
            // (integer division) and the right edge x+mSize-3, and top and bottom each move 6 px
            // inward from ascent and descent.
            RectF rectF = new RectF(x + strokeWidth/2,
                    y + paint.ascent() + strokeWidth*2,
                    x + mSize - strokeWidth ,
                    y + paint.descent() - strokeWidth*2);
            canvas.drawRoundRect(rectF, 0, 0, paint);
            paint.setColor(textColor);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(defaultStrokeWidth);
            float length = paint.measureText(text, start, end);
            // The text shrinks to 70% and shifts right by half the width lost. A full width of 60
            // and a shrunk width of 42 give a shift of 9, which centres the text; the baseline
            // rises by 15% of the new size.
            paint.setTextSize(paint.getTextSize() * 0.7f);
            float length2 = paint.measureText(text, start, end);
            canvas.drawText(text, start, end, x + (length-length2)/2, y - paint.getTextSize() * 0.15f, paint);
            paint.setColor(defaultColor);
        }
    }
}
