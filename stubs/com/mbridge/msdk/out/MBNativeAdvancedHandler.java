/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk.out): the native advanced ad handler, which
 * the app only forwards its resume to.
 */
package com.mbridge.msdk.out;

public class MBNativeAdvancedHandler {

    public void onResume() {
    }
}
