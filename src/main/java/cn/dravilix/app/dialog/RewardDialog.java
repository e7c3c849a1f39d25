/*
 * Shows a full-screen dialog that offers a coin reward for a download task and lets the user
 * double it. On creation it reads TotalCoin from MMKV, derives the reward with Utils.getRedCoin,
 * starts a four-second countdown on the close label, registers with EventBus and asks LansaTor for
 * a feed ad, falling back to a TTAdSdk express ad if that fails. The first confirm press opens
 * RewardActivity. After a DoubleRewardBalanceEvent arrives, the next press credits the reward in
 * MMKV and closes. A download path turns byte progress into handler messages that count a
 * displayed percentage up to 100.
 */
package cn.dravilix.app.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dravilix.app.R;
import cn.dravilix.app.VideoApplication;
import cn.dravilix.app.event.ChangeBalanceEvent;
import cn.dravilix.app.event.DoubleRewardBalanceEvent;
import cn.dravilix.app.ui.RewardActivity;
import cn.dravilix.app.utils.AppDownloadManager;
import cn.dravilix.app.utils.ChannelAdId;
import cn.dravilix.app.utils.CoinHelper;
import cn.dravilix.app.utils.StatHelper;
import cn.dravilix.app.utils.Utils;
import cn.dravilix.app.widget.DcTextViewRunNumber;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lansator.dfsdk.LansaTor;
import com.lansator.dfsdk.callback.PopCallAdShow;
import com.lansator.dfsdk.constant.AD_Type;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds an EventBus registration from onActivityCreated until onDestroy, so events reach it only
 * while its views exist.
 */
public class RewardDialog extends AbsDialogFragment {
    TextView confirm;
    DcTextViewRunNumber coinNum;
    TextView mClose;
    /**
     * Reward amount for this dialog, fixed once in onActivityCreated and reused for the label, the
     * RewardActivity extra, the animation and the MMKV credit.
     */
    int Coin;
    FrameLayout adContainer;
    AppDownloadManager mDownloadManager;
    TextView mInstallationTimes;
    /**
     * Stays false until DoubleRewardBalanceEvent arrives, and decides which branch the confirm
     * button takes.
     */
    boolean isDouble;
    CountDownTimer countDownTimer;
    Animation animation;
    Animation animation1;
    ImageView redPacket;
    /**
     * Stays 0 until the first progress callback, so no per-percent rate is computed on that first
     * call.
     */
    private long mTime;//获取当前的的时间/毫秒值
    RelativeLayout mLvRedPacket;
    /**
     * Percentage from the previous progress callback, used with mTime to measure how fast the
     * download moves.
     */
    private int pro;//下载的进度
    /**
     * Percentage the handler has counted so far, raised by one per accepted message.
     */
    private int mProgress = 0;
    private boolean isLoading;
    /**
     * Delay between handler messages. For example, a jump from 20 to 30 percent over 2000 ms gives
     * 200 ms per percent, so the count keeps pace with the real download.
     */
    private long mSleepTime = 200;//计算出的初始百分比休眠时间
    /**
     * Set once the displayed count reaches 100, which ends the loop of every progress thread.
     */
    private boolean mStop;//是否停止显示进度

    String mAdId;
    TextView mIntro;
    ImageView adImage;

