/*
 * Maps an instrument name to the set of tone names it supports, using InstrumentChecker to
 * classify the name as guzheng, erhu or neither. Guzheng names get the larger set, which includes
 * named pieces, and erhu names get key names plus tuning descriptions. Matching is exact string
 * membership, so variants such as "♭B调" and "♭B调/♯A调" are distinct entries.
 */
package app.instrument.wheel

import app.instrument.InstrumentChecker

/**
 * 乐器调性目录：为每个乐器返回调名称集合。
 * 若乐器未被 [InstrumentChecker] 识别，则返回空集。
 */
object YueqiToneCatalog {

    private val fullNames: Set<String> = setOf(
        "A调",
        "B调-莲花谣",
        "B调/♭C调",
        "C调",
        "D调",
        "D调-幻想曲",
        "D调-溟山",
        "D调-黔中赋",
        "E调-莲花谣",
        "E调/♭F调",
        "F调",
        "F调-长相思",
        "G调",
        "G调-云岭音画",
        "G调-木卡姆",
        "G调-木卡姆散序与舞曲",
        "G调-秋望",
        "G调-西域随想",
        "♭B调-云岭音画",
        "♭B调-枫桥夜泊",
        "♭B调/♯A调",
        "摇指",
        "行者",
        "西部主题畅想曲"
    )

    private val erhuNames: Set<String> = setOf(
        "A调",
        "C调",
        "D调",
        "F调",
        "G调",
        "♭B调",
        "二胡(A调,4-1纯五度定弦)",
        "二胡(C调,2-6纯五度定弦)",
        "二胡(D调,1-5纯五度定弦)",
        "二胡(F调,6-3纯五度定弦)",
        "二胡(G调,5-2纯五度定弦)",
        "二胡(♭B调,3-7纯五度定弦)"
    )

    /**
     * 返回乐器的完整调性名称集合。
     * 若乐器不属于二胡/古筝系列，返回空集。
     */
    fun getToneNames(yueqiName: String): Set<String> {
        return when {
            // The guzheng check runs first, so a name that InstrumentChecker accepts as both
            // guzheng and erhu gets fullNames.
            InstrumentChecker.isGuzheng(yueqiName) -> fullNames
            InstrumentChecker.isErhu(yueqiName) -> erhuNames
            else -> emptySet()
        }
    }

    /**
     * 判断给定乐器是否可演奏某一视频调性名称。
     * 仅对二胡/古筝所属集合生效，其他乐器一律返回 false。
     */
    fun containsTone(yueqiName: String, videoToneName: String): Boolean {
        // The result is true only for an exact entry in the instrument's set. For example, a
        // guzheng with "♭B调" returns false because its set holds only "♭B调/♯A调", while an erhu
        // with "♭B调" returns true.
        return (InstrumentChecker.isErhu(yueqiName) || InstrumentChecker.isGuzheng(yueqiName))
                && getToneNames(yueqiName).contains(videoToneName)
    }
}
