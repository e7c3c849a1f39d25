/*
 * Shows one rewarded video ad for the task code passed in the launching Intent, turns the ad's
 * callbacks into rewards, and then closes itself. onCreate reads the code and coin amount, starts
 * a hint toast that repeats every 5 s, and calls showJingZhun. For code 9 that method tries
 * LansaTor first; for any other code, or when LansaTor fails, it loads a TTAdSdk ad through
 * showRewardAd. The other loaders wire XmAdsManager, WindRewardedVideoAd, MBRewardVideoHandler,
 * FullScreenVideoAd and the Google listener in the same pattern. Each source's reward, click and
 * close callbacks share Download, mCoin, mRewardVerify and the MMKV counter AdvVideoNUm, post
 * EventBus events and record StatHelper stats. Each close handler cancels the hint and calls
 * finish.
 */
package cn.dravilix.app.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.dravilix.app.R;
import cn.dravilix.app.VideoApplication;
import cn.dravilix.app.event.AwardBalanceEvent;
import cn.dravilix.app.event.DoubleBalanceEvent;
import cn.dravilix.app.event.DoubleRewardBalanceEvent;
import cn.dravilix.app.event.DoubleVideoBalanceEvent;
import cn.dravilix.app.event.DoubleVideoBalanceOneEvent;
import cn.dravilix.app.event.DownLoadEvent;
import cn.dravilix.app.event.RestCurrentEvent;
import cn.dravilix.app.event.RestEvent;
import cn.dravilix.app.utils.ChannelAdId;
import cn.dravilix.app.utils.L;
import cn.dravilix.app.utils.StatHelper;
import cn.dravilix.app.utils.Utils;

