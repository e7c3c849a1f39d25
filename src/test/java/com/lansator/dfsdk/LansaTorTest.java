/*
 * Drives the LansaTor SDK's splash, pop and video ads in a real activity, against the server that
 * AdServer controls. Each test sets a kind's creative and requests the ad with a Recorder that
 * logs callback names. It then checks the event order, the view returned by getContainerView, and
 * the points the server received for that request's time. setUp calls StandIn.start() before each
 * test. Timed behaviour is reached by advancing the main looper by hand.
 */
package com.lansator.dfsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.dravilix.app.StandIn;

import com.google.gson.JsonElement;
import com.lansator.dfsdk.callback.PopCallAdShow;
import com.lansator.dfsdk.callback.SplashCallAdShow;
import com.lansator.dfsdk.callback.VideoCallAdShow;
import com.lansator.dfsdk.constant.AD_Type;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LansaTorTest {

    /** Records the callbacks of any ad kind. */
    static class Recorder implements SplashCallAdShow, PopCallAdShow, VideoCallAdShow {
        final List<String> events = new ArrayList<>();
        /**
         * The time passed to onAdStartRequest. Server points carrying the same time are taken to
         * belong to this request.
         */
        long time;

        @Override
        public void onAdStartRequest(long time, AD_Type ad_type) {
            this.time = time;
            events.add("start");
        }

        @Override
        public void onAdLoaded(long time, AD_Type ad_type) {
            events.add("loaded");
        }

        @Override
        public void onAdFailed(long time, String msg, AD_Type ad_type) {
            events.add("failed");
        }

        @Override
        public void onAdExpose(long time, AD_Type ad_type) {
            events.add("expose");
        }

        @Override
        public void onAdClicked(long time, AD_Type ad_type) {
            events.add("click");
        }

        @Override
        public void onAdClose(long time, AD_Type ad_type) {
            events.add("close");
        }

        @Override
        public void onAdFinish(long time, AD_Type ad_type) {
            events.add("finish");
        }
    }

    /**
     * Field initialisers run for each test instance, so each test gets a new activity and layout.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout layout = new FrameLayout(activity);

    @Before
    public void setUp() {
        StandIn.start();
        // Making the layout the content view attaches added views to the window. The splash and
        // pop ads report exposure only once their view is added there.
        activity.setContentView(layout);
    }

    private Recorder load(AD_Type type) {
        Recorder recorder = new Recorder();
        if (type == AD_Type.SPLASH) {
            LansaTor.get().getSplashAD(activity, recorder);
        } else if (type == AD_Type.POP) {
            LansaTor.get().getPopAD(activity, recorder);
        } else {
            LansaTor.get().getVideoAD(activity, recorder);
        }
        // More than one event means the outcome, loaded or failed, has followed start.
        StandIn.await(() -> recorder.events.size() > 1);
        return recorder;
    }

    /**
     * True when the server's points hold an entry with exactly this time and event name. The
     * points are fetched again on each call, so this can be polled with StandIn.await.
     */
    private static boolean received(long time, String event) {
        for (JsonElement point : AdServer.points()) {
            if (point.getAsJsonObject().get("time").getAsLong() == time && point.getAsJsonObject().get("event").getAsString().equals(event)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eachKindLoadsItsCreativeAndIsExposedWhenShown() {
        // Every kind runs in turn, sharing the same activity and layout.
        for (AD_Type type : AD_Type.values()) {
            String title = AdServer.fill(type).get("title").getAsString();
            Recorder recorder = load(type);
            View view = type.getContainerView();
            assertEquals(title, ((TextView) view.findViewById(R.id.dfsdk_ad_title)).getText().toString());
            // The video ad reports expose without being added; splash and pop do so only after
            // addView.
            if (type != AD_Type.VIDEO) {
                // The video ad covers the activity by itself; the others are added by the app.
                assertEquals(Arrays.asList("start", "loaded"), recorder.events);
                layout.addView(view);
            }
            assertEquals(Arrays.asList("start", "loaded", "expose"), recorder.events);
            // Polled because the server may receive the reports after the callbacks have run.
            StandIn.await(() -> received(recorder.time, "ad_request") && received(recorder.time, "ad_show"));
        }
    }

    @Test
    public void withoutCreativeTheLoadFails() {
        AdServer.empty(AD_Type.POP);
        // The finally block refills POP, so later loads of POP in this run still get a creative.
        try {
            assertEquals(Arrays.asList("start", "failed"), load(AD_Type.POP).events);
        } finally {
            AdServer.fill(AD_Type.POP);
        }
    }

    @Test
    public void splashClosesWhenItsCountdownEndsAndVideoFinishesThenClosesOnItsControl() {
        AdServer.fill(AD_Type.SPLASH);
        Recorder splash = load(AD_Type.SPLASH);
        View splashView = AD_Type.SPLASH.getContainerView();
        layout.addView(splashView);
        // After 4.5 seconds of looper time the splash is still open, and one more second closes
        // it. Its countdown therefore ends between 4.5 and 5.5 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals(Arrays.asList("start", "loaded", "expose"), splash.events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("start", "loaded", "expose", "close"), splash.events);
        // Closing also removes the splash view from the layout.
        assertNull(splashView.getParent());

        AdServer.fill(AD_Type.VIDEO);
        Recorder video = load(AD_Type.VIDEO);
        View videoView = AD_Type.VIDEO.getContainerView();
        // The video finishes between 14.5 and 15.5 seconds, but it closes only when its close
        // control is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(14500));
        assertEquals(Arrays.asList("start", "loaded", "expose"), video.events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("start", "loaded", "expose", "finish"), video.events);
        videoView.findViewById(R.id.dfsdk_ad_close).performClick();
        assertEquals(Arrays.asList("start", "loaded", "expose", "finish", "close"), video.events);
        assertNull(videoView.getParent());
    }

    @Test
    public void tapReportsClickAndOpensTheAdvertisedAppWhenInstalled() {
        String packageName = AdServer.fill(AD_Type.POP).get("package_name").getAsString();
        // Registers a launcher activity for the creative's package, so the SDK finds the app
        // installed.
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        ComponentName launcher = new ComponentName(packageName, packageName + ".MainActivity");
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);

        Recorder recorder = load(AD_Type.POP);
        layout.addView(AD_Type.POP.getContainerView());
        // A tap on the container reports click and starts that package's launcher activity.
        AD_Type.POP.getContainerView().performClick();

        assertEquals(Arrays.asList("start", "loaded", "expose", "click"), recorder.events);
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());
        StandIn.await(() -> received(recorder.time, "ad_click"));
    }
}
