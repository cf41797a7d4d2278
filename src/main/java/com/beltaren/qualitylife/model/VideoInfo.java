package com.beltaren.qualitylife.model;

/**
 * A video as shown to the user. Its width, height and duration use the same types as
 * ContentUploadQueue (float, float, long), so values copy across without casts.
 */
public class VideoInfo extends BaseBean {
    int cid;

    int userId;

    String headUrl;

    String nickName;
    String userName;
    String url;

    /**
     * isFav and isLike are int flags rather than booleans.
     */
    int isFav;

    String picUrl;

    String intro;

    int viewNum;

    int auth;

    int isLike;

    /**
     * Hex colour string in the same form ContentUploadQueue carries, e.g. "#cccccc".
     */
    String color;

    String shopUrl;

    int status;

    long duration;

    float width;
    float height;

    int likeNum;

    int commentNum;

    /**
     * The accessors are isLocal() and setLocal(), so by JavaBeans naming the property is "local",
     * not "isLocal".
     */
    boolean isLocal;

    public int getAuth() {
        return auth;
    }

    public int getCid() {
        return cid;
    }

    public String getColor() {
        return color;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public long getDuration() {
        return duration;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public float getHeight() {
        return height;
    }

    public String getIntro() {
        return intro;
    }

    public int getIsFav() {
        return isFav;
    }

    public int getIsLike() {
        return isLike;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getViewNum() {
        return viewNum;
    }

    public float getWidth() {
        return width;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
