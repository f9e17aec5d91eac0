/*
 * Holds pay-related key strings and builds links to legal pages. Each URL getter fills the two %s
 * slots of its template with the app_name string resource and the value from
 * InstrumentChecker.getInstrumentFromPackage(). No result is cached, so every read formats the
 * string again from current values.
 */
package com.obbedor.base.app.pay

import app.instrument.InstrumentChecker
import app.instrument.ResourceHelper
import app.resources.StringIds

object BaseConstance {
    const val QQ_APP_PAY_RESULT_SUCCESS: String = "qq_app_pay_result_success"
    const val WxPay_Result_Notify = "wxpay_result_notify"
    const val WxPay_Result_Success = "wxpay_result_success"
    const val Pay_Channel_All = "All"


    private const val PAY_INTRODUCE_URL = "https://legal.example/pay-introduce?appCnName=%s&app=%s"
    private const val POLICE_URL = "https://legal.example/private-agreement?appCnName=%s&app=%s"
    private const val USER_INFO_URL = "https://legal.example/personal-info-collection?appCnName=%s&app=%s"
    private const val THIRD_INFO_URL = "https://legal.example/third-party-sharing?appCnName=%s&app=%s"
    private const val AGREEMENT_URL = "https://legal.example/user-agreement?appCnName=%s&app=%s"
    /**
     * String.format fills the slots in order: appCnName gets the app name and app gets the
     * instrument value. Adding a third %s to a template without a third argument would throw
     * MissingFormatArgumentException.
     */
    val payIntroduceUrl: String
        get() = String.format(PAY_INTRODUCE_URL, ResourceHelper.instance.getStringById(StringIds.app_name), InstrumentChecker.getInstrumentFromPackage())
    val policeUrl: String
        get() = String.format(POLICE_URL, ResourceHelper.instance.getStringById(StringIds.app_name), InstrumentChecker.getInstrumentFromPackage())
    val personalUserInfoUrl: String
        get() = String.format(USER_INFO_URL, ResourceHelper.instance.getStringById(StringIds.app_name), InstrumentChecker.getInstrumentFromPackage())

    val thirdInfoUrl: String
        get() = String.format(THIRD_INFO_URL, ResourceHelper.instance.getStringById(StringIds.app_name), InstrumentChecker.getInstrumentFromPackage())

    val agreementUrl: String
        get() = String.format(AGREEMENT_URL, ResourceHelper.instance.getStringById(StringIds.app_name), InstrumentChecker.getInstrumentFromPackage())
}
