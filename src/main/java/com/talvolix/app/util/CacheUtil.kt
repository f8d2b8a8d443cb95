/*
 * Saves app objects as Gson JSON strings in the private "app" SharedPreferences, one key per kind
 * of object. A read that finds no string or cannot parse it gives null, and callers such as Global
 * then fall back to other values. Writes use apply, which returns before the data reaches disk.
 */
package com.talvolix.app.util

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.talvolix.app.App
import com.zendeno.live.model.entity.AnchorApplyInfo
import com.zendeno.live.model.entity.MyTaskBean
import com.zendeno.live.model.entity.RpCase
import com.zendeno.live.model.entity.UserConfig
import com.zendeno.live.model.entity.UserRegist

/**
 * 本地缓存：对象以 json 保存在 SharedPreferences 中
 */
object CacheUtil {

    /**
     * Looked up through App.instance on every access, so any call made before App.onCreate sets
     * instance throws.
     */
    private val sp get() = App.instance.getSharedPreferences("app", Context.MODE_PRIVATE)

    /**
     * runCatching turns malformed or incompatible JSON into null instead of letting it throw.
     */
    private fun <T> get(key: String, type: Class<T>): T? =
        sp.getString(key, null)?.let { runCatching { GsonUtils.fromJson(it, type) }.getOrNull() }

    //传 null 删除
    private fun put(key: String, value: Any?) =
        sp.edit().putString(key, value?.let { GsonUtils.toJson(it) }).apply()

    fun getUser(): UserRegist? = get("user", UserRegist::class.java)

    fun saveUser(user: UserRegist?) = put("user", user)

    fun getTempUser(): UserRegist? = get("tempUser", UserRegist::class.java)

    fun saveTempUser(user: UserRegist) = put("tempUser", user)

    fun getSysConfig(): UserConfig? = get("sysConfig", UserConfig::class.java)

    fun saveSysConfig(config: UserConfig) = put("sysConfig", config)

    fun getAnchorApplyInfo(): AnchorApplyInfo? = get("anchorApplyInfo", AnchorApplyInfo::class.java)

    fun saveAnchorApplyInfo(info: AnchorApplyInfo) = put("anchorApplyInfo", info)

    /**
     * Never null: when nothing was saved or the JSON fails to parse, it returns a new RpCase.
     */
    fun getCaseApplyInfo(): RpCase = get("caseApplyInfo", RpCase::class.java) ?: RpCase()

    fun saveCaseApplyInfo(info: RpCase) = put("caseApplyInfo", info)

    fun getTaskBean(): MyTaskBean? = get("taskBean", MyTaskBean::class.java)

    fun saveTaskBean(bean: MyTaskBean) = put("taskBean", bean)

    //是否首次启动
    fun setFirst(first: Boolean) = sp.edit().putBoolean("first", first).apply()
}
