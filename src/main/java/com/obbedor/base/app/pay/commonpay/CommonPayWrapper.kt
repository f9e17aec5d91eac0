/*
 * Starts payments for two kinds of purchase, a VIP SKU or a kaoji group, through the WeChat, QQ,
 * Alipay and CMB SDKs. Every do* method launches a coroutine on the activity's lifecycleScope and
 * asks OrderApi for a server order inside a PayProgressDialog; if the order data is null, the
 * block exits with no message. Otherwise the prepay data goes to the matching SDK. WeChat, QQ and
 * CMB only hand off to the external app, so no payment result is read for them here. Alipay's
 * payV2 result is read here and turns into events, ping-backs and, for VIP, paid state. CMB orders
 * leave their id in the shared companion field cmbOrderId, and every failure goes to ErrorHandler
 * first, with a generic toast as the fallback.
 */
package com.obbedor.base.app.pay.commonpay

import android.annotation.SuppressLint
import android.util.Base64

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import cmbapi.CMBApi
import cmbapi.CMBApiFactory
import cmbapi.CMBRequest

import com.alipay.sdk.app.PayTask
import com.obbedor.base.app.bean.AppSkuItem
import com.obbedor.base.app.mingjia.KaojiPayEvent
import com.obbedor.base.app.mingjia.PaySuccessEvent
import com.obbedor.base.app.pay.IPayService
import com.obbedor.base.app.pay.PayUtil
import com.obbedor.base.app.pay.alipay.PayResult
import com.obbedor.base.app.pay.minyue.WeChatPrePayBean
import com.obbedor.base.app.util.AppUtils
import com.obbedor.base.app.wx.WxPayExtraInfo
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mobileqq.openpay.api.IOpenApi
import com.tencent.mobileqq.openpay.api.OpenApiFactory
import com.tencent.mobileqq.openpay.data.pay.PayApiV2

import app.progress.PayProgressDialog
import app.deviceinfo.ServiceLocatorHolder
import app.network.ErrorHandler
import app.resources.StringIds

import java.nio.charset.Charset

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

import toast.ToastUtil
import api.OrderApi

import encode.ParamEncoder

/**
 * As a data class, equality and hashCode compare the activity and the params. cmbApi is created
 * when the wrapper is built, and qqAppPay on its first use.
 */
