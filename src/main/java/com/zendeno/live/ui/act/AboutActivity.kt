/*
 * Shows an about screen with the app version from the global system config, contact details loaded
 * through the view model, and a complaint box. initView sets the static text and the submit
 * handler; initData then requests contacts and writes each matching entry into its view.
 */
package com.zendeno.live.ui.act

import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.talvolix.app.Global
import com.talvolix.app.base.BaseTitleActivity
import com.talvolix.viewmodel.ContractViewModel
import com.zendeno.live.R
import kotlinx.android.synthetic.main.activity_about.*
import me.hgj.jetpackmvvm.ext.view.clickNoRepeat
import me.hgj.jetpackmvvm.network.NetworkUtil

class AboutActivity : BaseTitleActivity<ContractViewModel>() {
    override fun contentLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitle("关于我们")

        tvVersion.text = "最新版本：${Global.systemConfig.config.versionAndroid}"

        // Blank or whitespace-only input stops with a prompt; otherwise the field is cleared only
        // when the network is available, and the text is kept when it is not.
        tvSubmit.clickNoRepeat {
            var text = edtComplaint.text.toString()
            if (text.isNullOrBlank()) {
                ToastUtils.showShort("请输入要提交的内容")
                return@clickNoRepeat
            }
            if (NetworkUtil.isNetworkAvailable(this)) {
                edtComplaint.setText("")
                ToastUtils.showShort("提交完成")
            } else {
                ToastUtils.showShort("网络连接错误")
            }
        }
    }

    override fun initData() {
        super.initData()
        // A null list changes nothing; entries whose type is not 2, 3 or 4 are skipped, and a
        // later entry of the same type overwrites an earlier one.
        mViewModel.getContact { result ->
            result?.forEach {
                when (it.type) {
                    2 -> tvCsQQContent.text = it.contact
                    3 -> tvCsPhoneContent.text = it.contact
                    4 -> tvCsEmailContent.text = it.contact
                }
            }
        }
    }
}
