/*
 * Receives a result code and a message; XmAdsManager.initActivity sends 0 after setup.
 */
package com.valdanor.xmads.inter;

public interface XMGetInfoCallback {
    void callResult(int code, String msg);
}
