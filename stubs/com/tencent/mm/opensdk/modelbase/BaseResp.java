// Stand-in for the WeChat OpenSDK response base class.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

/**
 * WeChat's answer to a request. It travels to the app's WXEntryActivity in the intent extras
 * ({@link #toBundle}) and is rebuilt there by {@code IWXAPI.handleIntent} ({@link #fromBundle}).
 */
public abstract class BaseResp {
    public static final String KEY_TYPE = "wx_resp_type";
    public static final String KEY_ERR_CODE = "wx_resp_err_code";
    public static final String KEY_ERR_STR = "wx_resp_err_str";
    public static final String KEY_OPEN_ID = "wx_resp_open_id";

    /** 0 ok, -2 user cancelled, -4 authorization denied. */
    public int errCode;
    public String errStr;
    public String openId;

    /** One of the {@code ConstantsAPI.COMMAND_*} values. */
    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt(KEY_ERR_CODE, errCode);
        bundle.putString(KEY_ERR_STR, errStr);
        bundle.putString(KEY_OPEN_ID, openId);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERR_CODE);
        errStr = bundle.getString(KEY_ERR_STR);
        openId = bundle.getString(KEY_OPEN_ID);
    }
}
