/*
 * Launches the app as a phone's launcher would and follows the start flow under Robolectric: user
 * lookup and the profile stored in MMKV, a splash ad from AdServer or a fallback network when that
 * has no fill, the intro video, and the hand-off to MainNewActivity. One further test drives
 * MainNewActivity's tab switching and counts the PauseEvents posted on EventBus. Tests move the
 * main looper clock with idle and poll with StandIn.await where answers come from other threads.
 */
package cn.dravilix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.dravilix.app.R;
import cn.dravilix.app.StandIn;
import cn.dravilix.app.event.PauseEvent;
import cn.dravilix.app.http.MainHttpUtil;
import cn.dravilix.app.model.MyInfoBean;
import cn.dravilix.app.ui.fragment.VideoNewFragment;
import cn.dravilix.app.ui.fragment.YaoQianTreesFragment;

import com.google.gson.JsonParser;
import com.lansator.dfsdk.AdServer;
import com.lansator.dfsdk.constant.AD_Type;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every DataSource the media player asked about, in order; played.get(0) is the first video
     * played.
     */
    private final List<DataSource> played = new ArrayList<>();
    /**
     * Counted only while the test has registered itself on EventBus.
     */
    private int pauses;

    @Before
    public void setUp() {
        StandIn.start();
        // Set after StandIn.start, so this provider replaces the one start installs; it keeps the
        // same 3000 ms duration and also records each source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(3000, 0);
        });
    }

    @Subscribe
    public void onPauseEvent(PauseEvent event) {
        pauses++;
    }

    /** The manifest's launcher activity, as the phone's launcher starts it. */
    private ActivityController<? extends Activity> launch() throws Exception {
        // Resolves the launcher activity from the manifest, so the test follows whichever activity
        // the manifest marks as the launcher.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static MyInfoBean personInfo() {
        // Null until the app has stored the profile; the await conditions rely on this.
        return MMKV.defaultMMKV().decodeParcelable("person_info", MyInfoBean.class);
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Takes the next started activity off the queue; null when none has started since the
        // previous call.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void newUserIsStoredAndIntroVideoLeadsToMain() throws Exception {
        // A new ANDROID_ID for each run, so the server sees a user it has not stored.
        String androidId = "android-" + System.nanoTime();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        AdServer.fill(AD_Type.SPLASH);
        ActivityController<? extends Activity> splash = launch();
        ViewGroup container = splash.get().findViewById(R.id.splash_container);
        // Waits both for the stored profile and for the splash ad's view in the container.
        StandIn.await(() -> personInfo() != null && container.getChildCount() > 0);
        // Asks the server directly about the same android_id and checks that the stored uid
        // matches its answer; the \A delimiter reads the whole response as one token.
        try (Scanner in = new Scanner(new URL(StandIn.url() + "api/user/info?android_id=" + androidId).openStream())) {
            String uid = JsonParser.parseString(in.useDelimiter("\\A").next()).getAsJsonObject().get("uid").getAsString();
            assertEquals(uid, personInfo().getUid());
        }

        // The LansaTor splash counts down 5 s, then the intro video plays from the static address.
        View video = splash.get().findViewById(R.id.videoView);
        // At 4 s the 5 s countdown is still running, so the video stays hidden; 1.5 s more passes
        // the 5 s mark.
        idle(4000);
        assertEquals(View.GONE, video.getVisibility());
        idle(1500);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(0, container.getChildCount());
        assertEquals(DataSource.toDataSource(StandIn.url() + "files/welfare/show/video_title.mp4"), played.get(0));
        assertNull(nextStarted());
        // The video lasts 3000 ms under the media info provider, so 3.5 s more lets it finish and
        // start main.
        idle(3500);
        assertEquals(MainNewActivity.class.getName(), nextStarted());
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
    }

    @Test
    public void fallbackAddressIsTriedAndLockVideoGoesStraightToMain() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-" + System.nanoTime());
        AdServer.fill(AD_Type.SPLASH);
        // With LockVideo set, the intro video is skipped.
        MMKV.defaultMMKV().encode("LockVideo", true);
        int closed;
        // Binding port 0 takes a free port; closing the socket leaves nothing listening there, so
        // the primary address refuses connections.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // The primary API address points at the closed port, so the profile can only come from the
        // fallback address.
        MainHttpUtil.setHttpUrl("http://localhost:" + closed + "/");
        ActivityController<? extends Activity> splash = launch();
        ViewGroup container = splash.get().findViewById(R.id.splash_container);
        StandIn.await(() -> personInfo() != null && container.getChildCount() > 0);
        assertEquals("http://vb.example:8088/files/", personInfo().getFile_domain());

        // Closing the splash ad goes straight to main, and the video never shows.
        container.findViewById(com.lansator.dfsdk.R.id.dfsdk_ad_close).performClick();
        assertEquals(MainNewActivity.class.getName(), nextStarted());
        assertEquals(View.GONE, splash.get().findViewById(R.id.videoView).getVisibility());
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
    }

    @Test
    public void withoutLansaTorFillPangleSplashShowsAndUnknownUserGetsDefaultProfile() throws Exception {
        // A null ANDROID_ID leads to the default profile checked below.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        // No splash fill from AdServer, so the fallback network's splash fills the container.
        AdServer.empty(AD_Type.SPLASH);
        ActivityController<? extends Activity> splash = launch();
        ViewGroup container = splash.get().findViewById(R.id.splash_container);
        StandIn.await(() -> personInfo() != null && container.getChildCount() > 0);
        assertEquals("20291202", personInfo().getUid());
        assertEquals("西风乍起", personInfo().getNickname());
        assertEquals("广告", ((TextView) ((ViewGroup) container.getChildAt(0)).getChildAt(0)).getText().toString());

        // Pangle's time-over, then the intro video, then the main screen.
        idle(3100);
        // After 3.1 s the splash has ended and the video shows; 3.5 s more lets the 3000 ms video
        // finish and start main.
        assertEquals(View.VISIBLE, splash.get().findViewById(R.id.videoView).getVisibility());
        idle(3500);
        assertEquals(MainNewActivity.class.getName(), nextStarted());
        splash.pause().stop().destroy();
    }

    @Test
    public void showFragmentSelectsTabAndLeavingVideoPauses() {
        ActivityController<MainNewActivity> controller = Robolectric.buildActivity(MainNewActivity.class).setup();
        MainNewActivity main = controller.get();
        // Registering the test lets onPauseEvent count events; the finally block unregisters it
        // even when an assertion fails.
        EventBus.getDefault().register(this);
        try {
            // Leaving the video tab for tab 2 posts one PauseEvent; the move from 2 to 3 posts
            // none.
            main.showFragment(2, 0);
            assertEquals(1, pauses);
            main.showFragment(3, 0);
            assertEquals(1, pauses);
            main.showFragment(2, 0);
            // The main container keeps all three tab fragments and hides the inactive ones rather
            // than removing them, so exactly one is visible.
            List<Fragment> tabs = main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f.getId() == R.id.main_container).collect(Collectors.toList());
            assertEquals(3, tabs.size());
            assertEquals(1, tabs.stream().filter(Fragment::isVisible).count());
            assertTrue(tabs.stream().anyMatch(f -> f instanceof YaoQianTreesFragment && f.isVisible()));
            assertTrue(tabs.stream().anyMatch(f -> f instanceof VideoNewFragment && f.isHidden()));
            assertTrue(main.findViewById(R.id.tab_tree).isSelected());
            assertFalse(main.findViewById(R.id.tab_video).isSelected());
            assertFalse(main.findViewById(R.id.tab_me).isSelected());
        } finally {
            EventBus.getDefault().unregister(this);
            controller.pause().stop().destroy();
        }
    }
}
