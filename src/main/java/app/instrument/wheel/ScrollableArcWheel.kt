/*
 * Draws a vertical wheel of items as if printed on a turning cylinder, and turns taps, drags and
 * flings into moves of the shared WheelState. The fractional value in state.valueFlow is the wheel
 * position: drawArcScale draws the items within pointCount of it at low alpha, then redraws the
 * one or two nearest items at full alpha, clipped to a central band between two separator bars.
 * Gestures only call state.animateTo and set state.draggingState, and the canvas redraws from the
 * new value. Tapping the item that is already centered fetches its videos and opens a player
 * activity.
 */
package app.instrument.wheel

import android.app.Activity
import android.graphics.Paint
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.core.calculateTargetValue
import androidx.compose.animation.splineBasedDecay
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asComposePaint
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import com.obbedor.base.app.instrument.data.DrawListItemInfo
import com.obbedor.base.app.mingjia.PlayVideoActivity
import com.obbedor.base.app.mingjia.VideoByToneActivity
import app.sync.SyncRepository
import app.network.ErrorHandler
import util.ScreenUtils
import com.obbedor.app.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.round
import kotlin.math.sin
import kotlin.math.asin
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost
import kotlin.ranges.coerceIn

private val oneDpLazy by lazy { createOneDp() }

/**
 * Every wheel shares one text paint, and drawScaleItem rewrites its color and alpha for each item,
 * so whatever reads it afterwards, including drawPointDots, gets the last item's values.
 */
private val textPaintLazy by lazy { createTextPaint() }

private val twentyDpLazy by lazy { createTwentyDp() }

/**
 * Gray fill for the two separator rectangles drawn across the band.
 */
private val arcPathLazy by lazy {
    androidx.compose.ui.graphics.Paint().apply { color = Color(0xFFC5C5C5) }
}
private val arcPath get()= arcPathLazy

private val oneDp get() = oneDpLazy

private val twentyDp get() = twentyDpLazy

/**
 * Whole pixels, passed to drawPointDots as the height of the dot area.
 */
private fun createTwentyDp(): Int = ScreenUtils.dpToPx(20f)

private fun createOneDp(): Float = ScreenUtils.dpToPx(1f).toFloat()

private fun createTextPaint(): Paint = Paint().apply {
    isAntiAlias = true
    // 设置文本大小
    textSize = ScreenUtils.dpToPx(14f).toFloat()
    // 设置文本颜色
    color = android.graphics.Color.BLACK
    // 设置文本对齐方式
    textAlign = Paint.Align.LEFT
}

private val textPaint get() = textPaintLazy

/**
 * The canvas height comes from layoutData.width, and wheel values index itemList directly: a value
 * of 3.0 centers itemList[3].
 */
