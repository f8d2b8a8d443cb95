// Stand-in for XPopup (com.github.li-xiaojun:XPopup, not served on Maven Central): only the members this app calls.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A popup is a view holding the layout of {@link #getImplLayoutId()}. {@link #show()} puts it in a
 * full-screen, see-through dialog over the activity, on a layer that shades the screen and closes
 * the popup on a tap outside it (when allowed).
 */
public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    private Dialog dialog;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
        // Taps on the popup itself must not reach the layer behind it.
        setClickable(true);
    }

    /** The popup's layout, inflated into this view before {@link #initPopupContent()}. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Runs once, after the layout is inflated. */
    protected void initPopupContent() {
    }

    /** Runs once, after {@link #initPopupContent()}, before the popup first shows. */
    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /** How the popup sits on the layer. */
    protected FrameLayout.LayoutParams layerParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    protected boolean shadesScreen() {
        return true;
    }

    /** Called after the layer has laid the popup out; a popup may move itself here. */
    protected void onLayerLayout(FrameLayout layer) {
    }

    public BasePopupView show() {
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            initPopupContent();
            onCreate();
        }
        if (dialog == null) dialog = createDialog();
        if (!dialog.isShowing()) {
            dialog.show();
            onShow();
        }
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    private Dialog createDialog() {
        FrameLayout layer = new FrameLayout(getContext()) {
            @Override
            protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                super.onLayout(changed, left, top, right, bottom);
                onLayerLayout(this);
            }
        };
        layer.setBackgroundColor(shadesScreen() ? Color.parseColor("#80000000") : Color.TRANSPARENT);
        layer.setOnClickListener(v -> {
            if (popupInfo.dismissOnTouchOutside) dismiss();
        });
        layer.addView(this, layerParams());

        Dialog d = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        d.setContentView(layer);
        d.setOnDismissListener(x -> onDismiss());
        Window window = d.getWindow();
        if (window != null) {
            window.setSoftInputMode(popupInfo.moveUpToKeyboard
                    ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            if (popupInfo.popupAnimation != null) window.setWindowAnimations(android.R.style.Animation_Dialog);
        }
        return d;
    }
}
