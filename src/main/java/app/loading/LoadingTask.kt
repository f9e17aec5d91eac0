/*
 * Wraps a suspend block in LoadingDialog.showUntilDone for one activity and returns that call's
 * Boolean.
 */
package app.loading

import android.app.Activity
import app.progress.LoadingDialog

/** Runs a task while the loading dialog is shown over [activity]. */
class LoadingTask(private val activity: Activity) {
    suspend fun execute(block: suspend () -> Boolean): Boolean =
        LoadingDialog(activity).showUntilDone(block = block)
}
