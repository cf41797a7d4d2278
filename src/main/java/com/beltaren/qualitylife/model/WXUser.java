/*
 * Keeps the open id, nickname and avatar image URL of that reply as plain strings, each with a
 * getter and setter. No other field of the reply has a place here.
 */
package com.beltaren.qualitylife.model;

/**
 * WeChat's sns/userinfo reply.
 */
public class WXUser {
    String openid;
    String nickname;
    String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
