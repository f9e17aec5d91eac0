/*
 * Prepay response with a success flag and a body string.
 */
package com.obbedor.base.app.pay.alipay

class ZfbPrePayBean(
    val success:Boolean,
    val body: String
) {
}
