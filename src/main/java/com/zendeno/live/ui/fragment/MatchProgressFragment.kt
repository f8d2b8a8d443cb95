/*
 * Shows live statistics and a text commentary list for one match, identified by the "matchid"
 * argument. initView wires a RecyclerView to a TextLiveAdapter over textLiveData, then
 * lazyLoadData starts two independent polling loops on the view lifecycle owner. Each loop turns a
 * callback-based MatchViewModel call into a suspend call, so its 10-second delay starts only after
 * the callback has updated the screen. Statistics go to numbered rows in the layout by type code,
 * while commentary entries are put in front of the shared list and the adapter is refreshed.
 * setTeamInfo is public and fills team logos and names from a MatchList supplied by its caller.
 */
package com.zendeno.live.ui.fragment

import android.os.Bundle
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talvolix.app.base.BaseFragment
import com.talvolix.app.ext.loadS
import com.talvolix.viewmodel.MatchViewModel
import com.zendeno.live.R
import com.zendeno.live.model.entity.MatchData
import com.zendeno.live.model.entity.MatchList
import com.zendeno.live.model.entity.TextliveData
import com.zendeno.live.ui.adapter.TextLiveAdapter

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.delay

import me.hgj.jetpackmvvm.ext.launchS

import unnamed.orZero

class MatchProgressFragment : BaseFragment<MatchViewModel>() {

    /**
     * Read once in initView and passed unchanged to both ViewModel requests; it is null when the
     * argument is absent.
     */
    private var matchid:String? = null

    private lateinit var textLiveAdapter: TextLiveAdapter
    /**
     * Backing list shared with textLiveAdapter, which is built over this same list object, so
     * every change here needs a notify call before it shows on screen; index 0 holds the newest
     * entry.
     */
    private val textLiveData = arrayListOf<TextliveData>()


    override fun layoutId(): Int  = R.layout.fragment_outs

