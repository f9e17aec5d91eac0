/*
 * Shows a list of strings as tappable rows in an inflated menu layout, through a BottomSlidePopup
 * built lazily from that layout. showItems sets the title, or hides it and its splitter when
 * empty, rebuilds the rows, marks the row equal to checkedItems, then shows the popup on the
 * parent view. Tapping a row reports its title to the listener and then dismisses the popup.
 * dismiss and isShowing go to the same holder, so either creates it if it does not exist yet.
 */
package com.obbedor.base.app.widget

import android.text.TextUtils
import android.view.View
import app.instrument.ResourceHelper
import app.resources.ColorResources
import app.resources.DrawableResources
import app.ui.binding.OperatorItemBinding
import app.ui.binding.PopupMenuBinding
import app.ui.getLayoutInflater
import app.ui.setDebouncedClickListener

class ListPopup(
    private val mParentView: View,
) {
    companion object {
        /**
         * The popup is dismissed after the listener call, and also when there is no listener.
         */
        private fun onItemClick(
            listener: OnItemClickListener?,
            title: String,
            dialog: ListPopup,
        ) {
            listener?.onItemSelected(title)
            dialog.dismiss()
        }

        private fun createDialogHolder(popup: ListPopup): BottomSlidePopup =
            BottomSlidePopup(
                popup.binding.root,
                popup.binding.llContent,
                popup.binding.vAnimBg,
            )
    }

    private val binding = PopupMenuBinding.inflate(getLayoutInflater(mParentView))
    /**
     * Lazy, so the holder is built on first use, when binding, declared above, is already set.
     */
    private val dialogHolder = lazy { createDialogHolder(this) }
    private val dialogHolderValue: BottomSlidePopup
        get() = dialogHolder.value

    private fun createItemView(title: String, checked: Boolean, listener: OnItemClickListener): View {
        val itemBinding = OperatorItemBinding.inflate(getLayoutInflater(mParentView))
        itemBinding.root.tag = title
        itemBinding.root.setDebouncedClickListener {
            onItemClick(listener, title, this)
        }
        itemBinding.root.setBackgroundResource(DrawableResources.conversation_list_selector)
        itemBinding.itemName.text = title
        itemBinding.itemName.setTextColor(
            ResourceHelper.getColor(
                if (checked) ColorResources.jiepaiqi_yinxiao_select_choose else ColorResources.jiepaiqi_yinxiao_select_normal
            )
        )
        return itemBinding.root
    }

    fun dismiss() = dialogHolderValue.dismiss()

    val isShowing: Boolean
        get() = dialogHolderValue.isShowing

    interface OnItemClickListener {
        fun onItemSelected(menuName: String?)
    }

    fun showItems(title: String?, items: Array<String>, checkedItems: String?, onClickListener: OnItemClickListener) {
        if (!TextUtils.isEmpty(title)) {
            binding.confirmTitle.text = title
        } else {
            binding.confirmTitle.visibility = View.GONE
            binding.titleMessageSplitter.visibility = View.GONE
        }

        val listContent = binding.llListContent
        // Cleared first, so a second showItems call replaces the rows instead of adding to those
        // from the earlier call.
        binding.llListContent.removeAllViews()
        items.forEach {
            // With items A and B and checkedItems B, only B gets the selected colour; a null
            // checkedItems marks no row.
            listContent.addView(createItemView(it, TextUtils.equals(it, checkedItems), onClickListener))
        }

        dialogHolderValue.show(mParentView)
    }
}
