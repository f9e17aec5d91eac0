/*
 * Plays cached audio assets through one active MediaPlayer at a time. playFile turns the asset
 * into a local file, prepares a new player on the IO dispatcher and starts it, while stop tears
 * down the current player. The isPlaying flag lets a stop that arrives during preparation cancel
 * the start. Every player created is also tracked weakly, so releaseAll can release any that are
 * still reachable.
 */
package app.pitch

import android.media.MediaPlayer
import app.instrument.MusicAssetCache
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AudioPlayer {
    private var player: MediaPlayer? = null
    /**
     * Weak references keep this tracking from holding finished players alive; only releaseAll
     * reads the list.
     */
    private val players: ArrayList<WeakReference<MediaPlayer>> = ArrayList()
     var isPlaying: Boolean = false

    suspend fun playFile(
        assetPath: String,
        loop: Boolean,
        completion: MediaPlayer.OnCompletionListener?
    ): Boolean {
        return withContext(Dispatchers.IO) {
            stop()
            // Set before the blocking prepare, so a stop() meanwhile clears it and the check below
            // aborts instead of starting.
            isPlaying = true
            try {
                val file: File = MusicAssetCache.cacheAsset(assetPath)
                    ?: return@withContext false
                val mediaPlayer = MediaPlayer()
                players.add(WeakReference(mediaPlayer))

                mediaPlayer.setDataSource(file.absolutePath)
                mediaPlayer.prepare()
                mediaPlayer.isLooping = loop
                // stop() removes this listener again before it releases the player.
                mediaPlayer.setOnCompletionListener(completion)
                player = mediaPlayer
                // 准备期间已被停止
                if (!isPlaying) {
                    stop()
                    return@withContext false
                }
                player?.start()
            } catch (e: Exception) {
                e.printStackTrace()
                // A failure while caching, setting the data source or preparing releases the
                // half-built player and reports false.
                stop()
                return@withContext false
            }
             true

        }

    }

    fun releaseAll() {
        for (ref in players) {
            val player1 = ref.get()
            if (player1 != null) {
                try {
                    player1.stop()
                    player1.reset()
                    player1.release()
                    // Exceptions are caught per player, so one failing release does not end the
                    // loop.
                    ref.clear()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        players.clear()
    }

    fun stop() {
        isPlaying = false
        try {
            if (player != null) {
                player!!.setOnCompletionListener(null)
                player!!.stop()
                player!!.reset()
                player!!.release()
            }
            player = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
