// Stand-in for SmartGuide (not served here): a one-layer guide overlay: dims the window except a rounded
// cut-out around a target view, shows an intro picture beside it and reports taps to the listener.
package aiven.guide.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import aiven.guide.view.clip.ViewRectClip;
import aiven.guide.view.face.IntroPanel;
import aiven.guide.view.layer.GuidView;

public class SmartGuide {
    public enum AlignX {ALIGN_LEFT, ALIGN_RIGHT}

    public enum AlignY {ALIGN_TOP, ALIGN_BOTTOM}

    public interface ClipBuilder {
        ViewRectClip build();
    }

    public interface IntroBuilder {
        IntroPanel build();
    }

    public abstract static class OnGuidClickListener {
        public abstract void clipClicked(SmartGuide guide, GuidView guidView, String layerName);

        public abstract void introClicked(SmartGuide guide, GuidView guidView, String layerName);

        /** @return true when the tap on the dimmed area is handled (the guide stays) */
        public abstract boolean emptyErrorClicked(SmartGuide guide);

        public void destroyed() {
        }
    }

    private final Activity activity;
    private final View root;
    private int baseColor = 0xBB000000;
    private String layer;
    private ClipBuilder clip;
    private IntroBuilder intro;
    private OnGuidClickListener listener;

    private SmartGuide(Activity activity, View root) {
        this.activity = activity;
        this.root = root;
    }

    public static SmartGuide newGuide(Activity activity) {
        return new SmartGuide(activity, null);
    }

    public static SmartGuide newGuide(Fragment fragment) {
        return new SmartGuide(fragment.requireActivity(), fragment.getView());
    }

    public SmartGuide initBaseColor(int color) {
        baseColor = color;
        return this;
    }

    public SmartGuide newLayer(String name) {
        layer = name;
        clip = null;
        intro = null;
        return this;
    }

    public SmartGuide buildViewRectClip(ClipBuilder builder) {
        clip = builder;
        return this;
    }

    public SmartGuide buildIntroPanel(IntroBuilder builder) {
        intro = builder;
        return this;
    }

    public SmartGuide setOnGuidClickListener(OnGuidClickListener l) {
        listener = l;
        return this;
    }

    public void show() {
        if (activity.isFinishing()) return;
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewRectClip c = clip == null ? null : clip.build();
        View target = c == null ? null : c.target(root != null ? root : content);
        GuidView v = new GuidView(activity, this, layer, baseColor, target, c, intro == null ? null : intro.build(), listener);
        content.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
