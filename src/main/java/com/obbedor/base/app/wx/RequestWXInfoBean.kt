/*
 * Holds four nullable strings for a request and moves them through a parcel, with the creator
 * reading them in the order writeToParcel writes them.
 */
package com.obbedor.base.app.wx

import android.os.Parcel
import android.os.Parcelable
import com.obbedor.base.app.bean.ParcelableEntity

class RequestWXInfoBean(
  val appName: String?,
  val deviceId: String?,
  val androidId: String?,
  val authRespCode: String?
) : ParcelableEntity {

  // true when every field is present and non-empty
  fun isIllegalBean(): Boolean {
    // For a null field the ?. call yields null, and null == true is false, so a null field makes
    // the whole check false just as an empty string does.
    return appName?.isNotEmpty() == true
      && deviceId?.isNotEmpty() == true
      && androidId?.isNotEmpty() == true
      && authRespCode?.isNotEmpty() == true
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // writeString accepts null, so a null field comes back as null from readString on the other
    // side.
    dest.writeString(appName)
    dest.writeString(deviceId)
    dest.writeString(androidId)
    dest.writeString(authRespCode)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<RequestWXInfoBean> = RequestWXInfoBeanCreator()
  }

  class RequestWXInfoBeanCreator : Parcelable.Creator<RequestWXInfoBean> {

    override fun createFromParcel(parcel: Parcel): RequestWXInfoBean {
      return RequestWXInfoBean(
        appName = parcel.readString(),
        deviceId = parcel.readString(),
        androidId = parcel.readString(),
        authRespCode = parcel.readString()
      )
    }

    override fun newArray(size: Int): Array<RequestWXInfoBean?> {
      return arrayOfNulls(size)
    }

  }
}