@Composable
fun ScrollableArcCanvasLayout(
    layoutData : WheelLayout,
    state: WheelState,
    itemList: List<DrawListItemInfo<*>>
) {
    val painter = painterResource(R.drawable.ic_video_tag)
    // May be null, and then a tap on the centered item plays nothing.
    val context = LocalActivity.current
    val valueFlow = state.valueFlow
    val scope = rememberCoroutineScope()

    Canvas(modifier = Modifier
        .fillMaxWidth()
        .height(layoutData.width)
         .pointerInput(Unit, block = {
                detectArcDragGestures(
                    { offset ->
                        val l =offset.y - this.size.height/2

                        // Inverts the offsetY = sin(angle) * arcLength mapping used in
                        // drawScaleItem to turn the tap's distance from center into an angle, then
                        // into a number of items. With arcLength 300px and angleDegrees 20, a tap
                        // 120px below center gives asin(0.4) ≈ 23.6°, an offset of about 1.18, so
                        // at value 5 it lands on item 6.
                        val startAngle = Math.toDegrees(asin((l/layoutData.arcLength).toDouble()))
                        val angleOffset = startAngle/layoutData.angleDegrees
                        val base = valueFlow.value.toDouble()
                        // round picks the nearest item. With base 5.0, an offset of 0.7 gives 6,
                        // and an offset of -0.3 gives 4.7, which becomes 5.
                        val tappedIndex = round(base+angleOffset).toInt()
                        println("间隔Item:-${offset.y}-${this.size.height/2}${base+angleOffset}-$angleOffset")
                        //相同直接播放
                        if (tappedIndex == valueFlow.value.roundToInt()){
                            context?.let { context ->
                                scope.launch {
                                    playVideoForItem(itemList,tappedIndex,context)
                                }
                            }
                        }else{
                            // A tap on another item only scrolls to it; playing it takes a second
                            // tap once it is centered.
                            scope.launch {
                                state.animateTo(tappedIndex.toFloat(), true)
                            }
                        }


                    },
                    { dragAmount ->
                        val  f = valueFlow.value - dragAmount*layoutData.inverseSpan
                        // Drag pixels become items through inverseSpan and are subtracted, so a
                        // downward drag moves toward lower indices; the value is not clamped here.
                        // draggingState stays true until the fling handler's finally block clears
                        // it.
                        state.draggingState.value = true
                        scope.launch {
                            println("滚动目标onDrag:${f}-原Index:${valueFlow.value}")
                            state.animateTo(f, false)
                        }
                    },
                    { velocityY ->
                        val decay = splineBasedDecay<Float>(this)
                        scope.launch {
                            try {
                                var velocity = velocityY.coerceIn(-2000f,2000f) // 初始速度
                                // At high speed the loop steps the value by inverseSpan * velocity
                                // / 100, then cuts 20 from the speed and waits 5ms. Starting from
                                // the clamp of 2000, 90 steps bring the speed down to 200, where
                                // control passes to the decay branch.
                                while (true) {
                                    if (abs(velocity) > 200){ // 如果速度足够大，继续滚动
                                        val index = valueFlow.value - layoutData.inverseSpan*velocity/100
                                        // A step that would leave 0..size-1 is still animated, and
                                        // the loop stops there without the decay settle.
                                        if (index.toDouble() in 0.0..(itemList.size - 1).toDouble()) {
                                            state.animateTo(index,false)
                                            velocity -= if(velocity>0) 20 else -20
                                            delay(5)
                                        } else {
                                            state.animateTo(index,false)
                                            break
                                        }
                                    }else{
                                        // Below 200 the spline decay projects where the wheel
                                        // would stop, with the speed converted to items through
                                        // inverseSpan and density. The result is rounded and
                                        // clamped to a valid index, so the wheel always comes to
                                        // rest on a whole item.
                                        val index = decay.calculateTargetValue(
                                            valueFlow.value,
                                            -velocity*layoutData.inverseSpan*1.dp.toPx()
                                        ).roundToInt().coerceIn(0,itemList.size-1)
                                        state.animateTo(index.toFloat(),true)
                                        break
                                    }
                                }
                            }catch (e : Exception) {
                                e.printStackTrace()
                            } finally {
                                // Runs whether the fling settles, breaks out or throws, so the
                                // dragging flag never stays set.
                                state.draggingState.value = false
                            }
                        }
                    }

                )
            })
    ){
        drawArcScale(valueFlow,layoutData,itemList,painter)
    }
}

