/*
 * Builds a screen for posting a moment whose kind comes from an integer launch argument: text
 * only, up to nine pictures, or one video. The kind is read once and decides both which input
 * views initView shows and which branch the title bar's publish button takes. Pictures and the
 * video are first uploaded through the app-wide view model, and the returned addresses then go to
 * an IssueViewModel publish call that is handed one shared callback. The chosen video's local path
 * is kept in video_url: the picker flow fills it, the delete button clears it, and a VideoView
 * previews it with pause, resume and release tied to the activity's lifecycle.
 */
package com.zendeno.live.ui.act

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.graphics.drawable.toBitmap
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.talvolix.app.base.BaseTitleActivity
import com.talvolix.app.ext.isNotNull
import com.talvolix.app.ext.loadDrawable
import com.talvolix.app.ext.dp2px
import com.talvolix.app.ext.orientationType
import com.talvolix.app.getAppViewModel
import com.talvolix.app.util.GlideEngine
import com.talvolix.app.util.PermissionInterceptor
import com.talvolix.viewmodel.IssueViewModel
import com.zendeno.live.R
import com.zendeno.live.widget.add_view.AddImageView
import com.zendeno.live.widget.add_view.MeSandboxFileEngine
import me.hgj.jetpackmvvm.ext.launchS
import org.jetbrains.anko.internals.AnkoInternals
import unnamed.isUrl
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videoplayer.player.VideoView
import java.io.File
import java.io.FileOutputStream

class MomentIssueActivity : BaseTitleActivity<IssueViewModel>() {

    /**
     * Read lazily on first use, so the launch arguments must be present by then. The int becomes a
     * string, so nav(context, 2) gives "2". Any value other than "1", "2" or "3" changes no views
     * in initView and makes publish only hide the loading state.
     */
    private val type by lazy { requireArguments().getInt("FLAG").toString() }

    /**
     * Local path of the chosen video. An empty value means no video, and the type "3" publish
     * branch checks for that before doing any work.
     */
    var video_url: String = ""

    override fun contentLayoutId(): Int = R.layout.activity_publish_trend

    /**
     * This is a getter, so a fresh label and action pair is built each time it is read. Each error
     * path in the action calls dismissLoading itself, while the publish calls leave that to
     * issueCallback.
     */
    override val rightBtn: Pair<CharSequence, () -> Unit> get() {
        return Pair(getString(R.string.Publish)) {
            showLoading()
            // The title text is read once, at tap time, and all three kinds use it.
            val input = findViewById<EditText>(R.id.et_title).text.toString()
            when (type) {
                "1" -> {
                    mViewModel.publishText(type, input, issueCallback)
                }
                "2" -> {
                    val list = findViewById<AddImageView>(R.id.ngvPics).items
                    if (list.isNotNull()) {
                        launchS {
                            // Only items whose realPath is not a URL are uploaded, and items that
                            // are already URLs are left out of the result. A failed upload stops
                            // the post; the URLs are joined with ",", e.g. "a,b,c".
                            val uploads =
                                list.filter { !it.realPath.isUrl() }.map {
                                    getAppViewModel().upLoadImage(it.realPath)
                                }
                            if (uploads.contains(null)) {
                                dismissLoading()
                                ToastUtils.showShort("图片上传失败")
                                return@launchS
                            }
                            val picUrls = uploads.joinToString(",")
                            // The orientation is taken from the first item in the list, even when
                            // that item is an existing URL that was not uploaded.
                            mViewModel.publishPic(
                                type,
                                input,
                                picUrls,
                                list.first().orientationType(),
                                issueCallback
                            )
                        }
                    } else {
                        dismissLoading()
                        ToastUtils.showShort("您没有选中图片哦！")
                    }
                }
                "3" -> {
                    // return@Pair leaves the button action before any load or upload starts.
                    if (video_url.isEmpty()) {
                        dismissLoading()
                        ToastUtils.showShort("您没有选中视频哦！")
                        return@Pair
                    }
                    // Whatever loadDrawable returns for the video path becomes the uploaded
                    // thumbnail, and the uploads start only once that load calls back.
                    requireContext().loadDrawable(video_url) { drawable ->
                        launchS {
                            // The file name comes from the path's hashCode, so publishing the same
                            // path again writes over the same JPEG in the app's external pictures
                            // folder.
                            val file = File(
                                PathUtils.getExternalAppPicturesPath(),
                                "${video_url.hashCode()}.jpg"
                            )
                            val bitmap = drawable.toBitmap()
                            FileOutputStream(file).use {
                                // Quality 100 keeps the full image, and use closes the stream even
                                // if compress throws.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                                it.flush()
                            }
                            // The thumbnail and the video upload one after the other. Both uploads
                            // run before either result is checked, so a failed thumbnail still
                            // uploads the video.
                            val thumbUrl = getAppViewModel().upLoadImage(file.path)
                            val videoUrl = getAppViewModel().upLoadImage(video_url)
                            if (thumbUrl == null || videoUrl == null) {
                                dismissLoading()
                                ToastUtils.showShort("视频上传失败")
                                return@launchS
                            }
                            mViewModel.publishVideo(
                                type,
                                input,
                                thumbUrl,
                                videoUrl,
                                bitmap.orientationType(),
                                issueCallback
                            )
                        }
                    }
                }
                else -> {
                    dismissLoading()
                }
            }
        }
    }

