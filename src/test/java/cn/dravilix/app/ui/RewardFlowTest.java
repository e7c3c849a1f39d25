/*
 * Drives the rewarded ad screen and the coin dialogs under Robolectric, with ad fill set through
 * AdServer and app state read back from the default MMKV store. Each test starts MainNewActivity
 * or RewardActivity with an integer Download task code and advances the main looper so queued ad
 * callbacks run. It then taps controls found by their text in shown dialogs and checks coin
 * counts, stored flags, and the EventBus events that Recorder collects. doubleAndClaim holds the
 * shared check for coin dialogs: confirm launches RewardActivity, the ad doubles the shown coins,
 * and the second confirm credits them.
 */
package cn.dravilix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import cn.dravilix.app.R;
import cn.dravilix.app.StandIn;
import cn.dravilix.app.event.RestCurrentEvent;
import cn.dravilix.app.event.RestEvent;

import com.lansator.dfsdk.AdServer;
import com.lansator.dfsdk.constant.AD_Type;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The rewarded ad screen (RewardActivity) and the coin dialogs that lead to it, each from the
 * screen that starts it, with the Pangle stand-in's rewarded ad.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardFlowTest {
    private MMKV kv;
    /**
     * Filled in posting order, so events.get(0) is the first RestEvent or RestCurrentEvent posted
     * after registration.
     */
    private final List<Object> events = new ArrayList<>();
    private ActivityController<MainNewActivity> main;

    public class Recorder {
        @Subscribe
        public void onRest(RestEvent event) {
            events.add(event);
        }

        @Subscribe
        public void onRestCurrent(RestCurrentEvent event) {
            events.add(event);
        }
    }

    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        kv = MMKV.defaultMMKV();
        // As on a phone, the framework's clock (DateUtils.isToday) reads the time the app reads.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Must run before any activity is built, so HTTP traffic and external storage already
        // point at the local server and the temp directory.
        StandIn.start();
        // Both ad types get fill here; unlockFallsBackToPangleWhenLansaTorFails empties VIDEO
        // afterwards to force its fallback.
        AdServer.fill(AD_Type.POP);
        AdServer.fill(AD_Type.VIDEO);
        // Registered for each test and unregistered in tearDown; EventBus throws if the same
        // object is registered twice.
        EventBus.getDefault().register(recorder);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(recorder);
        // Only startMain sets main; tests that drive RewardActivity alone leave it null.
        if (main != null) {
            // Runs the rest of the lifecycle, so the activity is destroyed even when a test only
            // paused it.
            main.pause().stop().destroy();
        }
    }

    @Test
    public void signInCreditsCountsDaysAndDoubles() {
        // Seeds AdvVideoNUm as signedIn does but leaves LastSignTime unset, so the first sign-in
        // runs and credits day 1.
        kv.encode("AdvVideoNUm", 2);
        MainNewActivity activity = startMain();
        assertNotNull(dialog("SignDialog"));
        assertEquals(1000, kv.decodeInt("coin"));
        assertEquals(1000, kv.decodeInt("TotalCoin"));
        assertEquals(1, kv.decodeInt("Days"));
        assertTrue(DateUtils.isToday(kv.decodeLong("LastSignTime")));
        // Task code 3 doubles the 1000 sign-in coins; the claim adds 1000 more (see
        // doubleAndClaim).
        doubleAndClaim("SignDialog", 3, 1000);
        // Back on the main screen the same day: no second sign-in.
        main.pause().resume();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SignDialog"));
        assertEquals(1, kv.decodeInt("Days"));
    }

    @Test
    public void adClickCompletesDownloadTaskWhoseRewardDoubles() {
        signedIn();
        startMain();
        ActivityController<RewardActivity> reward = startReward(1);
        // The ad click inside the rewarded ad stores LastDownTime. With code 1 it also opens
        // RewardDialog on main, with 1000 coins already credited.
        click("下载");
        assertTrue(kv.decodeLong("LastDownTime") > 0);
        assertNotNull(dialog("RewardDialog"));
        assertEquals(1000, kv.decodeInt("coin"));
        click("关闭");
        // finish() only marks the activity; Robolectric does not run the remaining lifecycle on
        // its own, so the controller destroys it by hand.
        assertTrue(reward.get().isFinishing());
        reward.pause().stop().destroy();
        // The download dialog's doubling uses task code 5.
        doubleAndClaim("RewardDialog", 5, 1000);
    }

    @Test
    public void chestAwardShowsDialogOnResumeThatDoubles() {
        signedIn();
        startMain();
        ActivityController<RewardActivity> reward = startReward(8);
        // Code 8 stores a pending award flag and a count instead of showing a dialog at once.
        assertTrue(kv.decodeBool("AwardShowDialog", false));
        assertEquals(1, kv.decodeInt("AwardNum"));
        click("关闭");
        assertTrue(events.get(0) instanceof RestEvent);
        reward.pause().stop().destroy();
        // Resuming main consumes the flag (checked with the opposite default, true) and shows
        // AwardRewardDialog.
        main.pause().resume();
        assertFalse(kv.decodeBool("AwardShowDialog", true));
        assertNotNull(dialog("AwardRewardDialog"));
        doubleAndClaim("AwardRewardDialog", 10, 1000);
    }

    @Test
    public void vipGrantsOnceAndVideoUnlockRestsOnlyAfterReward() {
        // Starting from 1, one rewarded view with code 6 raises AdvVideoNUm to 2 and sets
        // LockVideo.
        kv.encode("AdvVideoNUm", 1);
        ActivityController<RewardActivity> reward = startReward(6);
        assertEquals(2, kv.decodeInt("AdvVideoNUm"));
        assertTrue(kv.decodeBool("LockVideo", false));
        // A click on the ad after the reward grants nothing more.
        click("下载");
        assertEquals(2, kv.decodeInt("AdvVideoNUm"));
        click("关闭");
        assertTrue(events.get(0) instanceof RestEvent);
        reward.pause().stop().destroy();

        // Video unlock: closed before the reward, nothing; after it, RestCurrentEvent.
        events.clear();
        // Built without startReward's two-second wait, so the close comes before the ad's reward
        // arrives; idle runs only the tasks that are already due.
        reward = Robolectric.buildActivity(RewardActivity.class, new Intent().putExtra("Download", 7)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        click("关闭");
        assertTrue(events.isEmpty());
        reward.pause().stop().destroy();
        // Same code, but startReward waits two seconds, so the reward lands before the close and
        // RestCurrentEvent follows.
        reward = startReward(7);
        click("关闭");
        assertTrue(events.get(0) instanceof RestCurrentEvent);
        reward.pause().stop().destroy();
    }

    @Test
    public void unlockDialogShowsLureSwallowsBackAndUnlocksThroughLansaTor() {
        // Without the seeding that signedIn does, opening main shows UnlockDialog.
        MainNewActivity activity = startMain();
        DialogFragment unlock = dialog("UnlockDialog");
        View root = unlock.getDialog().getWindow().getDecorView();
        // dialog_view_1 turns visible only after a network answer, so await polls the looper;
        // dialog_view must then be gone.
        StandIn.await(() -> root.findViewById(R.id.dialog_view_1).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, root.findViewById(R.id.dialog_view).getVisibility());
        // The lure picture, served from the static host.
        ImageView lure = root.findViewById(R.id.watch_video_bg);
        StandIn.await(() -> lure.getDrawable() != null && lure.getDrawable().getIntrinsicWidth() > 0);
        // A full back press, down then up; the dialog must still be showing afterwards.
        unlock.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        unlock.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(unlock.getDialog().isShowing());

        root.findViewById(R.id.confirm_unlock).performClick();
        // The unlock confirm starts RewardActivity with code 9, read from the activity's shadow.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(9, intent.getIntExtra("Download", 0));
        ActivityController<RewardActivity> reward = Robolectric.buildActivity(RewardActivity.class, intent).setup();
        // AdvVideoNUm reaching 1 marks the reward; await is needed because the ad answer comes
        // from another thread.
        StandIn.await(() -> kv.decodeInt("AdvVideoNUm", 0) == 1);
        // The LansaTor ad over the activity: its close control.
        find(reward.get().getWindow().getDecorView(), "关闭").performClick();
        assertTrue(reward.get().isFinishing());
        reward.pause().stop().destroy();
        // After resuming, main must no longer hold UnlockDialog.
        main.pause().resume();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("UnlockDialog"));
    }

    @Test
    public void unlockFallsBackToPangleWhenLansaTorFails() {
        // With VIDEO emptied, the first ad source fails and RewardActivity falls back to an ad
        // shown as a dialog.
        AdServer.empty(AD_Type.VIDEO);
        ActivityController<RewardActivity> reward = Robolectric.buildActivity(RewardActivity.class, new Intent().putExtra("Download", 9)).setup();
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Two more seconds let the fallback ad reach its reward before the close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, kv.decodeInt("AdvVideoNUm", 0));
        click("关闭");
        assertTrue(reward.get().isFinishing());
        reward.pause().stop().destroy();
    }

    @Test
    public void hintStopsWhenTheScreenIsLeftBeforeTheAdCloses() {
        ActivityController<RewardActivity> reward = startReward(7);
        // The screen is destroyed right after start, before the ad is closed.
        reward.pause().stop().destroy();
        // Clears toasts shown so far, so the count covers only the 11 seconds that follow the
        // destroy.
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    private void signedIn() {
        // A sign-in dated now, so main does not run a new sign-in.
        kv.encode("AdvVideoNUm", 2);
        kv.encode("LastSignTime", System.currentTimeMillis());
    }

    private MainNewActivity startMain() {
        // Stored in main so that tearDown, dialog and doubleAndClaim can reach the same activity.
        main = Robolectric.buildActivity(MainNewActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    /** RewardActivity with the task code, until the Pangle ad has shown and rewarded. */
    private ActivityController<RewardActivity> startReward(int download) {
        ActivityController<RewardActivity> reward = Robolectric.buildActivity(RewardActivity.class, new Intent().putExtra("Download", download)).setup();
        // idleFor moves the looper clock two seconds, which here lets the ad show and reward
        // before the caller goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return reward;
    }

    private DialogFragment dialog(String tag) {
        // Idles first so pending fragment transactions commit before the lookup; the result is
        // null if no fragment has the tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * The dialog's confirm opens RewardActivity with its code and coins; the ad's reward doubles
     * the dialog, the ad is closed, and confirm claims the coins again.
     */
    private void doubleAndClaim(String tag, int download, int coin) {
        DialogFragment dialog = dialog(tag);
        TextView confirm = dialog.getDialog().findViewById(R.id.confirm);
        // Balances are read before the first confirm, which only opens the ad; they change only at
        // the second confirm.
        int coins = kv.decodeInt("coin");
        int total = kv.decodeInt("TotalCoin");
        confirm.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(download, intent.getIntExtra("Download", 0));
        assertEquals(coin, intent.getIntExtra("Coin", 0));
        // main is paused while RewardActivity is on top, as it would be on a phone.
        main.pause();
        ActivityController<RewardActivity> reward = Robolectric.buildActivity(RewardActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the reward, the same dialog shows the claim label and twice the coins, for example
        // 2000 for 1000.
        assertEquals("领取奖励", confirm.getText().toString());
        assertEquals(String.valueOf(coin * 2), ((TextView) dialog.getDialog().findViewById(R.id.coin_num)).getText().toString());
        click("关闭");
        assertTrue(reward.get().isFinishing());
        reward.pause().stop().destroy();
        main.resume();
        // The claim adds coin to both coin and TotalCoin (a balance of 1000 becomes 2000 for coin
        // 1000) and dismisses the dialog.
        confirm.performClick();
        assertEquals(coins + coin, kv.decodeInt("coin"));
        assertEquals(total + coin, kv.decodeInt("TotalCoin"));
        assertNull(dialog(tag));
    }

    /** Taps the control with the text in the latest shown dialog that has it (the Pangle stand-in's ad). */
    private void click(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks the shown dialogs newest first, so a control in the top ad wins over one with the
        // same text beneath it; a match in a dismissed dialog is passed over.
        for (int i = shown.size() - 1; i >= 0; i--) {
            View control = find(shown.get(i).getWindow().getDecorView(), text);
            if (shown.get(i).isShowing() && control != null) {
                control.performClick();
                // Idles so the work the click posts runs before the caller asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails with the text as its message, which names the control that was not found.
        fail(text);
    }

    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitive substrings, so the equality check below keeps
        // only the control whose whole text is the label.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(text)) {
                return view;
            }
        }
        return null;
    }
}
