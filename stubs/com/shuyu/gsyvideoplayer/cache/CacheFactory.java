// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), a video player library that Maven Central does
// not serve. Written from the app's calls, with only the members it uses; it plays through androidx.media3
// ExoPlayer (see tv.danmaku.ijk.media.exo2).
// The cache manager class new videos are cached with; none set means no cache.
package com.shuyu.gsyvideoplayer.cache;

public final class CacheFactory {
    private static Class<? extends ICacheManager> cacheManager;

    private CacheFactory() {
    }

    public static void setCacheManager(Class<? extends ICacheManager> cacheManagerClass) {
        cacheManager = cacheManagerClass;
    }

    public static ICacheManager getCacheManager() {
        // With no class set this stub caches nothing, unlike the library, which falls back to
        // ProxyCacheManager.
        if (cacheManager == null) return null;
        try {
            return cacheManager.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + cacheManager.getName(), e);
        }
    }
}
