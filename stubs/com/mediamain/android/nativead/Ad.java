/*
 * Stand-in for the Fox ad SDK (com.mediamain.android): the native ad type, which the app only
 * names.
 */
package com.mediamain.android.nativead;

public class Ad {
}
