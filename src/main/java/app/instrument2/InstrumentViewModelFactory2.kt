package app.instrument2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class InstrumentViewModelFactory2(private val yueqiName: String, private val tabName: String) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The requested modelClass is ignored and an InstrumentPitchViewModel is always returned, so
        // asking for any other ViewModel type fails when the caller uses the result.
        return InstrumentPitchViewModel(yueqiName, tabName) as T
    }

}
