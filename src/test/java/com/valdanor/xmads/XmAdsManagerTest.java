/*
 * Tests how XmAdsManager handles reward video, splash, banner and full-screen ads in the "gdt" and
 * "fs" modes, and how it answers an unknown mode. Every outcome reaches the one callback set in
 * setUp, which logs a "code message" string. The tests assert exact lists or single entries of
 * those strings. Loads need initActivity first, and idling the main looper delivers the events the
 * manager posts.
 */
package com.valdanor.xmads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class XmAdsManagerTest {
    /**
     * Filled by the callback and cleared between steps, so each assert sees only the newest
     * outcomes.
     */
    private final List<String> results = new ArrayList<>();
    private XmAdsManager ads;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // A fresh manager for each test: the singleton outlives a test in Robolectric's sandbox.
        Field instance = XmAdsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ads = XmAdsManager.getInstance();
        // The holder is dropped; only the code and message are logged.
        ads.setCallback((code, msg, holder) -> results.add(code + " " + msg));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The init result is ignored; the tests only need the manager initialised.
     */
    private void initActivity() {
        ads.initActivity(activity, (code, msg) -> {
        });
    }

    /**
     * Each new container becomes the activity's content view, replacing the one before.
     */
    private FrameLayout container() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    @Test
    public void gdtRewardShowsOnceAndNotPastItsExpiryMargin() {
        initActivity();
        ads.loadRewardVideoAds("r1", "gdt", activity, false, "", "");
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("0 onRewardVideoAdLoad", "2 onRewardVideoCached"), results);
        ads.showRewardVideoAds("gdt", activity);
        ShadowLooper.idleMainLooper();
        assertTrue(results.contains("2 onVideoPlayStart"));
        assertTrue(results.contains("0 onRewardVerify"));
        results.clear();
        // A second show of the same loaded ad is refused with code 1.
        ads.showRewardVideoAds("gdt", activity);
        assertEquals(List.of("1 already showed"), results);

        ads.loadRewardVideoAds("r2", "gdt", activity, false, "", "");
        ShadowLooper.idleMainLooper();
        // Advancing the clock by 29 minutes 59 seconds after loading r2 is enough for the show to
        // answer ad expired.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(30).minusSeconds(1));
        results.clear();
        ads.showRewardVideoAds("gdt", activity);
        assertEquals(List.of("1 ad expired"), results);
    }

    @Test
    public void fsRewardAndSplashNeedInitAndRewardShowsOnce() {
        ads.loadRewardVideoAds("f1", "fs", activity, false, "", "");
        ads.loadSplashAds("s0", "fs", activity, container(), "");
        // Before initActivity, each fs load answers -1 not init at once, with no looper run.
        assertEquals(List.of("-1 not init", "-1 not init"), results);
        results.clear();
        initActivity();
        ads.loadRewardVideoAds("f1", "fs", activity, false, "", "");
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("2 onAdLoadStart", "0 onRewardVideoAdLoad"), results);
        ads.showRewardVideoAds("fs", activity);
        results.clear();
        // The fs reward shows only once as well, and a second show finds no ad.
        ads.showRewardVideoAds("fs", activity);
        assertEquals(List.of("1 no ad now"), results);
    }

    @Test
    public void splashShowsInItsContainerAndEnds() {
        initActivity();
        FrameLayout container = container();
        ads.loadSplashAds("s1", "gdt", activity, container, "");
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("0 splash onADLoaded"), results);
        ads.showSplashAds("gdt", activity, container);
        // Showing the gdt splash makes it the container's only child, and 5 seconds of looper time
        // end it.
        assertEquals(1, container.getChildCount());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(results.contains("2 splash onAdShowEnd"));

        results.clear();
        FrameLayout fsContainer = container();
        ads.loadSplashAds("s2", "fs", activity, fsContainer, "");
        ShadowLooper.idleMainLooper();
        // The fs splash is already placed in its container during load, so a show into another
        // container is refused.
        assertEquals(1, fsContainer.getChildCount());
        assertTrue(results.contains("0 splash onADLoaded"));
        ads.showSplashAds("fs", activity, new FrameLayout(activity));
        assertTrue(results.contains("-1 splash already in view"));
        // Paused, the countdown holds; resumed, it runs on to the end.
        ads.onPause(activity);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertFalse(results.contains("2 splash onAdShowEnd"));
        ads.onResume(activity);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(results.contains("2 splash onAdShowEnd"));
    }

    @Test
    public void bannerReplacesThePreviousOneAndFullScreenShows() {
        initActivity();
        FrameLayout container = container();
        ads.showBannerView("b1", "gdt", activity, container);
        View first = container.getChildAt(0);
        // A second banner in the same container replaces the first instead of being added beside
        // it.
        ads.showBannerView("b2", "gdt", activity, container);
        ShadowLooper.idleMainLooper();
        assertEquals(1, container.getChildCount());
        assertNotSame(first, container.getChildAt(0));
        assertEquals(List.of("2 banner onADReceive"), results);

        results.clear();
        ads.loadFullScreenAds("i1", "gdt", activity, false);
        ShadowLooper.idleMainLooper();
        ads.showFullScreenAds("gdt", activity);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("2 fullad onADReceive", "0 fullad loaded", "2 fullad onVideoPlayStart",
                "2 fullad onADExposure"), results);
    }

    @Test
    public void unknownModeAnswersMinusOne() {
        initActivity();
        // "ks" is not a supported mode, and the -1 answer comes without a looper run.
        ads.loadRewardVideoAds("k1", "ks", activity, false, "", "");
        assertEquals(List.of("-1 not support mode:ks"), results);
    }
}
