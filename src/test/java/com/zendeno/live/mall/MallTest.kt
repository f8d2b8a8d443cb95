/*
 * Exercises the points mall: its home, goods detail, cart, addresses, order confirmation, order
 * list and wallet. Each screen is opened from an Intent, or by tapping through from MainActivity
 * and opening the intent that `next()` returns. `putGoodsAndEmptyTheCart` runs before every test:
 * it adds a 球票 category with two goods to `store.mall` and empties AddCartUtils' cart, so each
 * test starts with no cart rows. Tests act on the screens, then check what they show together with
 * what `store`, `Global.userInfo` and AddCartUtils hold, such as the gold and stock after a
 * purchase.
 */
package com.zendeno.live.mall

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import backend.MallAddress
import backend.MallCategory
import backend.MallGood
import backend.MallOrder
import backend.mall
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.gson.Gson
import com.talvolix.app.Global
import com.talvolix.app.appViewModel
import com.talvolix.ui.activity.MainActivity
import com.tencent.imsdk.v2.V2TIMManager
import com.zendeno.live.R
import com.zendeno.live.model.entity.ListGood
import com.zendeno.live.model.entity.OrderInfo
import com.zendeno.live.model.entity.SaveGood
import com.zendeno.live.ui.act.shop.CartActivity
import com.zendeno.live.ui.act.shop.ConfirmOrderActivity
import com.zendeno.live.ui.act.shop.GoodsInfoActivity
import com.zendeno.live.ui.act.shop.MallActivity
import com.zendeno.live.ui.act.shop.MyAddressActivity
import com.zendeno.live.ui.act.shop.OrderActivity
import com.zendeno.live.util.AddCartUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.AppTest
import testsupport.all
import testsupport.intent
import testsupport.latestToast
import testsupport.next
import testsupport.open
import testsupport.row
import testsupport.text
import testsupport.texts
import testsupport.visibleTexts

class MallTest : AppTest() {

    /** A good as the goods lists hand it over. */
    private fun listGood(id: String): ListGood = Gson().fromJson(backend.gson.toJson(store.mall.goods.first { it.id == id }), ListGood::class.java)

    /**
     * Category id "3", shared by both goods added below.
     */
    private val tickets = MallCategory("3", "球票")

    @Before
    fun putGoodsAndEmptyTheCart() {
        store.mall.categories += tickets
        // The detail test reads these arguments as price 450, stock 3 and daily limit 2. Two list
        // images follow, then three detail images, which is why the picture list has 3 items.
        store.mall.goods += MallGood("301", "决赛门票", 450, 3, 2, "t1.png,t2.png", "d1.png,d2.png,d3.png", tickets)
        // Its detail-image string is empty.
        store.mall.goods += MallGood("302", "看台坐垫", 40, 9, 0, "c.png", "", tickets)
        // mapTo builds a new list of ListGoods that carry only the ids, so delCartGood is not
        // handed the very list it removes from.
        AddCartUtils.delCartGood(AddCartUtils.cartGoodList.mapTo(arrayListOf()) { ListGood().apply { id = it.id } })
    }

    /**
     * Appends one default address (last argument 1) to the uid's list in store.mall.addresses,
     * creating the list on first use. Each call adds another entry.
     */
    private fun address(uid: String = "10001") = MallAddress("a1", "张三", "13900000000", "广东省", "广州市", "天河区", "体育西路1号", 1)
        .also { store.mall.addresses.getOrPut(uid) { arrayListOf() } += it }

