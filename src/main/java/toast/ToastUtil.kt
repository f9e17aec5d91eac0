/*
 * Shows short or long toasts from any thread by posting the work to a main-looper handler. Only
 * one toast is kept at a time: each request cancels the previous toast and builds a new one. Every
 * public show method ends in showTextNow or showResourceNow. On API level 25, each new toast's
 * internal handler is swapped by reflection for a wrapper. That wrapper prints exceptions raised
 * while dispatching instead of letting them propagate.
 */
package toast

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.Toast
import com.obbedor.base.app.util.AppUtils
import logging.Logger
import java.lang.ref.WeakReference
import java.lang.reflect.Field

object ToastUtil {

    /**
     * Forwards handleMessage to the wrapped handler. It is built without a looper argument, so it
     * binds to the looper of the creating thread. That is the main thread, because toasts are only
     * made inside tasks posted to handler.
     */
    private class ToastHandler(private val impl: Handler) : Handler() {

        override fun dispatchMessage(msg: Message) {
            try {
                super.dispatchMessage(msg)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun handleMessage(msg: Message) {
            impl.handleMessage(msg)
        }
    }

    /**
     * Held weakly, so get() may return null. Every caller passes over that case with safe calls.
     */
    private var toastRef: WeakReference<Toast>? = null

    private val handler = Handler(Looper.getMainLooper())

    private var toastField: Field? = null

    private var handlerField: Field? = null

    /**
     * The fields are looked up once. If the lookup fails they stay null and hookHandler does
     * nothing.
     */
    init {
        if (Build.VERSION.SDK_INT == 25) {
            try {
                toastField = Toast::class.java.getDeclaredField("mTN")
                toastField?.isAccessible = true
                val typeField = toastField?.type
                handlerField = typeField?.getDeclaredField("mHandler")
                handlerField?.isAccessible = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Replaces the handler inside the toast's mTN object with a ToastHandler wrapping it. A
     * missing or non-Handler value leaves the toast untouched.
     */
    private fun hookHandler(toast: Toast) {
        try {
            val myField = toastField?.get(toast)
            val handleField = handlerField?.get(myField) as? Handler
            if (handleField != null) {
                handlerField?.set(myField, ToastHandler(handleField))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun createToast(): Toast? {
        // The toast still on screen is cancelled before a new one with empty text is built.
        // Callers set the text and duration afterwards.
        toastRef?.get()?.cancel()
        toastRef = WeakReference(
            Toast.makeText(
                AppUtils.getContext(),
                "",
                Toast.LENGTH_SHORT
            )
        )
        if (Build.VERSION.SDK_INT == 25) {
            toastRef?.get()?.let { hookHandler(it) }
        }
        return toastRef?.get()
    }

    @JvmStatic
    fun showResource(resId: Int) {
        postResource(resId, false)
    }

    @JvmStatic
    fun showText(text: CharSequence?) {
        showTextDuration(text, false)
    }

    @JvmStatic
    fun showTextDuration(text: CharSequence?, duration: Boolean) {
        Logger.e("输出log",text?.toString())
        // Posting keeps toast work on the main thread whichever thread calls this.
        handler.post { showTextNow(duration, text) }
    }

    private fun showTextNow(duration: Boolean, text: CharSequence?) {
        toastRef?.get()?.cancel()
        val createToast = createToast()
        createToast?.duration =
            if (duration) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        createToast?.setText(text)
        toastRef?.get()?.show()
    }

    private fun showResourceNow(duration: Boolean, text: Int) {
        val createToast = createToast()
        createToast?.duration =
            if (duration) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        createToast?.setText(text)
        toastRef?.get()?.show()
    }

    @JvmStatic
    @JvmOverloads
    fun show(text: CharSequence?, long: Boolean = false) {
        showTextDuration(text, long)
    }

    @JvmStatic
    fun showToast(text: CharSequence?) {
        showText(text)
    }

    @JvmStatic
    fun showRes(resId: Int) {
        showResource(resId)
    }

    @JvmStatic
    fun showToastRes(resId: Int) {
        showResource(resId)
    }

    /**
     * Takes the same path as text, but setText(int) resolves the string resource.
     */
    fun postResource(text: Int, duration: Boolean) {
        handler.post { showResourceNow(duration, text) }
    }
}
