/*
 * Shows system messages in a list that pages with a cursor. initData starts an automatic refresh,
 * which resets lastId and calls getSystemMsg. Load-more calls getSystemMsg with the stored lastId.
 * Each result arrives through mViewModel.data, where it replaces or extends the list and the last
 * item's id is stored as the next cursor.
 */
package com.zendeno.live.ui.act

import android.content.Context
import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.talvolix.app.base.BaseTitleActivity
import com.talvolix.app.ext.actionBack
import com.talvolix.app.network.ApiService
import com.talvolix.viewmodel.MessageViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zendeno.live.R
import com.zendeno.live.ui.adapter.SystemMessageAdapter

import org.jetbrains.anko.startActivity

class SystemMessageActivity : BaseTitleActivity<MessageViewModel>() {

    companion object {
        fun nav(context: Context) {
            context.startActivity<SystemMessageActivity>()
        }
    }

    override fun contentLayoutId(): Int {
        return R.layout.system_message_activity
    }

    override val needLogin: Boolean = true

    /**
     * Null or blank means the next result is the first page; any other value is the id after which
     * to continue.
     */
    var lastId: String? = null

    val systemMessageAdapter: SystemMessageAdapter by lazy {
        SystemMessageAdapter()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitle("系统消息")
        cleanHistoryMessage()
        findViewById<RecyclerView>(R.id.cv_system_message).adapter = systemMessageAdapter
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            loadData()
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            // Setting "" makes isNullOrBlank true, so the returned page replaces the list instead
            // of being appended.
            lastId = ""
            loadData()
        }
    }

    private fun cleanHistoryMessage() {
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.data.observe(this) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).actionBack(lastId.isNullOrBlank(), it, ApiService.PAGE_SIZE)
            systemMessageAdapter.actionBack(lastId.isNullOrBlank(),it)
            // An empty page sets lastId to null.
            lastId = it.lastOrNull()?.id
        }
    }

    override fun initData() {
        super.initData()
        // autoRefresh triggers the refresh listener above, which drives the first load.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    private fun loadData() {
        mViewModel.getSystemMsg(lastId)
    }


}
