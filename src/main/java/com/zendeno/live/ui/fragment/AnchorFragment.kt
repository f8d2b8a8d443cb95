/*
 * Shows an anchor passed as a fragment argument: its room number, signature text (set, then
 * hidden), user card, and a child moment list for the anchor's id. Tapping the card opens the
 * anchor center for the profile uid, then asks the host PlayerActivity to start its float window.
 */
package com.zendeno.live.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.talvolix.app.base.BaseFragment
import com.zendeno.live.R
import com.zendeno.live.model.entity.Anchor
import com.zendeno.live.ui.act.AnchorCenterActivity
import com.zendeno.live.ui.act.PlayerActivity
import com.zendeno.live.widget.UserInfoView
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import org.jetbrains.anko.support.v4.withArguments
import unnamed.getFormatHtml

class AnchorFragment : BaseFragment<BaseViewModel>() {
    companion object {
        fun newInstance(anchor:Anchor): AnchorFragment{
            return AnchorFragment().withArguments(
                "anchor" to anchor
            )
        }
    }
    /**
     * Read lazily on first use; throws if the fragment has no arguments or no "anchor" entry, so
     * create it through newInstance.
     */
    private val anchorInfo: Anchor by lazy { requireArguments().getParcelable<Anchor>("anchor")!! }

    override fun layoutId(): Int {
        return R.layout.fragment_anchor
    }

    override fun initView(savedInstanceState: Bundle?) {
        anchorInfo.let {
            requireView().findViewById<TextView>(R.id.tv_room_id).text = "房间号：${it.id}"
            val tvSign = requireView().findViewById<TextView>(R.id.tv_sign)
            tvSign.text = it.profile?.signature.getFormatHtml()
            requireView().findViewById<TextView>(R.id.tv_sign).visibility = View.GONE
            requireView().findViewById<UserInfoView>(R.id.userInfo).setData(it.userInfo)
            // Throws ClassCastException if the host activity is not a PlayerActivity; the call is
            // skipped only when the activity is null.
            requireView().findViewById<UserInfoView>(R.id.userInfo).setOnClickListener { _ ->
                AnchorCenterActivity.nav(requireContext(), it.profile?.uid)
                (activity as PlayerActivity?)?.reqPermissionAndStartFloatWindow(false)
            }
        }
        val trans = childFragmentManager.beginTransaction()
        // Throws if the anchor id is null.
        trans.add(R.id.fragment,MomentListFragment.newInstance(anchorInfo.id!!))
        trans.commit()
    }
}
