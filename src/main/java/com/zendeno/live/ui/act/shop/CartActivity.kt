/*
 * Shows the shopping cart and lets the user either exchange one good or delete several. Goods are
 * fetched by id from the view model, then given the counts stored in AddCartUtils, and shown by
 * the adapter. The adapter's isCheck flags are the shared selection state: adapter callbacks, the
 * select-all row and setAllChecked all change them, and updatePrice sums them. The rightBtn toggle
 * sets submit_type, which decides what the submit button does: go to ConfirmOrderActivity, or
 * delete the selected goods and reload.
 */
package com.zendeno.live.ui.act.shop

import android.content.Context
import android.os.Bundle
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.talvolix.app.Global
import com.talvolix.app.base.BaseTitleActivity
import com.talvolix.app.ext.setDataOrEmpty
import com.talvolix.viewmodel.StoreViewModel
import com.zendeno.live.R
import com.zendeno.live.model.entity.ListGood
import com.zendeno.live.ui.adapter.GoodShopCarAdapter
import com.zendeno.live.util.AddCartUtils

import kotlinx.android.synthetic.main.activity_shop_car.*

import org.jetbrains.anko.startActivity

import unnamed.safeToInt

class CartActivity : BaseTitleActivity<StoreViewModel>() {

    /**
     * Mirrors cb_all. The adapter's checkAll callback keeps it in sync, so the next rl_check click
     * flips from the real state.
     */
    var check_all = false
    /**
     * Zero sends the first checked good to ConfirmOrderActivity, and one deletes the adapter's
     * results.
     */
    var submit_type = 0
    companion object {
        fun nav(context: Context) {
            context.startActivity<CartActivity>()
        }
    }

    var shopCarAdapter: GoodShopCarAdapter = GoodShopCarAdapter()

    /**
     * Mode follows the submit button text: "兑换" is exchange mode (submit_type 0), "删除" is delete
     * mode (submit_type 1). Leaving delete mode unchecks every row and the select-all box.
     */
    override val rightBtn: Pair<String, (() -> Unit)> = "管理" to {
        if (tv_submit.text.toString() == "兑换") {
            tv_submit.text = "删除"
            tv_1.visibility = View.VISIBLE
            rl_check.visibility = View.VISIBLE
            shopCarAdapter.isEditMode = true
            shopCarAdapter.notifyDataSetChanged()
            submit_type = 1
        }else {
            tv_submit.text = "兑换"
            setAllChecked(false)
            check_all = false
            cb_all.isChecked = false
            shopCarAdapter.isEditMode = false
            shopCarAdapter.notifyDataSetChanged()
            tv_1.visibility = View.GONE
            rl_check.visibility = View.GONE
            submit_type = 0
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitle("购物车")
        rv_goods_list.adapter = shopCarAdapter
        // Any count or check change in a row recomputes the total shown in tv_all_price.
        shopCarAdapter.checkChangeListener = object :GoodShopCarAdapter.ChildCheckChangeListener{
            override fun numChange(listGood: ListGood) {
                updatePrice()
            }

            override fun checkAll(all_check: Boolean) {
                cb_all.isChecked = all_check
                updatePrice()
                check_all = all_check //这个是为了点击全选
            }

        }

        rl_check.setOnClickListener {
            check_all = !check_all
            setAllChecked(check_all)
            cb_all.isChecked = check_all
            updatePrice()
            shopCarAdapter.notifyDataSetChanged()
        }

        tv_submit.setOnClickListener {
            if (submit_type == 0) {
                // Only the first checked good in list order is used. For example, if rows two and
                // four are checked, only row two goes on to the order page.
                val checkGood = shopCarAdapter.data.firstOrNull {it.isCheck}
                if (checkGood == null || checkGood.id == null) {
                    ToastUtils.showShort("请选择需要兑换的商品")
                    return@setOnClickListener
                }
                // The gold balance is a string, so it is converted with safeToInt before it is
                // compared with the good's totalPrice.
                if (checkGood.totalPrice > Global.userInfo.gold.safeToInt()) {
                    ToastUtils.showShort("您的球币不足")
                    return@setOnClickListener
                }
                ConfirmOrderActivity.nav(this,checkGood)
            }else if (submit_type == 1) {
                showLoading()
                // The list is reloaded right after the delete, so deleted goods drop out of the
                // adapter.
                AddCartUtils.delCartGood(shopCarAdapter.getResults())
                getData()
            }
        }
    }

    override fun initData() {
        super.initData()
        // An empty cart skips the network call. updateList(null) only resets the total and leaves
        // the adapter's current data as it is.
        if (AddCartUtils.cartGoodList == null || AddCartUtils.cartGoodList.isEmpty()) {
            updateList(null)
        }else {
            getData()
        }
    }
    
    private fun getData() {
        mViewModel.getGoodsByIds(AddCartUtils.cartGood) {
            updateList(it)
        }
    }

    fun updateList(data : ArrayList<ListGood>?) {
        // The total is reset before any early return, so every refresh starts from zero whether or
        // not data arrived.
        tv_all_price.text = "0" //默认是0
        if (data == null) {
            return
        }
        if (data.size == 0) {
            shopCarAdapter.setDataOrEmpty(data)
            return
        }

        //更新购买的数量
        data.forEach {good ->
            AddCartUtils.cartGoodList.firstOrNull { it.id ==  good.id}.apply {
                // A good with no matching cart entry keeps the count it came with.
                if (this != null) {
                    good.count = this.count
                }
            }
        }

        shopCarAdapter.setDataOrEmpty(data)
    }

    /**
     * 更新价格
     */
    fun updatePrice() {
        // Only checked rows count. For example, checked rows of 30.0 and 12.5 give "42.5", and no
        // checked rows give "0.0".
        var allPrice = 0.0
        shopCarAdapter.data.forEach {
            if (it.isCheck) allPrice += it.totalPrice
        }
        tv_all_price.text = "$allPrice"
    }

    /**
     * 清除全选和不全选
     */
    fun setAllChecked(is_check : Boolean) {
        // This changes only the data flags. Callers must call notifyDataSetChanged themselves, as
        // rl_check and rightBtn do.
        shopCarAdapter.data.forEach {
            it.isCheck = is_check
        }
    }

    override fun contentLayoutId() = R.layout.activity_shop_car


}
