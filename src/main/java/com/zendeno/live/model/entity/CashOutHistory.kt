/*
 * Holds one withdrawal record: ids, diamonds spent, cash amount, times, status, trade number and
 * method.
 */
package com.zendeno.live.model.entity

/**
 * Every field, including amounts and status, is a nullable String, so numeric use needs parsing.
 */
class CashOutHistory {
    /**
     * 记录ID
     */
    var id: String? = null

    /**
     * 提现用户
     */
    var uid: String? = null

    /**
     * 消耗钻石
     */
    var diamond: String? = null

    /**
     * 提现金额
     */
    var cash: String? = null

    /**
     * 提现时间
     */
    var create_time: String? = null

    /**
     * 上分时间
     */
    var operate_time: String? = null

    /**
     * 提现状态
     */
    var status: String? = null

    /**
     * 提现流水号
     */
    var trade_no: String? = null

    /**
     * 提现方式
     */
    var type: String? = null
}
