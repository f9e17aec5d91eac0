/*
 * Carries one adjustable setting with its title, value and key, and makes it Parcelable so it can
 * travel in Android bundles or intents.
 */
package com.obbedor.base.app.instrument.data

import android.os.Parcel
import android.os.Parcelable

import com.obbedor.base.app.bean.RawEntity

/**
 *  配置调节的进度对象，包括名字，进度，当前进度key，代表是什么配置
 *
 * @param title 标题
 * @param value 数值
 * @param name key
 */
data class SeekBarValueEntity(
    val title: String?,
    val value: Float,
    val name: String?,
) : Parcelable, RawEntity {

    class Creator : Parcelable.Creator<SeekBarValueEntity> {
        override fun createFromParcel(parcel: Parcel): SeekBarValueEntity {
            // Reads title, value and name in the same order writeToParcel writes them; changing
            // one order without the other mixes up the fields.
            return SeekBarValueEntity(
                parcel.readString(),
                parcel.readFloat(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<SeekBarValueEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SeekBarValueEntity> = Creator()
    }

    override fun describeContents(): Int {
        // No file descriptors are written, so no content flags are set.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeFloat(value)
        dest.writeString(name)
    }
}
