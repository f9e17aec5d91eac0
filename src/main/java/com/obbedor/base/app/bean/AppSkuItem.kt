package com.obbedor.base.app.bean

/**
 * A membership SKU the server offers: its id, the price text shown on the pay sheet and the pay
 * methods it supports.
 */
data class AppSkuItem(
    val id: String,
    val priceText: String,
    val supportPayFun: String
) : RawEntity
