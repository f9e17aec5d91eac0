/*
 * WebChromeClient whose progress callback just forwards to the default implementation.
 */
package com.obbedor.base.app.web

import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * 网页加载进度
 */
internal class ProgressWebChromeClient : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
    }

}
