// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), a video player library that Maven Central does
// not serve. Written from the app's calls, with only the members it uses; it plays through androidx.media3
// ExoPlayer (see tv.danmaku.ijk.media.exo2).
// The player view: the video on a TextureView, a thumbnail layer until the first frame, a title on top
// and a bottom bar (play/pause, time, seek bar, duration) that a tap shows and that hides itself after a
// while. setUp gives the video, startPlayLogic plays it through getGSYVideoManager(); the manager's
// events come back through GSYMediaPlayerListener. Subclasses hook the protected steps.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.util.Collections;
import java.util.Locale;

public class StandardGSYVideoPlayer extends FrameLayout
        implements GSYMediaPlayerListener, SeekBar.OnSeekBarChangeListener, TextureView.SurfaceTextureListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    /**
     * In the library 3 means buffering, and pause, auto-complete and error are 5, 6 and 7; compare
     * states by these names, not by raw numbers.
     */
    public static final int CURRENT_STATE_PAUSE = 3;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 4;
    public static final int CURRENT_STATE_ERROR = 5;

    private static final long PROGRESS_INTERVAL_MS = 300;
    private static final long HIDE_BAR_DELAY_MS = 2500;

    protected TextView mTitleTextView;
    protected TextureView mTextureView;
    protected RelativeLayout mThumbImageViewLayout;
    protected LinearLayout mBottomContainer;
    protected ImageView mStartButton;
    protected SeekBar mProgressBar;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private GSYVideoBaseManager defaultManager;
    private Surface surface;
    private String url;
    private boolean cacheWithPlay;
    private int currentState = CURRENT_STATE_NORMAL;
    private long pausedPosition;
    private int bufferedPercent = -1;
    private boolean touchingProgress;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            updateProgress(false);
            if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    private final Runnable hideBottom = new Runnable() {
        @Override
        public void run() {
            if (currentState == CURRENT_STATE_PLAYING) setViewShowState(mBottomContainer, View.INVISIBLE);
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        build(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    /**
     * This stub builds its views in code, while the library inflates them from a layout that a
     * subclass can swap through getLayoutId, so a layout override has no effect here.
     */
    private void build(Context context) {
        setBackgroundColor(Color.BLACK);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);

        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mThumbImageViewLayout = new RelativeLayout(context);
        mThumbImageViewLayout.setBackgroundColor(Color.BLACK);
        addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setSingleLine();
        mTitleTextView.setPadding(pad, pad, pad, pad);
        addView(mTitleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mBottomContainer = new LinearLayout(context);
        mBottomContainer.setOrientation(LinearLayout.HORIZONTAL);
        mBottomContainer.setGravity(Gravity.CENTER_VERTICAL);
        mBottomContainer.setBackgroundColor(0x80000000);
        mBottomContainer.setPadding(pad, 0, pad, 0);
        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        mStartButton.setOnClickListener(v -> clickStart());
        mBottomContainer.addView(mStartButton, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));
        mCurrentTimeTextView = timeText(context);
        mBottomContainer.addView(mCurrentTimeTextView);
        mProgressBar = new SeekBar(context);
        mProgressBar.setMax(100);
        mProgressBar.setOnSeekBarChangeListener(this);
        mBottomContainer.addView(mProgressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mTotalTimeTextView = timeText(context);
        mBottomContainer.addView(mTotalTimeTextView);
        addView(mBottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // A tap only shows or hides the bottom bar; the library's player also reads swipes to seek
        // and to change volume and brightness.
        setOnClickListener(v -> toggleBottom());
    }

    private static TextView timeText(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setText(formatTime(0));
        return text;
    }

    private static String formatTime(long ms) {
        long seconds = Math.max(0, ms) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) return String.format(Locale.US, "%d:%02d:%02d", hours, (seconds / 60) % 60, seconds % 60);
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The manager this view plays through; by default one of its own. */
    public GSYVideoViewBridge getGSYVideoManager() {
        // Each view makes its own manager here, unlike the library, which returns the shared
        // GSYVideoManager singleton, so several of these views can play at once.
        if (defaultManager == null) {
            defaultManager = new GSYVideoBaseManager();
            defaultManager.setContext(getContext());
            defaultManager.initPlayer();
        }
        return defaultManager;
    }

    // ---- playing ----

    /** Sets the video to play; false when url is empty. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (url == null || url.isEmpty()) return false;
        this.url = url;
        this.cacheWithPlay = cacheWithPlay;
        mTitleTextView.setText(title);
        currentState = CURRENT_STATE_NORMAL;
        return true;
    }

    public void startPlayLogic() {
        if (url == null) return;
        GSYVideoViewBridge manager = getGSYVideoManager();
        manager.setListener(this);
        if (surface != null) manager.setDisplay(surface);
        currentState = CURRENT_STATE_PREPARING;
        changeUiToPreparingShow();
        // Headers, looping, speed and cache path are always empty, off, 1 and null here, while the
        // library passes the values set on the player.
        manager.prepare(url, Collections.<String, String>emptyMap(), false, 1f, cacheWithPlay, null);
    }

    protected void startAfterPrepared() {
        getGSYVideoManager().start();
        currentState = CURRENT_STATE_PLAYING;
        mStartButton.setImageResource(android.R.drawable.ic_media_pause);
        handler.removeCallbacks(progressTick);
        handler.post(progressTick);
        scheduleHideBottom();
    }

    protected void changeUiToPreparingShow() {
        setViewShowState(mBottomContainer, View.VISIBLE);
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
    }

    public void onVideoPause() {
        if (currentState != CURRENT_STATE_PLAYING) return;
        GSYVideoViewBridge manager = getGSYVideoManager();
        pausedPosition = manager.getCurrentPosition();
        manager.pause();
        currentState = CURRENT_STATE_PAUSE;
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        setViewShowState(mBottomContainer, View.VISIBLE);
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    /** Resumes a paused video, first going back to where it was paused when seek is true. */
    public void onVideoResume(boolean seek) {
        if (currentState != CURRENT_STATE_PAUSE) return;
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (seek && pausedPosition > 0) manager.seekTo(pausedPosition);
        manager.start();
        currentState = CURRENT_STATE_PLAYING;
        mStartButton.setImageResource(android.R.drawable.ic_media_pause);
        handler.removeCallbacks(progressTick);
        handler.post(progressTick);
        scheduleHideBottom();
    }

    public void seekTo(long positionMs) {
        getGSYVideoManager().seekTo(positionMs);
    }

    public int getCurrentState() {
        return currentState;
    }

    public boolean isInPlayingState() {
        return currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE;
    }

    public long getCurrentPositionWhenPlaying() {
        return isInPlayingState() ? getGSYVideoManager().getCurrentPosition() : 0;
    }

    public long getDuration() {
        return getGSYVideoManager().getDuration();
    }

    /** Stops showing the video and lets the manager go of it. */
    public void release() {
        handler.removeCallbacks(progressTick);
        handler.removeCallbacks(hideBottom);
        currentState = CURRENT_STATE_NORMAL;
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        releaseVideos();
    }

    /** Releases the manager's player. */
    protected void releaseVideos() {
        getGSYVideoManager().releaseMediaPlayer();
    }

    /** Leaves fullscreen; this player has no fullscreen mode of its own, so there is nothing to leave. */
    protected boolean backFromFull(Context context) {
        return false;
    }

    private void clickStart() {
        switch (currentState) {
            case CURRENT_STATE_PLAYING:
                onVideoPause();
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume(false);
                break;
            case CURRENT_STATE_PREPARING:
                break;
            default:
                startPlayLogic();
        }
    }

    // ---- bottom bar ----

    protected void setViewShowState(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    private void toggleBottom() {
        boolean show = mBottomContainer.getVisibility() != View.VISIBLE;
        setViewShowState(mBottomContainer, show ? View.VISIBLE : View.INVISIBLE);
        if (show) scheduleHideBottom();
    }

    private void scheduleHideBottom() {
        handler.removeCallbacks(hideBottom);
        handler.postDelayed(hideBottom, HIDE_BAR_DELAY_MS);
    }

    private void updateProgress(boolean forceChange) {
        GSYVideoViewBridge manager = getGSYVideoManager();
        long position = manager.getCurrentPosition();
        long duration = manager.getDuration();
        int buffered = manager.getBufferedPercentage();
        if (buffered != bufferedPercent) {
            bufferedPercent = buffered;
            onBufferingUpdate(buffered);
        }
        long progress = duration > 0 ? position * 100 / duration : 0;
        setProgressAndTime(progress, buffered, position, duration, forceChange);
    }

    /** Shows progress and buffered share (0..100) and the times in ms; a drag in progress wins unless forced. */
    protected void setProgressAndTime(long progress, long secProgress, long currentTime, long totalTime,
                                      boolean forceChange) {
        if (touchingProgress && !forceChange) return;
        mProgressBar.setProgress((int) progress);
        mProgressBar.setSecondaryProgress((int) secProgress);
        mCurrentTimeTextView.setText(formatTime(currentTime));
        mTotalTimeTextView.setText(formatTime(totalTime));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) mCurrentTimeTextView.setText(formatTime(getDuration() * progress / 100));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        touchingProgress = true;
        handler.removeCallbacks(hideBottom);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        touchingProgress = false;
        if (isInPlayingState()) seekTo(getDuration() * seekBar.getProgress() / 100);
        if (currentState == CURRENT_STATE_PLAYING) scheduleHideBottom();
    }

    // ---- surface ----

    protected void onSurfaceAvailable(Surface surface) {
        getGSYVideoManager().setDisplay(surface);
    }

    protected void onSurfaceSizeChanged(Surface surface, int width, int height) {
    }

    /** A new frame is shown: the thumbnail layer gives way to the video. */
    protected void onSurfaceUpdated(Surface surface) {
        if (currentState == CURRENT_STATE_PLAYING && mThumbImageViewLayout.getVisibility() == View.VISIBLE) {
            setViewShowState(mThumbImageViewLayout, View.INVISIBLE);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        onSurfaceAvailable(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        if (surface != null) onSurfaceSizeChanged(surface, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        getGSYVideoManager().setDisplay(null);
        if (surface != null) surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        if (surface != null) onSurfaceUpdated(surface);
    }

    // ---- manager events ----

    @Override
    public void onPrepared() {
        if (currentState != CURRENT_STATE_PREPARING) return;
        startAfterPrepared();
    }

    @Override
    public void onAutoCompletion() {
        handler.removeCallbacks(progressTick);
        updateProgress(true);
        currentState = CURRENT_STATE_AUTO_COMPLETE;
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        setViewShowState(mBottomContainer, View.VISIBLE);
    }

    @Override
    public void onCompletion() {
        handler.removeCallbacks(progressTick);
        currentState = CURRENT_STATE_NORMAL;
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
        setViewShowState(mBottomContainer, View.VISIBLE);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        mProgressBar.setSecondaryProgress(percent);
    }

    @Override
    public void onError(int what, int extra) {
        handler.removeCallbacks(progressTick);
        currentState = CURRENT_STATE_ERROR;
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        setViewShowState(mBottomContainer, View.VISIBLE);
        releaseVideos();
    }

    @Override
    public void onInfo(int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setViewShowState(mBottomContainer, View.VISIBLE);
        }
    }

    /** Fits the video into the view, keeping its aspect ratio. */
    @Override
    public void onVideoSizeChanged() {
        GSYVideoViewBridge manager = getGSYVideoManager();
        int width = manager.getVideoWidth();
        int height = manager.getVideoHeight();
        if (width <= 0 || height <= 0 || getWidth() <= 0 || getHeight() <= 0) return;
        float scale = Math.min(getWidth() / (float) width, getHeight() / (float) height);
        LayoutParams lp = (LayoutParams) mTextureView.getLayoutParams();
        lp.width = Math.round(width * scale);
        lp.height = Math.round(height * scale);
        mTextureView.setLayoutParams(lp);
    }

    @Override
    public void onBackFullscreen() {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(progressTick);
        handler.removeCallbacks(hideBottom);
    }
}
