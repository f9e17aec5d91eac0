/*
 * Gives the base select screen its instruments, taken as is from MinyueInstrumentListUtil, in the
 * order that list has.
 */
package com.obbedor.app.select

import app.model.InstrumentItem
import com.obbedor.base.app.instrument.data.MinyueInstrumentListUtil
import com.obbedor.base.app.select.BaseInstrumentSelectActivity

/**
 * Instrument select screen of the multi-instrument app: the folk instruments, most played first.
 */
class InstrumentSelectActivity : BaseInstrumentSelectActivity() {
    override fun fetchItems(): List<InstrumentItem> = MinyueInstrumentListUtil.getmListInstrument()
}
