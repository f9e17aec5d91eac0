// Stand-in for the ExoPlayer back end of GSYVideoPlayer (tv.danmaku.ijk.media.exo2), which Maven Central
// does not serve. Written from the app's calls, with only the members it uses; it plays through the
// androidx.media3 ExoPlayer the app already depends on.
// The player manager over IjkExo2MediaPlayer: initVideoPlayer sets up a new media player for the video in
// msg.obj (a GSYModel), caches it through the cache manager when the video asks for caching, and calls
// initSuccess, which starts preparing it.
package tv.danmaku.ijk.media.exo2;

import android.content.Context;
import android.os.Message;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.cache.ICacheManager;
import com.shuyu.gsyvideoplayer.model.GSYModel;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;

import java.util.List;

public class Exo2PlayerManager implements IPlayerManager {
    private IjkExo2MediaPlayer mediaPlayer;
    private Surface surface;

    @Override
    public void initVideoPlayer(Context context, Message msg, List<Object> optionModelList, ICacheManager cacheManager) {
        GSYModel model = (GSYModel) msg.obj;
        mediaPlayer = new IjkExo2MediaPlayer(context);
        mediaPlayer.setDataSource(model.getUrl(), model.getMapHeadData());
        mediaPlayer.setLooping(model.isLooping());
        mediaPlayer.setSpeed(model.getSpeed());
        if (model.isCache() && cacheManager != null) {
            cacheManager.doCacheLogic(context, mediaPlayer, model.getUrl(), model.getMapHeadData(), model.getCachePath());
        }
        if (surface != null) mediaPlayer.setSurface(surface);
        initSuccess(model);
    }

    /** Starts preparing the media player set up for model. */
    public void initSuccess(GSYModel model) {
        mediaPlayer.prepareAsync();
    }

    @Override
    public IjkExo2MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public void showDisplay(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    @Override
    public void start() {
        if (mediaPlayer != null) mediaPlayer.start();
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) mediaPlayer.pause();
    }

    @Override
    public void seekTo(long positionMs) {
        if (mediaPlayer != null) mediaPlayer.seekTo(positionMs);
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    @Override
    public int getBufferedPercentage() {
        return mediaPlayer == null ? 0 : mediaPlayer.getBufferedPercentage();
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
