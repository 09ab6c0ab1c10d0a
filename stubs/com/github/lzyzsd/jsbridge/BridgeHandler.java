// Stand-in for the JsBridge library (lzyzsd): a native handler of page messages.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
