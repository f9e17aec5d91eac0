// Stand-in for the ExoPlayer back end of GSYVideoPlayer (tv.danmaku.ijk.media.exo2), which Maven Central
// does not serve. Written from the app's calls, with only the members it uses; it plays through the
// androidx.media3 ExoPlayer the app already depends on.
// Caches videos on disk with media3's SimpleCache (least recently used first out past 512 MiB), in the
// video's cache folder or else the app's cache folder "exo"; a folder's cache is opened once per process.
package tv.danmaku.ijk.media.exo2;

import android.content.Context;

import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;

import com.shuyu.gsyvideoplayer.cache.ICacheManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ExoPlayerCacheManager implements ICacheManager {
    private static final long MAX_CACHE_BYTES = 512L * 1024 * 1024;
    private static final Map<String, SimpleCache> caches = new HashMap<>();

    private static synchronized SimpleCache cacheFor(Context context, File folder) {
        String key = folder.getAbsolutePath();
        SimpleCache cache = caches.get(key);
        if (cache == null) {
            cache = new SimpleCache(folder, new LeastRecentlyUsedCacheEvictor(MAX_CACHE_BYTES),
                    new StandaloneDatabaseProvider(context));
            caches.put(key, cache);
        }
        return cache;
    }

    @Override
    public void doCacheLogic(Context context, IjkExo2MediaPlayer mediaPlayer, String url, Map<String, String> headers,
                             File cachePath) {
        File folder = cachePath != null ? cachePath : new File(context.getCacheDir(), "exo");
        CacheDataSource.Factory factory = new CacheDataSource.Factory()
                .setCache(cacheFor(context, folder))
                .setUpstreamDataSourceFactory(IjkExo2MediaPlayer.upstreamFactory(context, headers))
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        mediaPlayer.setDataSourceFactory(factory);
    }
}
