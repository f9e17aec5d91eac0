// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), a video player library that Maven Central does
// not serve. Written from the app's calls, with only the members it uses; it plays through androidx.media3
// ExoPlayer (see tv.danmaku.ijk.media.exo2).
// The player manager class new videos are played with; ExoPlayer's unless the app sets another.
package com.shuyu.gsyvideoplayer.player;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public final class PlayerFactory {
    private static Class<? extends IPlayerManager> playManager;

    private PlayerFactory() {
    }

    public static void setPlayManager(Class<? extends IPlayerManager> playManagerClass) {
        playManager = playManagerClass;
    }

    public static IPlayerManager getPlayManager() {
        // With no class set this stub falls back to Exo2PlayerManager, unlike the library, which
        // defaults to IjkPlayerManager.
        Class<? extends IPlayerManager> cls = playManager != null ? playManager : Exo2PlayerManager.class;
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + cls.getName(), e);
        }
    }
}
