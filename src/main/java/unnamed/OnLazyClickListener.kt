/*
 * Click listener that forwards to onLazyClick only for non-null views that clickEnable accepts.
 */
package unnamed

import android.view.View

/**
 * 防抖点击 View.OnClickListener
 */
interface OnLazyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        if (v != null && v.clickEnable()) {
            onLazyClick(v)
        }
    }

    fun onLazyClick(v: View)
}
