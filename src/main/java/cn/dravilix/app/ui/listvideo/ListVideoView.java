/*
 * Plays one video at a time on an AndroidMediaPlayer behind a SurfaceView. setVideoPath resets the
 * player and sets the source. prepareAsync then leads to playback on its own, because the prepared
 * listener marks the player ready and calls start. While it plays, a main-thread Runnable reports
 * progress every PROGRESS_INTERVAL and reschedules itself. Completion stops these reports and
 * notifies the completion listener. The surface callbacks attach and detach the display.
 */
package cn.dravilix.app.ui.listvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import cn.dravilix.app.utils.L;

import java.io.IOException;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A video view over IMediaPlayer: set a path, prepareAsync, and it plays once prepared, reporting
 * its progress while it plays and its completion.
 */
public class ListVideoView extends FrameLayout implements SurfaceHolder.Callback {
    /**
     * Milliseconds between progress reports.
     */
    private static final long PROGRESS_INTERVAL = 500;

    private final IMediaPlayer mMediaPlayer = new AndroidMediaPlayer();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * False until preparation finishes and again after stopPlayback. start, pause and isPlaying do
     * nothing or return false while it is false, which keeps player calls out of states where they
     * are illegal.
     */
    private boolean mPrepared;
    private OnVideoCompletionListener mCompletionListener;
    private OnVideoProgressListener mProgressListener;

    public interface OnVideoCompletionListener {
        void onCompletion();
    }

    public interface OnVideoProgressListener {
        void onProgress(float progress, long current, float total);
    }

    private final Runnable mProgressTick = new Runnable() {
        @Override
        public void run() {
            // Once playback stops, for example after pause, the tick stops rescheduling itself and
            // the loop ends until start posts it again.
            if (!isPlaying()) {
                return;
            }
            long duration = mMediaPlayer.getDuration();
            long current = mMediaPlayer.getCurrentPosition();
            // The duration check avoids dividing by zero before the length is known. At 15,000 ms
            // of 60,000 ms the progress is 0.25.
            if (mProgressListener != null && duration > 0) {
                mProgressListener.onProgress((float) current / duration, current, duration);
            }
            mHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public ListVideoView(Context context) {
        this(context, null);
    }

    public ListVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mMediaPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            // Preparation completing starts playback, so callers never need to call start after
            // prepareAsync.
            start();
        });
        mMediaPlayer.setOnCompletionListener(mp -> {
            // Completion ends the progress loop, so no report follows onCompletion.
            mHandler.removeCallbacks(mProgressTick);
            if (mCompletionListener != null) {
                mCompletionListener.onCompletion();
            }
        });
    }

    public void setVideoPath(String path) {
        // Resetting first puts the player back in the idle state, the only state that accepts a
        // new data source.
        stopPlayback();
        try {
            mMediaPlayer.setDataSource(path);
        } catch (IOException e) {
            // On failure the error is only logged and the player stays reset, with no source.
            L.e("setVideoPath " + path + ": " + e);
        }
    }

    public void prepareAsync() {
        mMediaPlayer.prepareAsync();
    }

    public void start() {
        if (mPrepared) {
            mMediaPlayer.start();
            // Removing before posting keeps repeated start calls from running two progress loops
            // at once.
            mHandler.removeCallbacks(mProgressTick);
            mHandler.post(mProgressTick);
        }
    }

    public void pause() {
        if (isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return mPrepared && mMediaPlayer.isPlaying();
    }

    public void stopPlayback() {
        mHandler.removeCallbacks(mProgressTick);
        // stop is only valid on a prepared player, so it is skipped when mPrepared is false.
        if (mPrepared) {
            mMediaPlayer.stop();
        }
        mPrepared = false;
        // reset returns the player to idle, ready for setVideoPath. mPrepared is cleared first so
        // nothing treats the reset player as playable.
        mMediaPlayer.reset();
    }

    public void setLooping(boolean looping) {
        mMediaPlayer.setLooping(looping);
    }

    public IMediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public void setOnVideoCompletionListener(OnVideoCompletionListener listener) {
        mCompletionListener = listener;
    }

    public void setOnVideoProgressUpdateListener(OnVideoProgressListener listener) {
        mProgressListener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The video gets a surface only from here on; before this, playback has nothing to draw
        // on.
        mMediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the display because the surface is gone and must no longer be drawn to.
        mMediaPlayer.setDisplay(null);
    }
}
