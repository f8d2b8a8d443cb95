/*
 * Shows one post, passed in the intent under "Info", and pages through its comments in a sort
 * order the user picks. initData first fetches the list of sort filters, puts the first filter's
 * name on tvReplyFilter, and only then loads page 1. The label text is the shared state:
 * getSortType turns it back into a sort value by matching it against filters. Choosing a different
 * entry in the attached popup resets to page 1, and load-more moves to the next page.
 */
package com.zendeno.live.ui.act

import android.os.Bundle
import com.talvolix.app.base.BaseTitleActivity
import com.talvolix.app.ext.actionBack
import com.talvolix.app.ext.dp_11
import com.talvolix.app.ext.dp_9
import com.talvolix.app.ext.loadAvatar
import com.talvolix.viewmodel.CaseDetailViewModel
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.OnSelectListener
import com.zendeno.live.R
import com.zendeno.live.model.entity.KVN
import com.zendeno.live.model.entity.PostDetail
import com.zendeno.live.ui.adapter.PostCommentAdapter
import kotlinx.android.synthetic.main.activity_post_detail.*
import unnamed.setDrawableLeft
import unnamed.toDateYMD2

class PostDetailActivity : BaseTitleActivity<CaseDetailViewModel>() {

    /**
     * Read from the intent on first use; the cast throws if the extra is missing or is not a
     * PostDetail.
     */
    private val info: PostDetail by lazy { intent.getSerializableExtra("Info") as PostDetail }

    private var page = 1

    private val commentAdapter by lazy { PostCommentAdapter() }

    private val filters = arrayListOf<KVN>()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        setTitle(info.brief?.reason.orEmpty())

        tvTitle.text = info.brief?.titleStr

        civ_avatar.loadAvatar(info.avatar)
        tv_name.text = info.nick_name
        tvContent.text = info.content
        // create_time is scaled by 1000 before formatting, so it is taken as seconds; a stored 1
        // becomes 1000.
        tvTime.text = info.create_time.times(1000).toDateYMD2()
        tvReadCount.text = "阅读 ${info.visits_count}"

        tvReplyFilter.setOnClickListener { view ->

            val popupView = XPopup.Builder(this)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .atView(view)
                .asAttachList(filters.map { it.name }.toTypedArray(), null,
                    OnSelectListener { position: Int, text: String? ->

                        if (tvReplyFilter.text.toString() != text) {
                            // The label must change before getData, because getSortType reads the
                            // sort value from this text.
                            tvReplyFilter.text = text
                            page = 1
                            getData()
                        }

                    })

            popupView.show()
        }

        rvList.adapter = commentAdapter
        // Only load-more pages the list; pull-to-refresh is switched off.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnLoadMoreListener {
            page++
            getData()
        }

        tvReplyFilter.setDrawableLeft(R.mipmap.ic_sort, dp_11, dp_9)
    }

    private fun getData() {

        mViewModel.get_comment(info.id, page, getSortType(), null) {
            refreshLayout.actionBack(page, it)
            commentAdapter.actionBack(page, it, R.layout.view_empty_comment)
        }

    }

    // Value of the filter whose name is shown, 1 if none matches
    private fun getSortType() = filters.firstOrNull { it.name == tvReplyFilter.text.toString() }?.value ?: 1

    override fun initData() {
        super.initData()

        mViewModel.sort_filter {

            filters.addAll(it)
            // With an empty filter list the label gets null, so getSortType finds no match and
            // falls back to 1.
            tvReplyFilter.text = it.firstOrNull()?.name

            getData()
        }
    }

    override fun contentLayoutId(): Int = R.layout.activity_post_detail
}
