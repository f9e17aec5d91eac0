/*
 * A wheel picker that draws LooperTextBean items on a curved surface, using the scroll state,
 * bounds and paints of its LoopView base. The constructors chain to the three-argument one, which
 * reads XML attributes for pitch-name normalization, dot display and line spacing. For each
 * visible slot, onDraw maps the scrolled offset to an angle, shifts and squashes the canvas, and
 * draws the item's text. Items inside the band between topBound and bottomBound use
 * secondaryPaint, items outside use primaryPaint, and items crossing a bound are split between the
 * two. Text passes through getBeanText for optional normalization and then parseBeanText to remove
 * octave signs. The item setters replace the data and trigger a relayout and a redraw.
 */
package com.obbedor.base.app.widget.loopview

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout
import app.pitch3.NoteNameNormalizer
import com.obbedor.app.R
import com.obbedor.base.app.bean.LooperTextBean
import kotlin.math.sin

class FixLooperView : LoopView {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeset: AttributeSet?) : this(context, attributeset, 0)
    constructor(context: Context, attributeset: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeset,
        defStyleAttr
    ) {
        applyAttributes(attributeset)
    }

    /**
     * Only when showSimplePoint is set, a nonzero octave from parseOctave causes sign stripping: a
     * positive octave removes every '+' (for example "1++" becomes "1"), and a negative one
     * removes every '-' unless the text contains a fixed marker string. The octave is returned so
     * the caller can draw dots in place of the removed signs.
     */
    private fun parseBeanText(bean: LooperTextBean): Pair<String, Int> {
        var text = getBeanText(bean)
        var octave = 0
        if (showSimplePoint) {
            octave = parseOctave(text)
            if (octave != 0) {
                if (octave > 0) {
                    text = text.replace("\\+".toRegex(), "")
                } else if (!text.contains("\u7b2c\u4e8c\u79cd")) {
                    text = text.replace("-".toRegex(), "")
                }
            }
        }
        return Pair(text, octave)
    }

    /**
     * With null attributes nothing is read. Otherwise is_replace_pitch defaults to true,
     * is_show_tongyin_point defaults to false, and inner_spacing_multiplier keeps the current
     * spacing. An exception is printed, and fields that were not yet read keep their values.
     */
    private fun applyAttributes(attributeset: AttributeSet?) {
        if (attributeset != null) {
            try {
                val typedArray: TypedArray = getContext().obtainStyledAttributes(
                    attributeset,
                    R.styleable.LoopView
                )
                this.enabled = typedArray.getBoolean(
                    R.styleable.LoopView_is_replace_pitch, true
                )
                showTongyinPoints = typedArray.getBoolean(
                    R.styleable.LoopView_is_show_tongyin_point, false
                )
                lineSpacingMultiplier = typedArray.getFloat(
                    R.styleable.LoopView_inner_spacing_multiplier, lineSpacingMultiplier
                )
                typedArray.recycle()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A null from toText becomes an empty string; otherwise the text is normalized only while the
     * enabled flag is set.
     */
    private fun getBeanText(bean: LooperTextBean): String {
        val text: String? = toText(bean)
        return if (text != null) {
            if (enabled) {
                NoteNameNormalizer.normalizeItem(text)
            } else {
                text
            }
        } else {
            ""
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (!this.items.isNullOrEmpty()) {
            val itemIndex: Int = computeItemIndex()
            val drawCount = this.visibleItems
            val beanArray = arrayOfNulls<LooperTextBean>(drawCount)
            // Centers the window on the current index; for example, itemIndex 10 with 7 visible
            // items gives start 7, covering items 7 to 13.
            val start = itemIndex - drawCount / 2

            //计算所有可见item要绘制的具体slot位置并填写相对item index
            for (i in 0 until drawCount) {
                val realIndex = start + i
                // Negative indices and indices past the end leave a null slot, which is skipped
                // later and stays blank.
                val bean: LooperTextBean? = if (realIndex >= 0) {
                    this.items?.getOrNull(realIndex) as LooperTextBean?
                } else {
                    null
                }
                beanArray[i] = bean
            }
            // Offset within the current item; for example, itemHeight 40 and itemScale 1.5 give 60
            // px per item, so a scrollOffset of 130 leaves 10 px, which shifts every slot up by
            // 10.
            val scrollRemainder = (this.scrollOffset % (this.itemScale * this.itemHeight)).toInt()
            // 绘制分割线
            canvas.drawLine(
                0.0f,
                this.topBound.toFloat(),
                this.viewWidth.toFloat(),
                this.topBound.toFloat(),
                this.accentPaint
            )
            canvas.drawLine(
                0.0f,
                this.bottomBound.toFloat(),
                this.viewWidth.toFloat(),
                this.bottomBound.toFloat(),
                this.accentPaint
            )
            val drawItemHeight = this.itemHeight * this.itemScale
            var slotIndex = 0

            while (slotIndex < drawCount) {
                val bean = beanArray[slotIndex]
                // The slot is taken before the increment, so the loop advances even for null
                // beans.
                val slot = slotIndex++
                if (bean != null) {
                    // This save is matched by the restore in both the drawn branch and the skipped
                    // branch below.
                    canvas.save()
                    val itemIndex = start + slot
                    val slotOffset = slot * drawItemHeight - scrollRemainder // 先平移，后弯曲
                    // slotOffset 0 gives angle 90 and is skipped; arcHeight/2 gives radian π/2,
                    // angle 0 and full height; arcHeight gives -90 and is skipped. Only offsets
                    // strictly between 0 and arcHeight are drawn.
                    val radian = slotOffset * 3.141592653589793 / this.arcHeight //转成弧形，类似扇形的一块像的弧
                    val angle = (90.0 - radian / 3.141592653589793 * 180.0).toFloat()
                    if (!(angle >= 90.0f) && !(angle <= -90.0f)) {
                        // At radian π/2 this becomes radius minus half an item height. The
                        // vertical scale by sin(radian) then shrinks items toward both ends of the
                        // arc.
                        var yOffset =
                            (this.radius.toDouble() - Math.cos(radian) * this.radius - this.itemHeight * Math.sin(
                                radian
                            ) / 2.0).toInt().toFloat()
                        canvas.translate(0f, yOffset)
                        canvas.scale(1f, sin(radian).toFloat())
                        val isRed = bean.isRed
                        // Uses the absolute item index, and is false when no listener is set.
                        val isSelect = this.listener?.canSelect(itemIndex) == true
                        val isGreen = bean.isGreen

                        val (finalText, octave) = parseBeanText(bean)


                        //根据红色、绿色或普通状态，设置paint字体颜色
                        if (isRed) {
                            this.secondaryPaint.color = this.unknownTextColor
                            this.secondaryPaint.colorFilter = this.unknownTextFilter
                            this.primaryPaint.color = this.lightRedColor
                            this.primaryPaint.colorFilter = this.lightRedFilter
                        } else if (isGreen) {
                            this.secondaryPaint.color = this.greenColor
                            this.secondaryPaint.colorFilter = this.greenFilter
                            this.primaryPaint.color = this.lightGreenColor
                            this.primaryPaint.colorFilter = this.lightGreenFilter
                        } else {
                            this.secondaryPaint.color = this.secondaryColor
                            this.secondaryPaint.colorFilter = this.secondaryFilter
                            this.primaryPaint.color = this.accentColor
                            this.primaryPaint.colorFilter = this.accentFilter
                        }


                        // For example, an item height of 60 and a text height of 20 give 20 px of
                        // padding and a baseline at 40.
                        val extra: Float = (drawItemHeight - this.textHeight) / 2.0f
                        val baseline: Float = this.textHeight + extra
                        val centerY = yOffset + drawItemHeight / 2.0f
                        // An item whose center falls inside the band becomes selected; if several
                        // do, the later slot wins.
                        if (centerY >= this.topBound.toFloat() && centerY <= this.bottomBound.toFloat()) {
                            this.selectedIndex = indexOfItem(beanArray, slot)
                        }
                        // The item crosses topBound. The part above it uses primaryPaint and the
                        // rest uses secondaryPaint; for example, yOffset 90 with topBound 100
                        // gives 10 px in primaryPaint.
                        if (yOffset < this.topBound.toFloat() && yOffset + drawItemHeight > this.topBound.toFloat()) {
                            canvas.save()
                            canvas.clipRect(
                                0,
                                0,
                                this.viewWidth,
                                (this.topBound.toFloat() - yOffset).toInt()
                            )
                            // Text, mark icon and note points use the same paint and x position in
                            // each pass, so all three are cut by the same clip.
                            val firstTextX = computeTextX(finalText, this.primaryPaint, isSelect)
                            canvas.drawText(finalText, firstTextX, baseline, this.primaryPaint)
                            drawMarkIcon(
                                canvas,
                                isSelect,
                                finalText,
                                firstTextX,
                                this.primaryPaint,
                                drawItemHeight
                            )
                            drawNotePoints(canvas, finalText, this.primaryPaint, firstTextX, octave, extra)

                            canvas.restore()
                            canvas.save()
                            canvas.clipRect(
                                0,
                                (this.topBound.toFloat() - yOffset).toInt(),
                                this.viewWidth,
                                drawItemHeight.toInt()
                            )
                            val secondTextX = computeTextX(finalText, this.secondaryPaint, isSelect)
                            canvas.drawText(finalText, secondTextX, baseline, this.secondaryPaint)
                            drawMarkIcon(
                                canvas,
                                isSelect,
                                finalText,
                                secondTextX,
                                this.secondaryPaint,
                                drawItemHeight
                            )
                            drawNotePoints(
                                canvas,
                                finalText,
                                this.secondaryPaint,
                                secondTextX,
                                octave,
                                extra
                            )

                            canvas.restore()
                        } else if (yOffset < this.bottomBound.toFloat() && yOffset + drawItemHeight > this.bottomBound.toFloat()) {
                            canvas.save()
                            canvas.clipRect(
                                0,
                                0,
                                this.viewWidth,
                                (this.bottomBound.toFloat() - yOffset).toInt()
                            )
                            val firstTextX = computeTextX(finalText, this.secondaryPaint, isSelect)
                            canvas.drawText(finalText, firstTextX, baseline, this.secondaryPaint)
                            drawMarkIcon(
                                canvas,
                                isSelect,
                                finalText,
                                firstTextX,
                                this.secondaryPaint,
                                drawItemHeight
                            )
                            drawNotePoints(
                                canvas,
                                finalText,
                                this.secondaryPaint,
                                firstTextX,
                                octave,
                                extra
                            )

                            canvas.restore()
                            canvas.save()
                            canvas.clipRect(
                                0,
                                (this.bottomBound.toFloat() - yOffset).toInt(),
                                this.viewWidth,
                                drawItemHeight.toInt()
                            )
                            val secondTextX = computeTextX(finalText, this.primaryPaint, isSelect)
                            canvas.drawText(finalText, secondTextX, baseline, this.primaryPaint)
                            drawMarkIcon(
                                canvas,
                                isSelect,
                                finalText,
                                secondTextX,
                                this.primaryPaint,
                                drawItemHeight
                            )
                            drawNotePoints(canvas, finalText, this.primaryPaint, secondTextX, octave, extra)

                            canvas.restore()
                        } else if (yOffset < this.topBound.toFloat() || yOffset + drawItemHeight > this.bottomBound.toFloat()) {
                            // The last two branches clip without an inner save; the outer restore
                            // below removes the clip.
                            canvas.clipRect(0, 0, this.viewWidth, drawItemHeight.toInt())
                            val textX = computeTextX(finalText, this.primaryPaint, isSelect)
                            canvas.drawText(finalText, textX, baseline, this.primaryPaint)
                            drawMarkIcon(
                                canvas,
                                isSelect,
                                finalText,
                                textX,
                                this.primaryPaint,
                                drawItemHeight
                            )
                            drawNotePoints(canvas, finalText, this.primaryPaint, textX, octave, extra)
                        } else {
                            canvas.clipRect(0, 0, this.viewWidth, drawItemHeight.toInt())
                            val textX = computeTextX(finalText, this.secondaryPaint, isSelect)
                            canvas.drawText(finalText, textX, baseline, this.secondaryPaint)
                            drawMarkIcon(
                                canvas,
                                isSelect,
                                finalText,
                                textX,
                                this.secondaryPaint,
                                drawItemHeight
                            )
                            drawNotePoints(
                                canvas,
                                finalText,
                                this.secondaryPaint,
                                textX,
                                octave,
                                extra
                            )
                        }
                        canvas.restore()
                    } else {
                        canvas.restore()
                    }
                }
            }
        }
    }

    /**
     * A null or empty list makes onDraw draw nothing, not even the separator lines.
     */
    fun setLooperBeanItems(items: List<LooperTextBean>?) {
        this.items = items
        updateLayout()
        invalidate()
    }

    /**
     * Each string is wrapped in a new LooperTextBean, keeping the list order.
     */
    fun setParentItems(musicTypeList: List<String>) {
        val list: MutableList<LooperTextBean> = ArrayList(musicTypeList.size)
        for (musicType in musicTypeList) {
            list.add(LooperTextBean(musicType))
        }
        this.setLooperBeanItems(list)
    }

    fun setTextWidthWeight(widthWeight: Int) {
        setTextWidthWeight(widthWeight.toFloat())
    }

    /**
     * Requires the view to already have LinearLayout.LayoutParams; any other type, or null, makes
     * the cast throw. Assigning layoutParams again applies the new weight to the parent layout.
     */
    override fun setTextWidthWeight(widthWeight: Float) {
        super.setTextWidthWeight(widthWeight)
        val linearLayout = layoutParams as LinearLayout.LayoutParams
        linearLayout.weight = widthWeight
        layoutParams = linearLayout
    }
}
