/*
 * Shows a deregistration warning built from the app name, which also names the mini program
 * channel except in two app variants. Tapping the confirm button calls AccountRepository.logout
 * with a loading dialog up. A true result shows a toast and opens LogoffResultActivity in a fresh
 * task, while exceptions go to ErrorHandler.
 */
package com.obbedor.base.app.logout

import app.sync.AccountRepository
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.ui.binding.LogoutBinding
import app.instrument.InstrumentChecker
import app.instrument.ResourceHelper
import app.network.ErrorHandler
import app.progress.LoadingDialogFragment
import app.resources.StringIds
import toast.ToastUtil
import app.ui.setDebouncedClickListener

class LogoutActivity : AppCompatActivity() {

    private val binding by lazy { LogoutBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.ivBack.setDebouncedClickListener { finish() }

        val app = ResourceHelper.getString(StringIds.app_name)
        // Stays empty when isYangqinApp or isZhudiApp is true, so those builds list only the app
        // itself as a login channel.
        var abundantApp = ""
        if (!InstrumentChecker.isYangqinApp() && !InstrumentChecker.isZhudiApp()) {
            abundantApp = "、${app}微信小程序"
        }
        binding.tvContent.text = "一旦注销${app}会员账号，您将无法通过${app}APP${abundantApp}等${app}会员登录渠道查看及找回账户等会员账号相关数据。" +
                "如有疑问，请通过邮件support@service.example，或添加QQ客服10000001查询及处理。"

        binding.tvLogoff.setDebouncedClickListener {
            lifecycleScope.launchWhenStarted {
                try {
                    LoadingDialogFragment().showWhile(supportFragmentManager) {
                        val res = AccountRepository.getInstance().logout("")
                        // Null data is treated as false, so there is no toast or navigation and
                        // the user stays on this screen.
                        if (res.data ?: false) {
                            ToastUtil.show("账号已注销")
                            // NEW_TASK with CLEAR_TASK removes every existing activity, this one
                            // included, so Back cannot return to the deregistered session.
                            startActivity(
                                Intent(this@LogoutActivity, LogoffResultActivity::class.java)
                                    .apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK })
                        }
                    }
                } catch (e: Exception) {
                    ErrorHandler.handleError(e)
                }
            }
        }
    }
}
