// Stand-in for the WeChat OpenSDK API handle.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    /** Must be called before {@link #sendReq}. */
    boolean registerApp(String appId);

    /** False when not registered or the request is missing or incomplete. */
    boolean sendReq(BaseReq req);

    /** Rebuilds the response carried by the intent and hands it to the handler; false if it carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
