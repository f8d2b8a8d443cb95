/*
 * Edits the signed-in user's profile: initView fills the form from Global.userInfo, and the title
 * bar's Save button runs saveUserInfo. The avatar is picked from the gallery after a storage
 * permission request, gender and constellation come from wheel dialogs, and the photo wall is
 * edited in PhotoWallActivity. Photo-wall results come back through eventViewModel.photoWallEvent,
 * whose observer refills change_photos, while the gallery callback stores avatarLocal. Both are
 * read only at save time, when local files are uploaded first and the resulting URLs are sent with
 * the text fields to mViewModel.editUserInfo.
 */
package com.zendeno.live.ui.act

import android.Manifest
import android.content.Context
import android.os.Bundle

import coil.load

import com.blankj.utilcode.util.ToastUtils
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.talvolix.app.Global
import com.talvolix.app.appViewModel
import com.talvolix.app.base.BaseTitleActivity
import com.talvolix.app.eventViewModel
import com.talvolix.app.ext.jumpByLoginOr
import com.talvolix.app.ext.loadS
import com.talvolix.app.util.GlideEngine
import com.talvolix.app.util.PermissionInterceptor
import com.talvolix.viewmodel.UserViewModel
import com.zendeno.live.R
import com.zendeno.live.dialog.WheelDialog

import java.io.File

import kotlinx.android.synthetic.main.fragment_personal_information.*

import me.hgj.jetpackmvvm.ext.launchS

import org.jetbrains.anko.startActivity

import unnamed.getFormatHtml
import unnamed.isNotNullOrEmpty
import unnamed.parserGender
import unnamed.toArrayList

class PersonalInformationActivity : BaseTitleActivity<UserViewModel>() {

    companion object {
        /**
         * The activity is started only from inside the jumpByLoginOr callback, and only when that
         * callback's argument is non-null.
         */
        fun nav(context: Context) {
            context.jumpByLoginOr {
                it?.startActivity<PersonalInformationActivity>()
            }
        }
    }

    /**
     * The pair's first value is the button label and its second is the click action. It is lazy
     * because getString needs the activity's resources.
     */
    override val rightBtn by lazy { getString(R.string.Save) to { saveUserInfo() } }
    override fun contentLayoutId() = R.layout.fragment_personal_information
    var type = 0
    var upload = 0
    private lateinit var wheelDialog_sex: WheelDialog
    private lateinit var wheelDialog_star: WheelDialog
    var starList = arrayListOf<String>()//星座
    var sexlist = arrayListOf<String>()//性别

    //照片墙已选列表（逗号分隔）
    var photo_finish = ""

    //照片墙图片选择
    val change_photos = arrayListOf<String>()

    //选择的头像（本地地址）
    var avatarLocal: String? = ""
    /**
     * This is set only after a successful avatar upload in saveUserInfo; otherwise editUserInfo
     * receives its initial value.
     */
    var avatarUrl: String? = ""


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        starList.addAll(Global.stars)
        sexlist.addAll(Global.gender)
        setTitle(getString(R.string.Edit_User_Info))
        val userDetailInfo = Global.userInfo
        val userProfileInfo = userDetailInfo.profile
        // 个人信息赋值
        tv_qianming.setText(userProfileInfo?.signature.getFormatHtml())
        tv_nickname.setText(userDetailInfo.nick_name)
        tv_age.setText(userProfileInfo?.age)
        tv_high.setText(userProfileInfo?.height)
        tv_weight.setText(userProfileInfo?.weight)
        tv_city.setText(userProfileInfo?.city)
        tv_work.setText(userProfileInfo?.career)
        tv_sex.setText(userProfileInfo?.gender.parserGender())
        // A null constellation leaves tv_star as the layout defines it, an empty one shows the
        // prompt text, and any other value is shown in black.
        userProfileInfo?.constellation?.let {
            if (it.isEmpty()) {
                tv_star.setText("请选择星座")
            } else {
                tv_star.setTextColor(resources.getColor(R.color.black))
                tv_star.text = it
            }
        }
        civ_avatar.loadS(userDetailInfo.avatar, R.mipmap.moren)


        civ_avatar.setOnClickListener {  checkPermsAndSelectPhoto() }
        tv_sex.setOnClickListener { showSex() }
        rl_sex.setOnClickListener { showSex() }
        tv_star.setOnClickListener { showStar() }


