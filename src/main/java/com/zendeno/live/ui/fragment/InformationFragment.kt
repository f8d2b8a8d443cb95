package com.zendeno.live.ui.fragment

import android.os.Bundle
import com.talvolix.app.base.BaseFragment
import com.zendeno.live.R
import com.zendeno.live.model.entity.PersonalAnchorInfo
import com.zendeno.live.ui.adapter.PersonalGiftAdapter
import com.zendeno.live.ui.adapter.PersonalRankAdapter
import kotlinx.android.synthetic.main.fragment_information.*
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import org.jetbrains.anko.support.v4.withArguments

/**
 * 资料 tab of the anchor page: the intimacy rank and received gifts strips and the profile.
 * The page hands the anchor in through setPersonalAnchorInfo, before or after the view exists.
 */
class InformationFragment : BaseFragment<BaseViewModel>() {

    companion object {
        /** The latest one made, which the anchor page updates. */
        var instance: InformationFragment? = null

        fun newInstance(anchorId: String?) =
            InformationFragment().withArguments("anchorId" to anchorId).also { instance = it }
    }

    private var info: PersonalAnchorInfo? = null
    private val rankAdapter = PersonalRankAdapter()
    private val giftAdapter = PersonalGiftAdapter()

    override fun layoutId() = R.layout.fragment_information

    override fun initView(savedInstanceState: Bundle?) {
        rv_rank.adapter = rankAdapter
        rv_gift.adapter = giftAdapter
        info?.let { show(it) }
    }

    fun setPersonalAnchorInfo(bean: PersonalAnchorInfo) {
        info = bean
        if (view != null) show(bean)
    }

    private fun show(bean: PersonalAnchorInfo) {
        rankAdapter.setList(bean.intimacys)
        giftAdapter.setList(bean.gifts)
        bean.profile?.let {
            tv_info_age.text = it.age
            tv_info_height.text = it.height
            tv_info_weight.text = it.weight
            tv_info_city.text = it.city
            tv_info_constellation.text = it.constellation
            tv_info_career.text = it.career
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (instance == this) instance = null
    }
}
