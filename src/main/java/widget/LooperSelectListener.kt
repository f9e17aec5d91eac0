/*
 * Links the wheel's items to the video screens: an item counts as selectable only when its
 * LooperTextBean has a video name, and a click fetches that tone's videos from SyncRepository in
 * the activity's lifecycle scope. One video opens the player directly; more open the list by tone.
 * Subclasses may change the intercept rule by overriding onInterceptItem, which canSelect follows.
 */
package widget

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.network.ErrorHandler
import app.sync.SyncRepository
import com.obbedor.base.app.bean.LooperTextBean
import com.obbedor.base.app.mingjia.PlayVideoActivity
import com.obbedor.base.app.mingjia.VideoByToneActivity
import com.obbedor.base.app.widget.loopview.FixLooperView
import com.obbedor.base.app.widget.loopview.OnLooperItemSelectedListener
import kotlinx.coroutines.launch

/**
 * Wheel listener of the view-based wheels. An item that names a video shows the video tag; a tap on
 * it plays that video, or lists the tone's videos when there are several.
 */
abstract class LooperSelectListener(
    private val yueqiName: String,
    private val looper: FixLooperView,
    private val activity: Activity,
) : OnLooperItemSelectedListener() {

    /** True when the item at [position] carries a video, so a tap on it is taken here. */
    open fun onInterceptItem(position: Int): Boolean = !videoNameAt(position).isNullOrEmpty()

    override fun canSelect(index: Int): Boolean = onInterceptItem(index)

    override fun onItemClick(index: Int) {
        // Items without a video name, or not LooperTextBean, do nothing; a host that is not a
        // ComponentActivity has no lifecycleScope, so nothing is fetched.
        val videoName = videoNameAt(index) ?: return
        (activity as? ComponentActivity)?.lifecycleScope?.launch {
            try {
                val data = SyncRepository.getInstance().fetch(yueqiName, videoName).data
                // A missing or empty list opens no screen.
                if (data.isNullOrEmpty()) return@launch
                if (data.size == 1) {
                    PlayVideoActivity.start(activity, data[0], false)
                } else {
                    VideoByToneActivity.start(activity, yueqiName, videoName, videoName)
                }
            } catch (e: Exception) {
                // Fetch failures go to ErrorHandler instead of ending the click with an exception.
                ErrorHandler.handleError(e)
            }
        }
    }

    private fun videoNameAt(position: Int): String? = (looper.getItem(position) as? LooperTextBean)?.videoName
}
