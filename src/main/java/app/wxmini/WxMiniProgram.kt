/*
 * Builds a WeChat launch request for the release build of one mini program and sends it through
 * the given IWXAPI. open and openGuide differ only in the page path.
 */
package app.wxmini

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI

/**
 * Opens the app's WeChat mini program through the WeChat app.
 */
object WxMiniProgram {
    /** Original id of the mini program (placeholder until the real account is set). */
    private const val USER_NAME = "gh_YOUR_MINI_PROGRAM_ID"
    private const val GUIDE_PATH = "pages/guide/guide"

    fun open(api: IWXAPI) = launch(api, null)

    /** Opens the mini program at its guide page. */
    fun openGuide(api: IWXAPI) = launch(api, GUIDE_PATH)

    /**
     * Returns the result of sendReq unchanged. open passes a null path, and openGuide passes the
     * guide page.
     */
    private fun launch(api: IWXAPI, path: String?): Boolean {
        val req = WXLaunchMiniProgram.Req()
        req.userName = USER_NAME
        req.path = path
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        return api.sendReq(req)
    }
}
