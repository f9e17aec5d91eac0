/*
 * Converts between note names, their positions in an 88-name table from A2 up to c5, and
 * equal-tempered frequencies. It also builds the fixed text lists of reference frequencies offered
 * for tuning. The name table, the name-to-index map and each list are built once, on first use,
 * through lazy properties. Every frequency is derived from a caller-supplied reference A, so each
 * index step is one semitone.
 */
package app.pitch

import android.util.Pair
import app.instrument.InstrumentChecker
import logging.Logger
import app.pitch3.NoteNameNormalizer
import com.obbedor.base.app.bean.LooperTextBean
import java.util.regex.Pattern
import kotlin.math.abs
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 音高表：音名 ↔ 索引 ↔ 频率 的换算，以及调音用的频率列表。
 *
 * 索引 48（a1）对应基准频率 A。
 */
object PitchTable {

    private val pitchNamesLazy: List<String> by lazy { loadPitchNames() }
    private val keyIndexMapLazy: HashMap<String, Int> by lazy { buildKeyIndexMap() }
    private val gIndexLazy: Int by lazy { computeGIndex() }
    private val tuningItemsLazy: ArrayList<LooperTextBean> by lazy { buildTuningItems() }
    private val frequencyNames: HashMap<String, String> = hashMapOf(
        "374" to "-法国里尔",//Lille
        "415" to "-Baroque",
        "430" to "-Romantic",
        "430.54" to "-Scientific",
        "431" to "-Helmholtz",
        "432" to "-宇宙中最协调的频率" + "\n",
        "435" to "-Frence/第二国际音高",
        "439" to "-New Philharmonic Orchestra",
        "440" to "-Concert/第一国际音高",
        "442" to "-中央民族乐团/中国广播乐团",
        "451" to "-米兰拉斯卡拉歌剧院",
        "452" to " - Old\u00a0Philharmonic Orchestra",
        "457" to "-斯坦韦钢琴",
    )
    private val frequencyKeysLazy: ArrayList<String> by lazy { buildFrequencyKeys() }
    private val frequencyItemsLazy: List<LooperTextBean> by lazy { buildFrequencyItems() }
    private val frequencyItemsWithNamesLazy: List<LooperTextBean> by lazy { buildFrequencyItemsWithNames() }
    private val tuningItemsWithNamesLazy: List<LooperTextBean> by lazy { buildTuningItemsWithNames() }

    /** 从音名开头取出可识别的部分，如 "♯c1/♭d1" → "♯c1" */
    private val keyPattern: Pattern = Pattern.compile("^([♯♭]?[a-gA-G][1-5]?)/?")

    /** 完整 pitchNames 表 */
    val pitchNames: List<String> get() = pitchNamesLazy

    /** "g" 的索引 */
    val gIndex: Int get() = gIndexLazy

    /** 频率列表（LooperTextBean 格式，300~567Hz，用于古琴） */
    val frequencyItems: List<LooperTextBean> get() = frequencyItemsLazy

    /** 调弦列表 */
    val tuningItems: ArrayList<LooperTextBean> get() = tuningItemsLazy

    /** 调弦列表带名称 */
    val tuningItemsWithNames: List<LooperTextBean> get() = tuningItemsWithNamesLazy


    /**
     * 将 pitchName 转为频率。
     *
     * @param keyName  音名
     * @param a1Frequency  A 的基准频率
     * @return 频率（Hz）
     */
    fun frequencyOfKey(keyName: String, a1Frequency: Float): Float {
        // A name that keyToIndex does not recognise falls to index 0 and yields the lowest
        // frequency, A/16 (27.5 Hz when A = 440).
        val i: Int = keyToIndex(keyName)
        return frequencyOf(i, a1Frequency)
    }


    /**
     * 将索引转为频率（十二平均律）。
     *
     * @param index  音高索引
     * @param a1Frequency  A 的基准频率
     * @return 频率（Hz）
     */
    private fun frequencyOf(index: Int, a1Frequency: Float): Float {
        // Index 48 gives 2^4/16 = 1, which is exactly a1Frequency, while index 0 is four octaves
        // lower. With 440 Hz, index 87 (c5) comes to about 4186 Hz.
        return (a1Frequency * Math.pow(2.0, index / 12.0) / 16).toFloat()
    }

    /** 与 frequencyOf 相同的换算，返回 Double。 */
    fun stepFrequency(index: Int, a1Frequency: Float): Double {
        return a1Frequency / 16 * Math.pow(2.0, index / 12.0)
    }

    /** frequencyOf 的逆运算：由频率求（非整数的）音高索引。 */
    fun frequencyToSemitone(frequency: Double, a1Frequency: Float): Double {
        // With A = 440, 440 Hz gives (4 + 0) * 12 = 48 and 220 Hz gives 36; the fractional part is
        // the distance in hundredths of a semitone.
        return (4 + log2(frequency / a1Frequency)) * 12
    }

    /** 两个音名之间相差的半音数。 */
    fun keyDistance(key1: String, key2: String): Int {
        // Unknown names count as index 0.
        return abs(keyToIndex(key1) - keyToIndex(key2))
    }

