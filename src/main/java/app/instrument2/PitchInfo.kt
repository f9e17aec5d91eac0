package app.instrument2

/**
 * A detected pitch: its frequency in Hz.
 */
data class PitchInfo(val frequency: Double)
