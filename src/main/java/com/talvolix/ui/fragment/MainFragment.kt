/*
 * Builds the main screen's tab pager and keeps its set of tabs in step with user and package
 * state. Two parallel lists, the tab title/icon triples and the fragments, share one index space.
 * addPage and removePage edit both lists, notify the ViewPager2 adapter and the MagicIndicator,
 * and adjust the selected page. Observers on user info and the package module add or remove the
 * rights-protection tab (index 2) and the friend tab (index 3). On lazy load it may show an update
 * dialog before requesting the home pop-up ad.
 */
package com.talvolix.ui.fragment

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.talvolix.app.App
import com.talvolix.app.Global
import com.talvolix.app.appViewModel
import com.talvolix.app.base.BaseFragment
import com.talvolix.app.ext.bindViewPager2Main
import com.talvolix.app.ext.init
import com.talvolix.app.ext.showRp
import com.talvolix.viewmodel.state.MainViewModel
import com.zendeno.live.R
import com.zendeno.live.dialog.HomeDialog
import com.zendeno.live.dialog.UpdateDialog
import com.zendeno.live.ui.fragment.FriendFragment
import com.zendeno.live.ui.fragment.HomeFragment
import com.zendeno.live.ui.fragment.MatchFragment
import com.zendeno.live.ui.fragment.MineFragment
import com.zendeno.live.ui.fragment.MomentFragment
import com.zendeno.live.ui.fragment.RightsProtectionFragment
import me.hgj.jetpackmvvm.ext.parseState
import net.lucode.hackware.magicindicator.MagicIndicator
import unnamed.packageInfo
import unnamed.safeGet
import unnamed.safeToInt

class MainFragment : BaseFragment<MainViewModel>() {

    /**
     * Entry i describes the tab for fragments[i], so both lists must always be changed together at
     * the same index. The third value is the need-login flag handed to the indicator binding.
     */
    private val mTitleIcon = arrayListOf(
        Triple("首页", R.drawable.selector_home_icon, false),
        Triple("比赛", R.drawable.selector_match_icon, false),
        Triple("广场", R.drawable.selector_zhubo_icon, false),
        Triple("我的", R.drawable.selector_my_icon, false)
    )


    /**
     * 维权tab index
     */
    private val INDEX_RIGHTS_PROTECTION = 2

    /**
     * 好友tab index
     */
    private val INDEX_FRIEND = 3

    /**
     * Created on first access, in initView, as the four base pages; later insertions and removals
     * edit this same list that the pager was given.
     */
    private val fragments by lazy {
        arrayListOf<Fragment>(HomeFragment(), MatchFragment(), MomentFragment(), MineFragment())
    }

    /**
     * 已添加的维权页面, 为null表示未添加
     */
    private var rightsProtectionFragment: RightsProtectionFragment? = null


    override fun layoutId(): Int = R.layout.fragment_main


    override fun initView(savedInstanceState: Bundle?) {
        //初始化viewpager2
        requireView().findViewById<ViewPager2>(R.id.mainViewpager).init(this, fragments, false)
        // The indicator is bound to the pager with mTitleIcon, which is why later tab changes must
        // refresh its navigator.
        requireView().findViewById<MagicIndicator>(R.id.bbl).bindViewPager2Main(requireView().findViewById<ViewPager2>(R.id.mainViewpager),mTitleIcon)
    }


    /**
     * 移除某个page
     */
    fun removePage(index: Int) {
        // The page shown is read before the lists change so it can be kept on screen after the
        // shift.
        val currentItem = requireView().findViewById<ViewPager2>(R.id.mainViewpager).currentItem

        this.mTitleIcon.removeAt(index)
        this.fragments.removeAt(index)

        requireView().findViewById<ViewPager2>(R.id.mainViewpager).adapter?.notifyItemRemoved(index)
        requireView().findViewById<MagicIndicator>(R.id.bbl).navigator?.notifyDataSetChanged()

        // A removal at or before the shown page shifts it down by one. For example, with five
        // tabs, showing 4 and removing 2 gives 3. Removing the shown page itself selects the page
        // before it.
        if (currentItem >= index) {
            requireView().findViewById<ViewPager2>(R.id.mainViewpager).setCurrentItem(currentItem - 1)
            requireView().findViewById<MagicIndicator>(R.id.bbl)
                .onPageSelected(currentItem - 1)
        }
    }

