package com.obbedor.base.app.pay

import android.text.TextUtils
import app.instrument.ResourceHelper
import app.resources.StringIds
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Thin facade over the PaySetting singleton. Every value it reads or writes is persisted there or
 * in the default MMKV store, so all instances share state.
 */
class PayService : IPayService {
    companion object {  }

    private val HOUR_TIME = 1000 * 60 * 60L

    private val DEFAULT_TRIAL_HOUR = 24
    private var defaultTabVersion = 0
    private val DEFAULT_LASTPAY_VALID = 24
    private val defaultVideoVersion = 245


    override fun isWxPayEnable(): Boolean {
        return PaySetting.inst.isWxPayEnable()
    }


    override fun isQQPayAppEnable(): Boolean {
        return PaySetting.inst.isQQPayAppEnable()
    }

    override fun isCMBPayAppEnable(): Boolean{
        return PaySetting.inst.isCMBPayAppEnable()
    }

    override fun isAliPayEnable(): Boolean {
        return PaySetting.inst.isAliPayEnable()
    }

    override fun setAliPayEnable(switchValue: Boolean) {
        PaySetting.inst.setAliPayEnable(switchValue)
    }

    override fun setQQPayAppEnable(switchValue: Boolean) {
        PaySetting.inst.setQQPayAppEnable(switchValue)
    }

    override fun setCMBPayAppEnable(switchValue: Boolean){
        PaySetting.inst.setCMBPayAppEnable(switchValue)
    }

    override fun setWxPayEnable(switchValue: Boolean) {
        PaySetting.inst.setWxPayEnable(switchValue)
    }


    override fun getValidTime(): Int {
        val time = PaySetting.inst.getPayValidTime()
        // A stored 0 means the value was never configured, so the trial falls back to
        // DEFAULT_TRIAL_HOUR (24 hours).
        return if (time == 0) DEFAULT_TRIAL_HOUR else time
    }

    override fun setValidTime(validTime: Int) {
        PaySetting.inst.setPayValidTime(validTime)
    }

    override fun isPayFuncEnable(): Boolean {
        return PaySetting.inst.isPayFuncEnable()
    }

    override fun setPayFuncEnable(enable: Boolean) {
        PaySetting.inst.setPayFuncEnable(enable)
    }



    /**
     * Lazily takes the same flow object PaySetting owns, so emissions from PaySetting.setPaid
     * reach collectors of this property.
     */
    private val flowPayedDelegate: MutableStateFlow<Boolean> by lazy {
        PaySetting.inst.flowPayed
    }

    override val flowPayed: MutableStateFlow<Boolean>
        get() = flowPayedDelegate

    private val flowPayFuncEnableDelegate : MutableStateFlow<Boolean> by lazy {
        PaySetting.inst.flowPayFuncEnable
    }

    override val flowPayFuncEnable: MutableStateFlow<Boolean>
        get() = flowPayFuncEnableDelegate


    override fun setPaid() {
        PaySetting.inst.setPaid(true)
    }

    override fun clearPaid() {
        PaySetting.inst.setPaid(false)
    }

    override fun isPaid(): Boolean {
        return PaySetting.inst.isPaid()
    }



    /**
     * A missing (0) or future first-use time is replaced by now and persisted. A clock moved
     * backwards therefore restarts the trial from the current moment.
     */
    override fun getFirstTimeUsed(): Long {
        val time = PaySetting.inst.getFirstUseTime()
        val now = System.currentTimeMillis()
        if (time == 0L || time > now) {
            PaySetting.inst.setFirstUseTime(now)
            return now
        }
        return time
    }

    override fun setFirstTimeUsed(used: Long) {
        val dataTime = getFirstTimeUsed()
        // Keeps the earliest first-use time. A later or equal value is ignored, and only an
        // earlier one overwrites the stored time.
        if (used >= dataTime && getFirstTimeUsed() != -1L) {
            return
        }
        PaySetting.inst.setFirstUseTime(used)
    }


    override fun getTrialHour(): Int {
        val firstTime = getFirstTimeUsed()
        // Whole hours left, never negative. Integer division truncates: with 24 valid hours, 5.5h
        // elapsed gives 24 - 5 = 19, and 30h elapsed gives -6, clamped to 0.
        return Math.max(0L, getValidTime() - (System.currentTimeMillis() - firstTime) / HOUR_TIME)
            .toInt()
    }

