/*
 * Immutable record carrying yueqiName with tab, title, content and button text as a RawEntity.
 */
package com.obbedor.base.app.db.entity

import com.obbedor.base.app.bean.RawEntity

data class YueqiMoreInfo(
    val id: Long,
    val tabName: String,
    val content: String,
    val yueqiName: String,
    val title: String,
    val buttonText: String,
) : RawEntity
