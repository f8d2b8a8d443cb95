/*
 * Plain serializable address record with getters and setters, plus two helpers over its fields.
 * getContentSt joins province, city and district into one string. isSatisfied checks the fields
 * required before submitting.
 */
package com.zendeno.live.model.entity;

import java.io.Serializable;

/**
 * 收货地址; Kotlin callers read is_default both as a property and through is_default().
 */
public class Address implements Serializable {
    private String id;
    private String name;
    private String mobile;
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * 1 默认地址. Public, as Kotlin reads it as the property is_default next to is_default().
     */
    public int is_default;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * is_default() and set_default read and write the same public field, so both routes see one
     * value.
     */
    public int is_default() {
        return is_default;
    }

    public void set_default(int is_default) {
        this.is_default = is_default;
    }

    /**
     * 省市区, e.g. "广东省广州市天河区"; parts not yet picked are left out.
     */
    public String getContentSt() {
        // Null parts become empty strings. For example, province "广东省" with city and district null
        // gives "广东省" rather than "广东省nullnull".
        return orEmpty(province) + orEmpty(city) + orEmpty(district);
    }

    /**
     * 姓名、电话、详细地址和省份都填了才能提交.
     */
    public boolean isSatisfied() {
        // city and district are not checked. A value of only spaces counts as empty, so name "  "
        // makes this false.
        return !isEmpty(name) && !isEmpty(mobile) && !isEmpty(address) && !isEmpty(province);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
