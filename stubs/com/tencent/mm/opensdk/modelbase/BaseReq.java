// Stand-in for the WeChat OpenSDK request base class.
package com.tencent.mm.opensdk.modelbase;

/**
 * A request the app sends to WeChat through {@code IWXAPI.sendReq}.
 */
public abstract class BaseReq {
    public String transaction;

    /** One of the {@code ConstantsAPI.COMMAND_*} values. */
    public abstract int getType();
}
