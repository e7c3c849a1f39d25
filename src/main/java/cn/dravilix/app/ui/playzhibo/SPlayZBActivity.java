/*
 * Plays one video, taken from the intent's "url" extra, in a full-screen VideoView. The video
 * loops, and a tap on the play icon pauses or resumes it. onCreate keeps the activity for toasts
 * and then calls initView before initListener, because initView finds the back button that
 * initListener wires up. Playback follows the lifecycle: it starts on resume, pauses on pause and
 * stops on destroy.
 */
package cn.dravilix.app.ui.playzhibo;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import cn.dravilix.app.R;

public class SPlayZBActivity extends AppCompatActivity {

    VideoView mVideoView;
    ImageView mPlay,back;
    String url;
    Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splayzhibo);
        url = getIntent().getStringExtra("url");
        Log.e("shx", "onCreater url= "+url);
        // Has to be set before initView, whose loading toast uses mActivity as its context.
        mActivity = this;
        initView();
        initListener();
    }

    private void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
    }

    private void initView() {
        mVideoView = findViewById(R.id.mVideoView);
        back = findViewById(R.id.back);
        Toast.makeText(mActivity, "视频加载中...", Toast.LENGTH_SHORT).show();
        mPlay = findViewById(R.id.mPlay);
        playVideo();
    }

    private void playVideo() {
        mVideoView.setVideoURI(Uri.parse(url));
        // The one-element array lets the anonymous listener below store the player, since a
        // captured local variable cannot be reassigned.
        final MediaPlayer[] mMediaPlayer = new MediaPlayer[1];
        mVideoView.start();
        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {

                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    Toast.makeText(mActivity, "正在缓冲...", Toast.LENGTH_LONG).show();
                }
                mMediaPlayer[0] = mp;
                // Looping is only switched on once the first info callback hands over the
                // MediaPlayer. Returning false reports the info as not handled.
                mp.setLooping(true);
                return false;
            }
        });

        mPlay.setOnClickListener(new View.OnClickListener() {
            boolean isPlaying = true;

            @Override
            public void onClick(View v) {

                // The toggle checks VideoView.isPlaying() rather than the listener's own flag. The
                // icon becomes visible (alpha 1) while paused and fades out while playing.
                if(mVideoView.isPlaying()) {
                    mPlay.animate().alpha(1F).start();
                    mVideoView.pause();
                    isPlaying = false;
                } else {
                    mPlay.animate().alpha(0F).start();
                    mVideoView.start();
                    isPlaying = true;
                }
            }
        });
    }

    private void releaseVideo() {
        mVideoView.stopPlayback();
        mPlay.animate().alpha(0F).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs straight after onCreate, so start is called again after playVideo has
        // already started. The null checks guard against a view that was never found.
        if(mVideoView != null)
            mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mVideoView != null)
            mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mVideoView != null)
            mVideoView.stopPlayback();

    }
}
