package com.lansator.dfsdk.model;

/**
 * One event point reported to the ad server.
 */
public class MessagePoint {
    private long time;
    private String ad_type;
    private String event;

    public MessagePoint(long time, String ad_type, String event) {
        this.time = time;
        this.ad_type = ad_type;
        this.event = event;
    }
}
