package com.obbedor.base.app.db.entity

import com.google.gson.Gson
import com.obbedor.base.app.bean.AppSkuItem
import com.obbedor.base.app.bean.RawEntity

data class AppConfig(
    val id: Int,
    val configKey: String,
    val configValue: String,
    val configExtra: String?
) : RawEntity {

    /**
     * Only this class can set updateVersion; it starts null.
     */
    var updateVersion: Int? = null
        private set

    // The SKU with id "android1" from the JSON list in configValue, or null if missing or unparsable.
    val appPaySku: AppSkuItem?
        get() {
            // Any parse failure, including a non-list configValue, returns null instead of
            // throwing.
            return try {
                val type = AppSkuListType().type
                val list: List<AppSkuItem> = Gson().fromJson(configValue, type)
                list.firstOrNull {
                    it.id == "android1"
                }
            } catch (t: Throwable) {
                null
            }
        }
}
