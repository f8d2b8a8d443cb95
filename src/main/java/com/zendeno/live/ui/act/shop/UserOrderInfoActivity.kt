/*
 * Displays one order's details: receiver, goods, price, order number, creation time, a status
 * label and a logistics line. The OrderInfo arrives as a Serializable extra set by nav and is read
 * lazily on first use in initView, so the screen must be opened through nav. Tapping the service
 * row opens a chat with the shop's configured service account, but only when one exists and the
 * user is logged in.
 */
package com.zendeno.live.ui.act.shop

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.talvolix.app.Global
import com.talvolix.app.base.BaseActivity
import com.talvolix.app.ext.loadS
import com.talvolix.viewmodel.MallViewModel
import com.zendeno.live.R
import com.zendeno.live.model.entity.OrderInfo
import com.zendeno.live.ui.act.ChatMsgActivity
import org.jetbrains.anko.startActivity

/******
 * status 1 待发货   2 待收货   3 已完成
 */
class UserOrderInfoActivity : BaseActivity<MallViewModel>() {
    companion object {
        fun nav(context: Context, info: OrderInfo) {
            context.startActivity<UserOrderInfoActivity>("ORDER_INFO" to info)
        }
    }

    val orderInfo: OrderInfo by lazy {
        requireArguments().getSerializable("ORDER_INFO") as OrderInfo
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_name).text = orderInfo.receiver_name
        findViewById<TextView>(R.id.tv_phone).text = orderInfo.receiver_mobile
        findViewById<TextView>(R.id.tv_address).text = orderInfo.receiver_address

        findViewById<TextView>(R.id.tv_goods_title).text = orderInfo.goods_title
        findViewById<TextView>(R.id.tv_count).text = "x" + orderInfo.count
        findViewById<TextView>(R.id.tv_price).text = orderInfo.total_price + " 球币"

        findViewById<TextView>(R.id.tv_order_code).text = orderInfo.order_no
        findViewById<TextView>(R.id.tv_order_creat_time).text = orderInfo.create_time

        // goods_thumb holds comma-separated entries, and only the first one is shown, trimmed. For
        // example, "a.jpg, b.jpg" loads "a.jpg", and a null field passes null to loadS.
        findViewById<ImageView>(R.id.iv_pic).loadS(orderInfo.goods_thumb?.split(",")?.firstOrNull()?.trim())


        findViewById<TextView>(R.id.tv_page_status).text = orderInfo.getStatusStr()

        // Only statuses 2 and 3 set the logistics text. Status 1 or any other value keeps whatever
        // text the layout defines.
        when (orderInfo.status) {

            2 -> {
                //快递已发出
                findViewById<TextView>(R.id.tv_logistics).text = "快递已发出"
            }
            3 -> {
                //快递已揽收
                findViewById<TextView>(R.id.tv_logistics).text = "快递已揽收"
            }
        }

        findViewById<RelativeLayout>(R.id.rl_service).setOnClickListener {
            val id = Global.systemConfig.config.shopServiceUid

            // A uid of 0 or less means no service account is configured. This is checked before
            // login, so that case always shows its own toast whether or not the user has a token.
            if (id > 0) {

                if (Global.hasToken()) {
                    ChatMsgActivity.nav(
                        this@UserOrderInfoActivity.requireActivity(),
                        id.toString(),
                        null
                    )
                } else {
                    ToastUtils.showShort("请先登录")
                }

            } else {
                ToastUtils.showShort("暂无客服")

            }
        }

    }

    /**
     * 页面布局id
     */
    override fun layoutId(): Int = R.layout.activity_user_order_info
}
