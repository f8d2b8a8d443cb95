/*
 * Runs a three-step anchor application across ViewPager pages, where every step reads and writes
 * one draft AnchorApplyInfo held in eventViewModel.anchorApplyEvent. Step one copies the form into
 * the draft, validates it with checkValidate, and posts it. Step two records ID photo paths as
 * they are picked, then validates, uploads photos that lack a URL, edits the profile and calls
 * identityAuth, clearing the draft on success. Step three only shows a waiting message chosen by
 * the "TYPE" argument. Steps advance by finding their ViewPager from the view and calling
 * scrollOnce.
 */
package com.zendeno.live.ui.fragment

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.talvolix.app.Global
import com.talvolix.app.appViewModel
import com.talvolix.app.base.BaseFragment
import com.talvolix.app.eventViewModel
import com.talvolix.app.ext.loadS
import com.talvolix.app.util.GlideEngine
import com.talvolix.viewmodel.UserViewModel
import com.zendeno.live.R
import com.zendeno.live.dialog.WheelDialog
import com.zendeno.live.model.entity.AnchorApplyInfo
import java.io.File
import kotlinx.android.synthetic.main.fragment_apply_anchor_step1.*
import kotlinx.android.synthetic.main.fragment_apply_anchor_step2.*
import kotlinx.android.synthetic.main.fragment_apply_anchor_step3.*
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.launchS
import unnamed.getViewPager
import unnamed.isUrl
import unnamed.scrollOnce

//申请草稿：eventViewModel 中的最新值（由 CacheUtil 恢复），没有时新建
private val draft: AnchorApplyInfo get() = eventViewModel.anchorApplyEvent.value ?: AnchorApplyInfo()

/**
 * 第一步：填写资料
 */
class ApplyAnchor1Fragment : BaseFragment<BaseViewModel>() {
    override fun layoutId(): Int = R.layout.fragment_apply_anchor_step1

    override fun initView(savedInstanceState: Bundle?) {
        // The fields are filled from the draft each time this view is created.
        val info = draft
        etApplyAge.setText(info.age)
        etApplyHeight.setText(info.height)
        etApplyWeight.setText(info.weight)
        tvApplyConstellation.text = info.constellation
        // An empty gender shows the first Global.gender label, so next() stores that label even if
        // the user never picks one.
        tvApplyGender.text = info.gender.ifEmpty { Global.gender[0] }
        etApplyCareer.setText(info.career)
        etApplyCity.setText(info.city)
        etApplySignature.setText(info.signature)
        tvApplyConstellation.setOnClickListener { pick(tvApplyConstellation, Global.stars) }
        tvApplyGender.setOnClickListener { pick(tvApplyGender, Global.gender) }
        btnApplyNext.setOnClickListener { next() }
    }

    // The picked label is written only into textView; the draft changes later, when next() reads
    // the views.
    private fun pick(textView: TextView, labels: List<String>) {
        val dialog = WheelDialog(requireActivity())
        dialog.setLabels(labels)
        dialog.setOnWheelSelectListener { _, item ->
            textView.text = item
            dialog.cancel()
        }
        dialog.show()
    }

    private fun next() {
        // When a draft exists, apply edits it in place, so a failed check below still leaves the
        // stored draft changed. When no draft exists, a fresh object is filled, and it only
        // reaches eventViewModel through the post below.
        val info = draft.apply {
            age = etApplyAge.text.toString().trim()
            height = etApplyHeight.text.toString().trim()
            weight = etApplyWeight.text.toString().trim()
            constellation = tvApplyConstellation.text.toString()
            gender = tvApplyGender.text.toString()
            career = etApplyCareer.text.toString().trim()
            city = etApplyCity.text.toString().trim()
            signature = etApplySignature.text.toString().trim()
        }
        // An empty message means the draft passed; any other message is shown and the step stays
        // put.
        val message = info.checkValidate()
        if (message.isNotEmpty()) {
            ToastUtils.showShort(message)
            return
        }
        eventViewModel.postAnchorApplyEvent(info)
        // If no ViewPager is found, the draft is still posted but the page does not move.
        view.getViewPager()?.scrollOnce()
    }
}

/**
 * 第二步：身份验证，实名信息与身份证照片，提交申请
 */
class ApplyAnchor2Fragment : BaseFragment<UserViewModel>() {
    override fun layoutId(): Int = R.layout.fragment_apply_anchor_step2

