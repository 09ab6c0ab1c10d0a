// Stand-in for the WeChat OpenSDK factory; its API answers requests the way the WeChat app would.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class WXAPIFactory {
    /** The requests WeChat answered, in order (runs and tests read them). */
    public static final List<BaseReq> SENT = new ArrayList<>();

    private WXAPIFactory() {
    }

    /**
     * appId and checkSignature are ignored in this stub, while the real SDK uses them; here the id
     * only takes effect through registerApp.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApi(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /**
     * The intent WeChat sends back: it starts {@code <package>.wxapi.WXEntryActivity} in a new task
     * with the response in its extras.
     */
    public static Intent buildResponseIntent(Context context, BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String pkg = context.getPackageName();
        return new Intent()
                .setClassName(pkg, pkg + ".wxapi.WXEntryActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtras(extras);
    }

    /**
     * A response intent for a login ({@code ConstantsAPI.COMMAND_SENDAUTH}) or share
     * ({@code COMMAND_SENDMESSAGE_TO_WX}) with the given errCode (0 ok, -2 cancel, -4 denied).
     * A successful login carries a fresh auth code.
     */
    public static Intent buildResponseIntent(Context context, int type, int errCode) {
        return buildResponseIntent(context, newResp(type, errCode));
    }

    private static BaseResp newResp(int type, int errCode) {
        BaseResp resp;
        if (type == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp auth = new SendAuth.Resp();
            if (errCode == 0) {
                auth.code = UUID.randomUUID().toString().replace("-", "");
            }
            resp = auth;
        } else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            resp = new SendMessageToWX.Resp();
        } else {
            throw new IllegalArgumentException("unknown command type " + type);
        }
        resp.errCode = errCode;
        return resp;
    }

    private static final class WXApi implements IWXAPI {
        private final Context context;
        private String appId;

        WXApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            if (TextUtils.isEmpty(appId)) {
                return false;
            }
            this.appId = appId;
            return true;
        }

        /**
         * Nothing reaches WeChat in this stub: each accepted login or share is answered at once
         * with success by starting the app's WXEntryActivity, whereas the real SDK opens the
         * WeChat app, where the user may cancel or deny.
         */
        @Override
        public boolean sendReq(BaseReq req) {
            if (appId == null || req == null) {
                return false;
            }
            BaseResp resp;
            if (req instanceof SendAuth.Req) {
                resp = newResp(ConstantsAPI.COMMAND_SENDAUTH, 0);
            } else if (req instanceof SendMessageToWX.Req && ((SendMessageToWX.Req) req).message != null) {
                resp = newResp(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX, 0);
            } else {
                return false;
            }
            SENT.add(req);
            context.startActivity(buildResponseIntent(context, resp));
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(BaseResp.KEY_TYPE)) {
                return false;
            }
            BaseResp resp;
            int type = intent.getIntExtra(BaseResp.KEY_TYPE, 0);
            if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                resp = new SendAuth.Resp();
            } else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                resp = new SendMessageToWX.Resp();
            } else {
                return false;
            }
            resp.fromBundle(intent.getExtras());
            handler.onResp(resp);
            return true;
        }
    }
}