    /**
     * 添加某个page
     */
    fun addPage(index: Int, title: String, iconRes: Int, needLogin: Boolean, page: Fragment) {
        // Read before insertion so that the shown page can be followed to its new position.
        val currentItem = requireView().findViewById<ViewPager2>(R.id.mainViewpager).currentItem

        this.mTitleIcon.add(index,Triple(title,iconRes,needLogin))
        this.fragments.add(index, page)

        requireView().findViewById<ViewPager2>(R.id.mainViewpager).adapter?.notifyItemInserted(index)
        // The pager moves on with the page it shows at once, so a second insertion in the same
        // update reads where that page is now.
        if (currentItem >= index) {
            // With the base tabs, showing "我的" at 3 and inserting at 2 moves the selection to 4
            // without animation.
            requireView().findViewById<ViewPager2>(R.id.mainViewpager).setCurrentItem(currentItem + 1, false)
        }
        requireView().findViewById<MagicIndicator>(R.id.bbl).apply {
            // The indicator refresh is posted so it runs after the ViewPager2 adapter has handled
            // the insertion; it then selects the page the pager shows.
            post {
                requireView().findViewById<MagicIndicator>(R.id.bbl).navigator?.notifyDataSetChanged()
                requireView().findViewById<MagicIndicator>(R.id.bbl)
                    .onPageSelected(requireView().findViewById<ViewPager2>(R.id.mainViewpager).currentItem)
            }
        }
    }

    override fun createObserver() {
        super.createObserver()
        // Rights protection is handled before the friend tab. With both present the friend tab
        // sits at 3, after rights protection at 2. Removing rights protection moves it to 2, which
        // removeFriendPage finds by type rather than by index.
        appViewModel.mUserInfo.observe(this) {
            // 如果需要显示, 并且当前没有显示, 则添加维权页面
            if (it.showRp()) {
                // rightsProtectionFragment is non-null exactly while its tab is in the lists, so
                // repeated user-info updates add or remove it at most once.
                if (rightsProtectionFragment == null) {
                    rightsProtectionFragment = RightsProtectionFragment().also { page ->
                        addPage(
                            INDEX_RIGHTS_PROTECTION,
                            "维权",
                            R.drawable.selector_zhubo_icon,
                            true,
                            page
                        )
                    }
                }
            } else {
                if (rightsProtectionFragment != null) {
                    removePage(INDEX_RIGHTS_PROTECTION)
                    rightsProtectionFragment = null
                }
            }

            if (Global.packageModule.value?.friend == 1 && Global.hasToken()) {
                addFriendPageIfAbsent()
            } else {
                removeFriendPage()
            }
        }
        // Only a successful result that is not null opens the ad dialog.
        mViewModel.popAd.observe(this){
            parseState(it, {
                if(it != null){
                    HomeDialog(requireActivity(),it).show()
                }
            })
        }
        // Same rule as in the user-info observer, so the friend tab also reacts when the package
        // module changes alone. The presence checks make the repeated calls harmless.
        Global.packageModule.observe(this) {
            if (it?.friend == 1 && Global.hasToken()) {
                addFriendPageIfAbsent()
            } else {
                removeFriendPage()
            }
        }
    }

    private fun removeFriendPage() {
        // The friend tab is located by type, because its index depends on whether the
        // rights-protection tab is present.
        if (fragments.any { it is FriendFragment }) {
            removePage(fragments.indexOfFirst { it is FriendFragment })
        }
    }

    private fun addFriendPageIfAbsent() {
        // Without rights protection, index 3 puts the friend tab between "广场" and "我的".
        if (fragments.none { it is FriendFragment }) {
            addPage(INDEX_FRIEND, "好友", R.drawable.selector_zhubo_icon, true, FriendFragment())
        }
    }

    /**
     * Runs the version check and ad flow, then asks for fresh user info, which in turn drives the
     * tab observers.
     */
    override fun lazyLoadData() {
        val context = App.instance.applicationContext
        tryPopUps(context)
        appViewModel.updateUserInfo()
    }

    /**
     * Calls Global.timLogout each time this fragment is destroyed, after the base teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 退出登录
        Global.timLogout()
    }



    /**
     * 尝试弹窗
     */
    private fun tryPopUps(context: Context) {
        val systemData = Global.systemConfig.config
        val versionName = context.packageInfo().versionName
        // Version strings are compared as numbers built by versionStr2Int, so the update dialog
        // shows only when the installed version is lower.
        if (versionStr2Int(versionName) < versionStr2Int(systemData.versionAndroid)) {
            val updateDialog = UpdateDialog(
                requireActivity(),
                systemData.dlWebUrl
            )
            // The ad request waits for the update dialog to close, so the two dialogs are not
            // shown together.
            updateDialog.setClose {
                mViewModel.getHomePopAd()
            }
            updateDialog.show()
        } else {
            mViewModel.getHomePopAd()
        }

    }

    private fun versionStr2Int(versionName: String): Int {
        val split = versionName.split(".")
        val int0 = (split.safeGet(0)).safeToInt()
        val int1 = (split.safeGet(1)).safeToInt()
        val int2 = (split.safeGet(2)).safeToInt()
        val int3 = (split.safeGet(3)).safeToInt()
        return int0 * 1000000 + int1 * 10000 + int2 * 100 + int3
    }
}
