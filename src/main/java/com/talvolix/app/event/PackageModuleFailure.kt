/*
 * On failure, still loads home page 1, leaving Global.category unchanged.
 */
package com.talvolix.app.event

import com.talvolix.app.appViewModel
import me.hgj.jetpackmvvm.network.AppException

internal fun packageModuleFailure(appException: AppException) {
    appViewModel.getHomePageData(1, false)
}