    @Test
    fun mallHomeFromMineShowsGoldCategoriesGoodsAndItsEntries() {
        login()
        val main = open<MainActivity>(intent<MainActivity>())
        waitUntil { "我的" in main.texts() }
        main.text("我的").performClick()
        waitUntil { main.findViewById<View>(R.id.tvStore)?.isShown == true }
        // tvStore is the mall entry on the 我的 tab; it is waited for until shown, then tapped.
        main.findViewById<View>(R.id.tvStore).performClick()
        // Building the activity from the started intent keeps whatever extras the app put on it.
        val screen = Robolectric.buildActivity(MallActivity::class.java, main.next()).setup()
        // its pages outlive the screen being recreated, as a rotation does
        screen.recreate()
        val mall = screen.get()
        waitUntil { "主场球衣" in mall.texts() }
        // 1000 is the user's gold. Only the first category's goods are listed, so the new 球票 good
        // stays hidden until its tab is tapped.
        assertTrue(mall.texts().containsAll(listOf("1000", "球衣周边", "数码好物", "球票", "球队围巾")))
        assertFalse("决赛门票" in mall.texts())

        mall.text("球票").performClick()
        waitUntil { "决赛门票" in mall.texts() }
        assertFalse("主场球衣" in mall.texts())
        mall.row("决赛门票").performClick()
        assertEquals("301", (mall.next().getSerializableExtra("data") as ListGood).id)

        // Each pair is a view id and the ending of the class name its tap must start. The name
        // doubles as the assertion message.
        val entries = listOf(R.id.iv_cart to "CartActivity", R.id.iv_order to "OrderActivity", R.id.tv_more to "TaskCenterActivity", R.id.tv_coin to "WalletActivity")
        entries.forEach { (id, screen) ->
            mall.findViewById<View>(id).performClick()
            assertTrue(screen, mall.next().component!!.className.endsWith(screen))
        }
    }

    @Test
    fun goodsDetailShowsTheGoodRelatedGoodsAndAddsToCartBuysAndCallsService() {
        login()
        val info = open<GoodsInfoActivity>(intent<GoodsInfoActivity>().putExtra("data", listGood("301")))
        // These texts come from good 301 as added before each test.
        assertTrue(info.texts().containsAll(listOf("450", "决赛门票", "库存:3件", "日限购:2件")))
        // Three pictures, from "d1.png,d2.png,d3.png".
        assertEquals(3, info.findViewById<RecyclerView>(R.id.rv_goods_pic).adapter!!.itemCount)
        // Related goods share the category: 看台坐垫 (also 球票) shows, and 主场球衣 does not.
        waitUntil { "看台坐垫" in info.texts() }
        assertFalse("主场球衣" in info.texts())
        info.row("看台坐垫").performClick()
        assertEquals("302", (info.next().getSerializableExtra("data") as ListGood).id)

        info.findViewById<View>(R.id.iv_add).performClick()
        assertEquals("已加入购物车", latestToast())
        info.findViewById<View>(R.id.iv_add).performClick()
        // A second add raises the count of the same row, giving one SaveGood with count 2 rather
        // than two rows.
        assertEquals(listOf(SaveGood("301", 2)), AddCartUtils.cartGoodList)

        info.findViewById<View>(R.id.iv_buy_now).performClick()
        val order = info.next().getSerializableExtra("GOODS_INFO") as ListGood
        // Buying at once sends count 1, whatever the cart holds.
        assertEquals("301" to 1, order.id to order.count)

        // A shop_service_uid of 0 gives the toast "暂无客服". The config is fetched again, and the
        // test waits for it before tapping.
        store.config.getAsJsonObject("config").addProperty("shop_service_uid", 0)
        appViewModel.getCommonConfig()
        waitUntil { appViewModel.systemConfig.value != null }
        info.text("客服").performClick()
        assertEquals("暂无客服", latestToast())
        store.config.getAsJsonObject("config").addProperty("shop_service_uid", 10002)
        appViewModel.getCommonConfig()
        // Waits until the new uid has reached Global.systemConfig, which the tap reads, not only
        // appViewModel.
        waitUntil { Global.systemConfig.config.shopServiceUid == 10002 }
        info.text("客服").performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var started: Intent? = null
        // The chat is started through the application and asynchronously, so the intent is caught
        // as soon as it appears.
        waitUntil { app.nextStartedActivity?.also { started = it } != null }
        val chat = open<Activity>(started!!)
        // 解说阿强 is the nick name of 10002, the service uid set above.
        assertTrue("解说阿强" in chat.texts())
        chat.window.decorView.all().filterIsInstance<EditText>().first().setText("门票还有吗")
        chat.window.decorView.all().filterIsInstance<Button>().first { it.text == "发送" }.performClick()
        waitUntil { "门票还有吗" in chat.texts() }
        // Plays 10002 replying by C2C message, then logs back in as 10001 so the open chat
        // receives the reply as the user.
        V2TIMManager.getInstance().apply { login("10002", "", null); sendC2CTextMessage("还有三张", "10001", null); login("10001", "", null) }
        waitUntil { "还有三张" in chat.texts() }
    }

