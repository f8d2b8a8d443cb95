/*
 * Pairs a contact string with its type and builds the toast text shown after copying it.
 */
package com.zendeno.live.model.entity

data class Contact(
    val contact: String, //联系方式
    val type: Int //类型 1.微信号 2.qq号
){
    /**
     * Type 1 with contact abc gives 微信号'abc'已复制到剪切板; any type other than 1 or 2 leaves the prefix
     * empty.
     */
    val toastStr: String get() {
        return "${when(type){
            1 -> {
                "微信号"
            }
            2 ->{
                "qq号"
            }
            else -> ""
        }}\'${contact}\'已复制到剪切板"
    }
}
