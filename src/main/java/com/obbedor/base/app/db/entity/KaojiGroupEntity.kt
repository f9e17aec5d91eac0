/*
 * KaojiGroupEntity holds one video group record (names, price, cover, author, timestamps, video
 * count and a mutable paid flag) and lets it pass between Android components as a Parcel.
 * writeToParcel writes the fields in one fixed order, and CREATOR.createFromParcel reads them back
 * in that same order. Any field added, removed or reordered must change in both places. Through
 * BaseEntity it gives videoGroupCnName as its title and no URL.
 */
package com.obbedor.base.app.db.entity

import android.os.Parcel
import android.os.Parcelable

import com.obbedor.base.app.bean.RawEntity

import java.math.BigDecimal

data class KaojiGroupEntity(
        val id: Long,
        val yueqiName: String,
        val videoGroupName: String,
        val videoGroupCnName: String,
        val price: BigDecimal,
        val videoCover: String,
        val sequence: String,
        val author: String,
        val updateVersion: Long,
        val createDate: Long,
        val updateDate: Long,
        val videoCount: Int,
        var payed: Boolean
) : RawEntity, Parcelable, BaseEntity {

    override fun baseTitle(): String {
        return videoGroupCnName
    }

    fun baseCover(): String {
        return videoCover
    }

    /**
     * A group always returns null here, so callers of baseUrl must handle null.
     */
    override fun baseUrl(): String? {
        return null
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(yueqiName)
        dest.writeString(videoGroupName)
        dest.writeString(videoGroupCnName)
        // BigDecimal has no primitive Parcel writer, so it goes in as a Serializable and the
        // reader casts it back.
        dest.writeSerializable(price)
        dest.writeString(videoCover)
        dest.writeString(sequence)
        dest.writeString(author)
        dest.writeLong(updateVersion)
        dest.writeLong(createDate)
        dest.writeLong(updateDate)
        dest.writeInt(videoCount)
        // The Boolean is stored as an int, 1 for true and 0 for false. The reader treats any
        // nonzero value as true.
        dest.writeInt(if (payed) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<KaojiGroupEntity> = object : Parcelable.Creator<KaojiGroupEntity> {

            // Each read must match the type and position of the matching write. A string that
            // reads back null makes the !! throw NullPointerException.
            override fun createFromParcel(`in`: Parcel): KaojiGroupEntity {
                return KaojiGroupEntity(
                        `in`.readLong(),
                        `in`.readString()!!,
                        `in`.readString()!!,
                        `in`.readString()!!,
                        `in`.readSerializable() as BigDecimal,
                        `in`.readString()!!,
                        `in`.readString()!!,
                        `in`.readString()!!,
                        `in`.readLong(),
                        `in`.readLong(),
                        `in`.readLong(),
                        `in`.readInt(),
                        `in`.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<KaojiGroupEntity?> {
                return arrayOfNulls(size)
            }

        }
    }

}
