/*
 * Shows a case screen with a five-column grid of ads above a paged list of cases, both filled from
 * CaseViewModel. Pull-to-refresh sets the page back to 1 and load-more moves it forward; both then
 * call loadData, which requests the ads and the current page of cases. Each result is passed to
 * actionBack together with its page number. initData starts an automatic refresh on the refresh
 * layout.
 */
package com.zendeno.live.ui.fragment

import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvolix.app.base.BaseFragment
import com.talvolix.app.ext.actionBack
import com.talvolix.app.ext.loadS
import com.talvolix.viewmodel.CaseViewModel
import com.zendeno.live.R
import com.zendeno.live.model.entity.RpAdv
import com.zendeno.live.model.entity.RpCase
import com.zendeno.live.ui.act.WebActivity
import com.zendeno.live.widget.RpStepView
import kotlinx.android.synthetic.main.fragment_case.*

import unnamed.color
import unnamed.toDateYMD

class CaseFragment : BaseFragment<CaseViewModel>() {
    private val advAdapter by lazy {CaseAdvAdapter()}
    private val adapter by lazy {CaseAdapter()}

    /**
     * Case list page to request; loadData reads it when it sends the request, so each listener
     * sets it first.
     */
    private var page = 1;

    override fun initView(savedInstanceState: Bundle?) {
        // Ads are laid out five per row.
        rvAdv.layoutManager = GridLayoutManager(context,5)
        rvAdv.adapter =advAdapter

        refreshLayout.setOnRefreshListener {
            page =1
            loadData()
        }
        refreshLayout.setOnLoadMoreListener {
            // Increments before loading, so after the first load (page 1) the next load-more
            // requests page 2.
            page ++
            loadData()
        }

        rvList.adapter = adapter
    }

    override fun initData() {
        super.initData()
        // The first load comes from this call rather than from a direct loadData call, and it
        // begins with page at its initial value of 1.
        refreshLayout.autoRefresh()
    }

    private fun loadData(){
        // Ads are always requested and handed back as page 1, whatever the case page is, so a
        // load-more requests the same first ad page again.
        mViewModel.get_top_ads(1){
            advAdapter.actionBack(1,it)
        }

        mViewModel.get_suc_list(page){
            // The refresh layout and the case adapter both receive the same page number with the
            // result.
            refreshLayout.actionBack(page,it)
            adapter.actionBack(page,it)
        }
    }

    override fun layoutId() = R.layout.fragment_case

    class CaseAdvAdapter: BaseQuickAdapter<RpAdv,BaseViewHolder>(R.layout.item_case_adv){
        override fun convert(holder: BaseViewHolder, item: RpAdv) {
            holder.loadS(R.id.sivLogo,item.image_url)
            holder.setText(R.id.tvAdvType,item.typeStr)
            holder.setBackgroundColor(R.id.tvAdvType,context.color(item.typeBgColorRes))
            holder.setText(R.id.tvAdvName,item.title)
            // Tapping an ad opens WebActivity with the ad's title and jump URL.
            holder.itemView.setOnClickListener {
                WebActivity.launch(context,item.title,item.jump_url)
            }
        }

    }

    class CaseAdapter: BaseQuickAdapter<RpCase,BaseViewHolder>(R.layout.item_rp_case){
        override fun convert(holder: BaseViewHolder, item: RpCase) {
            // Each text field gets a fixed label in front of the item's value.
            holder.setText(R.id.tvRpWeb,"维权网站：${item.website}")
            holder.setText(R.id.tvRpPerson,"维权专员：${item.accept_person}")
            holder.setText(R.id.tvRpReason,"维权原因：${item.reason}")
            holder.setText(R.id.tvRpState,item.statusStr)
            holder.setText(R.id.tvRpAmount,item.statusNumStr)
            holder.setText(R.id.tvRpVia,"维权来自：${item.nick_name}")
            // Times are in seconds; converted to milliseconds for formatting
            holder.getView<RpStepView>(R.id.stpView1).setData(R.mipmap.ic_header_issue,"发布维权\n${(item.create_time*1000).toDateYMD()}")
            holder.getView<RpStepView>(R.id.stpView2).setData(R.mipmap.ic_header_accept,"维权受理\n${(item.accept_time*1000).toDateYMD()}")
            holder.getView<RpStepView>(R.id.stpView3).setData(R.mipmap.ic_header_proccess,"维权处理中\n${(item.process_time*1000).toDateYMD()}")
            holder.getView<RpStepView>(R.id.stpView4).setData(R.mipmap.ic_header_success,"出款成功\n${(item.succ_time*1000).toDateYMD()}")
        }

    }
}
