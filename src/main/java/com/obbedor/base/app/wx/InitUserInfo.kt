/*
 * Carries the startup user flags as a Parcelable. writeToParcel flattens the time and six booleans
 * into a parcel, and the creator exposed as CREATOR rebuilds an instance by reading them back in
 * the same order.
 */
package com.obbedor.base.app.wx

import android.os.Parcel
import android.os.Parcelable
import com.obbedor.base.app.bean.RawEntity

data class InitUserInfo(
  val firstUserTime: Long,
  val hasPayed: Boolean, // 是否已购买
  val hasWxLogin: Boolean, // 是否登录微信
  val showTickOut: Boolean,
  val reviewStatus: Boolean, // 显示审核状态
  val hasLogoff: Boolean, // 是否已注销
  val hasPayKaoji: Boolean // 是否有购买考级
) : RawEntity, Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Each Boolean is written as an Int, 1 for true and 0 for false. A parcel holds no field names,
   * so this order must match the reads in createFromParcel.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeLong(firstUserTime)
    dest.writeInt(if (hasPayed) 1 else 0)
    dest.writeInt(if (hasWxLogin) 1 else 0)
    dest.writeInt(if (showTickOut) 1 else 0)
    dest.writeInt(if (reviewStatus) 1 else 0)
    dest.writeInt(if (hasLogoff) 1 else 0)
    dest.writeInt(if (hasPayKaoji) 1 else 0)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<InitUserInfo> = InitUserInfoCreator()
  }

  class InitUserInfoCreator : Parcelable.Creator<InitUserInfo> {
    override fun createFromParcel(parcel: Parcel): InitUserInfo {
      // The reads mirror the write order, and any nonzero Int becomes true, so a 1 written for
      // hasPayed comes back as true.
      return InitUserInfo(
        firstUserTime = parcel.readLong(),
        hasPayed = parcel.readInt() != 0,
        hasWxLogin = parcel.readInt() != 0,
        showTickOut = parcel.readInt() != 0,
        reviewStatus = parcel.readInt() != 0,
        hasLogoff = parcel.readInt() != 0,
        hasPayKaoji = parcel.readInt() != 0
      )
    }

    override fun newArray(size: Int): Array<InitUserInfo?> {
      return arrayOfNulls(size)
    }
  }


}
