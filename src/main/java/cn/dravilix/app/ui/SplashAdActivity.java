/*
 * Shows a launch splash ad and then sends the user to MainNewActivity, sometimes by way of an
 * intro video. onCreate fires a profile request keyed by the device ANDROID_ID, which stores
 * either the server profile or a built-in fallback in MMKV under "person_info". Without waiting
 * for that request, it calls loadSplashAd. That method's primary ad SDK falls back to a TTAdNative
 * splash when it fails. Every ad outcome (close, skip, timeout, failure) ends in goToMainActivity,
 * and so do the other loaders here: the XmAdsManager, WindSplashAD (through this class's
 * WindSplashADListener callbacks), MBSplashHandler and SplashAd ones. goToMainActivity plays
 * video_title.mp4 from the current static domain before launching the main screen, or launches it
 * at once when the "LockVideo" flag is set.
 */
package cn.dravilix.app.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.dravilix.app.R;
import cn.dravilix.app.constant.HttpUrlConstants;
import cn.dravilix.app.http.HttpCallback;
import cn.dravilix.app.http.MainHttpUtil;
import cn.dravilix.app.model.MyInfoBean;
import cn.dravilix.app.ui.listvideo.ListVideoView;
import cn.dravilix.app.utils.ChannelAdId;
import cn.dravilix.app.utils.L;
import cn.dravilix.app.utils.ManifestValueUtil;
import cn.dravilix.app.utils.StatHelper;
import cn.dravilix.app.utils.Utils;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashLpCloseListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.lansator.dfsdk.LansaTor;
import com.lansator.dfsdk.callback.SplashCallAdShow;
import com.lansator.dfsdk.constant.AD_Type;
import com.fanhua.sdk.baseutils.log.Logs;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.lzy.okgo.model.Response;
import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;
import com.tencent.mmkv.MMKV;
import com.valdanor.xmads.XmAdsManager;
import com.valdanor.xmads.adbean.XMAdHolder;
import com.valdanor.xmads.callback.AdModel;
import com.valdanor.xmads.inter.XMGetInfoCallback;

import java.util.ArrayList;
import java.util.List;

