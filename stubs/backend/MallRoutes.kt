// Backend stand-in: a small in-memory replacement for the app's REST server (not available here).
// The mall's endpoints: categories and goods (seeded from seed-mall.json), addresses and orders per user, buying with gold.
package backend

import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.util.Date

/** ShopCategory. */
class MallCategory(var id: String = "", var title: String = "")

/** ListGood as the app reads it; stock goes down with each order. */
class MallGood(
    var id: String = "",
    var title: String = "",
    var price: Int = 0,
    var stock: Int = 0,
    var limit_count: Int = 0,
    var thumb_urls: String? = null,
    var info_urls: String? = null,
    var category: MallCategory? = null,
)

/** Address. */
class MallAddress(
    var id: String = "",
    var name: String? = null,
    var mobile: String? = null,
    var province: String? = null,
    var city: String? = null,
    var district: String? = null,
    var address: String? = null,
    var is_default: Int = 0,
)

/** OrderInfo; status 1 待发货, 2 待收货, 3 已完成. */
class MallOrder(
    var id: String = "",
    var uid: String = "",
    var goods_id: String = "",
    var order_no: String = "",
    var goods_title: String? = null,
    var goods_thumb: String? = null,
    var count: Int = 0,
    var price: Int = 0,
    var total_price: Int = 0,
    var status: Int = 1,
    var create_time: String = now(),
    var receiver_name: String? = null,
    var receiver_mobile: String? = null,
    var receiver_address: String? = null,
)

class Mall {
    val categories = ArrayList<MallCategory>()
    val goods = ArrayList<MallGood>()
    /** By user id. */
    val addresses = HashMap<String, ArrayList<MallAddress>>()
    val orders = ArrayList<MallOrder>()
    private var lastId = 0

    fun nextId(): String = (++lastId).toString()

    init {
        val seed = JsonParser.parseString(seedText).asJsonObject
        seed.getAsJsonArray("categories").forEach { categories += gson.fromJson(it, MallCategory::class.java) }
        seed.getAsJsonArray("goods").forEach { goods += gson.fromJson(it, MallGood::class.java) }
    }

    companion object {
        private val seedText: String by lazy {
            Store::class.java.getResourceAsStream("seed-mall.json")!!.reader(Charsets.UTF_8).use { it.readText() }
        }
    }
}

val Store.mall: Mall get() = area("mall") { Mall() }

private fun <T> List<T>.page(req: Request): List<T> {
    val size = req.int("size", 20)
    return drop((req.int("page", 1) - 1) * size).take(size)
}

private fun MallAddress.fill(req: Request, user: User, mall: Mall) {
    name = req.param("name")
    mobile = req.param("mobile")
    province = req.param("province")
    city = req.param("city")
    district = req.param("district")
    address = req.param("address")
    is_default = req.int("is_default")
    if (is_default == 1) mall.addresses[user.id]?.forEach { if (it !== this) it.is_default = 0 }
}

fun Backend.mallRoutes() {
    post("api/shop/getCategorys") { ok(store.mall.categories) }

    // goods of one category (all when none is given), paged
    val goodsOfCategory = { req: Request ->
        val category = req.param("categoryid").orEmpty()
        ok(store.mall.goods.filter { category.isEmpty() || it.category?.id == category }.page(req))
    }
    post("api/shop/getGoodsList", goodsOfCategory)
    post("api/shop/getRelateGoods", goodsOfCategory)

    // ids as the cart joins them: "101, 102"
    post("api/shop/getGoodsByIds") { req ->
        val ids = req.param("ids").orEmpty().split(",").map { it.trim() }
        ok(ids.mapNotNull { id -> store.mall.goods.firstOrNull { it.id == id } })
    }

    post("api/shop/getUserAddressList") { req ->
        val user = req.user ?: return@post loggedOut()
        ok(store.mall.addresses[user.id].orEmpty())
    }

    post("api/shop/addAddress") { req ->
        val user = req.user ?: return@post loggedOut()
        val mall = store.mall
        val address = MallAddress(id = mall.nextId())
        mall.addresses.getOrPut(user.id) { ArrayList() } += address
        address.fill(req, user, mall)
        ok(address)
    }

    post("api/shop/editAddress") { req ->
        val user = req.user ?: return@post loggedOut()
        val address = store.mall.addresses[user.id]?.firstOrNull { it.id == req.param("addressid") }
            ?: return@post fail("地址不存在")
        address.fill(req, user, store.mall)
        ok(address)
    }

    post("api/shop/delAddress") { req ->
        val user = req.user ?: return@post loggedOut()
        val removed = store.mall.addresses[user.id]?.removeIf { it.id == req.param("addressid") } ?: false
        if (removed) ok() else fail("地址不存在")
    }

    post("api/shop/buyGoods") { req ->
        val user = req.user ?: return@post loggedOut()
        val mall = store.mall
        val good = mall.goods.firstOrNull { it.id == req.param("goodsid") } ?: return@post fail("商品不存在")
        val address = mall.addresses[user.id]?.firstOrNull { it.id == req.param("address_id") }
            ?: return@post fail("请选择收货地址")
        val count = req.int("count")
        if (count < 1) return@post fail("购买数量有误")
        if (good.stock < count) return@post fail("库存不足")
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        val boughtToday = mall.orders.filter { it.uid == user.id && it.goods_id == good.id && it.create_time.startsWith(today) }
            .sumOf { it.count }
        if (good.limit_count > 0 && boughtToday + count > good.limit_count) return@post fail("超出每日限购")
        val total = good.price * count
        if (user.gold < total) return@post fail("您的球币不足")
        user.gold -= total
        good.stock -= count
        val id = mall.nextId()
        val order = MallOrder(
            id = id, uid = user.id, goods_id = good.id, order_no = SimpleDateFormat("yyyyMMddHHmmss").format(Date()) + id,
            goods_title = good.title, goods_thumb = good.thumb_urls, count = count, price = good.price, total_price = total,
            receiver_name = address.name, receiver_mobile = address.mobile,
            receiver_address = listOf(address.province, address.city, address.district, address.address).joinToString("") { it.orEmpty() },
        )
        mall.orders += order
        ok(order)
    }

    // type "" all, else the status; newest first
    post("api/shop/getOrderList") { req ->
        val user = req.user ?: return@post loggedOut()
        val type = req.param("type").orEmpty()
        ok(store.mall.orders.filter { it.uid == user.id && (type.isEmpty() || it.status.toString() == type) }.reversed().page(req))
    }
}
