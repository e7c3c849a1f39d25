package cn.dravilix.app;

import android.app.Application;

import cn.dravilix.app.constant.HttpUrlConstants;
import cn.dravilix.app.http.MainHttpUtil;
import cn.dravilix.app.utils.ManifestValueUtil;

import com.lansator.dfsdk.LansaTor;
import com.tencent.mmkv.MMKV;

/**
 * The application: reads the channel from the manifest's meta-data, points the http calls at the
 * addresses in the settings, and initialises MMKV and LansaTor.
 */
public class VideoApplication extends Application {
    /** The channel's name, like "渠道12". */
    public static String CHANNEL = "";
    public static String CHANNEL_NUMBER_ID = "";
    /** The Umeng channel, like "qd12". */
    public static String UmChannel = "";

    private static VideoApplication instance;

    public static VideoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CHANNEL = ManifestValueUtil.getMetaData(this, "CHANNEL");
        CHANNEL_NUMBER_ID = ManifestValueUtil.getMetaData(this, "CHANNEL_NUMBER_ID");
        UmChannel = ManifestValueUtil.getMetaData(this, "UMENG_CHANNEL");
        MainHttpUtil.setHttpUrl(getString(R.string.api_url));
        HttpUrlConstants.setHttpStaticUrl(getString(R.string.static_url));
        MMKV.initialize(this);
        LansaTor.get().init(this);
    }
}