public class SplashAdActivity extends AppCompatActivity implements WindSplashADListener {
    private FrameLayout splashContainer;
    private ListVideoView mVideoView;
    private TextView skipView;
    /**
     * Format string that takes one integer, the countdown seconds shown on the skip view.
     */
    private static final String SKIP_TEXT = "跳过 %d";
    public static boolean isShowFSAD;
    //开屏广告加载超时时间
    private int adTimeOut = 3000;
    SplashAd splashAd;
    AppOpenAd appOpenAd;
    MBSplashHandler mbSplashHandler;
    /**
     * Built once in onCreate by makeToast with the loading message. The MBSplashHandler show
     * listener cancels it once that ad is displayed.
     */
    private Toast mToast;
    String AD_CHANNEL= "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashContainer = findViewById(R.id.splash_container);
        mVideoView = findViewById(R.id.videoView);
        skipView = findViewById(R.id.skip_view);
        skipView.setVisibility(View.GONE);
        mVideoView.setVisibility(View.GONE);
        mToast = makeToast();
        mToast.setText("视频加载中，请稍等...");
        // A status of "ok" adopts the server's file domain, uid and profile. Any other status
        // stores a fallback profile whose file domain is the current static URL, so the cached
        // profile and HttpUrlConstants agree either way. In both cases StatHelper is registered
        // with the uid that ends up stored.
        MainHttpUtil.getMyInfo(Settings.Secure.getString(getApplication().getContentResolver(), Settings.Secure.ANDROID_ID), new HttpCallback<MyInfoBean>() {
            @Override
            public void onSuccess(Response<MyInfoBean> response) {
                MyInfoBean bean = response.body();
                if (bean.getStatus().equals("ok")) {
                    HttpUrlConstants.setHttpStaticUrl(bean.getFile_domain());
                    StatHelper.register(bean.getUid());
                    MMKV.defaultMMKV().encode("person_info", bean);
                } else {
                    MyInfoBean fallbackBean = new MyInfoBean();
                    fallbackBean.setFile_domain(HttpUrlConstants.getHttpStaticUrl());
                    fallbackBean.setNickname("西风乍起");
                    fallbackBean.setUid("20291202");
                    fallbackBean.setSign("TA很懒，什么都没有留下！");
                    fallbackBean.setHost("https://z.example");
                    fallbackBean.setAvatar("avatar/boy/b13.jpg");
                    StatHelper.register(fallbackBean.getUid());
                    MMKV.defaultMMKV().encode("person_info", fallbackBean);
                }
            }
            @Override
            public void onError(Response<MyInfoBean> response) {
                // Retries only when a network is available: it switches MainHttpUtil to a
                // secondary base URL and repeats the same request once. The retry overrides only
                // onSuccess, so if it also fails, nothing is stored and no fallback profile is
                // written.
                if (Utils.isNetworkAvailable(SplashAdActivity.this)) {
                    MainHttpUtil.setHttpUrl("http://vb.example:8088/");
                    MainHttpUtil.getMyInfo(Settings.Secure.getString(getApplication().getContentResolver(), Settings.Secure.ANDROID_ID), new HttpCallback<MyInfoBean>() {
                        @Override
                        public void onSuccess(Response<MyInfoBean> response) {
                            MyInfoBean bean = response.body();
                            if (bean.getStatus().equals("ok")) {
                                HttpUrlConstants.setHttpStaticUrl(bean.getFile_domain());
                                StatHelper.register(bean.getUid());
                                MMKV.defaultMMKV().encode("person_info", bean);
                            } else {
                                MyInfoBean fallbackBean = new MyInfoBean();
                                fallbackBean.setFile_domain(HttpUrlConstants.getHttpStaticUrl());
                                fallbackBean.setNickname("西风乍起");
                                fallbackBean.setUid("20291202");
                                fallbackBean.setSign("TA很懒，什么都没有留下！");
                                fallbackBean.setHost("https://z.example");
                                fallbackBean.setAvatar("avatar/boy/b13.jpg");
                                StatHelper.register(fallbackBean.getUid());
                                MMKV.defaultMMKV().encode("person_info", fallbackBean);
                            }

                        }
                    });
                }
            }
        });
        AD_CHANNEL= ManifestValueUtil.getFS_AD_CHANNEL(this);
        // Runs right after the profile request is issued, not after it finishes, so the ad flow
        // and the profile fetch proceed independently with no ordering between them.
        loadSplashAd();
        Logs.setLogTag("ll");
        Logs.setIsShow(true);



    }
    //快手直接开屏广告
    private void loadKsAd() {
        // The load is started inside the init callback whatever code it returns. The ad callback
        // then acts only on exact message strings: "splash onADLoaded" shows the ad, and "splash
        // onAdShowEnd" or "splash onSkippedAd" navigate on. Any other message is ignored.
        XmAdsManager.getInstance().initActivity(this, new XMGetInfoCallback() {
            @Override
            public void callResult(int code, String msg) {
                XmAdsManager.getInstance().loadSplashAds("YOUR_XM_SPLASH_ID", "ks", SplashAdActivity.this, splashContainer,"");
                XmAdsManager.getInstance().setCallback(new AdModel.AdCallback() {
                    @Override
                    public void callResult(int code, String msg, XMAdHolder xmAdHolder) {
                        if (msg.equals("splash onADLoaded")){
                            XmAdsManager.getInstance().showSplashAds("ks", SplashAdActivity.this,splashContainer);
                        }else if (msg.equals("splash onAdShowEnd")||msg.equals("splash onSkippedAd")){
                            goToMainActivity();
                        }
                    }
                });
            }
        });
    }
    //Sigmob开屏广告
    private WindSplashAD mWindSplashAD;
    private void loadSigMob() {
        // Disabling auto-hide leaves dismissal to this activity, which navigates in onSplashClosed
        // or onSplashAdFailToLoad.
        WindSplashAdRequest splashAdRequest = new WindSplashAdRequest("YOUR_SIGMOB_PLACEMENT_ID", "1000", null);
        splashAdRequest.setDisableAutoHideAd(true);
        splashAdRequest.setFetchDelay(5);
        // This activity is passed as the listener, so the WindSplashADListener overrides below
        // receive this ad's events.
        mWindSplashAD = new WindSplashAD(this, splashAdRequest, this);
        mWindSplashAD.loadAdAndShow(null);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Stays null until loadMinAd creates the handler, hence the check before forwarding the
        // resume.
        if (mbSplashHandler != null) {
            mbSplashHandler.onResume();
        }
        // The XmAdsManager lifecycle is forwarded in onResume, onPause and onDestroy.
        XmAdsManager.getInstance().onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        XmAdsManager.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XmAdsManager.getInstance().onDestroy(this);
    }
    private void loadSplashAd() {
        try{
            // Primary ad path. onAdLoaded swaps the provider's view into the container, onAdClose
            // navigates on, and onAdFailed starts the TTAdNative fallback.
            LansaTor.get().getSplashAD(this, new SplashCallAdShow() {
                @Override
                public void onAdStartRequest(long time, AD_Type adType) {
                }

                @Override
                public void onAdLoaded(long time, AD_Type adType) {
                    // Clearing first keeps exactly one ad view in the container, even if an
                    // earlier view was added.
                    splashContainer.removeAllViews();
                    splashContainer.addView(adType.getContainerView());
                }

                @Override
                public void onAdFailed(long time, String msg, AD_Type adType) {
                    // Every statistic call below for this attempt reuses this CodeId, so all
                    // events are logged against the same slot id.
                    String CodeId=new ChannelAdId().getSplashAdId();
                    L.e("ccccccccccccc==>"+CodeId);

                    TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(SplashAdActivity.this);
                    // Asks for a full-screen portrait creative at 1080x1920.
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(CodeId)
                            .setImageAcceptedSize(1080, 1920)
                            .build();
                    StatHelper.adLoadStart("穿山甲","开屏广告",CodeId,"启动APP");
                    // adTimeOut (3000 ms) is the load timeout. onTimeout then navigates on, so
                    // startup waits at most about three seconds for this ad.
                    mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            StatHelper.adLoadFail("穿山甲","开屏广告",CodeId,"启动APP", message);
                            // A load failure is always logged as both a load fail and a show fail.
                            // An empty SDK message is replaced by a custom one carrying the code;
                            // for example, code 20001 is logged with "自定义错误:错误代码=20001".
                            if (!TextUtils.isEmpty(message)){
                                StatHelper.adShowFail("穿山甲","开屏广告",CodeId,"启动APP", message);
                            }else {
                                StatHelper.adShowFail("穿山甲","开屏广告",CodeId,"启动APP", "自定义错误:错误代码="+code);

                            }
                            goToMainActivity();
                        }
                        @Override
                        public void onTimeout() {
                            goToMainActivity();
                        }

                        @Override
                        public void onSplashAdLoad(TTSplashAd ad) {
                            View view = ad.getSplashView();
                            splashContainer.removeAllViews();
                            splashContainer.addView(view);
                            StatHelper.adLoadSuccess("穿山甲","开屏广告",CodeId,"启动APP");
                            //设置splash的互动监听器
                            ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

                                @Override
                                public void onAdClicked(View view, int type) {
                                    // One click records the click, a download start and a download
                                    // completion all together.
                                    StatHelper.adClick("穿山甲","开屏广告",CodeId,"启动APP");
                                    StatHelper.adDownloadStart("穿山甲","开屏广告",CodeId,"启动APP");
                                    StatHelper.adDownloadCompleted("穿山甲","开屏广告",CodeId,"启动APP");
                                }

                                @Override
                                public void onAdShow(View view, int type) {
                                    // One show event records show start, show success and a valid
                                    // show together.
                                    StatHelper.adShowStart("穿山甲","开屏广告",CodeId,"启动APP");
                                    StatHelper.adShowSuccess("穿山甲","开屏广告",CodeId,"启动APP");
                                    StatHelper.adShowValid("穿山甲","开屏广告",CodeId,"启动APP");
                                }

                                @Override
                                public void onAdSkip() {
                                    StatHelper.adClose("穿山甲","开屏广告",CodeId,"启动APP");
                                    StatHelper.adSkip("穿山甲","开屏广告",CodeId,"启动APP");
                                    goToMainActivity();
                                }

                                @Override
                                public void onAdTimeOver() {
                                    // Reached when the ad's countdown ends without a skip, and it
                                    // navigates on just as a skip does.
                                    goToMainActivity();
                                }
                            });
                        }
                    }, adTimeOut);
                }

                @Override
                public void onAdClicked(long time, AD_Type adType) {
                }

                @Override
                public void onAdExpose(long time, AD_Type adType) {

                }

                @Override
                public void onAdClose(long time, AD_Type adType) {
                    splashContainer.removeAllViews();
                    goToMainActivity();
                }
            });
        }catch (Exception e){
            // Any exception thrown while requesting the primary ad navigates on at once. Back is
            // swallowed in onKeyDown, so the user could not leave this screen otherwise.
            e.printStackTrace();
            goToMainActivity();
        }
    }
    /**
     * 获取广告请求参数
     */
    private AdRequest getAdRequest() {
        // Default request with no extra targeting, used for AppOpenAd loading.
        return new AdRequest.Builder().build();
    }
    private void checkAndRequestPermission() {
        // Collects only the permissions not yet granted. With none missing, the ad loads at once;
        // otherwise they are requested with code 1024, which onRequestPermissionsResult checks.
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (lackedPermission.size() == 0) {
            loadSigMob();
        } else {
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * Returns false on the first denied entry. An empty results array yields true.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A different request code or any denial shows a toast, opens this app's system settings
        // page and finishes the activity, so no ad loads.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            loadSigMob();
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。",
                    Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }
    public void goToMainActivity() {
        // Defaults to false, so the intro video plays unless the flag has been set to true.
        boolean needLockVideo=MMKV.defaultMMKV().decodeBool("LockVideo",false);
        if (!needLockVideo){
            String uri = HttpUrlConstants.getHttpStaticUrl()+"welfare/show/video_title.mp4";
            // Several ad callbacks can reach this method, such as a skip followed by a close. The
            // visible video view marks that the video is already set up, so later calls return
            // early. The LockVideo branch below has no such guard.
            if (mVideoView.getVisibility()==View.VISIBLE){
                return;
            }
            mVideoView.setVisibility(View.VISIBLE);
            mVideoView.setVideoPath(uri);
            // The main screen is launched and this activity finished only when the video
            // completes.
            mVideoView.setOnVideoCompletionListener(new ListVideoView.OnVideoCompletionListener() {
                @Override
                public void onCompletion() {
                    Intent intent = new Intent(SplashAdActivity.this, MainNewActivity.class);
                    startActivity(intent);
                    splashContainer.removeAllViews();
                    finish();
                }
            });
            mVideoView.setLooping(false);
            mVideoView.prepareAsync();
        }else {
            startActivity(new Intent(this, MainNewActivity.class));
            splashContainer.removeAllViews();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            //这里忽略BACK键和HOME键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSplashAdSuccessPresent() {

    }

    @Override
    public void onSplashAdSuccessLoad() {

    }

    @Override
    public void onSplashAdFailToLoad(WindAdError windAdError, String s) {
        // A load failure skips the ad and navigates on.
        L.e("---"+windAdError +"-------"+s);
        goToMainActivity();

    }

    @Override
    public void onSplashAdClicked() {

    }

    /**
     * The close callback, needed because auto-hide is disabled on the request.
     */
    @Override
    public void onSplashClosed() {
        goToMainActivity();
    }
    private  void loadMinAd() {

        mbSplashHandler = new MBSplashHandler("YOUR_MB_PLACEMENT_ID", "YOUR_MB_UNIT_ID"); // placementId, unitId
        // onLoadFailed navigates on. onShowFailed only logs, and after a successful show,
        // navigation comes from onDismiss.
        mbSplashHandler.setLoadTimeOut(5);
        mbSplashHandler.setSplashLoadListener(new MBSplashLoadListener() {
            @Override
            public void onLoadSuccessed(int i) {
                L.e("loadMinAd-LoadSuccessed"+i);
            }

            @Override
            public void onLoadFailed(String s, int i) {
                L.e("loadMinAd-LoadFailed--"+s+"--reqType="+i);
                goToMainActivity();
            }
        });
        mbSplashHandler.setSplashShowListener(new MBSplashShowListener() {
            @Override
            public void onShowSuccessed() {
                // The loading toast is cancelled once the ad is actually on screen.
                mToast.cancel();
                L.e("aaaaaaaaaaaaaaonShowSuccessed");
            }

            @Override
            public void onShowFailed(String s) {
                L.e("aaaaaaaaaaaaaonShowFailed"+s);
            }

            @Override
            public void onAdClicked() {
                L.e("aaaaaaaaaonAdClicked");
            }

            @Override
            public void onDismiss(int i) {
                goToMainActivity();
            }

            @Override
            public void onAdTick(long l) {
                L.e("aaaaaaaaaonAdTick"+l);
            }
        });
        mbSplashHandler.loadAndShow(splashContainer);
    }
    private void fetchBaiduSplashAD() {
        //申明百度开屏广告监听器。
        SplashLpCloseListener listener = new SplashLpCloseListener() {
            @Override
            public void onLpClosed() {
                Log.i("RSplashActivity", "lp页面关闭");
                goToMainActivity();
            }

            @Override
            public void onAdDismissed() {
                Log.i("RSplashActivity", "onAdDismissed");
                goToMainActivity();
            }

            @Override
            public void onADLoaded() {
                Log.i("RSplashActivity", "onADLoaded");
                // Reads the splashAd field assigned at the end of fetchBaiduSplashAD, so it relies
                // on that assignment having finished before this callback runs.
                Log.i("ext_data", splashAd.getExtData().toString());

            }

            @Override
            public void onAdFailed(String s) {
                Log.i("RSplashActivity", s);
                // A failure navigates on right away. Dismissal and closing the landing page do
                // too.
                goToMainActivity();
            }

            @Override
            public void onAdPresent() {
                Log.i("RSplashActivity", "onAdPresent");
            }

            @Override
            public void onAdClick() {
                Log.i("RSplashActivity", "onAdClick");
            }
        };

        // Kept in the splashAd field so that onADLoaded can read its extra data. The ad is drawn
        // into splashContainer.
        splashAd = new SplashAd(this, splashContainer, listener, "YOUR_BAIDU_AD_PLACE_ID", true, null, 4200, true, true);

    }


    private Toast makeToast() {
        // A long-duration toast using the view_toast layout, centred and then shifted 500 pixels
        // down from centre.
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 500);
        toast.setView(LayoutInflater.from(this).inflate(R.layout.view_toast, null));
        return toast;
    }
}