    override fun isTrialTimeOver(): Boolean {
        // The trial counts as over at exactly validTime hours, not after.
        return System.currentTimeMillis() - getFirstTimeUsed() >= getValidTime() * HOUR_TIME
    }

    override fun setFirstPopPay(){
        PaySetting.inst.setFirstPopPay(true)
    }
    override  fun isFirstPopPay():Boolean{
        return PaySetting.inst.isFirstPopPay()
    }

    override fun isLastPayOutDate():Boolean{
        // With no recorded pay date the stored value is 0, so this reports outdated until
        // setLastPayDate is called.
        return System.currentTimeMillis() - getLastPayDate() >= DEFAULT_LASTPAY_VALID * HOUR_TIME
    }

    override fun setLastPayDate() {
        PaySetting.inst.setLastPayDate(System.currentTimeMillis())
    }
    override fun getLastPayDate(): Long{
        return PaySetting.inst.getLastPayDate()
    }
    override fun clearFirstPopPay(){
        PaySetting.inst.setFirstPopPay(false)
    }

    override val helpTitle: String?
        get() {
            val title = PaySetting.inst.getHelpTitle()
            // A null or empty stored title falls back to the bundled resource string. The help
            // content and QQ number below follow the same rule.
            return if (TextUtils.isEmpty(title)) { ResourceHelper.instance.getString(StringIds.tips_help_title)  } else title

        }

    override val helpContent: String?
        get() {
            val cm = PaySetting.inst.getHelpContent()
            return if (TextUtils.isEmpty(cm)) { ResourceHelper.instance.getString(StringIds.tips_help_content)  } else cm
        }

    override val helpQQNumber: String?
        get() {
            val qq = PaySetting.inst.getHelpQQNumber()
            return if (TextUtils.isEmpty(qq)) { ResourceHelper.instance.getString(StringIds.tips_help_qq_number) }else qq
        }

    override fun setHelpTitle(helpTitle: String) {
        PaySetting.inst.setHelpTitle(helpTitle)
    }

    override fun getNewTabVersion(): Int {
        return MMKV.defaultMMKV().getInt("newTabVersion", 0)
    }
    override fun getNewVideoVersion(): Int {
        return MMKV.defaultMMKV().getInt("newVideoVersion", 0)
    }

    override fun setNewTabVersion(newTabVersion: Int) {
        MMKV.defaultMMKV().putInt("newTabVersion", newTabVersion)
    }
    override fun setNewVideoVersion(newVideoVersion: Int) {
        MMKV.defaultMMKV().putInt("newVideoVersion", newVideoVersion)
    }

    override fun getDataTabVersion(): Int {
        val version= MMKV.defaultMMKV().getInt("currentDataTabVersion", defaultTabVersion)
        // The result never drops below defaultTabVersion, even if a lower value was stored.
        return Math.max(version,defaultTabVersion)
    }

    override fun setDataTabVersion(dataVersion: Int) {
        MMKV.defaultMMKV().putInt("currentDataTabVersion", dataVersion)
    }

    override fun getDataVideoVersion(): Int {
        val version= MMKV.defaultMMKV().getInt("currentDataVideoVersion", defaultVideoVersion)
        // The floor is defaultVideoVersion (245), so a stored 0 or any smaller value reads as 245.
        return Math.max(version,defaultVideoVersion)
    }

    override fun setDataVideoVersion(videoVersion: Int) {
        MMKV.defaultMMKV().putInt("currentDataVideoVersion", videoVersion)
    }

    override fun hasNewTab(): Boolean {
        // A newer tab version exists only when the announced version is strictly greater than the
        // current data version.
        return getNewTabVersion() > getDataTabVersion()
    }
    override fun hasNewVideo(): Boolean {
        return getNewVideoVersion() > getDataVideoVersion()
    }

    // Reading the first-use time stores it if it has not been recorded yet
    override fun setFirstUseFlag() {
        getFirstTimeUsed()
    }



    override fun getTunerSmapleDuration(clazz: Class<*>?): Int {
        return PaySetting.inst.getTunerSmapleDuration(clazz)
    }
    override fun resetFetchFuncError() {
        PaySetting.inst.setFetchFunError(0)
    }
    override fun increFetchFuncError(): Int {
        // Returns the incremented count, e.g. a stored 2 becomes 3 and 3 is returned.
        val error = PaySetting.inst.getFetchFuncError()
        PaySetting.inst.setFetchFunError(error + 1)
        return error + 1
    }

}
