// Stand-in for SmartGuide (not served here): the overlay of a shown guide layer; a tap inside the cut-out,
// on the intro picture or elsewhere goes to the matching listener call.
package aiven.guide.view.layer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import aiven.guide.view.SmartGuide;
import aiven.guide.view.clip.ViewRectClip;
import aiven.guide.view.face.IntroPanel;

@SuppressLint("ViewConstructor")
public class GuidView extends FrameLayout {
    private final SmartGuide guide;
    private final String layer;
    private final View target;
    private final ViewRectClip clip;
    private final IntroPanel intro;
    private final SmartGuide.OnGuidClickListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF hole = new RectF();
    private final ImageView introView;

    public GuidView(Context context, SmartGuide guide, String layer, int color, View target, ViewRectClip clip,
                    IntroPanel intro, SmartGuide.OnGuidClickListener listener) {
        super(context);
        this.guide = guide;
        this.layer = layer;
        this.target = target;
        this.clip = clip;
        this.intro = intro;
        this.listener = listener;
        paint.setColor(color);
        setWillNotDraw(false);
        introView = new ImageView(context);
        if (intro != null) {
            introView.setImageResource(intro.bmpRes);
            addView(introView, new LayoutParams(intro.width, intro.height));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        hole.setEmpty();
        if (target != null && target.getWidth() > 0) {
            int[] me = new int[2], it = new int[2];
            getLocationInWindow(me);
            target.getLocationInWindow(it);
            hole.set(it[0] - me[0], it[1] - me[1], it[0] - me[0] + target.getWidth(), it[1] - me[1] + target.getHeight());
            hole.inset(-clip.padding, -clip.padding);
        }
        if (intro != null) {
            float x = (intro.alignX == SmartGuide.AlignX.ALIGN_RIGHT ? hole.right : hole.left) + intro.offsetX;
            float y = (intro.alignY == SmartGuide.AlignY.ALIGN_BOTTOM ? hole.bottom : hole.top - intro.height) + intro.offsetY;
            x = Math.max(0, Math.min(x, r - l - intro.width));
            y = Math.max(0, Math.min(y, b - t - intro.height));
            introView.layout((int) x, (int) y, (int) x + intro.width, (int) y + intro.height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path p = new Path();
        if (!hole.isEmpty()) p.addRoundRect(hole, clip.radius, clip.radius, Path.Direction.CW);
        p.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(p, paint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() != MotionEvent.ACTION_UP || listener == null) return true;
        float x = ev.getX(), y = ev.getY();
        if (hole.contains(x, y)) listener.clipClicked(guide, this, layer);
        else if (intro != null && x >= introView.getLeft() && x < introView.getRight() && y >= introView.getTop() && y < introView.getBottom())
            listener.introClicked(guide, this, layer);
        else if (!listener.emptyErrorClicked(guide)) dismiss();
        return true;
    }

    public void dismiss() {
        if (!(getParent() instanceof ViewGroup)) return;
        ((ViewGroup) getParent()).removeView(this);
        if (listener != null) listener.destroyed();
    }
}
