package com.beltaren.qualitylife.model;

/**
 * Reply wrapper of every api call. data holds the JSON text (or plain string) of the payload.
 */
public class BaseRsp {
    int retcode;
    String retmsg;
    String data;

    public int getRetcode() {
        return retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public String getData() {
        return data;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }

    public void setData(String data) {
        this.data = data;
    }
}
