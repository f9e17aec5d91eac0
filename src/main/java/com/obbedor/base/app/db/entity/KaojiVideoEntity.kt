/*
 * KaojiVideoEntity holds one video record and may also hold the KaojiGroupEntity it belongs to,
 * and it is parceled the same way as the group. After its own fields, writeToParcel writes an int
 * marker. When a group is present, the group's fields follow inline through its own writeToParcel.
 * createFromParcel reads the marker and then calls KaojiGroupEntity.CREATOR, so the field order in
 * both classes must stay in step.
 */
package com.obbedor.base.app.db.entity

import android.os.Parcel
import android.os.Parcelable

import com.obbedor.base.app.bean.RawEntity

data class KaojiVideoEntity(
        val id: Long,
        val yueqiName: String,
        val videoGroupName: String,
        val videoName: String?,
        val videoCnName: String,
        val videoCover: String,
        val videoUrl: String,
        val author: String,
        val sequence: Int,
        val updateVersion: Long,
        val createDate: Long,
        val updateDate: Long,
        var kaojiGroupEntity: KaojiGroupEntity?
) : RawEntity, Parcelable, BaseEntity {

    override fun baseTitle(): String {
        return videoCnName
    }

    fun baseCover(): String {
        return videoCover
    }

    /**
     * Unlike a group, a video returns its videoUrl, which is never null here.
     */
    override fun baseUrl(): String? {
        return videoUrl
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(yueqiName)
        dest.writeString(videoGroupName)
        // videoName is the only nullable string. writeString accepts null, and the reader uses
        // readString without !! for it.
        dest.writeString(videoName)
        dest.writeString(videoCnName)
        dest.writeString(videoCover)
        dest.writeString(videoUrl)
        dest.writeString(author)
        dest.writeInt(sequence)
        dest.writeLong(updateVersion)
        dest.writeLong(createDate)
        dest.writeLong(updateDate)

        // The property is copied into a local val so Kotlin can smart-cast it to non-null in the
        // else branch, which it cannot do for a mutable property.
        val kaojiGroupEntity = this@KaojiVideoEntity.kaojiGroupEntity
        if (kaojiGroupEntity == null) {
            dest.writeInt(0)
        } else {
            // Marker 1 tells the reader that the group's fields follow directly. No class name is
            // written, so the reader must know the type is KaojiGroupEntity.
            dest.writeInt(1)
            kaojiGroupEntity.writeToParcel(dest, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<KaojiVideoEntity> = object : Parcelable.Creator<KaojiVideoEntity> {

            override fun createFromParcel(`in`: Parcel): KaojiVideoEntity {
                return KaojiVideoEntity(
                        `in`.readLong(),
                        `in`.readString()!!,
                        `in`.readString()!!,
                        `in`.readString(),
                        `in`.readString()!!,
                        `in`.readString()!!,
                        `in`.readString()!!,
                        `in`.readString()!!,
                        `in`.readInt(),
                        `in`.readLong(),
                        `in`.readLong(),
                        `in`.readLong(),
                        // a leading 0 marks a missing group entity
                        if (`in`.readInt() == 0) null else KaojiGroupEntity.CREATOR.createFromParcel(`in`)
                )
            }

            override fun newArray(size: Int): Array<KaojiVideoEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
