/* Stand-in for the Funshion ad SDK (com.funshion.video.entity): the loaded ads' entity; its ads carry nothing the app reads. */
package com.funshion.video.entity;

public class FSADAdEntity {
    public static class AD {
    }
}
