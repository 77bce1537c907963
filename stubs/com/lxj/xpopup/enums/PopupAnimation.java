// Stand-in for XPopup (not served here): the names of its popup animations.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    /**
     * Only two of the library's animation values exist here.
     */
    ScaleAlphaFromCenter, TranslateFromBottom
}
