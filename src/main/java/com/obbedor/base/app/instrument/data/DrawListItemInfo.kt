/*
 * Describes one row to draw: its source data, a list of measurable items and two color flags. Each
 * ItemData reports its own width for a Paint, and totalWidth sums those widths once and then
 * caches the sum.
 */
package com.obbedor.base.app.instrument.data

import android.graphics.Paint
import util.ScreenUtils

/**
 * 要绘制的列表项
 *
 * @property oriData 原始数据
 * @property showTextList 要显示的item文本数组
 * @property isGreen 是否显示为绿色
 * @property isRed 是否标记为红色
 */
data class DrawListItemInfo<T>(
    val oriData: T,
    val showTextList: List<ItemData>,
    val isGreen: Boolean = false,
    val isRed: Boolean = false,
) {

    /**
     * 最后一项是视频项时返回它, 否则为 null
     */
    val videoItem: ItemData.VideoItem?
        get() = showTextList.last() as? ItemData.VideoItem

    interface ItemData {
        fun width(paint: Paint): Float

        /**
         * 点数
         */
        data class PointItem(
            val text: String,
            val pointCount: Int = 0
        ) : ItemData {
            /**
             * The result depends on the paint's text size and typeface, so different paints give
             * different widths.
             */
            override fun width(paint: Paint): Float {
                return paint.measureText(text)
            }
        }

        /**
         * 视频图标项, 宽度固定
         */
        data class VideoItem(
            val yueqiName: String,
            val videoName: String
        ) : ItemData {
            override fun width(paint: Paint): Float {
                return ScreenUtils.dp2px(38f).toFloat()
            }
        }
    }

    /**
     * Cache for totalWidth. It sits outside the constructor, so equals and hashCode ignore it and
     * a copy starts with it empty.
     */
    private var totalWidth: Double? = null

    /**
     * 所有项宽度之和, 首次计算后缓存
     */
    fun totalWidth(paint: Paint): Double {
        // The first paint wins: later calls return the cached sum even when given a different
        // paint.
        return totalWidth ?: showTextList.sumOf { it.width(paint).toDouble() }.also {
            totalWidth = it
        }
    }
}