    override fun initView(savedInstanceState: Bundle?) {
        matchid = arguments?.getString("matchid")

        // textLiveAdapter is lateinit and is assigned only here, yet getTliveData calls
        // notifyDataSetChanged on it.
        textLiveAdapter = TextLiveAdapter(textLiveData)
        val linearLayoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.text_live_list).layoutManager =linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.text_live_list).adapter =textLiveAdapter
        initData()
    }

    override fun lazyLoadData() {
        super.lazyLoadData()
        // Poll match statistics and text live every 10 seconds, while the view lives
        viewLifecycleOwner.launchS {
            repeat(Int.MAX_VALUE) {
                // getMatchData suspends until its callback resumes it, so each 10000 ms wait is
                // counted from the end of a response, not from the start of the request.
                getMatchData()
                delay(10000)
            }
        }
        // A separate loop, so a slow text-live response does not hold back the statistics refresh,
        // and the reverse.
        viewLifecycleOwner.launchS {
            repeat(Int.MAX_VALUE) {
                getTliveData()
                delay(10000)
            }
        }
    }

    /**
     * Bridges the callback API to a suspend function; the Any result is always true and the caller
     * ignores it. Null or empty data leaves every row as it was.
     */
    private suspend fun getMatchData()   = suspendCoroutine<Any>{ coroutine ->
        mViewModel.getMatchData(matchid) {
        if (it==null||it.isEmpty()){
            return@getMatchData coroutine.resume(true)
        }
        // setMatchData writes the summed row 2, and the per-type rows below it touch different
        // views.
        setMatchData(it)
        // Each entry is routed by its type code; codes without a row are ignored.
        it.forEach { matchData ->
            setMatchDataItem(matchData)
        }
        return@getMatchData coroutine.resume(true)
    }

    }

    /**
     * Sends the id of the newest held entry along with the match id, or null for that id when
     * nothing is held yet.
     */
    private suspend fun getTliveData()   = suspendCoroutine<Any>{ coroutine ->
        mViewModel.getTliveData(matchid,
        textLiveData.firstOrNull()?.id) {
            if (it==null||it.isEmpty()){
                return@getTliveData coroutine.resume(true)
            }
            // Newer entries go to the top of the list
            if (textLiveData.size==0){
                textLiveData.addAll(it)
            }else{
                // Example: holding [c, b] and receiving [e, d] gives [e, d, c, b], keeping the
                // response's own order within the new batch.
                textLiveData.addAll(0,it)
            }
            // Full refresh, needed because the adapter reads textLiveData directly and was not
            // told which positions changed.
            textLiveAdapter.notifyDataSetChanged()
            return@getTliveData coroutine.resume(true)}
    }


    /**
     * Fills the team header from the caller's data; a null team passes a null logo to loadS along
     * with R.mipmap.team_placeholder, and a null name to the TextView.
     */
    fun setTeamInfo(data: MatchList) {
        val hometeam = data.hometeam
        requireView().findViewById<ImageView>(R.id.hometeam_iv)
            .loadS(hometeam?.logo, R.mipmap.team_placeholder)


        requireView().findViewById<TextView>(R.id.hometeam_tv).text = hometeam?.showName

        val awayteam = data.awayteam
        requireView().findViewById<ImageView>(R.id.awayteam_iv)
            .loadS(awayteam?.logo, R.mipmap.team_placeholder)


        requireView().findViewById<TextView>(R.id.awayteam_tv).text = awayteam?.showName
    }

    private fun setMatchData(bean: ArrayList<MatchData>) {

        // Row 2 shows the sum of types "21" and "22"
        val type21 = bean.find { it.type =="21" }
        val type22 = bean.find { it.type =="22" }
        // Example: type 21 with home 3 and type 22 with home 2 give row2.home 5; away is summed
        // the same way, through orZero() on each side.
        val row2 = MatchData()
        row2.home = type21?.home.orZero()+type22?.home.orZero()
        row2.away = type21?.away.orZero()+type22?.away.orZero()
        requireView().findViewById<TextView>(R.id.hometeam_date_tv_2).text = row2.home.toString()
        requireView().findViewById<TextView>(R.id.awayteam_data_tv_2).text = row2.away.toString()

        requireView().findViewById<ProgressBar>(R.id.hometeam_date_progress_2).progress = row2.homeRate
        requireView().findViewById<ProgressBar>(R.id.awayteam_data_progress_2).progress = row2.awayRate
    }

    /**
     * Maps a type code to its layout row: 25 to row 1, 21 to row 3, 23 to 4, 24 to 5, 2 to 6, 3 to
     * 7 and 4 to 8. Row 2 is left to setMatchData, and type 22 has no row of its own, so it shows
     * only through that sum. Any other code matches no branch and changes nothing.
     */
    private fun setMatchDataItem(data: MatchData){
        when(data.type){
            "2"->{
                requireView().findViewById<TextView>(R.id.hometeam_date_tv_6).text = data.home.toString()
                requireView().findViewById<TextView>(R.id.awayteam_data_tv_6).text = data.away.toString()

                requireView().findViewById<ProgressBar>(R.id.hometeam_date_progress_6).progress = data.homeRate
                requireView().findViewById<ProgressBar>(R.id.awayteam_data_progress_6).progress = data.awayRate
            }
            "3"->{
                requireView().findViewById<TextView>(R.id.hometeam_date_tv_7).text = data.home.toString()
                requireView().findViewById<TextView>(R.id.awayteam_data_tv_7).text = data.away.toString()

                requireView().findViewById<ProgressBar>(R.id.hometeam_date_progress_7).progress = data.homeRate
                requireView().findViewById<ProgressBar>(R.id.awayteam_data_progress_7).progress = data.awayRate
            }
            "4"->{
                requireView().findViewById<TextView>(R.id.hometeam_date_tv_8).text = data.home.toString()
                requireView().findViewById<TextView>(R.id.awayteam_data_tv_8).text = data.away.toString()


                requireView().findViewById<ProgressBar>(R.id.hometeam_date_progress_8).progress = data.homeRate
                requireView().findViewById<ProgressBar>(R.id.awayteam_data_progress_8).progress = data.awayRate
            }
            "21"->{
                // Type 21 appears twice on screen: alone here in row 3 and summed into row 2.
                requireView().findViewById<TextView>(R.id.hometeam_date_tv_3).text = data.home.toString()
                requireView().findViewById<TextView>(R.id.awayteam_data_tv_3).text = data.away.toString()

                requireView().findViewById<ProgressBar>(R.id.hometeam_date_progress_3).progress = data.homeRate
                requireView().findViewById<ProgressBar>(R.id.awayteam_data_progress_3).progress = data.awayRate
            }
            "23"->{
                requireView().findViewById<TextView>(R.id.hometeam_date_tv_4).text = data.home.toString()
                requireView().findViewById<TextView>(R.id.awayteam_data_tv_4).text = data.away.toString()

                requireView().findViewById<ProgressBar>(R.id.hometeam_date_progress_4).progress = data.homeRate
                requireView().findViewById<ProgressBar>(R.id.awayteam_data_progress_4).progress = data.awayRate
            }
            "24"->{
                requireView().findViewById<TextView>(R.id.hometeam_date_tv_5).text = data.home.toString()
                requireView().findViewById<TextView>(R.id.awayteam_data_tv_5).text = data.away.toString()

                requireView().findViewById<ProgressBar>(R.id.hometeam_date_progress_5).progress = data.homeRate
                requireView().findViewById<ProgressBar>(R.id.awayteam_data_progress_5).progress = data.awayRate
            }
            "25"->{
                requireView().findViewById<TextView>(R.id.hometeam_date_tv_1).text = data.home.toString()
                requireView().findViewById<TextView>(R.id.awayteam_data_tv_1).text = data.away.toString()

                requireView().findViewById<ProgressBar>(R.id.hometeam_date_progress_1).progress = data.homeRate
                requireView().findViewById<ProgressBar>(R.id.awayteam_data_progress_1).progress = data.awayRate
            }
        }
    }


}
