/*
 * Holds the merchantPara fields decoded for kaoji group payments.
 */
package com.ruoyi.yueqi.client.pay.qqpay.info

import com.obbedor.base.app.bean.RawEntity

data class PayKaojiAttachInfo(val payType: String, val appName: String, val wxId: String, val kaojiGroupId: String) : RawEntity
