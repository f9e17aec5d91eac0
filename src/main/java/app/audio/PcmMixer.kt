/*
 * Builds one audio file for a bar of beats: picks a PCM asset per beat from the sound type's
 * folder, loads each distinct asset once, and adds every beat into its own fixed-length slot of a
 * shared buffer. Samples are summed as signed 16-bit little-endian values with saturation, and a
 * WAV header is prepended before the bytes go to a cache file.
 */
package app.audio

import android.content.Context
import storage.FileUtils
import logging.Logger
import com.blankj.utilcode.util.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

object PcmMixer {

    /**
     * 按拍子数把各节拍的 PCM 依次混入同一缓冲区，加上 WAV 头后写入缓存文件。
     * 返回文件路径，写入失败时返回 null。
     */
    suspend fun mixTwoPcmAudio(
        context: Context,
        min_ms: Long,
        markType: MarkTypeBean,
        bCount: Int
    ): String? {
        return withContext(Dispatchers.IO) {
            // The exception is thrown inside withContext and reaches the caller; it is not turned
            // into a null result.
            if (bCount <= 0) throw IllegalStateException("拍子数不能为0")
            val noteList = ArrayList<String>(bCount)
            for (index in 0 until bCount) {
                // With one beat the name is "1"; with musicCount 2 the first beat is "1" and the
                // rest "2", so bCount 4 gives 1,2,2,2; otherwise names count up, as in 1,2,3,4.
                val name = when {
                    bCount == 1 -> "1"
                    markType.musicCount == 2 && index != 0 -> "2"
                    else -> "${index + 1}"
                }
                noteList.add("${markType.dicName}/$name")

            }
            val notes = noteList.map { "${it}.pcm" }
            // Repeated names share one loaded clip, so for 1,2,2,2 the asset for "2" is read only
            // once.
            val cache = mutableMapOf<String, Audio?>()
            val pcmBeats = notes.map { name ->
                cache.getOrPut(name) {
                    val pcm = Utils.getApp().assets.open(name).readBytes()
                    Audio(name = name, mPcmData = pcm)
                }
            }.mapIndexed { index, clip -> checkNotNull(clip) { "$index" } }
            // With the default format, min_ms 500 gives 22050 samples × 4 bytes = 88200 bytes per
            // beat slot.
            val unitByteSize = pcmBeats[0].bytesForMillis(min_ms)
            val final_size = bCount * unitByteSize
            val finalPcm = ByteArray(final_size)

            // Clip idx starts at idx × unitByteSize; a clip longer than a slot keeps summing into
            // the next slot, and only the end of the buffer cuts it off.
            pcmBeats.forEachIndexed { idx, clip ->
                mixInto(finalPcm, clip.mPcmData, idx * unitByteSize)
            }
            val wavHeader = pcmBeats[0].buildWavHeader(final_size.toLong())
            val finalWithHeader = wavHeader + finalPcm

            val variableAACFile = context.cacheDir.let {
                var file = File(it, "testAudioFile")
                if (file.exists()) file.delete()
                file = File(file, "${markType.dicName}-${bCount}-${min_ms}testMix.aac")
                file
            }

            val outputPath = FileUtils.writeFileFromBytes(variableAACFile.absolutePath, finalWithHeader).let {
                if (!it) null else variableAACFile.absolutePath
            }

            Logger.log("${bCount * min_ms}" + "$min_ms" + "$bCount")
            outputPath
        }
    }

    /**
     * 将 pcmB 按每 2 字节单位累加到 finalPcm 的 startOffset 偏移处。
     * - readSample 用自定义小端读取为有符号 16-bit
     * - addSample 对相加结果做带符号 16-bit 饱和并原地修改 finalPcm
     */
    fun mixInto(finalPcm: ByteArray, pcmB: ByteArray, startOffset: Int) {
        // Limits mixing to the end of finalPcm; a start offset at or past the end makes this zero
        // or negative, so nothing is mixed.
        val bytesToMix = minOf(pcmB.size, finalPcm.size - startOffset)
        var i = 0
        while (i < bytesToMix) {
            val sample = readSample(pcmB, i, 2)
            if (sample != 0) {
                addSample(finalPcm, startOffset + i, sample, 2)
            }
            i += 2
        }
    }

    /**
     * 从给定字节数组的指定索引读取 16 位采样（小端）。
     * 返回值为有符号 Int（-32768..32767）。
     */
    fun readSample(pcmBArray: ByteArray, position: Int, bytesPerSample: Int): Int {
        val low = pcmBArray[position].toInt() and 0xFF
        val high = pcmBArray[position + 1].toInt() and 0xFF
        var value = (high shl 8) or low
        // Two's-complement step: bytes 0xFF,0xFF give 0xFFFF = 65535, which becomes -1, while
        // 0x34,0x12 give 0x1234 = 4660 unchanged.
        if (value > 0x7FFF) value -= 0x10000
        return value
    }

    /**
     * 将 sample（有符号 16 位）加入到 finalPcm 的小端 16-bit 采样位置 position。
     * - 实现上先以有符号整数相加并使用 coerceIn(-32768..32767) 饱和，再写回两字节。
     * - 修改是原地的。
     */
    fun addSample(finalPcmArray: ByteArray, position: Int, sample: Int, bytesPerSample: Int) {
        // 读取旧值
        val low = finalPcmArray[position].toInt() and 0xFF
        val high = finalPcmArray[position + 1].toInt() and 0xFF
        var signed = (high shl 8) or low
        if (signed > 0x7FFF) signed -= 0x10000 // 转换为有符号

        // 相加并做带符号饱和（clamp）到 16-bit 范围
        val summed = signed + sample

        // Example: 30000 + 10000 = 40000 is clamped to 32767 instead of wrapping to a negative
        // value.
        val clamped = summed.coerceIn(-0x8000, 0x7FFF)

        // 写回小端两个字节
        finalPcmArray[position] = (clamped and 0xFF).toByte()
        finalPcmArray[position + 1] = ((clamped shr 8) and 0xFF).toByte()
    }

}
