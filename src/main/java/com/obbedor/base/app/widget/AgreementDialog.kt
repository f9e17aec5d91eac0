/*
 * Shows a bottom-sliding login prompt with title, body and button text taken from
 * TipsDialogInfo.bindWxInfo, and runs a caller-supplied login action only once the agreement rule
 * is met. The popup is built lazily on first use from the inflated binding. show() must run before
 * any click matters, because each call resets the checkbox and wires every listener again. Where
 * needsPrivacyCheck() is true, the agreement row is shown and the button is blocked until the box
 * is ticked; otherwise the row is hidden and the button goes straight through.
 */
package com.obbedor.base.app.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import app.ui.binding.WxLoginDialogBinding
import com.blankj.utilcode.util.ToastUtils
import com.obbedor.base.app.bean.TipsDialogInfo
import com.obbedor.base.app.pay.BaseConstance
import com.obbedor.base.app.web.WebActivity
import app.instrument.ConfigUtils
import app.ui.setDebouncedClickListener

class AgreementDialog(private val mContext: Context, private val mParentView: View) {
    private val inflater: LayoutInflater =
        mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private val binding = WxLoginDialogBinding.inflate(inflater)

    /**
     * True only when the configured channel string is exactly one of the three listed values; any
     * other value hides the agreement row and skips the check in onLoginClick.
     */
    private fun needsPrivacyCheck(): Boolean {
        val channel = ConfigUtils.getConfigString()
        return channel == "Tencent" || channel == "Qihoo" || channel == "Test"
    }

    private val popup: BottomSlidePopup by lazy { createPopup() }

    private fun createPopup(): BottomSlidePopup {
        return BottomSlidePopup(binding.root, binding.llContent, binding.vAnimBg)
    }

    /**
     * Only ever ticks the box, so tapping the row again leaves it checked rather than toggling it.
     */
    private fun checkAgreement() {
        if (!binding.agreementCheckBox.isChecked) {
            binding.agreementCheckBox.isChecked = true
        }
    }

    private fun openPrivacyPolicy() {
        WebActivity.start(mContext, BaseConstance.policeUrl,"")
    }

    /**
     * A blocked click shows a centred toast and leaves the popup open; a passing click runs
     * loginAction first and dismisses afterwards.
     */
    private fun onLoginClick(loginAction: () -> Unit, view: View) {
        if (!binding.agreementCheckBox.isChecked && needsPrivacyCheck()) {
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请点击下方的 ○ 同意服务条款")
            return
        }
        loginAction()
        dismiss()
    }

    fun dismiss() {
        popup.dismiss()
    }

    fun isShowing(): Boolean {
        return popup.isShowing
    }

    fun show(loginAction: () -> Unit) {
        val wxBindInfo = TipsDialogInfo.bindWxInfo
        popup.show(mParentView)

        binding.llAgreementOut.visibility = if (needsPrivacyCheck()) View.VISIBLE else View.GONE
        // Unticked on every show, so consent given in an earlier showing never carries over.
        binding.agreementCheckBox.isChecked = false
        binding.llAgreement.setDebouncedClickListener { checkAgreement() }
        binding.tvPrivate.setDebouncedClickListener { openPrivacyPolicy() }

        binding.titleText.text = wxBindInfo.title
        binding.contentText.text = wxBindInfo.text

        binding.okLayout.root.visibility = View.VISIBLE
        binding.okLayout.tvOk.text = wxBindInfo.btn
        binding.okLayout.root.setOnClickListener { onLoginClick(loginAction, it) }
    }
}
