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
            val dialog = getDialog()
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
    override fun dismiss() {
        if (isDialogShowing) {
            super.dismiss()
        }
    }

    override fun dismissAllowingStateLoss() {
        if (isDialogShowing) {
            super.dismissAllowingStateLoss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // showsDialog is switched off around the onActivityCreated call and always left on
        // afterwards, whatever getShowsDialog returned.
        if (showsDialog) {
            showsDialog = false
        }
        super.onActivityCreated(savedInstanceState)
        showsDialog = true

        // The dialog already holds the view (DialogFragment sets it when the view is created);
        // setting it again keeps it as the content.
        getDialog()?.setContentView(view)

        val activity: FragmentActivity? = getActivity()
        if (activity != null) {
            getDialog()?.setOwnerActivity(activity)
        }
        // Saved dialog state is restored only after the content view and owner activity are set,
        // so restoration sees the final view tree.
        if (savedInstanceState != null) {
            val dialogState = savedInstanceState.getBundle(SAVED_DIALOG_STATE_TAG)
            if (dialogState != null) {
                getDialog()?.onRestoreInstanceState(dialogState)
            }
        }

        val dialog = getDialog()
        dialog?.setOnKeyListener(this)
        // Touching outside never cancels; the dialog closes only through Back handling or its own
        // actions.
        dialog?.setCanceledOnTouchOutside(false)
    }

    companion object {
        private const val SAVED_DIALOG_STATE_TAG = "android:savedDialogState"
    }
}
