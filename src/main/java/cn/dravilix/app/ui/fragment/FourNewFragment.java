/*
 * Builds a profile screen that shows the stored user's name, id and avatar, the coin and balance
 * totals, a version string and a size label, with tap handlers for clearing and for cash-out. It
 * also fills several ad areas. onCreateView binds every view field and then calls initView, which
 * reads MMKV and the helper classes and starts the ad loads. showFeedAd tries a LansaTor pop ad
 * and falls back to a TTAdSdk express ad, and both paths fill bannerContainer. changeBalance
 * refreshes the coin and balance labels from EventBus while the fragment is registered between
 * onCreateView and onDestroyView.
 */
package cn.dravilix.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.dravilix.app.R;
import cn.dravilix.app.VideoApplication;
import cn.dravilix.app.event.ChangeBalanceEvent;
import cn.dravilix.app.image.glide.ImgLoader;
import cn.dravilix.app.model.MyInfoBean;
import cn.dravilix.app.ui.me.CashoutActivity;
import cn.dravilix.app.utils.BalanceHelper;
import cn.dravilix.app.utils.CacheManagerHelper;
import cn.dravilix.app.utils.ChannelAdId;
import cn.dravilix.app.utils.CoinHelper;
import cn.dravilix.app.utils.L;
import cn.dravilix.app.utils.StatHelper;
import cn.dravilix.app.utils.Utils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lansator.dfsdk.LansaTor;
import com.lansator.dfsdk.callback.PopCallAdShow;
import com.lansator.dfsdk.constant.AD_Type;
import com.google.android.gms.ads.AdView;
import com.mbridge.msdk.out.MBNativeAdvancedHandler;
import com.mediamain.android.nativead.Ad;
import com.mediamain.android.view.FoxStreamerView;
import com.mediamain.android.view.interfaces.FoxListener;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.valdanor.xmads.XmAdsManager;
import com.valdanor.xmads.adbean.XMAdHolder;
import com.valdanor.xmads.adbean.XMFeedAd;
import com.valdanor.xmads.callback.AdModel;
import com.valdanor.xmads.inter.XMGetInfoCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FourNewFragment extends Fragment {
    AdView mAdView;
    TextView nickname, identity, myCoin, myBalance, versionNumber, cacheSize;
    ImageView avatar;
    FrameLayout bannerContainer;
    RelativeLayout WithdrawalGo;
    MBNativeAdvancedHandler mbNativeAdvancedHandler;
    private ViewGroup mAdvancedNativeView;
    private FoxStreamerView mTMBrAdView;
    private Ad ad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so the root's layout params are not generated against
        // container; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_four_new, null);
        nickname = view.findViewById(R.id.nickname);
        avatar = view.findViewById(R.id.avatar);
        identity = view.findViewById(R.id.identity);
        myCoin = view.findViewById(R.id.my_coin);
        myBalance = view.findViewById(R.id.my_balance);
        versionNumber = view.findViewById(R.id.version_number);
        cacheSize = view.findViewById(R.id.cache_size);
        bannerContainer = view.findViewById(R.id.banner_container);
        WithdrawalGo = view.findViewById(R.id.Withdrawal_icon);
        mTMBrAdView = view.findViewById(R.id.TMBrView);
        mAdView = view.findViewById(R.id.adView);
        // initView dereferences every field found above, so it must run only after all the
        // findViewById calls.
        initView();
        // This pairs with the unregister in onDestroyView, so a view built again on the same
        // fragment registers again.
        EventBus.getDefault().register(this);
        return view;
    }


    private void initView() {
        // The daily coin conversion runs before the coin and balance labels are read, so the
        // labels show the totals after conversion.
        CoinHelper.dailyCoinToBalance();
        // person_info is decoded again at each use; when it is absent, the nickname keeps whatever
        // text the layout gives it.
        if (MMKV.defaultMMKV().decodeParcelable("person_info", MyInfoBean.class) != null)
            nickname.setText(MMKV.defaultMMKV().decodeParcelable("person_info", MyInfoBean.class).getNickname());
        // The user_id format string receives the stored uid, or "1000" when no person_info is
        // stored.
        String userid = String.format(getActivity().getResources().getString(R.string.user_id), MMKV.defaultMMKV().decodeParcelable("person_info", MyInfoBean.class) != null ? MMKV.defaultMMKV().decodeParcelable("person_info", MyInfoBean.class).getUid() : "1000");
        identity.setText(userid);
        myCoin.setText(CoinHelper.getStringCoin());
        myBalance.setText(BalanceHelper.getStringBalance());
        versionNumber.setText(Utils.getVersion());
        // The avatar address is the stored file_domain followed directly by the avatar path, with
        // no separator added.
        if (MMKV.defaultMMKV().decodeParcelable("person_info", MyInfoBean.class) != null)
            ImgLoader.display(getActivity(), MMKV.defaultMMKV().decodeParcelable("person_info", MyInfoBean.class).getFile_domain() + MMKV.defaultMMKV().decodeParcelable("person_info", MyInfoBean.class).getAvatar(), avatar);
        // The displayed cache size is derived from the channel name
        String channelSuffix = VideoApplication.UmChannel.substring(2, VideoApplication.UmChannel.length());
        // The first two characters of UmChannel are dropped, and UmChannel must have at least two
        // or substring throws. A suffix "123" becomes "1.23M" and a longer "12345" also becomes
        // "1.23M", since only three characters are used. A suffix "45" takes the else branch and
        // gives "1.45M".
        if (channelSuffix.length() > 2)
            cacheSize.setText(channelSuffix.substring(0, 1) + "." + channelSuffix.substring(1, 3) + "M");
        else
            cacheSize.setText("1." + channelSuffix + "M");
        cacheSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After clearing, the label takes getCacheSize's value, so from then on it no
                // longer shows the channel-derived text.
                CacheManagerHelper.INSTANCE.clearCache(File.pathSeparator, true);
                cacheSize.setText(CacheManagerHelper.INSTANCE.getCacheSize());
            }
        });
        // Each tap on the withdrawal icon opens CashoutActivity through an explicit intent on the
        // host activity.
        WithdrawalGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), CashoutActivity.class);
                startActivity(intent);
            }
        });

        // The feed ad load starts before the streamer listener is set; the two ad areas do not
        // depend on each other.
        showFeedAd();
        // The listener is set before loadAd so callbacks from that load reach it. It only logs,
        // and onFailedToReceiveAd does nothing.
        mTMBrAdView.setAdListener(new FoxListener() {
            @Override
            public void onAdExposure() {
                Log.d("========", "onAdExposure");
            }

            @Override
            public void onLoadFailed() {
                Log.d("========", "onLoadFailed");
            }

            @Override
            public void onAdClick() {
                Log.d("========", "onClick");
            }

            @Override
            public void onAdActivityClose(String s) {
                Log.d("========", "onAdActivityClose" + s);
            }

            @Override
            public void onCloseClick() {
                Log.d("========", "onCloseClick");
            }

            @Override
            public void onFailedToReceiveAd(int i, String s) {

            }

            @Override
            public void onReceiveAd() {
                Log.d("========", "onReceiveAd");
            }

        });
        // Loads the streamer ad with a fixed numeric slot id and an empty second argument.
        mTMBrAdView.loadAd(372988, "");
    }

    /**
     * Loading starts only inside the init callback, whatever adCode it reports. CodeId is used
     * only in the stat labels, while the load itself uses the fixed id string "w1bg1466".
     */
    private void showKSFeedAd() {
        String CodeId = new ChannelAdId().getFeedSignAdId();
        XmAdsManager.getInstance().initActivity(requireActivity(), new XMGetInfoCallback() {
            @Override
            public void callResult(int adCode, String msg) {
                XmAdsManager.getInstance().loadFeedInfoAd("w1bg1466", "ks", requireActivity(), 2, 375, "");
                XmAdsManager.getInstance().setCallback(new AdModel.AdCallback() {
                    @Override
                    public void callResult(int adCode, String action, XMAdHolder adHolder) {
                        if (action.equals("feed loaded")) {
                            // Each ad in the list clears the container before adding its view, so
                            // only the last ad's view remains.
                            for(XMFeedAd xmFeedAd: (List<XMFeedAd>)adHolder.getAdObj()) {
                                View v = xmFeedAd.getAdView(requireActivity());
                                bannerContainer.removeAllViews();
                                bannerContainer.addView(v);
                            }
                        } else if (action.equals("feed onAdClicked")) {
                            // One click records the click, a download start and a download
                            // completion together.
                            StatHelper.adClick("穿山甲", "横屏信息流广告", CodeId, "我的页面");
                            StatHelper.adDownloadStart("穿山甲", "横屏信息流广告", CodeId, "我的页面");
                            StatHelper.adDownloadCompleted("穿山甲", "横屏信息流广告", CodeId, "我的页面");
                        } else if (action.equals("feed onAdShow")) {
                            // A show is recorded both through StatHelper and as a Umeng
                            // "show_feed_adv" event that carries the channel id and name.
                            StatHelper.adShowStart("穿山甲", "横屏信息流广告", CodeId, "我的页面");
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("chanelId", VideoApplication.CHANNEL_NUMBER_ID);
                            map.put("chanelName", VideoApplication.CHANNEL);
                            MobclickAgent.onEvent(getActivity(), "show_feed_adv", map);
                        } else if (action.equals("feed onDislikeClicked")) {

                        }
                    }
                });
            }
        });
    }

    /**
     * Runs on the main thread so it can set the labels directly. The coin label uses the raw
     * "coin" int from MMKV, which is 0 when the key is absent, and does not use CoinHelper's
     * formatting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeBalance(ChangeBalanceEvent event) {
        CoinHelper.dailyCoinToBalance();
        int Coin = MMKV.defaultMMKV().decodeInt("coin");
        myCoin.setText(Coin + "");
        myBalance.setText(BalanceHelper.getStringBalance());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        L.e("isVisibleToUser---" + isVisibleToUser);
        // Flips the stored NativeAd flag on every call, visible or not. A missing key reads as
        // false, so the first call stores true, and a show followed by a hide leaves the flag as
        // it was.
        MMKV.defaultMMKV().encode("NativeAd", !MMKV.defaultMMKV().decodeBool("NativeAd"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards onResume to the advanced native handler only when one has been set.
        if (mbNativeAdvancedHandler != null) {
            mbNativeAdvancedHandler.onResume();
        }
    }

    /**
     * The LansaTor pop ad is tried first. Only when it reports failure is a single express ad loaded
     * through TTAdSdk. Both paths replace the contents of bannerContainer.
     */
    private void showFeedAd() {
        // Exceptions thrown by getPopAD are printed and then swallowed, leaving bannerContainer as
        // it was.
        try {
            LansaTor.get().getPopAD(getActivity(), new PopCallAdShow() {
                @Override
                public void onAdFailed(long id, String errorMsg, AD_Type type) {
                    String CodeId = new ChannelAdId().getFeedSignAdId();
                    // The express ad path runs only after the pop ad reports failure. The stats
                    // use the channel's feed id under the same labels as the other feed path.
                    TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(getActivity());
                    // Requests one ad that may deep-link, rendered at an accepted size of 370 wide
                    // by 400 high.
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(CodeId) //广告位id
                            .setSupportDeepLink(true)
                            .setAdCount(1)
                            .setExpressViewAcceptedSize(370, 400)
                            .build();
                    StatHelper.adLoadStart("穿山甲", "横屏信息流广告", CodeId, "我的页面");
                    ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                        @Override
                        public void onError(int i, String s) {
                            StatHelper.adLoadFail("穿山甲", "横屏信息流广告", CodeId, "我的页面", s);
                        }

                        @Override
                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                            // An empty list returns before the success stat, so only a load that
                            // yields ads counts as a success.
                            if (ads.isEmpty()) {
                                return;
                            }
                            StatHelper.adLoadSuccess("穿山甲", "横屏信息流广告", CodeId, "我的页面");
                            // The interaction listener is attached before render, so the render
                            // outcome is delivered to it.
                            for (TTNativeExpressAd ad : ads) {
                                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                                    @Override
                                    public void onAdClicked(View view, int type) {
                                        StatHelper.adClick("穿山甲", "横屏信息流广告", CodeId, "我的页面");
                                        StatHelper.adDownloadStart("穿山甲", "横屏信息流广告", CodeId, "我的页面");
                                        StatHelper.adDownloadCompleted("穿山甲", "横屏信息流广告", CodeId, "我的页面");
                                    }

                                    @Override
                                    public void onAdShow(View view, int type) {
                                        StatHelper.adShowStart("穿山甲", "横屏信息流广告", CodeId, "我的页面");
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("chanelId", VideoApplication.CHANNEL_NUMBER_ID);
                                        map.put("chanelName", VideoApplication.CHANNEL);
                                        MobclickAgent.onEvent(getActivity(), "show_feed_adv", map);
                                    }

                                    @Override
                                    public void onRenderFail(View view, String msg, int code) {
                                        StatHelper.adShowFail("穿山甲", "横屏信息流广告", CodeId, "我的页面", msg);
                                    }

                                    @Override
                                    public void onRenderSuccess(View view, float width, float height) {
                                        StatHelper.adShowSuccess("穿山甲", "横屏信息流广告", CodeId, "我的页面");
                                        StatHelper.adShowValid("穿山甲", "横屏信息流广告", CodeId, "我的页面");
                                        // The rendered express view replaces anything already in
                                        // the container, including a view from an earlier ad.
                                        bannerContainer.removeAllViews();
                                        bannerContainer.addView(view);
                                    }
                                });
                                ad.render();
                            }
                        }
                    });
                }

                @Override
                public void onAdStartRequest(long id, AD_Type type) {
                }

                @Override
                public void onAdLoaded(long id, AD_Type type) {
                    // When the pop ad loads, its own container view takes the banner area, and the
                    // TTAdSdk fallback is not requested.
                    bannerContainer.removeAllViews();
                    bannerContainer.addView(type.getContainerView());
                }

                @Override
                public void onAdExpose(long id, AD_Type type) {

                }

                @Override
                public void onAdClicked(long id, AD_Type type) {

                }
            });
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so the subscription lasts only as long as
        // the view.
        EventBus.getDefault().unregister(this);
    }
}