    @Test
    fun cartChecksOneRowCountsTotalNeedsGoldAndDeletesInManageMode() {
        login("13800000001") // 200 gold
        AddCartUtils.addCartGood(listGood("101"))
        AddCartUtils.addCartGood(listGood("102"))
        val cart = open<CartActivity>(intent<CartActivity>())
        waitUntil { "球队围巾" in cart.texts() }
        val total = cart.findViewById<TextView>(R.id.tv_all_price)
        // Nothing is checked yet, so the total is 0.
        assertEquals("0", total.text)

        cart.row("主场球衣").findViewById<View>(R.id.rl_check).performClick()
        // 主场球衣 costs 300. Checking its row gives 300.0, which is over the 200 gold, so 兑换 is
        // refused and no screen starts.
        waitUntil { total.text == "300.0" }
        cart.text("兑换").performClick()
        assertEquals("您的球币不足", latestToast())
        assertNull(shadowOf(cart).nextStartedActivity)

        cart.row("球队围巾").findViewById<View>(R.id.rl_check).performClick()
        // Checking a second row unchecks the first, so one row is checked at a time.
        waitUntil { !cart.row("主场球衣").findViewById<CheckBox>(R.id.cb_all).isChecked }
        cart.row("球队围巾").findViewById<ViewGroup>(R.id.edit_num).all().filterIsInstance<TextView>().first { it.text == "+" }.performClick()
        // "+" raises 球队围巾 to 2, and the total shows 160.0, which is 80 each. 160 fits within 200,
        // so 兑换 goes on to confirmation with that good and count.
        assertEquals("160.0", total.text)
        assertEquals(2, AddCartUtils.cartGoodList.first { it.id == "102" }.count)
        cart.text("兑换").performClick()
        val good = cart.next().getSerializableExtra("GOODS_INFO") as ListGood
        assertEquals("102" to 2, good.id to good.count)

        cart.text("管理").performClick()
        // In manage mode, the first rl_check on the screen checks every row (cb_all), and 删除 then
        // empties both the list and AddCartUtils.
        cart.findViewById<View>(R.id.rl_check).performClick()
        assertTrue(cart.findViewById<CheckBox>(R.id.cb_all).isChecked)
        cart.text("删除").performClick()
        waitUntil { "主场球衣" !in cart.texts() && "球队围巾" !in cart.texts() }
        assertTrue(AddCartUtils.cartGoodList.isEmpty())
    }

