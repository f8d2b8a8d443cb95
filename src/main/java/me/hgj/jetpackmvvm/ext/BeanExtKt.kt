package me.hgj.jetpackmvvm.ext

import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean
import unnamed.orDefault

fun ContactItemBean.getShowName(): String {
    // Prefers remark, then nickName, then id, as orDefault chooses between them.
    return remark.orDefault(nickName).orDefault(id)
}