        //设置照片墙
        tv_photos.setOnClickListener {
            // Seeding the event with the current profile photo URLs also triggers the observer in
            // createObserver, so change_photos is reset to those URLs before PhotoWallActivity
            // opens.
            eventViewModel.photoWallEvent.value = Global.userInfo.profile?.photoList?.map {
                LocalMedia().apply { path = it }
            }.toArrayList()
          PhotoWallActivity.nav(this)
        }

    }

    override fun createObserver() {
        super.createObserver()
        // This replaces change_photos with each entry's realPath, falling back to path, so [url,
        // local file] becomes [url, local path]; a null value leaves the list empty.
        eventViewModel.photoWallEvent.observe(this) {
            change_photos.clear()
            it?.apply {
                change_photos.addAll(this.map {  it.realPath ?: it.path })
            }
        }

        // With a bound account the row shows it in black and gets an empty click listener, which
        // replaces any earlier bind listener. Without one, a click opens BindPhoneActvity.
        appViewModel.mUserInfo.observe(this) {
            val account = it?.account
            val isBindPhone = account.isNotNullOrEmpty()
            if (isBindPhone) {
                tv_phone.setTextColor(resources.getColor(R.color.black))
                tv_phone.setText(account)
                tv_phone.setOnClickListener { }
            } else {
                tv_phone.setText("绑定手机号")
                tv_phone.setOnClickListener {
                    BindPhoneActvity.nav(this)
                }
            }
        }
    }


    /**
     * 保存个人信息
     */
    private fun saveUserInfo() {
        // The steps run in order: avatar upload, then photo-wall uploads, then the edit request.
        // Any failed upload stops the save before editUserInfo is called, and URLs already written
        // into change_photos stay there.
        launchS {
            showLoading()

            //选择了本地头像则先上传
            val localAvatar = avatarLocal
            if (localAvatar.isNotNullOrEmpty()) {
                showLoading("头像上传中...")
                val avatar = appViewModel.upLoadImage(localAvatar)
                if (avatar.isNullOrBlank()) {
                    dismissLoading()
                    ToastUtils.showShort("头像上传失败")
                    return@launchS
                }
                avatarUrl = avatar
            }

            //上传照片墙
            for (i in change_photos.indices) {
                val imagePath = change_photos[i]
                // Entries already starting with "http" count as uploaded; only local paths are
                // uploaded here and replaced in place by the returned URL. A failed upload ends
                // the save, as a failed avatar upload does.
                if (!imagePath.startsWith("http")) {
                    showLoading("图片墙上传中...")
                    val photo = appViewModel.upLoadImage(imagePath)
                    if (photo.isNullOrBlank()) {
                        dismissLoading()
                        ToastUtils.showShort("图片墙上传失败")
                        return@launchS
                    }
                    change_photos[i] = photo
                }
            }
            //照片墙地址以逗号拼接上送到服务器
            photo_finish = change_photos.joinToString(",")

            val nickName = tv_nickname.text.toString()
            // Only the exact text "男" maps to "1"; any other text, including a label that was
            // never changed, maps to "0".
            val sex = if (tv_sex.text.toString() == "男") "1" else "0"
            val signature = tv_qianming.text.toString()

            val high = tv_high.text.toString()
            val weight = tv_weight.text.toString()
            val star = tv_star.text.toString()
            val city = tv_city.text.toString()
            val age = tv_age.text.toString()
            val work = tv_work.text.toString()
            // Loading is dismissed on either outcome, and a non-null result counts as success.
            mViewModel.editUserInfo(
                nickName, avatarUrl, photo_finish, signature, sex, high, weight, star,
                city, age, work
            ) {
                dismissLoading()
                ToastUtils.showShort(if (it != null) "保存成功" else "保存失败")
            }
        }
    }


    /**
     * 显示星座弹窗
     */
    private fun showStar() {
        // A new dialog is built on each call and overwrites the field. Picking an item writes it
        // to tv_star and closes the dialog; position is not used.
        wheelDialog_star = WheelDialog(requireActivity())
        wheelDialog_star.setLabels(starList)
        wheelDialog_star.setOnWheelSelectListener { position, item ->
            tv_star.setText(item)
            wheelDialog_star.cancel()
        }
        wheelDialog_star.show()
    }

    private fun showSex() {
        // This works the same way as showStar, but for the gender list and tv_sex.
        wheelDialog_sex = WheelDialog(requireActivity())
        wheelDialog_sex.setLabels(sexlist)
        wheelDialog_sex.setOnWheelSelectListener { position, item ->
            tv_sex.setText(item)
            wheelDialog_sex.cancel()
        }
        wheelDialog_sex.show()
    }


    /**
     * Photo selection opens only when READ_EXTERNAL_STORAGE is among the granted permissions,
     * whatever the all flag says; otherwise nothing happens.
     */
    private fun checkPermsAndSelectPhoto() {
        //检查动态权限
        XXPermissions.with(this)
            .permission(Permission.Group.STORAGE)
            .interceptor(PermissionInterceptor())
            .request { permissions, all ->
                if (permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    choicePhotoWrapper()
                }
            }
    }


    /**
     * 照片选择
     */
    private fun choicePhotoWrapper() {
        PictureSelector.create(requireActivity())
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>) {
                    // Only the first result's realPath is used. It is previewed at once but
                    // uploaded only on save; a null realPath keeps the previous choice.
                    result.toArrayList().firstOrNull()?.realPath?.let {
                        avatarLocal = it
                        civ_avatar.load(File(avatarLocal))
                    }
                }

                // Cancelling keeps any avatar chosen earlier.
                override fun onCancel() {

                }
            })
    }


}
