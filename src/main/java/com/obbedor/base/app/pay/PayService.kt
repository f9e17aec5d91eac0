/*
 * Exposes payment, trial and content-version state through IPayService, forwarding most properties
 * to the PaySetting singleton and reading the tab and video version counters straight from the
 * default MMKV store. Trial values are recomputed from the system clock on every read, using the
 * stored first-use time, the valid-hour count and HOUR_TIME. Reading firstTimeUsed can write
 * storage, so trialHour, isTrialTimeOver and setFirstUseFlag all record a start time on their
 * first call. The two flows are PaySetting's own MutableStateFlow objects, so its setters drive
 * what collectors here see.
 */
package com.obbedor.base.app.pay

import android.text.TextUtils
import app.instrument.ResourceHelper
import app.resources.StringIds
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.flow.MutableStateFlow

class PayService : IPayService {
    companion object {  }

    /**
     * One hour in milliseconds, held as a Long so products such as validTime * HOUR_TIME are
     * computed in Long.
     */
    private val HOUR_TIME = 1000 * 60 * 60L

    private val DEFAULT_TRIAL_HOUR = 24
    private var defaultTabVersion = 0
    private val DEFAULT_LASTPAY_VALID = 24
    private val defaultVideoVersion = 245


    override var isWxPayEnable: Boolean
        get() = PaySetting.inst.isWxPayEnable()
        set(switchValue) = PaySetting.inst.setWxPayEnable(switchValue)

    override var isQQPayAppEnable: Boolean
        get() = PaySetting.inst.isQQPayAppEnable()
        set(switchValue) = PaySetting.inst.setQQPayAppEnable(switchValue)

    override var isCMBPayAppEnable: Boolean
        get() = PaySetting.inst.isCMBPayAppEnable()
        set(switchValue) = PaySetting.inst.setCMBPayAppEnable(switchValue)

    override var isAliPayEnable: Boolean
        get() = PaySetting.inst.isAliPayEnable()
        set(switchValue) = PaySetting.inst.setAliPayEnable(switchValue)


    override var validTime: Int
        get() {
            // A stored value of 0 means no valid time was configured, so the trial falls back to
            // DEFAULT_TRIAL_HOUR (24).
            val time = PaySetting.inst.getPayValidTime()
            return if (time == 0) DEFAULT_TRIAL_HOUR else time
        }
        set(validTime) = PaySetting.inst.setPayValidTime(validTime)

    override var isPayFuncEnable: Boolean
        get() = PaySetting.inst.isPayFuncEnable()
        set(enable) = PaySetting.inst.setPayFuncEnable(enable)



    /**
     * Lazily fetches the flow owned by PaySetting, so PaySetting.setPaid updates this same object
     * directly.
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



    override var firstTimeUsed: Long
        get() {
            // A missing (0) or future timestamp is replaced with the current time and persisted,
            // so the first read starts the trial clock.
            val time = PaySetting.inst.getFirstUseTime()
            val now = System.currentTimeMillis()
            if (time == 0L || time > now) {
                PaySetting.inst.setFirstUseTime(now)
                return now
            }
            return time
        }
        set(used) {
            // Only an earlier time replaces the stored one: with 1000 stored, setting 500 stores
            // 500 while 2000 is ignored. The getter read here may itself persist the current time
            // before the comparison, and a stored -1 is always overwritten.
            val dataTime = firstTimeUsed
            if (used >= dataTime && firstTimeUsed != -1L) {
                return
            }
            PaySetting.inst.setFirstUseTime(used)
        }


    /**
     * Remaining whole trial hours, clamped at 0. Elapsed time is integer-divided by HOUR_TIME, so
     * partial hours are dropped: with validTime 24 and 5.5 hours elapsed, 24 - 5 = 19; after 30
     * hours, 24 - 30 = -6 becomes 0.
     */
    override val trialHour: Int get() {
        val firstTime = firstTimeUsed
        return Math.max(0L, validTime - (System.currentTimeMillis() - firstTime) / HOUR_TIME)
            .toInt()
    }

    override val isTrialTimeOver: Boolean
        get() = System.currentTimeMillis() - firstTimeUsed >= validTime * HOUR_TIME

