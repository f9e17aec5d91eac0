/*
 * Builds an AutoPitchViewModel2 from the instrument and tab name for any requested class, casting
 * it without a check.
 */
package app.instrument2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class TabViewModelFactory2(
    private val yueqiName: String,
    private val tabName: String,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return AutoPitchViewModel2(yueqiName, tabName) as T
    }
}
