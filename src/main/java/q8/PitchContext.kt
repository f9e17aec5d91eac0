package q8

/**
 * 产生一次识别结果的音频块：采样率、块长（采样数）、音量（RMS，满幅为 1）以及块起点在录音中的时间（毫秒）。
 */
class PitchContext(
    val sampleRate: Int,
    val bufferSize: Int,
    val rms: Float,
    val timeStamp: Long,
)
