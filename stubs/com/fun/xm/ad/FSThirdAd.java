/* Stand-in for the Funshion ad SDK (com.fun.xm.ad): a third-party ad; only named by listeners, the stand-in never makes one. */
package com.fun.xm.ad;

public class FSThirdAd {
}
