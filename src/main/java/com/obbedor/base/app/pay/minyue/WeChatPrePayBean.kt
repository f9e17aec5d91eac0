package com.obbedor.base.app.pay.minyue

import com.obbedor.base.app.bean.RawEntity

/**
 * Prepay order the server creates for WeChat Pay or QQ wallet; the fields go one by one into the
 * SDK's pay request.
 */
data class WeChatPrePayBean(
    val appid: String,
    val mch_id: String,
    val prepay_id: String,
    val nonce_str: String,
    val timeStamp: String,
    val app_sign: String
) : RawEntity
