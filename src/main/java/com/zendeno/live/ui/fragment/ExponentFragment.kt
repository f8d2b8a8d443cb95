/*
 * Loads the odds for one match through the view model and shows them in three switchable tabs. In
 * initData, groupByCompany splits each non-empty category by company id, keeps each company's
 * first and last record, and appends the groups to asiaList, euList or bsList. The adapter only
 * ever reads dataList, so each tab click or load refills dataList in place and then notifies the
 * adapter. The first tab's groups are shown right after loading, and rl_nothing is made visible
 * whenever there is nothing to show.
 */
package com.zendeno.live.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talvolix.app.base.BaseFragment
import com.talvolix.viewmodel.MatchViewModel
import com.zendeno.live.R
import com.zendeno.live.model.entity.MatchOdd
import com.zendeno.live.model.entity.MatchOddData
import com.zendeno.live.ui.adapter.ExponentAdapter

import kotlinx.android.synthetic.main.fragment_exponenet.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class ExponentFragment : BaseFragment<MatchViewModel>() {

    //用于亚盘存放数据
    private val asiaList = arrayListOf<ArrayList<MatchOddData>>()

    //用于欧盘存放数据
    private val euList = arrayListOf<ArrayList<MatchOddData>>()

    //用于大小球存放数据
    private val bsList = arrayListOf<ArrayList<MatchOddData>>()


    /**
     * The adapter keeps this same instance, so its contents are cleared and refilled rather than
     * the field being reassigned; a new list would not reach the adapter.
     */
    private val dataList = arrayListOf<ArrayList<MatchOddData>>()


    val exponent_adapter by lazy {
        ExponentAdapter(dataList)
    }

    /**
     * Uses fragment arguments when present, otherwise the activity's intent extras. If arguments
     * exist but lack the key, the default "" is returned and the activity is not consulted.
     */
    private val matchid by lazy {
        (arguments ?: activity?.intent?.extras)?.getString("matchid", "") ?: ""
    }


    override fun initView(savedInstanceState: Bundle?) {

        rv_data.layoutManager = LinearLayoutManager(context)
        rv_data.adapter = exponent_adapter

        // Each tab handler highlights its header, copies that tab's groups into dataList, and
        // toggles the empty view by whether the tab has any groups. It then notifies the adapter
        // because the list changed in place.
        rl_asia.onClick {
            initTab(1)
            dataList.clear()
            asiaList.apply {
                if (this.size != 0) {
                    dataList.addAll(this)
                    rl_nothing.visibility = View.GONE
                } else {
                    rl_nothing.visibility = View.VISIBLE
                }
            }
            exponent_adapter.notifyDataSetChanged()
        }

        rl_eu.onClick {
            initTab(2)
            dataList.clear()
            euList.apply {
                if (this.size != 0) {
                    dataList.addAll(this)
                    rl_nothing.visibility = View.GONE
                } else {
                    rl_nothing.visibility = View.VISIBLE
                }
            }
            exponent_adapter.notifyDataSetChanged()
        }

        rl_bs.onClick {
            initTab(3)
            dataList.clear()
            bsList.apply {
                if (this.size != 0) {
                    dataList.addAll(this)
                    rl_nothing.visibility = View.GONE
                } else {
                    rl_nothing.visibility = View.VISIBLE
                }
            }
            exponent_adapter.notifyDataSetChanged()
        }
    }


    /**
     * The callback gets null on no result, which shows the empty view. Each category is grouped
     * only when it is non-null and non-empty.
     */
    override fun initData() {
        mViewModel.getMatchOdd(matchid) {
            it?.apply {

                val asia = this.asia
                val eu = this.eu
                val bs = this.bs

                if (asia == null && bs == null && eu == null) {
                    rl_nothing.visibility = View.VISIBLE
                } else {

                    if (asia != null && asia.size != 0) {
                        groupByCompany(asia, 1)
                    }

                    if (eu != null && eu.size != 0) {
                        groupByCompany(eu, 2)
                    }

                    if (bs != null && bs.size != 0) {
                        groupByCompany(bs, 3)
                    }

                    // Only the first tab is filled after loading. If asiaList is empty, dataList
                    // and the empty view are left as they were, even when the other categories
                    // have data.
                    if (asiaList.size != 0) {
                        dataList.clear()
                        dataList.addAll(asiaList)
                        rl_nothing.visibility = View.GONE
                        exponent_adapter.notifyDataSetChanged()
                    }
                }

            } ?: run {
                rl_nothing.visibility = View.VISIBLE
            }

        }
    }

    /**
     * 格式化数据
     */
    private fun groupByCompany(odds: ArrayList<MatchOddData>, type: Int) {
        //初始化公司id集合，并获取去重后的公司id
        val companyIds: HashSet<String> = hashSetOf()
        // A null company_id counts as "", so all records without an id form one group. HashSet
        // iteration order is unspecified, so the order of company groups need not follow the input
        // order.
        for (index in 0..(odds.size - 1)) {
            companyIds.add(odds[index].company_id ?: "")
        }
        //依次遍历各个公司
        companyIds.forEach {

            // A second pass over all odds collects this company's records in input order, so the
            // cost is companies times records.
            val companyOdds = arrayListOf<MatchOddData>()
            for (m in 0..(odds.size - 1)) {
                if ((odds[m].company_id ?: "") == it) {
                    companyOdds.add(odds[m])
                }
            }
            //每个公司只保留首条和末条数据
            val company = arrayListOf<MatchOddData>()
            // Keeps the first and last record per company, e.g. 5 records keep indices 0 and 4.
            // companyOdds always has at least one entry because every id was taken from odds.
            if (companyOdds.size > 1) {
                company.add(companyOdds[0])
                company.add(companyOdds[companyOdds.size - 1])
            } else {
                company.add(companyOdds[0])
            }


            // The type values 1, 2 and 3 match the tab numbers used by initTab. Any other value
            // builds the group but stores it nowhere.
            when (type) {
                1 -> {
                    asiaList.add(company)
                }

                2 -> {
                    euList.add(company)
                }

                3 -> {
                    bsList.add(company)
                }

            }
        }



    }

    /**
     * The chosen header gets white text and the selected drawable, and the other two get
     * color_F06E1E and the unselected drawable. A type outside 1 to 3 changes nothing.
     */
    private fun initTab(type: Int) {
        when (type) {
            1 -> {
                tv_1.setTextColor(resources.getColor(R.color.white))
                tv_2.setTextColor(resources.getColor(R.color.color_F06E1E))
                tv_3.setTextColor(resources.getColor(R.color.color_F06E1E))

                tv_1.background = resources.getDrawable(R.drawable.exponenet_title_select)
                tv_2.background = resources.getDrawable(R.drawable.exponenet_title_unselect)
                tv_3.background = resources.getDrawable(R.drawable.exponenet_title_unselect)
            }

            2 -> {
                tv_1.setTextColor(resources.getColor(R.color.color_F06E1E))
                tv_2.setTextColor(resources.getColor(R.color.white))
                tv_3.setTextColor(resources.getColor(R.color.color_F06E1E))

                tv_1.background = resources.getDrawable(R.drawable.exponenet_title_unselect)
                tv_2.background = resources.getDrawable(R.drawable.exponenet_title_select)
                tv_3.background = resources.getDrawable(R.drawable.exponenet_title_unselect)
            }

            3 -> {
                tv_1.setTextColor(resources.getColor(R.color.color_F06E1E))
                tv_2.setTextColor(resources.getColor(R.color.color_F06E1E))
                tv_3.setTextColor(resources.getColor(R.color.white))

                tv_1.background = resources.getDrawable(R.drawable.exponenet_title_unselect)
                tv_2.background = resources.getDrawable(R.drawable.exponenet_title_unselect)
                tv_3.background = resources.getDrawable(R.drawable.exponenet_title_select)
            }


        }
    }

    /**
     * The synthetic view references used above, such as rv_data and rl_nothing, resolve against
     * this layout.
     */
    override fun layoutId(): Int = R.layout.fragment_exponenet
}
