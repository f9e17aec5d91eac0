/*
 * Abstract base for the state of one instrument tab: subclasses supply the tuning session, and the
 * base connects it to a tab controller, a stored preference item and a nullable shown pitch. The
 * session and the controller are lazy and are first read inside the coroutines launched in init.
 * Any emission from the controller, the stored item or the session's indices resets pitchState to
 * null through setPitch.
 */
package app.instrument2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.instrument.InstrumentChecker
import app.settings.TunerPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlin.math.abs

abstract class YueqiViewModel(
    val yueqiName: String,
    val tabName: String,
    val enabled: Boolean
) : ViewModel() {
    /**
     * Seeded from the enabled flag and shared with the controller as a mutable flow.
     */
    val enabledState = MutableStateFlow(enabled)
    abstract fun createSession(): InstrumentTuneModel

    private val sessionLazy = lazy { createSession() }

    private val controllerLazy = lazy {
        YueqiTabViewModel(viewModelScope, yueqiName, tabName, enabled, enabledState)
    }

    val controller: YueqiTabViewModel by controllerLazy

    val session: InstrumentTuneModel by sessionLazy

    val repository =
        TunerPreferences.createProbabilityIndexItem(yueqiName)

    private val repositoryFlow = repository.flow

    val pitchState = MutableStateFlow<PitchInfo?>(null)

    /**
     * Wind instruments get 60 and all others get 30. isWithinLimit compares the absolute pitch
     * against this, so -45 passes only for a wind instrument.
     */
    val limit: Int
        get() = if (isCustomYueqi) {
            60
        } else 30


    val isCustomYueqi: Boolean
        get() = InstrumentChecker.isWindInstrument(yueqiName)

    val isSpecialYueqi: Boolean
        get() = InstrumentChecker.isKnownInstrument(yueqiName)

    init {
        // Any change of the selection clears the shown pitch.
        viewModelScope.launch {

            // stateIn suspends until the stored flow yields its first value; after that, every
            // pair, including the first, clears the pitch.
            combine(controller.floatState, repositoryFlow.stateIn(viewModelScope)) { f, i ->
                f to i
            }.collectLatest {
                setPitch(-1.0)
            }

        }
        viewModelScope.launch {

            // Joining the three indices into a string just gives one emission per change, and
            // every emission, the first included, clears the pitch.
            combine(
                session.defaultPitchIndex, session.pitchIndex, session.keyIndex
            ) { defaultPitchIndex, pitchIndex, keyIndex ->
                "$defaultPitchIndex-$pitchIndex-$keyIndex"
            }.collectLatest {
                setPitch(-1.0)
            }

        }
    }


    fun isWithinLimit(pitch: Double): Boolean {
        return abs(pitch) <= limit

    }

    fun saveSelectedIndex(index: Int) {
        viewModelScope.launch {
            // The item is keyed by both instrument and tab, and the write runs in viewModelScope,
            // so the caller does not wait for it.
            TunerPreferences.createSelectHzIndexItem(yueqiName, tabName).setValue(index)
        }
    }

    fun setPitch(pitchUse: Double) {
        // Zero, negative or NaN values, such as the -1.0 used by the resets above, mean no pitch
        // and set the state to null.
        if (pitchUse > 0) {
            pitchState.value = PitchInfo(pitchUse)
        } else {
            pitchState.value = null
        }
    }

}
