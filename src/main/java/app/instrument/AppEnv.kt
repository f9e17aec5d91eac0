/*
 * Short entry points for the current instrument and the pay switch, forwarding to
 * InstrumentChecker and PaySetting.
 */
package app.instrument

import com.obbedor.base.app.pay.PaySetting

object AppEnv {
    /** The instrument of this app. */
    @JvmStatic
    fun current(): String = InstrumentChecker.getInstrumentFromPackage()

    /** Whether the paid functions are switched on. */
    @JvmStatic
    fun isFeatureEnabled(): Boolean = PaySetting.inst.isPayFuncEnable()
}
