/*
 * Lets the lifecycle library construct an AutoPitchViewModel with the given names; every requested
 * class gets that model through an unchecked cast.
 */
package app.instrument2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
class AutoPitchViewModelFactory(
    private val yueqiName: String,
    private val tabName: String,
): ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return  AutoPitchViewModel( yueqiName, tabName) as T
    }
}
