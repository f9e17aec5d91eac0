/*
 * Prepay data for a CMB payment: the serialised payment parameters and the order id.
 */
package com.obbedor.base.app.pay.cmbpay

import com.obbedor.base.app.bean.RawEntity

data class CMBPrepayInfo (
    val payParamsString :String,
    val orderId:String,
) :RawEntity