    /**
     * 查找与给定频率最接近的音名，并给出偏差对应的角度。
     *
     * @return 音名与角度，角度范围 [-90°, 90°]
     */
    suspend fun findNearestPitch(frequency: Float, a1Frequency: Float): Pair<String, Float> =
        withContext(Dispatchers.IO) {
            // This binary search relies on frequency rising with index. It narrows low and high
            // until they are adjacent and returns 0° at once on an exact hit.
            var high = pitchNamesLazy.size - 1
            var low = 0
            while (low < high && low + 1 < high) {
                val mid = (low + high) / 2
                val midFrequency = frequencyOf(mid, a1Frequency)
                when {
                    frequency < midFrequency -> high = mid
                    frequency > midFrequency -> low = mid
                    else -> return@withContext Pair(pitchNamesLazy[mid], 0f)
                }
            }
            // step starts as the lower neighbour's frequency and is then replaced by half the gap
            // to the upper one. Example with A = 440 and 445 Hz: low is a1 (440) and high is ♭b1
            // (about 466.16). That gives a step of about 13.08 and a lowOffset of 5, so the angle
            // is about 34.4°.
            var step = frequencyOf(low, a1Frequency)
            val highFrequency = frequencyOf(high, a1Frequency)
            val lowOffset = frequency - frequencyOf(low, a1Frequency)
            val highOffset = frequency - frequencyOf(high, a1Frequency)
            // 两个相邻音频率差的一半对应满角度
            if (highFrequency != step) {
                step = (highFrequency - step) / 2
            }
            // A tie goes to the upper note. Input below index 0 or above the last index ends at
            // the edge pair, and its angle is clamped at ±90° once it is far enough away.
            if (abs(lowOffset) < abs(highOffset)) {
                Pair(pitchNamesLazy[low], clampAngle(lowOffset, step))
            } else {
                Pair(pitchNamesLazy[high], clampAngle(highOffset, step))
            }
        }


    /**
     * 获取指定索引的音名，并经 NoteNameNormalizer 转换。
     *
     * @param index  音高索引
     * @return 转换后的音名，索引越界时为 null
     */
    fun getPitchNameAt(index: Int): String? {
        val raw = pitchNamesLazy.getOrNull(index) ?: return null
        return NoteNameNormalizer.normalizeKey(raw)
    }

    /** 将音名转换为 pitchNames 表中的写法，无法识别时按索引 0 处理。 */
    fun normalizeKeyName(keyName: String?): String {
        // Because keyToIndex only returns valid indices, a null or unrecognised name comes back as
        // "A2", never as an empty string.
        Logger.d("转换原始KeyName:", keyName)
        var result = ""
        val index = keyToIndex(keyName ?: "")
        val name = pitchNamesLazy.getOrNull(index)
        if (name != null) {
            result = name
        }
        Logger.d("转换结果KeyName:", result)
        return result
    }

    /** 音名 → 索引；不在表中时取开头可识别的部分再查，仍找不到返回 0。 */
    @Synchronized
    fun keyToIndex(keyName: String): Int {
        if (keyIndexMapLazy.containsKey(keyName)) {
            val index = keyIndexMapLazy[keyName]
            if (index != null) {
                return index
            }
        } else {
            // The name is trimmed before matching, so " ♯c1" and "♯c1/♭d1" both reduce to "♯c1"
            // and resolve to 40.
            val matcher = keyPattern.matcher(keyName.trim())
            if (matcher.find()) {
                val s = matcher.group(1)
                // Recursion happens only when the matched part differs from the input. A name like
                // "♯B2" matches the pattern fully but is not in the map, so it falls through to 0
                // instead of looping.
                if (!s.isNullOrEmpty() && s != keyName) {
                    return keyToIndex(s)
                }
            }
        }
        return 0
    }


    fun getFrequencyAt(selectedYueqiKey: String?, position: Int
    ): Float {
        // 古琴用 frequencyItems；古筝用 tuningItems；其余用 tuningItemsWithNames
        val temp: LooperTextBean? = when {
            // A position refers to the list chosen here. frequencyItems has 269 entries starting
            // at 300 Hz, with 440 Hz at position 141. The other two lists have 49 entries starting
            // at 374 Hz, with 440 Hz at position 27.
            InstrumentChecker.isGuqin(selectedYueqiKey) -> frequencyItems.getOrNull(position)
            InstrumentChecker.isGuzheng(selectedYueqiKey) -> tuningItems.getOrNull(position)
            else -> tuningItemsWithNames.getOrNull(position)
        }
        val s = temp?.text
        val index = s?.indexOf("Hz") ?: -1
        // The value is parsed from the text before "Hz", so "430.54Hz-Scientific" gives 430.54; a
        // missing item or a text without "Hz" gives 440.
        return if (index >= 0) s?.substring(0, index)?.toFloat() ?: 440F else 440F
    }

    /** 角度钳位（最大 ±90°） */
    private fun clampAngle(step: Float, bend: Float): Float {
        val maxOffset = 90f
        // The first argument is scaled by 90 over the second, so an offset of 6.54 against a step
        // of 13.08 gives 45°.
        val angle = step * maxOffset / bend
        return max(-maxOffset, min(maxOffset, angle))
    }


