// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), a video player library that Maven Central does
// not serve. Written from the app's calls, with only the members it uses; it plays through androidx.media3
// ExoPlayer (see tv.danmaku.ijk.media.exo2).
// What a player view is told by its manager: the player's events (on the main thread), and
// onCompletion when the manager lets go of the video, onBackFullscreen when fullscreen is left.
package com.shuyu.gsyvideoplayer.listener;

/**
 * The library's listener also declares onSeekComplete and pause and resume callbacks, which this
 * stub lacks.
 */
public interface GSYMediaPlayerListener {
    void onPrepared();

    void onAutoCompletion();

    void onCompletion();

    void onBufferingUpdate(int percent);

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onVideoSizeChanged();

    void onBackFullscreen();
}
