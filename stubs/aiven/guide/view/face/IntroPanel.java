// Stand-in for SmartGuide (not served here): the intro picture of a guide layer, its size and its place
// beside the cut-out (x from the cut-out's left or right edge, y below or above it, plus an offset).
package aiven.guide.view.face;

import android.content.Context;

import aiven.guide.view.SmartGuide;

public class IntroPanel {
    public int bmpRes, width, height, offsetX, offsetY;
    public SmartGuide.AlignX alignX = SmartGuide.AlignX.ALIGN_LEFT;
    public SmartGuide.AlignY alignY = SmartGuide.AlignY.ALIGN_BOTTOM;

    public static IntroPanel newIntroPanel(Context context) {
        return new IntroPanel();
    }

    public IntroPanel setIntroBmp(int res) {
        bmpRes = res;
        return this;
    }

    public IntroPanel setAlign(SmartGuide.AlignX x, SmartGuide.AlignY y) {
        alignX = x;
        alignY = y;
        return this;
    }

    public IntroPanel setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public IntroPanel setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
        return this;
    }
}
