/*
 * Shown after an account is deregistered, this screen re-checks the login state through
 * AccountRepository when the button is tapped, with a loading dialog up during the check. Only a
 * true result shows a toast, opens MainTabActivity and closes this screen. Exceptions from the
 * check go to ErrorHandler and leave the user here.
 */
package com.obbedor.base.app.logout

import app.sync.AccountRepository
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.obbedor.app.main.MainTabActivity
import app.ui.binding.LogoffResultBinding
import app.network.ErrorHandler
import app.progress.LoadingDialogFragment
import toast.ToastUtil
import app.ui.setDebouncedClickListener

class LogoffResultActivity : AppCompatActivity() {

    private val binding by lazy { LogoffResultBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.tvLogoff.setDebouncedClickListener {
            lifecycleScope.launchWhenStarted {
                try {
                    LoadingDialogFragment().showWhile(supportFragmentManager) {
                        val res = AccountRepository.getInstance().checkLogin()
                        // A null data counts as false, so nothing happens and the user stays on
                        // this screen.
                        if (res.data ?: false) {
                            ToastUtil.show("账号已激活")
                            startActivity(Intent(this@LogoffResultActivity, MainTabActivity::class.java))
                            finish()
                        }
                    }
                } catch (e: Exception) {
                    ErrorHandler.handleError(e)
                }
            }
        }
    }
}
