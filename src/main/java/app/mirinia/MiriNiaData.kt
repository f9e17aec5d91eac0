/*
 * Keeps a pair of reference numbers and a left/right selection per instrument name. dataFor gives
 * a starting value without waiting, flowFor streams the same numbers with the selection read from
 * TunerPreferences, and saveSelectRight writes the selection back.
 */
package app.mirinia

import app.instrument.InstrumentChecker
import app.settings.TunerPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

data class MiriNiaData(
    val left: Int = 440, val right: Int = 442, val isSelectRight: Boolean = false
) {
    companion object {
        private val zeroState = MiriNiaData()
        /**
         * Used when isGuqin reports true (440 and 430); every other name gets the constructor
         * defaults 440 and 442.
         */
        private val defaultState = MiriNiaData(440, 430, false)

        fun dataFor(yueqiName: String): MiriNiaData {
            return if (InstrumentChecker.isGuqin(yueqiName)) defaultState else zeroState
        }

        // Combines the instrument's base values with the stored selection.
        fun flowFor(yueqiName: String): Flow<MiriNiaData> {
            val base = if (InstrumentChecker.isGuqin(yueqiName)) defaultState else zeroState
            return TunerPreferences.createMiriNiaItem(yueqiName).flow.map {
                // Only isSelectRight comes from storage, so left and right are fixed for a given
                // name.
                base.copy(isSelectRight = it)
            }
        }

        suspend fun saveSelectRight(yueqiName: String, value: Boolean) {
            TunerPreferences.createMiriNiaItem(yueqiName).setSelectRight(value)
        }
    }
}
