/*
 * Hands the wallet's callback intent to the QQ open API, shows the result as a toast and closes.
 * It does this both when started fresh and when brought back with a new intent.
 */
package com.obbedor.app.qqpay

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obbedor.base.app.startup.BaseApplication
import com.tencent.mobileqq.openpay.api.IOpenApi
import com.tencent.mobileqq.openpay.api.IOpenApiListener
import com.tencent.mobileqq.openpay.api.OpenApiFactory
import com.tencent.mobileqq.openpay.data.base.BaseResponse
import com.tencent.mobileqq.openpay.data.pay.PayResponse
import toast.ToastUtil

/**
 * QQ wallet returns the result of a payment to CommonPayParams.qqCallbackScheme, which opens this
 * activity. The wallet's answer is only shown: whether the order is paid is the server's to say
 * (hasPayed), and the app reads it on its next account check.
 */
class QQPayCallbackActivity : AppCompatActivity(), IOpenApiListener {
    /**
     * Created on first use with the QQ app id from the application's pay parameters, so the
     * application must be a BaseApplication.
     */
    private val openApi: IOpenApi by lazy {
        OpenApiFactory.getInstance(this, (application as BaseApplication).getPayParams().QQPayAppId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openApi.handleIntent(intent, this)
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in line with the intent handled here.
        setIntent(intent)
        openApi.handleIntent(intent, this)
        finish()
    }

    override fun onOpenResponse(response: BaseResponse?) {
        if (response is PayResponse && response.isSuccess) {
            ToastUtil.showText("支付成功")
        } else {
            ToastUtil.showText("支付失败")
        }
    }
}
