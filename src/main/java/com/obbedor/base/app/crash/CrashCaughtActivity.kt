/*
 * Shows a crash report screen: it inflates the crash layout, reads the "stacktrace" string extra
 * from the launching intent and puts that text in the crash_info view.
 */
package com.obbedor.base.app.crash

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.resources.LayoutIds
import app.resources.ViewIds
import com.obbedor.base.app.base.BaseActivity

class CrashCaughtActivity : BaseActivity() {
    companion object {
        const val maxStackLines = 8
    }

    private var stackTrace: String? = null
    private var crashInfoView: TextView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_crash)
        stackTrace = intent.getStringExtra("stacktrace")
        // The as? cast leaves crashInfoView null when the view is missing or is not a TextView,
        // and the ?. below then skips setting the text.
        crashInfoView = findViewById<View>(ViewIds.crash_info) as? TextView
        crashInfoView?.text = stackTrace
    }
}
