/*
 * Draws a score bar: a bubble bitmap holding the score text above a rounded track, a filled part
 * up to the score, and markers with labels for the pass and high scores. setData stores the four
 * scores and invalidates the view. onDraw then turns each score into a fraction of totalScore and
 * draws the bubble, background track, fill and markers in that order. Every horizontal position
 * maps a fraction onto the track, which runs from 12dp to width minus 12dp.
 */
package com.sellatia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;
import com.sellatia.base.R;

/**
 * 自定义气泡进度控件
 */
public class BubbleProgressbar extends View {
    Context context;

    double score = 92;
    double passScore = 85;     //达标分
    double highScore = 95;     //高分
    double totalScore = 100;   //总分
    /**
     * Fractions of totalScore worked out again on every onDraw; the drawing helpers read them from
     * these fields.
     */
    double scale = 0;
    double scalePass = 0;
    double scaleHigh = 0;
    Paint paintText;

    Typeface typeface;

    public BubbleProgressbar(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public BubbleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public BubbleProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        paintText = new Paint();
        paintText.setStyle(Paint.Style.FILL);
        paintText.setStrokeWidth(20);
        typeface = Typeface.createFromAsset(getContext().getAssets(), "font/DINAlternate-Bold.ttf");
        paintText.setTypeface(typeface);
        paintText.setAntiAlias(true);
        paintText.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A zero or negative total is replaced by 100 before dividing, so the fractions never come
        // from a zero divisor.
        if (totalScore <= 0) {
            totalScore = 100;
        }
        scale = score / totalScore;
        scalePass = passScore / totalScore;
        scaleHigh = highScore / totalScore;

        Rect rect = new Rect();

        //展示成绩
        String s;
        // Whole numbers are shown without decimals: 92.0 becomes "92", and 92.5 becomes "92.5".
        // String.format uses the default locale, so the decimal mark can be a comma.
        if (score == (int) score) {
            s = String.valueOf((int) score);
        } else {
            s = String.format("%.1f", score);
        }
        paintText.setColor(getResources().getColor(R.color.white));
        paintText.setTextSize(ConvertUtils.dp2px(20));
        paintText.getTextBounds(s, 0, s.length(), rect);
        Bitmap bp1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_bubble_score);
        Paint points = new Paint();
        points.setColor(Color.RED);
        points.setStrokeWidth(3);
        points.setAntiAlias(true);
        // Centres the bubble on the score's point on the track. Example at 3x density, width 1080,
        // bubble 120px: 0.92 × (1080 − 72) + 36 − 60 = 879.36.
        float x = (float) (scale * (getWidth() - ConvertUtils.dp2px(24)) + ConvertUtils.dp2px(12) - bp1.getWidth() / 2);
        // Clamps the bubble so it stays fully inside the view at either end.
        if (x > getWidth() - bp1.getWidth()) {
            x = getWidth() - bp1.getWidth();
        }
        if (x < 0) {
            x = 0;
        }
        canvas.drawBitmap(bp1, x, 0, points);
        //文字矫正
        if (s.length() > 4) {
            paintText.setTextSize(ConvertUtils.dp2px(14));
        } else if (s.length() == 4) {
            paintText.setTextSize(ConvertUtils.dp2px(16));
        } else if (s.length() == 3) {
            paintText.setTextSize(ConvertUtils.dp2px(18));
        }
        // The text is centred on the bubble horizontally, because the paint aligns to the centre.
        // The baseline sits 5dp below the bubble's middle.
        canvas.drawText(s, x + bp1.getWidth() / 2, bp1.getHeight() / 2 + ConvertUtils.dp2px(5), paintText);

