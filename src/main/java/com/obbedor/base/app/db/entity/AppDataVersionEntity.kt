/*
 * Records the current data version; the id defaults to 0.
 */
package com.obbedor.base.app.db.entity

import com.obbedor.base.app.bean.RawEntity

data class AppDataVersionEntity(
    val id: Int = 0,
    val currentVersion: Int
) : RawEntity
