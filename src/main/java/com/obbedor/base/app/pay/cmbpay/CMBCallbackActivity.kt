/*
 * Receives the China Merchants Bank callback, hands each incoming intent to the CMB API, and
 * reacts to the result in onResp. On a success code it parses the notice JSON and drops callbacks
 * whose attach info names another app. It then either posts a Kaoji event or marks the pay service
 * paid and posts PaySuccessEvent, sending a ping-back in both cases, and closes itself with no
 * exit animation.
 */
package com.obbedor.base.app.pay.cmbpay

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.fastjson.JSON
import com.ruoyi.yueqi.client.pay.qqpay.info.CMBPayCallBackBean
import com.obbedor.base.app.pay.IPayService
import com.obbedor.base.app.pay.PayUtil
import com.obbedor.base.app.pay.commonpay.CommonPayWrapper
import com.obbedor.base.app.startup.BaseApplication
import com.obbedor.base.app.mingjia.KaojiPayEvent
import com.obbedor.base.app.mingjia.PaySuccessEvent

import instrument.getInstrumentFromPackage
import app.deviceinfo.ServiceLocatorHolder
import app.resources.AnimResources
import app.resources.StringIds

import org.greenrobot.eventbus.EventBus
import toast.ToastUtil

import cmbapi.CMBApiFactory
import cmbapi.CMBResponse
import cmbapi.CMBEventHandler

import cmbapi.CMBApi

class CMBCallbackActivity : AppCompatActivity(), CMBEventHandler{
    //region 初始化
    val commonPayParams: CommonPayWrapper.CommonPayParams by lazy {
        (application as BaseApplication).getPayParams()
    }

    /**
     * Built on first use from the app id in the application's pay params, so the application must
     * be a BaseApplication.
     */
    private val cmbApi: CMBApi by lazy {
        CMBApiFactory.createCMBAPI(this, commonPayParams.cmbAppId)
    }
    /**
     * Looked up when the activity object is constructed, before onCreate runs.
     */
    private val mPaySvc: IPayService =
        ServiceLocatorHolder.getLocator().getService(IPayService::class.java)
    //endregion


    //region 启动
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            cmbApi.handleIntent(data, this)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        if (intent != null) {
            cmbApi.handleIntent(intent, this)
        }
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent keeps getIntent in step with the intent just handled.
        setIntent(intent)
        cmbApi.handleIntent(intent, this)
    }

    override fun onResp(resp: CMBResponse?) {
        resp?.let{
            val code = resp.respCode
            // Code 0 is success and -1 is failure; any other code shows nothing and only closes
            // the activity.
            if (code == 0) {
                val noticeJson = resp?.respMsg
                var baseObj = JSON.parseObject(noticeJson);
                // The bank's notice wraps the payment data under noticeData, which is serialised
                // again and mapped onto CMBPayCallBackBean.
                var noticedataObj = baseObj.getJSONObject("noticeData");
                val notifyData = noticedataObj.toJSONString();
                val cmbPayCallBackBean = JSON.parseObject(notifyData, CMBPayCallBackBean::class.java);
                if(cmbPayCallBackBean == null) return
                val vipAttachInfo =cmbPayCallBackBean?.getVipAttachInfo()
                // Only callbacks whose attach info names this app, as given by
                // getInstrumentFromPackage, go further; all others are dropped here.
                if( vipAttachInfo == null || vipAttachInfo.appName != getInstrumentFromPackage()){  // 出单线的回调一律不要
                    return
                }
                if(cmbPayCallBackBean.isKaoji()) {
                    // Kaoji payments post only the group id and leave the pay service's paid state
                    // and pay date unchanged.
                    cmbPayCallBackBean.getKaojiAttachInfo()!!.run {
                        EventBus.getDefault().post(KaojiPayEvent(this.kaojiGroupId))
                    }
                    PayUtil.payKaojiSucPingBack("CMB_KAOJI_APP_PAY",cmbPayCallBackBean.orderNo)
                    ToastUtil.showToast("支付成功")
                }else {
                    ToastUtil.showToast("支付成功")
                    // Sets the paid flag and the pay date before PaySuccessEvent is posted, so
                    // subscribers that read the service see the new state.
                    mPaySvc.setPaid()
                    mPaySvc.setLastPayDate()
                    EventBus.getDefault().post(PaySuccessEvent())
                    PayUtil.paySucPingBack("CMB_APP_PAY",cmbPayCallBackBean.orderNo)
                    ToastUtil.showToastRes(StringIds.pay_success)
                }
            } else if (code == -1) {
                ToastUtil.showToast("支付失败")
            }

            finish()
           overridePendingTransition(
               AnimResources.without_anim_out,
               AnimResources.without_anim_out
           )
        }
    }

}