    /**
     * Built without a Looper argument, so it runs on the thread that creates the fragment. Each
     * message carries a target percentage in arg1. Messages whose target is already below the
     * displayed count are dropped, so stale targets from older threads cannot move it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 这里写进度条更新的逻辑
            if (mProgress > msg.arg1) {
                return;//新数小于旧数  终止操作
            }
            mProgress++;
            // The equality only holds on the step from 99 to 100, because later messages carry at
            // most 100 and are dropped. Completion is therefore reported once.
            if (mProgress == 100) {//已经下载完成
                mDownloadManager.downSuccess(getActivity());//下载完成
                dismissAllowingStateLoss();
                StatHelper.adDownloadCompleted("自有广告", "横屏信息流广告", mAdId, "完成下载任务奖励翻倍");
                // Stopping here ends every sleeping progress thread after its current sleep.
                mStop = true;
                isLoading = false;
            }
        }
    };

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sign;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // Sizes the window to the full display width and height and centres it.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //得到屏幕的宽度
        int w = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int h = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        layoutParams.width = w;
        layoutParams.height = h;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    LinearLayout advViewOne;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mDownloadManager = new AppDownloadManager(getActivity());
        confirm = (TextView) findViewById(R.id.confirm);
        coinNum = (DcTextViewRunNumber) findViewById(R.id.coin_num);

        mClose = (TextView) findViewById(R.id.close);
        adContainer = (FrameLayout) findViewById(R.id.adv_view);
        // decodeInt returns 0 when the key has never been written.
        int TotalCoin = MMKV.defaultMMKV().decodeInt("TotalCoin");
        Coin = Utils.getRedCoin(TotalCoin, "下载试玩");

        coinNum.setText("+" + Coin);

        mIntro = (TextView) findViewById(R.id.intro);
        adImage = (ImageView) findViewById(R.id.ad_image);
        mInstallationTimes = (TextView) findViewById(R.id.installation_times);


        advViewOne = (LinearLayout) findViewById(R.id.adv_view_one);
        // Hidden here; ads are placed in adContainer instead.
        advViewOne.setVisibility(View.GONE);


        StatHelper.coinDoublingPrompt("DownloadTask");

        // Counts 4000 ms in 1000 ms steps. Integer division turns the remaining time into whole
        // seconds with a leading 0, so 2500 ms left shows "02".
        countDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                mClose.setText("0" + millisUntilFinished / 1000);
            }

            // In this method the close label gets its click listener only here, once the countdown
            // has ended.
            @Override
            public void onFinish() {
                mClose.setText("放弃翻倍");
                mClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Giving up posts a balance refresh without writing any coins to MMKV.
                        EventBus.getDefault().post(new ChangeBalanceEvent());

                        dismissAllowingStateLoss();
                    }
                });

            }
        };
        countDownTimer.start();
        // Must be registered before a DoubleRewardBalanceEvent can be posted, or this dialog never
        // switches to the doubled state.
        EventBus.getDefault().register(this);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before doubling, the press opens RewardActivity with the reward amount and
                // leaves this dialog open to wait for the event.
                if (!isDouble) {
                    Intent intent = new Intent();
                    intent.putExtra("Download", 5);
                    intent.putExtra("Coin", Coin);
                    intent.setClass(getActivity(), RewardActivity.class);
                    startActivity(intent);
                } else {
                    // Adds the reward to both the TotalCoin and the coin keys. For example,
                    // TotalCoin 1000 with Coin 50 becomes 1050.
                    int TotalCoin = MMKV.defaultMMKV().decodeInt("TotalCoin");
                    MMKV.defaultMMKV().encode("TotalCoin", TotalCoin + Coin);
                    int Coins = MMKV.defaultMMKV().decodeInt("coin");
                    MMKV.defaultMMKV().encode("coin", Coins + Coin);
                    EventBus.getDefault().post(new ChangeBalanceEvent());

                    // Logs the credit with its label, the current time and the amount.
                    CoinHelper.saveRecord("看翻倍广告", System.currentTimeMillis(), Coin);
                    dismissDialog();
                }
            }
        });
        showFeedAd();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resumes the download manager each time the fragment comes back to the foreground.
        mDownloadManager.resume();

    }


    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Marks a download as running, shows a toast naming the app, starts the APK download and then
     * attaches the progress listener that drives the handler.
     */
    private void startDown(String url, String name) {
        isLoading = true;
        StatHelper.cashCowClickDownload();
        try {
            Toast toast = makeToast();
            toast.setText("正在下载“" + name + "”");
            toast.show();
            StatHelper.adDownloadStart("自有广告", "横屏信息流广告", mAdId, "完成下载任务奖励翻倍");
            mDownloadManager.downloadApk(getActivity(), url, "聊客", "聊客App");
            mDownloadManager.setUpdateListener(new AppDownloadManager.OnUpdateListener() {//监听器
                @Override
                public void update(long bytesRead, long contentLength) {
                    if (bytesRead > 0) {
                        // Converts bytes to a whole percentage. For example, 512000 of 2048000
                        // bytes gives 25.
                        final int currentProgress = (int) (bytesRead * 100 / contentLength);
                        final long time = Calendar.getInstance().getTimeInMillis();//获取当前的的时间/毫秒值
                        //如果当前进度大于旧进度并且开始时间大于0
                        if (currentProgress > pro && mTime > 0) {
                            mSleepTime = (time - mTime) / (currentProgress - pro);//根据下载百分比的新旧时间差算出每一百分比的差时
                        }
                        // Starts a thread for this callback that sends this callback's percentage
                        // every mSleepTime ms until mStop is set. The handler keeps the count from
                        // passing a target that is too old.
                        new Thread() {
                            public void run() {
                                super.run();
                                while (!mStop) {
                                    try {
                                        Thread.sleep(mSleepTime);
                                    } catch (InterruptedException e) {
                                    }
                                    Message msg = Message.obtain();
                                    msg.arg1 = currentProgress;
                                    handler.sendMessage(msg);
                                }
                            }
                        }.start();

                        // Saves the time and percentage so the next callback can measure the rate
                        // from this point.
                        mTime = time;
                        pro = currentProgress;//保存旧的进度,知道下次在刷新百分比
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Tries the LansaTor pop ad first. Only its failure callback requests a TTAdSdk express ad, so
     * at most one source fills adContainer per request.
     */
    private void showFeedAd() {
        try {
            LansaTor.get().getPopAD(getActivity(), new PopCallAdShow() {
                @Override
                public void onAdStartRequest(long oid, AD_Type ad_type) {
                }

                @Override
                public void onAdLoaded(long oid, AD_Type ad_type) {
                    // Clears the container so only the newly loaded view is shown.
                    adContainer.removeAllViews();
                    /*得到广告View并展示*/
                    View view = ad_type.getContainerView();
                    adContainer.addView(view);
                }

                @Override
                public void onAdFailed(long oid, String msg, AD_Type ad_type) {

                    // The ad slot id comes from ChannelAdId and is also used as the id in every
                    // stat call below.
                    String CodeId = new ChannelAdId().getFeedSignAdId();
                    TTAdNative mAdNative = TTAdSdk.getAdManager().createAdNative(getActivity());
                    // Requests a single express ad with deep links allowed and an accepted size of
                    // 280 by 224.
                    AdSlot mAd = new AdSlot.Builder()
                            .setCodeId(CodeId)
                            .setSupportDeepLink(true)
                            .setAdCount(1)
                            .setExpressViewAcceptedSize(280, 224)
                            .build();

                    StatHelper.adLoadStart("穿山甲", "横屏信息流广告", CodeId, "完成下载任务奖励翻倍");
                    mAdNative.loadNativeExpressAd(mAd, new TTAdNative.NativeExpressAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            StatHelper.adLoadFail("穿山甲", "横屏信息流广告", CodeId, "完成下载任务奖励翻倍", message);
                        }

                        @Override
                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                            // An empty result returns before any success stat is recorded.
                            if (ads.isEmpty()) {
                                return;
                            }
                            StatHelper.adLoadSuccess("穿山甲", "横屏信息流广告", CodeId, "完成下载任务奖励翻倍");
                            // Each ad gets its listener before render is called; its view joins
                            // the container only in onRenderSuccess.
                            for (TTNativeExpressAd nativeExpressAd : ads) {
                                nativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                                    @Override
                                    public void onAdClicked(View view, int type) {
                                        // One click records the click, download start and download
                                        // completion stats together, plus a MobclickAgent event
                                        // with the channel id and name.
                                        StatHelper.adClick("穿山甲", "横屏信息流广告", CodeId, "完成下载任务奖励翻倍");
                                        StatHelper.adDownloadStart("穿山甲", "横屏信息流广告", CodeId, "完成下载任务奖励翻倍");
                                        StatHelper.adDownloadCompleted("穿山甲", "横屏信息流广告", CodeId, "完成下载任务奖励翻倍");

                                        Map<String, String> map = new HashMap<>();
                                        map.put("chanelId", VideoApplication.CHANNEL_NUMBER_ID);
                                        map.put("chanelName", VideoApplication.CHANNEL);
                                        MobclickAgent.onEvent(getActivity(), "click_feed_adv", map);
                                    }

                                    @Override
                                    public void onAdShow(View view, int type) {
                                        StatHelper.adShowStart("穿山甲", "横屏信息流广告", CodeId, "完成下载任务奖励翻倍");
                                        Map<String, String> map = new HashMap<>();
                                        map.put("chanelId", VideoApplication.CHANNEL_NUMBER_ID);
                                        map.put("chanelName", VideoApplication.CHANNEL);
                                        MobclickAgent.onEvent(getActivity(), "show_feed_adv", map);
                                    }

                                    @Override
                                    public void onRenderFail(View view, String msg, int code) {
                                        StatHelper.adShowFail("穿山甲", "横屏信息流广告", CodeId, "完成下载任务奖励翻倍", msg);
                                    }

                                    @Override
                                    public void onRenderSuccess(View view, float width, float height) {
                                        StatHelper.adShowSuccess("穿山甲", "横屏信息流广告", CodeId, "完成下载任务奖励翻倍");
                                        StatHelper.adShowValid("穿山甲", "横屏信息流广告", CodeId, "完成下载任务奖励翻倍");
                                        adContainer.setVisibility(View.VISIBLE);
                                        // Replaces any earlier view, so the most recently rendered
                                        // ad is the one left visible.
                                        adContainer.removeAllViews();
                                        adContainer.addView(view);
                                    }
                                });
                                nativeExpressAd.render();
                            }
                        }
                    });
                }

                @Override
                public void onAdExpose(long oid, AD_Type ad_type) {

                }

                @Override
                public void onAdClicked(long oid, AD_Type ad_type) {

                }


            });


        } catch (Exception e) {
            // A failed ad request is only logged; the dialog stays usable without an ad.
            e.printStackTrace();
        }

    }


    /**
     * Runs on the main thread because it touches views. It animates the label from Coin to Coin *
     * 2 (for example 50 to 100) with a run count of 50, then sets isDouble so the next confirm
     * press takes the crediting branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DoubleRewardBalanceEvent(DoubleRewardBalanceEvent doubleRewardBalanceEvent) {
        coinNum.setShowNum(String.valueOf(Coin * 2), 0);
        coinNum.setRunCount(50);
        coinNum.setStartNum(Coin);
        coinNum.startRun();
        isDouble = true;
        confirm.setText("领取奖励");
    }

    /**
     * Builds a long toast from the view_toast layout, centred and offset 500 down.
     */
    private Toast makeToast() {
        Toast toast = new Toast(getActivity());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 500);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_toast, null);
        toast.setView(view);
        return toast;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and cancels the timer so neither the subscriber nor onFinish
        // touches this dialog's views after it is destroyed.
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
