/*
 * Shows a non-cancelable privacy notice dialog. It fills the title and body with built-in Chinese
 * text, then turns every 《…》 phrase in the body into a blue clickable span that opens a web page.
 * Once the view exists, it fetches the remote config entry "read_more_6020" and replaces the title
 * and body when those fields are non-empty. The agree button runs the agree callback and then
 * dismisses the dialog, while the cancel button only hands the dialog to the close callback. The
 * callbacks must be set through the Factory before the dialog is shown.
 */
package app.privacy

import android.app.Dialog
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.compat.ColorCompat
import app.config.ConfigRepository
import app.instrument.ResourceHelper
import app.instrument.SpannableBuilder
import app.network.ErrorHandler
import app.resources.ColorResources
import app.resources.StringIds
import app.resources.StyleIds
import app.rx.DisposableBag
import app.ui.binding.ReadmeDialogBinding
import util.ScreenUtils
import com.obbedor.base.app.pay.BaseConstance
import com.obbedor.base.app.web.WebActivity
import com.obbedor.base.app.widget.BaseDialogFragment

class PrivacyPolicyDialog : BaseDialogFragment() {

    /**
     * Receives the fragment's Dialog, because onCloseClicked does not dismiss anything itself;
     * closing is left to this callback.
     */
    private var onCloseListener: ((Dialog?) -> Unit)? = null
    private var onAgreeListener: (() -> Unit)? = null

    /**
     * Holds a value only between onCreateView and onDestroyView; setLinkedText and the config
     * coroutine do nothing to the views while it is null.
     */
    private var binding: ReadmeDialogBinding? = null

    private val disposables = DisposableBag()

    companion object Factory {

        // Creates, styles and shows the dialog in one call, so the returned instance is already
        // added to the fragment manager under the tag "readmeDialog".
        fun newInstance(fragmentManager: FragmentManager,
                        closeListener: (Dialog?) -> Unit,
                        agreeListener: () -> Unit): PrivacyPolicyDialog {
            val dlg = PrivacyPolicyDialog()
            dlg.setStyle(DialogFragment.STYLE_NO_FRAME, StyleIds.DialogStyle)
            // 是否允许点击空白区域关闭（默认 true）
            dlg.isCancelable = false

            dlg.onCloseListener = closeListener
            dlg.onAgreeListener = agreeListener

            dlg.show(fragmentManager, "readmeDialog")
            return dlg
        }
    }

    override fun onBackKeyPressed(): Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 绑定布局
        binding = ReadmeDialogBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onDestroyView() {
        disposables.dispose()
        binding = null
        super.onDestroyView()
    }

