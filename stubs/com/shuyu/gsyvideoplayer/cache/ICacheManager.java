// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), a video player library that Maven Central does
// not serve. Written from the app's calls, with only the members it uses; it plays through androidx.media3
// ExoPlayer (see tv.danmaku.ijk.media.exo2).
// Puts a disk cache between a player and the network for one video.
package com.shuyu.gsyvideoplayer.cache;

import android.content.Context;

import java.io.File;
import java.util.Map;

import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer;

/**
 * The library's interface also declares methods for releasing, clearing and checking the cache,
 * which this stub lacks.
 */
public interface ICacheManager {
    void doCacheLogic(Context context, IjkExo2MediaPlayer mediaPlayer, String url, Map<String, String> headers,
                      File cachePath);
}
