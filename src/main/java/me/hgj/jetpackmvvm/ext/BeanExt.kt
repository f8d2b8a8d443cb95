/*
 * Display name for a contact, chaining orDefault from remark to nickName to id.
 */
package me.hgj.jetpackmvvm.ext

import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean
import unnamed.orDefault

val ContactItemBean.showName: String
    get() = remark.orDefault(nickName).orDefault(id)
