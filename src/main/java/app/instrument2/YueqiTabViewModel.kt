/*
 * Produces the frequency shown for one instrument tab, switching between a wheel-selected pitch
 * and the left or right value from MiriNiaData. The stored index and the show-wheel preference for
 * this instrument and tab feed combinedFlow. A coroutine in the caller's scope mirrors its latest
 * result into floatState. Properties initialize in declaration order, so indexFlow and settings
 * are created during construction.
 */
package app.instrument2

import app.instrument.InstrumentChecker
import app.pitch.HzData
import app.pitch.InstrumentTuning
import app.settings.BooleanKeyPreference
import app.settings.TunerPreferences
import app.mirinia.MiriNiaData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class YueqiTabViewModel(
    viewModelScope: CoroutineScope,
    private val yueqiName: String,
    private val tabName: String,
    useSettings: Boolean,
    private val enableWheelHzFlow: Flow<Boolean>,
) {
    /**
     * Fallback frequency when the index has no pitch, and the target used to pick a default index.
     */
    val baseFrequency = if (InstrumentChecker.isGuqin(yueqiName)) 440 else 442

    private val settingsLazy = lazy { createSettings() }
    private val settings get() = settingsLazy.value

    private val pitchListLazy = lazy { loadPitches() }
    val pitches get() = pitchListLazy.value

    /**
     * Without settings, the wheel counts as always switched on, leaving enableWheelHzFlow to
     * decide.
     */
    val enableFlow: Flow<Boolean> = if (useSettings) settings.flow else MutableStateFlow(true)
    private val indexFlowLazy = lazy { createIndexFlow() }
    val indexFlow get() = indexFlowLazy.value

    private val valueFlow = indexFlow.map { pitches.getOrNull(it)?.hzValue ?: baseFrequency.toFloat() }
    private val combinedFlow = combine(
        enableFlow,
        valueFlow,
        MiriNiaData.flowFor(yueqiName),
        enableWheelHzFlow,
    ) { enable, hzValue, ts, isHzEnabled ->
        when {
            // Example: with index 2 over pitches 436, 440 and 442, this yields 442; otherwise ts
            // picks right or left.
            enable && isHzEnabled -> hzValue
            ts.isSelectRight -> ts.right.toFloat()
            else -> ts.left.toFloat()
        }
    }
    /**
     * The reference wheel is in use only while it is switched on and the instrument supports it,
     * the same condition under which combinedFlow takes the wheel's frequency.
     */
    val wheelHzEnabledFlow: Flow<Boolean> = combine(enableFlow, enableWheelHzFlow) { enable, isHzEnabled ->
        enable && isHzEnabled
    }

    // Seeded synchronously with the first combined value
    val floatState = MutableStateFlow(runBlocking {
        // runBlocking holds the constructing thread until all four flows have emitted once.
        combinedFlow.first()
    })

    init {
        // Runs after floatState exists, since this init block follows it, and keeps it current
        // while viewModelScope lives.
        viewModelScope.launch {
            combinedFlow.collect {
                floatState.value = it
            }
        }
    }

    private fun createIndexFlow(): Flow<Int> {
        return TunerPreferences.createSelectHzIndexItem(yueqiName, tabName).flow.map {
            // A negative stored index falls back to the pitch matching the base frequency
            return@map if (it >= 0) {
                it
            } else {
                // Truncates each hzValue, so 440.7 matches a base of 440; with no match, index 0
                // is used.
                pitches.indexOfFirst { it.hzValue.toInt() == baseFrequency }.takeIf { it >= 0 } ?: 0
            }
        }
    }

    private fun createSettings(): BooleanKeyPreference {
        return TunerPreferences.createShowPageWheelItem(yueqiName, tabName)
    }

    private fun loadPitches(): List<HzData> {
        return InstrumentTuning.getTuning(yueqiName)
    }

    /**
     * Writes the same preference that feeds enableFlow when settings are in use.
     */
    suspend fun setWheelHzEnabled(enabled: Boolean) {
        settings.setValue(enabled)
    }
}
