/*
 * Base Fragment that logs most lifecycle callbacks with the runtime subclass's simple name, so
 * every subclass inherits this tracing.
 */
package app.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import logging.Logger

/**
 * 封装公共逻辑
 */
open class BaseFragment : Fragment() {

    /**
     * Only delegates to the superclass and logs nothing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        Logger.d("销毁Fragment:" + javaClass.simpleName)
        super.onDestroy()
    }

    override fun onDetach() {
        Logger.d("fragment解绑:" + javaClass.simpleName)
        super.onDetach()
    }

    override fun onPause() {
        Logger.d("fragmentOnPause:" + javaClass.simpleName)
        super.onPause()
    }

    override fun onResume() {
        Logger.d("fragmentOnResume:" + javaClass.simpleName)
        super.onResume()
    }

    /**
     * Unlike the other callbacks, this logs at error level and after super, with its own tag.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.e("onViewCreated", "创建:" + javaClass.simpleName)
    }
}
