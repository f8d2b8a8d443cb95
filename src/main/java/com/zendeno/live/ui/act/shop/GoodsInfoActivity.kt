/*
 * Shows the details of one ListGood received under the "data" argument. Its comma-separated
 * thumb_urls feed the banner, and its info_urls feed a picture list. Price, title, stock and the
 * daily limit fill text views. Related goods from the same category are fetched through the view
 * model into a two-column grid, and tapping one opens another instance of this screen. The bottom
 * buttons add the good to the cart, buy it at once with quantity 1, open a chat with the shop
 * service user, or open the mall.
 */
package com.zendeno.live.ui.act.shop

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.talvolix.app.Global
import com.talvolix.app.base.BaseTitleActivity
import com.talvolix.app.ext.loadS
import com.talvolix.viewmodel.StoreViewModel
import com.zendeno.live.R
import com.zendeno.live.model.entity.ListGood
import com.zendeno.live.ui.act.ChatMsgActivity
import com.zendeno.live.ui.adapter.GoodsAdapter
import com.zendeno.live.ui.adapter.GoodsInfoPicAdapter
import com.zendeno.live.util.AddCartUtils
import com.stx.xhb.xbanner.XBanner
import org.jetbrains.anko.startActivity
import unnamed.toArrayList

class GoodsInfoActivity : BaseTitleActivity<StoreViewModel>() {
    companion object {
        fun nav(context: Context, item: ListGood) = context.startActivity<GoodsInfoActivity>(
                "data" to item
        )
    }

    /**
     * The cast is non-null, so opening this screen without a "data" extra throws the first time
     * choseGood is read.
     */
    val choseGood by lazy {
        requireArguments().getSerializable("data") as ListGood
    }
    /**
     * Only the first page of related goods is requested, since nothing here changes page.
     */
    var page = 1
    private val goodsInfoAdapter = GoodsInfoPicAdapter()
    private val goodsAdapter = GoodsAdapter()
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitle("商品详情")
        findViewById<ImageView>(R.id.iv_add).setOnClickListener {
            AddCartUtils.addCartGood(choseGood)
        }
        findViewById<ImageView>(R.id.iv_buy_now).setOnClickListener {
            // The count is forced to 1 on the shared choseGood object before it is handed to the
            // order screen, replacing any earlier value.
            choseGood.count = 1
            ConfirmOrderActivity.nav(this@GoodsInfoActivity, choseGood)
        }
        findViewById<TextView>(R.id.tv_help).setOnClickListener {
            val uid = Global.systemConfig.config.shopServiceUid
            // A service uid of zero or below is treated as "no customer service configured", and a
            // toast is shown instead of a chat.
            if (uid <= 0) {
                ToastUtils.showShort("暂无客服")
            } else {
                ChatMsgActivity.nav(requireActivity(), uid.toString())
            }
        }
        findViewById<TextView>(R.id.tv_shop).setOnClickListener {
            startActivity<MallActivity>()
        }
        showGood()
    }

    override fun contentLayoutId() = R.layout.activity_goods_info

    override fun initData() {
        super.initData()
        // A good without a category passes a null category id to the related-goods request.
        mViewModel.getRelateGoods(page, choseGood.category?.id) {
            goodsAdapter.setNewInstance(it)
        }
    }


    private fun showGood() {
        // When thumb_urls is null the banner is left unset. Otherwise each comma-separated part
        // becomes one banner page.
        choseGood.thumb_urls?.split(",")?.let { urls ->
            val banner = findViewById<XBanner>(R.id.xb_good)
            banner.setData(R.layout.image_fresco2, urls, null)
            // The banner hands back each page's model, which is one of the URL strings from the
            // split above.
            banner.loadImage { _, model, view, _ ->
                val imageView = view.findViewById<ImageView>(R.id.my_image_view)
                imageView.loadS(model as String)
            }
        }
        findViewById<TextView>(R.id.tv_price).text = "${choseGood.price}"
        findViewById<TextView>(R.id.tv_good_title).text = choseGood.title
        findViewById<TextView>(R.id.tv_left_count).text = "库存:${choseGood.stock}件"
        findViewById<TextView>(R.id.tv_day_num).text = "日限购:${choseGood.limit_count}件"
        findViewById<RecyclerView>(R.id.rv_goods_recomment).layoutManager = GridLayoutManager(requireContext(), 2)
        findViewById<RecyclerView>(R.id.rv_goods_recomment).adapter = goodsAdapter
        goodsAdapter.setOnItemClickListener { adapter, view, position ->
            val goods = goodsAdapter.getItem(position)
            // Each tap starts a new GoodsInfoActivity on top of this one, so browsing related
            // goods stacks screens.
            nav(this, goods)
        }
        findViewById<RecyclerView>(R.id.rv_goods_pic).adapter = goodsInfoAdapter
        goodsInfoAdapter.setNewInstance(choseGood.info_urls?.split(",").toArrayList())
    }
}
