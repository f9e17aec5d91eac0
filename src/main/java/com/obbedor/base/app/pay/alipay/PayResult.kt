/*
 * Holds the outcome the Alipay SDK returns as a string map, copying its status, result and memo
 * entries into fields next to an optional order id the caller passes in. orderId then digs the
 * trade number out of the result JSON.
 */
package com.obbedor.base.app.pay.alipay

import android.text.TextUtils

import com.obbedor.base.app.bean.RawEntity

import org.json.JSONObject

/**
 * 支付宝返回的结果回调
 */
class PayResult(rawResult: Map<String, String>?, var mPayOrderId: String? = null) : RawEntity {
    var resultStatus: String?=null
    var result: String? = null

    var memo: String? = null

    /**
     * A null map leaves all three fields null, and keys other than the three listed are ignored.
     */
    init {
        if (rawResult != null) {
            for (key in rawResult.keys) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult[key]
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult[key]
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult[key]
                }
            }
        }

    }


    /**
     * stringify the object.
     *
     */
    override fun toString(): String {
        return "resultStatus={$resultStatus};memo={$memo};result={$result}"
    }

    /**
     * 交易的订单号
     */
    val orderId: String
        get() {
            // Returns an empty string, never null, when result is null, is not JSON, lacks the
            // nested trade_no, or holds it empty.
            if (result != null) {
                try {
                    val jsonObj = JSONObject(result!!)
                    val alipay_trade_app_pay_response = jsonObj.getJSONObject("alipay_trade_app_pay_response")
                    val trade_no = alipay_trade_app_pay_response.getString("trade_no")
                    if (!TextUtils.isEmpty(trade_no)) {
                        return trade_no
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            return ""
        }
}
