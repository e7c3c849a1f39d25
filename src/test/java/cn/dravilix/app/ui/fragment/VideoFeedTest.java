/*
 * Exercises the video feed tab of MainNewActivity on a 360x640dp screen against StandIn, covering
 * paging, play reports, locked playback, the tips bar, the red packet, the chest and the
 * completion dialogs. openFeed builds a fresh main activity, keeps its controller for tearDown,
 * and waits until the first page of ten is bound. The other helpers drive the paused main looper
 * by hand with idle, send a finger's swipe as synthetic touch events, and read play counts from
 * StandIn over HTTP. Tests write MMKV keys before openFeed because the screen reads them as it
 * comes up.
 */
package cn.dravilix.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dravilix.app.R;
import cn.dravilix.app.StandIn;
import cn.dravilix.app.adapter.VideoOneAdapter;
import cn.dravilix.app.adapter.VideoOneAdapter.VideoViewHolder;
import cn.dravilix.app.model.VideoEntity;
import cn.dravilix.app.ui.AwardShowActivity;
import cn.dravilix.app.ui.MainNewActivity;
import cn.dravilix.app.ui.RewardActivity;
import cn.dravilix.app.ui.pagerlayoutmanager.ViewPagerLayoutManager;
import cn.dravilix.app.utils.Utils;

