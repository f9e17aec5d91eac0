/*
 * Receives WeChat Pay's callback intent, passes it to the WeChat API and acts on the response in
 * onResp before finishing. A successful payment becomes local state, an EventBus event, a
 * ping-back and a toast. Responses of other command types finish with no effect.
 */
package com.obbedor.app.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.deviceinfo.ServiceLocatorHolder
import app.resources.StringIds
import com.alibaba.fastjson.JSON
import com.obbedor.base.app.mingjia.KaojiPayEvent
import com.obbedor.base.app.mingjia.PaySuccessEvent
import com.obbedor.base.app.pay.IPayService
import com.obbedor.base.app.pay.PayUtil
import com.obbedor.base.app.startup.BaseApplication
import com.obbedor.base.app.wx.WxPayExtraInfo
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import toast.ToastUtil

/**
 * WeChat returns the result of a WeChat Pay request here. The order type travels in the request's
 * extData (WxPayExtraInfo): a membership order records the payment, an exam-group order announces
 * its group.
 */
class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    private val api: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(this, (application as BaseApplication).getPayParams().wxPayAppId)
    }
    /**
     * Fetched when the activity object is constructed, before onCreate, so the service locator
     * must be ready by then.
     */
    private val mPaySvc: IPayService =
        ServiceLocatorHolder.getLocator().getService(IPayService::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        if (resp?.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // extData must hold the JSON of a WxPayExtraInfo. Only successful pay responses
                // reach this parse.
                val extraInfo = JSON.parseObject((resp as PayResp).extData, WxPayExtraInfo::class.java)
                if (extraInfo.isKaojiOrder()) {
                    // An exam-group order must carry kaojiGroupId, or the non-null assertion
                    // throws.
                    EventBus.getDefault().post(KaojiPayEvent(extraInfo.kaojiGroupId!!))
                    PayUtil.payKaojiSucPingBack("WX_KAOJI_APP_PAY", extraInfo.orderId)
                    ToastUtil.showText("支付成功")
                } else {
                    // The paid state and date are recorded before PaySuccessEvent is posted. A
                    // subscriber that reads the pay service on the event therefore already finds
                    // it paid.
                    mPaySvc.setPaid()
                    mPaySvc.setLastPayDate()
                    EventBus.getDefault().post(PaySuccessEvent())
                    PayUtil.paySucPingBack("WX_APP_PAY", extraInfo.orderId)
                    ToastUtil.showResource(StringIds.pay_success)
                }
            } else {
                // Any non-OK code, a cancel included, shows the failure text and changes nothing.
                ToastUtil.showText("支付失败")
            }
        }
        finish()
    }
}
