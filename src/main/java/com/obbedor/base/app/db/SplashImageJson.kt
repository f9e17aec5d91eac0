/*
 * Room type converter that stores a list of SplashImage as a Gson JSON string and reads it back,
 * giving null for a null or empty column or JSON that fails to parse.
 */
package com.obbedor.base.app.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obbedor.base.app.db.entity.SplashImage

class SplashImageJson {
    @TypeConverter
    fun toJson(splashImageList: List<SplashImage>) = Gson().toJson(splashImageList)

    @TypeConverter
    fun fromJson(json: String?): List<SplashImage>? {
        return kotlin.runCatching {
            json?.takeIf {
                it.isNotEmpty()
            }?.let {
                Gson().fromJson<Any>(it, object : TypeToken<List<SplashImage>?>() {}.type) as? List<SplashImage>
            }
        }.getOrNull()
    }
}
