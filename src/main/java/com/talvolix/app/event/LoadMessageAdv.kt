/*
 * Fetches the config JSON and, when non-null, stores its messageAdv in Global.advBean; a null
 * result leaves Global untouched.
 */
package com.talvolix.app.event

import com.talvolix.app.Global
import com.talvolix.app.network.configService

suspend fun loadMessageAdv() {
    val advBean = configService.configJson()
    advBean?.let {
        Global.advBean = it.messageAdv
    }
}
