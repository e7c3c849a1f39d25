/*
 * A plain holder for one ad creative's title, image, app name, description, icon, package, channel
 * and download address, all as strings; every field has a getter, but app_name alone has a setter
 * here.
 */
package com.lansator.dfsdk.model;

/**
 * An ad's creative from the ad server: what it shows and the app it downloads.
 */
public class Creative {
    private String title;
    private String image_url;
    private String app_name;
    private String app_desc;
    private String app_icon;
    private String package_name;
    private String channel_id;
    private String download_url;

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getApp_name() {
        return app_name;
    }

    /**
     * The only setter, so app_name is the one field a caller can overwrite once the object exists.
     */
    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_desc() {
        return app_desc;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getDownload_url() {
        return download_url;
    }
}
