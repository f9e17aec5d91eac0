/*
 * Shows a modal loading dialog around a suspending block. showUntilDone shows the dialog, runs the
 * optional init action on it and awaits the block inside coroutineScope. It dismisses the dialog
 * whether the block returns or throws, and rethrows any failure.
 */
package app.progress

import android.app.Dialog
import android.content.Context
import app.resources.LayoutIds
import app.resources.StyleIds
import kotlinx.coroutines.coroutineScope

class LoadingDialog(context: Context) : Dialog(context, StyleIds.ProgressiveDialog) {
    private var initAction: ((LoadingDialog) -> Unit)? = null
    private var dismissAction: (() -> Unit)? = null

    init {
        setContentView(layoutInflater.inflate(LayoutIds.loading_dialog_layout, null))
        // Touches outside do not close the dialog, so it stays up until showUntilDone dismisses it
        // or the back key cancels it.
        setCanceledOnTouchOutside(false)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * initAction runs once the dialog is shown; the stored dismissAction is not invoked in this class.
     */
    private fun displayWithActions(initAction: ((LoadingDialog) -> Unit)?, dismissAction: () -> Unit) {
        show()
        this.initAction = initAction
        this.dismissAction = dismissAction
        initAction?.invoke(this)
    }

    // 阻塞使用直到完成
    suspend fun <T> showUntilDone(
        initAction: ((LoadingDialog) -> Unit)? = null,
        block: suspend () -> T
    ): T {
        val result = try {
            coroutineScope {
                displayWithActions(initAction) {
                    this@LoadingDialog.dismiss()
                }
                block()
            }
        } catch (ex: Throwable) {
            // A CancellationException also lands here, so a cancelled caller still gets the dialog
            // dismissed before the exception propagates.
            this@LoadingDialog.dismiss()
            throw ex
        }
        this@LoadingDialog.dismiss()
        return result
    }
}
