package cn.dravilix.app.model;

/**
 * The app's configuration from the API server.
 */
public class ConfigBean {
    public Config list;

    public static class Config {
        /** Video tab switch. */
        public String mm_video_tab;
        /** Image tab switch. */
        public String mm_image_tab;
        /** Path of the lure image of the unlock dialog, under the static address; empty for none. */
        public String app_unlock_img_s;
    }
}
