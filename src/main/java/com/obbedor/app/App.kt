/*
 * Supplies the base application with this app's pay parameters and service keys.
 */
package com.obbedor.app

import com.obbedor.base.app.pay.commonpay.CommonPayWrapper
import com.obbedor.base.app.startup.BaseApplication

/**
 * The application: the app's ids for the pay, analytics and crash services.
 */
class App : BaseApplication() {

    /**
     * A new CommonPayParams is built on each call. The pay wrappers and the WeChat and QQ callback
     * activities read their app ids from it.
     */
    override fun getPayParams() = CommonPayWrapper.CommonPayParams(
        wxPayAppId = "YOUR_WX_APP_ID",
        QQPayAppId = "YOUR_QQ_APP_ID",
        qqMchId = "YOUR_QQ_MCH_ID",
        qqCallbackScheme = "qwalletyourqqappid",
        qqAppKey = "YOUR_QQ_APP_KEY"
    )

    override fun getAppKey() = "YOUR_UMENG_APP_KEY"

    override fun getCrashAppId() = "YOUR_BUGLY_APP_ID"
}
