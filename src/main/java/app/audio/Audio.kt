/*
 * Holds one PCM clip together with its format (channels, sample rate, bit depth) and derives byte
 * sizes and a 44-byte little-endian WAV header from that format. The mixer uses the first loaded
 * clip's fields to size each beat slot with bytesForMillis and then to build the header for the
 * mixed buffer, so both results follow the defaults unless a caller passes other values.
 */
package app.audio

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Being a data class, equals and hashCode compare mPcmData by array reference, not by content.
 */
data class Audio(
    val name: String,
    val volume: Float = 1.0f,
    val channel: Int = 2,
    val sampleRate: Int = 44100,
    val bitNum: Int = 16,
    val mPcmData: ByteArray
) {

    /**
     * 返回指定毫秒数对应的字节数（用于单个节拍时长计算/裁剪）。
     */
    fun bytesForMillis(millis: Long): Int {
        // Milliseconds become whole samples per channel, truncated: 250 ms at 44100 Hz gives 11025
        // samples, and with 2 channels of 16 bits the result is 11025 × 2 × 2 = 44100 bytes.
        val samples = (millis / 1000.0f * sampleRate).toInt()
        return samples * channel * (bitNum / BITS_PER_BYTE) // 对齐到帧边界（通道数 × 位深）
    }

    /**
     * 生成 WAV 头（little-endian，Kotlin 实现）。
     *
     * 参数 totalDataBytes 为 data 块的 PCM 数据长度（不包含 WAV 文件头）。
     */
    fun buildWavHeader(totalDataBytes: Long): ByteArray {
        // 每秒字节数 = 采样率 × 通道数 × （每样本字节数）
        val byteRate = sampleRate * channel * bitNum / BITS_PER_BYTE

        // Each field is written through a ByteBuffer wrapping a window of this array; wrap with an
        // offset starts the buffer position there, so every put lands at that field's fixed
        // offset.
        val byteBuffer = ByteArray(44)

        // RIFF
        ByteBuffer.wrap(byteBuffer, 0, 4)
            .order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray(Charsets.UTF_8))

        // RIFF 块大小 = 36 + data 长度（文件长度减去前 8 个字节）
        ByteBuffer.wrap(byteBuffer, 4, 4)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putInt((36 + totalDataBytes).toInt())

        // WAVE
        ByteBuffer.wrap(byteBuffer, 8, 4)
            .order(ByteOrder.LITTLE_ENDIAN)
            .put("WAVE".toByteArray(Charsets.UTF_8))

        // Format chunk ID
        ByteBuffer.wrap(byteBuffer, 12, 4)
            .order(ByteOrder.LITTLE_ENDIAN)
            .put("".toByteArray(Charsets.UTF_8))

        // Sub Chunk Size (常量 16)
        ByteBuffer.wrap(byteBuffer, 16, 4)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putInt(16)

        // Audio Format (PCM 常量 = 1)
        ByteBuffer.wrap(byteBuffer, 20, 2)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putShort(1.toShort())

        // Num Chanel
        ByteBuffer.wrap(byteBuffer, 22, 2)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putShort(channel.toShort())

        // Sample Rate
        ByteBuffer.wrap(byteBuffer, 24, 4)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putInt(sampleRate)

        // Byte Rate
        ByteBuffer.wrap(byteBuffer, 28, 4)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putInt(byteRate)

        // Block Align = 通道数 × 16 / 8
        ByteBuffer.wrap(byteBuffer, 32, 2)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putShort((channel * 16 / BITS_PER_BYTE).toShort())

        // Bits Per Sample
        ByteBuffer.wrap(byteBuffer, 34, 2)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putShort(16.toShort())

        // Data chunk ID
        ByteBuffer.wrap(byteBuffer, 36, 4)
            .order(ByteOrder.LITTLE_ENDIAN)
            .put("data".toByteArray(Charsets.UTF_8))

        // Sub Chunk Size (data 长度)
        ByteBuffer.wrap(byteBuffer, 40, 4)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putInt(totalDataBytes.toInt())

        return byteBuffer
    }

    /**
     * Overrides the generated toString so the PCM bytes print as content rather than as an array
     * reference; for real clips the string grows with the data.
     */
    override fun toString(): String {
        return "Audio(name=$name, volume=$volume, channel=$channel," +
                " sampleRate=$sampleRate, bitNum=$bitNum, mPcmData=${mPcmData.contentToString()})"
    }

    companion object {
        private const val BITS_PER_BYTE = 8
    }
}
