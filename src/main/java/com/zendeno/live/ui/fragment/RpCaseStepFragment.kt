/*
 * Splits editing of one RpCase draft over three pager pages: the first takes a website name,
 * address, reason and amount, the second a description, and the third certificate images and the
 * submission. Each step keeps the draft in cache, which createObserver sets from
 * eventViewModel.rpCaseApply before calling updateView, and text watchers write edits straight
 * back into it. next() checks only that step's fields, saveData posts the draft back to
 * rpCaseApply when its JSON has changed, and the pager then moves one page on. The last step
 * uploads images, creates the case through CaseViewModel and, on a non-null result, posts an empty
 * RpCase so the steps refill from a blank draft.
 */
package com.zendeno.live.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.textfield.TextInputLayout
import com.talvolix.app.appViewModel
import com.talvolix.app.base.BaseFragment
import com.talvolix.app.eventViewModel
import com.talvolix.app.ext.isNotNull
import com.talvolix.app.ext.toJson
import com.talvolix.viewmodel.CaseViewModel
import com.zendeno.live.R
import com.zendeno.live.model.entity.RpCase
import com.zendeno.live.widget.add_view.AddImageView

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.launchS

import unnamed.getViewPager
import unnamed.isNotNullOrEmpty
import unnamed.isUrl
import unnamed.orZero
import unnamed.safeToFloat
import unnamed.scrollOnce
import unnamed.toStringOrEmpty

sealed class RpCaseStepFragment<VM : BaseViewModel> : BaseFragment<VM>() {

    /**
     * Set only by an rpCaseApply observer; because it is lateinit, any watcher firing or next()
     * call before the first value arrives throws.
     */
    lateinit var cache: RpCase

    abstract fun updateView(rpCase: RpCase?)

    abstract fun next()

    class Step1 : RpCaseStepFragment<BaseViewModel>() {
        // Each watcher copies its field into cache after every edit, so next() can check cache
        // without reading the views.
        override fun initView(savedInstanceState: Bundle?) {

            requireView().findViewById<TextInputLayout>(R.id.tilWebName).editText?.addTextChangedListener(object :
                TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    cache.website = s.toStringOrEmpty()
                }

            })
            requireView().findViewById<TextInputLayout>(R.id.tilWebAddress).editText?.addTextChangedListener(object :
                TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    cache.website_url = s.toStringOrEmpty()
                }

            })
            requireView().findViewById<TextInputLayout>(R.id.tilReason).editText?.addTextChangedListener(object :
                TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    cache.reason = s.toStringOrEmpty()
                }

            })
            requireView().findViewById<TextInputLayout>(R.id.tilAmount).editText?.addTextChangedListener(object :
                TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // Kept as a Float through safeToFloat; next() needs it above 0.
                    cache.submit_num = s.toStringOrEmpty().safeToFloat()
                }

            })

        }

        override fun updateView(rpCase: RpCase?) {
            // These setText calls fire the watchers added in initView, which write the same values
            // back into cache.
            requireView().findViewById<TextInputLayout>(R.id.tilWebName).editText?.setText(rpCase?.website)
            requireView().findViewById<TextInputLayout>(R.id.tilWebAddress).editText?.setText(rpCase?.website_url)
            requireView().findViewById<TextInputLayout>(R.id.tilReason).editText?.setText(rpCase?.reason)
            // An amount of 0 or no amount gives null, so the field is left empty rather than
            // showing "0.0"; 12.5 shows as "12.5".
            val amount = rpCase?.submit_num
            requireView().findViewById<TextInputLayout>(R.id.tilAmount).editText?.setText(
                amount.toString().takeIf { amount.orZero() != 0f })
        }

        override fun layoutId(): Int = R.layout.fragment_apply_rp_step1

        override fun next() {
            // Any blank text field or an amount of 0 or less keeps the user on this page with a
            // toast.
            if (cache.website.isBlank() || cache.website_url.isBlank() || cache.reason.isBlank() || !(cache.submit_num > 0)) {
                ToastUtils.showShort("您还没有填写完整哦！")
            } else {
                saveData()
                view.getViewPager()?.scrollOnce()
            }

        }
    }

    class Step2 : RpCaseStepFragment<BaseViewModel>() {
        override fun initView(savedInstanceState: Bundle?) {
            requireView().findViewById<TextView>(R.id.edtDesc).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    cache.description = s.toStringOrEmpty()
                }

            })
        }

        override fun updateView(rpCase: RpCase?) {
            // Registers an observer that reassigns cache and fills the description from each new
            // draft.
            eventViewModel.rpCaseApply.observe(this) {
                cache = it
                requireView().findViewById<EditText>(R.id.edtDesc).setText(it.description)
            }
        }

        override fun layoutId(): Int = R.layout.fragment_apply_rp_step2

        override fun next() {
            // A blank description keeps the user on this page.
            if (cache.description.isBlank()) {
                ToastUtils.showShort("您还没有填写详细原因哦！")
            } else {
                saveData()
                view.getViewPager()?.scrollOnce()
            }
        }
    }

    class Step3 : RpCaseStepFragment<CaseViewModel>() {
        override fun initView(savedInstanceState: Bundle?) {
            // Caps the number of certificate images that can be picked at 6.
            requireView().findViewById<AddImageView>(R.id.aivCertPics).setMaxCount(6)
        }

        override fun updateView(rpCase: RpCase?) {

        }

        override fun layoutId(): Int = R.layout.fragment_apply_rp_step3

        override fun next() {
            val items = requireView().findViewById<AddImageView>(R.id.aivCertPics).items
            // Only a null list is refused here; the upload and the submit both run inside launchS.
            if (items.isNotNull()) {
                showLoading()
                launchS {
                    // Items whose realPath or compressPath is already a URL are not uploaded; for
                    // each other item, compressPath takes what upLoadImage returns for realPath.
                    items.filter { !it.realPath.isUrl() && !it.compressPath.isUrl() }.forEach {
                        it.compressPath = appViewModel.upLoadImage(it.realPath)
                    }
                    // Items left without a compressPath are dropped, so safe_img holds only
                    // non-empty paths.
                    cache.safe_img = items.filter { it.compressPath.isNotNullOrEmpty() }.map { it.compressPath }
                    mViewModel.create(cache.transformCommitBean()) {
                        dismissLoading()
                        if (it != null) {
                            // Posting an empty RpCase parsed from "{}" replaces the shared draft,
                            // and through createObserver each step's fields are refilled from it.
                            eventViewModel.postRpCaseApplyEvent(GsonUtils.fromJson("{}", RpCase::class.java)!!)
                            ToastUtils.showShort("提交完成！")
                            items.clear()
                            requireView().findViewById<AddImageView>(R.id.aivCertPics).adapter?.notifyDataSetChanged()
                            // Sends the pager back to the first step.
                            view.getViewPager()?.currentItem = 0
                        }
                        // Runs whether or not the result was null, so the screen closes either
                        // way.
                        activity?.finish()
                    }
                }
            } else {
                dismissLoading()
                ToastUtils.showShort("您没有选中图片哦！")
            }


        }
    }

    override fun createObserver() {
        super.createObserver()
        // cache must be assigned before updateView, because the setText calls there fire the
        // watchers, which write into cache.
        eventViewModel.rpCaseApply.observe(this) {
            cache = it
            updateView(it)
        }
    }

    fun saveData() {
        // Compares the JSON of both drafts, so an unchanged draft is not posted and does not make
        // every step's observer refill its fields.
        if (cache.toJson() != eventViewModel.rpCaseApply.value.toJson()) {
            eventViewModel.postRpCaseApplyEvent(cache)
        }
    }


}
