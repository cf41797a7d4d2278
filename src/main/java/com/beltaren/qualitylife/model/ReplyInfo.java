/*
 * Holds one comment's author avatar URL, author nickname, creation time and text. As a BaseBean it
 * also carries the string id that DbUtils uses as a key.
 */
package com.beltaren.qualitylife.model;

/**
 * One comment. cTime is in seconds.
 */
public class ReplyInfo extends BaseBean {
    String headUrl;
    String nickName;
    /**
     * Kept as a long, so DbUtils declares it an integer column and reads it back with getLong.
     */
    long cTime;
    String content;

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public long getcTime() {
        return cTime;
    }

    public String getContent() {
        return content;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setcTime(long cTime) {
        this.cTime = cTime;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
