/*
 * Holds an id with yueqiName, yueqiPinyin and a raw yueqiJson string, as a plain class without
 * generated equals.
 */
package com.obbedor.base.app.db.entity

import com.obbedor.base.app.bean.RawEntity

class TonesEntity(
    val id: Int,
    val yueqiName: String, val yueqiPinyin: String, val yueqiJson: String
) : RawEntity
