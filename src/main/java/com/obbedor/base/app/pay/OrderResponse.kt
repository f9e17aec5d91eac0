/*
 * Carries one order's name, id, creation time and price, all kept as strings.
 */
package com.obbedor.base.app.pay

import com.obbedor.base.app.bean.RawEntity

data class OrderResponse(
        val orderName: String,
        val orderId: String,
        val orderCreateTime: String,
        val orderPrice: String
):RawEntity
