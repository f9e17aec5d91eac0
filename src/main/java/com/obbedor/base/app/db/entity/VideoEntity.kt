/*
 * Holds one video record read through Gson, where the JSON keys url and name fill videoUrl and
 * videoName. It passes through Android Parcels by writing its twelve fields in declaration order
 * and reading them back in the same order. It exposes its URL and title through BaseEntity.
 */
package com.obbedor.base.app.db.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.obbedor.base.app.bean.RawEntity

data class VideoEntity(
    val id: Int,
    val yueqiName: String?,
    val kaojiGroup: String?,
    @SerializedName("url") val videoUrl: String?,
    val imageUrl: String?,
    @SerializedName("name") val videoName: String?,
    val sequence: Int,
    val author: String?,
    val updateVersion: Int,
    val videoType: Int,
    val createDate: Long,
    val updateDate: Long,
) : Parcelable, RawEntity, BaseEntity {
    override fun baseUrl(): String? {
        return videoUrl
    }

    override fun baseTitle(): String? {
        return videoName
    }

    /**
     * Unlike baseUrl and baseTitle, this is not an override, so callers reach it only through a
     * VideoEntity reference.
     */
    fun baseCover(): String? {
        return imageUrl
    }

    /**
     * Returning 0 declares that the parcelled contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order must match createFromParcel exactly, because a Parcel stores no field names, so
     * swapping two writes would shift every later read into the wrong field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(yueqiName)
        dest.writeString(kaojiGroup)
        dest.writeString(videoUrl)
        dest.writeString(imageUrl)
        dest.writeString(videoName)
        dest.writeInt(sequence)
        dest.writeString(author)
        dest.writeInt(updateVersion)
        dest.writeInt(videoType)
        dest.writeLong(createDate)
        dest.writeLong(updateDate)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoEntity> {
            // Arguments follow the constructor's parameter order from id to updateDate, and
            // readString may return null, which the nullable String fields accept.
            override fun createFromParcel(source: Parcel): VideoEntity = VideoEntity(
                source.readInt(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readInt(),
                source.readString(),
                source.readInt(),
                source.readInt(),
                source.readLong(),
                source.readLong()
            )

            override fun newArray(size: Int): Array<VideoEntity?> = arrayOfNulls(size)
        }
    }
}