        drawProgressBg(canvas, bp1);
        drawProgress(canvas, bp1);
        drawStandardScore(canvas, bp1);
    }

    private void drawProgressBg(Canvas canvas, Bitmap bp1) {
        Paint paint = new Paint();
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.grayf8));
        // The grey track is a 5dp band that starts 5dp below the bubble, inset 12dp from each
        // side, with 5dp corner radii.
        canvas.drawRoundRect(ConvertUtils.dp2px(12), bp1.getHeight() + ConvertUtils.dp2px(5),
                getWidth() - ConvertUtils.dp2px(12), bp1.getHeight() + ConvertUtils.dp2px(10), ConvertUtils.dp2px(5), ConvertUtils.dp2px(5), paint);
    }

    private float[] mRadiusArr = new float[8];

    private void drawProgress(Canvas canvas, Bitmap bp1) {
        // Scores below zero draw no fill, though the bubble above has already been drawn.
        if (scale < 0) {
            return;
        }
        Paint paint = new Paint();
        paint.setStrokeWidth(3);
        paint.setColor(getResources().getColor(R.color.orange2e));
        paint.setAntiAlias(true);
        // Uses the same mapping as the bubble centre, so the fill ends under the bubble unless the
        // bubble was clamped.
        int endX = (int) (scale * (getWidth() - ConvertUtils.dp2px(24)) + ConvertUtils.dp2px(12));

        RectF rect = new RectF();
        rect.left = ConvertUtils.dp2px(12);
        rect.top = bp1.getHeight() + ConvertUtils.dp2px(5);
        rect.right = endX;
        rect.bottom = bp1.getHeight() + ConvertUtils.dp2px(10);
        // All eight corner radii are 5dp, the same as the background track, so the fill's ends are
        // rounded like it.
        for (int i = 0; i < mRadiusArr.length; i++) {
            mRadiusArr[i] = ConvertUtils.dp2px(5);
        }
        Path path = new Path();
        path.addRoundRect(rect, mRadiusArr, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    private void drawStandardScore(Canvas canvas, Bitmap bp1) {
        // A negative pass score draws neither marker.
        if (scalePass < 0) {  //达标分和高分
            return;
        }
        Paint paintScore = new Paint();
        paintScore.setColor(getResources().getColor(R.color.graybbb));
        paintScore.setTextSize(ConvertUtils.dp2px(12));
        paintScore.setStrokeWidth(20);
        paintScore.setStyle(Paint.Style.FILL);
        paintScore.setTypeface(typeface);
        paintScore.setAntiAlias(true);
        paintScore.setTextAlign(Paint.Align.CENTER);

        Bitmap bp2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_pass_score);
        Paint points = new Paint();
        points.setColor(Color.RED);
        points.setStrokeWidth(3);
        points.setAntiAlias(true);
        // The pass icon is centred on the pass score's point on the track and drawn 13dp below the
        // bubble.
        canvas.drawBitmap(bp2, (int) (scalePass * (getWidth() - ConvertUtils.dp2px(24)) + ConvertUtils.dp2px(12) - bp2.getWidth() / 2), bp1.getHeight() + ConvertUtils.dp2px(13), points);

        // In this method, high holds the pass score's label and pass holds the high score's label.
        String high = null;
        if (passScore == (int) passScore) {
            high = String.valueOf((int) passScore);
        } else {
            high = String.format("%.1f", passScore);
        }
        // Adding back half the icon width gives the icon's centre, where the centred label goes.
        int canvasPassScoreX = (int) (scalePass * (getWidth() - ConvertUtils.dp2px(24)) + ConvertUtils.dp2px(12) - bp2.getWidth() / 2) + bp2.getWidth() / 2;
        canvas.drawText(high, canvasPassScoreX
                , bp1.getHeight() + ConvertUtils.dp2px(20) + bp2.getHeight() * 2, paintScore);

        if (scaleHigh < 0) {
            return;
        }

        Bitmap bp3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_high_score);
        int canvasHighScoreX = (int) (scaleHigh * (getWidth() - ConvertUtils.dp2px(24)) + ConvertUtils.dp2px(12) - bp3.getWidth() / 2) + bp3.getWidth() / 2;
        // When the two markers' centres are under 10dp apart, the high marker and its label are
        // left out so they don't overlap the pass marker.
        if (Math.abs(canvasHighScoreX - canvasPassScoreX) < ConvertUtils.dp2px(10)) {
            return;
        }

        canvas.drawBitmap(bp3, (int) (scaleHigh * (getWidth() - ConvertUtils.dp2px(24)) + ConvertUtils.dp2px(12) - bp3.getWidth() / 2)
                , bp1.getHeight() + ConvertUtils.dp2px(13), points);

        paintText.setColor(getResources().getColor(R.color.graybbb));
        paintText.setTextSize(ConvertUtils.dp2px(12));
        String pass = null;
        if (highScore == (int) highScore) {
            pass = String.valueOf((int) highScore);
        } else {
            pass = String.format("%.1f", highScore);
        }
        // Drawn with paintScore, like the pass label, so both use 12dp grey text.
        canvas.drawText(pass, canvasHighScoreX
                , bp1.getHeight() + ConvertUtils.dp2px(20) + bp3.getHeight() * 2, paintScore);

    }

    /**
     * Stores all four values together, then invalidates so the next onDraw works out the fractions
     * again.
     */
    public void setData(double score, double passScore, double highScore, double totalScore) {
        this.score = score;
        this.passScore = passScore;
        this.highScore = highScore;
        this.totalScore = totalScore;
        invalidate();
    }


}
