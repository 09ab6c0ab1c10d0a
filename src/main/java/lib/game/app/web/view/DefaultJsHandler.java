package lib.game.app.web.view;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * Takes the page's messages that name no handler: hands the data to the listener, when there is
 * one, and answers the page whether it was taken.
 */
public class DefaultJsHandler implements BridgeHandler {
    public static final String TAKEN = "{\"code\":0}";
    public static final String NOT_TAKEN = "{\"code\":-1,\"msg\":\"no handler\"}";

    public final OnSendDataListener listener;

    public DefaultJsHandler(OnSendDataListener listener) {
        this.listener = listener;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        boolean taken = listener != null;
        if (taken) {
            listener.onSendData(data);
        }
        if (function != null) {
            function.onCallBack(taken ? TAKEN : NOT_TAKEN);
        }
    }

    public interface OnSendDataListener {
        void onSendData(String data);
    }
}
