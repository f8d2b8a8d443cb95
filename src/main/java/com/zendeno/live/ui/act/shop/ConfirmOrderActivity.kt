/*
 * Confirms an order for one good passed in the "GOODS_INFO" extra. initData fills the summary, and
 * an address arrives later through eventViewModel.address, which createObserver observes; rl_top
 * opens MyAddressActivity. Submitting needs that address. It calls buyGoods, and only on a
 * non-null result does it deduct the total from the locally held gold balance and close the
 * screen.
 */
package com.zendeno.live.ui.act.shop

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.blankj.utilcode.util.ToastUtils
import com.talvolix.app.Global
import com.talvolix.app.base.BaseTitleActivity
import com.talvolix.app.eventViewModel
import com.talvolix.app.ext.loadS
import com.talvolix.viewmodel.MallViewModel
import com.zendeno.live.R
import com.zendeno.live.model.entity.Address
import com.zendeno.live.model.entity.ListGood

import kotlinx.android.synthetic.main.activity_confirm_order.*

import org.jetbrains.anko.startActivity

import unnamed.safeToDouble

/**
 * 确认订单页面
 */
class ConfirmOrderActivity : BaseTitleActivity<MallViewModel>() {

    companion object {
        fun nav(context: Context,listGood: ListGood) {
            context.startActivity<ConfirmOrderActivity>("GOODS_INFO" to listGood)
        }
    }

    /**
     * 选择的商品
     */
    private val choseGood: ListGood by lazy { requireArguments().getSerializable("GOODS_INFO")  as ListGood}
    /**
     * This stays null until the address observer emits. The submit listener refuses to order while
     * it is null.
     */
    var chose_address: Address? = null
    /**
     * Copied from the good in initData. It is later used to deduct the locally stored gold after a
     * successful purchase.
     */
    var totalPrice = 0.0

    override fun contentLayoutId() = R.layout.activity_confirm_order

    override fun initData() {
        super.initData()
        // thumb_urls is comma-separated and only the first trimmed entry is shown. For example,
        // "a.jpg, b.jpg" gives "a.jpg", and a null thumb_urls gives a null url.
        val url = choseGood.thumb_urls?.split(",")?.map { it.trim() }?.firstOrNull()
        iv_pic.loadS(url)
        tv_good_title.text = choseGood.title
        tv_count.text = "x ${choseGood.count}"
        tv_price.text = "${choseGood.price} 球币"
        totalPrice = choseGood.totalPrice
        tv_all_price.text = "$totalPrice 球币"
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitle("确认订单")
        rl_top.setOnClickListener {
            MyAddressActivity.nav(this)
        }
        tv_submit.setOnClickListener {
            if (chose_address == null) {
                ToastUtils.showShort("请选择地址后,再下单")
                return@setOnClickListener
            }
            // If the result is null, nothing happens: there is no toast, no balance change, and
            // the page stays open.
            mViewModel.buyGoods(choseGood.id,choseGood.count,chose_address?.id) {
                if (it != null) {
                    ToastUtils.showShort("兑换成功,详情前往订单查看")
                    // The local balance is reduced without refetching, e.g. gold "100" and totalPrice
                    // 30.0 store "70.0".
                    val money = Global.userInfo.gold.safeToDouble() - totalPrice
                    Global.updateUserInfoGold(money.toString())
                    finish()
                }
            }
        }

    }

    override fun createObserver() {
        super.createObserver()
        // Each new address replaces the earlier choice and swaps the placeholder text for the
        // filled address block.
        eventViewModel.address.observe(this, Observer {
            chose_address = it
            tv_chose_address.visibility = View.GONE
            rl_address.visibility = View.VISIBLE
            tv_name.text = it.name
            tv_phone.text = it.mobile
            tv_address.text = it.contentSt
        })
    }
}
