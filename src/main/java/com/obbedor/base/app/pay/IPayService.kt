/*
 * Declares the contract of the pay service. It covers switches for the pay feature and each
 * payment channel, paired data and new versions for videos and tabs, and help text. It also covers
 * paid state, trial and last-pay timing, a fetch-error counter, and StateFlows for paid status and
 * pay-feature enablement.
 */
package com.obbedor.base.app.pay

import kotlinx.coroutines.flow.StateFlow

interface IPayService {
    /**
     * 支付逻辑是否开放
     */
    var isPayFuncEnable: Boolean
    var isAliPayEnable: Boolean
    var isWxPayEnable: Boolean
    var isQQPayAppEnable: Boolean
    var isCMBPayAppEnable: Boolean

    var dataVideoVersion: Int
    var newVideoVersion: Int
    var dataTabVersion: Int
    var newTabVersion: Int

    var helpTitle: String

    val helpContent: String
    val helpQQNumber: String

    fun setPaid()

    fun setLastPayDate()

    fun setFirstUseFlag()

    var firstTimeUsed: Long

    /**
     * 首次弹出付费界面
     */
    fun setFirstPopPay()

    fun clearFirstPopPay()

    val isFirstPopPay: Boolean

    fun hasNewTab(): Boolean

    fun hasNewVideo(): Boolean

    fun getTunerSmapleDuration(mainActivity: Class<*>?): Int

    val trialHour: Int

    val lastPayDate: Long

    var validTime: Int

    // 试用时间是否结束
    val isTrialTimeOver: Boolean

    // 历史付费是否过期
    val isLastPayOutDate: Boolean

    // 是否付费
    fun isPaid(): Boolean

    fun clearPaid()

    fun resetFetchFuncError()

    fun increFetchFuncError(): Int

    /**
     * Both flows are StateFlows, so each always holds a current value that a new collector
     * receives at once.
     */
    val flowPayed: StateFlow<Boolean>

    val flowPayFuncEnable: StateFlow<Boolean>
}
