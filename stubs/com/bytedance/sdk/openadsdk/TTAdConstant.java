/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the constants the app names.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int VERTICAL = 1;

    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
