/*
 * Persists payment, trial, help-text and sampling settings as key-value pairs, mostly through
 * SettingsManager, with one process-wide instance reached through inst. Each getter supplies its
 * own default when a key is absent: payment-method switches and the pay function default to
 * enabled, counters and timestamps to 0, help strings to null. Paid state and pay-function state
 * are also mirrored in MutableStateFlow objects seeded from storage on first access and updated
 * only by setPaid and setPayFuncEnable; the other setters write storage without notifying anyone.
 */
package com.obbedor.base.app.pay

import app.instrument.InstrumentChecker
import app.instrument.SettingsManager
import app.instrument.SharedPreferenceUtils
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Private constructor: the only instance is created lazily by the companion's inst.
 */
class PaySetting private constructor() {
            private
    val SETTING_PAYMENT="SETTING_PAYMENT"
    private val SETTING_FIRST_TIME="SETTING_FIRST_TIME"
    private val SETTING_FIRST_POPPAY="SETTING_FIRST_POPPAY"
    private val SETTING_LASTPAY_PAYDATE="setting_lastpay_date"
    private val SETTING_ALIPAY_ENABLE = "setting_pay_ali_enable"
    private val SETTING_QQPAY_ENABLE_APP = "setting_pay_qq_app_enable"
     private val SETTING_CMBPAY_ENABLE_APP = "setting_pay_cmb_app_enable"

    private val SETTING_WXPAY_ENABLE = "setting_pay_wx_enable"

    private val SETTING_CONFIG_VALID_TIME = "setting_pay_config_valid_time"
    private val SETTING_CONFIG_PAYTIPS = "setting_pay_config_tips"
    private val SETTING_CONFIG_PAYTIPS_HAS_BIND_WX =
        "setting_pay_config_hasbind_wx"

    private val SETTING_FETCH_FUNC_ERROR = "setting_fetch_func_error_count"

    private val SETTING_TIPS_HELP_TITLE = "setting_tips_help_title"
    private val SETTING_TIPS_HELP_CONTENT = "setting_tips_help_content"
    private val SETTING_TIPS_HELP_QQ_NUMBER = "setting_tips_help_qq_number"
    private val SETTING_IMAGE_SORT_COUNT = "image_sort_count"


    /**
     * Created on first access from the currently stored paid flag, so collectors start from
     * persisted state rather than a fixed false.
     */
    private val flowPayedDelegate : MutableStateFlow<Boolean> by lazy {
        MutableStateFlow(isPaid())
    }
    val flowPayed: MutableStateFlow<Boolean>
        get() = flowPayedDelegate

    private val flowPayFuncEnableDelegate : MutableStateFlow<Boolean> by lazy {
        MutableStateFlow(isPayFuncEnable())
    }

    val flowPayFuncEnable: MutableStateFlow<Boolean>
        get() = flowPayFuncEnableDelegate

    /**
     * Writes storage before touching the flow; if this is the flow's first access, its lazy
     * initializer reads the new stored value, and the assignment then sets the same value, so
     * either way the flow ends matching what was just stored.
     */
    fun setPaid(isPaid:Boolean){
        SettingsManager.getInstance().putBoolean(SETTING_PAYMENT,isPaid)
        flowPayed.value = isPaid
    }

    fun setFirstPopPay(isPoped:Boolean){
        SettingsManager.getInstance().putBoolean(SETTING_FIRST_POPPAY,isPoped)
    }

    /**
     * Same write-then-publish order as setPaid, keeping flowPayFuncEnable in step with the stored
     * switch.
     */
    fun setPayFuncEnable(enable: Boolean) {
        SettingsManager.getInstance().putBoolean(SETTING_PAYFUNC_ENABLE,enable)
        flowPayFuncEnable.value = enable
    }

    /**
     * Defaults to true, so the pay function counts as enabled until a false is stored.
     */
    fun isPayFuncEnable(): Boolean {
        return SettingsManager.getInstance().getBoolean(SETTING_PAYFUNC_ENABLE, true)
    }

    /**
     * Each payment-method switch below defaults to true when never written.
     */
    fun isAliPayEnable(): Boolean {
        return SettingsManager.getInstance().getBoolean(SETTING_ALIPAY_ENABLE, true)
    }

    fun isQQPayAppEnable(): Boolean {
        return SettingsManager.getInstance().getBoolean(SETTING_QQPAY_ENABLE_APP, true)
    }

    fun isCMBPayAppEnable(): Boolean{
        return SettingsManager.getInstance().getBoolean(SETTING_CMBPAY_ENABLE_APP, true)
    }

    fun setQQPayAppEnable(enable: Boolean) {
        SettingsManager.getInstance().putBoolean(SETTING_QQPAY_ENABLE_APP, enable)
    }

    fun setCMBPayAppEnable(enable: Boolean){
        SettingsManager.getInstance().putBoolean(SETTING_CMBPAY_ENABLE_APP, enable)
    }

    fun isWxPayEnable(): Boolean {
        return SettingsManager.getInstance().getBoolean(SETTING_WXPAY_ENABLE, true)
    }

    fun setWxPayEnable(wxPayEnable: Boolean) {
        SettingsManager.getInstance().putBoolean(SETTING_WXPAY_ENABLE, wxPayEnable)
    }

    fun setAliPayEnable(aliPayEnable: Boolean) {
        SettingsManager.getInstance().putBoolean(SETTING_ALIPAY_ENABLE, aliPayEnable)
    }

    /**
     * Falls back to getDefaultImageCount, which depends on the InstrumentChecker app checks, when
     * no count has been stored.
     */
    fun getImageSortCount(): Int {
        return SettingsManager.getInstance()
            .getInt(SETTING_IMAGE_SORT_COUNT, getDefaultImageCount())
    }

