/*
 * Loads the home pop-up ad through the shared API service and posts the request's result state to
 * popAd, so observers of popAd see the outcome after getHomePopAd is called.
 */
package com.talvolix.viewmodel.state

import androidx.lifecycle.MutableLiveData
import com.talvolix.app.network.apiService
import com.zendeno.live.model.entity.HomeAd
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import me.hgj.jetpackmvvm.state.ResultState

class MainViewModel : BaseViewModel() {
    val popAd =MutableLiveData<ResultState<HomeAd?>>()
    fun getHomePopAd(){
        request({ apiService.getHomePopAd() }, popAd)
    }
}
