// Stand-in for the AnyThink (TopOn) callback of a custom network's init.
package com.anythink.core.api;

public interface MediationInitCallback {
    void onSuccess();

    void onFail(String errorMsg);
}
