/*
 * Shows a payment progress dialog, with an optional message, while a suspending block runs.
 * showUntilDone shows it via displayWithActions, hands it to the init action and awaits the block
 * inside coroutineScope. It dismisses the dialog on return or on any throwable, which is rethrown.
 */
package app.progress

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.resources.LayoutIds
import app.resources.ViewIds
import kotlinx.coroutines.coroutineScope

class PayProgressDialog(context: Context) : Dialog(context) {
    private var initAction: ((PayProgressDialog) -> Unit)? = null
    private var dismissAction: (() -> Unit)? = null

    init {
        setContentView(layoutInflater.inflate(LayoutIds.pay_progress_dialog, null))
        setCanceledOnTouchOutside(false)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * The init action runs once the dialog is shown; the dismiss action is kept but not invoked
     * anywhere in this class.
     */
    private fun displayWithActions(initAction: ((PayProgressDialog) -> Unit)?, dismissAction: () -> Unit) {
        show()
        this.initAction = initAction
        this.dismissAction = dismissAction
        initAction?.invoke(this)
    }

    /**
     * Looks up the message view in the inflated layout and sets its text. A null or empty message
     * hides the view and any other text shows it, e.g. setMessage(null) clears the text and sets
     * GONE. If the layout has no such view, nothing changes. Returns this so calls can be chained.
     */
    fun setMessage(message: String?): PayProgressDialog {
        val tv = findViewById<TextView>(ViewIds.message)
        if(tv != null) {
            tv.text = message
            if (TextUtils.isEmpty(message)) {
                tv.visibility = View.GONE
            } else {
                tv.visibility = View.VISIBLE
            }
        }
        return this
    }

    // 阻塞使用直到完成
    suspend fun <T> showUntilDone(
        initAction: ((PayProgressDialog) -> Unit)? = null,
        block: suspend () -> T
    ): T {
        val result = try {
            coroutineScope {
                displayWithActions(initAction) {
                    this@PayProgressDialog.dismiss()
                }
                block()
            }
        } catch (ex: Throwable) {
            this@PayProgressDialog.dismiss()
            throw ex
        }
        this@PayProgressDialog.dismiss()
        return result
    }
}