import com.google.gson.JsonParser;
import com.lansator.dfsdk.AdServer;
import com.lansator.dfsdk.constant.AD_Type;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The video feed (tab 0 of the main screen) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class VideoFeedTest {
    /**
     * Holds every activity a test builds, including each RewardActivity, so that tearDown destroys
     * them all; a test that destroys one itself removes it from this list first.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private MainNewActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        StandIn.start();
        MMKV.defaultMMKV().encode("AdvVideoNUm", 1);
        // Signed in today, so no SignDialog comes up.
        MMKV.defaultMMKV().encode("LastSignTime", System.currentTimeMillis());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    /** Opens the main screen and waits for the feed's first page. */
    private void openFeed() {
        ActivityController<MainNewActivity> controller = Robolectric.buildActivity(MainNewActivity.class).setup();
        controllers.add(controller);
        activity = controller.get();
        awaitFirstPage();
    }

    private void awaitFirstPage() {
        list = activity.findViewById(R.id.recyclerView);
        // The page is ready once the adapter holds 10 items and position 0 has a bound holder; the
        // extra 100 ms lets the posted start of playback run.
        StandIn.await(() -> list.getAdapter().getItemCount() == 10 && holder(0) != null);
        idle(100);
    }

    /** An ad-task dialog, laid out, is as wide as its layout's 280dp, so its words fit. */
    static void assertFitsItsWidth(Dialog dialog) {
        idle(100);
        // The parent of task_tip is taken as the dialog's content box, and its width must be 280dp
        // times the density, to within one pixel.
        View content = (View) dialog.findViewById(R.id.task_tip).getParent();
        assertEquals(280 * content.getResources().getDisplayMetrics().density, content.getWidth(), 1);
    }

    private VideoViewHolder holder(int position) {
        return (VideoViewHolder) list.findViewHolderForLayoutPosition(position);
    }

    private int snapped() {
        // findSnapPosition gives the page the pager settles on.
        return ((ViewPagerLayoutManager) list.getLayoutManager()).findSnapPosition();
    }

    private static void idle(long millis) {
        // Advances the paused looper's clock and runs every task that falls due; the app's delays
        // and timers fire only through this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A finger drags the list by most of a page (up: to the next page) and lifts. */
    private void swipe(boolean up) {
        // All events share the down time t and each move comes 16 ms after the last. The finger
        // travels six steps between 80% and 20% of the height, which is 60% of a page; for
        // example, at a height of 640 an upward swipe goes from 512 to 128 and step 3 lands at
        // 320. The final 1 s lets the snap finish.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float from = list.getHeight() * (up ? 0.8f : 0.2f);
        float to = list.getHeight() * (up ? 0.2f : 0.8f);
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 6; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 6, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 7 * 16, MotionEvent.ACTION_UP, x, to, 0));
        idle(1000);
    }

    private static int plays(String id) {
        // The \A delimiter reads the whole response body as one token. Any failure is rethrown
        // unchecked so that the lambdas passed to StandIn.await can call this method.
        try (Scanner in = new Scanner(new URL(StandIn.url() + "api/video/plays?id=" + id).openStream())) {
            return JsonParser.parseString(in.useDelimiter("\\A").next()).getAsJsonObject().get("plays").getAsInt();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private FragmentManager fragments() {
        // Idles first so that pending fragment transactions commit before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager();
    }

    /** The view under root whose text is text, or null. */
    private static View find(View root, String text) {
        // Searches depth-first and returns the first match in child order.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Closes the Pangle stand-in's rewarded ad after it has played. */
    private static void closeRewardedAd() {
        // Waits 1.5 s for the ad to play and show its close label, clicks it, then waits 1 s for
        // the reward result; if the label is missing, find returns null and the click throws.
        idle(1500);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭").performClick();
        idle(1000);
    }

    // Paging and playing

    @Test
    public void feedPlaysTheSnappedVideoAndReportsEachPlay() {
        // Tests that need playback set LockVideo true; the locked-playback test leaves it unset
        // and sees the first video pause.
        MMKV.defaultMMKV().encode("LockVideo", true);
        // The counts on StandIn persist across tests, so they are read before opening and the
        // assertions compare increments.
        int first = plays("1");
        int second = plays("2");
        openFeed();
        assertTrue(holder(0).videoView.isPlaying());
        assertEquals(View.INVISIBLE, holder(0).imageCover.getVisibility());
        // The play is reported asynchronously, hence the wait.
        StandIn.await(() -> plays("1") == first + 1);

        swipe(true);
        assertTrue(holder(1).videoView.isPlaying());
        StandIn.await(() -> plays("2") == second + 1);
        // Reaching the second page does not load another page; the adapter still holds ten items.
        assertEquals(10, list.getAdapter().getItemCount());

        // Its view built again on the same fragment, as a back stack does, the feed loads and plays again.
        StandIn.rebuildView(fragments().findFragmentById(R.id.main_container));
        // awaitFirstPage binds list again to the rebuilt RecyclerView.
        awaitFirstPage();
        assertTrue(holder(0).videoView.isPlaying());
        // Video 1 has now been reported twice, once from each view.
        StandIn.await(() -> plays("1") == first + 2);
    }

    @Test
    public void lastPageLoadsTheNextAndTheNinthVideoWaitsForTheRewardedAd() {
        MMKV.defaultMMKV().encode("LockVideo", true);
        int tenth = plays("10");
        openFeed();
        // Scrolling to index 9, the last item of the first page, loads the next page: the count
        // becomes 20 and index 10 holds id 11.
        list.smoothScrollToPosition(9);
        idle(1000);
        StandIn.await(() -> list.getAdapter().getItemCount() == 20);
        // The second page follows the first.
        assertEquals("11", ((VideoEntity) ((VideoOneAdapter) list.getAdapter()).getDataByPosition(10)).getId());
        // At index 9 a rewarded ad dialog is up, and the video there stays paused until the ad is
        // closed.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing() && find(ad.getWindow().getDecorView(), "广告") != null);
        assertFalse(holder(9).videoView.isPlaying());

        closeRewardedAd();
        assertTrue(holder(9).videoView.isPlaying());
        StandIn.await(() -> plays("10") == tenth + 1);
    }

    // Locked playback and the tips bar

    @Test
    public void lockedPlaybackPausesAndOffersTheUnlockAndVipDialogs() {
        openFeed();
        VideoViewHolder first = holder(0);
        // After 600 ms the first video has paused, with its mantle and its pause icon showing.
        idle(600);
        assertFalse(first.videoView.isPlaying());
        assertEquals(View.VISIBLE, first.mImageMantle.getVisibility());
        assertEquals(View.VISIBLE, first.mPause.getVisibility());

        first.mPause.performClick();
        DialogFragment tip = (DialogFragment) fragments().findFragmentByTag("TipDialog");
        assertFitsItsWidth(tip.getDialog());
        tip.getDialog().findViewById(R.id.task_confirm).performClick();
        Intent unlock = shadowOf(activity).getNextStartedActivity();
        // The Download extra tells the task: this test expects 7 for unlock, and the chest test
        // expects 8.
        assertEquals(7, unlock.getIntExtra("Download", 0));
        // The reward activity must actually be built so that its ad dialog exists for
        // closeRewardedAd.
        controllers.add(Robolectric.buildActivity(RewardActivity.class, unlock).setup());
        closeRewardedAd();
        assertTrue(first.videoView.isPlaying());
        assertEquals(View.GONE, first.mPause.getVisibility());

        View tips = activity.findViewById(R.id.tips);
        TextView button = activity.findViewById(R.id.close_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        // With AdvVideoNUm at 1, the bar's button opens the VIP dialog.
        assertEquals("领取会员", button.getText().toString());
        button.performClick();
        assertFitsItsWidth(((DialogFragment) fragments().findFragmentByTag("UnlockVipDialog")).getDialog());
    }

    @Test
    public void tipsBarFollowsAdvVideoNumAndCloseTips() {
        // With AdvVideoNUm at 0 the bar is hidden; at 2 it offers a dismiss label, and a click on
        // that hides it.
        MMKV.defaultMMKV().encode("AdvVideoNUm", 0);
        openFeed();
        assertEquals(View.GONE, activity.findViewById(R.id.tips).getVisibility());

        MMKV.defaultMMKV().encode("AdvVideoNUm", 2);
        MMKV.defaultMMKV().encode("LockVideo", true);
        openFeed();
        TextView button = activity.findViewById(R.id.close_tips);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tips).getVisibility());
        assertEquals("不再提示", button.getText().toString());
        button.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.tips).getVisibility());

        // A third activity shows that the dismissal outlives the screen.
        openFeed();
        assertEquals(View.GONE, activity.findViewById(R.id.tips).getVisibility());
    }

    // Red packet and chest

    @Test
    public void redPacketOnTheThirdPageWhileBelow60000Coins() {
        // 59500 is below 60000, so the chest is hidden and the red packet waits for the third
        // page, at snap index 2, not the second.
        MMKV.defaultMMKV().encode("TotalCoin", 59500);
        openFeed();
        View chest = activity.findViewById(R.id.rl_sign);
        assertEquals(View.GONE, chest.getVisibility());
        swipe(true);
        assertNull(fragments().findFragmentByTag("RedPacketDialog"));
        swipe(true);
        assertEquals(2, snapped());
        DialogFragment redPacket = (DialogFragment) fragments().findFragmentByTag("RedPacketDialog");
        assertNotNull(redPacket);

        redPacket.getDialog().findViewById(R.id.red_packet_open).performClick();
        // Opening the packet takes TotalCoin from 59500 to 60002, 502 more, which crosses 60000;
        // after 100 ms the chest shows.
        assertEquals(60002, MMKV.defaultMMKV().decodeInt("TotalCoin"));
        idle(100);
        assertEquals(View.VISIBLE, chest.getVisibility());
        redPacket.getDialog().findViewById(R.id.red_packet_close).performClick();
        assertNull(fragments().findFragmentByTag("RedPacketDialog"));

        // Leaving page 2 and coming back does not bring a second red packet.
        swipe(false);
        swipe(true);
        assertEquals(2, snapped());
        assertNull(fragments().findFragmentByTag("RedPacketDialog"));
    }

    @Test
    public void chestOpensThroughTheAdThenCountsDownToItsScreen() {
        MMKV.defaultMMKV().encode("TotalCoin", 60000);
        openFeed();
        View chest = activity.findViewById(R.id.rl_sign);
        TextView text = activity.findViewById(R.id.sign_text);
        assertEquals(View.VISIBLE, chest.getVisibility());
        assertEquals("开宝箱", text.getText().toString());

        chest.performClick();
        Intent reward = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardActivity.class.getName(), reward.getComponent().getClassName());
        assertEquals(8, reward.getIntExtra("Download", 0));
        controllers.add(Robolectric.buildActivity(RewardActivity.class, reward).setup());
        closeRewardedAd();
        // The message argument prints the actual text on failure. The pattern accepts 10:00 and
        // 09:00 through 09:59, which allows for the time that passed since the countdown started.
        assertTrue(text.getText().toString(), text.getText().toString().matches("00:(09:\\d\\d|10:00)"));

        chest.performClick();
        // Clicking during the countdown opens AwardShowActivity.
        assertEquals(AwardShowActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chestCountdownEndsQuietlyOnceTheScreenIsGone() {
        MMKV.defaultMMKV().encode("TotalCoin", 60000);
        // An award time of now means a countdown is already running when the feed opens.
        MMKV.defaultMMKV().encode("LastAwardTime", System.currentTimeMillis());
        openFeed();
        // The activity is destroyed and removed from the list so tearDown skips it; the clock then
        // runs through the whole cool-down, and the test passes if no tick after destroy throws.
        controllers.remove(0).pause().stop().destroy();
        idle(Utils.AWARD_COOL_DOWN);
    }

    // Completion

    @Test
    public void completionInCoinModeOffersTheCoinDialog() {
        MMKV.defaultMMKV().encode("LockVideo", true);
        MMKV.defaultMMKV().encode("TotalCoin", 60000);
        openFeed();
        // 3.5 s of looper time brings the first video to completion.
        idle(3500);
        DialogFragment dialog = (DialogFragment) fragments().findFragmentByTag("videoRewardDialog");
        assertNotNull(dialog);
        // TotalCoin rises from 60000 to 60500, matching the Coin argument of 500.
        assertEquals(500, dialog.getArguments().getInt("Coin"));
        assertEquals(60500, MMKV.defaultMMKV().decodeInt("TotalCoin"));
        // Its feed ad answers from the network: waited for here, not left to the next test.
        StandIn.await(() -> ((ViewGroup) dialog.getDialog().findViewById(R.id.adv_view)).getChildCount() > 0);
    }

    @Test
    public void completionBelowCoinModeShowsAFeedAdFromLansaTorElsePangle() {
        MMKV.defaultMMKV().encode("LockVideo", true);
        // With a POP ad filled, the first completion shows that ad's text in advViewFeed; once POP
        // is emptied, the second completion shows the fallback ad.
        AdServer.fill(AD_Type.POP);
        openFeed();
        idle(3500);
        VideoViewHolder first = holder(0);
        StandIn.await(() -> find(first.advViewFeed, "示例应用：信息流推荐") != null);
        assertEquals(View.VISIBLE, first.advViewOne.getVisibility());

        AdServer.empty(AD_Type.POP);
        swipe(true);
        idle(3500);
        VideoViewHolder second = holder(1);
        StandIn.await(() -> find(second.advViewFeed, "广告") != null);
    }
}