    override fun setFirstPopPay(){
        PaySetting.inst.setFirstPopPay(true)
    }
    override val isFirstPopPay: Boolean
        get() = PaySetting.inst.isFirstPopPay()

    /**
     * With no payment recorded, lastPayDate is 0, so the elapsed time spans the whole epoch offset
     * and this is true; it reads false for 24 hours after setLastPayDate.
     */
    override val isLastPayOutDate: Boolean
        get() = System.currentTimeMillis() - lastPayDate >= DEFAULT_LASTPAY_VALID * HOUR_TIME

    override fun setLastPayDate() {
        PaySetting.inst.setLastPayDate(System.currentTimeMillis())
    }
    override val lastPayDate: Long
        get() = PaySetting.inst.getLastPayDate()
    override fun clearFirstPopPay(){
        PaySetting.inst.setFirstPopPay(false)
    }

    override var helpTitle: String
        get() {
            // TextUtils.isEmpty covers both null and an empty string, so the !! in the else branch
            // only sees a non-empty value; helpContent and helpQQNumber use the same fallback.
            val title = PaySetting.inst.getHelpTitle()
            return if (TextUtils.isEmpty(title)) { ResourceHelper.instance.getString(StringIds.tips_help_title)  } else title!!

        }
        set(helpTitle) = PaySetting.inst.setHelpTitle(helpTitle)

    override val helpContent: String
        get() {
            val cm = PaySetting.inst.getHelpContent()
            return if (TextUtils.isEmpty(cm)) { ResourceHelper.instance.getString(StringIds.tips_help_content)  } else cm!!
        }

    override val helpQQNumber: String
        get() {
            val qq = PaySetting.inst.getHelpQQNumber()
            return if (TextUtils.isEmpty(qq)) { ResourceHelper.instance.getString(StringIds.tips_help_qq_number) }else qq!!
        }

    override var newTabVersion: Int
        get() = MMKV.defaultMMKV().getInt("newTabVersion", 0)
        set(newTabVersion) { MMKV.defaultMMKV().putInt("newTabVersion", newTabVersion) }
    override var newVideoVersion: Int
        get() = MMKV.defaultMMKV().getInt("newVideoVersion", 0)
        set(newVideoVersion) { MMKV.defaultMMKV().putInt("newVideoVersion", newVideoVersion) }

    /**
     * Never returns less than defaultTabVersion, even if a smaller value was stored; the setter
     * writes the raw value.
     */
    override var dataTabVersion: Int
        get() {
            val version= MMKV.defaultMMKV().getInt("currentDataTabVersion", defaultTabVersion)
            return Math.max(version,defaultTabVersion)
        }
        set(dataVersion) { MMKV.defaultMMKV().putInt("currentDataTabVersion", dataVersion) }

    /**
     * Clamped to at least defaultVideoVersion (245): a stored 200 reads as 245, so hasNewVideo
     * stays false until newVideoVersion exceeds 245.
     */
    override var dataVideoVersion: Int
        get() {
            val version= MMKV.defaultMMKV().getInt("currentDataVideoVersion", defaultVideoVersion)
            return Math.max(version,defaultVideoVersion)
        }
        set(videoVersion) { MMKV.defaultMMKV().putInt("currentDataVideoVersion", videoVersion) }

    override fun hasNewTab(): Boolean {
        return newTabVersion > dataTabVersion
    }
    override fun hasNewVideo(): Boolean {
        return newVideoVersion > dataVideoVersion
    }

    // Reading the first-use time stores it if it has not been recorded yet
    override fun setFirstUseFlag() {
        firstTimeUsed
    }



    override fun getTunerSmapleDuration(clazz: Class<*>?): Int {
        return PaySetting.inst.getTunerSmapleDuration(clazz)
    }
    override fun resetFetchFuncError() {
        PaySetting.inst.setFetchFunError(0)
    }
    /**
     * Read, increment and write of the persisted failure counter, returning the new value: a
     * stored 2 becomes 3 and 3 is returned.
     */
    override fun increFetchFuncError(): Int {
        val error = PaySetting.inst.getFetchFuncError()
        PaySetting.inst.setFetchFunError(error + 1)
        return error + 1
    }

}
