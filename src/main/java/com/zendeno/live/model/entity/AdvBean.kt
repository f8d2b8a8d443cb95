/*
 * Holds an advertisement message whose fields are joined into display text and gated by an open
 * flag. Its link opens by passing the link message as title, plus the URL, to WebActivity.launch.
 */
package com.zendeno.live.model.entity

import androidx.fragment.app.Fragment
import com.zendeno.live.ui.act.WebActivity

data class AdvBean(
        val messageAdv: MessageAdv = MessageAdv()) {
    data class MessageAdv(
            val content: String = "",
            val isOpen: Int = 0,
            val linkMessage: String = "",
            val linkTip: String = "",
            val linkUrl: String = "",
            val wID: String = "",
            val wMessage: String = "") {

        fun getTitle() = linkMessage

        fun getContentStr(): String {
            return "$linkMessage$linkTip $content \n $wMessage$wID"
        }

        /**
         * Only the value 1 shows it; 0, the default, hides it.
         */
        val needShow get() = isOpen == 1

        fun go2Web(fragment: Fragment) {
            WebActivity.launch(fragment.requireContext(), getTitle(), linkUrl)
        }
    }
}
