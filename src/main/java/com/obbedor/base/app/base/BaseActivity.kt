/*
 * Gives every activity a main-thread handler that is cleared on destroy. It also gives a lazily
 * built pay wrapper, which subclasses can replace by overriding getPayWrapper.
 */
package com.obbedor.base.app.base

import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.obbedor.base.app.pay.commonpay.CommonPayWrapper
import com.obbedor.base.app.startup.BaseApplication

/**
 * Base of the app's activities: a main-thread handler and the pay wrapper built from the
 * application's pay parameters.
 */
open class BaseActivity : AppCompatActivity() {

    val handler = Handler(Looper.getMainLooper())

    private val payWrapperLocal: CommonPayWrapper by lazy { createPayWrapper() }

    fun createPayWrapper(): CommonPayWrapper =
        CommonPayWrapper(this, (application as BaseApplication).getPayParams())

    open fun getPayWrapper(): CommonPayWrapper = payWrapperLocal

    override fun onDestroy() {
        // A null token removes every pending callback and message, so nothing posted runs after
        // the activity is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
