/*
 * Anchor profile-page record with getters and one setter, for isattent, so the follow state can
 * change in place. Derived getters pick the gender icon from profile and the follow button from
 * isattent. They also format the three counts through FunctionKt.getCountShowStr.
 */
package com.zendeno.live.model.entity;

import com.zendeno.live.R;

import java.util.ArrayList;

import unnamed.FunctionKt;

/**
 * 主播个人主页信息; Kotlin callers read isattent both through getIsattent() and as a property.
 */
public class PersonalAnchorInfo {
    private String id;
    private String nick_name;
    private String avatar;
    private String user_level;
    private String anchor_level;
    private String is_anchor;
    private Profile profile;
    /**
     * "1" 已关注
     */
    private String isattent;
    private String attent_count;
    private String fans_count;
    /**
     * 送出礼物数
     */
    private String gift_spend;
    private HotLive live;
    /**
     * intimacys and gifts have no initializer, so they are null until filled.
     */
    private ArrayList<Intimacys> intimacys;
    private ArrayList<GiftShow> gifts;

    public String getId() {
        return id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUser_level() {
        return user_level;
    }

    public String getAnchor_level() {
        return anchor_level;
    }

    public String getIs_anchor() {
        return is_anchor;
    }

    public Profile getProfile() {
        return profile;
    }

    public String getIsattent() {
        return isattent;
    }

    public void setIsattent(String isattent) {
        this.isattent = isattent;
    }

    public String getAttent_count() {
        return attent_count;
    }

    public String getFans_count() {
        return fans_count;
    }

    public String getGift_spend() {
        return gift_spend;
    }

    public HotLive getLive() {
        return live;
    }

    public ArrayList<Intimacys> getIntimacys() {
        return intimacys;
    }

    public ArrayList<GiftShow> getGifts() {
        return gifts;
    }

    public int getGenderIconRes() {
        // Without a profile the girl icon is returned; otherwise Profile decides.
        return profile != null ? profile.getGenderIconRes() : R.mipmap.girl;
    }

    public int getAttentBtnResId() {
        // Only the exact string "1" shows the followed button; null, "0" or any other value shows
        // the follow button.
        return "1".equals(isattent) ? R.mipmap.btn_yiguanzhu : R.mipmap.btn_guanzhu;
    }

    /**
     * Counts from 10000 up show in 万, e.g. 12345 gives "1.2万".
     */
    public String getAttentCountShowStr() {
        return FunctionKt.getCountShowStr(attent_count);
    }

    /**
     * The fans and gift counts use the same formatting as the follow count, passing the held
     * strings through unchanged.
     */
    public String getFansCountShowStr() {
        return FunctionKt.getCountShowStr(fans_count);
    }

    public String getGiftsCountShowStr() {
        return FunctionKt.getCountShowStr(gift_spend);
    }
}