private fun DrawScope.drawArcScale(
    valueFlow: State<Number>,
    layoutData: WheelLayout,
    itemList: List<DrawListItemInfo<*>>,
    painter: Painter
) {
    // Only items within pointCount of the center are drawn, clamped to the list; an empty list
    // gives start 0 and end -1, so nothing is drawn.
    val index = valueFlow.value.toFloat().roundToInt()
    val start = (index - layoutData.pointCount).coerceAtLeast(0)
    val end = (index + layoutData.pointCount).coerceAtMost(itemList.size-1)
    val canvas = drawContext.canvas
    val viewCenterX = this.size.width / 2
    val viewCenterY = this.size.height / 2
    // The band has a height of spacing dp, centered vertically: with a height of 300px and 120px
    // of spacing, it runs from 90 to 210.
    val topTaringleY = (this.size.height - layoutData.spacing.dp.toPx()) / 2
    val bottomTaringleY = this.size.height - topTaringleY
    //画顶部分隔线
    canvas.drawRect(0f,
        topTaringleY,
        this.size.width,
        topTaringleY + 0.5f.dp.toPx(), arcPath
    )
    //画底部分隔线
    canvas.drawRect(0f,
        this.size.height- topTaringleY,
        this.size.width,
        bottomTaringleY + 0.5f.dp.toPx(), arcPath
    )
    //绘制刻度
    for (i in start..end) {
        // First pass: every visible item, including the central ones, is drawn at 0.3 alpha.
        itemList.getOrNull(i)?.let {
            drawScaleItem(it, i, valueFlow, layoutData, canvas, viewCenterX, viewCenterY, painter, 0.3f)
        }
    }

   //绘制中间选中的item
    canvas.save()
    // Second pass: clipped to the band, the floor and ceiling items are redrawn at full alpha, so
    // only their part inside the band shows dark over the dim copy. At 4.3 these are items 4 and
    // 5; at 4.0 floor and ceiling match and the item is drawn once.
    val floorIndex = valueFlow.value.toFloat().toInt()
    canvas.clipRect(0f, topTaringleY, this.size.width, this.size.height - topTaringleY)
    if (floorIndex in start..end) {
        drawScaleItem(itemList[floorIndex], floorIndex, valueFlow, layoutData, canvas, viewCenterX, viewCenterY, painter, 1.0f)
    }
    val ceil = ceil(valueFlow.value.toFloat().toDouble()).roundToInt()
    if (ceil in start..end && floorIndex != ceil) {
        drawScaleItem(itemList[ceil], ceil, valueFlow, layoutData, canvas, viewCenterX, viewCenterY, painter, 1.0f)
    }
    canvas.restore()
}

private fun DrawScope.drawScaleItem(
    infoData: DrawListItemInfo<*>,
    i: Int,
    valueFlow: State<Number>,
    layoutData: WheelLayout,
    canvas: Canvas,
    viewCenterX: Float,
    viewCenterY: Float,
    painter: Painter,
    alpha:Float
){
    canvas.save()
    // Each item sits at an angle from center in proportion to its distance from the value. With
    // angleDegrees 20, item 7 at value 5 is at 40°, so it moves down sin 40° ≈ 0.64 of arcLength
    // and is squashed to cos 40° ≈ 0.77 of its height. Items past ±90° would face away and are
    // skipped.
    val angle = (i.toFloat()- valueFlow.value.toFloat()) * layoutData.angleDegrees
    //计算出一个值，来给弧线移动y
    if (angle in -90.0..90.0) {
        val rad = Math.toRadians(angle)
        val offsetY = sin(rad) * layoutData.arcLength
        val scale = cos(rad).toFloat()
        val nativeCanvas = canvas.nativeCanvas
        val totalWidth = infoData.totalWidth(textPaint)
        textPaint.color = if (infoData.isRed) 0xFFC7504A.toInt() else if (infoData.isGreen) 0xFF518E56.toInt() else 0xFF000000.toInt()
        textPaint.alpha =(255*alpha).toInt()
        // Moves the origin to the left end of the centered row at the item's height; from here x
        // is row-local and currentWidth advances across text and icons.
        canvas.translate((viewCenterX - (totalWidth / 2)).toFloat(), viewCenterY + offsetY.toFloat())
        canvas.scale(1f, scale)
        // Puts the text baseline half a text size below the row's center line.
        val offset = textPaint.textSize/2
        var currentWidth = 0f
        for (showTextData in infoData.showTextList) {
            if (showTextData is DrawListItemInfo.ItemData.PointItem){
                // 获取字符串的尺寸
                val str = showTextData.text
                val width = textPaint.measureText(str)
                nativeCanvas.drawText(str, currentWidth,offset,textPaint)
                // The sign of pointCount picks dots above or below the text; zero draws none.
                if (showTextData.pointCount != 0)
                    drawPointDots(canvas,currentWidth, layoutData.spacing.dp.toPx(),width, twentyDp.toFloat(),showTextData.pointCount)
                currentWidth += width
                continue
            }
            if (showTextData is DrawListItemInfo.ItemData.VideoItem){
                // The icon is 28×12dp, starts 5dp after the previous piece and is centered on the
                // row's line; the 38dp advance covers the 5dp gap, the 28dp icon and 5dp after it.
                val iconWidth = 28.dp.toPx()
                val iconHeight = 12.dp.toPx()
                val left = currentWidth
                val offsetX = left+5.dp.toPx()
                val offsetY = -iconHeight/2f
                // The painter draws at the draw context's origin, so it is moved there and moved
                // back in finally. The tint reuses the text color and alpha, so the icon dims with
                // its row.
                drawContext.transform.translate(offsetX, offsetY)
                try {
                    with(painter) {
                        draw(Size(iconWidth,iconHeight), colorFilter = ColorFilter.tint(Color(textPaint.color).copy(alpha = textPaint.alpha / 255f)))
                    }
                }finally {
                    drawContext.transform.translate(-offsetX, -offsetY)
                }
                currentWidth += 38.dp.toPx()
                continue
            }
        }

        canvas.restore()
    }


}

