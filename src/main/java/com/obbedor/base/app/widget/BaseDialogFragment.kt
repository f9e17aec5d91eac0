package com.obbedor.base.app.widget

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

@Suppress("DEPRECATION")
open class BaseDialogFragment : DialogFragment(), DialogInterface.OnKeyListener {
    @get:JvmName("isDialogShowing")
    val isDialogShowing: Boolean
        get() {
            val dialog = X1()
            return dialog?.isShowing == true
        }

    /** 返回 true 表示已处理返回键，不再向上冒泡；返回 false 表示仍走系统行为（关闭 Dialog）。 */
    open fun onBackKeyPressed(): Boolean = false

    /**
     * Only the key-up of Back is handled, so the down event cannot trigger onBackKeyPressed a
     * second time.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_UP) {
            return onBackKeyPressed()
        }
        return false
    }

    /**
     * The override runs only while a dialog is showing, so calls made after the dialog is gone are
     * skipped.
     */
    override fun U1() {
        if (isDialogShowing) {
            super.U1()
        }
    }

    override fun V1() {
        if (isDialogShowing) {
            super.V1()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // g2 is switched off around the p0 call and always left on afterwards, whatever Y1
        // returned.
        if (Y1()) {
            g2(false)
        }
        super.p0(savedInstanceState)
        g2(true)

        // The view must have no parent here, because setContentView below would fail for a view
        // already inside a container.
        check(view.parent == null) { "DialogFragment can not be attached to a container view" }

        X1()?.setContentView(view)

        val activity: FragmentActivity? = o()
        if (activity != null) {
            X1()?.setOwnerActivity(activity)
        }
        // Saved dialog state is restored only after the content view and owner activity are set,
        // so restoration sees the final view tree.
        if (savedInstanceState != null) {
            val dialogState = savedInstanceState.getBundle(SAVED_DIALOG_STATE_TAG)
            if (dialogState != null) {
                X1()?.onRestoreInstanceState(dialogState)
            }
        }

        val dialog = X1()
        dialog?.setOnKeyListener(this)
        // Touching outside never cancels; the dialog closes only through Back handling or its own
        // actions.
        dialog?.setCanceledOnTouchOutside(false)
    }

    companion object {
        private const val SAVED_DIALOG_STATE_TAG = "android:savedDialogState"
    }
}
