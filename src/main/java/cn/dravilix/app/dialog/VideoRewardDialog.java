/*
 * Full-screen dialog that offers to double a coin reward. It reads the coin amount and an action
 * type from its arguments, shows the amount, and fills an ad container while a four-second
 * countdown holds back the close button. The first confirm click opens RewardActivity. A
 * DoubleVideoBalanceEvent from EventBus then puts the dialog into doubled mode, where the next
 * confirm click credits the coins to MMKV, posts ChangeBalanceEvent and dismisses. The ad is
 * requested from LansaTor first, with a Pangle express feed ad as the fallback; every stat call is
 * tagged with the shared CodeId and AdPos fields.
 */
package cn.dravilix.app.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dravilix.app.R;
import cn.dravilix.app.VideoApplication;
import cn.dravilix.app.event.ChangeBalanceEvent;
import cn.dravilix.app.event.DoubleVideoBalanceEvent;
import cn.dravilix.app.ui.RewardActivity;
import cn.dravilix.app.utils.AppDownloadManager;
import cn.dravilix.app.utils.ChannelAdId;
import cn.dravilix.app.utils.CoinHelper;
import cn.dravilix.app.utils.L;
import cn.dravilix.app.utils.StatHelper;
import cn.dravilix.app.widget.DcTextViewRunNumber;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lansator.dfsdk.LansaTor;
import com.lansator.dfsdk.callback.PopCallAdShow;
import com.lansator.dfsdk.constant.AD_Type;
import com.tencent.mmkv.MMKV;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoRewardDialog extends AbsDialogFragment {
    AppDownloadManager mDownloadManager;
    /**
     * Reward amount from the "Coin" argument, 0 when the argument or bundle is missing; it is both
     * the displayed starting figure and the amount credited in doubled mode.
     */
    int Coin = 0;
    TextView confirm;
    TextView mClose;
    private boolean isLoading;
    FrameLayout adContainer;
    TextView mIntro;
    ImageView adImage;

    ScaleAnimation mAnimation;
    ScaleAnimation mHideAnimation;
    ImageView redPacket;
    TextView mInstallationTimes;
    LinearLayout advViewOne;
    String mAdId;
    DcTextViewRunNumber coinNum;
    TextView actionText;
    /**
     * Set only by the DoubleVideoBalanceEvent handler and never cleared, so once true every later
     * confirm click credits coins instead of opening RewardActivity.
     */
    boolean isDouble;
    /**
     * "1" selects the treasure-chest variant for stats, ad position and the "Download" extra; any
     * other value, including null, selects the video variant.
     */
    String actionType;

    @Override
    protected void setWindowAttributes(Window window) {
        // Stretches the dialog window to the full display width and height, centred, so the layout
        // covers the whole screen.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        params.height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_video_reward;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before any use; onResume runs after onActivityCreated, so its resume call always
        // finds this manager set.
        mDownloadManager = new AppDownloadManager(getActivity());
        Bundle bundle = getArguments();
        if (bundle != null) {
            Coin = bundle.getInt("Coin", 0);
            actionType = bundle.getString("actionType");
        }
        // Subscribes the dialog so DoubleVideoBalanceEvent reaches it on the main thread;
        // onDestroy unregisters, so events only arrive while the fragment is alive.
        EventBus.getDefault().register(this);
        confirm = (TextView) findViewById(R.id.confirm);
        coinNum = (DcTextViewRunNumber) findViewById(R.id.coin_num);
        mClose = (TextView) findViewById(R.id.close);
        adContainer = (FrameLayout) findViewById(R.id.adv_view);
        mIntro = (TextView) findViewById(R.id.intro);
        adImage = (ImageView) findViewById(R.id.ad_image);
        mInstallationTimes = (TextView) findViewById(R.id.installation_times);
        advViewOne = (LinearLayout) findViewById(R.id.adv_view_one);
        // The second ad slot starts hidden and nothing here shows it again; only adContainer is
        // filled by the ad callbacks.
        advViewOne.setVisibility(View.GONE);
        mClose.setVisibility(View.VISIBLE);
        // Shows the base amount with a plus sign, for example Coin 50 gives "+50"; the doubled
        // handler later animates from this value.
        coinNum.setText("+" + Coin);
        // Grows the button from 80% to full size around its centre over one second at constant
        // speed; the animation below does the reverse.
        mAnimation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setDuration(1000);
        mAnimation.setInterpolator(new LinearInterpolator());
        mHideAnimation = new ScaleAnimation(1f, 0.8f, 1f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mHideAnimation.setDuration(1000);
        mHideAnimation.setInterpolator(new LinearInterpolator());
        boolean isOpen = false;
        // The pulse starts only for these four channel values; for any other channel the listeners
        // below are attached but no animation ever begins, so the button stays still.
        if (VideoApplication.CHANNEL.equals("渠道60") || VideoApplication.CHANNEL.equals("渠道13")
                || VideoApplication.CHANNEL.equals("渠道17") || VideoApplication.CHANNEL.equals("渠道18")) {
            isOpen = true;
        }
        if (isOpen) {
            confirm.startAnimation(mAnimation);
        }
        // The two scale animations restart each other to make the button pulse
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                confirm.startAnimation(mHideAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                confirm.startAnimation(mAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // AdPos is fixed here, before showFeedAd runs, because every ad stat call reads it when
        // its callback fires.
        if (!TextUtils.isEmpty(actionType) && actionType.equals("1")) {
            StatHelper.coinDoublingPrompt("TreasureChestTask");
            AdPos = "开宝箱奖励页面";
        } else {
            StatHelper.coinDoublingPrompt("VideoTask");
            AdPos = "看视频得金币翻倍";
        }
        // 4000 ms with 1000 ms ticks: each tick shows whole seconds left, truncated, so a tick at
        // 2600 ms shows "02". Until onFinish the close view has no click listener set here.
        new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mClose.setText("0" + (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                mClose.setText("放弃翻倍");
                mClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // dismissAllowingStateLoss lets the tap close the dialog even after the
                        // activity has saved its state.
                        dismissAllowingStateLoss();
                    }
                });
            }
        }.start();

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before doubling, the click opens RewardActivity with "Download" 10 for the chest
                // variant or 4 for video, plus the coin amount. The dialog stays open so that the
                // later DoubleVideoBalanceEvent can switch it into doubled mode.
                if (!isDouble) {
                    Intent intent = new Intent();
                    if (!TextUtils.isEmpty(actionType) && actionType.equals("1")) {
                        StatHelper.coinDoublingReceived("TreasureChestTask");
                        intent.putExtra("Download", 10);
                    } else {
                        StatHelper.coinDoublingReceived("VideoTask");
                        intent.putExtra("Download", 4);
                    }
                    intent.putExtra("Coin", Coin);
                    intent.setClass(getActivity(), RewardActivity.class);
                    startActivity(intent);
                } else {
                    // Adds Coin, not the doubled figure on screen, to both MMKV counters by
                    // read-then-write; a missing key reads as 0. For example, TotalCoin 300 and
                    // Coin 50 store 350.
                    int count = MMKV.defaultMMKV().decodeInt("TotalCoin");
                    MMKV.defaultMMKV().encode("TotalCoin", count + Coin);
                    int myCoin = MMKV.defaultMMKV().decodeInt("coin");
                    MMKV.defaultMMKV().encode("coin", myCoin + Coin);
                    // Posted after both writes so that subscribers refreshing the balance read the
                    // updated MMKV values.
                    EventBus.getDefault().post(new ChangeBalanceEvent());
                    CoinHelper.saveRecord("看翻倍广告", System.currentTimeMillis(), Coin);
                    dismissDialog();
                }
            }
        });

        // Called last, once the views and AdPos are set, because the ad callbacks write into
        // adContainer and tag stats with AdPos.
        showFeedAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the fragment's resume on to the download manager each time the dialog comes back
        // to the foreground.
        mDownloadManager.resume();
    }

    private void startDown(String url, String name) {
        isLoading = true;
        try {
            Toast toast = makeToast();
            toast.setText("正在下载“" + name + "”");
            toast.show();
            StatHelper.adDownloadStart("自有广告", "横屏信息流广告", mAdId, AdPos);
            mDownloadManager.downloadApk(getActivity(), url, "聊客", "聊客App");
            mDownloadManager.setUpdateListener(new AppDownloadManager.OnUpdateListener() {
                @Override
                public void update(long current, long total) {
                    if (current > 0) {
                        final int currentProgress = (int) ((current * 100) / total);
                        final long time = Calendar.getInstance().getTimeInMillis();
                        // Estimate how long one percent takes from the last update
                        if (currentProgress > pro && mTime > 0) {
                            mSleepTime = (time - mTime) / (currentProgress - pro);
                        }
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                while (!mStop) {
                                    try {
                                        Thread.sleep(mSleepTime);
                                    } catch (InterruptedException e) {

                                    }
                                    Message m = Message.obtain();
                                    m.arg1 = currentProgress;
                                    handler.sendMessage(m);
                                }
                            }
                        }.start();
                        mTime = time;
                        pro = currentProgress;
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    private long mTime;
    private int pro;
    private boolean mStop;
    private int mProgress = 0;
    private long mSleepTime = 200;
    // Advances the displayed progress step by step up to the reported value
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mProgress <= msg.arg1) {
                mProgress++;
                L.e("mmmm" + mProgress);
                if (mProgress == 100) {
                    StatHelper.adDownloadCompleted("自有广告", "横屏信息流广告", mAdId, AdPos);
                    mDownloadManager.downSuccess(getActivity());
                    dismissAllowingStateLoss();
                    mStop = true;
                    isLoading = false;
                }
            }
        }
    };

    /**
     * Empty until the LansaTor request fails; the Pangle callbacks then read the id stored here.
     */
    String CodeId = "";
    /**
     * Default video position, overwritten in onActivityCreated before any ad request is made.
     */
    String AdPos = "看视频得金币翻倍";

    /**
     * Puts at most one ad view at a time into adContainer. A LansaTor success inserts its
     * container view directly, and a LansaTor failure starts a Pangle express ad load for a 280 by
     * 224 view.
     */
    private void showFeedAd() {
        try {
            // The LansaTor pop ad is tried first. The Pangle request below is made only from its
            // failure callback.
            LansaTor.get().getPopAD(getActivity(), new PopCallAdShow() {

                @Override
                public void onAdExpose(long ad_id, AD_Type type) {

                }

                @Override
                public void onAdClicked(final long ad_id, AD_Type ad_type) {
                }

                @Override
                public void onAdFailed(long ad_id, String msg, AD_Type ad_type) {
                    // Fall back to a Pangle express feed ad
                    // Stored in the field because every stat callback below reads CodeId when it
                    // fires.
                    CodeId = new ChannelAdId().getFeedSignAdId();
                    // A new ad native is built for each failure callback, bound to the current
                    // activity.
                    TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(getActivity());
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(CodeId)
                            .setSupportDeepLink(true)
                            .setAdCount(1)
                            .setExpressViewAcceptedSize(280, 224)
                            .build();
                    StatHelper.adLoadStart("穿山甲", "横屏信息流广告", CodeId, AdPos);
                    mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                        @Override
                        public void onError(int i, String s) {
                            StatHelper.adLoadFail("穿山甲", "横屏信息流广告", CodeId, AdPos, s);
                        }

                        @Override
                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                            // An empty result ends the flow with no load-success stat and no view,
                            // so the container keeps whatever it showed before.
                            if (list.isEmpty()) {
                                return;
                            }
                            StatHelper.adLoadSuccess("穿山甲", "横屏信息流广告", CodeId, AdPos);
                            // Each returned ad gets its own listener and is rendered; its view
                            // reaches the screen only in onRenderSuccess, not when the load
                            // completes.
                            for (TTNativeExpressAd ad : list) {
                                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                                    @Override
                                    public void onAdClicked(View view, int i) {
                                        // A click reports click, download start and download
                                        // completion together, all tagged with the same CodeId and
                                        // AdPos.
                                        StatHelper.adClick("穿山甲", "横屏信息流广告", CodeId, AdPos);
                                        StatHelper.adDownloadStart("穿山甲", "横屏信息流广告", CodeId, AdPos);
                                        StatHelper.adDownloadCompleted("穿山甲", "横屏信息流广告", CodeId, AdPos);
                                    }

                                    @Override
                                    public void onAdShow(View view, int i) {
                                        StatHelper.adShowStart("穿山甲", "横屏信息流广告", CodeId, AdPos);
                                    }

                                    @Override
                                    public void onRenderFail(View view, String s, int i) {
                                        StatHelper.adShowFail("穿山甲", "横屏信息流广告", CodeId, AdPos, s);
                                    }

                                    @Override
                                    public void onRenderSuccess(View view, float v, float v1) {
                                        StatHelper.adShowSuccess("穿山甲", "横屏信息流广告", CodeId, AdPos);
                                        StatHelper.adShowValid("穿山甲", "横屏信息流广告", CodeId, AdPos);
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                        adContainer.setVisibility(View.VISIBLE);
                                        // Clearing before adding keeps only the newest rendered
                                        // view in the container, even if several render successes
                                        // arrive.
                                        adContainer.removeAllViews();
                                        view.setLayoutParams(params);
                                        adContainer.addView(view, params);
                                    }
                                });
                                ad.render();
                            }
                        }
                    });
                }

                @Override
                public void onAdStartRequest(long ad_id, AD_Type ad_type) {

                }

                @Override
                public void onAdLoaded(long ad_id, AD_Type type) {
                    // The LansaTor success path gets its view from the ad type and centres it the
                    // same way as the Pangle render path.
                    View adView = type.getContainerView();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    adContainer.setVisibility(View.VISIBLE);
                    adContainer.removeAllViews();
                    adView.setLayoutParams(params);
                    adContainer.addView(adView, params);
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while the request is being made are caught here; errors
            // inside later callbacks are not routed through this block.
            e.printStackTrace();
        }
    }

    /**
     * Switches to doubled mode. The number view is set to run from Coin to Coin * 2 with a run
     * count of 50, so Coin 50 runs from 50 to 100. The close view is hidden, which leaves the
     * confirm button as the only control.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DoubleVideoBalanceEvent(DoubleVideoBalanceEvent event) {
        coinNum.setShowNum(String.valueOf(Coin * 2), 0);
        coinNum.setRunCount(50);
        coinNum.setStartNum(Coin);
        coinNum.startRun();
        mClose.setVisibility(View.GONE);

        confirm.setText("领取奖励");

        // Setting the flag after the UI changes means the next confirm click takes the crediting
        // branch.
        isDouble = true;
        if (!TextUtils.isEmpty(actionType) && actionType.equals("1")) {
            StatHelper.coinDoublingReceived("TreasureChestTask");
        } else {
            StatHelper.coinDoublingReceived("VideoTask");
        }
    }

    private Toast makeToast() {
        Toast toastStart = new Toast(getActivity());
        toastStart.setDuration(Toast.LENGTH_LONG);
        toastStart.setGravity(Gravity.CENTER, 0, 500);
        toastStart.setView(LayoutInflater.from(getActivity()).inflate(R.layout.view_toast, null));
        return toastStart;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onActivityCreated so the destroyed dialog no longer
        // receives events.
        EventBus.getDefault().unregister(this);
    }
}
