/*
 * Builds form-encoded request bodies for match-related server calls and returns the results
 * through callbacks. Every method adds platform "2" and the uid and token held in Global, then its
 * own fields. It runs the matching apiService call inside the library's request coroutine helper
 * and passes the parsed result to the caller's lambda on success. Only getMatchEvent, getMatchData
 * and getTliveData supply a failure lambda, which calls back with null. The other methods never
 * call their callback when a request fails.
 */
package com.talvolix.viewmodel

import com.talvolix.app.Global
import com.talvolix.app.network.apiService
import com.zendeno.live.model.entity.Gold
import com.zendeno.live.model.entity.HotLive
import com.zendeno.live.model.entity.MatchData
import com.zendeno.live.model.entity.MatchDate
import com.zendeno.live.model.entity.MatchList
import com.zendeno.live.model.entity.MatchOdd
import com.zendeno.live.model.entity.Matchevent
import com.zendeno.live.model.entity.TextliveData
import com.zendeno.live.model.entity.UserRegist
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.request
import okhttp3.FormBody
import unnamed.toStrType

/**
 * Holds no state of its own, so its methods can be called in any order. Each call reads
 * Global.userId and Global.userToken at the moment its body is built.
 */
class MatchViewModel : BaseViewModel(){

    /**
     * Sends attent through toStrType as the "type" field. The callback takes no arguments and runs
     * only after the request succeeds.
     */
    fun attentMatch(matchId : String?,attent:Boolean,callback : ()->Unit){
        request({
            val body =  FormBody.Builder()
                .add("platform", "2")
                .add("uid", Global.userId)
                .add("token", Global.userToken)
                .add("matchid", matchId ?: "")
                .add("type",attent.toStrType())
                .build()
            apiService.attentMatch(body)
        },{
            callback()
        })
    }

    /**
     * Passes the MatchList produced by apiService.getMatchInfo straight to the callback.
     */
    fun getMatchInfo(matchId : String?,callback : (MatchList )->Unit){
        request({
            val body =  FormBody.Builder()
                .add("platform", "2")
                .add("uid", Global.userId)
                .add("token", Global.userToken)
                .add("matchid", matchId ?: "")
                .build()
            apiService.getMatchInfo(body)
        },{
            callback(it)
        })
    }

    fun getMatchOdd(matchId : String?,callback : (MatchOdd)->Unit){
        request({
            val body =  FormBody.Builder()
                .add("platform", "2")
                .add("uid", Global.userId)
                .add("token", Global.userToken)
                .add("matchid", matchId ?: "")
                .build()
            apiService.getMatchOdd(body)
        },{
            callback(it)
        })
    }

    /**
     * Each getter here has the same shape as getMatchInfo and differs only in its apiService
     * endpoint and callback type.
     */
    fun getMatchAnchors(matchId : String?,callback : (ArrayList<UserRegist>)->Unit){
        request({
            val body =  FormBody.Builder()
                .add("platform", "2")
                .add("uid", Global.userId)
                .add("token", Global.userToken)
                .add("matchid", matchId ?: "")
                .build()
            apiService.getMatchAnchors(body)
        },{
            callback(it)
        })
    }

    fun getBindLive(matchId : String?,callback : (ArrayList<HotLive>)->Unit){
        request({
            val body =  FormBody.Builder()
                .add("platform", "2")
                .add("uid", Global.userId)
                .add("token", Global.userToken)
                .add("matchid", matchId ?: "")
                .build()
            apiService.getBindLive(body)
        },{
            callback(it)
        })
    }



    /**
     * Builds its query from the date range in matchDate instead of a match id, turning start, end
     * and date into text with string templates.
     */
    fun getMatchEvent(matchDate: MatchDate,callback : (ArrayList<Matchevent>?)->Unit){
        request({
            val body =  FormBody.Builder()
                .add("platform", "2")
                .add("uid", Global.userId)
                .add("token", Global.userToken)
                .add("time_start", "${matchDate.start}")
                .add("time_end", "${matchDate.end}")
                .add("date", "${matchDate.date}")
                .build()
            apiService.getEventByDate(body)
        },{
            callback(it)
        },{
            callback(null)
        },true)
    }


    /**
     * The gift count is sent exactly as the caller gives it. giftid is turned into text, for
     * example 12 becomes "12".
     */
    fun sendGiftToAdmin(relateid : String?,count : String,giftid : Int,callback : (Gold)->Unit){
        request({
            val body =  FormBody.Builder()
                .add("platform", "2")
                .add("uid", Global.userId)
                .add("token", Global.userToken)
                .add("count", count)
                .add("relateid", relateid ?: "")
                .add("giftid","$giftid")
                .build()
            apiService.sendGiftToAdmin(body)
        },{
            callback(it)
        })
    }

    fun getMatchData(matchid : String?,callback : (ArrayList<MatchData>?)->Unit){
        request({
            val body =  FormBody.Builder()
                .add("platform", "2")
                .add("uid", Global.userId)
                .add("token", Global.userToken)
                .add("matchid", matchid ?: "")
                .build()
            apiService.getMatchData(body)
        },{
            callback(it)
        },{
            callback(null)
        })
    }


    /**
     * startid is sent as an empty string when null, alongside matchid, so the server always
     * receives both fields.
     */
    fun getTliveData(matchid : String?,startid : String?,callback : (ArrayList<TextliveData>?)->Unit){
        request({
            val body =  FormBody.Builder()
                .add("platform", "2")
                .add("uid", Global.userId)
                .add("token", Global.userToken)
                .add("matchid",matchid ?: "")
                .add("startid", startid ?: "")
                .build()
            apiService.getTliveData(body)
        },{
            callback(it)
        },{
            callback(null)
        })
    }



}
