/*
 * SplashImage holds one splash image: a name, a remote URL, a sort number that defaults to 0, and
 * an optional local path that defaults to null and can be set later. writeToParcel and
 * createFromParcel move these four values through a Parcel in the same order.
 */
package com.obbedor.base.app.db.entity

import android.os.Parcel
import android.os.Parcelable

import com.obbedor.base.app.bean.RawEntity

class SplashImage constructor(
        val imageName: String,
        val imageUrl: String,
        val sortNumber: Int = 0,
        var localUrl: String? = null
) : RawEntity, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(imageName)
        dest.writeString(imageUrl)
        dest.writeInt(sortNumber)
        // localUrl may still be null when the image is parceled. writeString and readString both
        // handle null.
        dest.writeString(localUrl)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SplashImage> = object : Parcelable.Creator<SplashImage> {

            // imageName and imageUrl must come back non-null, or the !! throws
            // NullPointerException.
            override fun createFromParcel(`in`: Parcel): SplashImage {
                return SplashImage(
                        `in`.readString()!!,
                        `in`.readString()!!,
                        `in`.readInt(),
                        `in`.readString()
                )
            }

            override fun newArray(size: Int): Array<SplashImage?> {
                return arrayOfNulls(size)
            }
        }
    }
}
