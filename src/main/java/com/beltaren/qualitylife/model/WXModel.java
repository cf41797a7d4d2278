package com.beltaren.qualitylife.model;

/**
 * EventBus message from WXEntryActivity: the auth code after a sign-in, none after a share.
 */
public class WXModel {
    String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
