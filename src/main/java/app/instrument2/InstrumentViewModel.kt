/*
 * Holds one instrument's listen-mode tones and its pitch list read from the database, both keyed
 * by the name passed in.
 */
package app.instrument2

import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.obbedor.base.app.db.AppDatabase
import com.obbedor.base.app.instrument.data.Instrument
import com.obbedor.base.app.instrument.data.ListenModeBean
import com.obbedor.base.app.instrument.data.OutInstrument

open class InstrumentViewModel(
    yueqiName: String
) : ViewModel() {

    private val pitchesLazy = lazy { loadTones(yueqiName) }
    val tones get() = pitchesLazy.value

    private val instrumentLazy = lazy { loadInstrument(yueqiName) }
    val instrument get() = instrumentLazy.value
    /**
     * Initialized eagerly, so constructing the model runs the database load in loadInstrument; a
     * missing instrument gives an empty list.
     */
    val pitches = instrument?.pitches ?: emptyList<Instrument>()
    val pitchNames get() = pitches.map { it.name ?: it.key ?: "" }

    private val pitchCount = pitches.size

    /**
     * A negative index maps to the last tone and larger ones wrap, e.g. with 5 tones, -2 gives 4
     * and 7 gives 2.
     */
    fun wrapIndex(index: Int): Int {
        val i = if (index < 0) tones.size - 1 else index
        return i % tones.size
    }

    private fun loadTones(yueqiName: String): MutableList<ListenModeBean> {
        return ListenModes.listModesFor(yueqiName)
    }

    private fun loadInstrument(yueqiName: String): OutInstrument? {
        val dao = AppDatabase.getInstance().tonesDao()
        val startTime = System.currentTimeMillis()
        // Records are stored under the instrument name with "Listener" appended; no record or no
        // JSON gives null.
        val data = dao.findByName("${yueqiName}Listener")
        val endTime = System.currentTimeMillis()
        return if (data?.yueqiJson != null) {
            JSON.parseObject(data.yueqiJson!!, OutInstrument::class.java)
        } else {
            null
        }
    }
}
