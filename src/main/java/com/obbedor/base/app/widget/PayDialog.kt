/*
 * Shows a payment prompt built from a PayContentInfo, in an inflated layout shown through a lazily
 * created BottomSlidePopup. show fills the title and content, shows each action button only when
 * it has text, and shows the agreement row only when some action is enabled. It also wires the
 * click handlers and then shows the popup. An action whose ButtonInfo is enabled needs the
 * agreement box ticked, otherwise a centred toast appears and the popup stays open. Any other
 * action click calls the listener set through setListener and then dismisses.
 */
package com.obbedor.base.app.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import app.ui.binding.PayDialogBinding
import app.ui.setDebouncedClickListener
import com.blankj.utilcode.util.ToastUtils
import com.obbedor.base.app.pay.BaseConstance
import com.obbedor.base.app.web.WebActivity

class PayDialog(
    private val mContext: Context,
    private val mParentView: View,
) {
    companion object {
        private fun createDialogHolder(dialog: PayDialog): BottomSlidePopup =
            BottomSlidePopup(
                dialog.binding.root,
                dialog.binding.llContent,
                dialog.binding.vAnimBg,
            )

        /**
         * Only an enabled button needs the agreement: with action1 enabled and the box unticked,
         * the toast shows and nothing is called; with enabled false the click goes straight
         * through.
         */
        private fun onAction1Click(info: PayContentInfo, binding: PayDialogBinding, dialog: PayDialog, v: View?) {
            if (info.action1?.enabled == true && !binding.agreementCheckBox.isChecked) {
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请点击下方的 ○ 同意会员服务说明")
                return
            }
            dialog.listener?.onAction1Clicked()
            dialog.dismiss()
        }

        private fun onAction2Click(info: PayContentInfo, binding: PayDialogBinding, dialog: PayDialog, v: View?) {
            if (info.action2?.enabled == true && !binding.agreementCheckBox.isChecked) {
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("请点击下方的 ○ 同意会员服务说明")
                return
            }
            dialog.listener?.onAction2Clicked()
            dialog.dismiss()
        }

        private fun toggleChecked(binding: PayDialogBinding) {
            binding.agreementCheckBox.isChecked = !binding.agreementCheckBox.isChecked
        }

        private fun openPrivacyPage(dialog: PayDialog) {
            WebActivity.start(dialog.mContext, BaseConstance.payIntroduceUrl, "会员服务说明")
        }
    }

    private val layoutInflater: LayoutInflater =
        mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    private val binding = PayDialogBinding.inflate(layoutInflater)
    private val dialogHolder = lazy { createDialogHolder(this) }
    private val dialogHolderValue: BottomSlidePopup
        get() = dialogHolder.value
    /**
     * When null, an action click only dismisses the popup.
     */
    private var listener: PayDialogListener? = null

    /**
     * Goes through dismissNow, unlike dismiss below.
     */
    fun hide() {
        dialogHolderValue.dismissNow()
    }

    fun dismiss() = dialogHolderValue.dismiss()

    fun isShowing(): Boolean = dialogHolderValue.isShowing

    open class PayContentInfo(
        val title: String,
        val content: String,
        val action1: ButtonInfo? = null,
        val action2: ButtonInfo? = null,
    )

    /**
     * enabled defaults to false, so a button needs no agreement unless asked.
     */
    class ButtonInfo(
        val actionText: String,
        val enabled: Boolean = false,
    )

    fun setListener(listener: PayDialogListener?) {
        this.listener = listener
    }

    fun show(
        payContentInfo: PayContentInfo,
    ) {
        binding.titleText.text = payContentInfo.title
        binding.contentText.text = payContentInfo.content
        binding.action1Text.text = payContentInfo.action1?.actionText
        binding.action2Text.text = payContentInfo.action2?.actionText
        // A null ButtonInfo or empty action text hides that button.
        binding.flAction1.visibility =
            if (payContentInfo.action1?.actionText.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.flAction2.visibility =
            if (payContentInfo.action2?.actionText.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Each show call replaces the click handlers, so they act on the latest payContentInfo.
        binding.flAction1.setOnClickListener { v: View? ->
            onAction1Click(
                payContentInfo,
                binding,
                this,
                v,
            )
        }
        binding.flAction2.setOnClickListener { v: View? ->
            onAction2Click(
                payContentInfo,
                binding,
                this,
                v,
            )
        }
        // The agreement row is visible when at least one of the two actions is enabled.
        binding.llAgreementOut.visibility =
            if (payContentInfo.action1?.enabled == true || payContentInfo.action2?.enabled == true) View.VISIBLE else View.GONE

        // The box is cleared only when the popup is not already showing, so calling show again
        // while it is open keeps the user's choice.
        if (!this.isShowing()) {
            binding.agreementCheckBox.isChecked = false
        }

        // 同意/不同意会员服务说明 点击事件
        binding.llAgreementOut.setDebouncedClickListener {
            toggleChecked(binding)
        }
        // 打开会员服务说明界面
        binding.tvPrivate.setDebouncedClickListener {
            openPrivacyPage(this)
        }

        // show both fills the content and shows the popup, so every call to show displays it.
        dialogHolderValue.show(mParentView)
    }

    /**
     * onAction2Clicked has an empty default, so a listener that only uses one action needs to
     * implement only onAction1Clicked.
     */
    interface PayDialogListener {
        fun onAction2Clicked() {}
        fun onAction1Clicked()
    }

    /**
     * The same two actions under the names the main tab uses: action1 is the video teach button,
     * action2 the pay button.
     */
    interface Listener : PayDialogListener {
        fun onVideoTeachClicked()
        fun onPayClicked()
        override fun onAction1Clicked() = onVideoTeachClicked()
        override fun onAction2Clicked() = onPayClicked()
    }
}
