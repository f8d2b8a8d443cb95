package com.zendeno.live.model.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable
import unnamed.safeToInt
import unnamed.toArrayList

/**
 * 动态; type 1 text, 2 pictures (image_url is a comma list), 3 video. Flags are "1"/"0".
 */
class Trend : Serializable, MultiItemEntity {
    var id: String? = null
    var uid: String? = null
    var type: String? = null
    var title: String? = null
    var image_url: String? = null
    var video_url: String? = null
    var create_time: String? = null
    var like_count: String? = null
    var liked: String? = null
    var comment_count: String? = null
    var collected: String? = null
    var unlocked: String? = null
    var unlock_price: String? = null
    var user: User? = null
    var photos: ArrayList<String> = arrayListOf()

    override val itemType: Int
        get() = type.safeToInt()

    /**
     * Splits image_url into photos, e.g. "a.jpg, b.jpg" gives a.jpg and b.jpg.
     */
    fun preparePhotos() {
        photos = image_url?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }.toArrayList()
    }
}
