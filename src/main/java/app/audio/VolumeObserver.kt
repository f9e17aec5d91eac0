/*
 * Reports changes of the music stream volume to a listener by registering a broadcast receiver for
 * the volume-changed action while the activity is resumed. A lifecycle observer added in init
 * registers on resume, unregisters on pause, and on destroy calls release and detaches itself;
 * without an activity none of this runs. The receiver reads the volume through currentVolume and
 * passes it on only when it is non-negative.
 */
package app.audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.obbedor.base.app.util.AppUtils
import java.lang.ref.WeakReference

class VolumeObserver(val activity: FragmentActivity?) {

    private var registered = false

    private var audioManager: AudioManager? = null

    private var receiver: VolumeReceiver? = null

    var listener: VolumeListener? = null

    init {
        activity?.lifecycle?.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            private fun registerReceiver() {
                register()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            private fun unregisterReceiver() {
                unregister()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            private fun destroy() {
                release()
                // The observer is only added when activity was non-null, so this !! runs on a
                // present activity.
                activity!!.lifecycle.removeObserver(this)
            }

        }
        )
        // If the service cast fails, audioManager stays null and currentVolume reports -1.
        audioManager = AppUtils.getContext()
            .getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    }

    /**
     * 注册广播
     */
    fun register() {
        receiver = VolumeReceiver(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION")
        activity?.registerReceiver(receiver, intentFilter)
        // The flag is set even when activity is null and nothing was registered.
        registered = true
    }

    /**
     * 注销广播
     */
    fun unregister() {
        // The flag makes repeated calls, such as pause followed by destroy, unregister only once;
        // if unregisterReceiver throws, the error is printed and the flag stays true.
        if (registered) {
            try {
                activity?.unregisterReceiver(receiver)
                registered = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 回调接口
     */
    interface VolumeListener {
        fun onVolumeChanged(volume: Int)
    }

    /**
     * 取消监听
     */
    private fun unRegisterListener() {
        listener = null
    }

    /**
     * 获取当前音量
     */
    val currentVolume: Int
        get() = if (audioManager != null) {
            audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
        } else -1

    /**
     * 音量变化广播接收器
     */
    private class VolumeReceiver(volumeChangeObserver: VolumeObserver) :
        BroadcastReceiver() {
        /**
         * A weak reference keeps a still-registered receiver from holding the observer alive; once
         * the observer is collected, broadcasts are ignored.
         */
        private val observerRef: WeakReference<VolumeObserver> =
            WeakReference<VolumeObserver>(volumeChangeObserver)

        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            val intentAction = intent.action
            if ("android.media.VOLUME_CHANGED_ACTION" != intentAction) return
            // Volume changes of other streams are ignored, and a missing extra reads as -1 and is
            // ignored too.
            if (intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) != AudioManager.STREAM_MUSIC) return

            val observer: VolumeObserver? = observerRef.get()
            if (observer != null) {
                val listener: VolumeListener? =
                    observer.listener
                if (listener != null) {
                    observer.currentVolume.takeIf { it >= 0 }?.apply {
                        listener.onVolumeChanged(this)
                    }
                }
            }
        }
    }

    /**
     * 删除引用
     */
    fun release() {
        unregister()
        unRegisterListener()
    }
}
