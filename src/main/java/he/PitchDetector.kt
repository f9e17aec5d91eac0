/*
 * Each start() runs one Session thread that records mono 16-bit PCM at 44100 Hz, fills a
 * fixed-size block, scales it to floats and reports a pitch, or none, for every block through the
 * main-thread handler. A new Session joins the previous one before opening the microphone, so two
 * recorders never overlap. start and stop are synchronized and only swap the session field;
 * results posted by a session the field no longer points to are dropped.
 */
package he

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import app.settings.TunerPreferences
import com.obbedor.base.app.instrument.play.record.SeekBarView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import q8.PitchContext
import s8.PitchResult
import kotlin.math.max
import kotlin.math.sqrt

/**
 * 音高识别：在后台线程从麦克风（AudioRecord，单声道 16 位 PCM）逐块读取，每块用 YIN 算法求基频与清晰度，
 * 结果经主线程交给 [PitchListener]。
 *
 * 清晰度低于当前灵敏度（SeekBarView 的三档，按乐器保存）的结果按“没有音高”报告；reload() 让下一块重新读取灵敏度。
 * 低音乐器（SeekBarView.getInstrumentTypeIndex == 1）用更长的块，以覆盖更低的频率。
 */
class PitchDetector(private val yueqiName: String, private val listener: PitchListener) {

