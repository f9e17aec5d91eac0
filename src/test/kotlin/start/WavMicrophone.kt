/*
 * Reads a WAV file once into first-channel 16-bit samples plus its sample rate, then feeds them to
 * Robolectric's AudioRecord shadow. Each recorder gets its own source, which counts the samples
 * handed out and paces them against the wall clock from its own creation, so a reader never gets
 * ahead of real time. Recorder sample positions are mapped to file positions by the ratio of the
 * two rates, and positions past the file's end read as 0.
 */
package start

import android.media.AudioRecord
import org.robolectric.shadows.ShadowAudioRecord
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * What the microphone hears: a 16-bit PCM WAV file, played once in real time at the recorder's
 * rate (first channel, resampled to the nearest sample), then silence.
 */
class WavMicrophone(file: File) : ShadowAudioRecord.AudioRecordSourceProvider {
    private val samples: ShortArray
    private val rate: Int

    init {
        val buf = ByteBuffer.wrap(file.readBytes()).order(ByteOrder.LITTLE_ENDIAN)
        require(String(buf.array(), 0, 4) == "RIFF" && String(buf.array(), 8, 4) == "WAVE") { "$file is not a WAV file" }
        // Chunks begin after the 12-byte RIFF header ("RIFF", size, "WAVE").
        var pos = 12
        // Defaults in force when no "fmt " chunk comes before the data.
        var channels = 1
        var bits = 16
        var r = 44100
        var data: ShortArray? = null
        // Stops at the first data chunk, or when fewer than 8 bytes remain for a chunk header.
        while (pos + 8 <= buf.limit() && data == null) {
            val id = String(buf.array(), pos, 4)
            val size = buf.getInt(pos + 4)
            val body = pos + 8
            if (id == "fmt ") {
                // "fmt " body layout: channel count at offset 2, sample rate at 4, bits per sample
                // at 14.
                channels = buf.getShort(body + 2).toInt()
                r = buf.getInt(body + 4)
                bits = buf.getShort(body + 14).toInt()
            } else if (id == "data") {
                // Checked when the data chunk is reached, so only a "fmt " chunk before it counts.
                require(bits == 16) { "$file: only 16-bit PCM is read" }
                // The size is clipped to the bytes actually present; 16-bit stereo has 4 bytes per
                // frame, so 1000 data bytes give 250 frames.
                val frames = minOf(size, buf.limit() - body) / (2 * channels)
                // Only the first sample of each frame is kept, which is the first channel.
                data = ShortArray(frames) { buf.getShort(body + it * 2 * channels) }
            }
            // Chunks are padded to even length: a 7-byte body puts the next chunk 8 bytes on.
            pos = body + size + (size and 1)
        }
        samples = data ?: error("$file has no data chunk")
        rate = r
    }

    /**
     * Every call makes a fresh source with its own start time and count, so each recorder hears
     * the file from its beginning.
     */
    override fun get(audioRecord: AudioRecord): ShadowAudioRecord.AudioRecordSource = object : ShadowAudioRecord.AudioRecordSource {
        private val start = System.nanoTime()
        private var read = 0L
        private val recorderRate = audioRecord.sampleRate

        /** The next [n] samples, waiting until the recorder would have them. */
        private fun next(n: Int): ShortArray {
            // For example, at a recorder rate of 8000 with nothing read yet, 800 samples fall due
            // 100 ms after start.
            val due = start + (read + n) * 1_000_000_000L / recorderRate
            val wait = due - System.nanoTime()
            // Sleeps whatever isBlocking says; the wait is split into milliseconds and the
            // remaining nanoseconds.
            if (wait > 0) Thread.sleep(wait / 1_000_000, (wait % 1_000_000).toInt())
            val out = ShortArray(n) {
                // Nearest-lower resampling: a 44100 Hz file read by a 22050 Hz recorder takes
                // every second sample.
                val i = ((read + it) * rate / recorderRate).toInt()
                if (i < samples.size) samples[i] else 0
            }
            read += n
            return out
        }

        override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
            next(sizeInShorts).copyInto(audioData, offsetInShorts)
            return sizeInShorts
        }

        override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
            // Two bytes per sample, so an odd byte count leaves its last byte unwritten; the
            // return value counts only the bytes filled.
            val s = next(sizeInBytes / 2)
            ByteBuffer.wrap(audioData, offsetInBytes, s.size * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(s)
            return s.size * 2
        }

        override fun readInFloatArray(audioData: FloatArray, offsetInFloats: Int, sizeInFloats: Int, isBlocking: Boolean): Int {
            // Scales to [-1, 1): -32768 becomes -1.0.
            next(sizeInFloats).forEachIndexed { i, v -> audioData[offsetInFloats + i] = v / 32768f }
            return sizeInFloats
        }

        override fun readInDirectBuffer(audioBuffer: ByteBuffer, sizeInBytes: Int, isBlocking: Boolean): Int {
            val s = next(sizeInBytes / 2)
            // Writing through a duplicate starts at the buffer's current position but leaves the
            // caller's position where it was.
            audioBuffer.duplicate().order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(s)
            return s.size * 2
        }
    }
}
