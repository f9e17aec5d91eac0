/*
 * Opens the pay mini program with a WeChat API object built from the application's pay app id.
 */
package navigation

import app.wxmini.WxMiniProgram
import com.obbedor.base.app.startup.BaseApplication
import com.obbedor.base.app.util.AppUtils
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** Pages outside the app. */
object Navigator {
    /** Opens the app's mini program, where members pay. */
    fun openPayPage() {
        // Requires the running application to be a BaseApplication; the cast throws otherwise.
        val app = AppUtils.getApp() as BaseApplication
        val appId = app.getPayParams().wxPayAppId
        WxMiniProgram.open(WXAPIFactory.createWXAPI(app, appId, false))
    }
}
