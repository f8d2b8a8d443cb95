/*
 * Shows a titled messages screen. This class only sets the title, and everything else comes from
 * the activity_conversation layout.
 */
package com.zendeno.live.ui.act

import android.os.Bundle
import com.talvolix.app.base.BaseTitleActivity
import com.zendeno.live.R

class ConversationActivity : BaseTitleActivity<me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel>() {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        title = "消息"
    }

    override fun contentLayoutId(): Int {
        return R.layout.activity_conversation
    }


}
