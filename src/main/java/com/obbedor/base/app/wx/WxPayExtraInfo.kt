/*
 * Describes an order's extra payment data. create serializes one into a JSON string with fastjson,
 * and the two checks tell VIP orders from kaoji orders by orderType.
 */
package com.obbedor.base.app.wx

import com.alibaba.fastjson.JSON
import com.obbedor.base.app.bean.RawEntity

data class WxPayExtraInfo(
  val orderId: String,
  val orderType: String,
  val kaojiGroupId: String? = null
): RawEntity {
  companion object{
    const val AppVipPay = "AppVipPay"
    const val AppKaojiPay = "AppKaojiPay"

    fun create(orderId: String, orderType: String, kaojiGroupId: String?): String {
      return JSON.toJSON(WxPayExtraInfo(
        orderId = orderId,
        orderType = orderType,
        kaojiGroupId = kaojiGroupId
      )).toString()
    }
  }

  fun isKaojiOrder(): Boolean {
    // A kaoji order also needs a non-empty kaojiGroupId, so AppKaojiPay with a null or empty id
    // returns false.
    return orderType == AppKaojiPay && kaojiGroupId.isNullOrEmpty().not()
  }

  fun isVipOrder(): Boolean{
    return orderType == AppVipPay
  }
}
