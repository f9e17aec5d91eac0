/*
 * Builds the title, body and button text for the app's tip dialogs: logged-out notices, the VIP
 * payment prompt, WeChat unbind and bind notices, and a video-trial payment prompt. Each entry
 * asks MmkvStore for a stored TipsDialogInfo under its own key and passes a built-in default.
 * Several entries then fill placeholders from the app name and the pay service. The getters
 * rebuild their result on every access, so a change to stored text shows up on the next read.
 */
package com.obbedor.base.app.bean

import android.os.Parcelable
import androidx.annotation.Keep
import app.deviceinfo.ServiceLocatorHolder
import app.instrument.InstrumentChecker
import app.instrument.MmkvStore
import app.instrument.PrefKeys
import app.instrument.ResourceHelper
import app.instrument.UserStore
import app.resources.StringIds
import com.obbedor.base.app.pay.IPayService
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class TipsDialogInfo(val title: String, val text: String, val btn: String) : Parcelable {

    companion object {

        /**
         * Resolved on first use and then reused by payDialogInfo and the video-trial tip. The cast
         * throws if the locator returns something that is not an IPayService.
         */
        private val mPaySrv: IPayService by lazy {
            ServiceLocatorHolder.getLocator().getService(IPayService::class.java) as IPayService
        }

        /**
         * The stored or default text must take two %s arguments: the app name, then the help
         * number. String.format throws if the text asks for more arguments and ignores any extra
         * ones.
         */
        @JvmStatic
        val tickOutByOthers: TipsDialogInfo get() {
            return MmkvStore.loadJsonParcelable(
                "device_tick_out_other",
                TipsDialogInfo::class.java,
                TipsDialogInfo(
                    "账号在其他设备上登录",
                    "你的%sApp软件于其他设备上通过微信登录，该设备已自动退出。如果这不是你的操作，可联系客服QQ：%s",
                    "重新登录"
                )
            ).let { info ->
                info.copy(
                    text = String.format(
                        info.text,
                        ResourceHelper.getString2(StringIds.app_name),
                        (ServiceLocatorHolder.getLocator().getService(IPayService::class.java) as IPayService).helpQQNumber
                    )
                )
            }
        }

        /**
         * Formats its text with the same two arguments as tickOutByOthers, but reads a separate
         * key with its own default.
         */
        @JvmStatic
        val tickOutBySelf: TipsDialogInfo get() {
            return MmkvStore.loadJsonParcelable(
                "device_tick_out_self",
                TipsDialogInfo::class.java,
                TipsDialogInfo(
                    "账号已退出登录",
                    "你的%sApp软件已退出微信绑定。如果这不是你的操作，可联系客服QQ：%s",
                    "重新登录"
                )
            ).copy().let { info ->
                info.copy(
                    text = String.format(
                        info.text,
                        ResourceHelper.getString2(StringIds.app_name),
                        (ServiceLocatorHolder.getLocator().getService(IPayService::class.java) as IPayService).helpQQNumber
                    )
                )
            }
        }

        @JvmStatic
        val payDialogInfo: TipsDialogInfo get() {

            // The binding state picks which key is read. The result may be null, and each of its
            // fields is used only when non-empty.
            val customInfo = MmkvStore.loadParcelable(
                if (UserStore.isWeChatBound()) PrefKeys.bindTipKey
                else PrefKeys.unbindTipKey,
                TipsDialogInfo::class.java
            )

            val appName = ResourceHelper.getString2(StringIds.app_name)
            // Null when the detected instrument has an empty name.
            val instrumentNameForUser =
                InstrumentChecker.getInstrumentChineseName(
                    InstrumentChecker.getInstrumentFromPackage()
                )
                    .takeIf { it.isNotEmpty() }
            // Fallback body for users without WeChat binding. The app name is interpolated here,
            // so the later format call finds no %s in this text.
            val defaultText =
                "1.剩余试用时长：XX小时\n" +
                "2.当前状态：未激活\n" +
                "3.付款后系统会自动为您开通相关业务！使用过程中有任何问题，可联系客服QQ：1000000002\n" +
                "4. 绑定微信，可于更换手机、刷机、卸载重装时，通过登录同一微信号继续使用\n" +
                "5. 立即激活，解锁${InstrumentChecker.getFunctionDescription()}并可于功能升级时免费更新${appName}"
            // Only the text of this object is used, as the fallback body for bound users. Its
            // title and button are never read.
            val defaultInfo2 = TipsDialogInfo(
                "",
                """
                剩余试用时间：XX 小时

                • 解锁全部调音与专业功能
                • 一次激活，永久使用，无需续费
                • 后续功能升级，持续免费更新

                立即激活，继续稳定、精准地为您的${instrumentNameForUser}调音
                如使用中遇到问题，可联系客服 QQ：1000000001
                
            """.trimIndent(),
                "立即激活（终身使用）"
            )
            // Remote text wins; otherwise bound users get the newer text
            val finalText = (customInfo?.text.takeIf { !it.isNullOrEmpty() }
                ?: if (UserStore.isWeChatBound()) defaultInfo2.text else defaultText)
                .replace(Regex("XX"), mPaySrv.trialHour.toString())
                .format(appName)

            // The finalText step above replaces each literal "XX" with trialHour, so a trial of 24
            // turns "XX小时" into "24小时". It then fills any %s in stored text with the app name. The
            // title and button below fall back to their defaults independently of the text.
            val finalTitle = customInfo?.title?.takeIf { it.isNotEmpty() }
                ?: "开通${ResourceHelper.getString2(StringIds.app_name)}VIP会员"
            val finalBtn = customInfo?.btn?.takeIf { it.isNotEmpty() }
                ?: "立即激活（终身使用）"

            val finalInfo = TipsDialogInfo(finalTitle, finalText, finalBtn)
            return finalInfo

        }

        /**
         * Shown when an unpaid account unbinds. The default text has no placeholders and is
         * returned exactly as loaded.
         */
        fun getUnBindUnPayInfo(): TipsDialogInfo {
            return MmkvStore.loadJsonParcelable(
                "unbind_wx_un_paid",
                TipsDialogInfo::class.java,
                TipsDialogInfo(
                    "账号注销 & 退出登录",
                    """
                    		1.在其他设备上通过登录此微信号继续使用软件时，该设备将退出登录
                    		2.点击“退出微信登录”按钮，即发起帐号注销申请，成功注销的用户将无法使用其微信帐号登录我司的移动应用
                    		3.如需联系客服协助操作，您可以邮件support@mail.example或手机QQ客服1000000003注销您的账号
                    		4.处理时效：我司会及时妥善处理微信用户的所有数据，因微信登录所获取的用户头像、昵称、身份凭证/ID等数据，我司后台将在您申请账户注销后3个工作日内予以删除和销毁
                            """.trimIndent(),
                    "退出微信登录"
                )
            )
        }

        fun getUnBindPayInfo(alreadyPaidLocalCount: Int): TipsDialogInfo {
            // A count above zero selects a separate key whose default text has one extra item.
            // Zero or a negative count falls through to the plain paid text.
            if (alreadyPaidLocalCount > 0) {
                return MmkvStore.loadJsonParcelable(
                    "unbind_wx_kaoji_paid",
                    TipsDialogInfo::class.java,
                    TipsDialogInfo(
                        "账号注销 & 解绑需知",
                        """
								1.取消微信绑定，一般情况下不影响本机使用，但后续更换手机、刷机时，需要联系QQ客服解决
								2.可在其他设备上通过登录此微信号继续使用软件，但该设备将退出登录，失去使用权
								3.解绑微信后，购买的考级精讲视频终身观影权，将被取消。登录同一个微信后恢复观影权
								4.点击“解除微信绑定”按钮，即发起帐号注销申请，成功注销的用户将无法使用其微信帐号登录我司的移动应用
								5.处理时效：我司会及时妥善处理微信用户的所有数据，因微信登录所获取的用户头像、昵称、身份凭证/ID等数据，我司后台将在您申请账户注销后3个工作日内予以删除和销毁
                            """.trimIndent(),
                        "解除微信绑定"
                    )

                )
            }


            return MmkvStore.loadJsonParcelable(
                "unbind_wx_paid",
                TipsDialogInfo::class.java,
                TipsDialogInfo(
                    "账号注销 & 解绑需知",
                    """
                    		1.取消微信绑定，一般情况下不影响本机使用，但后续更换手机、刷机时，需要联系QQ客服解决
                    		2.可在其他设备上通过登录此微信号继续使用软件，但该设备将退出登录，失去使用权
                    		3.点击“解除微信绑定”按钮，即发起帐号注销申请，成功注销的用户将无法使用其微信帐号登录我司的移动应用
                    		4.处理时效：我司会及时妥善处理微信用户的所有数据，因微信登录所获取的用户头像、昵称、身份凭证/ID等数据，我司后台将在您申请账户注销后3个工作日内予以删除和销毁
                            """.trimIndent(),
                    "解除微信绑定"
                )
            )

        }

        val bindWxInfo: TipsDialogInfo get() {
            return MmkvStore.loadJsonParcelable(
                "bind_wx_un_paid",
                TipsDialogInfo::class.java,
                TipsDialogInfo(
                    "登录微信，将通过微信号登录使用",
                    "立即登录微信，可于更换手机、刷机、卸载重装时，通过登录同一微信号继续使用",
                    "立即登录"
                )
            )
        }

        /**
         * Payment prompt shown after a video trial ends. Its text takes one %s, which is filled
         * with trialHour.
         */
        @JvmStatic
        fun getJiaoxueVideoTrailFinishPayTip(): TipsDialogInfo {

            val finalInfo = MmkvStore.loadJsonParcelable(
                "jiaoxue_video_trail_finish_pay_tip",
                TipsDialogInfo::class.java,
                TipsDialogInfo(
                    "开通${
                        ResourceHelper.getString2(StringIds.app_name)
                    }VIP会员",
                    """
									1.本视频为古筝调音器VIP会员专享视频，此为一分钟试看版本
									2.付款后系统会自动为您开通相关业务
									3.剩余试用时长：%s小时
									4.当前状态：未激活
									5.使用过程中有任何问题，可联系客服QQ：1000000001
									6.立即激活，解锁调音器、节拍器、及部分视频教学功能，并可于功能升级时免费更新古筝调音器
                                """.trimIndent(),
                    "立即开通"
                )

            )

            val trialHour = mPaySrv.trialHour

            // With the default text and a trialHour of 3, the trial line reads "剩余试用时长：3小时".
            // Stored text without a %s comes back unchanged, and text with two or more %s throws.
            return finalInfo.copy(text = String.format(finalInfo.text, trialHour))
        }

    }
}
