/*
 * Shows a vertically paged feed of videos, one per screen, and runs playback, lock overlays, coin
 * rewards, a chest button and ads around it. ViewPagerLayoutManager calls onInitComplete,
 * onPageSelected and onPageRelease. These start the snapped page through playVideo and stop the
 * released one. At positions 9, 18 and so on they load a full-screen reward video ad first.
 * Persisted MMKV keys (LockVideo, TotalCoin, AdvVideoNUm, CloseTips) decide which overlays,
 * prompts and progress listeners each page gets, and EventBus events refresh the chest button,
 * tips bar and current player. The fields isCompletion and IsUnLock hold state for the page
 * playVideo started most recently, and its listeners and the event handlers read them.
 */
package cn.dravilix.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.dravilix.app.R;
import cn.dravilix.app.VideoApplication;
import cn.dravilix.app.adapter.VideoOneAdapter;
import cn.dravilix.app.constant.FSADCons;
import cn.dravilix.app.dialog.RedPacketDialog;
import cn.dravilix.app.dialog.TipDialog;
import cn.dravilix.app.dialog.UnlockVipDialog;
import cn.dravilix.app.dialog.VideoRewardDialog;
import cn.dravilix.app.event.AwardBalanceEvent;
import cn.dravilix.app.event.ChangeBalanceEvent;
import cn.dravilix.app.event.PauseEvent;
import cn.dravilix.app.event.RestCurrentEvent;
import cn.dravilix.app.event.RestEvent;
import cn.dravilix.app.http.HttpCallback;
import cn.dravilix.app.http.MainHttpUtil;
import cn.dravilix.app.model.MyInfoBean;
import cn.dravilix.app.model.VideoBean;
import cn.dravilix.app.model.VideoEntity;
import cn.dravilix.app.ui.AwardShowActivity;
import cn.dravilix.app.ui.MainNewActivity;
import cn.dravilix.app.ui.RewardActivity;
import cn.dravilix.app.ui.listvideo.ListVideoView;
import cn.dravilix.app.ui.pagerlayoutmanager.OnViewPagerListener;
import cn.dravilix.app.ui.pagerlayoutmanager.ViewPagerLayoutManager;
import cn.dravilix.app.utils.AppDownloadManager;
import cn.dravilix.app.utils.ChannelAdId;
import cn.dravilix.app.utils.L;
import cn.dravilix.app.utils.StatHelper;
import cn.dravilix.app.utils.Utils;
import cn.dravilix.app.widget.DcTextViewRunNumber;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lansator.dfsdk.LansaTor;
import com.lansator.dfsdk.callback.PopCallAdShow;
import com.lansator.dfsdk.constant.AD_Type;
import com.fanhua.sdk.baseutils.log.Logs;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoNewFragment extends Fragment implements OnViewPagerListener {
    /**
     * Created in initView. Its findSnapPosition gives the page currently snapped into view, which
     * pauseVideo, restartVideo and RestCurrentEvent act on.
     */
    ViewPagerLayoutManager pagerLayoutManager;
    RecyclerView recyclerView;
    VideoOneAdapter videoAdapter;
    String mType;
    /**
     * Next page index for getVideoList. It starts at 1 and is pre-incremented each time
     * onPageSelected reports isRefresh, so the second request asks for page 2.
     */
    int mPage = 1;
    /**
     * Set to 1 only for the request made while the persisted firstPage flag is still unset, and to
     * 0 for every later request. It is passed along with the page number.
     */
    int firstPage = 0;
    TextView closeTips, tipsText, mSignText;
    RelativeLayout mTips, mRlSign;
    ImageView mSign;
    /**
     * Points to the videoButton of the page whose video completed most recently; the completion
     * listener in playVideo assigns it.
     */
    TextView videoButton;
    DcTextViewRunNumber dcTextViewRunNumber;
    /**
     * Coin amount from Utils.getRedCoin, computed on the latest completion in the high-coin
     * branch. It goes into the VideoRewardDialog arguments and, through the videoButton click,
     * into the RewardActivity intent.
     */
    int Coin;
    /**
     * Set false when playVideo starts a page and true in its completion listener. The progress
     * click handlers, RestCurrentEvent and restartVideo check it, so a finished video is neither
     * restarted nor redirected on tap.
     */
    boolean isCompletion;
    /**
     * While LockVideo is false, the progress listeners pause playback on every tick unless this is
     * true. RestCurrentEvent sets it, and onPageSelected clears it before a normal page plays.
     */
    boolean IsUnLock;
    boolean isShowFSAD = false;
    AppDownloadManager mDownloadManager;
    private boolean isLoading;
    float TotalTime = 0;
    /**
     * Ends the polling threads started by startDown; the handler sets it once mProgress reaches
     * 100.
     */
    private boolean mStop;
    String mAdId;
    boolean mStart = false;
    /**
     * Percentage the handler shows, advanced one step per message toward the latest real percent.
     */
    private int mProgress = 0;
    /**
     * Delay in milliseconds between progress messages posted by each polling thread in startDown.
     */
    private long mSleepTime = 200;
    private long mTime;
    private int pro;
    TTAdNative mTTAdNative;
    /**
     * Ad label passed to the stat calls. The feed-ad fallback in showPangolinFeedAd overwrites it,
     * so later stat calls in this fragment read the new label.
     */
    String AdType = "横屏信息流广告";
    //全屏视频
    private TTRewardVideoAd mttRewardVideoAd;
    /** The chest's countdown; each new one replaces it, and leaving the screen stops it. */
    private CountDownTimer awardTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = "";
        // Paired with unregister in onDestroy, so the @Subscribe methods below receive events for
        // the fragment's whole lifetime.
        EventBus.getDefault().register(this);
        isShowFSAD = FSADCons.getShowFSAD(getActivity());
        // One manager per fragment: onResume calls resume on it, and startDown cancels and
        // restarts downloads through it.
        mDownloadManager = new AppDownloadManager(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_one, null);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        mSign = rootView.findViewById(R.id.sign);
        mTips = rootView.findViewById(R.id.tips);
        closeTips = rootView.findViewById(R.id.close_tips);
        tipsText = rootView.findViewById(R.id.tips_text);
        mSignText = rootView.findViewById(R.id.sign_text);
        mRlSign = rootView.findViewById(R.id.rl_sign);

        //广告提示
        if (MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0) == 0){
            mTips.setVisibility(View.GONE);
        }else {
            //不在提示内则显示
            if (!MMKV.defaultMMKV().decodeBool("CloseTips")){
                mTips.setVisibility(View.VISIBLE);
            }else {
                mTips.setVisibility(View.GONE);
            }
        }

        // LockVideo false picks the VIP-unlock prompt, whose button opens UnlockVipDialog. True
        // picks the coin prompt, whose button hides the bar for good.
        if (!MMKV.defaultMMKV().decodeBool("LockVideo")) {
            tipsText.setText("看视频送会员 精彩视频免费看");
            closeTips.setText("领取会员");
        } else {
            tipsText.setText("看视频随机得金币 多看多得");
            closeTips.setText("不再提示");
        }
        closeTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LockVideo is read again at click time, so the action follows the current value
                // even if the labels were set under an older one.
                if (!MMKV.defaultMMKV().decodeBool("LockVideo")) {
                    UnlockVipDialog unlockVipDialog = new UnlockVipDialog();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.add(unlockVipDialog, "UnlockVipDialog");
                    // commitAllowingStateLoss lets the dialog be added even after the activity has
                    // saved its state; the dialog may then be missing if that state is restored.
                    transaction.commitAllowingStateLoss();
                    StatHelper.vipReceivePrompt();
                } else {
                    mTips.setVisibility(View.GONE);
                    //关闭广告提示
                    MMKV.defaultMMKV().encode("CloseTips",true);
                }
            }
        });

        TTAdSdk.getAdManager().requestPermissionIfNecessary(getActivity());

        //开宝箱文字
        if (Utils.getIsAwardOver()) {
            mSign.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.money_icon_one));
            mSignText.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_no_sign));
            //倒计时
            if (awardTimer != null) {
                awardTimer.cancel();
            }
            awardTimer = new CountDownTimer(Utils.getNextAwardTime(),1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                    // The remaining milliseconds are formatted as a GMT time of day, which reads
                    // as hours, minutes and seconds left. For example, 3,725,000 ms shows
                    // 01:02:05. A span of 24 hours or more wraps around to 00.
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                    String time = formatter.format(millisUntilFinished);
                    mSignText.setText(time);
                }

                @Override
                public void onFinish() {
                    mSign.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.money_icon));
                    mSignText.setText("开宝箱");
                    mSignText.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_sign));
                }
            }.start();
        }else {
            mSign.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.money_icon));
            mSignText.setText("开宝箱");
            mSignText.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_sign));
        }

        // The chest button appears only when TotalCoin is at least 60000, with 0 assumed when the
        // key is missing; changeBalance applies this rule again.
        if (MMKV.defaultMMKV().decodeInt("TotalCoin") < 60000){
            mRlSign.setVisibility(View.GONE);
        }else {
            mRlSign.setVisibility(View.VISIBLE);
        }
        //开宝箱
        mRlSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A waiting chest opens AwardShowActivity. A ready one logs the attempt as
                // AwardNum plus one (1 when unset) and starts RewardActivity with the Download
                // extra 8.
                if (Utils.getIsAwardOver()) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), AwardShowActivity.class);
                    startActivity(intent);
                } else {
                    StatHelper.treasureChestTaskStart(MMKV.defaultMMKV().decodeInt("AwardNum",0) + 1);
                    Intent intent = new Intent();
                    intent.putExtra("Download", 8);
                    intent.setClass(getActivity(), RewardActivity.class);
                    startActivity(intent);
                }
                // In both cases the current page is paused before the new screen covers it.
                pauseVideo();
            }
        });

        initView();
        return rootView;
    }

    private void initView() {
        // 解决瞬间滑动, 松手回弹效果
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the scroll when the finger lifts mid-drag on the first page, with its
                // first child exactly at the top and more content below. Other gestures are left
                // alone.
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING
                        && pagerLayoutManager.findSnapPosition() == 0
                        && recyclerView.getChildAt(0).getY() == 0
                        && recyclerView.canScrollVertically(1)) {//手指快速滑动的时候,有惯性
                    recyclerView.stopScroll();
                }
                // Returning false leaves the event to the RecyclerView's normal handling, so the
                // drag itself still works.
                return false;
            }
        });
        videoAdapter = new VideoOneAdapter(getActivity(), recyclerView);
        // A new one for each view: a layout manager serves only one RecyclerView.
        pagerLayoutManager = new ViewPagerLayoutManager(getActivity(), OrientationHelper.VERTICAL);
        pagerLayoutManager.setOnViewPagerListener(this);
        recyclerView.setLayoutManager(pagerLayoutManager);
        recyclerView.setAdapter(videoAdapter);
        // Loads page 1 into the adapter; playback begins when the layout manager calls
        // onInitComplete.
        getVideoList(mPage);
    }

    //网络拉取数据
    private void getVideoList(int page) {

        Logs.e("getVideoList page= " + page);
        // The flag is persisted as true on the first call, so only that one request in the app's
        // stored state carries firstPage 1.
        if (!MMKV.defaultMMKV().decodeBool("firstPage")) {
            firstPage = 1;
            MMKV.defaultMMKV().encode("firstPage", true);
        } else {
            firstPage = 0;
        }

        MainHttpUtil.getVideoList(page, "", firstPage, new HttpCallback<VideoBean>() {
            @Override
            public void onSuccess(Response<VideoBean> response) {
                VideoBean videoBean = response.body();
                // Items are appended only for a non-null body whose status is "ok" and whose list
                // is non-null. Any other body, and onError, show the same toast and add nothing.
                if (videoBean != null && videoBean.status.equals("ok") && videoBean.list != null) {
                    Logs.e("videoBean.list= " + videoBean.list.toString());
                    videoAdapter.addData(videoBean.list);
                } else {
                    Toast.makeText(getActivity(), "视频加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<VideoBean> response) {
                Toast.makeText(getActivity(), "视频加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // tipsText is set only in onCreateView, so a hint arriving before the view exists is
        // ignored. Otherwise the tips bar and labels are recomputed from MMKV as at creation.
        if (isVisibleToUser && tipsText != null) {
            //广告提示
            if (MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0) == 0){
                mTips.setVisibility(View.GONE);
            }else {
                //不在提示内则显示
                if (!MMKV.defaultMMKV().decodeBool("CloseTips")){
                    mTips.setVisibility(View.VISIBLE);
                }else {
                    mTips.setVisibility(View.GONE);
                }
            }
            if (!MMKV.defaultMMKV().decodeBool("LockVideo")) {
                tipsText.setText("看视频送会员 精彩视频免费看");
                closeTips.setText("领取会员");
            } else {
                tipsText.setText("看视频随机得金币 多看多得");
                closeTips.setText("不再提示");
            }
        }
    }

    @Override
    public void onInitComplete() {
        // Called once the first page is laid out, so position 0 has a view holder for playVideo to
        // find.
        playVideo(0);
    }

    @Override
    public void onPageSelected(int position, boolean isRefresh) {
        // Only VideoEntity items are played; other item types still go through the red-packet and
        // paging checks below.
        if (videoAdapter.getDataByPosition(position) instanceof VideoEntity) {
            // Positions 9, 18, 27 and so on load the reward ad, and their playVideo runs later
            // from the ad's onAdClose. Position 0 is excluded because 0 % 9 is also 0.
            if (position > 0 && position % 9 == 0) {        //每9集播放一次广告
               showFullVideoAd(position);
            } else {    //播放视频
                // Clearing IsUnLock means a page seen while LockVideo is false pauses on its first
                // progress tick until RestCurrentEvent unlocks it.
                IsUnLock = false;
                playVideo(position);
            }
        }
        // The listed channels get the red packet at position 1 and all others at position 2, and
        // only while TotalCoin is below 60000.
        boolean isChannelFlag = VideoApplication.CHANNEL.equals("渠道60") || VideoApplication.CHANNEL.equals("渠道13") || VideoApplication.CHANNEL.equals("渠道17")
        || VideoApplication.CHANNEL.equals("渠道18");
        if (isChannelFlag && position == 1 && MMKV.defaultMMKV().decodeInt("TotalCoin") < 60000){
            showRedPacket();
        }else if (!isChannelFlag && position == 2 && MMKV.defaultMMKV().decodeInt("TotalCoin") < 60000){
            showRedPacket();
        }
        // isRefresh comes from the layout manager. The pre-increment means each such request
        // fetches the page after the last one asked for: 2, then 3.
        if (isRefresh) {
            getVideoList(++mPage);
        }

    }

    /**
     * 弹出红包弹窗
     */
    private void showRedPacket() {
        // Shared by onPageSelected and the reward ad's onAdClose; both pass the same Type and From
        // arguments to RedPacketDialog.
        RedPacketDialog redPacketDialog = new RedPacketDialog();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("Type", "0");
        bundle.putInt("From", 2);
        redPacketDialog.setArguments(bundle);
        redPacketDialog.showAllowingStateLoss(transaction, "RedPacketDialog");
    }

    @Override
    public void onPageRelease(boolean isNext, int position) {
        // Called for the page leaving view; releaseVideo stops its player so only the selected
        // page plays.
        releaseVideo(position);
    }

    //播放网络视频
    private void playVideo(int position) {
        mStart = false;
        VideoOneAdapter.VideoViewHolder viewHolder = (VideoOneAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        VideoEntity videoInfo = (VideoEntity) videoAdapter.getDataByPosition(position);
        // Returns without playing when the position has no laid-out view holder. onInitComplete
        // and onAdClose therefore depend on the page being on screen.
        if (viewHolder == null) {
            return;
        }
        // With LockVideo false, the cover, mantle and pause overlay stay visible over the page.
        // mImageMantle can be null in a holder, hence its checks.
        if (!MMKV.defaultMMKV().decodeBool("LockVideo")) {
            viewHolder.imageCover.setVisibility(View.VISIBLE);
            if (viewHolder.mImageMantle != null){
                viewHolder.mImageMantle.setVisibility(View.VISIBLE);
            }
            viewHolder.mPause.setVisibility(View.VISIBLE);
        } else {
            if (viewHolder.mImageMantle != null) {
                viewHolder.mImageMantle.setVisibility(View.GONE);
            }
            viewHolder.mPause.setVisibility(View.GONE);
        }
        // Sends a play request for this video's id; convertResponse returns null and onSuccess
        // ignores the result.
        MainHttpUtil.getVideoPlay(videoInfo.getId(), new AbsCallback() {
            @Override
            public void onSuccess(Response response) {

            }

            @Override
            public Object convertResponse(okhttp3.Response response) throws Throwable {
                return null;
            }
        });

        // Tapping the pause overlay opens TipDialog rather than resuming. A locked page restarts
        // through RestCurrentEvent or RestEvent.
        viewHolder.mPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialog tipDialog = new TipDialog();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.add(tipDialog, "TipDialog");
                transaction.commitAllowingStateLoss();
            }
        });
        // Holders are recycled, so ad containers, coin views and buttons that an earlier
        // completion may have shown are reset before the new video.
        viewHolder.advView.removeAllViews();
        viewHolder.advView.setVisibility(View.GONE);
        viewHolder.mIconCoin.setVisibility(View.VISIBLE);
        viewHolder.mCoinNum.setVisibility(View.GONE);
        viewHolder.videoButton.setVisibility(View.GONE);
        viewHolder.advViewOne.setVisibility(View.GONE);
        viewHolder.videoCoinButton.setVisibility(View.GONE);
        // Reset per page, so the new video's listeners and the event handlers treat it as
        // unfinished.
        isCompletion = false;
        // Only an idle player gets a new path and listeners; a holder whose player is already
        // playing keeps its current video.
        if (viewHolder != null && !viewHolder.videoView.isPlaying()) {
            viewHolder.videoView.setVideoPath(videoInfo.getVideo_url());
            viewHolder.videoView.getMediaPlayer().setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                    // Logs a start when the first frame renders rather than when preparation
                    // begins; returning false marks the info as not handled here.
                    if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        StatHelper.videoPlayStart();
                        L.e("videoPlayStart()");
                    }
                    return false;
                }
            });
            // With TotalCoin at least 60000 and Utils.getIsOver false, the ring tracks playback
            // and a tap opens the chest screen. Otherwise the ring is full from the start and
            // videoButton is shown.
            if (MMKV.defaultMMKV().decodeInt("TotalCoin") >= 60000 && !Utils.getIsOver()) {
                viewHolder.videoView.setOnVideoProgressUpdateListener(new ListVideoView.OnVideoProgressListener() {
                    @Override
                    public void onProgress(float progress, long current, float total) {
                        // Runs on every progress update, so a locked page is paused again on each
                        // tick until IsUnLock is set or LockVideo turns true.
                        if (!MMKV.defaultMMKV().decodeBool("LockVideo") && !IsUnLock) {
                            viewHolder.videoView.pause();
                        } else {
                            viewHolder.imageCover.setVisibility(View.INVISIBLE);
                        }

                        // progress is scaled as a fraction, so 0.37 sets the ring to 37.
                        int percent = (int) (progress * 100);
                        viewHolder.circleProgress.setProgress(percent);
                        if (!isCompletion) {
                            // The tap listener is replaced on each tick while unfinished. After
                            // completion the last one stays, but its isCompletion check makes it
                            // do nothing.
                            viewHolder.lvProgress.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!isCompletion) {
                                        viewHolder.videoView.pause();
                                        //跳转到宝箱任务
                                        Intent intent = new Intent();
                                        intent.setClass(getActivity(), AwardShowActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    }
                });
            } else {
                viewHolder.circleProgress.setProgress(100);
                viewHolder.videoButton.setVisibility(View.VISIBLE);
                viewHolder.videoView.setOnVideoProgressUpdateListener(new ListVideoView.OnVideoProgressListener() {
                    @Override
                    public void onProgress(float progress, long current, float total) {
                        // Same lock rule as the other branch: without LockVideo or IsUnLock, every
                        // tick pauses the player.
                        if (!MMKV.defaultMMKV().decodeBool("LockVideo") && !IsUnLock) {
                            viewHolder.videoView.pause();
                        } else {
                            viewHolder.imageCover.setVisibility(View.INVISIBLE);
                        }

                        if (!isCompletion) {
                            // Until the video completes, a tap pauses it and switches
                            // MainNewActivity to another fragment with arguments 3 and 1.
                            viewHolder.lvProgress.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!isCompletion) {
                                        viewHolder.videoView.pause();
                                        ((MainNewActivity) getActivity()).showFragment(3, 1);
                                    }
                                }
                            });
                        }

                    }
                });
                // With Utils.getIsOver true, videoButton shows a countdown of Utils.getNextTime in
                // the same HH:mm:ss form and is hidden when it reaches zero.
                if (Utils.getIsOver()) {
                    //倒计时
                    new CountDownTimer(Utils.getNextTime(),1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                            formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                            String time = formatter.format(millisUntilFinished);
                            viewHolder.videoButton.setText(time);
                        }

                        @Override
                        public void onFinish() {
                            viewHolder.videoButton.setVisibility(View.GONE);
                        }
                    }.start();
                }else {
                    // getIsOver is false here, so the outer test failed because TotalCoin was
                    // below 60000. This reads it again before setting the label.
                    if (MMKV.defaultMMKV().decodeInt("TotalCoin") < 60000) {
                        viewHolder.videoButton.setText("前往赚钱");
                    }
                }
            }
            // Completion uses the same TotalCoin and getIsOver test as the listeners: the high
            // branch awards coins through VideoRewardDialog, and the other shows a feed ad inside
            // the page.
            viewHolder.videoView.setOnVideoCompletionListener(new ListVideoView.OnVideoCompletionListener() {
                @Override
                public void onCompletion() {
                    StatHelper.videoPlayCompleted();
                    L.e("videoPlayCompleted()");
                    isCompletion = true;
                    viewHolder.circleProgress.setProgress(100);
                    viewHolder.videoButton.setVisibility(View.VISIBLE);
                    videoButton = viewHolder.videoButton;
                    if (MMKV.defaultMMKV().decodeInt("TotalCoin") >= 60000 && !Utils.getIsOver()) {
                        dcTextViewRunNumber = viewHolder.mCoinNum;
                        // This fragment is itself subscribed, so the post also runs changeBalance
                        // here and refreshes the chest button.
                        EventBus.getDefault().post(new ChangeBalanceEvent());
                        viewHolder.mIconCoin.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.icon_coin_two));
                        viewHolder.videoButton.setVisibility(View.GONE);
                        // Coin is computed from the current TotalCoin and the task label. The same
                        // value goes into the dialog arguments and later into the RewardActivity
                        // intent from videoButton.
                        Coin = Utils.getRedCoin(MMKV.defaultMMKV().decodeInt("TotalCoin"),"看视频");
                        StatHelper.coinDoublingPrompt("VideoTask");
                        VideoRewardDialog videoRewardDialog = new VideoRewardDialog();
                        Bundle bundle = new Bundle();
                        bundle.putInt("Coin", Coin);
                        bundle.putString("actionType", "0");
                        videoRewardDialog.setArguments(bundle);
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        // addToBackStack lets Back undo the transaction that added the dialog.
                        transaction.add(videoRewardDialog, "videoRewardDialog").addToBackStack(null);
                        transaction.commitAllowingStateLoss();
                        //完成视频任务
                        Utils.completeTask();
                    } else {
                        viewHolder.mIconCoin.setVisibility(View.VISIBLE);
                        viewHolder.mCoinNum.setVisibility(View.GONE);
                        StatHelper.videoPlayCompletedAdShow();
                        getVideoFinishAd(viewHolder);
                    }
                    // The click reads TotalCoin again. Below 60000 it switches MainNewActivity's
                    // fragment. At or above 60000 with getIsOver false, it opens RewardActivity
                    // with Download 4 and this completion's Coin. Otherwise it does nothing.
                    viewHolder.videoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (MMKV.defaultMMKV().decodeInt("TotalCoin") < 60000) {
                                ((MainNewActivity) getActivity()).showFragment(3, 2);
                            } else if (MMKV.defaultMMKV().decodeInt("TotalCoin") >= 60000 && !Utils.getIsOver()) {
                                Intent intent = new Intent();
                                intent.putExtra("Download", 4);
                                intent.putExtra("Coin", Coin);
                                intent.setClass(getActivity(), RewardActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                }
            });
            // Looping is off, so playback ends and the completion listener above can fire.
            viewHolder.videoView.setLooping(false);
            viewHolder.videoView.prepareAsync();
        }
    }

    //视频完成播放后广告
    private void getVideoFinishAd(VideoOneAdapter.VideoViewHolder viewHolder) {
        // The in-page feed ad goes into the holder's advViewFeed, shown through advViewOne, with
        // advViewCustom hidden.
        showPangolinFeedAd(viewHolder.advViewOne,viewHolder.advViewFeed,viewHolder.advViewCustom);
    }

    @Override
    public void onResume() {
        super.onResume();
        mDownloadManager.resume();
    }


    private void startDown(String Url, String name) {
        // Resets the counters, cancels any running download and starts a new one. Each size update
        // starts a thread that posts the percent to handler every mSleepTime ms until mStop is
        // set.
        isLoading = true;
        mStop = false;
        StatHelper.cashCowClickDownload();
        try {
            StatHelper.adDownloadStart("自有广告", "横屏信息流广告", mAdId, "视频完成播放");
            Toast toast = makeToast();
            toast.setText("正在下载“" + name + "”");
            toast.show();
            mProgress = 0;
            mTime = 0;
            pro = 0;
            if (mDownloadManager != null) {
                mDownloadManager.cancel();
            }
            mDownloadManager.downloadApk(getActivity(), Url, "聊客", "聊客App");
            mDownloadManager.setUpdateListener(new AppDownloadManager.OnUpdateListener() {

                @Override
                public void update(long done, long total) {
                    if (done > 0) {
                        // Integer percent: 512 of 1024 bytes gives 50. Each update starts another
                        // polling thread, and all of them stop together when mStop turns true.
                        final int currentProgress = (int) (done * 100 / total);
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                while (!mStop) {
                                    try {
                                        Thread.sleep(mSleepTime);
                                    } catch (InterruptedException e) {
                                    }
                                    // Message.obtain takes a message from the pool; arg1 carries
                                    // the percent to handler, which runs on the thread that
                                    // created it.
                                    Message msg = Message.obtain();
                                    msg.arg1 = currentProgress;
                                    handler.sendMessage(msg);
                                }
                            }
                        }.start();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Moves mProgress one step per message toward the latest percent. With every message carrying
     * 50, it climbs 1, 2, ... up to 51 and then holds.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (mProgress <= msg.arg1) {
                mProgress++;
                // mProgress reaches 100 only when a message carries 99 or more while mProgress is
                // 99. That finishes the download, logs it and sets mStop, which ends every polling
                // thread.
                if (mProgress == 100) {
                    mDownloadManager.downSuccess(getActivity());
                    StatHelper.adDownloadCompleted("自有广告", "横屏信息流广告", mAdId, "视频完成播放");
                    mStop = true;
                    isLoading = false;
                }
            }
        }
    };

    //信息流广告，加载失败时改用穿山甲
    private void showPangolinFeedAd(LinearLayout advViewOne,LinearLayout advViewFeed, LinearLayout advViewCustom) {
        try {
            // Requests a pop ad through LansaTor first. onAdLoaded places its container view, and
            // onAdFailed falls back to a TTAdSdk express feed ad placed in the same containers.
            LansaTor.get().getPopAD(getActivity(), new PopCallAdShow() {
                @Override
                public void onAdStartRequest(long requestId, AD_Type adType) {

                }

                @Override
                public void onAdLoaded(long requestId, AD_Type adType) {
                    View containerView = adType.getContainerView();
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    // Only one ad view at a time: advViewCustom is hidden, advViewOne shown, and
                    // advViewFeed emptied before the new view is centered in it.
                    advViewCustom.setVisibility(View.GONE);
                    advViewOne.setVisibility(View.VISIBLE);
                    advViewFeed.removeAllViews();
                    containerView.setLayoutParams(layoutParams);
                    advViewFeed.addView(containerView, layoutParams);
                }

                @Override
                public void onAdExpose(long requestId, AD_Type adType) {
                }

                @Override
                public void onAdClicked(long requestId, AD_Type adType) {

                }

                @Override
                public void onAdFailed(long requestId, String code, AD_Type nextAdType) {
                    // Fallback when the LansaTor pop ad fails: a TTAdSdk express feed ad sized to the
                    // screen width in pixels. A height of 0 leaves the height to the SDK.
                    String feedId = new ChannelAdId().getFeedAdId();

                    WindowManager window = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                    int width = window.getDefaultDisplay().getWidth();
                    int height = window.getDefaultDisplay().getHeight();
                    // AdType is a field, so this label also applies to any later stat call in the
                    // fragment that reads it.
                    AdType = "竖屏信息流广告";
                    StatHelper.adLoadStart("穿山甲", AdType, feedId, "视频完成播放");
                    TTAdSdk.getAdManager().createAdNative(getActivity()).loadNativeExpressAd(new AdSlot.Builder()
                            .setCodeId(feedId)
                            .setSupportDeepLink(true)
                            .setAdCount(1)
                            .setExpressViewAcceptedSize(width, 0)
                            .build(), new TTAdNative.NativeExpressAdListener() {

                        @Override
                        public void onError(int code, String message) {
                            StatHelper.adLoadFail("穿山甲", AdType, feedId, "视频完成播放", message);
                        }

                        @Override
                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                            // An empty result returns before the success stat, so nothing is
                            // placed.
                            if (ads.isEmpty()) {
                                return;
                            }
                            StatHelper.adLoadSuccess("穿山甲", AdType, feedId, "视频完成播放");
                            for (TTNativeExpressAd ad : ads) {
                                // Each ad is added to the layout only in onRenderSuccess, which
                                // receives the rendered view; render() below starts that step.
                                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                                    @Override
                                    public void onAdClicked(View view, int type) {
                                        StatHelper.adClick("穿山甲", AdType, feedId, "视频完成播放");
                                        // Download start and completion stats are logged together
                                        // at click time, not from any download progress.
                                        StatHelper.adDownloadStart("穿山甲", AdType, feedId, "视频完成播放");
                                        StatHelper.adDownloadCompleted("穿山甲", AdType, feedId, "视频完成播放");

                                        // The click_feed_adv analytics event carries the app's
                                        // channel id and channel name.
                                        Map<String, String> map = new HashMap<>();
                                        map.put("chanelId", VideoApplication.CHANNEL_NUMBER_ID);
                                        map.put("chanelName", VideoApplication.CHANNEL);
                                        MobclickAgent.onEvent(getActivity(), "click_feed_adv", map);
                                        StatHelper.videoPlayCompletedAdClick();

                                    }

                                    @Override
                                    public void onAdShow(View view, int type) {
                                        StatHelper.adShowStart("穿山甲", AdType, feedId, "视频完成播放");
                                    }

                                    @Override
                                    public void onRenderFail(View view, String msg, int code) {
                                        StatHelper.adShowFail("穿山甲", AdType, feedId, "视频完成播放", msg);
                                    }

                                    @Override
                                    public void onRenderSuccess(View view, float width, float height) {
                                        StatHelper.adShowSuccess("穿山甲", AdType, feedId, "视频完成播放");
                                        StatHelper.adShowValid("穿山甲", AdType, feedId, "视频完成播放");
                                        // Same placement as onAdLoaded, so whichever source
                                        // succeeds ends up as the only child of advViewFeed.
                                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                        advViewCustom.setVisibility(View.GONE);
                                        advViewOne.setVisibility(View.VISIBLE);
                                        advViewFeed.removeAllViews();
                                        view.setLayoutParams(layoutParams);
                                        advViewFeed.addView(view, layoutParams);
                                    }
                                });
                                ad.render();
                            }

                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeBalance(ChangeBalanceEvent event) {
        // Reapplies the chest state built in onCreateView: a waiting chest gets a fresh awardTimer
        // replacing any running one, and the button's visibility follows the TotalCoin rule again.
        if (Utils.getIsAwardOver()) {
            mSign.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.money_icon_one));
            mSignText.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_no_sign));
            //倒计时
            if (awardTimer != null) {
                awardTimer.cancel();
            }
            awardTimer = new CountDownTimer(Utils.getNextAwardTime(),1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                    String time = formatter.format(millisUntilFinished);
                    mSignText.setText(time);
                }

                @Override
                public void onFinish() {
                    mSign.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.money_icon));
                    mSignText.setText("开宝箱");
                    mSignText.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_sign));
                }
            }.start();
        }else {
            mSign.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.money_icon));
            mSignText.setText("开宝箱");
            mSignText.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_sign));
        }
        if (MMKV.defaultMMKV().decodeInt("TotalCoin") < 60000){
            mRlSign.setVisibility(View.GONE);
        }else {
            mRlSign.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pauseEvent(PauseEvent event) {
        // Lets other screens pause the snapped page; the same path runs from onPause and the chest
        // click.
        pauseVideo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AwardBalanceEvent(AwardBalanceEvent event) {
        // Same chest refresh as changeBalance, but this timer's onFinish leaves the view as it is,
        // and the TotalCoin visibility rule is not applied again.
        if (Utils.getIsAwardOver()) {
            mSign.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.money_icon_one));
            mSignText.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_no_sign));
            //倒计时
            if (awardTimer != null) {
                awardTimer.cancel();
            }
            awardTimer = new CountDownTimer(Utils.getNextAwardTime(),1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                    String time = formatter.format(millisUntilFinished);
                    mSignText.setText(time);
                }

                @Override
                public void onFinish() {

                }
            }.start();
        }else {
            mSign.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.money_icon));
            mSignText.setText("开宝箱");
            mSignText.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_sign));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RestEvent(RestEvent event) {
        // Recomputes the tips bar and labels as onCreateView does, then resumes the current page
        // through restartVideo.
        if (MMKV.defaultMMKV().decodeInt("AdvVideoNUm", 0) == 0){
            mTips.setVisibility(View.GONE);
        }else {
            //不在提示内则显示
            if (!MMKV.defaultMMKV().decodeBool("CloseTips")){
                mTips.setVisibility(View.VISIBLE);
            }else {
                mTips.setVisibility(View.GONE);
            }
        }

        if (!MMKV.defaultMMKV().decodeBool("LockVideo")) {
            tipsText.setText("看视频送会员 精彩视频免费看");
            closeTips.setText("领取会员");
        } else {
            tipsText.setText("看视频随机得金币 多看多得");
            closeTips.setText("不再提示");
        }
        restartVideo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RestCurrentEvent(RestCurrentEvent event) {

        // Acts on the snapped page. Unlike restartVideo, it also sets IsUnLock, so the progress
        // listeners stop pausing this page while LockVideo is false.
        int position = pagerLayoutManager.findSnapPosition();
        VideoEntity videoInfo = (VideoEntity) videoAdapter.getDataByPosition(position);
        if (position >= 0) {
            VideoOneAdapter.VideoViewHolder viewHolder = (VideoOneAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
            if (viewHolder != null) {
                viewHolder.imageCover.setVisibility(View.GONE);
                viewHolder.mImageMantle.setVisibility(View.GONE);
                viewHolder.mPause.setVisibility(View.GONE);
                // A finished video is not started again; only the overlays are cleared.
                if (!isCompletion) {
                    IsUnLock = true;
                    viewHolder.videoView.start();
                }
            }
        }
    }

    private void releaseVideo(int index) {
        VideoOneAdapter.VideoViewHolder viewHolder = (VideoOneAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(index);
        // Stops the player and shows the cover again, so the holder starts from its cover image
        // when reused. Positions with no laid-out holder are skipped.
        if (viewHolder != null) {
            viewHolder.advView.setVisibility(View.GONE);
            viewHolder.videoView.stopPlayback();
            viewHolder.imageCover.setVisibility(View.VISIBLE);
            viewHolder.videoView.setVisibility(View.VISIBLE);
            viewHolder.advView.removeAllViews();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the snapped page whenever the host pauses; onResume does not restart it.
        pauseVideo();
    }

    private void pauseVideo() {
        int position = pagerLayoutManager.findSnapPosition();
        // A negative snap position, or one with no bound holder, leaves everything as it is.
        if (position >= 0) {
            VideoOneAdapter.VideoViewHolder viewHolder = (VideoOneAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
            if (viewHolder != null) {
                viewHolder.videoView.pause();
            }
        }
    }

    private void restartVideo() {
        int position = pagerLayoutManager.findSnapPosition();
        if (position >= 0) {
            VideoOneAdapter.VideoViewHolder viewHolder = (VideoOneAdapter.VideoViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
            if (viewHolder != null) {
                viewHolder.imageCover.setVisibility(View.GONE);
                viewHolder.mImageMantle.setVisibility(View.GONE);
                viewHolder.mPause.setVisibility(View.GONE);
                // The overlays are hidden in every case, but a completed video is not started
                // again. IsUnLock is left unchanged.
                if (!isCompletion) {
                    viewHolder.videoView.start();
                }
            }
        }
    }

    /**
     * 看九条视频展示广告 展示广告 & 弹框
     * @param position
     */
    private void showFullVideoAd(int position){

        // Falls back to the user id "1000" when no person_info is stored.
        String userId = "1000";
        MyInfoBean myInfo = MMKV.defaultMMKV().decodeParcelable("person_info", MyInfoBean.class);
        if (myInfo != null)
            userId = myInfo.getUid();

        String codeId = new ChannelAdId().getRewardAdId();

        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(getActivity());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(30)   //奖励的数量
                .setExpressViewAcceptedSize(100,100)
                .setUserID(userId)//用户id,必传参数
                .setMediaExtra("media_extra") //附加参数，可选
                .setOrientation(TTAdConstant.VERTICAL) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();
        // Each load logs its start, then success or failure. The failure text includes the SDK
        // message and code, or a fixed text with only the code when the message is empty.
        StatHelper.adLoadStart("穿山甲", "激励视频广告", codeId, "观看9条视频");
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                if (!TextUtils.isEmpty(s)){
                    StatHelper.adLoadFail("穿山甲", "激励视频广告", codeId, "观看9条视频", s + "--错误code==" + i);
                }else {
                    StatHelper.adLoadFail("穿山甲", "激励视频广告", codeId, "观看9条视频", "自定义错误:错误代码=" + i);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                StatHelper.adLoadSuccess("穿山甲", "激励视频广告", codeId, "观看9条视频");
                // Stored so rewardAdHandler can show it once cached. The handler clears it after
                // showing, so one load is shown at most once.
                mttRewardVideoAd = ttRewardVideoAd;
                mttRewardVideoAd.setShowDownLoadBar(true);
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    public void onAdShow() {
                        StatHelper.adShowSuccess("穿山甲", "激励视频广告", codeId, "观看9条视频");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        StatHelper.adClick("穿山甲", "激励视频广告", codeId, "观看9条视频");
                        StatHelper.adDownloadStart("穿山甲", "激励视频广告", codeId, "观看9条视频");
                        StatHelper.adDownloadCompleted("穿山甲", "激励视频广告", codeId, "观看9条视频");
                    }

                    @Override
                    public void onAdClose() {
                        StatHelper.adClose("穿山甲", "激励视频广告", codeId, "观看9条视频");
                        //重新播放视频
                        playVideo(position);
                        //弹框逻辑
                        boolean isChannelFlag = VideoApplication.CHANNEL.equals("渠道60") || VideoApplication.CHANNEL.equals("渠道13") || VideoApplication.CHANNEL.equals("渠道17")
                                || VideoApplication.CHANNEL.equals("渠道18");
                        if (isChannelFlag && MMKV.defaultMMKV().decodeInt("TotalCoin") < 60000){
                            showRedPacket();
                        }
                    }

                    @Override
                    public void onVideoError() {
                        StatHelper.adShowFail("穿山甲", "激励视频广告", codeId, "观看9条视频", "视频播放失败-onVideoError");
                    }

                    @Override
                    public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                        // Logged on every callback, whatever the first argument reports about the
                        // reward.
                        StatHelper.adShowValid("穿山甲", "激励视频广告", codeId, "观看9条视频");
                    }

                    @Override
                    public void onSkippedVideo() {
                        StatHelper.adSkip("穿山甲", "激励视频广告", codeId, "观看9条视频");
                    }

                    @Override
                    public void onVideoComplete() {
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                StatHelper.adShowStart("穿山甲", "激励视频广告", codeId, "观看9条视频");
                // Shown only once the video is cached, and routed through rewardAdHandler so that
                // showRewardVideoAd runs on the main thread.
                rewardAdHandler.sendEmptyMessage(1000);
            }
        });
    }

    /**
     * Acts only on message 1000. A null ad, already shown and cleared, is ignored.
     */
    private Handler rewardAdHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1000){
                if (mttRewardVideoAd != null) {
                    mttRewardVideoAd.showRewardVideoAd(getActivity());
                    mttRewardVideoAd = null;
                }
            }
        }
    };

    private Toast makeToast() {
        // Custom toast using the view_toast layout, shown long and offset 500 px below screen
        // center.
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
        // Clears the RecyclerView's attach listeners and ends EventBus delivery. Cancelling
        // awardTimer stops its ticks from writing to mSignText after the fragment is gone.
        recyclerView.clearOnChildAttachStateChangeListeners();
        EventBus.getDefault().unregister(this);
        if (awardTimer != null) {
            awardTimer.cancel();
        }
    }

}
