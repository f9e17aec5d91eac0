/*
 * Handles a sound picker selection by running ApplySelectedSound in the activity's lifecycle
 * scope.
 */
package com.obbedor.base.app.markman

import androidx.lifecycle.lifecycleScope
import com.obbedor.base.app.widget.ListPopup
import kotlinx.coroutines.launch

// Listener for selecting new sound type // 选择音效回调
internal class SoundPickCallback(private val activity: MarkManActivity) : ListPopup.OnItemClickListener {
    override fun onItemSelected(selected: String?) {
        // A null selection is ignored, which leaves the saved sound unchanged.
        if (selected == null) {
            return
        }
        // The lifecycle scope lets this non-suspending callback start the suspending save, and
        // cancels that work when the activity is destroyed.
        activity.lifecycleScope.launch {
            ApplySelectedSound(selected, activity).invoke()
        }
    }
}