    @Test
    fun addressesAreAddedCompleteOnlyEditedPickedAndDeleted() {
        login()
        val list = Robolectric.buildActivity(MyAddressActivity::class.java, intent<MyAddressActivity>()).setup()
        list.get().text("新增收货地址").performClick()
        val edit = open<Activity>(list.get().next())
        edit.findViewById<EditText>(R.id.et_name).setText("张三")
        edit.findViewById<EditText>(R.id.et_phone).setText("13900000000")
        edit.findViewById<EditText>(R.id.et_address).setText("体育西路1号")
        edit.findViewById<View>(R.id.tv_submit).performClick()
        // Name, phone and street are filled but no area is chosen, so submit is refused.
        assertEquals("请填写完整资料,再提交", latestToast())

        // Each call taps the area field again and returns the newest dialog's ListViews in
        // view-tree order: province, city, district.
        val lists = {
            edit.findViewById<View>(R.id.tv_area).performClick()
            ShadowDialog.getLatestDialog().window!!.decorView.all().filterIsInstance<ListView>().toList()
        }
        // Retried until the province list holds its 5 loaded entries.
        waitUntil { lists()[0].count == 5 }
        val (provinces, cities, districts) = lists()
        // Positions 2, 0 and 2 of the three lists give "广东省广州市天河区".
        provinces.performItemClick(null, 2, 0) // 广东省
        cities.performItemClick(null, 0, 0)
        districts.performItemClick(null, 2, 0)
        ShadowDialog.getLatestDialog().window!!.decorView.all().filterIsInstance<TextView>().first { it.text == "确定" }.performClick()
        assertEquals("广东省广州市天河区", edit.findViewById<TextView>(R.id.tv_area).text.toString())
        edit.findViewById<SwitchCompat>(R.id.sb_default).isChecked = true
        edit.findViewById<View>(R.id.tv_submit).performClick()
        // A successful save finishes the editor.
        waitUntil { edit.isFinishing }
        val saved = store.mall.addresses["10001"]!!.single()
        assertEquals(listOf("张三", "广州市", "天河区", "体育西路1号"), listOf(saved.name, saved.city, saved.district, saved.address))
        // The switch turned on before submit is stored as is_default 1.
        assertEquals(1, saved.is_default)

        // The list is read again on resume, so pause and resume bring in the saved address.
        list.pause().resume()
        waitUntil { "张三" in list.get().texts() }
        list.get().row("张三").findViewById<View>(R.id.rl_edit).performClick()
        val again = open<Activity>(list.get().next())
        assertEquals("广东省广州市天河区", again.findViewById<TextView>(R.id.tv_area).text.toString())
        again.findViewById<EditText>(R.id.et_name).setText("李四")
        again.findViewById<View>(R.id.tv_submit).performClick()
        waitUntil { again.isFinishing }
        // `saved` is the object already in the store, and its name changed. The edit therefore
        // updates that entry rather than adding another.
        assertEquals("李四", saved.name)
        list.pause().resume()
        waitUntil { "李四" in list.get().texts() }

        list.get().row("李四").findViewById<View>(R.id.rl_del).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        // The positive button of the confirm dialog deletes the entry, leaving the uid's list
        // empty.
        waitUntil { "李四" !in list.get().texts() }
        assertTrue(store.mall.addresses["10001"]!!.isEmpty())
    }

    @Test
    fun confirmOrderNeedsAnAddressThenBuysWithGoldAndTheOrderIsListed() {
        login()
        address()
        // Good 101 with count 2.
        val good = listGood("101").apply { count = 2 }
        val confirm = open<ConfirmOrderActivity>(intent<ConfirmOrderActivity>().putExtra("GOODS_INFO", good))
        // Price 300 × count 2 gives the total 600.0.
        assertTrue(confirm.texts().containsAll(listOf("主场球衣", "x 2", "300 球币", "600.0 球币")))
        confirm.text("提交订单").performClick()
        // An address exists, but none has been chosen for this order yet.
        assertEquals("请选择地址后,再下单", latestToast())

        confirm.findViewById<View>(R.id.rl_top).performClick()
        // rl_top opens the address list as a picker. Tapping a row finishes it and fills in the
        // order's address.
        val picker = open<MyAddressActivity>(confirm.next())
        waitUntil { "张三" in picker.texts() }
        picker.row("张三").performClick()
        waitUntil { picker.isFinishing && "张三" in confirm.texts() }
        assertEquals("广东省广州市天河区", confirm.findViewById<TextView>(R.id.tv_address).text.toString())

        confirm.text("提交订单").performClick()
        waitUntil { confirm.isFinishing }
        assertEquals("兑换成功,详情前往订单查看", latestToast())
        // 1000 − 600 = 400. Global shows "400.0", while the store keeps 400.
        assertEquals("400.0", Global.userInfo.gold)
        assertEquals(400, store.user("10001")!!.gold)
        // Stock drops by the 2 bought, down to 18.
        assertEquals(18, store.mall.goods.first { it.id == "101" }.stock)

        // Order type 0 lists every order, and the new one shows x2 and 待发货.
        val orders = open<OrderActivity>(intent<OrderActivity>().putExtra("ordertype", 0))
        waitUntil { "主场球衣" in orders.texts() }
        assertTrue(orders.row("主场球衣").visibleTexts().containsAll(listOf("x2", "待发货")))
    }

