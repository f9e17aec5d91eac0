// Stand-in for the ExoPlayer back end of GSYVideoPlayer (tv.danmaku.ijk.media.exo2), which Maven Central
// does not serve. Written from the app's calls, with only the members it uses; it plays through the
// androidx.media3 ExoPlayer the app already depends on.
// One media player: built with the load control and data source factory given, on the main looper, when
// prepareAsync is called. Its events go to the listener on the main thread: onPrepared when first ready,
// onInfo(701/702) around re-buffering and onInfo(10001, degrees) for a rotated video,
// onAutoCompletion at the end, onError on a playback error.
package tv.danmaku.ijk.media.exo2;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Surface;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.LoadControl;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

import java.util.Collections;
import java.util.Map;

/**
 * Unlike the library's IjkExo2MediaPlayer, which extends ijkplayer's AbstractMediaPlayer and
 * reports through the IMediaPlayer listener setters, this stub is a plain class that reports only
 * to the single GSYMediaPlayerListener given to setListener.
 */
public class IjkExo2MediaPlayer {
    static final int INFO_ROTATION_CHANGED = 10001;

    private final Context context;
    private LoadControl loadControl;
    private DataSource.Factory dataSourceFactory;
    private String url;
    private Map<String, String> headers = Collections.emptyMap();
    private boolean looping;
    private float speed = 1f;
    private Surface surface;
    private GSYMediaPlayerListener listener;
    private ExoPlayer player;
    private boolean prepared;
    private boolean buffering;

    public IjkExo2MediaPlayer(Context context) {
        this.context = context;
    }

    /** Plain network or local access, with the request headers given. */
    static DataSource.Factory upstreamFactory(Context context, Map<String, String> headers) {
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(true)
                .setDefaultRequestProperties(headers == null ? Collections.<String, String>emptyMap() : headers);
        return new DefaultDataSource.Factory(context, http);
    }

    public void setLoadControl(LoadControl loadControl) {
        this.loadControl = loadControl;
    }

    public void setDataSourceFactory(DataSource.Factory dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }

    public void setDataSource(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers == null ? Collections.<String, String>emptyMap() : headers;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) player.setRepeatMode(looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
    }

    public void setSpeed(float speed) {
        this.speed = speed > 0 ? speed : 1f;
        if (player != null) player.setPlaybackParameters(new PlaybackParameters(this.speed));
    }

    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    public void prepareAsync() {
        if (url == null) throw new IllegalStateException("setDataSource must be called before prepareAsync");
        DataSource.Factory factory = dataSourceFactory != null ? dataSourceFactory : upstreamFactory(context, headers);
        ExoPlayer.Builder builder = new ExoPlayer.Builder(context)
                .setLooper(Looper.getMainLooper())
                .setMediaSourceFactory(new DefaultMediaSourceFactory(factory));
        if (loadControl != null) builder.setLoadControl(loadControl);
        player = builder.build();
        player.addListener(new Events());
        player.setRepeatMode(looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        player.setPlaybackParameters(new PlaybackParameters(speed));
        if (surface != null) player.setVideoSurface(surface);
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (player != null) player.setVideoSurface(surface);
    }

    public void start() {
        if (player != null) player.setPlayWhenReady(true);
    }

    public void pause() {
        if (player != null) player.setPlayWhenReady(false);
    }

    public void seekTo(long positionMs) {
        if (player != null) player.seekTo(positionMs);
    }

    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady() && player.getPlaybackState() != Player.STATE_ENDED
                && player.getPlaybackState() != Player.STATE_IDLE;
    }

    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    /** Duration in ms, or 0 while it is not known. */
    public long getDuration() {
        if (player == null) return 0;
        long duration = player.getDuration();
        return duration < 0 ? 0 : duration;
    }

    public int getBufferedPercentage() {
        return player == null ? 0 : player.getBufferedPercentage();
    }

    public int getVideoWidth() {
        return player == null ? 0 : player.getVideoSize().width;
    }

    public int getVideoHeight() {
        return player == null ? 0 : player.getVideoSize().height;
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        buffering = false;
    }

    private final class Events implements Player.Listener {
        @Override
        public void onPlaybackStateChanged(int state) {
            if (listener == null) return;
            if (state == Player.STATE_READY) {
                if (!prepared) {
                    prepared = true;
                    listener.onPrepared();
                } else if (buffering) {
                    buffering = false;
                    listener.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
                }
            } else if (state == Player.STATE_BUFFERING && prepared && !buffering) {
                buffering = true;
                listener.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
            } else if (state == Player.STATE_ENDED) {
                listener.onAutoCompletion();
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            if (listener != null) listener.onError(error.errorCode, 0);
        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            if (listener == null) return;
            listener.onVideoSizeChanged();
            if (videoSize.unappliedRotationDegrees != 0) {
                listener.onInfo(INFO_ROTATION_CHANGED, videoSize.unappliedRotationDegrees);
            }
        }
    }
}