    override fun initView(savedInstanceState: Bundle?) {
        val info = draft
        etApplyRealName.setText(info.real_name)
        etApplyIdNum.setText(info.id_num)
        val pics = listOf(ivApplyIdFront, ivApplyIdBack, ivApplyIdHand)
        // getLocalPics yields three (local, url) pairs in front, back, hand order, matching pics.
        // An existing local file wins over the URL, and with neither the view keeps its layout
        // image.
        info.getLocalPics().forEachIndexed { index, (local, url) ->
            if (File(local).exists()) pics[index].loadS(File(local)) else if (url.isUrl()) pics[index].loadS(url)
        }
        // The setter is an extension on AnchorApplyInfo, so pickPic can apply it to whichever
        // draft is current when the pick returns.
        ivApplyIdFront.setOnClickListener { pickPic(ivApplyIdFront) { id_fontLocal = it } }
        ivApplyIdBack.setOnClickListener { pickPic(ivApplyIdBack) { id_backLocal = it } }
        ivApplyIdHand.setOnClickListener { pickPic(ivApplyIdHand) { id_allLocal = it } }
        btnApplySubmit.setOnClickListener { submit() }
    }

    /**
     * setLocal runs against the draft read when the result arrives, not when the button was
     * clicked.
     */
    private fun pickPic(imageView: ImageView, setLocal: AnchorApplyInfo.(String) -> Unit) {
        PictureSelector.create(requireActivity())
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(1)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // Only the first pick's realPath is used. A null result, an empty list or a
                    // null realPath changes nothing.
                    result?.firstOrNull()?.realPath?.let {
                        // The path is posted at once, so the picked photo is kept even if the user
                        // leaves this step before submitting.
                        eventViewModel.postAnchorApplyEvent(draft.apply { setLocal(it) })
                        imageView.loadS(File(it))
                    }
                }

                // Cancelling keeps the previous photo.
                override fun onCancel() {}
            })
    }

    private fun submit() {
        // The name and ID number are stored on the draft before the checks run.
        val info = draft.apply {
            real_name = etApplyRealName.text.toString().trim()
            id_num = etApplyIdNum.text.toString().trim()
        }
        // The checks run in order and only the first failure is shown. For example, an empty name
        // hides any missing-photo message.
        val message = when {
            info.real_name.isEmpty() -> "请输入真实姓名"
            info.id_num.isEmpty() -> "请输入身份证号"
            !info.getHasFrontIdPic() -> "请上传身份证正面照"
            !info.getHasBackIdPic() -> "请上传身份证反面照"
            !info.getHasHandIdPic() -> "请上传手持身份证照"
            else -> ""
        }
        if (message.isNotEmpty()) {
            ToastUtils.showShort(message)
            return
        }
        // This is posted before loading, so the entered name and number persist even if the
        // requests below fail.
        eventViewModel.postAnchorApplyEvent(info)
        showLoading()
        // Uploads run one after another inside launchS, in front, back, hand order. Photos whose
        // url already passes isUrl are not uploaded again.
        launchS {
            // 只上传还没有地址的本地照片
            val urls = info.getLocalPics().map { (local, url) -> if (url.isUrl()) url else appViewModel.upLoadImage(local).orEmpty() }
            // A failed upload becomes an empty string through orEmpty. The indices 0, 1 and 2
            // follow the getLocalPics order.
            info.id_font = urls[0]
            info.id_back = urls[1]
            info.id_all = urls[2]
            // The profile is edited first, with the first three arguments null. Gender "男" is sent
            // as "1" and any other value as "0".
            mViewModel.editUserInfo(
                null, null, null, info.signature, if (info.gender == "男") "1" else "0", info.height,
                info.weight, info.constellation, info.city, info.age, info.career
            ) { edited ->
                // 失败时服务器的提示已由拦截器显示
                if (edited == null) return@editUserInfo dismissLoading()
                // This runs only after the profile edit returns non-null. It sends getIdPics after
                // the three URL fields above have been filled.
                mViewModel.identityAuth(info.real_name, info.id_num, info.getIdPics()) {
                    // Loading closes whatever the result. Only a non-null result clears the draft
                    // and moves to the next page.
                    dismissLoading()
                    if (it != null) {
                        // 提交成功后清空草稿
                        eventViewModel.postAnchorApplyEvent(AnchorApplyInfo())
                        view.getViewPager()?.scrollOnce()
                    }
                }
            }
        }
    }
}

/**
 * 第三步：等待审核；参数 "TYPE" 1 申请主播，2 实名认证
 */
class ApplyAnchor3Fragment : BaseFragment<BaseViewModel>() {
    override fun layoutId(): Int = R.layout.fragment_apply_anchor_step3

    override fun initView(savedInstanceState: Bundle?) {
        // Any TYPE other than 1, including a missing one (read as 0), shows the real-name text.
        // requireArguments throws if the fragment has no arguments at all.
        tvApplyResult.text = if (requireArguments().getInt("TYPE") == 1) "主播申请已提交，请等待审核" else "实名认证已提交，请等待审核"
        // This finishes the hosting activity, not just this page.
        btnApplyDone.setOnClickListener { requireActivity().finish() }
    }
}
