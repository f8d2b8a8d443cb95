// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served on Maven Central): only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** The picked index of each level; a level with no items reports 0. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
