package com.obbedor.base.app.widget

import android.view.View

/** A dialog button: its text and what a click does. */
class ButtonItem(val text: String?, val listener: View.OnClickListener?)
