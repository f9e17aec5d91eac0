/*
 * Describes one sound type: a title, the asset folder holding its beat clips, and musicCount,
 * which PcmMixer reads to choose per-beat clip names.
 */
package app.audio

data class MarkTypeBean(
    val typeTitle: String,
    val dicName: String,
    val musicCount: Int = 2
) {
    override fun toString(): String {
        return "MarkTypeBean(typeTitle=$typeTitle" +
                "$dicName, musicCount=$musicCount)"
    }
}
