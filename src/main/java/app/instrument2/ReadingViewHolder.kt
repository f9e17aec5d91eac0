/*
 * Binds the reading panel. It shows the note nearest the live frequency with its two-decimal
 * value, colored green within 30 cents and black otherwise, or 未知 in unknownColor when there is no
 * frequency or no match. It also shows reference frequencies for the first two string keys of a
 * list, using stored state to decide whether to rewrite those labels.
 */
package app.instrument2

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.pitch.PitchTable
import app.pitch3.NoteNameNormalizer
import app.resources.ColorResources
import app.ui.binding.FrequencyInfoBinding
import app.util.ResColors
import java.util.Locale
import kotlin.math.abs

class ReadingViewHolder(
    private val binding: FrequencyInfoBinding,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Holds the list text from the last rewrite. While it is null, every call counts as needing an
     * update.
     */
    private var lastListText: String? = null
    private val unknownColor: Int = ResColors.getColor(ColorResources.unknown_text_red)
    private val greenColor: Int = ResColors.getColor(ColorResources.green_text_color)
    private val blackColor: Int = ResColors.getColor(ColorResources.black)
    private var lastFrequency: Float = -1f

    suspend fun updateReading(
        cents: Float,
        standardFrequency: Float,
        currentFrequency: Float,
        xianFrequencyList: List<String>?,
    ) {
        // first is the nearest note key. It is checked for emptiness below before being shown.
        val triplet = PitchTable.findNearestPitch(currentFrequency, standardFrequency)

        // The string-frequency labels are always green, whatever the reading.
        binding.tvXianFrequency.setTextColor(greenColor)
        binding.tvXianFrequencyFloat.setTextColor(greenColor)
        binding.tvXianFrequency2.setTextColor(greenColor)
        binding.tvXianFrequencyFloat2.setTextColor(greenColor)
        binding.tvXianHzView.visibility = View.VISIBLE
        binding.tvXianHzView2.visibility = View.VISIBLE

        // A non-positive frequency or an empty nearest key shows 未知. The Hz label and decimal part
        // are hidden, so their colors are left as they were.
        if (currentFrequency <= 0f || TextUtils.isEmpty(triplet.first)) {
            binding.tvKey.text = "未知"
            binding.tvKey.setTextColor(unknownColor)
            binding.tvFrequency.setTextColor(unknownColor)
            binding.tvFrequency.text = "未知"
            binding.tvHzView.visibility = View.GONE
            binding.tvFrequencyFloat.visibility = View.GONE
        } else {
            // The limit is strict, so exactly 30 cents is black.
            if (abs(cents) < 30f) {
                binding.tvKey.setTextColor(greenColor)
                binding.tvFrequency.setTextColor(greenColor)
                binding.tvFrequencyFloat.setTextColor(greenColor)
                binding.tvHzView.setTextColor(greenColor)
            } else {
                binding.tvKey.setTextColor(blackColor)
                binding.tvFrequencyFloat.setTextColor(blackColor)
                binding.tvFrequency.setTextColor(blackColor)
                binding.tvHzView.setTextColor(blackColor)
            }
            binding.tvHzView.visibility = View.VISIBLE
            binding.tvFrequencyFloat.visibility = View.VISIBLE
            binding.tvKey.text = NoteNameNormalizer.normalizeItem(triplet.first ?: "")

            // Example: 440.456 formats as "440.46", split into "440." and "46".
            val parts = String.format(Locale.US, "%.2f", currentFrequency)
                .split(".")
            binding.tvFrequency.text = "${parts.firstOrNull() ?: "0"}."
            binding.tvFrequencyFloat.text = parts.getOrNull(1) ?: "00"
        }

        // Refresh the string frequency labels only when the list or the frequency differs
        val currentListText = xianFrequencyList?.toString()
        // A null list gives null text, so lastListText stays null and each call passes this check,
        // but the loop below does nothing.
        val needsUpdate = currentListText != lastListText ||
            lastListText == null ||
            lastFrequency != currentFrequency

        if (needsUpdate) {
            lastListText = currentListText
            xianFrequencyList?.forEachIndexed { index, key ->
                val frequency = PitchTable.frequencyOfKey(key, standardFrequency)
                val parts = String.format(Locale.US, "%.2f", frequency)
                    .split(".")
                val integerPart = "${parts.getOrNull(0) ?: "0"}."
                val decimalPart = parts.getOrNull(1) ?: "00"

                // Only indices 0 and 1 have labels, and later keys are skipped.
                when (index) {
                    0 -> {
                        binding.tvXianFrequency.text = integerPart
                        binding.tvXianFrequencyFloat.text = decimalPart
                    }
                    1 -> {
                        binding.tvXianFrequency2.text = integerPart
                        binding.tvXianFrequencyFloat2.text = decimalPart
                    }
                    // index > 1: 只显示前两根弦的频率
                }
            }
        }
    }
}
