/*
 * Holds one feed item's id, video address and cover address; VideoOneAdapter shows img_url.
 */
package cn.dravilix.app.model;

/**
 * One video of the feed.
 */
public class VideoEntity {
    private String id;
    private String video_url;
    private String img_url;

    public String getId() {
        return id;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getImg_url() {
        return img_url;
    }
}
