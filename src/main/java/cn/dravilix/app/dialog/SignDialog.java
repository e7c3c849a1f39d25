package cn.dravilix.app.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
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
import cn.dravilix.app.event.DoubleBalanceEvent;
import cn.dravilix.app.event.SignEvent;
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
 * 签到金币对话框
 */

public class SignDialog extends AbsDialogFragment {
    TextView confirm;
    Animation animation;
    Animation animation1;
    DcTextViewRunNumber coinNum;
    int Coin;
    TextView mClose;
    LinearLayout advViewOne;
    ImageView adImage;
    TextView mIntro;
    TextView mInstallationTimes;
    FrameLayout adContainer;
    boolean isDouble;
    RelativeLayout mLvRedPacket;
    ImageView redPacket;
    String mAdId;
    AppDownloadManager mDownloadManager;
    private boolean isLoading;
    private int mProgress = 0;
    private boolean mStop;
    private long mSleepTime = 200;
    private long mTime;
    private int pro;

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
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        params.height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDownloadManager = new AppDownloadManager(getActivity());
        confirm = (TextView) findViewById(R.id.confirm);
        coinNum = (DcTextViewRunNumber) findViewById(R.id.coin_num);
        mClose = (TextView) findViewById(R.id.close);
        mIntro = (TextView) findViewById(R.id.intro);
        adImage = (ImageView) findViewById(R.id.ad_image);
        mInstallationTimes = (TextView) findViewById(R.id.installation_times);
        advViewOne = (LinearLayout) findViewById(R.id.adv_view_one);
        advViewOne.setVisibility(View.GONE);
        new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mClose.setText("0" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                mClose.setText("放弃翻倍");
                mClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new ChangeBalanceEvent());
                        EventBus.getDefault().post(new SignEvent());
                        dismissAllowingStateLoss();
                    }
                });
            }
        }.start();
        adContainer = (FrameLayout) findViewById(R.id.adv_view);
        Coin = Utils.getRedCoin(MMKV.defaultMMKV().decodeInt("TotalCoin"), "签到任务");
        coinNum.setText("+" + Coin);
        int Days = MMKV.defaultMMKV().decodeInt("Days");
        MMKV.defaultMMKV().encode("Days", Days + 1);
        MMKV.defaultMMKV().encode("HasSign", true);//今日已签到
        MMKV.defaultMMKV().encode("LastSignTime", System.currentTimeMillis());//最后一次签到时间
        StatHelper.signTaskStart(MMKV.defaultMMKV().decodeInt("Days"));
        StatHelper.signTaskCompleted(MMKV.defaultMMKV().decodeInt("Days"));
        StatHelper.coinDoublingPrompt("SignTask");
        EventBus.getDefault().register(this);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isDouble) {
                    Intent intent = new Intent();
                    intent.putExtra("Download", 3);
                    intent.putExtra("Coin", Coin);
                    intent.setClass(getActivity(), RewardActivity.class);
                    startActivity(intent);
                } else {
                    int TotalCoin = MMKV.defaultMMKV().decodeInt("TotalCoin");
                    MMKV.defaultMMKV().encode("TotalCoin", TotalCoin + Coin);
                    int Coins = MMKV.defaultMMKV().decodeInt("coin");
                    MMKV.defaultMMKV().encode("coin", Coins + Coin);
                    EventBus.getDefault().post(new ChangeBalanceEvent());
                    EventBus.getDefault().post(new SignEvent());
                    CoinHelper.saveRecord("看翻倍广告", System.currentTimeMillis(), Coin);
                    dismissDialog();

                }
            }
        });
        showAd();
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    keyEvent.getAction();
                    return true;
                } else {
                    return false;
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mDownloadManager.resume();
    }

    private void startDown(String url, String Name) {
        isLoading = true;
        StatHelper.cashCowClickDownload();
        try {
            StatHelper.adDownloadStart("自有广告", "横屏信息流广告", mAdId, "签到奖励翻倍");
            Toast toast = makeToast();
            toast.setText("正在下载“" + Name + "”");
            toast.show();
            mDownloadManager.downloadApk(getActivity(), url, "聊客", "聊客App");
            mDownloadManager.setUpdateListener(new AppDownloadManager.OnUpdateListener() {
                @Override
                public void update(long downLoaded, long total) {
                    if (downLoaded > 0) {
                        final int currentProgress = (int) (downLoaded * 100 / total);
                        Calendar calendar = Calendar.getInstance();
                        long time = calendar.getTimeInMillis();

                        if (currentProgress > pro) {
                            if (mTime > 0) {
                                mSleepTime = (time - mTime) / (currentProgress - pro);
                            }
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
                                    Message msg = Message.obtain();
                                    msg.arg1 = currentProgress;
                                    handler.sendMessage(msg);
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

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mProgress <= msg.arg1) {
                mProgress = mProgress + 1;
                if (mProgress == 100) {
                    mDownloadManager.downSuccess(getActivity());
                    dismissAllowingStateLoss();
                    StatHelper.adDownloadCompleted("自有广告", "横屏信息流广告", mAdId, "签到奖励翻倍");
                    mStop = true;
                    isLoading = false;
                }
            }
        }
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DoubleBalanceEvent(DoubleBalanceEvent doubleBalanceEvent) {
        coinNum.setShowNum(String.valueOf(Coin * 2), 0);
        coinNum.setRunCount(50);
        coinNum.setStartNum(Coin);
        coinNum.startRun();
        isDouble = true;
        confirm.setText("领取奖励");
    }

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
        EventBus.getDefault().unregister(this);
    }

    private void showAd() {
        try {
            LansaTor.get().getPopAD(getActivity(), new PopCallAdShow() {
                @Override
                public void onAdStartRequest(long l, AD_Type ad_type) {
                }

                @Override
                public void onAdLoaded(long l, AD_Type ad_type) {
                    adContainer.removeAllViews();
                    adContainer.addView(ad_type.getContainerView());
                }

                @Override
                public void onAdFailed(long l, String s, AD_Type ad_type) {
                    String CodeId = new ChannelAdId().getFeedSignAdId();
                    TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(getActivity());
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(CodeId) //广告位id
                            .setSupportDeepLink(true)
                            .setAdCount(1)
                            .setExpressViewAcceptedSize(280, 224) //期望模板广告view的size,单位dp
                            .build();
                    StatHelper.adLoadStart("穿山甲", "横屏信息流广告", CodeId, "签到奖励翻倍");
                    mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            StatHelper.adLoadFail("穿山甲", "横屏信息流广告", CodeId, "签到奖励翻倍", message);
                        }

                        @Override
                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                            if (ads.isEmpty()) {
                                return;
                            }
                            StatHelper.adLoadSuccess("穿山甲", "横屏信息流广告", CodeId, "签到奖励翻倍");
                            for (TTNativeExpressAd ad : ads) {
                                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                                    @Override
                                    public void onAdClicked(View view, int type) {
                                        StatHelper.adClick("穿山甲", "横屏信息流广告", CodeId, "签到奖励翻倍");
                                        StatHelper.adDownloadStart("穿山甲", "横屏信息流广告", CodeId, "签到奖励翻倍");
                                        StatHelper.adDownloadCompleted("穿山甲", "横屏信息流广告", CodeId, "签到奖励翻倍");
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("chanelId", VideoApplication.CHANNEL_NUMBER_ID);
                                        map.put("chanelName", VideoApplication.CHANNEL);
                                        MobclickAgent.onEvent(getActivity(), "click_feed_adv", map);
                                    }

                                    @Override
                                    public void onAdShow(View view, int type) {
                                        StatHelper.adShowStart("穿山甲", "横屏信息流广告", CodeId, "签到奖励翻倍");
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("chanelId", VideoApplication.CHANNEL_NUMBER_ID);
                                        map.put("chanelName", VideoApplication.CHANNEL);
                                        MobclickAgent.onEvent(getActivity(), "show_feed_adv", map);
                                    }

                                    @Override
                                    public void onRenderFail(View view, String msg, int code) {
                                        StatHelper.adShowFail("穿山甲", "横屏信息流广告", CodeId, "签到奖励翻倍", msg);
                                    }

                                    @Override
                                    public void onRenderSuccess(View view, float width, float height) {
                                        adContainer.setVisibility(View.VISIBLE);
                                        StatHelper.adShowSuccess("穿山甲", "横屏信息流广告", CodeId, "签到奖励翻倍");
                                        StatHelper.adShowValid("穿山甲", "横屏信息流广告", CodeId, "签到奖励翻倍");
                                        adContainer.removeAllViews();
                                        adContainer.addView(view);
                                    }
                                });
                                ad.render();
                            }
                        }
                    });
                }

                @Override
                public void onAdExpose(long l, AD_Type ad_type) {
                }

                @Override
                public void onAdClicked(long l, AD_Type ad_type) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
