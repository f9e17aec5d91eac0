/*
 * Keeps a fixed table of sound types and exposes it, plus a flow that maps each stored sound-type
 * value from MarkPreferences to the entry whose typeTitle matches, or to a new default bean when
 * none does.
 */
package app.audio

import app.settings.MarkPreferences
import kotlinx.coroutines.flow.map

abstract class MarkTypes {

    companion object {
        private val MARK_TYPES = arrayOf(
            MarkTypeBean("", "jiguchui"),
            MarkTypeBean("", ""),
            MarkTypeBean("", ""), MarkTypeBean("", "caicha"),
            MarkTypeBean("", "jigubian"),
            MarkTypeBean("", "", 8), MarkTypeBean("", "", 8)
        )

        fun getMarkTypes() = MARK_TYPES

        fun markTypeFlow() = MarkPreferences.soundTypeFlow.map { soundType ->
            return@map MARK_TYPES.find { it.typeTitle == soundType } ?: MarkTypeBean("", "")
        }

    }

}
