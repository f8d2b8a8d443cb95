// Stand-in for XPopup (com.github.li-xiaojun:XPopup, not served on Maven Central): only the members this app calls.
package com.lxj.xpopup.core;

import android.content.Context;

/** Shows in the middle of the screen. */
public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }
}
