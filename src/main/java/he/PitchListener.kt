package he

import q8.PitchContext
import s8.PitchResult

/**
 * PitchDetector 的回调，均在主线程调用。
 */
interface PitchListener {
    /**
     * 每读完一块音频调用一次；没有可信的音高（静音、清晰度低于灵敏度）时 result 为 null。
     */
    fun onPitchDetected(result: PitchResult?, context: PitchContext)

    /**
     * 录音已停住：连续静音超时（[PitchDetector.TIMEOUT_SILENCE]）或读取失败（[PitchDetector.TIMEOUT_READ_ERROR]），
     * 识别线程随之结束，由调用方决定是否重新 start。
     */
    fun onTimeout(type: Long)
}
