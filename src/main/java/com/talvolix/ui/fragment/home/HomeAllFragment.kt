/*
 * Shows the home feed: a banner carousel, recommended matches, recommended anchors, hot lives and
 * a paged two-column grid of all lives. Refresh and load-more ask the shared appViewModel for
 * data, and the observers in createObserver fill the adapters when results arrive. The page field
 * links the two sides: page 1 replaces every section, while later pages only append to the
 * all-lives grid. Taps open a match detail screen or a live room.
 */
package com.talvolix.ui.fragment.home

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import coil.load
import coil.transform.RoundedCornersTransformation
import com.talvolix.app.appViewModel
import com.talvolix.app.base.BaseFragment
import com.talvolix.app.ext.actionBack
import com.talvolix.app.ext.dp_8
import com.talvolix.app.ext.showMessage
import com.talvolix.app.network.ApiService
import com.talvolix.ui.adapter.HomeLiveAdapter
import com.talvolix.ui.adapter.HomeRecommendAnchorAdapter
import com.talvolix.ui.adapter.HomeTopMatchAdapter
import com.zendeno.live.R
import com.zendeno.live.model.entity.Banners
import com.zendeno.live.ui.act.MatchInfoActivity
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.transformer.ScaleInTransformer
import kotlinx.android.synthetic.main.fragment_home_all.*
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.parseState
import me.hgj.jetpackmvvm.ext.view.visibleOrGone
import me.hgj.jetpackmvvm.util.putExtras

class HomeAllFragment : BaseFragment<BaseViewModel>() {
    //推荐赛事adapter
    private val topMatchAdapter = HomeTopMatchAdapter(null)

    //推荐主播adapter
    private val recommendAnchorAdapter = HomeRecommendAnchorAdapter(null)

    //热门adapter
    private val recommendLiveAdapter = HomeLiveAdapter()

    //全部直播adapter
    private val allLiveAdapter = HomeLiveAdapter()

    /**
     * Current page of the all-lives list. Load-more raises it before requesting, refresh resets it
     * to 1, and the failure branch lowers it again when it is above 1.
     */
    private var page = 1
    override fun layoutId(): Int = R.layout.fragment_home_all

    override fun initView(savedInstanceState: Bundle?) {
        initBanner()
        // Anchors sit five per row. The hot and all-lives grids use two columns and share the
        // decoration from HomeLiveAdapter.
        rv_recommend_anchor.layoutManager = GridLayoutManager(context, 5)
        rv_recommend_hot.layoutManager = GridLayoutManager(context, 2)
        rv_recommend_hot.addItemDecoration(HomeLiveAdapter.itemDecoration)
        rv_home.layoutManager = GridLayoutManager(context, 2)
        rv_home.addItemDecoration(HomeLiveAdapter.itemDecoration)

        //推荐赛事
        rv_recommend_match.adapter = topMatchAdapter
        // Builds the room ID from the match id, so id 42 gives "matchroom_42", and passes the
        // match itself under "MatchList". Nothing starts if the fragment has no activity.
        topMatchAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = topMatchAdapter.getItem(position)
            bean.let {
                activity?.let { act ->
                    act.startActivity(
                        Intent(act, MatchInfoActivity::class.java).putExtras(
                            "matchroomID" to "matchroom_${it.id}",
                            "MatchList" to it
                        )
                    )
                }
            }
        }
        //推荐主播
        rv_recommend_anchor.adapter = recommendAnchorAdapter
        recommendAnchorAdapter.setOnItemClickListener { adapter, view, position ->
            val curLiveStatusBean = recommendAnchorAdapter.getItem(position)
            val liveBean = curLiveStatusBean.live
            // A null live means the anchor is not streaming, so only a message is shown and no
            // room opens.
            if (liveBean == null) {
                showMessage("主播正在休息")
                return@setOnItemClickListener
            }
            liveBean.go2LiveRoom(fragment = this)
        }
        //热门直播
        rv_recommend_hot.adapter = recommendLiveAdapter
        recommendLiveAdapter.setOnItemClickListener { adapter, view, position ->
            val curLive = recommendLiveAdapter.getItem(position)
            curLive.go2LiveRoom(fragment = this)
        }
        //全部直播
        rv_home.adapter = allLiveAdapter
        allLiveAdapter.setOnItemClickListener { adapter, view, position ->
            val curLive = allLiveAdapter.getItem(position)
            curLive.go2LiveRoom(fragment = this)
        }
        //刷新控件
        refreshLayout.setOnLoadMoreListener {
            page += 1
            getData()
        }
        // A refresh reloads both the banner and page 1 of the home data.
        refreshLayout.setOnRefreshListener {
            page = 1
            appViewModel.getAdvBanner()
            getData()
        }
    }

    override fun lazyLoadData() {
    }

    /**
     * The result is not returned here. It arrives through the homeData observer, which reads page
     * to decide between append and replace.
     */
    private fun getData() {
        appViewModel.getHomePageData(page, false)
    }

    /**
     * Ties the banner to this fragment's lifecycle and adds a scale-in page transition. The
     * adapter is set later, when bannerData emits.
     */
    private fun initBanner() {
        vpBanner.addBannerLifecycleObserver(this)
        vpBanner.addPageTransformer(ScaleInTransformer())
    }

    override fun createObserver() {
        super.createObserver()
        // Each emission sets a new adapter over the emitted list. The cast gives vpBanner concrete
        // generic types so that setAdapter accepts an image adapter of Banners.
        appViewModel.bannerData.observe(this, Observer {
            @Suppress("UNCHECKED_CAST")
            (vpBanner as Banner<Banners, BannerImageAdapter<Banners>>).setAdapter(object :
                BannerImageAdapter<Banners>(it) {
                override fun onBindView(
                    holder: BannerImageHolder?,
                    data: Banners?,
                    position: Int,
                    size: Int
                ) {
                    //图片加载自己实现
                    holder?.imageView?.load(data?.image_url) {
                        // Shows the placeholder image while loading and rounds the corners by
                        // dp_8.
                        placeholder(R.mipmap.zhanwei)
                        transformations(RoundedCornersTransformation(dp_8.toFloat()))
                    }
                    // A tap lets the banner item handle its own jump, using the tapped view's
                    // context.
                    holder?.itemView?.setOnClickListener { view ->
                        data?.jump(view.context)
                    }
                }
            })
        })
        appViewModel.homeData.observe(this){
            parseState(it, { all ->
                val lives = all.lives
                // On later pages, null lives become an empty list before appending. On page 1, a
                // null section keeps its old items; only lives always replaces.
                if (page > 1) {
                    allLiveAdapter.addData(lives.orEmpty())
                } else {
                    all.rec_matchs?.let{
                        // The match block is hidden when the list is empty.
                        rl_recommend_match.visibleOrGone(it.isNotEmpty())
                        topMatchAdapter.setNewInstance(it)
                    }
                    all.rec_anchors?.let{
                        recommendAnchorAdapter.setNewInstance(it)
                    }
                    all.hot?.let{
                        recommendLiveAdapter.setNewInstance(it)
                    }
                    allLiveAdapter.setNewInstance(all.lives)
                }
                // Ends the refresh or load-more state and passes whether this was page 1, the new
                // lives and PAGE_SIZE.
                refreshLayout.actionBack( page == 1, all.lives, ApiService.PAGE_SIZE)
            },{//失败会返回
                // On failure, a null list is passed so the layout still leaves its loading state.
                refreshLayout.actionBack( page == 1, null, ApiService.PAGE_SIZE)
                // The failed page is asked for again by the next load-more.
                if (page > 1) page -= 1
            })
        }
    }
}
