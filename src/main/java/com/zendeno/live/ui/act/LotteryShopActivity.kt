/*
 * Shows a shop contact page with two copy buttons. Each button copies one contact from the list
 * that initData loads through ContractViewModel.
 */
package com.zendeno.live.ui.act

import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.zendeno.live.R
import com.zendeno.live.model.entity.Contact
import kotlinx.android.synthetic.main.activity_lottery_shop.*
import me.hgj.jetpackmvvm.ext.util.copyToClipboard

class LotteryShopActivity : com.talvolix.app.base.BaseTitleActivity<com.talvolix.viewmodel.ContractViewModel>() {

    /**
     * Null until getContact returns. A press before then shows the no-contact toast, and so does a
     * press when the list is shorter than the button's position, such as btn2 with one contact.
     */
    private var contacts: ArrayList<Contact>? = null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        title = "明星彩店"

        btn1.setOnClickListener { dealCopy(contacts?.firstOrNull()) }
        btn2.setOnClickListener { dealCopy(contacts?.getOrNull(1)) }
    }

    /**
     * Copies the contact text to the clipboard and shows that contact's own toast text.
     */
    private fun dealCopy(contact: Contact?) {
        if (contact != null) {
            copyToClipboard(contact.contact)
            ToastUtils.showShort(contact.toastStr)
        } else {
            ToastUtils.showShort("暂无联系方式")
        }
    }

    override fun initData() {
        super.initData()

        mViewModel.getContact {
            contacts = it
        }
    }

    override fun contentLayoutId(): Int {
        return R.layout.activity_lottery_shop
    }
}
