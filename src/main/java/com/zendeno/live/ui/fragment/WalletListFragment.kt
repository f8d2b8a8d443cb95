/*
 * Shows a wallet list with a month picker. Each tap on the month label builds a new wheel dialog
 * filled with Global.months. A selection writes the chosen item into the label and closes the
 * dialog. On lazy load, the adapter gets page 1 with null data, and no request is made.
 */
package com.zendeno.live.ui.fragment

import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.talvolix.app.Global
import com.talvolix.app.base.BaseFragment
import com.talvolix.app.ext.actionBack
import com.zendeno.live.R
import com.zendeno.live.dialog.WheelDialog
import com.zendeno.live.ui.adapter.WalletAdapter
import kotlinx.android.synthetic.main.fragment_wallet.*
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class WalletListFragment : BaseFragment<BaseViewModel>() {
    private val walletAdapter: WalletAdapter by lazy { WalletAdapter() }
    override fun initView(savedInstanceState: Bundle?) {
        rv_wallet.adapter = walletAdapter
        tv_month.setOnClickListener {


            wheelDialog = WheelDialog(requireActivity())
            wheelDialog?.setLabels(Global.months)
            wheelDialog?.setOnWheelSelectListener { index, item ->
                ToastUtils.showShort("" + index)
                tv_month.text = item
                wheelDialog?.cancel()
            }
            wheelDialog?.show()
        }
    }

    /**
     * Holds the latest dialog so the select listener can cancel it. Every tap replaces it.
     */
    var wheelDialog: WheelDialog? = null

    override fun lazyLoadData() {
        super.lazyLoadData()
        walletAdapter.actionBack(1, null)
    }


    override fun layoutId(): Int = R.layout.fragment_wallet
}
