/*
 * Lists the user's saved delivery addresses and lets them add, edit, delete or pick one. The list
 * is reloaded from MallViewModel in every onResume, so changes made in EditMyAddressActivity
 * appear on return. Picking an address posts it to the shared eventViewModel.address and closes
 * the screen, which is how a waiting screen receives the choice.
 */
package com.zendeno.live.ui.act.shop

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.talvolix.app.base.BaseTitleActivity
import com.talvolix.app.eventViewModel
import com.talvolix.app.ext.actionBack
import com.talvolix.app.ext.showMessage
import com.talvolix.viewmodel.MallViewModel
import com.zendeno.live.R
import com.zendeno.live.model.entity.Address
import com.zendeno.live.ui.adapter.UserAddressAdapter
import org.jetbrains.anko.startActivity

class MyAddressActivity : BaseTitleActivity<MallViewModel>() {
    companion object {
        fun nav(context: Context) {
            context.startActivity<MyAddressActivity>()
        }
    }

    var userAddressAdapter = UserAddressAdapter(null)
    /**
     * Adapter position of the address waiting to be deleted, or -1 when no delete is pending.
     */
    var chose_address: Int = -1

    override fun onResume() {
        super.onResume()
        mViewModel.getUserAddressList {
            userAddressAdapter.actionBack(true, it)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitle("收货地址")

        findViewById<RecyclerView>(R.id.rv_address).adapter = userAddressAdapter


        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            EditMyAddressActivity.nav(this)
        }


        userAddressAdapter.setCheckListener(object : UserAddressAdapter.AddressCheckListener {

            override fun addressCheck(address: Address) {
                eventViewModel.address.postValue(address)
                finish()
            }

            override fun editAddress(chose: Address) {
                EditMyAddressActivity.nav(this@MyAddressActivity.requireActivity(), chose)
            }

            override fun delAddress(chose: Address, position: Int) {
                // The position is stored only after the user confirms. The row is then removed
                // locally once the delete call returns, without reloading the list. Resetting to
                // -1 afterwards means a repeated callback cannot remove a second row.
                showMessage("是否要删除当前地址?", "删除地址", "确定", positiveAction = {
                    chose_address = position
                    mViewModel.delAddress(chose.id) {
                        if (chose_address != -1) {
                            ToastUtils.showShort("删除完成")
                            userAddressAdapter.remove(chose_address)

                            chose_address = -1
                        }

                    }

                })
            }
        })

    }

    /**
     * 页面布局id
     */
    override fun contentLayoutId(): Int = R.layout.activity_my_address
}
