/*
 * Wires ViewPager2 pages to MagicIndicator tab bars. The init overloads install a
 * FragmentListAdapter whose pages belong to the host fragment's child manager or to the activity's
 * manager. Every binding builds a CommonNavigator over its titles and then calls followPager,
 * which forwards the pager's scroll and selection callbacks to the indicator. Title clicks work
 * the other way and set the pager's current item, so the pager and the tabs stay in step.
 */
package com.talvolix.app.ext

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * @describe ViewPager2与MagicIndicator相关扩展函数
 */

/** 未选中tab文字颜色 **/
private val TAB_NORMAL_COLOR = Color.parseColor("#777777")

/** 选中tab文字及指示线颜色 **/
private val TAB_SELECTED_COLOR = Color.parseColor("#F1701F")

/** ViewPager2装载fragment(fragment内使用) **/
fun ViewPager2.init(fragment: Fragment, fragments: List<Fragment>, isUserInputEnabled: Boolean = true) {
    // When false, pages change only through setCurrentItem, for example from a tab click.
    this.isUserInputEnabled = isUserInputEnabled
    // The child fragment manager and the host fragment's lifecycle make the pages children of that
    // fragment, tied to its lifecycle.
    adapter = FragmentListAdapter(fragment.childFragmentManager, fragment.lifecycle, fragments)
}

/** ViewPager2装载fragment(activity内使用) **/
fun ViewPager2.init(activity: FragmentActivity, fragments: List<Fragment>, isUserInputEnabled: Boolean = true) {
    this.isUserInputEnabled = isUserInputEnabled
    // The activity's own manager and lifecycle are used, so the pages live as long as the
    // activity.
    adapter = FragmentListAdapter(activity.supportFragmentManager, activity.lifecycle, fragments)
}

/**
 * Reads [fragments] on every call, so a caller that changes the list and then notifies the
 * adapter sees the change. Ids follow the fragment rather than its position, so after an insert
 * or removal each page keeps its own fragment and a removed page's fragment is dropped.
 */
private class FragmentListAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val fragments: List<Fragment>
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = fragments.size

    /**
     * Returns the instance held in the list rather than building a new fragment.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]

    /**
     * Example: after the fragment at position 0 is removed, the fragment that was at position 2
     * moves to position 1 and keeps its id, so FragmentStateAdapter keeps that fragment instead of
     * recreating it.
     */
    override fun getItemId(position: Int): Long = System.identityHashCode(fragments[position]).toLong()

    /**
     * FragmentStateAdapter asks this about ids it holds; an id whose fragment is no longer in the
     * list is treated as removed.
     */
    override fun containsItem(itemId: Long): Boolean =
        fragments.any { System.identityHashCode(it).toLong() == itemId }
}

/** 绑定ViewPager2, 选中的标题放大; action在每次选中页面时回调 **/
fun MagicIndicator.bindViewPager2(viewPager: ViewPager2, titles: List<String>, action: (Int) -> Unit = {}) {
    // Titles enlarge when selected and use a text-width line; action runs after the indicator has
    // moved to each newly selected page.
    bindTitles(viewPager, titles, true, LinePagerIndicator.MODE_WRAP_CONTENT, action)
}

/** 绑定ViewPager2, 标题不缩放 **/
fun MagicIndicator.bindViewPager2NoScale(viewPager: ViewPager2, titles: List<String>) {
    // Same as bindViewPager2, but without scaling and without a selection callback.
    bindTitles(viewPager, titles, false, LinePagerIndicator.MODE_WRAP_CONTENT)
}

/**
 * 绑定指示器, 标题不缩放
 *
 * @param mode 指示线样式: LinePagerIndicator.MODE_MATCH_EDGE(0, tab宽), MODE_WRAP_CONTENT(1, 文字宽),
 * MODE_EXACTLY(2, 固定宽)
 */
