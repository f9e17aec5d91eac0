/*
 * Supplies Fragment4And7PitchViewModel with the instrument and tab names; the cast is unchecked,
 * so callers must request that class.
 */
package app.instrument2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ModeViewModelFactory(private val yueqiName: String, private val tabName: String) : ViewModelProvider.Factory
{
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return Fragment4And7PitchViewModel(yueqiName, tabName) as T
    }
}