/**
 * Stacks up to three dots of radius 1dp, 3dp apart, at the horizontal center of the text. For a
 * positive count they rise from -spec/2 + 6dp, and for a negative count they fall from spec/2 -
 * 3dp. With spec 20dp this gives -7, -10 and -13dp above, or 10, 13 and 16dp below.
 */
fun drawPointDots(
    canvas: Canvas,
    currentWidth: Float,
    textSpec: Float,
    textWidth: Float,
    spec: Float,
    count : Int
) {
    // Built from the shared text paint, so the dots take the color and alpha just set for the row.
    val line = textPaint.asComposePaint()
    // 点位于文本的水平中心
    val textCenter = currentWidth + textWidth / 2
    val startYLine: Float = if (count > 0)
        -spec / 2 + (oneDp * 2 * 3) else spec / 2 - (oneDp * 3)
    var startX = textCenter
    var startY = startYLine
    val step = if (count>0) -3 else 3
    if (abs(count )>= 1) {
        startY = startYLine + (oneDp * step)
        canvas.drawCircle(
            Offset(startX, startY), oneDp, line
        )
    }

    if (abs(count)>= 2){
        startY = startYLine + (oneDp *step * 2)
        canvas.drawCircle(
            Offset(startX, startY), oneDp, line
        )
    }
    if (abs(count) == 3) {
        startY = startYLine + (oneDp *step * 3)
        canvas.drawCircle(
            Offset(startX, startY), oneDp, line
        )
    }
}


/**
 * An item without videoItem does nothing, and so does an empty or null fetch result. One result
 * plays directly, more than one opens a selection screen, and any exception goes to ErrorHandler.
 */
private suspend fun playVideoForItem(list: List<DrawListItemInfo<*>>, index: Int,activity: Activity) {
    val videoItem = list.getOrNull(index)?.videoItem ?: return
    try {
        val videoNumber = SyncRepository.getInstance().fetch(videoItem.yueqiName, videoItem.videoName)
        val data = videoNumber.data
        if (data.isNullOrEmpty()) return
        if (data.size == 1) {
            PlayVideoActivity.start(activity, data[0], false)
        } else {
            VideoByToneActivity.start(activity, videoItem.yueqiName, videoItem.videoName, videoItem.videoName)
        }
    } catch (e: Exception) {
        ErrorHandler.handleError(e)
    }

}