    /**
     * All three publish calls share this callback. On false it only hides the loading state, and
     * the screen stays open with its input kept. On true it leaves through onBackPressed, which
     * first lets the video player take the back press.
     */
    private val issueCallback = { ok: Boolean ->
        dismissLoading()
        if (ok) {
            ToastUtils.showShort("发布成功,请等待审核")
            onBackPressed()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        title = getString(R.string.Pulish_Moment)
        // The limit of nine is set before the type check, so it applies to every kind, even when
        // the grid is hidden.
        findViewById<AddImageView>(R.id.ngvPics).setMaxCount(9)
        when (type) {
            "1" -> {
                findViewById<AddImageView>(R.id.ngvPics).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rL_video).visibility = View.GONE
            }
            "2" -> {
                findViewById<AddImageView>(R.id.ngvPics).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rL_video).visibility = View.GONE
            }
            "3" -> {
                findViewById<AddImageView>(R.id.ngvPics).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rL_video).visibility = View.VISIBLE
            }
        }
        findViewById<ImageView>(R.id.iv_plus).setOnClickListener { //点击添加视频
            checkPermsAndSelectVideo()
        }
        findViewById<ImageView>(R.id.iv_delete).setOnClickListener { //删除视频
            findViewById<ImageView>(R.id.iv_plus).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_video_into).visibility = View.GONE
            // Releasing stops the preview player, and the ?. lets this run when the layout has no
            // player view.
            findViewById<VideoView>(R.id.video_player)?.release()
            // Clearing the path here means a later type "3" publish asks for a video first.
            video_url = ""
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Coming back with this request code runs the permission check again, so the picker
            // opens if storage access was granted in the meantime.
            PRC_PHOTO_PICKER -> {
                checkPermsAndSelectVideo()
            }
        }
    }

    private fun checkPermsAndSelectVideo() {
        // The whole storage group is requested, but only a granted READ_EXTERNAL_STORAGE opens the
        // picker. Otherwise the request ends with nothing shown here.
        XXPermissions.with(this)
            .permission(Permission.Group.STORAGE)
            .interceptor(PermissionInterceptor())
            .request { grantedList, _ ->
                if (grantedList.contains(Permission.READ_EXTERNAL_STORAGE)) {
                    selectVideo()
                }
            }
    }

    private fun selectVideo() {
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofVideo())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setSandboxFileEngine(MeSandboxFileEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                    // A null or empty result returns before video_url is touched, so an earlier
                    // choice stays.
                    video_url = result?.firstOrNull()?.realPath ?: return
                    // The views switch from the plus button to the preview only after the drawable
                    // has loaded. The same drawable serves as the controller's thumbnail and as
                    // the size source for setViewInfo.
                    requireContext().loadDrawable(video_url) { drawable ->
                        findViewById<ImageView>(R.id.iv_plus).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rl_video_into).visibility = View.VISIBLE
                        val controller = StandardVideoController(requireContext())
                        controller.addDefaultControlComponent("", false)
                        controller.findViewById<ImageView>(R.id.thumb).setImageDrawable(drawable)
                        controller.findViewById<ImageView>(R.id.fullscreen).visibility = View.GONE

                        val videoView = findViewById<VideoView>(R.id.video_player)
                        val relativeLayout = findViewById<RelativeLayout>(R.id.rl_video_into)
                        // Sizing runs before the controller and the URL are set and before
                        // playback starts.
                        setViewInfo(drawable,videoView,relativeLayout)
                        findViewById<VideoView>(R.id.video_player)?.setVideoController(controller)
                        findViewById<VideoView>(R.id.video_player)?.setUrlWithProxy(video_url)
                        findViewById<VideoView>(R.id.video_player)?.start()
                    }
                }

                override fun onCancel() {
                }
            })
    }

    override fun onPause() {
        super.onPause()
        // Pause and resume follow the activity, so the preview stops while the screen is not in
        // front.
        findViewById<VideoView>(R.id.video_player)?.pause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<VideoView>(R.id.video_player)?.resume()
    }

    override fun onDestroy() {
        // The player is released before super.onDestroy, while it can still be found by id.
        findViewById<VideoView>(R.id.video_player)?.release()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // When the player reports that it handled the press, the activity stays open.
        if (!findViewById<VideoView>(R.id.video_player).onBackPressed()) {
            super.onBackPressed()
        }
    }
    /**
     * Sizes the preview from the drawable's intrinsic size and gives the player and its container
     * the same box. A width or height of zero leaves both unchanged. Example: 1920x1080 is wider
     * than tall, so both become 345x201 dp; 720x1280 gives 224x300 dp; 500x500 gives 224x224 dp.
     */
    internal fun setViewInfo(resource: Drawable, videoView: VideoView,rl_video_into: RelativeLayout) {
        //根据图片宽高设置控制器布局方向，宽<高就竖向显示，反之横向显示
        val width = resource.intrinsicWidth
        val height = resource.intrinsicHeight
        if (width == 0 || height == 0) return
        if (width == height){
            Log.e("TAG","正方形" )
            videoView.layoutParams.width =dp2px(224)
            videoView.layoutParams.height = dp2px(224)
            rl_video_into.layoutParams.width =dp2px(224)
            rl_video_into.layoutParams.height = dp2px(224)
            return
        }
        if (width>height){
            Log.e("TAG","长方形横" )
            videoView.layoutParams.width =dp2px(345)
            videoView.layoutParams.height = dp2px(201)
            rl_video_into.layoutParams.width =dp2px(345)
            rl_video_into.layoutParams.height = dp2px(201)
            return
        }
        if (width<height){
            Log.e("TAG","长方形竖" )
            videoView.layoutParams.width =dp2px(224)
            videoView.layoutParams.height = dp2px(300)
            rl_video_into.layoutParams.width =dp2px(224)
            rl_video_into.layoutParams.height = dp2px(300)
            return
        }
    }

    companion object {
        /**
         * onActivityResult matches this request code to retry the permission check and the picker.
         */
        private const val PRC_PHOTO_PICKER = 1
        /**
         * A null context starts nothing. [type] goes in the "FLAG" extra, which the screen reads as its type.
         */
        fun nav(context: Context?, type: Int) {
            if (context != null) {
                AnkoInternals.internalStartActivity(
                    context,
                    MomentIssueActivity::class.java,
                    arrayOf("FLAG" to type)
                )
            }
        }
    }
}
