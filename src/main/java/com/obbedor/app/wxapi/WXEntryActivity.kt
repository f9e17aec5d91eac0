/*
 * Receives WeChat's callback intent, passes it to the WeChat API and acts on the response in
 * onResp. A successful sign-in starts a coroutine that builds the login request, awaits the
 * server, and saves and posts the result before closing. Any other response closes the activity at
 * once.
 */
package com.obbedor.app.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.deviceinfo.DefaultAppInfoProvider
import app.deviceinfo.ServiceLocatorHolder
import app.instrument.InstrumentChecker
import app.instrument.UserStore
import app.network.ErrorHandler
import app.sync.AccountRepository
import com.obbedor.base.app.startup.BaseApplication
import com.obbedor.base.app.wx.RequestWXInfoBean
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * WeChat returns the result of a sign-in request (SendAuth) here. The auth code is exchanged with
 * the server for the user's WeChat info, which is stored in UserStore and posted on the EventBus.
 */
class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    /**
     * Created on first use with the WeChat app id from the pay parameters. The false argument
     * turns off signature checking.
     */
    private val api: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(this, (application as BaseApplication).getPayParams().wxPayAppId, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    /**
     * Requests that WeChat sends to the app are ignored, and the activity is not finished here.
     */
    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        if (resp !is SendAuth.Resp || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish()
            return
        }
        lifecycleScope.launch {
            try {
                // The request carries the instrument from the package, the device id, the Android
                // id and the auth code from the response.
                val request = RequestWXInfoBean(
                    InstrumentChecker.getInstrumentFromPackage(),
                    ServiceLocatorHolder.getLocator().getDeviceInfo().getDeviceId(),
                    DefaultAppInfoProvider.getAndroidIdIdentifier(this@WXEntryActivity),
                    resp.code
                )
                val result = AccountRepository.instance.wxLogin(request).data
                // When the reply has no data, nothing is saved or posted, and the activity still
                // finishes.
                if (result != null) {
                    UserStore.getWeChatInfo().save(result.wxInfo)
                    EventBus.getDefault().post(result.wxInfo)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ErrorHandler.handleError(e)
            }
            // Reached after success, an empty reply or a caught error, so the activity stays open
            // only while the call is in flight.
            finish()
        }
    }
}
