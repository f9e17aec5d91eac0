// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), a video player library that Maven Central does
// not serve. Written from the app's calls, with only the members it uses; it plays through androidx.media3
// ExoPlayer (see tv.danmaku.ijk.media.exo2).
// The manager behind a player view: it gets a player from PlayerFactory (and a cache from CacheFactory),
// plays one video at a time on it and tells the view's listener (completionListener) the player's events.
// fullscreenListener is the view to tell when fullscreen is left; playList holds the options handed to
// the player manager with each video.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.os.Message;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.cache.ICacheManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.model.GSYModel;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GSYVideoBaseManager implements GSYVideoViewBridge {
    protected Context context;
    protected WeakReference<GSYMediaPlayerListener> completionListener;
    protected WeakReference<GSYMediaPlayerListener> fullscreenListener;
    protected List<Object> playList = new ArrayList<>();
    protected IPlayerManager playerManager;
    protected ICacheManager cacheManager;
    private Surface surface;

    /** Takes the player and cache managers the app set up in PlayerFactory and CacheFactory. */
    public void initPlayer() {
        playerManager = PlayerFactory.getPlayManager();
        cacheManager = CacheFactory.getCacheManager();
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private GSYMediaPlayerListener listener() {
        return completionListener == null ? null : completionListener.get();
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        completionListener = listener == null ? null : new WeakReference<>(listener);
    }

    @Override
    public void prepare(String url, Map<String, String> headers, boolean looping, float speed, boolean cache,
                        File cachePath) {
        if (context == null) throw new IllegalStateException("setContext must be called before prepare");
        // Prepares right away on the calling thread, unlike the library's manager, which hands
        // prepare and release to its own handler thread.
        releaseMediaPlayer();
        if (playerManager == null) initPlayer();
        Message msg = Message.obtain();
        msg.obj = new GSYModel(url, headers, looping, speed, cache, cachePath);
        playerManager.initVideoPlayer(context, msg, playList, cacheManager);
        playerManager.getMediaPlayer().setListener(new Forwarder());
        if (surface != null) playerManager.showDisplay(surface);
    }

    @Override
    public void setDisplay(Surface surface) {
        this.surface = surface;
        if (playerManager != null) playerManager.showDisplay(surface);
    }

    @Override
    public void start() {
        if (playerManager != null) playerManager.start();
    }

    @Override
    public void pause() {
        if (playerManager != null) playerManager.pause();
    }

    @Override
    public void seekTo(long positionMs) {
        if (playerManager != null) playerManager.seekTo(positionMs);
    }

    @Override
    public boolean isPlaying() {
        return playerManager != null && playerManager.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return playerManager == null ? 0 : playerManager.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return playerManager == null ? 0 : playerManager.getDuration();
    }

    @Override
    public int getBufferedPercentage() {
        return playerManager == null ? 0 : playerManager.getBufferedPercentage();
    }

    @Override
    public int getVideoWidth() {
        return playerManager == null ? 0 : playerManager.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return playerManager == null ? 0 : playerManager.getVideoHeight();
    }

    @Override
    public void releaseMediaPlayer() {
        if (playerManager != null) playerManager.release();
    }

    /** Hands the player's events on to whichever view listens at the time. */
    private final class Forwarder implements GSYMediaPlayerListener {
        @Override
        public void onPrepared() {
            GSYMediaPlayerListener l = listener();
            if (l != null) l.onPrepared();
        }

        @Override
        public void onAutoCompletion() {
            GSYMediaPlayerListener l = listener();
            if (l != null) l.onAutoCompletion();
        }

        @Override
        public void onCompletion() {
            GSYMediaPlayerListener l = listener();
            if (l != null) l.onCompletion();
        }

        @Override
        public void onBufferingUpdate(int percent) {
            GSYMediaPlayerListener l = listener();
            if (l != null) l.onBufferingUpdate(percent);
        }

        @Override
        public void onError(int what, int extra) {
            GSYMediaPlayerListener l = listener();
            if (l != null) l.onError(what, extra);
        }

        @Override
        public void onInfo(int what, int extra) {
            GSYMediaPlayerListener l = listener();
            if (l != null) l.onInfo(what, extra);
        }

        @Override
        public void onVideoSizeChanged() {
            GSYMediaPlayerListener l = listener();
            if (l != null) l.onVideoSizeChanged();
        }

        @Override
        public void onBackFullscreen() {
            GSYMediaPlayerListener l = listener();
            if (l != null) l.onBackFullscreen();
        }
    }
}
