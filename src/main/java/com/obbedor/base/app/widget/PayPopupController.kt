/*
 * Builds a payment-method chooser inside a BottomSlidePopup from one inflated
 * PayActionDialogBinding, and wires each button to a CommonPayWrapper call. showKaojiGroup()
 * chooses visible buttons from IPayService flags and isLdErhuApp(). show() loads SKU config under
 * a loading dialog and fills the same binding from an AppSkuItem. Each pay button sets paid before
 * dismissing. The popup's dismiss listener therefore notifies PayDismissListener only when the
 * popup closes without a method being chosen.
 */
package com.obbedor.base.app.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentManager
import com.obbedor.base.app.bean.AppSkuItem
import com.obbedor.base.app.db.entity.KaojiGroupEntity
import com.obbedor.base.app.pay.IPayService
import com.obbedor.base.app.pay.commonpay.CommonPayWrapper
import app.ui.binding.PayActionDialogBinding
import app.network.ErrorHandler
import app.instrument.InstrumentChecker
import app.instrument.ResourceHelper
import app.progress.LoadingDialogFragment
import app.config.ConfigRepository
import app.resources.StringIds
import app.deviceinfo.ServiceLocatorHolder

class PayPopupController(
  private val mContext: Context,
  private val mParentView: View
) {
  private val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
  /**
   * The binding is inflated once and reused. Every show overwrites its title, listeners and button
   * visibility.
   */
  private val binding = PayActionDialogBinding.inflate(inflater)
  /**
   * This resets to false on each show and becomes true when a pay button is tapped.
   */
  private var paid = false
  private var dismissListener: PayDismissListener? = null

  /**
   * The popup is built on first access to popupWindow, and dismiss() or isShowing() also trigger
   * that.
   */
  private val popupLazy = lazy { createPopup() }
  private val popupWindow: BottomSlidePopup by popupLazy

  interface PayDismissListener {
    /**
     * The default does nothing, so implementers may leave it empty.
     */
    fun onDismiss() = Unit
  }

  fun dismiss() {
    popupWindow.dismiss()
  }

  fun isShowing(): Boolean {
    // This uses BottomSlidePopup's override, so it is already false while the exit animation runs.
    return popupWindow.isShowing
  }

  fun setDismissListener(listener: PayDismissListener?) {
    dismissListener = listener
  }

  fun showKaojiGroup(group: KaojiGroupEntity, commonPayWrapper: CommonPayWrapper) {
    // The fallback title applies only when both parts render as empty text.
    binding.titleView.text = "${group.price}${group.videoGroupCnName}".takeIf { it.isNotEmpty() }
      ?: "你将支付30元开通${ResourceHelper.instance.getString2(StringIds.app_name)}"
    paid = false
    // paid must be set before dismiss(), because the dismiss listener reads it when the popup
    // really closes.
    binding.payWxpy.setOnClickListener {
      paid = true
      commonPayWrapper.doKaojiWxPay(group.videoGroupName)
      dismiss()
    }
    binding.payAlipay.setOnClickListener {
      paid = true
      commonPayWrapper.doAliKaojiPay(group.videoGroupName)
      dismiss()
    }
    binding.payQqAppPay.setOnClickListener {
      paid = true
      commonPayWrapper.doKaojiQQPay(group.videoGroupName)
      dismiss()
    }
    binding.payCmbAppPay.setOnClickListener {
      paid = true
      commonPayWrapper.doKaojiCMBPay(group.videoGroupName)
      dismiss()
    }

    val payService = ServiceLocatorHolder.getLocator().getService(IPayService::class.java) as IPayService

    binding.payWxpy.visibility =
      if (payService.isWxPayEnable) View.VISIBLE else View.GONE
    // isLdErhuApp() hides every button except payWxpy.
    val isLdErhuApp = InstrumentChecker.isLdErhuApp()
    binding.payAlipay.visibility =
      if (payService.isAliPayEnable && !isLdErhuApp) View.VISIBLE else View.GONE
    binding.payQqAppPay.visibility =
      if (payService.isQQPayAppEnable && !isLdErhuApp) View.VISIBLE else View.GONE
    binding.payCmbAppPay.visibility =
      if (payService.isCMBPayAppEnable && !isLdErhuApp) View.VISIBLE else View.GONE

    popupWindow.show(mParentView)
    // The listener is replaced on each show. It fires when hideImmediately() calls the real
    // dismiss, not when the exit animation starts.
    popupWindow.setOnDismissListener {
      if (!paid) {
        dismissListener?.onDismiss()
      }
    }
  }

  suspend fun show(owner: FragmentManager, payUtil: CommonPayWrapper) {
    // Mirrors showKaojiGroup() but uses per-SKU pay calls, and takes button visibility from
    // data.supportPayFun instead of IPayService.
    fun skuBottomPayPopupWindow(data: AppSkuItem) {
      binding.titleView.text = "${data.priceText}${ResourceHelper.instance.getString2(StringIds.app_name)}"
      paid = false
      binding.payWxpy.setOnClickListener {
        paid = true
        payUtil.doWxPay(data)
        dismiss()
      }
      binding.payAlipay.setOnClickListener {
        paid = true
        payUtil.doAliPay(data)
        dismiss()
      }
      binding.payQqAppPay.setOnClickListener {
        paid = true
        payUtil.doQQPay(data)
        dismiss()
      }
      binding.payCmbAppPay.setOnClickListener {
        paid = true
        payUtil.doCMBPay(data)
        dismiss()
      }

      binding.payWxpy.visibility =
        if (data.supportPayFun.contains("")) {
          View.VISIBLE
        } else {
          View.GONE
        }
      InstrumentChecker.isLdErhuApp()
      binding.payAlipay.visibility =
        if (data.supportPayFun.contains("")) {
          View.VISIBLE
        } else {
          View.GONE
        }
      binding.payQqAppPay.visibility =
        if (data.supportPayFun.contains("qq")) {
          View.VISIBLE
        } else {
          View.GONE
        }
      binding.payCmbAppPay.visibility =
        if (data.supportPayFun.contains("")) {
          View.VISIBLE
        } else {
          View.GONE
        }
      popupWindow.show(mParentView)
      popupWindow.setOnDismissListener {
        if (!paid) {
          dismissListener?.onDismiss()
        }
      }
    }

    // Fetching and showing both run inside showWhile, so the popup opens from within that block.
    LoadingDialogFragment().showWhile(owner) {
      try {
        val application = ServiceLocatorHolder.getLocator().getAppInfo()
        val productVersion = application.getProductVersion()
        val instrument = InstrumentChecker.getInstrumentFromPackage()
        val config = ConfigRepository.getInstance()
        val appSku = config.fetchAppSku(productVersion, instrument).data
        // Picks the first SKU whose id is "android1". A null list or no match throws, which the
        // catch below handles.
        val item = appSku?.firstOrNull { it.id == "android1" }
          ?: error("")
        skuBottomPayPopupWindow(item)

      } catch (e: Exception) {
        // Any failure, including from the config fetch, goes to ErrorHandler, and no popup is
        // shown.
        ErrorHandler.handleError(e)

      }
    }
  }

  /**
   * binding.root fills the window, llContent is the sliding panel and animBgView is the fading
   * area that closes on tap.
   */
  private fun createPopup() = BottomSlidePopup(binding.root, binding.llContent, binding.animBgView)
}
