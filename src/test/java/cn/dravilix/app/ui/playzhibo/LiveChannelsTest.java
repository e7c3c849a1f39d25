/*
 * One flow through live channels: the live tab lists ten channels, and tapping play on the second
 * starts SPlayZBActivity with that channel's stream url. The player then plays, pauses and resumes
 * on the mPlay button, and finishes on back. Robolectric's media player and fake surface are set
 * up by hand so that the VideoView can start.
 */
package cn.dravilix.app.ui.playzhibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import cn.dravilix.app.R;
import cn.dravilix.app.StandIn;
import cn.dravilix.app.ui.MainNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class LiveChannelsTest {

    @Test
    public void channelTapPlaysStreamPausesResumesAndGoesBack() {
        StandIn.start();
        ActivityController<MainNewActivity> main = Robolectric.buildActivity(MainNewActivity.class).setup();
        MainNewActivity host = main.get();
        host.findViewById(R.id.tab_live).performClick();
        // Its view built again on the same fragment, as a back stack does, lists each channel once.
        StandIn.rebuildView(host.getSupportFragmentManager().findFragmentById(R.id.main_container));
        RecyclerView list = host.findViewById(R.id.mRecyclerView);
        // Idles so that the channel list loads and binds before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, list.getAdapter().getItemCount());
        // findViewByPosition returns null for an item that is not laid out, so this relies on item
        // 1 being on screen.
        View second = list.getLayoutManager().findViewByPosition(1);
        assertEquals("浙江卫视蓝光", ((TextView) second.findViewById(R.id.item_title)).getText().toString());

        second.findViewById(R.id.item_play).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SPlayZBActivity.class.getName(), started.getComponent().getClassName());
        String url = started.getStringExtra("url");
        assertEquals("http://223.110.243.173/PLTV/3/224/3221227215/index.m3u8", url);

        // The host's part: the stream is known to the media player and the surface exists.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        SPlayZBActivity player = Robolectric.buildActivity(SPlayZBActivity.class, started).setup().get();
        VideoView video = player.findViewById(R.id.mVideoView);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(video).getFakeSurfaceHolder();
        // The fake surface never reports itself, so calling surfaceCreated on each registered
        // callback lets the VideoView open its player.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.isPlaying());

        View play = player.findViewById(R.id.mPlay);
        // The same button toggles between pause and play.
        play.performClick();
        assertFalse(video.isPlaying());
        play.performClick();
        assertTrue(video.isPlaying());

        player.findViewById(R.id.back).performClick();
        assertTrue(player.isFinishing());
        // Only the main activity is closed here; the player activity is left as it is.
        main.pause().stop().destroy();
    }
}
