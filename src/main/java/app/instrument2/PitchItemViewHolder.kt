/*
 * Binds one tuning-panel row. It shows a reference note's name, its frequency at the given
 * standard pitch and a numbered-notation label taken from the note's text, then compares the live
 * frequency with that note. updatePitch is the only entry point: it reads the cents deviation from
 * the reading, asks PitchTable for the reference frequency and the nearest pitch, and writes every
 * value and color into the FrequencyPanelBinding. The tolerance and whether the extra index/count
 * rows appear depend on InstrumentChecker results fixed at construction.
 */
package app.instrument2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.instrument.InstrumentChecker
import app.pitch.NoteFormatter
import app.pitch.PitchTable
import app.pitch3.NoteNameNormalizer
import app.pitch3.TonePrefixMapper
import app.reading.PitchReading
import app.resources.ColorResources
import app.ui.binding.FrequencyPanelBinding
import app.util.ResColors
import com.obbedor.base.app.instrument.data.PitchesBean
import com.obbedor.base.app.widget.NoteTextBuilder
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.abs

/**
 * 音调条目视图持有者：
 * 显示标准音名、标准频率、简谱文本，以及当前频率与偏高/偏低提示。
 */
class PitchItemViewHolder(
    private val yueqiName: String,
    itemView: View,
    private val auto3Mode: Boolean,
    private val binding: FrequencyPanelBinding = FrequencyPanelBinding.bind(itemView),
) : RecyclerView.ViewHolder(itemView) {

    private val isWideRange: Boolean = InstrumentChecker.isWindInstrument(yueqiName)
    private val isAltTuning: Boolean = InstrumentChecker.isKnownInstrument(yueqiName)
    /**
     * Wind instruments get a 60-cent window and all others 30. The same value decides both the
     * green highlight and the 偏高 threshold.
     */
    private val centsTolerance: Int = if (isWideRange) 60 else 30
    private val unknownColor: Int = ResColors.getColor(ColorResources.unknown_text_red)
    private val greenColor: Int = ResColors.getColor(ColorResources.green_text_color)
    /**
     * Locale.ROOT keeps the decimal separator a dot, so the split(".") calls below always find the
     * fraction. The pattern always yields two fraction digits, e.g. 440.456 becomes "440.46".
     */
    private val centsFormat: DecimalFormat = DecimalFormat("0.00", DecimalFormatSymbols(Locale.ROOT))

    init {
        // HALF_UP replaces DecimalFormat's default HALF_EVEN, so both the reference and the
        // current frequency round halves upward.
        centsFormat.roundingMode = RoundingMode.HALF_UP
    }

    /**
     * 更新当前标准音、实时频率以及高低音提示等数据
     */
    suspend fun updatePitch(
        reading: PitchReading,
        standardFrequency: Float,
        currentFrequency: Float,
        standardPitch: PitchesBean?,
        position: Int,
    ) {
        val cents = reading.deviation()
        // With no reference pitch the method returns before touching any view.
        if (standardPitch == null) {
            return
        }
        val standardKey = standardPitch.key
        val normalizedStandardKey = NoteNameNormalizer.normalizeItem(standardKey)
        val referenceFreq = PitchTable.frequencyOfKey(standardKey, standardFrequency)
        val nearestMatch = PitchTable.findNearestPitch(currentFrequency, standardFrequency)
        val nearestPitchKey = nearestMatch?.first
        // Matches bracketed notation such as "[♭3+]" or "[1/♯1--]". Group 1 is the note,
        // optionally a two-note form, and group 2 holds up to three + or - marks.
        val bracketRegex = Pattern.compile("\\[([♭♯]?[1-7](?:\\/[♭♯][1-7])?)([+-]{0,3})\\]")
        // Matches an optional 倍 or 超, then 高, 中 or 低, then 音 and a digit, e.g. "高音5" gives prefix
        // "高音" and digit 5.
        val highLowRegex = Pattern.compile("([倍超]?[高中低]音)([1-7])")
        // Matches "筒音" with an optional 作 before the digit. "筒音作5" yields prefix "筒音" and digit 5,
        // dropping 作.
        val eighthRegex = Pattern.compile("(筒音)作?([1-7])")

        binding.standPitch.text = normalizedStandardKey
        val standardParts = centsFormat.format(referenceFreq).split(".")
        binding.standFrequency.text = standardParts.getOrNull(0) ?: "0"
        binding.standFrequency.append(".")
        binding.standFrequencyFloat.text = standardParts.getOrNull(1) ?: ".00"
        val normalizedSimpleKey = run {
            // A non-empty simple text wins, otherwise keyAndNameAndSimple is used. A null source
            // is matched as an empty string and falls through to the last branch.
            val source = standardPitch.simple?.takeIf { it.isNotEmpty() } ?: standardPitch.keyAndNameAndSimple
            val matcher = bracketRegex.matcher(source ?: "")
            val matcher2 = highLowRegex.matcher(source ?: "")
            val matcher3 = eighthRegex.matcher(source ?: "")
            // The patterns are tried in order and only the first match of the first matching
            // pattern is used.
            if (matcher.find()) {
                val base = matcher.group(1)?.let { NoteFormatter.formatKey(it) }
                val shifts = matcher.group(2)
                val shiftAmount = if (!shifts.isNullOrEmpty()) {
                    // Any '+' makes the shift the count of '+', otherwise it is minus the count of
                    // '-': "++" gives 2, "--" gives -2 and "+-" gives 1.
                    if (shifts.contains("+")) shifts.count { it == '+' } else -shifts.count { it == '-' }
                } else {
                    0
                }
                if (shiftAmount != 0 && !base.isNullOrEmpty()) {
                    val builder = NoteTextBuilder()
                    // The shift marker follows every digit character of the formatted base, so a
                    // base containing two digits gets two markers.
                    base.forEachIndexed { _, ch ->
                        builder.append(ch.toString())
                        if (ch in '0'..'9') {
                            builder.appendShift(shiftAmount)
                        }
                    }
                    builder.append(" ").build()
                } else {
                    // With no shift marks the formatted base is shown unchanged.
                    base
                }
            } else if (matcher2.find()) {
                val prefix = matcher2.group(1)
                val digit = matcher2.group(2)
                // The octave shift comes from the prefix text through TonePrefixMapper.
                val shift = TonePrefixMapper.detectShift(prefix ?: "")
                NoteTextBuilder().append(prefix ?: "").append(digit ?: "").appendShift(shift).build()
            } else if (matcher3.find()) {
                val prefix = matcher3.group(1)
                val digit = matcher3.group(2)
                val shift = TonePrefixMapper.detectShift(prefix ?: "")
                NoteTextBuilder().append(prefix ?: "").append(digit ?: "").appendShift(shift).build()
            } else {
                // If no pattern matches, the raw source text is shown.
                source
            }
        }
        binding.standSimpleKey.text = normalizedSimpleKey ?: ""

        binding.tvStandHzView.visibility = View.VISIBLE
        // The current-frequency decimal part and its Hz label are hidden unless the frequency is
        // positive.
        binding.tvCurrentFrequencyFloat.visibility = if (currentFrequency > 0f) View.VISIBLE else View.GONE
        binding.tvCurrentHzView.visibility = if (currentFrequency > 0f) View.VISIBLE else View.GONE

        // Green needs three things: a nearest note exists, it equals the reference key's
        // normalized name and the cents are within tolerance. With tolerance 30 and the notes
        // matching, -25 cents is green and 31 is not.
        val shouldHighlight = !nearestPitchKey.isNullOrEmpty() &&
            PitchTable.normalizeKeyName(standardPitch.key) == nearestPitchKey &&
            abs(cents) <= centsTolerance
        val accentColor = if (shouldHighlight) greenColor else unknownColor
        binding.currentFrequencyHighLow.setTextColor(accentColor)
        binding.currentPitch.setTextColor(accentColor)
        binding.currentFrequency.setTextColor(accentColor)
        binding.tvCurrentHzView.setTextColor(accentColor)
        binding.tvCurrentFrequencyFloat.setTextColor(accentColor)

        val defaultText = "未知"
        if (currentFrequency > 0f) {
            binding.currentPitch.text = if (!nearestPitchKey.isNullOrEmpty()) {
                NoteNameNormalizer.normalizeItem(nearestPitchKey)
            } else {
                defaultText
            }
            val currentParts = centsFormat.format(currentFrequency).split(".")
            binding.currentFrequency.text = currentParts.getOrNull(0) ?: "0"
            binding.currentFrequency.append(".")
            binding.tvCurrentFrequencyFloat.text = currentParts.getOrNull(1) ?: ".00"
            // Anything that is neither highlighted nor above tolerance reads 偏低. For example, a
            // different nearest note at +10 cents is reported as 偏低.
            binding.currentFrequencyHighLow.text = when {
                shouldHighlight -> "正常"
                cents > centsTolerance -> "偏高"
                else -> "偏低"
            }
        } else {
            // The decimal part needs no reset here because it was hidden above.
            binding.currentPitch.text = defaultText
            binding.currentFrequency.text = defaultText
            binding.currentFrequencyHighLow.text = defaultText
        }

        // These rows are shown only in auto3Mode for instruments that isKnownInstrument rejects.
        // This method never hides them again.
        if (auto3Mode && !isAltTuning) {
            binding.llAuto3TrueXianhao.visibility = View.VISIBLE
            binding.llAuto3CurrentXianhao.visibility = View.VISIBLE
            // position is zero-based, so the first row shows 1.
            binding.autoTrueText.text = (position + 1).toString()
            if (shouldHighlight) {
                binding.autoCurrentText.setTextColor(greenColor)
            } else {
                binding.autoCurrentText.setTextColor(unknownColor)
            }
            binding.autoCurrentText.text = if (reading.sampleCount() > 0 && currentFrequency > 0f) {
                reading.sampleCount().toString()
            } else {
                defaultText
            }
        }
    }
}
