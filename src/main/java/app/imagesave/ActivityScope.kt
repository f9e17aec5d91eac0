/*
 * Checks a list of permissions against the context. If any is missing, it launches
 * RequestPermissionContract through an activity-result launcher and tells the listener the
 * outcome. Both factories build the same PermissionScope and differ only in how the context is
 * reached. For a fragment, the context is read when a request runs, not when the scope is built.
 */
package app.imagesave

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCaller
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.obbedor.base.app.instrument.play.permission.RequestPermissionContract

/**
 * 权限申请：未授予的权限交给 RequestPermissionDialogActivity（显示用途说明并弹出系统授权框），结果回调给监听者。
 */
interface ActivityScope {

    fun request(permissions: ArrayList<PermissionItem>, listener: PermissionListener)

    interface PermissionListener {
        /**
         * 任一权限未获授予；返回 true 表示已自行提示用户。
         */
        fun onPermissionDenied(): Boolean

        fun onPermissionGranted()
    }
}

object ActivityScopeFactory {
    /**
     * 须在 fragment 创建前（如属性初始化时）调用，以便登记结果回调。
     */
    fun create(fragment: Fragment): ActivityScope = PermissionScope(fragment) { fragment.requireContext() }
}

/**
 * 须在 activity 启动前（如属性初始化时）调用，以便登记结果回调。
 */
fun createActivityScope(activity: ComponentActivity): ActivityScope = PermissionScope(activity) { activity }

private class PermissionScope(
    caller: ActivityResultCaller,
    private val context: () -> Context,
) : ActivityScope {

    /**
     * Only one listener waits at a time. A second request made before the result arrives replaces
     * the first, which then gets no answer.
     */
    private var pending: ActivityScope.PermissionListener? = null

    private val launcher = caller.registerForActivityResult(RequestPermissionContract()) { results ->
        val listener = pending ?: return@registerForActivityResult
        pending = null
        // An empty result map counts as denied.
        if (results.isNotEmpty() && results.values.all { it }) {
            listener.onPermissionGranted()
        } else {
            listener.onPermissionDenied()
        }
    }

    override fun request(permissions: ArrayList<PermissionItem>, listener: ActivityScope.PermissionListener) {
        // An empty list counts as granted, so the listener is told at once and nothing is
        // launched.
        val granted = permissions.all {
            ContextCompat.checkSelfPermission(context(), it.permission() ?: "") == PackageManager.PERMISSION_GRANTED
        }
        if (granted) {
            listener.onPermissionGranted()
            return
        }
        pending = listener
        launcher.launch(ArrayList<PermissionItem?>(permissions))
    }
}
