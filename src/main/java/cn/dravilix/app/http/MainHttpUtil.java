package cn.dravilix.app.http;

import cn.dravilix.app.model.ConfigBean;
import cn.dravilix.app.model.MyInfoBean;
import cn.dravilix.app.model.VideoBean;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

/**
 * Calls to the API server. Its base address comes from the setting R.string.api_url (set by
 * VideoApplication) and can be switched, e.g. to the fallback address.
 */
public class MainHttpUtil {
    private static String sHttpUrl;

    public static void setHttpUrl(String httpUrl) {
        sHttpUrl = httpUrl;
    }

    /**
     * The user for this Android id; the server creates it on first ask.
     */
    public static void getMyInfo(String androidId, HttpCallback<MyInfoBean> callback) {
        OkGo.<MyInfoBean>get(sHttpUrl + "api/user/info")
                .params("android_id", androidId)
                .execute(callback);
    }

    public static void getConfig(HttpCallback<ConfigBean> callback) {
        OkGo.<ConfigBean>get(sHttpUrl + "api/config")
                .execute(callback);
    }

    public static void getVideoList(int page, String type, int firstPage, HttpCallback<VideoBean> callback) {
        OkGo.<VideoBean>get(sHttpUrl + "api/video/list")
                .params("page", page)
                .params("type", type)
                .params("first_page", firstPage)
                .execute(callback);
    }

    /**
     * Reports one play of the video.
     */
    public static void getVideoPlay(String id, AbsCallback callback) {
        OkGo.get(sHttpUrl + "api/video/play")
                .params("id", id)
                .execute(callback);
    }
}
