package com.valdanor.xmads.constant;

/**
 * @brief: xmad settings
 */
public class XMADConfig {
    public static String XMAD_OAID = "";
    // A GDT reward video is shown only while it is at least this many milliseconds short of expiry.
    public static final long GDT_REWARDVIDEO_EXPIRETIMEDETLA = 1000;
}
