/*
 * Shows the shop home screen: a header with the user's avatar and gold balance, shortcuts to the
 * wallet, cart, orders and task center, and a tabbed pager of product lists below it. initView
 * fills the header from Global.userInfo. initData asks StoreViewModel for the categories. When
 * they arrive, initTab builds one ShopListFragment page and one tab title per category.
 */
package com.zendeno.live.ui.act.shop

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.imageview.ShapeableImageView
import com.talvolix.app.Global
import com.talvolix.app.base.BaseTitleActivity
import com.talvolix.app.ext.bindViewPager2NoScale
import com.talvolix.app.ext.init
import com.talvolix.app.ext.loadAvatar
import com.talvolix.viewmodel.StoreViewModel
import com.zendeno.live.R
import com.zendeno.live.model.entity.ShopCategory
import com.zendeno.live.ui.act.TaskCenterActivity
import com.zendeno.live.ui.fragment.ShopListFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.withArguments

/**
 * 商城 首页
 */
class MallActivity : BaseTitleActivity<StoreViewModel>() {
    override fun initData() {
        super.initData()
        // Tabs are built only when the callback delivers a non-null list. A null result leaves the
        // pager and indicator empty.
        mViewModel.getShopCategorys {
            it?.let { initTab(it) }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitle("蓝鲸球讯-精准足篮赛事商城")
        findViewById<ShapeableImageView>(R.id.iv_avatar).loadAvatar(Global.userInfo.avatar)
        findViewById<TextView>(R.id.tv_coin).text = Global.userInfo.gold
        findViewById<TextView>(R.id.tv_coin).setOnClickListener {
            startActivity<WalletActivity>()
        }
        findViewById<ImageView>(R.id.iv_cart).setOnClickListener {
            CartActivity.nav(this)
        }

        findViewById<ImageView>(R.id.iv_order).setOnClickListener {
            // Type 0 opens the order screen on its first tab, the unfiltered list.
            OrderActivity.nav(this, 0)
        }

        findViewById<TextView>(R.id.tv_more).setOnClickListener {
            TaskCenterActivity.nav(this)
        }

    }

    private fun initTab(data: ArrayList<ShopCategory>) {
        val fragments = arrayListOf<ShopListFragment>()
        val titles = arrayListOf<String>()
        // Titles and fragments are appended in the same loop, so index i of each list belongs to
        // the same category. A category with a null id gets shop_id "", and a null title shows an
        // empty tab label.
        data.forEach {
            titles.add(it.title ?: "")
            fragments.add(ShopListFragment().withArguments("shop_id" to (it.id ?: "")))
        }
        findViewById<ViewPager2>(R.id.vp_shop).init(this, fragments)
        findViewById<MagicIndicator>(R.id.mi_shop).bindViewPager2NoScale(findViewById<ViewPager2>(R.id.vp_shop), titles)
    }

    /**
     * 页面布局id
     */
    override fun contentLayoutId(): Int = R.layout.activity_shop


}
