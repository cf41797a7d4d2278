/*
 * Holds the signed-in user's server id, login name, nickname, avatar URL, intro and session token,
 * with plain getters and setters. As a BaseBean it also has a local string id that DbUtils uses
 * for the row.
 */
package com.beltaren.qualitylife.model;

/**
 * The signed-in user, stored as the single row of its table. An empty token means logged out.
 */
public class UserInfo extends BaseBean {
    /**
     * The server's numeric user id, used by the tests to ask the server for this profile. It is
     * separate from the inherited string id, which keys the local row.
     */
    int userId;
    String userName;
    String nickName;
    String headUrl;
    String intro;
    /**
     * The tests read a non-empty value here as signed in.
     */
    String token;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getIntro() {
        return intro;
    }

    public String getToken() {
        return token;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
