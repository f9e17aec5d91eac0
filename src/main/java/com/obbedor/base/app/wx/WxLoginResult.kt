package com.obbedor.base.app.wx

import com.obbedor.base.app.bean.RawEntity

/**
 * 微信登录信息
 */

data class WxLoginResult(
  val wxInfo: WXUserInfo,
  val isPayed: Boolean = false
) : RawEntity
