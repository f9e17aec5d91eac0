/*
 * Holds one instrument entry with its nested list of pitches and exposes its video icon data
 * through the IVideoPitch methods.
 */
package com.obbedor.base.app.instrument.data

import com.obbedor.base.app.bean.RawEntity

data class Instrument(
    val pitches: List<PitchesBean>?, val name: String?, val key: String?, val fullName: String?,
    val showVideoIcon: Boolean, val videoName: String?,
    val defaultIndex: Int = 0,
) : RawEntity, IVideoPitch {

    override fun showVideoIcon(): Boolean {
        return showVideoIcon
    }

    override fun videoName(): String? {
        // Falls back to name when videoName is null, so the result is null only if both are.
        return videoName ?: name
    }
}
