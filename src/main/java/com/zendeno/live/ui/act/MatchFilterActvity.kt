/*
 * Lets the user choose which leagues to keep for one match date and hands the choice back through
 * eventViewModel.matchFilterSelectEvent. initData reuses a list cached under time.date2, or calls
 * initDatas to fetch events, group them under header rows by initial, cache the result and show
 * it. Header rows have a null content and span the whole grid row, while league rows take one of
 * four columns. select_leagues holds the current picks: the adapter's listener replaces it on
 * every change, and submit posts it and closes the screen.
 */
package com.zendeno.live.ui.act

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.talvolix.app.base.BaseTitleActivity
import com.talvolix.app.eventViewModel
import com.talvolix.app.ext.isNull
import com.talvolix.viewmodel.MatchViewModel
import com.zendeno.live.R
import com.zendeno.live.model.entity.MatchDate
import com.zendeno.live.model.entity.Matchevent
import com.zendeno.live.model.entity.Screen
import com.zendeno.live.ui.adapter.MatchFilterAdapter
import com.zendeno.live.util.CharacterParser
import kotlinx.android.synthetic.main.chose_team_activity.*
import me.hgj.jetpackmvvm.base.appContext
import org.jetbrains.anko.append
import org.jetbrains.anko.setTextColorResource
import java.util.Locale

//赛事筛选
class MatchFilterActvity : BaseTitleActivity<MatchViewModel>() {
    private val screenAdapter: MatchFilterAdapter by lazy {
        MatchFilterAdapter().apply {
            dataChangeListener = object : MatchFilterAdapter.DataChangeListener {
                override fun onChange(select_screens: java.util.ArrayList<Screen>) {
                    // The count label is refreshed before select_leagues takes the adapter's list.
                    updateCounts(select_screens.size)
                    // select_leagues now refers to the adapter's list itself, not a copy.
                    select_leagues = select_screens
                }
                override fun onSelect(
                    screens: java.util.ArrayList<Screen>,
                ) {
                    // Clears and refills list_screen_word with the screens passed in, so it
                    // mirrors the adapter's current rows.
                    list_screen_word.clear()
                    list_screen_word.addAll(screens)
                }
            }
        }
    }
    var list_screen = java.util.ArrayList<Screen>()
    val list_screen_word = java.util.ArrayList<Screen>()
    /**
     * The initial of the last header row initDatas added, compared against each sorted screen to
     * decide where a new header goes.
     */
    var first_word: String? = ""

    override fun contentLayoutId(): Int {
        return R.layout.chose_team_activity
    }

    override fun initData() {
        super.initData()
        // A null or empty cache entry for this date means a fresh fetch; anything else is shown as
        // it is.
        val list = eventViewModel.matchFilterAllEvent.get(time.date2)
        if (list===null||list.isEmpty()){
            initDatas()
        }else{
            list_screen_word.addAll(list)
            // On the cached path the picks are rebuilt from league rows only (content not null)
            // whose check_type is true, so header rows never count.
            list_screen_word.filterTo(select_leagues) { it.content!=null&&it.check_type }
            updateCounts(select_leagues.size)
            screenAdapter.setNewInstance(list_screen_word)
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitle("赛事筛选")
        val gridLayoutManager = GridLayoutManager(requireContext(), 4)
        rv_screen.layoutManager = gridLayoutManager
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // A header takes all four spans and a league one, so a header followed by five leagues
            // lays out as a full row, a row of four and a row of one.
            override fun getSpanSize(position: Int): Int {
                val item = screenAdapter.getItem(position)
                return if (item.content == null) {
                    4
                } else {
                    1
                }
            }
        }
        rv_screen.adapter = screenAdapter

        //全选
        tv_select_all.setOnClickListener {
            screenAdapter?.select_all()
            tv_select_all.setTextColorResource(R.color.black)
            tv_select_all_cancel.setTextColorResource(R.color.black2)
        }
        //取消
        tv_select_all_cancel.setOnClickListener {
            screenAdapter?.select_all_cancel()
            tv_select_all.setTextColorResource(R.color.black2)
            tv_select_all_cancel.setTextColorResource(R.color.black)
        }

        //提交
        tv_sumbit.setOnClickListener {
            // An empty selection blocks submit with a toast instead of posting.
            if (select_leagues.size==0){
                ToastUtils.showShort("请选择至少一场联赛")
            }else{
                eventViewModel.matchFilterSelectEvent.postValue(select_leagues)
                finish()
            }
        }
    }
    private fun initDatas() {
        mViewModel.getMatchEvent(time) { list: ArrayList<Matchevent>? ->
            if (list.isNull()){
                ToastUtils.showShort("没有数据")
                return@getMatchEvent
            }
            // Each event becomes a Screen holding the uppercased result of CharacterParser's
            // convert on its short_name_zh, the event itself and true.
            for (matchevent in list!!) {
                val short_name_zh = matchevent.short_name_zh
                val convert = CharacterParser.getInstance().convert(short_name_zh)
                val first_word = convert.uppercase(Locale.getDefault())
                list_screen.add(Screen(first_word, matchevent, true))
            }
            // Null initials compare as empty strings, which keeps the sort from failing on them.
            list_screen.sortWith { screen1, screen2 ->
                (screen1.first_word ?: "").compareTo(screen2.first_word ?: "")
            }
            // insert a header row before each new initial letter
            for (screen in list_screen) {
                // With sorted initials A, A, B the rows come out as header A, A, A, header B, B.
                if (first_word != screen.first_word) {
                    list_screen_word.add(Screen(screen.first_word, null))
                    first_word = screen.first_word
                }
                list_screen_word.add(screen)
            }
            // The cached list keeps its header rows, which is the shape initData's cached path
            // expects.
            eventViewModel.updateMatchFilterAllEvent(time.date2,list_screen_word)
            screenAdapter.setNewInstance(list_screen_word)
            updateCounts(list_screen.size)
            // After a fresh load every league counts as picked: select_leagues becomes
            // list_screen, which has no header rows.
            select_leagues=list_screen
        }
    }
    /**
     * Builds "(已选中N场）" with N coloured black.
     */
    fun updateCounts(counts:Int) {
        tv_select_num.text=SpannableStringBuilder().apply {
            append("(已选中")
            append(counts.toString(), ForegroundColorSpan(appContext.getColor(R.color.black)))
            append("场）")
        }
    }
    /**
     * Read from the "date" argument on first use; the cast fails if that argument is missing or of
     * another type.
     */
    private val time: MatchDate by lazy {
        requireArguments().getSerializable("date") as MatchDate
    }
    var select_leagues=java.util.ArrayList<Screen>()
}