    @Test
    fun ordersTabsListByStatusAndTheDetailShowsLogistics() {
        login()
        // A local helper that stores an order with quantity 1 and 300 gold for the given id, title
        // and status. It belongs to uid 10001 unless another uid is given.
        fun order(id: String, title: String, status: Int, uid: String = "10001") = MallOrder(
            id, uid, "101", "NO$id", title, "", 1, 300, 300, status,
            receiver_name = "张三", receiver_mobile = "13900000000", receiver_address = "广东省广州市天河区体育西路1号",
        ).also { store.mall.orders += it }
        order("1", "主场球衣", 1)
        order("2", "球队围巾", 2)
        order("3", "蓝牙耳机", 3)
        // Belongs to 10002, so no list of this user shows it.
        order("4", "看台坐垫", 2, "10002")

        // Order type 2 opens with only the status-2 order listed.
        val orders = open<OrderActivity>(intent<OrderActivity>().putExtra("ordertype", 2))
        waitUntil { "球队围巾" in orders.texts() }
        assertFalse(orders.texts().any { it in listOf("主场球衣", "蓝牙耳机", "看台坐垫") })
        orders.text("全部").performClick()
        waitUntil { "蓝牙耳机" in orders.texts() }
        // Each row's second shown text is its status: 3 gives 已完成, 2 gives 待收货 and 1 gives 待发货.
        assertEquals(listOf("已完成", "待收货", "待发货"), listOf("蓝牙耳机", "球队围巾", "主场球衣").map { orders.row(it).visibleTexts()[1] })

        orders.row("球队围巾").performClick()
        val info = open<Activity>(orders.next())
        // The detail screen receives the order as the ORDER_INFO extra.
        assertEquals("NO2", (info.intent.getSerializableExtra("ORDER_INFO") as OrderInfo).order_no)
        // A 待收货 order also shows the logistics line 快递已发出.
        assertTrue(info.texts().containsAll(listOf("张三", "13900000000", "广东省广州市天河区体育西路1号", "x1", "300 球币", "NO2", "待收货", "快递已发出")))
    }

    @Test
    fun walletOpensFromTheMallGoldAndPicksAMonth() {
        login()
        val mall = open<Activity>(intent<MallActivity>())
        mall.findViewById<View>(R.id.tv_coin).performClick()
        val wallet = open<Activity>(mall.next())
        waitUntil { wallet.findViewById<View>(R.id.tv_month)?.isShown == true }
        assertTrue(wallet.texts().containsAll(listOf("我的账户", "任务收益", "消费记录")))
        wallet.findViewById<View>(R.id.tv_month).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Item 2 of the month list sets "3月", and the pick closes the dialog.
        dialog.window!!.decorView.all().filterIsInstance<ListView>().first().performItemClick(null, 2, 0)
        assertEquals("3月", wallet.findViewById<TextView>(R.id.tv_month).text.toString())
        assertFalse(dialog.isShowing)
    }
}
