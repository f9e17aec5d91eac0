/*
 * Builds an ascending list of selectable reference frequencies for each instrument name and caches
 * it. An integer range is filled with unlabelled entries, then the named frequencies are merged in
 * with their labels, and 440 and 442 are flagged green.
 */
package app.pitch

import kotlinx.coroutines.runBlocking

/** 各乐器可选的基准频率列表，按乐器名缓存。 */
object InstrumentTuning {
    @JvmStatic
    val frequencyNames: MutableMap<String, String> = mutableMapOf(
        "374" to "-法国里尔",// Lille
        "415" to "-Baroque",
        "430" to "-Romantic",
        "430.54" to "-Scientific",
        "431" to "-Helmholtz",
        "432" to "-宇宙中最协调的频率",
        "435" to "-Frence/第二国际音高",
        "439" to "-New Philharmonic Orchestra",
        "440" to "-Concert/第一国际音高",
        "442" to "-中央民族乐团/中国广播乐团",
        "451" to "-米兰拉斯卡拉歌剧院",
        "452" to " - Old\u00a0Philharmonic Orchestra",
        "457" to "-斯坦韦钢琴",
        "567" to "-德国北部教堂"
    )

    @JvmStatic
    val cache: MutableMap<String, List<HzData>> = LinkedHashMap()

    /** 首次调用时生成该乐器的频率列表（按频率升序）并缓存。 */
    fun getTuning(yueqiName: String): List<HzData> {
        // A cache hit returns the stored list, so later edits to frequencyNames do not reach a
        // name that is already cached.
        return cache[yueqiName]
            ?: runBlocking {
                // Only the exact name "guqin" gets 300..567; every other name gets 415..460.
                val startFrequency: Int = if (yueqiName == "guqin") 300 else 415
                val endFrequency: Int = if (yueqiName == "guqin") 567 else 460
                val items = ArrayList<HzData>()
                for (frequency in startFrequency..endFrequency) {
                    // Named integers are skipped here so that each frequency appears only once,
                    // with its label.
                    if (!frequencyNames.containsKey(frequency.toString())) {
                        items.add(HzData(frequency.toFloat(), "", false))
                    }
                }
                // Named entries are added whatever the range, so the default list gains 374,
                // 430.54 and 567 and has 49 items. These are the same frequencies in the same
                // order as PitchTable.tuningItems, and "guqin" gets 269, matching frequencyItems.
                frequencyNames.forEach { (key, value) ->
                    items.add(HzData(key.toFloat(), value, key == "440" || key == "442"))
                }
                items.sortBy { e -> e.hzValue }
                cache[yueqiName] = items
                items
            }
    }
}
