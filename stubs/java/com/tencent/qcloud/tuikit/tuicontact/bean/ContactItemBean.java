// Stand-in for TUIKit (source modules, not served on Maven Central): only the members this app calls, over the in-process IM stand-in.
package com.tencent.qcloud.tuikit.tuicontact.bean;

/** One contact in a contact list: an IM user's id, remark, nick name and face URL. */
public class ContactItemBean {
    private String id;
    private String remark;
    private String nickName;
    private String avatarUrl;

    public ContactItemBean(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
