/*
 * Shows a bottom sheet with the stored title and content for the yueqiName and tabName navigation
 * arguments, with buttons to close it, copy the content or open TabSortActivity. onViewCreated
 * expands the sheet and sets fixed labels, then fills the views from a direct DAO lookup, a DAO
 * Flow and a one-shot repository load. Each source calls bindMoreInfo, which rewrites the views
 * and listeners, so the result that arrives last is the one shown. The binding exists only between
 * onCreateView and onDestroyView.
 */
package com.obbedor.base.app.instrument.play

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obbedor.base.app.db.YueqiDao
import com.obbedor.base.app.db.entity.YueqiMoreInfo
import com.obbedor.base.app.mingjia.TabSortActivity
import app.instrument.ClipboardHelper
import app.instrument.ResourceHelper
import app.instrument2.MoreInfoDialogArgs
import app.network.ErrorHandler
import app.resources.AnimResources
import app.resources.StringIds
import app.resources.StyleIds
import app.ui.binding.MoreInfoDialogBinding
import toast.ToastUtil
import repository.MoreInfoRepository
import kotlinx.coroutines.flow.collectLatest

class MoreInfoDialog : BottomSheetDialogFragment() {
    /**
     * Because this is null outside the view's lifetime, every binding?.also block does nothing
     * when no view exists.
     */
    private var binding: MoreInfoDialogBinding? = null
    private val args by navArgs<MoreInfoDialogArgs>()
    /**
     * The repository is created on first use inside the load coroutine, not when the fragment is
     * constructed.
     */
    private val placeholderData by lazy { createPlaceholderData() }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        val bsDialog = dialog as? BottomSheetDialog

        if (bsDialog != null) {
            // With fitToContents off and skipCollapsed on, the sheet opens expanded and skips the
            // collapsed state when dragged down.
            bsDialog.behavior.isFitToContents = false
            bsDialog.behavior.skipCollapsed = true
            bsDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            bsDialog.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        }

        binding?.also { b ->
            b.scrollView.scrollTo(0, 0)

            b.ok1Layout.setOnClickListener { dismiss() }
            b.llOk2.visibility = View.VISIBLE
            // These labels stay fixed, while ok1Text changes with each record in bindMoreInfo.
            b.ok2Text.setText("复制文本")
            b.llOk3.visibility = View.VISIBLE
            b.ok3Text.setText("功能排序调整")
        }

        // Show the stored info at once, then follow local changes and a remote refresh.
        bindMoreInfo(YueqiDao.findMoreInfo(args.yueqiName, args.tabName))

        lifecycleScope.launchWhenCreated {
            YueqiDao.observeMoreInfo(args.yueqiName, args.tabName).collectLatest { info ->
                bindMoreInfo(info)
            }
        }

        lifecycleScope.launchWhenCreated {
            try {
                // A null result keeps whatever the DAO sources bound, and a thrown exception is
                // logged and passed on instead of crashing the dialog.
                placeholderData.loadMoreInfo(args.yueqiName, args.tabName)?.let { info ->
                    bindMoreInfo(info)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ErrorHandler.handleError(e)
            }
        }
    }

    /**
     * A null record gives an empty title, null content and the default button label. The listeners
     * are set again on each call, so copying uses the content bound most recently.
     */
    private fun bindMoreInfo(moreInfo: YueqiMoreInfo?) {
        binding?.also { b ->
            b.title.text = moreInfo?.title ?: ""
            b.content.text = moreInfo?.content

            // An empty buttonText counts as missing, so "" falls back to "我知道了".
            val btnText = moreInfo?.buttonText?.takeIf { it.isNotEmpty() }
            b.ok1Text.text = if (btnText != null) {
                btnText
            } else {
                "我知道了"
            }

            b.llOk2.setOnClickListener {
                // Null content copies an empty string.
                ClipboardHelper.copyText(moreInfo?.content ?: "", requireContext())
                ToastUtil.show(ResourceHelper.getString(StringIds.tips_help_ok_suc))
                dismiss()
            }
            b.llOk3.setOnClickListener {
                val intent = Intent(requireContext(), TabSortActivity::class.java)
                intent.putExtra(TabSortActivity.extraKey, args.yueqiPinyinName)
                startActivity(intent)
                // Called after startActivity so that the transition applies to that launch.
                requireActivity().overridePendingTransition(
                    AnimResources.anim_to_up,
                    AnimResources.without_anim_out
                )
                dismiss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = MoreInfoDialogBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    companion object {
        private fun createPlaceholderData() = MoreInfoRepository()
    }

    init {
        // Runs at construction, before the dialog is built, so the style takes effect.
        setStyle(STYLE_NO_FRAME, StyleIds.CommonBottomSheetDialog)
    }
}
