/*
 * Holds the merchantPara fields decoded for VIP payments; androidId may be null.
 */
package com.ruoyi.yueqi.client.pay.qqpay.info

import com.obbedor.base.app.bean.RawEntity

data class PayVipAttachInfo(val wxId: String, val payType: String, val appName: String, val androidId: String?) : RawEntity {
}
