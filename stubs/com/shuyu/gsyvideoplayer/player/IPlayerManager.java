// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), a video player library that Maven Central does
// not serve. Written from the app's calls, with only the members it uses; it plays through androidx.media3
// ExoPlayer (see tv.danmaku.ijk.media.exo2).
// One kind of player: builds a media player for the video in msg.obj (a GSYModel) and drives it.
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.os.Message;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.cache.ICacheManager;

import java.util.List;

import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer;

public interface IPlayerManager {
    void initVideoPlayer(Context context, Message msg, List<Object> optionModelList, ICacheManager cacheManager);

    /**
     * This stub returns the ExoPlayer wrapper itself, where the library's interface returns the
     * generic IMediaPlayer.
     */
    IjkExo2MediaPlayer getMediaPlayer();

    void showDisplay(Surface surface);

    void start();

    void pause();

    void seekTo(long positionMs);

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    int getBufferedPercentage();

    int getVideoWidth();

    int getVideoHeight();

    void release();
}
