// Stand-in for SmartGuide (not served here): which view a guide layer cuts out, with padding and corner radius.
package aiven.guide.view.clip;

import android.view.View;

public class ViewRectClip {
    private View dstView;
    private int dstId;
    public int padding, radius;

    public static ViewRectClip newClipPos() {
        return new ViewRectClip();
    }

    public ViewRectClip setDstView(View view) {
        dstView = view;
        return this;
    }

    public ViewRectClip setDstView(int viewId) {
        dstId = viewId;
        return this;
    }

    public ViewRectClip setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public ViewRectClip clipRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public View target(View root) {
        if (dstView != null) return dstView;
        View v = root.findViewById(dstId);
        return v != null ? v : root.getRootView().findViewById(dstId);
    }
}
