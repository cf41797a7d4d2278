package com.beltaren.qualitylife.model;

/**
 * Config record. The upload path reads only imei from it, which goes into every save request.
 */
public class SystemConfig extends BaseBean {
    int appver;
    String imei;
    String downUrl;
    String shareUrl;
    String uploadUrl;
    int subOnOff;
    /**
     * isAllert, subOnOff and upStatus are int flags whose values are not interpreted in this
     * class.
     */
    int isAllert;
    long minTime;
    long maxTime;
    int redirectPort;
    int upStatus;
    String redirectUrl;

    public int getAppver() {
        return appver;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getImei() {
        return imei;
    }

    public int getIsAllert() {
        return isAllert;
    }

    public long getMaxTime() {
        return maxTime;
    }

    public long getMinTime() {
        return minTime;
    }

    public int getRedirectPort() {
        return redirectPort;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getSubOnOff() {
        return subOnOff;
    }

    public int getUpStatus() {
        return upStatus;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setAppver(int appver) {
        this.appver = appver;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIsAllert(int isAllert) {
        this.isAllert = isAllert;
    }

    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
    }

    public void setMinTime(long minTime) {
        this.minTime = minTime;
    }

    public void setRedirectPort(int redirectPort) {
        this.redirectPort = redirectPort;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSubOnOff(int subOnOff) {
        this.subOnOff = subOnOff;
    }

    public void setUpStatus(int upStatus) {
        this.upStatus = upStatus;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }
}
