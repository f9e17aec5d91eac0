/*
 * Reads drawables, colors, dimensions, strings and drawable ids from the application's Resources,
 * fetched through AppUtils.getApp on every call.
 */
package app.instrument

import android.app.Application
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.obbedor.base.app.util.AppUtils

object ResourceHelper {
    val instance: ResourceHelper
        get() = this

    private fun getApp(): Application {
        return AppUtils.getApp()
    }

    private fun appResources(): Resources {
        return getApp().resources
    }

    fun getBitmap(id: Int): Bitmap? {
        val drawable = appResources().getDrawable(id)
        // Only a BitmapDrawable gives a bitmap; vector or shape drawables return null.
        return if (drawable is BitmapDrawable) {
            drawable.bitmap
        } else {
            null
        }
    }

    fun getColor(id: Int): Int {
        return appResources().getColor(id)
    }

    fun getDimenPixels(id: Int): Int {
        // toInt truncates the dimension, so 10.7px becomes 10.
        return appResources().getDimension(id).toInt()
    }

    fun getDrawable(id: Int): Drawable? {
        return appResources().getDrawable(id)
    }

    fun getDrawableId(name: String?): Int {
        // getIdentifier returns 0 when the app package has no drawable with that name.
        return appResources().getIdentifier(name, "drawable", getApp().packageName)
    }

    fun getString(id: Int): String {
        return appResources().getString(id)
    }

    fun getString2(id: Int): String = getString(id)

    fun getStringById(id: Int): String = getString(id)
}