    private fun computeGIndex(): Int {
        return pitchNames.indexOf("g")
    }

    private fun buildKeyIndexMap(): HashMap<String, Int> {
        val map = HashMap<String, Int>()
        // A flat name also registers the sharp spelling of the name before it, and a sharp name
        // the flat spelling of the name after it. For example, "♭B2" (1) adds "♯A2" and "♯C1" (4)
        // adds "♭D1". The table's first and last names carry no accidental, so index - 1 and index
        // + 1 stay in range.
        pitchNamesLazy.forEachIndexed { index, name ->
            map[name] = index
            // 降号音同时登记为前一音的升号写法，升号音同时登记为后一音的降号写法
            if (name.contains("♭")) {
                map["♯" + pitchNamesLazy[index - 1]] = index
            } else if (name.contains("♯")) {
                map["♭" + pitchNamesLazy[index + 1]] = index
            }
        }
        return map
    }

    private fun buildFrequencyKeys(): ArrayList<String> {
        val keys = ArrayList<String>(200)
        // The values 300 through 567, plus 430.54 inserted after 430, give 269 ascending keys; the
        // capacity of 200 is only an initial size.
        for (i in 300 until 568) {
            keys.add(i.toString())
            if (i == 430) {
                keys.add("430.54")
            }
        }
        return keys
    }

    private fun buildFrequencyItems(): List<LooperTextBean> {
        return frequencyKeysLazy.map { key ->
            LooperTextBean(key + "Hz", isGreen = key == "440" || key == "442")
        }
    }

    private fun buildFrequencyItemsWithNames(): List<LooperTextBean> {
        return frequencyKeysLazy.map { key ->
            LooperTextBean(key + "Hz" + (frequencyNames[key] ?: ""), isGreen = key == "440" || key == "442")
        }
    }

    private fun buildTuningItems(): ArrayList<LooperTextBean> {
        // The list is 374 Hz, then 415 to 460 with 430.54 after 430, then 567 Hz: 49 items.
        // buildTuningItemsWithNames follows the same order, so a position means the same frequency
        // in both lists.
        val items = ArrayList<LooperTextBean>()
        items.add(LooperTextBean("374Hz"))
        for (i in 415 until 461) {
            items.add(LooperTextBean("${i}Hz", isGreen = i == 440 || i == 442))
            if (i == 430) {
                items.add(LooperTextBean("430.54Hz"))
            }
        }
        items.add(LooperTextBean("567Hz"))
        return items
    }

    private fun buildTuningItemsWithNames(): ArrayList<LooperTextBean> {
        val items = ArrayList<LooperTextBean>(160)
        val names = HashMap<Int, String>()
        names[415] = "-Baroque"
        names[430] = "-Romantic"
        names[431] = "-Helmholtz"
        names[432] = "-宇宙中最协调的频率\n"
        names[435] = "-Frence/第二国际音高"
        names[439] = "-New Philharmonic Orchestra"
        names[440] = "-Concert/第一国际音高"
        names[442] = "-中央民族乐团/中国广播乐团"
        names[451] = "-米兰拉斯卡拉歌剧院"
        names[452] = " - Old\u00a0Philharmonic Orchestra"
        names[457] = "-斯坦韦钢琴"
        items.add(LooperTextBean("374Hz-法国里尔"))
        for (i in 415 until 461) {
            items.add(LooperTextBean("${i}Hz" + (names[i] ?: ""), isGreen = i == 440 || i == 442))
            if (i == 430) {
                items.add(LooperTextBean("430.54Hz-Scientific"))
            }
        }
        items.add(LooperTextBean("567Hz-德国北部教堂"))
        return items
    }

    private fun loadPitchNames(): List<String> {
        // The table holds 88 names: A2, ♭B2 and B2, then seven twelve-note octaves from C1 to b4,
        // then c5. a1 sits at index 48 and g at index 34.
        return arrayListOf(
            "A2", "♭B2", "B2",
            "C1", "♯C1", "D1", "♭E1", "E1", "F1", "♯F1", "G1", "♭A1", "A1", "♭B1", "B1",
            "C", "♯C", "D", "♭E", "E", "F", "♯F", "G", "♭A", "A", "♭B", "B",
            "c", "♯c", "d", "♭e", "e", "f", "♯f", "g", "♭a", "a", "♭b", "b",
            "c1", "♯c1", "d1", "♭e1", "e1", "f1", "♯f1", "g1", "♭a1", "a1", "♭b1", "b1",
            "c2", "♯c2", "d2", "♭e2", "e2", "f2", "♯f2", "g2", "♭a2", "a2", "♭b2", "b2",
            "c3", "♯c3", "d3", "♭e3", "e3", "f3", "♯f3", "g3", "♭a3", "a3", "♭b3", "b3",
            "c4", "♯c4", "d4", "♭e4", "e4", "f4", "♯f4", "g4", "♭a4", "a4", "♭b4", "b4",
            "c5"
        )
    }
}