fun ViewPager2.bind2Indicator(
    indicator: MagicIndicator,
    titles: List<String>,
    mode: Int = LinePagerIndicator.MODE_WRAP_CONTENT
) {
    indicator.bindTitles(this, titles, false, mode)
}

/**
 * 首页底部导航栏: Triple(标题, 图标selector, 是否需要登录)
 *
 * [tabs] is read again on every navigator?.notifyDataSetChanged(), so tabs added to or removed
 * from it show after that call. A tab that needs login opens the login screen instead of
 * switching while there is no token.
 */
fun MagicIndicator.bindViewPager2Main(viewPager: ViewPager2, tabs: ArrayList<Triple<String, Int, Boolean>>) {
    navigator = CommonNavigator(context).apply {
        // Adjust mode spreads the tabs evenly across the indicator's width.
        setAdjustMode(true)
        setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int = tabs.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val (title, iconRes, needLogin) = tabs[index]
                return SimplePagerTitleView(context).apply {
                    text = title
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                    normalColor = TAB_NORMAL_COLOR
                    selectedColor = TAB_SELECTED_COLOR
                    // The icon selector switches with the tab's selected state.
                    setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0)
                    setOnClickListener {
                        // A login-only tab changes page only when a token exists; otherwise
                        // jumpByLoginOr opens LoginActivity and the pager stays on its page.
                        if (needLogin) {
                            context.jumpByLoginOr({ viewPager.setCurrentItem(index, false) })
                        } else {
                            // false switches the page without the slide animation.
                            viewPager.setCurrentItem(index, false)
                        }
                    }
                }
            }

            // The main bar has no underline; the selected tab shows through its text colour and
            // icon state.
            override fun getIndicator(context: Context): IPagerIndicator? = null
        })
    }
    followPager(viewPager)
}

private fun MagicIndicator.bindTitles(
    viewPager: ViewPager2,
    titles: List<String>,
    scale: Boolean,
    lineMode: Int,
    action: (Int) -> Unit = {}
) {
    navigator = CommonNavigator(context).apply {
        setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int = titles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView =
                (if (scale) ScalePagerTitleView(context) else SimplePagerTitleView(context)).apply {
                    text = titles[index]
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                    normalColor = TAB_NORMAL_COLOR
                    selectedColor = TAB_SELECTED_COLOR
                    // The currentItem setter scrolls with animation, unlike the main bar.
                    setOnClickListener { viewPager.currentItem = index }
                }

            override fun getIndicator(context: Context): IPagerIndicator =
                LinePagerIndicator(context).apply {
                    setMode(lineMode)
                    // Sizes are converted from dp to pixels; at density 3, dp2px(3) gives 9.5,
                    // which becomes a 9 px line.
                    setLineHeight(dp2px(3).toFloat())
                    // This is the fixed width that MODE_EXACTLY uses.
                    setLineWidth(dp2px(20).toFloat())
                    setRoundRadius(dp2px(2).toFloat())
                    setYOffset(dp2px(2).toFloat())
                    setColors(TAB_SELECTED_COLOR)
                }
        })
    }
    followPager(viewPager, action)
}

/** Keeps the indicator on the pager's page; [action] gets every newly selected page. */
private fun MagicIndicator.followPager(viewPager: ViewPager2, action: (Int) -> Unit = {}) {
    // Each call adds one more callback to the pager and none is removed here, so binding the same
    // pager again adds a second forwarder.
    viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            this@followPager.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            this@followPager.onPageSelected(position)
            action(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            this@followPager.onPageScrollStateChanged(state)
        }
    })
    // Moves the indicator to the current page at once, because the callback fires only when the
    // page changes; action is not called for this first page.
    onPageSelected(viewPager.currentItem)
}

/** 选中时放大的标题 **/
private class ScalePagerTitleView(context: Context) : SimplePagerTitleView(context) {
    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        // The scale is set after super, and onDeselected puts it back to 1.
        scaleX = 1.2f
        scaleY = 1.2f
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        scaleX = 1f
        scaleY = 1f
    }
}
