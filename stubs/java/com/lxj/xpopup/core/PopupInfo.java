// Stand-in for XPopup (com.github.li-xiaojun:XPopup, not served on Maven Central): only the members this app calls.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

/** The options an {@link com.lxj.xpopup.XPopup.Builder} hands to its popup. */
public class PopupInfo {
    public PopupAnimation popupAnimation;
    public View atView;
    public boolean moveUpToKeyboard = true;
    public boolean dismissOnTouchOutside = true;
}
