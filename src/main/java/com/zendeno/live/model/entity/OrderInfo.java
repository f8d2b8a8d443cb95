/*
 * Serializable order record with getters and no setters; getStatusStr derives a label from the int
 * status.
 */
package com.zendeno.live.model.entity;

import java.io.Serializable;

/**
 * 订单; status 1 待发货, 2 待收货, 3 已完成. Kotlin callers read statusStr both as a property and
 * through getStatusStr().
 */
public class OrderInfo implements Serializable {
    private String id;
    private String order_no;
    private String goods_title;
    /**
     * 逗号分隔的图片地址
     */
    private String goods_thumb;
    /**
     * count, price and total_price are kept as strings, so any arithmetic on them needs parsing
     * first.
     */
    private String count;
    private String price;
    private String total_price;
    /**
     * Defaults to 0 in a new instance, which getStatusStr shows as empty text.
     */
    private int status;
    private String create_time;
    private String receiver_name;
    private String receiver_mobile;
    private String receiver_address;

    public String getId() {
        return id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public String getCount() {
        return count;
    }

    public String getPrice() {
        return price;
    }

    public String getTotal_price() {
        return total_price;
    }

    public int getStatus() {
        return status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public String getReceiver_mobile() {
        return receiver_mobile;
    }

    public String getReceiver_address() {
        return receiver_address;
    }

    public String getStatusStr() {
        // Any code outside 1 to 3, e.g. 0 or 4, yields an empty string rather than null.
        switch (status) {
            case 1:
                return "待发货";
            case 2:
                return "待收货";
            case 3:
                return "已完成";
            default:
                return "";
        }
    }
}