import com.baidu.mobads.rewardvideo.FullScreenVideoAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lansator.dfsdk.LansaTor;
import com.lansator.dfsdk.callback.VideoCallAdShow;
import com.lansator.dfsdk.constant.AD_Type;
import com.fanhua.sdk.baseutils.log.Logs;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.RewardVideoListener;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.valdanor.xmads.XmAdsManager;
import com.valdanor.xmads.adbean.XMAdHolder;
import com.valdanor.xmads.callback.AdModel;
import com.valdanor.xmads.inter.XMGetInfoCallback;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RewardActivity extends Activity implements RewardedVideoAdListener {
    /**
     * Google rewarded video object; onRewardedVideoAdLoaded shows it as soon as the Google
     * listener reports a load.
     */
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Task code from the Intent extra "Download", 0 when absent. Every callback branches on it.
     * Codes 1 and 2 post a DownLoadEvent on click. Codes 3, 4, 5 and 10 post doubling events when
     * mCoin is positive. Codes 6 and 9 advance the MMKV counter AdvVideoNUm, and codes 7 and 8
     * also change what the close handlers post. 0 and any other value match no task branch.
     */
    int Download;
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Hint toast built by makeToast in onCreate. It is shown when the ad starts and by the timer,
     * and it is cancelled together with the timer on close and in onDestroy.
     */
    private Toast mToast;
    /**
     * Hint text. onCreate replaces it with the Intent extra and falls back to this same default
     * when the extra is missing or empty.
     */
    private String ToastString = "点击下载试玩1分钟完成任务";
    /**
     * Coin amount from the Intent. The doubling events for codes 3, 4, 5 and 10 are posted only
     * when it is above 0, so a launch without the extra never doubles anything.
     */
    int mCoin=0;
    /**
     * Set by a reward callback and read by the close handlers: codes 7 and 8 post their follow-up
     * events on close only while it is true. The Google, Sigmob, MB and Baidu close handlers set
     * it back to false after using it.
     */
    boolean mRewardVerify=false;
    String AD_CHANNEL = "";
    /**
     * Time in ms of the last recorded ad click. The click handlers move it forward only when more
     * than 200 s (200 * 1000 ms) have passed, so from its initial 0 the first click always sets
     * it.
     */
    private long lastClickTime;
    /**
     * True once the TTAdSdk video has been cached locally. The handler shows the ad only while
     * this is true and an ad object is held.
     */
    private boolean mIsLoaded = false;
    private FrameLayout viewContainer;
    /**
     * Runs for 5 s, shows the hint at the end, then restarts itself. The hint therefore reappears
     * every 5 s until a close handler or onDestroy cancels both the timer and the toast. No
     * per-tick work is needed.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            // mToast is not null here, because onCreate assigns it before it starts this timer.
            mToast.show();
            countDownTimer.start();
        }
    };
    /**
     * Device ANDROID_ID, sent as the user id of the TTAdSdk ad slot.
     */
    private String androidId;
    /**
     * Shared Sigmob instance fetched in onCreate; loadSigMob loads and shows through it, so
     * onCreate must run first.
     */
    WindRewardedVideoAd windRewardedVideoAd;

    /**
     * Placement label passed to every stat call, set from Download in showRewardAd. It keeps this
     * default for codes outside 1 to 10 and for stats recorded by paths that never call
     * showRewardAd.
     */
    private String AdPos = "未知";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the task parameters, starts the hint loop and requests the ad; after this,
        // everything happens in ad SDK callbacks, which end by calling finish.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        viewContainer=findViewById(R.id.view_container);
        // A missing extra gives 0, which matches none of the task branches: the ad still plays and
        // stats are recorded, but no task event is posted.
        Download=getIntent().getIntExtra("Download",0);
        // 0 when absent, which turns off every coin-doubling event.
        mCoin=getIntent().getIntExtra("Coin",0);
        ToastString=getIntent().getStringExtra("ToastString");
        if (TextUtils.isEmpty(ToastString)){
            ToastString="点击下载试玩1分钟完成任务";
        }
        // Read before showRewardAd builds the ad slot, which sends this value as the user id.
        androidId = Settings.Secure.getString(getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        // The toast has to exist before the timer starts, because onFinish shows it and the close
        // handlers and onDestroy cancel it.
        mToast = makeToast();
        mToast.setText(ToastString);
        countDownTimer.start();
        // Must be assigned before any call to loadSigMob, which uses this instance for loading,
        // the ready check and showing.
        windRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
        // Starts the ad request chain: LansaTor for code 9, the TTAdSdk loader for all other
        // codes.
        showJingZhun();

        L.e("onRewarded--Download=="+Download);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the repeating hint on every exit route, including one where no ad close callback
        // ran, so the toast does not keep coming back after this screen is gone.
        countDownTimer.cancel();
        mToast.cancel();
    }

    // 沉浸式状态栏
    private void setStatusBar() {
        Window window = this.getWindow();
        // Lays content out under a transparent status bar with light-status-bar icons. The block
        // runs only on API 21 and up, and the light-icon flag takes effect only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
    /**
     * Plays a rewarded video through XmAdsManager in three steps: init, load, then one callback
     * that switches on the event name string. CodeId here only labels the stats; the load itself
     * uses a fixed placement string.
     */
    private void showKsRewardAd(){
        String CodeId=new ChannelAdId().getRewardAdId();
        XmAdsManager.getInstance().initActivity(RewardActivity.this, new XMGetInfoCallback() {//初始化sdk
            @Override
            public void callResult(int code, String msg) {
                // The load is requested from inside the init callback, so it starts only after
                // init reports back; the result code is not checked.
                XmAdsManager.getInstance().loadRewardVideoAds("mkp6z7bw","ks", RewardActivity.this,false,"","");
                // One callback receives every ad event. parentVideo carries the event name, each
                // branch below handles one name, and any other name is ignored.
                XmAdsManager.getInstance().setCallback(new AdModel.AdCallback() {
                    @Override
                    public void callResult(int code, String parentVideo, XMAdHolder xmAdHolder) {
                        // Shows the ad as soon as it has loaded, with no further step from the
                        // user.
                        if (parentVideo.equals("onRewardVideoAdLoad")) {
                            XmAdsManager.getInstance().showRewardVideoAds("ks", RewardActivity.this);
                        }else if (parentVideo.equals("onVideoPlayStart")){
                            StatHelper.adShowSuccess("穿山甲",
                            "激励视频广告", CodeId, AdPos);
                            Map<String,String> map = new HashMap<>();
                            map.put("chanelId", VideoApplication.CHANNEL_NUMBER_ID);
                            map.put("chanelName",VideoApplication.CHANNEL);
                            MobclickAgent.onEvent(RewardActivity.this,"show_reward_adv",map);
                            mToast.show();

                        }else if (parentVideo.equals("onRewardVerify")){
                            StatHelper.adShowValid("穿山甲",
                                    "激励视频广告", CodeId, AdPos);
                            mRewardVerify=true;
                            // Codes 3, 4 or 10, and 5 are tested by separate ifs. Because they
                            // test different values, at most one of them fires for a given
                            // Download.
                            if (Download==3&&mCoin>0) {
                                EventBus.getDefault().post(new DoubleBalanceEvent());
                                StatHelper.coinDoublingReceived("SignTask");

                            }
                            if ((Download==4||Download==10)&&mCoin>0) {
                                EventBus.getDefault().post(new DoubleVideoBalanceEvent());
                            }
                            if (Download==5&&mCoin>0) {
                                EventBus.getDefault().post(new DoubleRewardBalanceEvent());
                                StatHelper.coinDoublingReceived("DownloadTask");
                            }
                            // AdvVideoNUm works as a step counter. Code 6 grants only when it
                            // reads 1, code 9 only when it reads 0, and each grant moves the
                            // counter one step, so a second callback in the same run finds the new
                            // value and skips. Example: code 6 with counter 1 writes 2 and
                            // LockVideo true; a later click or reward callback reads 2 and does
                            // nothing.
                            if (Download == 6) {
                                int advNum = MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0);
                                if (advNum == 1) {
                                    MMKV.defaultMMKV().encode("AdvVideoNUm", advNum+1);
                                    MMKV.defaultMMKV().encode("LockVideo", true);
                                    StatHelper.vipReceiveAds(1);
                                    StatHelper.vipReceived();
                                }
                            } else if (Download == 9) {
                                int advNum = MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0);
                                if (advNum == 0) {
                                    MMKV.defaultMMKV().encode("AdvVideoNUm", advNum+1);
                                    StatHelper.appUnlockAds(1);
                                    // Chooses which unlock-completed stat to record, depending on
                                    // whether a non-empty appUnlockImg string is stored in MMKV.
                                    if (!TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("appUnlockImg"))) {
                                        StatHelper.appLureUnlockCompleted();
                                    }else {
                                        StatHelper.appUnlockCompleted();
                                    }
                                }
                            } else if (Download == 7) {
                                StatHelper.videoUnlockCompleted();
                            } else if (Download == 8) {
                                // Code 8 completes the award through Utils, posts
                                // AwardBalanceEvent and stores AwardShowDialog true for whatever
                                // code reads that key.
                                Utils.completeAward();
                                EventBus.getDefault().post(new AwardBalanceEvent());
                                MMKV.defaultMMKV().encode("AwardShowDialog", true);
                            }else if (Download == 9) {
                                EventBus.getDefault().post(new DoubleVideoBalanceOneEvent());
                            }

                        }else if (parentVideo.equals("onVideoPlayEnd")){

                        }else if (parentVideo.equals("onAdClicked")){
                            // Clicks run the same grants as rewards for codes 6, 9 and 7. For 6
                            // and 9 the counter makes whichever of click or reward comes first do
                            // the grant; for 7 the unlock stat is recorded on each of them.
                            if (Download == 6) {
                                int advNum = MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0);
                                if (advNum == 1) {
                                    MMKV.defaultMMKV().encode("AdvVideoNUm", advNum+1);
                                    MMKV.defaultMMKV().encode("LockVideo", true);
                                    StatHelper.vipReceiveAds(1);
                                    StatHelper.vipReceived();
                                }
                            } else if (Download == 9) {
                                int advNum = MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0);
                                if (advNum == 0) {
                                    MMKV.defaultMMKV().encode("AdvVideoNUm", advNum+1);
                                    StatHelper.appUnlockAds(1);
                                    if (!TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("appUnlockImg"))) {
                                        StatHelper.appLureUnlockCompleted();
                                    }else {
                                        StatHelper.appUnlockCompleted();
                                    }
                                }
                            } else if (Download == 7) {
                                StatHelper.videoUnlockCompleted();
                            } else if (Download==1||Download==2){
                                DownLoadEvent downLoadEvent=new DownLoadEvent();
                                downLoadEvent.setNum(Download);
                                EventBus.getDefault().post(downLoadEvent);
                                StatHelper.downloadTaskStart(Download);
                                StatHelper.downloadTaskCompleted(Download);
                                MMKV.defaultMMKV().encode("LastDownTime",System.currentTimeMillis());
                            }else if (Download==5&&mCoin>0){
                                EventBus.getDefault().post(new DoubleRewardBalanceEvent());
                                StatHelper.coinDoublingReceived("DownloadTask");
                            }
                            if ((System.currentTimeMillis() - lastClickTime) > 200 * 1000) {
                                lastClickTime = System.currentTimeMillis();
                            }
                        }else if (parentVideo.equals("onAdClose")){
                            // On close, code 6 posts RestEvent only if LockVideo has been set,
                            // codes 7 and 8 post their events only after a verified reward, and
                            // code 9 records one more unlock stat.
                            if (Download == 6) {
                                if (MMKV.defaultMMKV().decodeBool("LockVideo", false)) {
                                    EventBus.getDefault().post(new RestEvent());
                                }
                            } else if (Download == 7 && mRewardVerify) {
                                EventBus.getDefault().post(new RestCurrentEvent());
                            }else if (mRewardVerify&&Download==8){
                                EventBus.getDefault().post(new RestEvent());
                            } else if (Download == 9) {
                                StatHelper.appUnlockAds(1);
                            }
                            StatHelper.adClose("穿山甲",
                                    "激励视频广告", CodeId, AdPos);
                            // Stops the hint loop before leaving. finish closes this screen
                            // whether or not a reward was granted.
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                mToast.cancel();
                            }
                            finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * Chooses the ad source. Code 9 tries LansaTor first and switches to Pangle only if LansaTor reports
     * onAdFailed. Every other code goes straight to showRewardAd.
     */
    private void showJingZhun() {
        if (Download==9) {
            try {
                // Callbacks arrive from LansaTor. Only onAdFailed hands control to the TTAdSdk
                // loader; exposure grants and close finishes.
                LansaTor.get().getVideoAD(this, new VideoCallAdShow() {
                    @Override
                    public void onAdExpose(long time, AD_Type ad_type) {
                        Logs.e("222 time" + time);
                        mRewardVerify=true;
                        // This listener exists only when Download is 9, so of the branches below
                        // only the code-9 counter branch can match.
                        if (Download==3&&mCoin>0) {
                            EventBus.getDefault().post(new DoubleBalanceEvent());
                            StatHelper.coinDoublingReceived("SignTask");
                        }
                        if ((Download==4||Download==10)&&mCoin>0) {
                            EventBus.getDefault().post(new DoubleVideoBalanceEvent());
                        }
                        if (Download==5&&mCoin>0) {
                            EventBus.getDefault().post(new DoubleRewardBalanceEvent());
                            StatHelper.coinDoublingReceived("DownloadTask");
                        }
                        if (Download == 6) {
                            int advNum = MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0);
                            if (advNum == 1) {
                                MMKV.defaultMMKV().encode("AdvVideoNUm", advNum+1);
                                MMKV.defaultMMKV().encode("LockVideo", true);
                                StatHelper.vipReceiveAds(1);
                                StatHelper.vipReceived();
                            }
                        } else if (Download == 9) {
                            int advNum = MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0);
                            if (advNum == 0) {
                                MMKV.defaultMMKV().encode("AdvVideoNUm", advNum+1);
                                StatHelper.appUnlockAds(1);
                                if (!TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("appUnlockImg"))) {
                                    StatHelper.appLureUnlockCompleted();
                                }else {
                                    StatHelper.appUnlockCompleted();
                                }
                            }
                        } else if (Download == 7) {
                            StatHelper.videoUnlockCompleted();
                        } else if (Download == 8) {
                            Utils.completeAward();
                            EventBus.getDefault().post(new AwardBalanceEvent());
                            MMKV.defaultMMKV().encode("AwardShowDialog", true);
                        }else if (Download == 9) {
                            EventBus.getDefault().post(new DoubleVideoBalanceOneEvent());
                        }
                    }

                    @Override
                    public void onAdStartRequest(long l, AD_Type ad_type) {

                    }

                    @Override
                    public void onAdFinish(long l, AD_Type ad_type) {

                    }

                    @Override
                    public void onAdFailed(long time, String s, AD_Type ad_type) {
                        // A LansaTor failure hands over to showRewardAd, which sets AdPos from the
                        // code and loads the TTAdSdk ad in its place.
                        showRewardAd();
                    }

                    @Override
                    public void onAdClicked(long time, AD_Type ad_type) {
                        // Only the code-9 branch can match here. It advances AdvVideoNUm from 0 to
                        // 1 only if onAdExpose has not already done so.
                        if (Download == 6) {
                            int advNum = MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0);
                            if (advNum == 1) {
                                MMKV.defaultMMKV().encode("AdvVideoNUm", advNum+1);
                                MMKV.defaultMMKV().encode("LockVideo", true);
                                StatHelper.vipReceiveAds(1);
                                StatHelper.vipReceived();
                            }
                        } else if (Download == 9) {
                            int advNum = MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0);
                            if (advNum == 0) {
                                MMKV.defaultMMKV().encode("AdvVideoNUm", advNum+1);
                                StatHelper.appUnlockAds(1);
                                if (!TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("appUnlockImg"))) {
                                    StatHelper.appLureUnlockCompleted();
                                }else {
                                    StatHelper.appUnlockCompleted();
                                }
                            }
                        } else if (Download == 7) {
                            StatHelper.videoUnlockCompleted();
                        } else if (Download==1||Download==2){
                            DownLoadEvent downLoadEvent=new DownLoadEvent();
                            downLoadEvent.setNum(Download);
                            EventBus.getDefault().post(downLoadEvent);
                            StatHelper.downloadTaskStart(Download);
                            StatHelper.downloadTaskCompleted(Download);
                            MMKV.defaultMMKV().encode("LastDownTime",System.currentTimeMillis());
                        }else if (Download==5&&mCoin>0){
                            EventBus.getDefault().post(new DoubleRewardBalanceEvent());
                            StatHelper.coinDoublingReceived("DownloadTask");
                        }
                        if ((System.currentTimeMillis() - lastClickTime) > 200 * 1000) {
                            lastClickTime = System.currentTimeMillis();
                        }
                    }

                    @Override
                    public void onAdLoaded(long l, AD_Type ad_type) {
                        Log.e("Nothing","onAdLoaded");
                    }

                    @Override
                    public void onAdClose(long time, AD_Type ad_type) {
                        Logs.e("time" + time);
                        // Only the code-9 branch applies on this path; it records another
                        // appUnlockAds stat before the screen closes.
                        if (Download == 6) {
                            if (MMKV.defaultMMKV().decodeBool("LockVideo", false)) {
                                EventBus.getDefault().post(new RestEvent());
                            }
                        } else if (Download == 7 && mRewardVerify) {
                            EventBus.getDefault().post(new RestCurrentEvent());
                        }else if (mRewardVerify&&Download==8){
                            EventBus.getDefault().post(new RestEvent());
                        } else if (Download == 9) {
                            StatHelper.appUnlockAds(1);
                        }
                        // Without these cancels the timer keeps firing until onDestroy and shows
                        // the hint over the next screen.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            mToast.cancel();
                        }
                        finish();
                    }
                });
            } catch (Exception e) {
                // Only exceptions thrown while the request is being made arrive here. The trace is
                // printed, and this block makes no other ad request.
                e.printStackTrace();
            }
        }else {
            // Codes other than 9 skip LansaTor and load the TTAdSdk ad directly.
            showRewardAd();
        }
    }
    /**
     * 穿山甲
     */
    private void showRewardAd() {
        // Placement id from ChannelAdId, used both for the AdSlot and as the id in every stat call
        // below.
        String CodeId=new ChannelAdId().getRewardAdId();
        // Maps the task code to the position label carried by every stat for this ad. A code
        // without a case keeps the current AdPos.
        switch (Download){
            case 1:
            case 2:
                AdPos="下载任务";
                break;
            case 3:
                AdPos="签到奖励翻倍";
                break;
            case 4:
                AdPos="看视频得金币翻倍";
                break;
            case 5:
                AdPos="完成下载任务奖励翻倍";
                break;
            case 6:
                AdPos="领取会员";
                break;
            case 7:
                AdPos="解锁视频";
                break;
            case 8:
                AdPos="开宝箱";
                break;
            case 9:
                AdPos="解锁应用";
                break;
            case 10:
                AdPos="开宝箱翻倍";
                break;
        }
        // Loader bound to this activity. The slot asks for a vertical video with a reward amount
        // of 30, sends the device id as the user id, and allows deep links.
        TTAdNative ttAdManager = TTAdSdk.getAdManager().createAdNative(this);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(CodeId)
                .setSupportDeepLink(true)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(30)  //奖励的数量
                .setExpressViewAcceptedSize(100,100)
                .setUserID(androidId)//用户id,必传参数
                .setMediaExtra("media_extra") //附加参数，可选
                .setOrientation(TTAdConstant.VERTICAL) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();
//加载广告
        StatHelper.adLoadStart("穿山甲",
                "激励视频广告", CodeId, AdPos);
        // Loading is asynchronous. onRewardVideoAdLoad delivers the ad object, then
        // onRewardVideoCached marks it playable and posts the show message.
        ttAdManager.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Records the failure with the SDK message and code, or with the code alone when
                // the message is empty. Nothing is retried here.
                if (!TextUtils.isEmpty(message)) {
                    StatHelper.adLoadFail("穿山甲",
                            "激励视频广告", CodeId, AdPos, message + "--错误code==" + code);
                } else {
                    StatHelper.adLoadFail("穿山甲",
                            "激励视频广告", CodeId, AdPos, "重新加载视频广告code==" + code);
                }
            }

            //视频广告加载后，视频资源缓存到本地的回调，在此回调后，play可以正常播放
            @Override
            public void onRewardVideoCached() {
                // Marks the ad as cached and posts message 1000. The absolute uptime of 100 ms has
                // already passed, so the handler runs the message on the next turn of the main
                // looper.
                mIsLoaded = true;
                handler.sendEmptyMessageAtTime(1000, 100);
            }

            //视频广告的素材加载完毕，比如视频url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验。
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Keeps the ad for the handler and clears mIsLoaded until the cache callback
                // arrives. The interaction listener is attached before the ad can be shown, so no
                // show or reward event is missed.
                StatHelper.adLoadSuccess("穿山甲",
                        "激励视频广告", CodeId, AdPos);
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setShowDownLoadBar(true);
                mIsLoaded = false;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // The show is counted here, together with the Umeng show event and the
                        // hint toast.
                        StatHelper.adShowSuccess("穿山甲",
                                "激励视频广告", CodeId, AdPos);
                        Map<String,String> map = new HashMap<>();
                        map.put("chanelId", VideoApplication.CHANNEL_NUMBER_ID);
                        map.put("chanelName",VideoApplication.CHANNEL);
                        MobclickAgent.onEvent(RewardActivity.this,"show_reward_adv",map);
                        mToast.show();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        // A click on the download bar records the click, download start and
                        // download completed all at once, then runs the same click grants as the
                        // other sources.
                        StatHelper.adClick("穿山甲",
                                "激励视频广告", CodeId, AdPos);
                        StatHelper.adDownloadStart("穿山甲",
                                "激励视频广告", CodeId, AdPos);
                        StatHelper.adDownloadCompleted("穿山甲",
                                "激励视频广告", CodeId, AdPos);
                        Map<String,String> map = new HashMap<>();
                        map.put("chanelId", VideoApplication.CHANNEL_NUMBER_ID);
                        map.put("chanelName",VideoApplication.CHANNEL);
                        MobclickAgent.onEvent(RewardActivity.this,"click_reward_adv",map);
                                // Same counter rule as in onRewardVerify: for codes 6 and 9,
                                // whichever of click and reward comes first advances AdvVideoNUm
                                // and grants.
                                if (Download == 6) {
                                    int advNum = MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0);
                                    if (advNum == 1) {
                                        MMKV.defaultMMKV().encode("AdvVideoNUm", advNum+1);
                                        MMKV.defaultMMKV().encode("LockVideo", true);
                                        StatHelper.vipReceiveAds(1);
                                        StatHelper.vipReceived();
                                    }
                                } else if (Download == 9) {
                                    int advNum = MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0);
                                    if (advNum == 0) {
                                        MMKV.defaultMMKV().encode("AdvVideoNUm", advNum+1);
                                        StatHelper.appUnlockAds(1);
                                        if (!TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("appUnlockImg"))) {
                                            StatHelper.appLureUnlockCompleted();
                                        }else {
                                            StatHelper.appUnlockCompleted();
                                        }
                                    }
                                } else if (Download == 7) {

                                    StatHelper.videoUnlockCompleted();

                                } else if (Download==1||Download==2){
                                    DownLoadEvent downLoadEvent=new DownLoadEvent();
                                    downLoadEvent.setNum(Download);
                                    EventBus.getDefault().post(downLoadEvent);
                                    StatHelper.downloadTaskStart(Download);
                                    StatHelper.downloadTaskCompleted(Download);
                                    MMKV.defaultMMKV().encode("LastDownTime",System.currentTimeMillis());
                                }else if (Download==5&&mCoin>0){
                                    EventBus.getDefault().post(new DoubleRewardBalanceEvent());
                                    StatHelper.coinDoublingReceived("DownloadTask");

                                }
                                if ((System.currentTimeMillis() - lastClickTime) > 200 * 1000) {
                                    lastClickTime = System.currentTimeMillis();
                                }
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                    }

                    //视频播放关闭回调
                    @Override
                    public void onAdClose() {
                                // Close handling is the same as for the other sources. Codes 7 and
                                // 8 depend on the mRewardVerify value stored by onRewardVerify.
                                if (Download == 6) {
                                    if (MMKV.defaultMMKV().decodeBool("LockVideo", false)) {
                                        EventBus.getDefault().post(new RestEvent());
                                    }
                                } else if (Download == 7 && mRewardVerify) {
                                    EventBus.getDefault().post(new RestCurrentEvent());
                                }else if (mRewardVerify&&Download==8){
                                    EventBus.getDefault().post(new RestEvent());
                                } else if (Download == 9) {
                                    StatHelper.appUnlockAds(1);
                                }
                                StatHelper.adClose("穿山甲",
                                        "激励视频广告", CodeId, AdPos);
                                // Stops the hint loop. finish closes the screen regardless of the
                                // reward.
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                    mToast.cancel();
                                }
                                finish();

                    }

                    //视频播放出错回调
                    @Override
                    public void onVideoError() {
                        // Playback errors are only recorded; the activity stays open until a close
                        // callback or onDestroy.
                        StatHelper.adShowFail("穿山甲",
                                "激励视频广告", CodeId, AdPos, "视频播放错-onVideoError");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount,
                                               String rewardName, int code, String msg) {
                        StatHelper.adShowValid("穿山甲",
                                "激励视频广告", CodeId, AdPos);
                                // Stores the SDK's verdict for the close handler. The grant
                                // branches below run only for a verified reward.
                                mRewardVerify = rewardVerify;
                        if (!rewardVerify) {
                            return;
                        }
                        // Doubling codes: with Download 4 and mCoin 50, only
                        // DoubleVideoBalanceEvent is posted; with mCoin 0, nothing is posted.
                        if (Download==3&&mCoin>0) {
                            EventBus.getDefault().post(new DoubleBalanceEvent());
                            StatHelper.coinDoublingReceived("SignTask");
                        }
                        if ((Download==4||Download==10)&&mCoin>0) {
                            EventBus.getDefault().post(new DoubleVideoBalanceEvent());
                        }
                        if (Download==5&&mCoin>0) {
                            EventBus.getDefault().post(new DoubleRewardBalanceEvent());
                            StatHelper.coinDoublingReceived("DownloadTask");

                        }
                        if (Download == 6) {
                            int advNum = MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0);
                            if (advNum == 1) {
                                MMKV.defaultMMKV().encode("AdvVideoNUm", advNum+1);
                                MMKV.defaultMMKV().encode("LockVideo", true);
                                StatHelper.vipReceiveAds(1);
                                StatHelper.vipReceived();
                            }
                        } else if (Download == 9) {
                            int advNum = MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0);
                            if (advNum == 0) {
                                MMKV.defaultMMKV().encode("AdvVideoNUm", advNum+1);
                                StatHelper.appUnlockAds(1);
                                if (!TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("appUnlockImg"))) {
                                    StatHelper.appLureUnlockCompleted();
                                }else {
                                    StatHelper.appUnlockCompleted();
                                }
                            }
                        } else if (Download == 7) {
                            StatHelper.videoUnlockCompleted();
                        } else if (Download == 8) {
                            // Code 8 grants here; because mRewardVerify is now true, the close
                            // handler will also post RestEvent.
                            Utils.completeAward();
                            EventBus.getDefault().post(new AwardBalanceEvent());
                            MMKV.defaultMMKV().encode("AwardShowDialog", true);
                        }else if (Download == 9) {
                            EventBus.getDefault().post(new DoubleVideoBalanceOneEvent());
                        }

                    }

                    //跳过视频回调
                    @Override
                    public void onSkippedVideo() {
                        // A skip is recorded as a show start followed by a skip. No reward logic
                        // runs, and the close callback still finishes the activity.
                        StatHelper.adShowStart("穿山甲",
                                "激励视频广告", CodeId, AdPos);
                        StatHelper.adSkip("穿山甲",
                                "激励视频广告", CodeId, AdPos);
                    }
                });
            }
        });
    }

    // 广告缓存完成后展示
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Shows the TTAdSdk ad only when an ad object is held and marked cached. The field is
            // cleared afterwards, so a repeated message does nothing and the ad is shown once.
            if (msg.what == 1000) {
                if (mttRewardVideoAd != null && mIsLoaded) {
                    // The activity hosts the full-screen player; the ad is shown under a custom
                    // scene with a fixed scene name.
                    mttRewardVideoAd.showRewardVideoAd(RewardActivity.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                    mttRewardVideoAd = null;
                }
            }
        }
    };

    /**
     * Builds the hint toast from the view_toast layout with long duration, centred and shifted 500
     * px down. onCreate sets the text afterwards.
     */
    private Toast makeToast() {
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 500);
        toast.setView(LayoutInflater.from(this).inflate(R.layout.view_toast, null));
        return toast;
    }

    /**
     * The Google callbacks follow the same pattern: a load shows the ad at once, onRewarded
     * grants, and close posts follow-up events and finishes.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        mRewardedVideoAd.show();
    }

    @Override
    public void onRewardedVideoAdOpened() {


    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        L.e("onRewardedVideoAdClosed");
        // Unlike the click-based paths, code 9 records the close-ad unlock stat here.
        // mRewardVerify is reset after use, so it starts false for any later close in this
        // instance.
        if (Download == 6) {
            if (MMKV.defaultMMKV().decodeBool("LockVideo", false)) {
                EventBus.getDefault().post(new RestEvent());
            }
        } else if (Download == 7 && mRewardVerify) {
            EventBus.getDefault().post(new RestCurrentEvent());
        }else if (mRewardVerify&&Download==8){
            EventBus.getDefault().post(new RestEvent());
        } else if (Download == 9) {
            StatHelper.appUnlockCompletedCloseAd();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            mToast.cancel();
        }
        mRewardVerify=false;
        finish();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Marks the reward verified before granting, so the close handler that follows posts the
        // events for codes 7 and 8.
        mRewardVerify=true;
        L.e("onRewarded-->>"+rewardItem.getType());
        if (Download==3&&mCoin>0) {
            EventBus.getDefault().post(new DoubleBalanceEvent());
            StatHelper.coinDoublingReceived("SignTask");

        }
        if ((Download==4||Download==10)&&mCoin>0) {
            EventBus.getDefault().post(new DoubleVideoBalanceEvent());
        }
        if (Download==5&&mCoin>0) {
            EventBus.getDefault().post(new DoubleRewardBalanceEvent());
            StatHelper.coinDoublingReceived("DownloadTask");
        }
        if (Download == 6) {
            int advNum = MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0);
            if (advNum == 1) {
                MMKV.defaultMMKV().encode("AdvVideoNUm", advNum+1);
                MMKV.defaultMMKV().encode("LockVideo", true);
                StatHelper.vipReceiveAds(1);
                StatHelper.vipReceived();
            }
        } else if (Download == 9) {
            int advNum = MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0);
            if (advNum == 0) {
                MMKV.defaultMMKV().encode("AdvVideoNUm", advNum+1);
                StatHelper.appUnlockAds(1);
                // Code 9 records the plain unlock-completed stat here, without the appUnlockImg
                // check used by the click handlers.
                StatHelper.appUnlockCompleted();
            }
        } else if (Download == 7) {
            StatHelper.videoUnlockCompleted();
        } else if (Download == 8) {
            Utils.completeAward();
            EventBus.getDefault().post(new AwardBalanceEvent());
            MMKV.defaultMMKV().encode("AwardShowDialog", true);
        }else if (Download == 9) {
            EventBus.getDefault().post(new DoubleVideoBalanceOneEvent());
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }
    /**
     * Loads a Sigmob rewarded video for adId and shows it once loaded. On a load error it moves
     * along a fixed chain of placement ids.
     */
    private void loadSigMob(String adId) {
        // Request for this placement with an empty user id and no options. The same object is
        // reused for the ready check and for showing.
        WindRewardAdRequest request = new WindRewardAdRequest(adId, "", null);
        windRewardedVideoAd.loadAd(this, request);
        // The listener is set after loadAd is called. Because the ad object is a shared instance,
        // each call to this method replaces the previous listener.
        windRewardedVideoAd.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {
            @Override
            public void onVideoAdPreLoadSuccess(String s) {
            }

            @Override
            public void onVideoAdPreLoadFail(String s) {
            }

            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                try {
                    // Shows only if the SDK reports the placement as ready. An
                    // IllegalArgumentException from the check or the show is printed, and the
                    // success log still runs.
                    if (windRewardedVideoAd.isReady(request.getPlacementId())) {
                        L.e("广告播放");
                        windRewardedVideoAd.show(RewardActivity.this, request);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                L.e("---激励视频广告缓存加载成功---"+adId);
            }

            @Override
            public void onVideoAdPlayStart(String s) {

            }

            @Override
            public void onVideoAdPlayEnd(String s) {

            }

            @Override
            public void onVideoAdPlayError(WindAdError windAdError, String s) {
            }

            @Override
            public void onVideoAdLoadError(WindAdError windAdError, String s) {
                // Fallback chain: a failure on the first placement loads the second, a failure on
                // the second loads the third, and a failure on the third or on any other id ends
                // the chain.
                if (s.equals("eb215c37194")){
                    loadSigMob("eb240f4fdaa");
                }else if (s.equals("eb240f4fdaa")){
                    loadSigMob("eb240fbd736");
                }
            }

            @Override
            public void onVideoAdClosed(WindRewardInfo windRewardInfo, String ss) {
                // Grants only when the SDK reports the video as complete; the close handling below
                // runs in every case.
                if (windRewardInfo.isComplete()) {
                    if (Download==3&&mCoin>0) {
                        EventBus.getDefault().post(new DoubleBalanceEvent());
                        StatHelper.coinDoublingReceived("SignTask");
                    }
                    if ((Download==4||Download==10)&&mCoin>0) {
                        EventBus.getDefault().post(new DoubleVideoBalanceEvent());
                    }
                    if (Download==5&&mCoin>0) {
                        EventBus.getDefault().post(new DoubleRewardBalanceEvent());
                        StatHelper.coinDoublingReceived("DownloadTask");
                    }
                    if (Download == 6) {
                        int advNum = MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0);
                        if (advNum == 1) {
                            MMKV.defaultMMKV().encode("AdvVideoNUm", advNum+1);
                            MMKV.defaultMMKV().encode("LockVideo", true);
                            StatHelper.vipReceiveAds(1);
                            StatHelper.vipReceived();
                        }
                    } else if (Download == 9) {
                        int advNum = MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0);
                        if (advNum == 0) {
                            MMKV.defaultMMKV().encode("AdvVideoNUm", advNum+1);
                            StatHelper.appUnlockAds(1);
                            StatHelper.appUnlockCompleted();
                        }
                    } else if (Download == 7) {
                        StatHelper.videoUnlockCompleted();
                    } else if (Download == 8) {
                        Utils.completeAward();
                        EventBus.getDefault().post(new AwardBalanceEvent());
                        MMKV.defaultMMKV().encode("AwardShowDialog", true);
                    }else if (Download == 9) {
                        EventBus.getDefault().post(new DoubleVideoBalanceOneEvent());
                    }
                }
                // Codes 7 and 8 still test mRewardVerify here, not windRewardInfo.
                if (Download == 6) {
                    if (MMKV.defaultMMKV().decodeBool("LockVideo", false)) {
                        EventBus.getDefault().post(new RestEvent());
                    }
                } else if (Download == 7 && mRewardVerify) {
                    EventBus.getDefault().post(new RestCurrentEvent());
                }else if (mRewardVerify&&Download==8){
                    EventBus.getDefault().post(new RestEvent());
                } else if (Download == 9) {
                    StatHelper.appUnlockCompletedCloseAd();
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    mToast.cancel();
                }
                // Reset so the flag does not carry into another close in this instance.
                mRewardVerify=false;
                finish();
            }

            @Override
            public void onVideoAdClicked(String s) {
                // Click grants for codes 1, 2, 5, 6, 7 and 9 follow the same rules as the other
                // sources, including the AdvVideoNUm counter check.
                if (Download == 6) {
                    int advNum = MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0);
                    if (advNum == 1) {
                        MMKV.defaultMMKV().encode("AdvVideoNUm", advNum+1);
                        MMKV.defaultMMKV().encode("LockVideo", true);
                        StatHelper.vipReceiveAds(1);
                        StatHelper.vipReceived();
                    }
                } else if (Download == 9) {
                    int advNum = MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0);
                    if (advNum == 0) {
                        MMKV.defaultMMKV().encode("AdvVideoNUm", advNum+1);
                        StatHelper.appUnlockAds(1);
                        if (!TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("appUnlockImg"))) {
                            StatHelper.appLureUnlockCompleted();
                        }else {
                            StatHelper.appUnlockCompleted();
                        }
                    }
                } else if (Download == 7) {
                    StatHelper.videoUnlockCompleted();
                } else if (Download==1||Download==2){
                    DownLoadEvent downLoadEvent=new DownLoadEvent();
                    downLoadEvent.setNum(Download);
                    EventBus.getDefault().post(downLoadEvent);
                    StatHelper.downloadTaskStart(Download);
                    StatHelper.downloadTaskCompleted(Download);
                    MMKV.defaultMMKV().encode("LastDownTime",System.currentTimeMillis());
                }else if (Download==5&&mCoin>0){
                    EventBus.getDefault().post(new DoubleRewardBalanceEvent());
                    StatHelper.coinDoublingReceived("DownloadTask");
                }
            }
        });
    }

    /**
     * Loads an MBRewardVideoHandler rewarded video for a fixed placement and unit id, shows it
     * once the video has loaded, and grants at close when the view was complete.
     */
    private void loadMinAd(){
        //在要展示视频广告的Activity中创建激励视频广告的MBRewardVideoHandler代理类
        MBRewardVideoHandler mMBRewardVideoHandler = new MBRewardVideoHandler(RewardActivity.this,"277173", "435351");
        // The listener is set before load() at the end of the method, so every load callback
        // reaches it.
        mMBRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
            @Override
            public void onLoadSuccess(String placementId, String unitId) {
                Log.e("loadMinAd", "onLoadSuccess: " + (TextUtils.isEmpty(placementId) ? "" : placementId) + "  " + unitId);
            }

            @Override
            public void onVideoLoadSuccess(String placementId, String unitId) {
                Log.e("loadMinAd", "onVideoLoadSuccess: " + (TextUtils.isEmpty(placementId) ? "" : placementId) + "  " + unitId);

               // Shows only if the handler reports ready; otherwise the load success is logged and
               // nothing is shown.
               if (  mMBRewardVideoHandler.isReady()) {
                   mMBRewardVideoHandler.show("1", "1000");
               }
            }

            @Override
            public void onVideoLoadFail(String errorMsg) {
                Log.e("loadMinAd", "onVideoLoadFail errorMsg:" + errorMsg);

            }

            @Override
            public void onShowFail(String errorMsg) {
                Log.e("loadMinAd", "onShowFail="+errorMsg);

            }

            @Override
            public void onAdShow() {
                Log.e("loadMinAd", "onAdShow");

            }

            @Override
            public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
                Log.e("loadMinAd", "onAdClose rewardinfo :RewardName:" + rewardName + "RewardAmout:" + rewardAmount + " isCompleteView：" + isCompleteView);
                // isCompleteView gates the grant, so closing before the view completes grants
                // nothing; the close handling below runs either way.
                if (isCompleteView) {
                    if (Download==3&&mCoin>0) {
                        EventBus.getDefault().post(new DoubleBalanceEvent());
                        StatHelper.coinDoublingReceived("SignTask");
                    }
                    if ((Download==4||Download==10)&&mCoin>0) {
                        EventBus.getDefault().post(new DoubleVideoBalanceEvent());
                    }
                    if (Download==5&&mCoin>0) {
                        EventBus.getDefault().post(new DoubleRewardBalanceEvent());
                        StatHelper.coinDoublingReceived("DownloadTask");
                    }
                    if (Download == 6) {
                        int advNum = MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0);
                        if (advNum == 1) {
                            MMKV.defaultMMKV().encode("AdvVideoNUm", advNum+1);
                            MMKV.defaultMMKV().encode("LockVideo", true);
                            StatHelper.vipReceiveAds(1);
                            StatHelper.vipReceived();
                        }
                    } else if (Download == 9) {
                        int advNum = MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0);
                        if (advNum == 0) {
                            MMKV.defaultMMKV().encode("AdvVideoNUm", advNum+1);
                            StatHelper.appUnlockAds(1);
                            StatHelper.appUnlockCompleted();
                        }
                    } else if (Download == 7) {
                        StatHelper.videoUnlockCompleted();
                    } else if (Download == 8) {
                        Utils.completeAward();
                        EventBus.getDefault().post(new AwardBalanceEvent());
                        MMKV.defaultMMKV().encode("AwardShowDialog", true);
                    }else if (Download == 9) {
                        EventBus.getDefault().post(new DoubleVideoBalanceOneEvent());
                    }
                }
                if (Download == 6) {
                    if (MMKV.defaultMMKV().decodeBool("LockVideo", false)) {
                        EventBus.getDefault().post(new RestEvent());
                    }
                } else if (Download == 7 && mRewardVerify) {
                    EventBus.getDefault().post(new RestCurrentEvent());
                }else if (mRewardVerify&&Download==8){
                    EventBus.getDefault().post(new RestEvent());
                } else if (Download == 9) {
                    StatHelper.appUnlockCompletedCloseAd();
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    mToast.cancel();
                }
                // Reset after the close events, so a later close in this instance starts from
                // false.
                mRewardVerify=false;
                finish();
            }

            @Override
            public void onVideoAdClicked(String placementId, String unitId) {
                Log.e("loadMinAd", "onVideoAdClicked : " + (TextUtils.isEmpty(placementId) ? "" : placementId) + "  " + unitId);
                // Click grants use the same counter checks, so for codes 6 and 9 a click followed
                // by a complete view grants only once.
                if (Download == 6) {
                    int advNum = MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0);
                    if (advNum == 1) {
                        MMKV.defaultMMKV().encode("AdvVideoNUm", advNum+1);
                        MMKV.defaultMMKV().encode("LockVideo", true);
                        StatHelper.vipReceiveAds(1);
                        StatHelper.vipReceived();
                    }
                } else if (Download == 9) {
                    int advNum = MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0);
                    if (advNum == 0) {
                        MMKV.defaultMMKV().encode("AdvVideoNUm", advNum+1);
                        StatHelper.appUnlockAds(1);
                        if (!TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("appUnlockImg"))) {
                            StatHelper.appLureUnlockCompleted();
                        }else {
                            StatHelper.appUnlockCompleted();
                        }
                    }
                } else if (Download == 7) {
                    StatHelper.videoUnlockCompleted();
                } else if (Download==1||Download==2){
                    DownLoadEvent downLoadEvent=new DownLoadEvent();
                    downLoadEvent.setNum(Download);
                    EventBus.getDefault().post(downLoadEvent);
                    StatHelper.downloadTaskStart(Download);
                    StatHelper.downloadTaskCompleted(Download);
                    MMKV.defaultMMKV().encode("LastDownTime",System.currentTimeMillis());
                }else if (Download==5&&mCoin>0){
                    EventBus.getDefault().post(new DoubleRewardBalanceEvent());
                    StatHelper.coinDoublingReceived("DownloadTask");
                }
            }

            @Override
            public void onVideoComplete(String placementId, String unitId) {
                Log.e("loadMinAd", "onVideoComplete : " + (TextUtils.isEmpty(placementId) ? "" : placementId) + "  " + unitId);
            }

            @Override
            public void onEndcardShow(String placementId, String unitId) {
                Log.e("loadMinAd", "onEndcardShow : " + (TextUtils.isEmpty(placementId) ? "" : placementId) + "  " + unitId);
            }
        });
        //调用激励视频广告加载
        mMBRewardVideoHandler.load();
    }

    /**
     * Baidu full-screen video kept as a field so that onVideoDownloadSuccess can show it.
     */
    FullScreenVideoAd mFullScreenVideoAd;
    private void loadBaiduAd(){
        // Created with a fixed placement id and this listener. load() at the end starts the
        // download; playCompletion grants, and onAdClose finishes.
        mFullScreenVideoAd = new FullScreenVideoAd(this, "7446731", new FullScreenVideoAd.FullScreenVideoAdListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClick() {
                // Click grants follow the same rules as the other sources.
                if (Download == 6) {
                    int advNum = MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0);
                    if (advNum == 1) {
                        MMKV.defaultMMKV().encode("AdvVideoNUm", advNum+1);
                        MMKV.defaultMMKV().encode("LockVideo", true);
                        StatHelper.vipReceiveAds(1);
                        StatHelper.vipReceived();
                    }
                } else if (Download == 9) {
                    int advNum = MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0);
                    if (advNum == 0) {
                        MMKV.defaultMMKV().encode("AdvVideoNUm", advNum+1);
                        StatHelper.appUnlockAds(1);
                        if (!TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("appUnlockImg"))) {
                            StatHelper.appLureUnlockCompleted();
                        }else {
                            StatHelper.appUnlockCompleted();
                        }
                    }
                } else if (Download == 7) {
                    StatHelper.videoUnlockCompleted();
                } else if (Download==1||Download==2){
                    DownLoadEvent downLoadEvent=new DownLoadEvent();
                    downLoadEvent.setNum(Download);
                    EventBus.getDefault().post(downLoadEvent);
                    StatHelper.downloadTaskStart(Download);
                    StatHelper.downloadTaskCompleted(Download);
                    MMKV.defaultMMKV().encode("LastDownTime",System.currentTimeMillis());
                }else if (Download==5&&mCoin>0){
                    EventBus.getDefault().post(new DoubleRewardBalanceEvent());
                    StatHelper.coinDoublingReceived("DownloadTask");
                }
            }

            @Override
            public void onAdClose(float playScale) {
                // Close handling does not read playScale; it is the same as for the other sources
                // and ends by finishing the activity.
                if (Download == 6) {
                    if (MMKV.defaultMMKV().decodeBool("LockVideo", false)) {
                        EventBus.getDefault().post(new RestEvent());
                    }
                } else if (Download == 7 && mRewardVerify) {
                    EventBus.getDefault().post(new RestCurrentEvent());
                }else if (mRewardVerify&&Download==8){
                    EventBus.getDefault().post(new RestEvent());
                } else if (Download == 9) {
                    StatHelper.appUnlockCompletedCloseAd();
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    mToast.cancel();
                }
                mRewardVerify=false;
                finish();
            }

            @Override
            public void onAdFailed(String s) {
                // A failed Baidu load is only logged.
                L.e("aaaa--onAdFailed--"+s);
            }

            @Override
            public void onVideoDownloadSuccess() {

                // Shows the ad as soon as the video file has downloaded.
                if (mFullScreenVideoAd != null) {
                    mFullScreenVideoAd.show();
                }
            }

            @Override
            public void playCompletion() {
                // Grants run when playback completes; onAdSkip has no handling of its own.
                if (Download==3&&mCoin>0) {
                    EventBus.getDefault().post(new DoubleBalanceEvent());
                    StatHelper.coinDoublingReceived("SignTask");
                }
                if ((Download==4||Download==10)&&mCoin>0) {
                    EventBus.getDefault().post(new DoubleVideoBalanceEvent());
                }
                if (Download==5&&mCoin>0) {
                    EventBus.getDefault().post(new DoubleRewardBalanceEvent());
                    StatHelper.coinDoublingReceived("DownloadTask");
                }
                if (Download == 6) {
                    int advNum = MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0);
                    if (advNum == 1) {
                        MMKV.defaultMMKV().encode("AdvVideoNUm", advNum+1);
                        MMKV.defaultMMKV().encode("LockVideo", true);
                        StatHelper.vipReceiveAds(1);
                        StatHelper.vipReceived();
                    }
                } else if (Download == 9) {
                    int advNum = MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0);
                    if (advNum == 0) {
                        MMKV.defaultMMKV().encode("AdvVideoNUm", advNum+1);
                        StatHelper.appUnlockAds(1);
                        StatHelper.appUnlockCompleted();
                    }
                } else if (Download == 7) {
                    StatHelper.videoUnlockCompleted();
                } else if (Download == 8) {
                    Utils.completeAward();
                    EventBus.getDefault().post(new AwardBalanceEvent());
                    MMKV.defaultMMKV().encode("AwardShowDialog", true);
                }else if (Download == 9) {
                    EventBus.getDefault().post(new DoubleVideoBalanceOneEvent());
                }
            }

            @Override
            public void onAdSkip(float playScale) {

            }

            @Override
            public void onVideoDownloadFailed() {
                L.e("aaaa--onVideoDownloadFailed");
            }
        }, true);


        // Starts the download; nothing is shown until onVideoDownloadSuccess.
        mFullScreenVideoAd.load();
    }

}
