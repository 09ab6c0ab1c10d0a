// Stand-in for the WeChat OpenSDK command type constants.
package com.tencent.mm.opensdk.constants;

/**
 * Values returned by {@code BaseReq.getType()} and {@code BaseResp.getType()}.
 */
public final class ConstantsAPI {
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;

    private ConstantsAPI() {
    }
}
