/*
 * Converts dp to pixels and reports screen size and shape; dpToPx and dp are aliases of dp2px, and
 * screenWidth and screenHeight of the two getters.
 */
package util

import android.content.res.Resources

/**
 * Screen sizes and dp conversion from the system display metrics.
 */
object ScreenUtils {
    /**
     * A getter, not a stored value, so each use reads Resources.getSystem() again and nothing is
     * cached.
     */
    private val metrics get() = Resources.getSystem().displayMetrics

    /**
     * Rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * metrics.density + 0.5f).toInt()

    @JvmStatic
    fun dpToPx(dp: Float): Int = dp2px(dp)

    @JvmStatic
    fun dp(dp: Float): Int = dp2px(dp)

    @JvmStatic
    fun getScreenWidth(): Int = metrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = metrics.heightPixels

    @JvmStatic
    fun screenWidth(): Int = getScreenWidth()

    val screenHeight: Int
        @JvmName("screenHeight") get() = getScreenHeight()

    /** Tablets: the smallest screen side is at least 600dp. */
    @JvmStatic
    fun isTablet(): Boolean = Resources.getSystem().configuration.smallestScreenWidthDp >= 600

    /** Wide screens are less than 1.6 times as high as wide (tablets, foldables, landscape). */
    @JvmStatic
    fun isWideScreen(): Boolean = getScreenHeight() < getScreenWidth() * 1.6f
}

/** dp value in pixels. */
val Float.dp: Int
    get() = ScreenUtils.dp2px(this)
