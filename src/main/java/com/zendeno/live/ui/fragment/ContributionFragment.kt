/*
 * Shows the contribution ranking for the live room whose id comes from the "id" argument, in a
 * vertical list. The list is fetched again on every onResume, and each result replaces the
 * adapter's contents.
 */
package com.zendeno.live.ui.fragment

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.talvolix.app.base.BaseFragment
import com.talvolix.viewmodel.AnchorViewModel
import com.zendeno.live.R
import com.zendeno.live.ui.adapter.ContributionAdapter
import kotlinx.android.synthetic.main.fragment_contribution.*

import me.hgj.jetpackmvvm.ext.view.visibleOrGone

class ContributionFragment : BaseFragment<AnchorViewModel>() {
    private var contributionAdapter: ContributionAdapter? = null

    /**
     * Read once, on first use. requireArguments throws if the fragment has no arguments, and the
     * id falls back to an empty string if the key is missing.
     */
    val liveid by lazy { requireArguments().getString("id", "") }
    override fun layoutId() = R.layout.fragment_contribution

    override fun initView(savedInstanceState: Bundle?) {
        rl_rank.layoutManager = LinearLayoutManager(context)
        contributionAdapter = ContributionAdapter()
        rl_rank.adapter = contributionAdapter
    }

    override fun onResume() {
        super.onResume()
        getData()
    }

    fun getData() {
        mViewModel.getContributeRank(liveid) {
            // The empty placeholder shows only when the ranking is empty; otherwise it is gone.
            rl_nothing.visibleOrGone(it.isEmpty())
            contributionAdapter?.setNewInstance(it)
        }
    }
}
