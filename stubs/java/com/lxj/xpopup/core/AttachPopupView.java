// Stand-in for XPopup (com.github.li-xiaojun:XPopup, not served on Maven Central): only the members this app calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Shows under its {@link PopupInfo#atView} (above it when there is no room below), unshaded. */
public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected boolean shadesScreen() {
        return false;
    }

    @Override
    protected void onLayerLayout(FrameLayout layer) {
        View anchor = popupInfo.atView;
        if (anchor == null) return;
        int[] at = new int[2];
        int[] origin = new int[2];
        anchor.getLocationOnScreen(at);
        layer.getLocationOnScreen(origin);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        int x = Math.max(0, Math.min(at[0] - origin[0], layer.getWidth() - w));
        int below = at[1] - origin[1] + anchor.getHeight();
        int y = below + h <= layer.getHeight() ? below : Math.max(0, at[1] - origin[1] - h);
        layout(x, y, x + w, y + h);
    }
}
