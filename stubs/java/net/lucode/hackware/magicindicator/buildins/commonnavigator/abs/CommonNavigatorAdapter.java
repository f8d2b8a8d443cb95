// Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator, not served on Maven Central): only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/** Supplies a {@link net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator} with its tabs. */
public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    /** Must be a View; the adapter sets its click handling. */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** A View drawn over the tabs, or null for none. */
    public abstract IPagerIndicator getIndicator(Context context);
}