data class CommonPayWrapper(
    val activity: FragmentActivity,
    val commonPayParams: CommonPayParams,
) {
    private var paySerial: Int = 0

    /**
     * This is resolved from the service locator when the wrapper is constructed. Only doAliPay
     * uses it, to record paid state after an Alipay success.
     */
    internal val mPaySvc: IPayService =
        ServiceLocatorHolder.locator.getService(IPayService::class.java) as IPayService

    /**
     * This is created eagerly with the activity. It serves two purposes: telling the order API
     * whether the CMB app is installed, and sending the payment request.
     */
    val cmbApi: CMBApi = CMBApiFactory.createCMBAPI(activity, commonPayParams.cmbAppId)

    /**
     * This is created lazily from the application context, so the first QQ payment creates it.
     * callPayByQQ executes through this instance, while the qqPayApi getter calls the factory
     * again on every read.
     */
    val qqAppPay: IOpenApi by lazy {
        OpenApiFactory.getInstance(AppUtils.getApp(), commonPayParams.QQPayAppId)
    }

    /**
     * Copies the prepay fields into a PayApiV2; QQ uses the same bean type as WeChat. It then adds
     * the package name and callback scheme, signs the request, and executes it only when
     * checkParams passes. It returns null only when signing throws. Otherwise it returns the
     * request even if checkParams failed and nothing was executed, so a non-null result does not
     * prove QQ was launched.
     */
    internal fun callPayByQQ(
        prePayData: WeChatPrePayBean,
        orderType: String,
        kaojiGroupId: String?
    ): PayApiV2? {
        val t = PayApiV2()
        t.appId = prePayData.appid
        t.partnerId = prePayData.mch_id
        t.prepayId = prePayData.prepay_id
        t.packageValue = "Sign=WXPay"
        t.nonceStr = prePayData.nonce_str
        t.timeStamp = prePayData.timeStamp
        t.sign = prePayData.app_sign
        // extData carries the prepay id, order type and optional group id, built the same way as
        // in the WeChat path.
        t.extData = WxPayExtraInfo.create(prePayData.prepay_id, orderType, kaojiGroupId)

        t.appId = prePayData.appid
        t.packageName = AppUtils.getApp().packageName
        t.callbackScheme = commonPayParams.qqCallbackScheme
        // Signing must come after packageName and callbackScheme are assigned, because both are
        // part of the signed content.
        try {
            signApi(t)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        if (t.checkParams()) {
            qqAppPay.execApi(t)
        }
        return t
    }

    /**
     * Builds key=value pairs from four fields, sorts them by key, joins them with '&', and sets an
     * HMAC-SHA1 of that string as qqSign. For example, with appId A, callbackScheme S, packageName
     * P and sign G, the signed text is "appId=A&callbackScheme=S&packageName=P&sign=G". A null
     * field is written into the string as "null".
     */
    private fun signApi(api: PayApiV2) {
        val params = listOf("sign" to api.sign, "appId" to api.appId, "packageName" to api.packageName, "callbackScheme" to api.callbackScheme)
        val sorted = params.sortedBy { it.first }
        val signContent = sorted.joinToString("&") {
            "${it.first}=${it.second}"
        }
        // The MAC key is the QQ app key with '&' appended, encoded as UTF-8.
        val keyBytes = (commonPayParams.qqAppKey + "&").toByteArray(Charset.forName("UTF-8"))
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(keyBytes, "HmacSHA1"))
        // Flag 2 is Base64.NO_WRAP, so the signature has no line breaks.
        val signature = Base64.encodeToString(mac.doFinal(signContent.toByteArray(Charset.forName("UTF-8"))), 2)
        api.qqSign = signature
        api.qqSignType = "HMAC-SHA1"
    }

    /**
     * Fills a WeChat PayReq with a fixed package value and the server's app_sign, then sends it
     * through a freshly registered API object. The boolean returned by sendReq is not checked.
     */
    fun callPayByWx(prePayBean: WeChatPrePayBean, orderType: String, kaojiGroupId: String? = null) {
        val api = wxPayApi
        val req = PayReq()
        req.appId = prePayBean.appid
        req.partnerId = prePayBean.mch_id
        req.prepayId = prePayBean.prepay_id
        req.packageValue = "Sign=WXPay"
        req.nonceStr = prePayBean.nonce_str
        req.timeStamp = prePayBean.timeStamp
        req.sign = prePayBean.app_sign

        req.extData = WxPayExtraInfo.create(prePayBean.prepay_id, orderType, kaojiGroupId)
        api.sendReq(req)
    }

    /**
     * Every read creates a new IWXAPI and registers the app id on it. callPayByWx reads it once
     * per payment.
     */
    val wxPayApi: IWXAPI
        get() {
            val api: IWXAPI = WXAPIFactory.createWXAPI(AppUtils.getApp(), commonPayParams.wxPayAppId)
            api.registerApp(commonPayParams.wxPayAppId)
            return api
        }


    val qqPayApi: IOpenApi
        get() {
            val api = OpenApiFactory.getInstance(AppUtils.getApp(), commonPayParams.QQPayAppId)
            return api
        }

    /**
     * payV2 blocks until Alipay returns, so it runs on Dispatchers.IO. Its second argument turns
     * off the SDK's own loading indicator. The caller receives the raw result map, which PayResult
     * parses.
     */
    suspend fun lunchAliPay(body: String): Map<String, String> {
        return withContext(Dispatchers.IO) {
            val alipay = PayTask(activity)
            alipay.payV2(body, false)
        }
    }

    /**
     * launchWhenCreated holds the block until the activity is at least CREATED. The kaoji order is
     * requested with false, where doKaojiQQPay passes true for the same argument.
     */
    fun doKaojiWxPay(kaojiGroupId: String) {
        activity.lifecycleScope.launchWhenCreated {
            try {
                // The order call and the hand-off to WeChat both run inside showUntilDone.
                PayProgressDialog(activity)
                    .setMessage("正在启动微信...")
                    .showUntilDone {
                        //  生成订单
                        val orderInfo = OrderApi.getInstance().createKaojiOrder(activity.getString(StringIds.app_name), kaojiGroupId, false).data
                            ?: return@showUntilDone
                        //   调用微信支付
                        callPayByWx(orderInfo, "AppKaojiPay", kaojiGroupId)
                    }
            } catch (e: Exception) {
                e.printStackTrace()
                // handleError returning false means the error was not handled there, so the
                // generic failure toast is shown instead.
                if (!ErrorHandler.handleError(e, false)) {
                    ToastUtil.show("支付失败")
                }
            }
        }
    }

    /**
     * This is the VIP variant. The order is keyed by the SKU id, and no group id is passed, so
     * extData gets null for it.
     */
    fun doWxPay(skuItem: AppSkuItem) {
        activity.lifecycleScope.launchWhenCreated {
            try {
                PayProgressDialog(activity).setMessage("正在启动微信...").showUntilDone {
                    //  1. 生成订单
                    val orderInfo = OrderApi.getInstance().createVipOrder(activity.getString(StringIds.app_name), false, skuItem.id).data
                        ?: return@showUntilDone
                    //   调用微信支付
                    callPayByWx(orderInfo,"AppVipPay")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                if (!ErrorHandler.handleError(e, false)) {
                    ToastUtil.show("支付失败")
                }
            }
        }
    }

    /**
     * Same flow as doKaojiWxPay, but the order is requested with true, and the prepay bean is
     * passed to callPayByQQ. The PayApiV2 that callPayByQQ returns is not used here.
     */
    fun doKaojiQQPay(kaojiGroupId: String) {
        activity.lifecycleScope.launchWhenCreated {
            try {
                PayProgressDialog(activity)
                    .setMessage("正在启动QQ...")
                    .showUntilDone {
                        //  生成订单
                        val orderInfo = OrderApi.getInstance().createKaojiOrder(AppUtils.getApp().getString(StringIds.app_name), kaojiGroupId, true).data
                            ?: return@showUntilDone
                        //   调用QQ支付
                        callPayByQQ(orderInfo,"AppKaojiPay", kaojiGroupId)
                    }
            } catch (e: Exception) {
                e.printStackTrace()
                if (!ErrorHandler.handleError(e, false)) {
                    ToastUtil.show("支付失败")
                }
            }
        }
    }

    /**
     * VIP order for QQ. The group id is passed as null explicitly.
     */
    fun doQQPay(skuItem: AppSkuItem) {
        activity.lifecycleScope.launchWhenCreated {
            try {
                PayProgressDialog(activity).setMessage("正在启动QQ...").showUntilDone {
                    //  1. 生成订单
                    val orderInfo = OrderApi.getInstance().createVipOrder(AppUtils.getApp().getString(StringIds.app_name), true, skuItem.id).data
                        ?: return@showUntilDone
                    //   调用QQ支付
                    callPayByQQ(orderInfo,"AppVipPay", null)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                if (!ErrorHandler.handleError(e, false)) {
                    ToastUtil.show("支付失败")
                }
            }
        }
    }


    /**
     * Uses plain launch instead of launchWhenCreated, so this coroutine does not wait for a
     * lifecycle state. The order request tells the server whether the CMB app is installed.
     */
    @SuppressLint("SimpleDateFormat")
    fun doCMBPay(skuItem: AppSkuItem) {
        activity.lifecycleScope.launch {
            try {
                PayProgressDialog(activity).setMessage("正在启动招商银行...").showUntilDone {
                    //  1. 获取订单参数
                    val orderInfo = OrderApi.getInstance().createCmbVipOrder(
                        AppUtils.getApp().getString(StringIds.app_name),
                        cmbApi.isCMBAppInstalled(),
                        skuItem.id
                    ).data ?: return@showUntilDone
                    //   调用支付
                    cmbOrderId = orderInfo.orderId
                    // cmbOrderId has just been set, before sendReq, so it keeps the new id even if
                    // the SDK rejects the request.
                    val cmbWebRequest = CMBRequest()
                    // The order's JSON parameter string is passed through ParamEncoder and
                    // prefixed with a charset field before it becomes requestData.
                    cmbWebRequest.requestData = "charset=utf-8&jsonRequestData=" + ParamEncoder.encode(orderInfo.payParamsString)
                    cmbWebRequest.CMBJumpAppUrl = "cmbmobilebank://CMBLS/FunctionJump?action=gofuncid&funcid=200013&serverid=CMBEUserPay&requesttype=post&cmb_app_trans_parms_start=here"
                    cmbWebRequest.CMBH5Url = "https://netpay.cmbchina.com/netpayment/BaseHttp.dll?H5PayJsonSDK"
                    // The request carries both the app jump URL and the H5 URL, with method "pay".
                    cmbWebRequest.method = "pay"
                    cmbApi.sendReq(cmbWebRequest)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                if (!ErrorHandler.handleError(e, false)) {
                    ToastUtil.show("支付失败")
                }
            }
        }
    }

    /**
     * Same as doCMBPay but for a kaoji group. It also checks the result code that sendReq returns.
     */
    fun doKaojiCMBPay(kaojiGroupId: String) {
        activity.lifecycleScope.launch {
            try {
                PayProgressDialog(activity).setMessage("正在启动招商银行...").showUntilDone {
                    //  1. 获取订单参数
                    val orderInfo = OrderApi.getInstance().createCmbKaojiOrder(
                        AppUtils.getApp().getString(StringIds.app_name),
                        kaojiGroupId,
                        cmbApi.isCMBAppInstalled()
                    ).data ?: return@showUntilDone
                    //   调用支付
                    val cmbWebRequest = CMBRequest()
                    cmbOrderId = orderInfo.orderId
                    cmbWebRequest.requestData = "charset=utf-8&jsonRequestData=" + ParamEncoder.encode(orderInfo.payParamsString)
                    cmbWebRequest.CMBJumpAppUrl = "cmbmobilebank://CMBLS/FunctionJump?action=gofuncid&funcid=200013&serverid=CMBEUserPay&requesttype=post&cmb_app_trans_parms_start=here"
                    cmbWebRequest.CMBH5Url = "https://netpay.cmbchina.com/netpayment/BaseHttp.dll?H5PayJsonSDK"
                    cmbWebRequest.method = "pay"
                    // Any code other than 0 counts as a rejected request and shows a
                    // parameter-error toast; the dialog block still completes normally.
                    if (cmbApi.sendReq(cmbWebRequest) != 0) {
                        ToastUtil.show("请求参数有误")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                if (!ErrorHandler.handleError(e, false)) {
                    ToastUtil.show("支付失败")
                }
            }
        }
    }

    /**
     * Unlike the other kaoji paths, this one waits for the payment result inside the dialog block.
     * Success posts a KaojiPayEvent with the group id and sends a ping-back with the Alipay order
     * id. No paid state is written to mPaySvc.
     */
    fun doAliKaojiPay(kaojiGroupId: String) {
        activity.lifecycleScope.launchWhenCreated {
            try {
                PayProgressDialog(activity)
                    .setMessage("正在启动支付宝...")
                    .showUntilDone {
                        //  1. 生成订单
                        val orderInfo = OrderApi.getInstance()
                            .createAliKaojiOrder(AppUtils.getApp().getString(StringIds.app_name), kaojiGroupId).data
                            ?: return@showUntilDone
                        val orderInfoString = orderInfo.body
                        // Suspends until Alipay returns control, with the blocking call on the IO
                        // dispatcher.
                        val map = lunchAliPay(orderInfoString)
                        val result = PayResult(map)
                        // A missing status becomes an empty string, so it falls into the failure
                        // branch.
                        val resultStatus = result.resultStatus ?: ""
                        //  9000 = 支付成功
                        if (resultStatus == "9000") {
                            //   支付宝支付完毕后 发送支付成功消息
                            EventBus.getDefault().post(KaojiPayEvent(kaojiGroupId))
                            PayUtil.payKaojiSucPingBack("ALI_APP_PAY", result.mPayOrderId)
                            ToastUtil.show("支付成功")
                        } else { //判断resultStatus 为非"9000"则代表可能支付失败
                            ToastUtil.show("支付失败")
                        }

                    }
            } catch (e: Exception) {
                e.printStackTrace()
                if (!ErrorHandler.handleError(e, false)) {
                    ToastUtil.show("支付失败")
                }
            }
        }
    }

    /**
     * VIP Alipay flow. On status 9000 it records the payment, posts PaySuccessEvent, sends a
     * ping-back and shows the success string. Any other status only shows a failure toast.
     */
    fun doAliPay(skuItem: AppSkuItem) {
        activity.lifecycleScope.launchWhenCreated {
            try {
                PayProgressDialog(activity)
                    .setMessage("正在启动支付宝...")
                    .showUntilDone {
                        //  1. 生成订单
                        val orderInfo = OrderApi.getInstance()
                            .createAliVipOrder(AppUtils.getApp().getString(StringIds.app_name), skuItem.id).data
                            ?: return@showUntilDone
                        val orderInfoString = orderInfo.body
                        val map = lunchAliPay(orderInfoString)
                        val result = PayResult(map)
                        val resultStatus = result.resultStatus ?: ""
                        //  9000 = 支付成功
                        if (resultStatus == "9000") {
                            //  记录已支付及支付日期
                            mPaySvc.setPaid()
                            mPaySvc.setLastPayDate()
                            //   支付宝支付完毕后 发送支付成功消息
                            EventBus.getDefault().post(PaySuccessEvent())
                            PayUtil.paySucPingBack("ALI_APP_PAY", result.mPayOrderId)
                            ToastUtil.showRes(StringIds.pay_success)
                        } else { //判断resultStatus 为非"9000"则代表可能支付失败
                            ToastUtil.show("支付失败")
                        }

                    }
            } catch (e: Exception) {
                e.printStackTrace()
                if (!ErrorHandler.handleError(e, false)) {
                    ToastUtil.show("支付失败")
                }
            }
        }
    }

    /**
     * Per-app SDK settings. wxPayAppId registers WeChat, QQPayAppId and qqCallbackScheme go to QQ,
     * qqAppKey is the HMAC key in signApi, and cmbAppId builds cmbApi. cmbAppId has a default, so
     * it may be omitted.
     */
    data class CommonPayParams(
        val wxPayAppId: String,
        val QQPayAppId: String,
        val qqMchId: String,
        val qqCallbackScheme: String,
        val qqAppKey: String,
        val cmbAppId: String = "YOUR_CMB_APP_ID"
    )

    fun destroy() {
    }

    companion object {
        /**
         * Shared by every wrapper instance and overwritten by each CMB order, so it only holds the
         * most recent id. It stays null until the first CMB order is created.
         */
        var cmbOrderId : String? = null
    }
}
