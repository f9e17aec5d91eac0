/*
 * Captures the generic type List<AppSkuItem> so Gson can deserialize such lists.
 */
package com.obbedor.base.app.db.entity

import com.obbedor.base.app.bean.AppSkuItem

class AppSkuListType : com.google.gson.reflect.TypeToken<List<AppSkuItem>>()
