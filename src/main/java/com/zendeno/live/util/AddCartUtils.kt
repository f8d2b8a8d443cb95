/*
 * Stores the shopping cart as a JSON list of SaveGood entries under GOODS_CART in the MMKV store
 * "app". Each call reads and parses the whole list, changes it, and writes it back, so no state is
 * kept between calls.
 */
package com.zendeno.live.util

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.talvolix.app.ext.toJson
import com.zendeno.live.model.entity.ListGood
import com.zendeno.live.model.entity.SaveGood
import com.tencent.mmkv.MMKV

object AddCartUtils {
    private val mmkv: MMKV? by lazy {
        MMKV.mmkvWithID("app")
    }

    @JvmStatic
    fun addCartGood(good: ListGood) {
        val list = GsonUtils.fromJson<ArrayList<SaveGood>>(
            mmkv?.getString("GOODS_CART", ""), GsonUtils.getListType(SaveGood::class.java)
        ) ?: arrayListOf()
        // Only the first entry with a matching id is incremented, for example from 2 to 3. With no
        // match, a new entry with count 1 is added.
        list.find { it.id == good.id }?.let {
            it.count = it.count + 1
        } ?: run {
            list.add(SaveGood(good.id, 1))

        }
        mmkv?.putString("GOODS_CART", list.toJson())
        ToastUtils.showShort("已加入购物车")
    }

    @JvmStatic
    fun editCartGood(good: ListGood, num: Int) {
        val list = GsonUtils.fromJson<ArrayList<SaveGood>>(
            mmkv?.getString("GOODS_CART", ""), GsonUtils.getListType(SaveGood::class.java)
        ) ?: arrayListOf()
        list.find { it.id == good.id }?.let {
            // Replaces the count with num as given, rather than adding to it.
            it.count = num
        } ?: run {
            list.add(SaveGood(good.id, num))

        }
        mmkv?.putString("GOODS_CART", list.toJson())
    }

    fun delCartGood(good: ListGood) {
        val list = GsonUtils.fromJson<ArrayList<SaveGood>>(
            mmkv?.getString("GOODS_CART", ""), GsonUtils.getListType(SaveGood::class.java)
        ) ?: arrayListOf()
        // Removes every entry with this id. The list is written back even if nothing was removed.
        list.removeAll { it.id == good.id }
        mmkv?.putString("GOODS_CART", list.toJson())
    }


    @JvmStatic
    fun delCartGood(goods: ArrayList<ListGood>) {
        val ids = goods.map { it.id }
        val list = GsonUtils.fromJson<ArrayList<SaveGood>>(
            mmkv?.getString("GOODS_CART", ""), GsonUtils.getListType(SaveGood::class.java)
        ) ?: arrayListOf()
        list.removeAll { ids.contains(it.id) }
        mmkv?.putString("GOODS_CART", list.toJson())
    }

    @JvmStatic
    val cartGood: String
        get() {
            val list = GsonUtils.fromJson<ArrayList<SaveGood>>(
                mmkv?.getString("GOODS_CART", ""), GsonUtils.getListType(SaveGood::class.java)
            ) ?: arrayListOf()
            // Uses the default ", " separator, so ids a and b give "a, b". A null id adds an empty
            // string.
            return list.joinToString {
                it.id ?: ""
            }
        }

    @JvmStatic
    val cartGoodList: ArrayList<SaveGood>
        get() {
            return GsonUtils.fromJson<ArrayList<SaveGood>>(
                mmkv?.getString("GOODS_CART", ""), GsonUtils.getListType(SaveGood::class.java)
            ) ?: arrayListOf()
        }
}
