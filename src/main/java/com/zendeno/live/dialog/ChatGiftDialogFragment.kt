/*
 * The sheet is built in onCreateDialog after the base class has inflated mRootView. It shows the
 * balance, loads the gift pages asynchronously through appViewModel and sets up the send button.
 * Every page fragment reports choices through one shared listener that writes selected, which the
 * send handler reads. The balance that is shown and checked is mCoin, which the host sets or which
 * falls back to the user's gold.
 */
package com.zendeno.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ToastUtils
import com.talvolix.app.Global
import com.talvolix.app.appViewModel
import com.talvolix.app.ext.init
import com.tencent.liteav.demo.play.bean.GiftData
import com.zendeno.live.R
import com.zendeno.live.interfaces.OnSendGiftFinish
import com.zendeno.live.model.entity.ChatGiftBean
import com.zendeno.live.ui.fragment.ChatFragment
import com.zendeno.live.ui.fragment.GridGiftListFragment
import unnamed.safeToInt
import unnamed.safeToLong

/**
 * Gift sheet: the gift list in pages of 8, the user's balance and a count. 赠送 hands the chosen
 * gift to the OnSendGiftFinish when the balance covers price × count, else toasts Gold_Not_Enough.
 */
class ChatGiftDialogFragment : AbsDialogFragment() {

    private var onSendGiftFinish: OnSendGiftFinish? = null
    private var mCoin: String? = null
    private var selected: GiftData? = null

    fun setOnSendGiftFinish(onSendGiftFinish: OnSendGiftFinish) {
        this.onSendGiftFinish = onSendGiftFinish
    }

    fun setmCoin(coin: String) {
        mCoin = coin
        // mRootView is null until onCreateDialog runs, so an early call only stores the value, and
        // onCreateDialog shows it later.
        mRootView?.findViewById<TextView>(R.id.tv_coin)?.text = coin
    }

    override fun getLayoutId() = R.layout.dialog_chat_gift

    override fun getDialogStyle() = R.style.dialog4

    override fun canCancel() = true

    override fun setWindowAttributes(window: Window) {
        window.setGravity(Gravity.BOTTOM)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A value the host set earlier wins; otherwise the current user's gold is used, or an
        // empty balance.
        setmCoin(mCoin ?: Global.userInfo.gold.orEmpty())
        val listener = object : ChatFragment.OnGiftSelectListener {
            override fun selectedGift(data: GiftData?) {
                selected = data
            }
        }
        // The pages are built only when the gift list arrives; 19 gifts, for example, give three
        // pages of 8, 8 and 3.
        appViewModel.getGiftList { gifts ->
            val pages = gifts.chunked(8).map { GridGiftListFragment(listener).apply { setGiftList(ArrayList(it)) } }
            // The pages become child fragments of this dialog fragment.
            mRootView.findViewById<ViewPager2>(R.id.vp_gift).init(this, pages)
        }
        mRootView.findViewById<TextView>(R.id.tv_send).setOnClickListener {
            // Nothing is sent until some page has reported a selected gift.
            val gift = selected ?: return@setOnClickListener
            val count = mRootView.findViewById<EditText>(R.id.et_count).text.toString()
            // A count that safeToInt turns into 0 or less sends nothing.
            if (count.safeToInt() <= 0) return@setOnClickListener
            // in Long, so that a large count cannot wrap the total below the balance
            if (mCoin.safeToLong() < gift.price.safeToLong() * count.safeToLong()) {
                // Example: a balance of 100 with a price of 30 and a count of 4 needs 120, so the
                // toast shows and nothing is sent.
                ToastUtils.showShort(R.string.Gold_Not_Enough)
                return@setOnClickListener
            }
            // Copies the chosen GiftData into a ChatGiftBean, converting its id to Int, and sends
            // the count as typed; the dialog stays open.
            onSendGiftFinish?.onSendClick(ChatGiftBean().apply {
                id = gift.id.safeToInt()
                title = gift.title
                icon = gift.icon
                price = gift.price
                animat_type = gift.animat_type
                animation = gift.animation
            }, count)
        }
        return dialog
    }
}