      override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
          binding?.let { binding ->

              binding.title.text = "个人信息保护指引"

              // Caps the scroll area at 250 pixels below the screen height, for example 2340
              // becomes 2090.
              binding.scrollView.setMaxHeight((ScreenUtils.screenHeight - 250).toFloat())
              setLinkedText(
                  "请充分阅读理解《隐私政策》和《用户服务协议》，点击“同意”按钮代表你已同意前述协议及以下约定。\n" +
                      "1、在使用十二平均律调音模式时，我们可能会申请系统麦克风权限，有的手机叫做录音权限（android.permission.RECORD_AUDIO），以判断你当前乐器演奏的音高唱名，及其对应的频率赫兹数值。\n" +
                      "2、在浏览时，我们可能会申请系统设备权限收集设备信息、日志信息，用于安全风控和渠道/日活统计。\n" +
                      "3、上述权限（麦克风、系统设备）均不会默认或强制开启收集信息。\n" +
                      "4、登录后，你可以在不同手机、平板上无限次切换软件使用权。如果你不希望通过登录微信这一方式来切换，可联系QQ客服，人工手动操作解决。\n" +
                      "5、当你使用“调音器”App时，为了保障用户正常使用App服务，更准确定位并解决你在使用“调音器”App服务时遇到的问题，改进及优化App的服务体验，保障用户的帐号安全，我们会收集设备属性信息（例如你的硬件型号、操作系统版本、设备配置、唯一设备标识符AndroidId、国际移动设备身份码IMEI、国际移动用户识别码IMSI、mac地址）。"
              )

            // Without LinkMovementMethod, the ClickableSpans added by setLinkedText would show
            // their color but never receive taps.
            binding.content.movementMethod = LinkMovementMethod.getInstance()

            binding.cancelButton.setOnClickListener { v -> onCloseClicked(v) }

            binding.okButton.setOnClickListener { v -> onAgreeClicked(v) }

              // 从服务端配置中读取标题和正文，覆盖默认内容
              lifecycleScope.launchWhenCreated {
                  try {
                      // If the request throws, the catch keeps the built-in title and body and
                      // only reports the error.
                      val response = ConfigRepository.instance.getConfig("read_more_6020")
                      val result = response.data
                      if (result != null) {
                          // A non-empty configExtra replaces the title; if it contains %s, the app
                          // name is formatted in, so "欢迎使用%s" becomes "欢迎使用" followed by the app
                          // name.
                          result.configExtra?.takeIf { it.isNotEmpty() }?.let { v ->
                              if (v.contains("%s")) {
                                  binding.title.text = String.format(
                                      v, ResourceHelper.getString(StringIds.app_name)
                                  )
                              } else {
                                  binding.title.text = v
                              }
                          }

                          // A non-empty configValue replaces the whole body and is parsed for 《…》
                          // links again.
                          result.configValue.takeIf { it.isNotEmpty() }?.let { v ->
                              setLinkedText(v)
                          }
                      }
                  } catch (e: Exception) {
                      ErrorHandler.handleError(e)
                      e.printStackTrace()
                  }
              }

          }
      }

    private fun onCloseClicked(v: View) {
        onCloseListener?.invoke(dialog)
    }

    /**
     * The callback runs before dismiss(), so it still sees the dialog attached.
     */
    private fun onAgreeClicked(v: View) {
        onAgreeListener?.invoke()
        dismiss()
    }

    /**
     * Rebuilds the body as plain text interleaved with link spans. For "请阅读《隐私政策》和", the match
     * range is 3..8 and end is 9. It appends "请阅读", then "《隐私政策》" as a link, sets lastIndex to 9,
     * and finally appends "和".
     */
    private fun setLinkedText(contentText: String){
        val spannableBuilder = SpannableBuilder()
        // The character class forbids inner 《 or 》, so each match is a single bracket pair with no
        // brackets nested inside it.
        val regex = "《[^《》]+》".toRegex()
        var lastIndex = 0

        // 2. 遍历所有匹配的“《内容》”
        regex.findAll(contentText).forEach { matchResult: MatchResult ->
            val start = matchResult.range.first
            val end = matchResult.range.last + 1

            // 3. 添加匹配前的普通字符串
            spannableBuilder.append(contentText.substring(lastIndex, start))

            // 4. 获取匹配到的文本，例如 "《隐私政策》"
            val matchedText = matchResult.value
            spannableBuilder.append(matchedText)
              .color(ColorCompat.getColor(requireContext(), ColorResources.vibrant_blue))
              .span(AgreementLinkSpan(matchedText, this))
            lastIndex = end
        }

// 添加最后剩余的一部分字符串
        spannableBuilder.append(contentText.substring(lastIndex))
// 6. 构建最终的 Spannable 并设置给 TextView
        binding?.content?.text = spannableBuilder.build()
    }
    private val privacyPolicySpan = object: ClickableSpan() {
        override fun onClick(widget: View) =
            WebActivity.start(requireContext(), BaseConstance.policeUrl, "")

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }
    private val userAgreementSpan = object: ClickableSpan() {
        override fun onClick(widget: View) =
            WebActivity.start(requireContext(), BaseConstance.policeUrl, "")
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }

    /**
     * Holds the fragment rather than a Context, and resolves the context through requireContext()
     * when tapped.
     */
    private class AgreementLinkSpan(
        private val text: String,
        private val dialog: PrivacyPolicyDialog,
    ): ClickableSpan() {
        /**
         * The 隐私政策 check comes first, so it wins even if the text would also match the
         * user-agreement pattern. Titles that match neither pattern do nothing when tapped.
         */
        override fun onClick(widget: View) {

            //点击用户《》协议，取内容 跳转相关网页
            if (text.contains("隐私政策")) {
                WebActivity.start(dialog.requireContext(), BaseConstance.policeUrl, "")

            } else if (Regex("《用户.{0,4}协议》").containsMatchIn(text)) {
                // The pattern allows zero to four characters between 用户 and 协议, so 《用户服务协议》 and
                // 《用户协议》 both match.
                WebActivity.start(dialog.requireContext(), BaseConstance.agreementUrl, "")
            }
        }

    }
  }
