/* Stand-in for the Funshion ad SDK (com.fun.xm.ad): a pre-roll media view; only named by a listener. */
package com.fun.xm.ad.fsadview;

public class FSPreMediaView {
}
