/*
 * Holds the fields of a user profile and carries them through a parcel. writeToParcel writes eight
 * strings and one Int, and the creator exposed as CREATOR reads them back in the same sequence.
 * Every field is mutable and defaults to null or 0, so an empty instance can be built first and
 * filled in later.
 */
package com.obbedor.base.app.wx

import android.os.Parcel
import android.os.Parcelable
import com.obbedor.base.app.bean.ParcelableEntity

/**
 * Description: 微信用户信息bean
 */
data class WXUserInfo(
  var openid: String? = null,
  var nickname: String? = null,
  var sex: Int = 0, // 性别
  var province: String? = null,
  var city: String? = null,
  var country: String? = null,
  var privilege: String? = null,
  var headimgurl: String? = null,
  var unionid: String? = null
) : ParcelableEntity {

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(openid)
    dest.writeString(nickname)
    // sex sits third, between nickname and province. Moving this write without moving the readInt
    // in createFromParcel would shift every later field.
    dest.writeInt(sex)
    dest.writeString(province)
    dest.writeString(city)
    dest.writeString(country)
    dest.writeString(privilege)
    dest.writeString(headimgurl)
    dest.writeString(unionid)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<WXUserInfo> = WXUserInfoCreator()
  }

  class WXUserInfoCreator : Parcelable.Creator<WXUserInfo> {
    override fun createFromParcel(parcel: Parcel): WXUserInfo {
      return WXUserInfo(
        openid = parcel.readString(),
        nickname = parcel.readString(),
        sex = parcel.readInt(),
        province = parcel.readString(),
        city = parcel.readString(),
        country = parcel.readString(),
        privilege = parcel.readString(),
        headimgurl = parcel.readString(),
        unionid = parcel.readString()
      )
    }

    override fun newArray(size: Int): Array<WXUserInfo?> {
      return arrayOfNulls(size)
    }

  }
}
