/*
 * Holds shared event state as LiveData, with two apply-info streams seeded from the cache and
 * saved back to it, plus a plain map of filter selections keyed by time.
 */
package com.talvolix.app.event

import androidx.lifecycle.MutableLiveData
import com.luck.picture.lib.entity.LocalMedia
import com.talvolix.app.util.CacheUtil
import com.zendeno.live.model.entity.Address
import com.zendeno.live.model.entity.AnchorApplyInfo
import com.zendeno.live.model.entity.MomentDetail
import com.zendeno.live.model.entity.RpCase
import com.zendeno.live.model.entity.Screen
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class EventViewModel : BaseViewModel() {

    val photoWallEvent = MutableLiveData<ArrayList<LocalMedia>>()
    /**
     * Starts with whatever the cache holds, so observers see saved info right away.
     */
    val anchorApplyEvent = MutableLiveData(CacheUtil.getAnchorApplyInfo())

    /**
     * Not observable; each key keeps only its latest list, and readers must query the map
     * directly.
     */
    val matchFilterAllEvent = hashMapOf<String, ArrayList<Screen>>()
    val matchFilterSelectEvent = MutableLiveData<ArrayList<Screen>>()

    val address = MutableLiveData<Address>()

    val momentDetail = MutableLiveData<MomentDetail>()
    val rpCaseApply = MutableLiveData(CacheUtil.getCaseApplyInfo())
    fun postAnchorApplyEvent(info: AnchorApplyInfo) {
        anchorApplyEvent.postValue(info)
        CacheUtil.saveAnchorApplyInfo(info)
    }

    fun updateMatchFilterAllEvent(time: String?, selectMatch: ArrayList<Screen>) {
        // A null time uses the empty-string key, so it replaces the previous null-time entry.
        matchFilterAllEvent[time ?: ""] = selectMatch
    }


    fun postRpCaseApplyEvent(info: RpCase) {
        rpCaseApply.postValue(info)
        CacheUtil.saveCaseApplyInfo(info)
    }

}