    fun setImageSortCount(imagesortCount: Int) {
        SettingsManager.getInstance().putInt(SETTING_IMAGE_SORT_COUNT, imagesortCount)
    }


    fun isPaid():Boolean{
        return SettingsManager.getInstance().getBoolean(SETTING_PAYMENT,false)
    }

    fun isFirstPopPay():Boolean{
        return SettingsManager.getInstance().getBoolean(SETTING_FIRST_POPPAY,false)
    }

    fun getLastPayDate():Long{
        return SettingsManager.getInstance().getLong(SETTING_LASTPAY_PAYDATE,0)
    }

    fun setLastPayDate(date:Long){
        SettingsManager.getInstance().putLong(SETTING_LASTPAY_PAYDATE,date)
    }


    /**
     * 0 means no first-use time is recorded yet; PayService treats 0 as unset and replaces it with
     * the current time.
     */
    fun getFirstUseTime(): Long {
        return SettingsManager.getInstance().getLong(SETTING_FIRST_TIME, 0)
    }

    fun setFirstUseTime(leftTime: Long) {
        SettingsManager.getInstance().putLong(SETTING_FIRST_TIME, leftTime)
    }

    fun setReadMeShowed() {
        SettingsManager.getInstance().putBoolean(Setting_Show_Readme, true)
    }

    fun isShowReadMeShowed(): Boolean {
        return SettingsManager.getInstance().getBoolean(Setting_Show_Readme, false)
    }

    /**
     * 0 when unset; PayService maps 0 to its 24-hour default.
     */
    fun getPayValidTime(): Int {
        return SettingsManager.getInstance().getInt(SETTING_CONFIG_VALID_TIME, 0)
    }

    fun setPayValidTime(validTime: Int) {
        SettingsManager.getInstance().putInt(SETTING_CONFIG_VALID_TIME, validTime)
    }

    /**
     * Reads from SharedPreferenceUtils rather than SettingsManager, defaulting to 300. The key is
     * chosen by the class's simple name, so only a class named exactly FragmentAutoMode takes the
     * first branch, and a null class takes the second.
     */
    fun getTunerSmapleDuration(clazz: Class<*>?): Int {
        val duration: Int
        duration = if (clazz != null && clazz.simpleName == "FragmentAutoMode") {
            SharedPreferenceUtils.getInt(SETTING_AUTO_SAMPLE_DURATION, 300)
        } else SharedPreferenceUtils.getInt(SETTING_HIGH_SAMPLE_DURATION, 300)
        return duration
    }

    fun getFetchFuncError(): Int {
        return SettingsManager.getInstance().getInt(SETTING_FETCH_FUNC_ERROR, 0)
    }
    fun setFetchFunError(fetchFunError: Int) {
        SettingsManager.getInstance().putInt(SETTING_FETCH_FUNC_ERROR, fetchFunError)
    }

    /**
     * Null when unset; PayService substitutes a resource string for null or empty values.
     */
    fun getHelpTitle(): String? {

        return SettingsManager.getInstance().getString(SETTING_TIPS_HELP_TITLE, null)

    }

    fun setHelpTitle(title: String?) {
        SettingsManager.getInstance().putString(SETTING_TIPS_HELP_TITLE, title)
    }

    fun getHelpContent(): String? {
        return SettingsManager.getInstance().getString(SETTING_TIPS_HELP_CONTENT, null)
    }

    fun setHelpContent(content: String?) {
        SettingsManager.getInstance().putString(SETTING_TIPS_HELP_CONTENT, content)
    }

    fun getHelpQQNumber(): String? {
        return SettingsManager.getInstance().getString(SETTING_TIPS_HELP_QQ_NUMBER, null)
    }

    fun setHelpQQNumber(helpQQNumber: String?) {
        SettingsManager.getInstance().putString(SETTING_TIPS_HELP_QQ_NUMBER, helpQQNumber)
    }

    companion object {
        val SETTING_PAYFUNC_ENABLE = "setting_pay_func_enable"
        const val SETTING_AUTO_SAMPLE_DURATION = "SETTING_AUTO_SAMPLE_DURATION_200"
        const val SETTING_HIGH_SAMPLE_DURATION = "SETTING_AUTO_SAMPLE_DURATION_200"
        private const val DEFAULT_IMAGE_SORT_COUNT = 18
        private const val ERHU_DEFAULT_IMAGE_SORT_COUNT = 1
        private const val Yangqin_DEFAULT_IMAGE_SORT_COUNT = 4
        private const val Zhudi_DEFAULT_IMAGE_SORT_COUNT = 14
        private const val Guzheng_DEFAULT_IMAGE_SORT_COUNT = 2
        private const val Setting_Show_Readme = "setting_show_readme"
        /**
         * Lazy singleton behind a synchronized getter, so concurrent first calls share a single
         * PaySetting.
         */
        @get:Synchronized
        val inst: PaySetting by lazy { PaySetting() }

        /**
         * Checks run in order and the first matching app wins, returning 18, 4, 14 or 2; any other
         * app gets 1.
         */
        fun getDefaultImageCount(): Int {
            return if (InstrumentChecker.isObbeDorApp()) {
                DEFAULT_IMAGE_SORT_COUNT
            }else if (InstrumentChecker.isYangqinApp()) Yangqin_DEFAULT_IMAGE_SORT_COUNT else if (InstrumentChecker.isZhudiApp()){
                Zhudi_DEFAULT_IMAGE_SORT_COUNT
            }else if (InstrumentChecker.isGuzhengApp()){
                Guzheng_DEFAULT_IMAGE_SORT_COUNT
            }
            else ERHU_DEFAULT_IMAGE_SORT_COUNT
        }
    }

}
