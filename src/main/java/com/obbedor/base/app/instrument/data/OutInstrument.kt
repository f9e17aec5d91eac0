/*
 * Models a three-column picker: each Instrument in pitches is a left entry, its PitchesBean list
 * is the center column, and each PitchesBean's keys form the right column. The getters walk that
 * chain by index and return null at any missing or out-of-range step. The weight members derive
 * column widths from configured values and data sizes.
 */
package com.obbedor.base.app.instrument.data

import app.ui.CollectionUtils

data class OutInstrument(
    val name: String,
    val key: String,
    val pitches: List<Instrument>?,
    private val defaultIndex: Int = 0,
    val leftWeight: Int = 0,
    val rightWeight: Int = 0,
    val centerWeight: Int = 0,
    val hzWeight: Int = 0,
    val maxJianpuCount: Int = 0,
) {

    /**
     * 左权重固定为有数据，有配置就用配置
     */
    val fixLeftWeight: Int get() {
        val leftCount = pitches?.size ?: 0
        // The left column counts only with two or more entries, and then a configured weight below
        // 1 becomes 1.
        if (leftCount > 1) {
            return leftWeight.coerceAtLeast(1)
        }
        return 0
    }

    /**
     * 中权重固定为有数据，有配置就用配置
     */
    fun getFixCenterWeight(): Int {
        if (centerWeight > 0) {
            return centerWeight
        }
        val leftWeight = fixLeftWeight
        if (leftWeight > 0) {
            return 1
        }
        // With no left column shown, the center still shows if the first entry has more than one
        // pitch.
        val centerCount = getLeftData(0)?.pitches?.size ?: 0
        if (centerCount > 1) {
            return 1
        }
        return 0
    }

    fun getLeftData(index: Int): Instrument? {
        return pitches?.getOrNull(index)
    }

    fun getCenterData(leftIndex: Int, centerIndex: Int): PitchesBean? {
        return getLeftData(leftIndex)?.pitches?.getOrNull(centerIndex)
    }

    fun getRightData(leftIndex: Int, centerIndex: Int, rightIndex: Int): PitchesBean? {
        return getCenterData(leftIndex, centerIndex)?.keys?.getOrNull(rightIndex)
    }

    fun getFixRightWeight(): Int {
        return rightWeight
    }

    /**
     * 波形权重固定为最小1，有配置优先配置
     */
    val fixHzWeight: Float get() {
        if (hzWeight > 0) {
            return hzWeight.coerceAtLeast(1).toFloat()
        }

        val centerWeight = this.centerWeight
        if (centerWeight > 0) {
            val leftWeight = this.leftWeight
            if (leftWeight > 0) {
                // Example: leftWeight 2 and centerWeight 2 give (2 + 2) * 0.75 = 3.0.
                return (leftWeight + centerWeight) * 0.75f
            }
            return centerWeight * 1.0f
        }

        // Reached only when hzWeight is 0 or less, so this always returns 1.0.
        return hzWeight.coerceAtLeast(1).toFloat()
    }

    /**
     * 做一下 defaultIndex 容错
     */
    val safeDefaultIndex: Int get() {
        // Falls back to 0 whenever CollectionUtils.isValidIndex rejects defaultIndex for pitches.
        if (!CollectionUtils.isValidIndex(pitches, defaultIndex)) {
            return 0
        }
        return defaultIndex
    }
}
