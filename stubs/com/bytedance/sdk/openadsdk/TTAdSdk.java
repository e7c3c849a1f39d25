/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the entry point that hands out the
 * ad manager. The stand-in needs no set-up, so the manager is ready at once.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager adManager = new TTAdManager();

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
