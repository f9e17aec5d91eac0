package app.instruments

import app.instrument.SettingsManager
import app.model.InstrumentItem

class PlayHistoryTracker {

    private val keyPrefix: String = "SETTING_INSTRUMENT_ORDER_VALUE_"
    private val step: Float = 0.0001f
    private val defaultValue: Float = 1.0f
    private val weights: HashMap<String, Float> = HashMap()

    companion object {
        @JvmStatic
        val instance: PlayHistoryTracker by lazy { PlayHistoryTracker() }
    }

    private fun getWeight(instument: String): Float {
        return if (weights.containsKey(instument)) (weights[instument] ?: defaultValue) else defaultValue
    }

    /**
     * A stored value wins. The assigned weight is only the fallback until addRecord persists a
     * value.
     */
    fun getOrderValue(instument: String): Float {
        return SettingsManager.getInstance()
                .getFloat(keyPrefix + instument, getWeight(instument))
    }

    /**
     * One record adds 1, which exceeds any gap between assigned defaults while the list has
     * under 10000 items.
     */
    fun addRecord(instrument: String) {
        SettingsManager.getInstance()
                .putFloat(keyPrefix + instrument, getOrderValue(instrument) + 1)
    }

    // Earlier items in the list get a slightly higher default weight
    fun updateInstrumentList(list: List<InstrumentItem?>?) {
        var index = 0
        for (item in list ?: emptyList()) {
            // For 3 items this gives 1.0003, 1.0002, 1.0001. Null items or keys share the key "",
            // and a duplicate key keeps the later, lower weight.
            weights[item?.key ?: ""] = defaultValue + ((list?.size ?: 0) - index) * step
            index++
        }
    }
}
