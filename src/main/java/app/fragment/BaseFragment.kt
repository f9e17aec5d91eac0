package app.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.q_2
import app.log.Logger

/**
 * 封装公共逻辑
 */
open class BaseFragment : q_2() {

    override fun A0() {
        super.A0()
    }

    /**
     * Each override logs the runtime subclass name, not BaseFragment, and only then calls super.
     */
    override fun C0() {
        Logger.d("销毁Fragment:" + javaClass.simpleName)
        super.C0()
    }

    override fun D0() {
        Logger.d("fragment解绑:" + javaClass.simpleName)
        super.D0()
    }

    override fun L0() {
        Logger.d("fragmentOnPause:" + javaClass.simpleName)
        super.L0()
    }

    override fun Q0() {
        Logger.d("fragmentOnResume:" + javaClass.simpleName)
        super.Q0()
    }

    /**
     * Here the log comes after super and uses the error level with a tag, unlike the other
     * overrides.
     */
    override fun U0(view: View, savedInstanceState: Bundle?) {
        super.U0(view, savedInstanceState)
        Logger.e("onViewCreated", "创建:" + javaClass.simpleName)
    }
}
