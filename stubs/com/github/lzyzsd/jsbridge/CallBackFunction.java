// Stand-in for the JsBridge library (lzyzsd): the answer path of a handled page message.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
