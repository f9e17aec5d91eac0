/*
 * Turns a request failure into a toast for the user and reports whether an API-supplied toast was
 * shown.
 */
package app.network

import com.tencent.mmkv.MMKV
import toast.ToastUtil
import java.util.concurrent.CancellationException

object ErrorHandler {
    fun handle(e: Exception, showErr: Boolean = false) = handleError(e, showErr)

    /**
     * Returns true only when the exception's own toast text was shown; every other path returns
     * false, including the one that shows the generic message. Cancellation never produces a
     * toast.
     */
    fun handleError(e: Exception, showErr: Boolean = false): Boolean {
        if (e is ApiException) { // api 错误
            if (e.code == 10001) { // 重置支付记录同步时间
                MMKV.defaultMMKV().encode("syncPayRecordInfoTime", 0)
            }
            val toast = e.toast
            if (!toast.isNullOrEmpty()) {
                ToastUtil.show(toast)
                return true
            }
            val detail = e.detail
            if (!detail.isNullOrEmpty()) {
                ToastUtil.show(e.message)
            } else if (showErr) {
                ToastUtil.show("OMG！网络罢工了，请稍后再试")
            }
        } else if (showErr && e !is CancellationException) { // 其他异常
            ToastUtil.show("OMG！网络罢工了，请稍后再试")
        }
        return false
    }
}
