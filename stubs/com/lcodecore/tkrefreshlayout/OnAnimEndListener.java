// Stand-in for TwinklingRefreshLayout (not served here): called when a header's end animation is done.
package com.lcodecore.tkrefreshlayout;

public interface OnAnimEndListener {
    void onAnimEnd();
}