    companion object {
        const val TIMEOUT_SILENCE = 1L
        const val TIMEOUT_READ_ERROR = 2L

        const val SAMPLE_RATE = 44100
        /**
         * These are block lengths in samples. YIN searches lags up to half a block, so 2048
         * reaches down to about 43 Hz and 4096 to about 21.5 Hz.
         */
        private const val BUFFER_SIZE = 2048
        private const val BUFFER_SIZE_LOW = 4096

        /** 连续这么久（按已读采样计）没有音高即超时 */
        private const val SILENCE_TIMEOUT_MS = 15_000L

        /** 低于此音量（约 -60 dBFS）的块视为静音 */
        private const val SILENCE_RMS = 0.001f

        /** YIN 的绝对阈值 */
        private const val YIN_THRESHOLD = 0.15f

        /** 可识别的最高频率 */
        private const val MAX_FREQUENCY = 4000
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var session: Session? = null

    @Volatile
    private var minClarity: Float? = null

    /** 最近一次 stop 的识别，下一次 start 需等它释放录音 */
    private var stopped: Session? = null

    @Synchronized
    fun start() {
        if (session?.running == true) return
        // The new thread is handed, for joining, the old session (still set if it ended on its
        // own) or else the last stopped one; stopped is then cleared.
        session = Session(session ?: stopped).also { stopped = null; it.start() }
    }

    @Synchronized
    fun stop() {
        // This only asks the thread to end; the recorder is released on that thread, which the
        // next start waits for.
        session?.running = false
        stopped = session ?: stopped
        session = null
    }

    /**
     * 灵敏度设置变化后调用，下一块音频按新的设置判断。
     */
    fun reload() {
        minClarity = null
    }

    private fun loadMinClarity(): Float {
        return runCatching {
            // Blocks the recording thread until the preference flow yields its first value. Any
            // failure gives a threshold of 0, which accepts every detected pitch.
            val index = runBlocking { TunerPreferences.createProbabilityIndexItem(yueqiName).flow.first() }
            SeekBarView.getProbabilityByIndex(index).value
        }.getOrDefault(0f)
    }

    private inner class Session(private var previous: Session?) : Thread("PitchDetector-$yueqiName") {
        @Volatile
        var running = true

        @SuppressLint("MissingPermission")
        override fun run() {
            // 上一次的录音先完全释放，再打开新的
            previous?.join()
            previous = null
            val bufferSize =
                if (SeekBarView.getInstrumentTypeIndex(yueqiName) == 1) BUFFER_SIZE_LOW else BUFFER_SIZE
            val minBuffer = AudioRecord.getMinBufferSize(
                SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT
            )
            val record = try {
                AudioRecord(
                    MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, max(minBuffer, bufferSize * 2) * 2
                )
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
            try {
                if (record.state != AudioRecord.STATE_INITIALIZED) return
                record.startRecording()
                val pcm = ShortArray(bufferSize)
                val samples = FloatArray(bufferSize)
                val difference = FloatArray(bufferSize / 2)
                val yin = FloatArray(bufferSize / 2)
                var samplesRead = 0L
                var lastPitchAt = 0L
                while (running) {
                    var filled = 0
                    // read may return fewer samples than asked for, so the block is filled in a
                    // loop; a negative count ends the session with a read-error timeout.
                    while (filled < bufferSize && running) {
                        val n = record.read(pcm, filled, bufferSize - filled)
                        if (n < 0) {
                            post { listener.onTimeout(TIMEOUT_READ_ERROR) }
                            return
                        }
                        filled += n
                    }
                    if (!running) break
                    for (i in 0 until bufferSize) samples[i] = pcm[i] / 32768f
                    // Timestamps come from the count of samples read, not the clock: the third
                    // block of 2048 starts at 4096 * 1000 / 44100 = 92 ms.
                    val timeStamp = samplesRead * 1000 / SAMPLE_RATE
                    samplesRead += bufferSize

                    val threshold = minClarity ?: loadMinClarity().also { minClarity = it }
                    val rms = rms(samples)
                    val result = if (rms < SILENCE_RMS) null else detect(samples, difference, yin)
                        ?.takeIf { it.clarity >= threshold }
                    val context = PitchContext(SAMPLE_RATE, bufferSize, rms, timeStamp)
                    post { listener.onPitchDetected(result, context) }

                    if (result != null) {
                        lastPitchAt = timeStamp
                    } else if (timeStamp - lastPitchAt >= SILENCE_TIMEOUT_MS) {
                        post { listener.onTimeout(TIMEOUT_SILENCE) }
                        return
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                running = false
                runCatching { record.stop() }
                record.release()
            }
        }

        /**
         * 结果只交给仍在运行的这一次识别，stop 之后到达的结果丢弃。
         */
        private fun post(block: () -> Unit) {
            val self = this
            mainHandler.post {
                if (session === self) block()
            }
        }
    }

    private fun rms(samples: FloatArray): Float {
        var sum = 0.0
        for (s in samples) sum += s * s
        return sqrt(sum / samples.size).toFloat()
    }

    /**
     * YIN（de Cheveigné & Kawahara 2002）：差分函数 → 累积均值归一化 → 绝对阈值 → 在差分函数上抛物线插值。
     * 没有低于阈值的谷时取全局最小值，其清晰度自然较低，交给灵敏度去取舍。
     */
    private fun detect(samples: FloatArray, difference: FloatArray, yin: FloatArray): PitchResult? {
        val half = yin.size
        // The smallest lag is 44100 / 4000 = 11, so pitches above about 4 kHz are not found.
        val minTau = max(2, SAMPLE_RATE / MAX_FREQUENCY)
        // 差分函数 d(τ)
        for (tau in 1 until half) {
            var sum = 0f
            for (i in 0 until half) {
                val delta = samples[i] - samples[i + tau]
                sum += delta * delta
            }
            difference[tau] = sum
        }
        // 累积均值归一化 d'(τ)
        yin[0] = 1f
        var runningSum = 0f
        for (tau in 1 until half) {
            runningSum += difference[tau]
            // Each lag's difference is divided by the mean of the differences up to it, so values
            // near 0 mark strong periodicity and 1 is neutral.
            yin[tau] = if (runningSum == 0f) 1f else difference[tau] * tau / runningSum
        }
        // 第一个低于阈值的谷
        var tauEstimate = -1
        var tau = minTau
        while (tau < half) {
            if (yin[tau] < YIN_THRESHOLD) {
                while (tau + 1 < half && yin[tau + 1] < yin[tau]) tau++
                tauEstimate = tau
                break
            }
            tau++
        }
        if (tauEstimate == -1) {
            var best = minTau
            for (t in minTau + 1 until half - 1) {
                if (yin[t] < yin[best]) best = t
            }
            // 落在边界上的最小值说明周期超出可测范围
            if (best <= minTau || best >= half - 2) return null
            tauEstimate = best
        }
        val betterTau = parabolic(difference, tauEstimate)
        if (betterTau <= 0f) return null
        // A dip of 0.1 gives clarity 0.9, which is then compared with the sensitivity threshold.
        val clarity = (1f - yin[tauEstimate]).coerceIn(0f, 1f)
        return PitchResult(SAMPLE_RATE / betterTau, clarity)
    }

    private fun parabolic(values: FloatArray, tau: Int): Float {
        if (tau < 1 || tau + 1 >= values.size) return tau.toFloat()
        val s0 = values[tau - 1]
        val s1 = values[tau]
        val s2 = values[tau + 1]
        // Fits a parabola through the three differences around tau and returns its vertex.
        // Example: 4, 1, 2 gives denominator 4 and offset (4 - 2) / 8, so the result is tau +
        // 0.25.
        val denominator = s0 - 2 * s1 + s2
        if (denominator == 0f) return tau.toFloat()
        return tau + (s0 - s2) / (2 * denominator)
    }
}
