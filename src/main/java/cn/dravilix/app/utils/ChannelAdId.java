/*
 * Returns fixed ad slot id strings, one per placement, from getters that read no state.
 */
package cn.dravilix.app.utils;

/**
 * The ad slot ids.
 */
public class ChannelAdId {

    public String getSplashAdId() {
        return "887412345";
    }

    public String getRewardAdId() {
        return "945712345";
    }

    public String getFeedAdId() {
        return "945712346";
    }

    public String getFeedSignAdId() {
        return "945712347";
    }
}
