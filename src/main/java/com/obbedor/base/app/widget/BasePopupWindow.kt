/*
 * dismiss() detaches the dismiss listener around the platform dismiss, so that call does not
 * notify it, and then reattaches it, leaving the subclass to invoke it later.
 */
package com.obbedor.base.app.widget

import android.view.View
import android.widget.PopupWindow

/**
 * A PopupWindow whose dismiss leaves calling the dismiss listener to the subclass, which calls
 * it once its own dismissal (e.g. an exit animation) has ended.
 */
open class BasePopupWindow(contentView: View, width: Int, height: Int, focusable: Boolean) :
    PopupWindow(contentView, width, height, focusable) {

    override fun dismiss() {
        val listener = onDismissListener
        setOnDismissListener(null)
        super.dismiss()
        setOnDismissListener(listener)
    }
}
