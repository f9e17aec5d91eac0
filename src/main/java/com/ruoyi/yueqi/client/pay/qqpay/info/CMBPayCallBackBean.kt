/*
 * Holds the fields of a bank payment callback, where merchantPara carries a JSON string of extra
 * order data. The getters decode that string into one of two attach types, returning null if
 * parsing throws, and isKaoji decides which type applies.
 */
package com.ruoyi.yueqi.client.pay.qqpay.info

import com.alibaba.fastjson.JSON
import com.obbedor.base.app.bean.RawEntity

data class CMBPayCallBackBean(
    val dateTime: String,
    val amount: String,
    val bankDate: String,
    val orderNo: String,
    val discountAmount: String,
    val merchantPara: String,
    val bankSerialNo: String

) : RawEntity {


    /**
     * Parse failures are printed and turned into null, so callers must handle a missing result.
     */
    fun getKaojiAttachInfo(): PayKaojiAttachInfo? {
        try {
            return JSON.parseObject(this.merchantPara, PayKaojiAttachInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun getVipAttachInfo(): PayVipAttachInfo? {
        try {
            return JSON.parseObject(this.merchantPara, PayVipAttachInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * True when merchantPara carries a non-empty kaojiGroupId.
     */
    fun isKaoji(): Boolean {
        // Parse errors here are not caught, so they reach the caller.
        val jObj = JSON.parseObject(this.merchantPara)
        if (jObj != null) {
            val groupId: CharSequence? = jObj.getString("kaojiGroupId")
            // An empty kaojiGroupId counts as absent, so "" gives false.
            if (groupId != null && groupId.length > 0) {
                return true
            }
        }
        return false
    }


}
