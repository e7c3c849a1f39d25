package cn.dravilix.app.constant;

/**
 * The static file address: the setting R.string.static_url until the server names the user's
 * file domain.
 */
public class HttpUrlConstants {
    private static String sHttpStaticUrl;

    public static String getHttpStaticUrl() {
        return sHttpStaticUrl;
    }

    public static void setHttpStaticUrl(String httpStaticUrl) {
        sHttpStaticUrl = httpStaticUrl;
    }
}
