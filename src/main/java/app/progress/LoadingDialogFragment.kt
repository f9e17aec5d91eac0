/*
 * Runs a suspending block while a loading DialogFragment is on screen, and ties dismissal to
 * cancellation. showWhile shows the fragment through showIn, whose dismiss action cancels the
 * coroutineScope running the block. onDismiss fires that action unless the activity is changing
 * configurations. The init action is held until onViewCreated, when the inflated layout exists.
 * The fragment is dismissed on both normal return and failure, and the exception is rethrown.
 */
package app.progress

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.resources.LayoutIds
import app.resources.StyleIds
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope

class LoadingDialogFragment: DialogFragment() {
    private var initAction: ((LoadingDialogFragment) -> Unit)? = null
    private lateinit var dismissAction: () -> Unit

    init {
        setStyle(STYLE_NO_FRAME, StyleIds.ProgressiveDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initAction?.invoke(this@LoadingDialogFragment)
    }

    fun showIn(
        fragmentManager: FragmentManager,
        initAction: ((LoadingDialogFragment) -> Unit)?,
        dismissAction: () -> Unit
    ) {
        // show only commits a fragment transaction, so the fields set below are in place before
        // onViewCreated reads initAction.
        show(fragmentManager, LoadingDialogFragment::class.java.simpleName)
        this.initAction = initAction
        this.dismissAction = dismissAction
    }

    // 阻塞使用直到完成
    suspend fun <T> showWhile(
        fragmentManager: FragmentManager,
        initAction: ((LoadingDialogFragment) -> Unit)? = null,
        block: suspend () -> T
    ): T {
        val result = try {
            coroutineScope {
                // dismissing the dialog cancels the running block
                showIn(fragmentManager, initAction) {
                    this@coroutineScope.cancel()
                }
                block()
            }
        } catch (ex: Throwable) {
            // Also reached when a user dismissal cancels the scope: the block then ends with a
            // CancellationException, which is rethrown to the caller.
            this@LoadingDialogFragment.dismiss()
            throw ex
        }
        this@LoadingDialogFragment.dismiss()
        return result
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // dismissAction is lateinit; a fragment not shown through showIn has none, so it is skipped,
        // and a dismiss caused by a configuration change does not count as a user dismissal.
        if (::dismissAction.isInitialized && activity?.isChangingConfigurations != true) {
            dismissAction()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds.loading_dialog_layout, container, false)
    }
}
