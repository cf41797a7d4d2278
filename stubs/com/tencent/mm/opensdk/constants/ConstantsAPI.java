package com.tencent.mm.opensdk.constants;

/**
 * Stand-in for the WeChat SDK (com.tencent.mm.opensdk): request/response type codes.
 */
public final class ConstantsAPI {
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;
}
