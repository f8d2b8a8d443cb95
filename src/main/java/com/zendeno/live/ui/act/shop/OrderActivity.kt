/*
 * Shows the user's shop orders in four tabs: all orders, then lists filtered by status "1", "2"
 * and "3". The indicator titles are given in the same order, so tab i labels page i. The caller
 * picks the starting tab through nav's type, which is read back lazily as page_type.
 */
package com.zendeno.live.ui.act.shop

import android.content.Context
import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import com.talvolix.app.base.BaseTitleActivity
import com.talvolix.app.ext.bindViewPager2NoScale
import com.talvolix.app.ext.init
import com.talvolix.viewmodel.MallViewModel
import com.zendeno.live.R
import com.zendeno.live.ui.fragment.UserOrderFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import org.jetbrains.anko.startActivity

/*******
 * 商城  订单
 */
class OrderActivity : BaseTitleActivity<MallViewModel>() {
    private val page_type: Int by lazy {
        requireArguments().getInt("ordertype", 0)
    }

    companion object {
        fun nav(context: Context, type: Int) {
            context.startActivity<OrderActivity>("ordertype" to type)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitle("全部订单")

        findViewById<ViewPager2>(R.id.viewPager).init(
            this, arrayListOf(

                UserOrderFragment(),
                UserOrderFragment("1"),
                UserOrderFragment("2"),
                UserOrderFragment("3"),

                ))

        findViewById<MagicIndicator>(R.id.magic_indicator).bindViewPager2NoScale(
            findViewById(R.id.viewPager),
            arrayListOf("全部", "待发货", "待收货", "已完成")
        )

        // page_type is used directly as a page index, so it must be 0 to 3. For example,
        // nav(context, 2) opens the third page, UserOrderFragment("2"), and a missing extra falls
        // back to 0.
        findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(page_type)
    }

    /**
     * 页面布局id
     */
    override fun contentLayoutId(): Int = R.layout.activity_order
}
