package app.mirinia

/**
 * contentInfo may return null, and its second argument may itself be null.
 */
data class PitchItemShowInfo(
    val title: String,
    val contentInfo: (Float, Float?) -> String?
)
