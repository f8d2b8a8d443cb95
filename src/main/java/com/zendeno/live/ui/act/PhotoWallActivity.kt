/*
 * Edits a three-column grid of photos seeded from the current value of
 * eventViewModel.photoWallEvent, keeping only entries with a non-empty path. The add button opens
 * the PictureSelector image gallery and appends the picked images. A row's tv_delete view removes
 * that row. The "完成" title button writes a copy of the adapter's list back to photoWallEvent and
 * finishes the activity.
 */
package com.zendeno.live.ui.act

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.talvolix.app.base.BaseTitleActivity
import com.talvolix.app.eventViewModel
import com.talvolix.app.ext.loadS
import com.talvolix.app.util.GlideEngine
import com.zendeno.live.R
import kotlinx.android.synthetic.main.activity_photo_wall.*
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import org.jetbrains.anko.startActivity

/** The profile's photo wall: photos come in and go back ("完成") through eventViewModel.photoWallEvent. */
class PhotoWallActivity : BaseTitleActivity<BaseViewModel>() {
    companion object {
        fun nav(context: Context) = context.startActivity<PhotoWallActivity>()
    }

    private val photoAdapter = object : BaseQuickAdapter<LocalMedia, BaseViewHolder>(R.layout.item_photo_wall) {
        override fun convert(holder: BaseViewHolder, item: LocalMedia) {
            // realPath is preferred, and path is used when realPath is null.
            holder.getView<ImageView>(R.id.iv_photo).loadS(item.realPath ?: item.path)
        }
    }

    /**
     * Because this is a getter, a new pair is built on each read. The ArrayList copy means later
     * adapter changes do not alter the posted value.
     */
    override val rightBtn get() = "完成" to {
        eventViewModel.photoWallEvent.value = ArrayList(photoAdapter.data)
        finish()
    }

    override fun contentLayoutId() = R.layout.activity_photo_wall

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitle("照片墙")
        rv_photos.layoutManager = GridLayoutManager(this, 3)
        rv_photos.adapter = photoAdapter
        photoAdapter.addChildClickViewIds(R.id.tv_delete)
        photoAdapter.setOnItemChildClickListener { _, _, position -> photoAdapter.removeAt(position) }
        // Entries with a null or empty path are dropped, even when their realPath is set.
        photoAdapter.setList(eventViewModel.photoWallEvent.value?.filter { !it.path.isNullOrEmpty() })
        tv_add_photo.setOnClickListener {
            PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    // Picks are appended without any check, so a photo already on the wall can
                    // appear twice.
                    override fun onResult(result: ArrayList<LocalMedia>) = photoAdapter.addData(result)

                    // Cancelling leaves the grid unchanged.
                    override fun onCancel() {}
                })
        }
    }
}
