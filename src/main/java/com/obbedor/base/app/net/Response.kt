package com.obbedor.base.app.net

import com.obbedor.base.app.bean.RawEntity

/**
 * <pre>
 *     desc  : 统一网络返回实体
 * </pre>
 */

class Response<T>(
        val data: T? = null,
        val success: Boolean = false,
        val code: Int = 200,
        val message: String? = null,
        val toast: String? = null
) : RawEntity
