/*
 * Web page screen opened through start, which packs the URL and title into a Parcelable extra.
 * onCreate configures the WebView, shows the loading view and loads the URL. The WebViewClient
 * callbacks then switch the loading view to content or error, and the loading flag stops a later
 * onPageFinished from hiding an error. Retrying resets the flag and reloads, Back walks the page
 * history before closing, and onDestroy detaches and destroys the WebView.
 */
package com.obbedor.base.app.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.binding.WebViewActivityBinding
import com.obbedor.base.app.base.BaseActivity
import com.obbedor.base.app.widget.loadingview.LoadingView

/**
 * Web界面
 */
class WebActivity : BaseActivity() {

    /**
     * Cleared when the main frame or the current page fails, and set again on retry.
     * onPageFinished reveals the page only while it is true.
     */
    var loading = true
    /**
     * Lazy, so the layout is inflated on first use in onCreate and every callback shares that
     * instance.
     */
    val binding: WebViewActivityBinding by lazy { WebViewActivityBinding.inflate(layoutInflater) }

    companion object {
        /**
         * 打开网页
         *
         * @param context 上下文
         * @param url     webview地址
         * @param title   网页的title
         */
        fun start(context: Context, url: String, title: String) {
            val intent = Intent(context, WebActivity::class.java)
            // The title travels with the URL, but this activity reads only url from it.
            val wp = WebParams(url, title)
            intent.putExtra("extra_data", wp)
            context.startActivity(intent)
        }
    }

    /**
     * 释放WebView资源
     * @param webView WebView
     */
    private fun releaseWebView(webView: WebView?) {
        if (webView != null) {
            // Drops the chrome client and loads an empty page before destroying, so the old page
            // stops running. The view is removed from its parent before destroy.
            webView.run {
                webChromeClient = null
                loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
                clearHistory()
                (parent as ViewGroup).removeView(this)
                destroy()
            }
        }
    }

    override fun onBackPressed() {
        // Steps back through the page history first, and closes the screen only when there is
        // nothing left to go back to.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        if (intent == null) {
            finish()
            return
        }
        // 返回
        binding.backButton.setOnClickListener { onBackPressed() }
        val webSettings: WebSettings = binding.webView.settings
        // 设置webview属性
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        // 字号
        webSettings.textZoom = 150
        // 设置支持JavaScript脚本
        webSettings.javaScriptEnabled = true
        // 支待缩放
        webSettings.setSupportZoom(false)
        // 隐藏放大缩小按钮
        webSettings.displayZoomControls = false
        // 接口监听
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageCommitVisible(view: WebView?, s: String?) {
                super.onPageCommitVisible(view, s)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, s: String?): Boolean {
                if ((s != null && s.startsWith("http") || s != null && s.startsWith("www.")) && view != null) {
                    view.loadUrl(s)
                }
                return true
            }

            override fun onPageFinished(view: WebView?, s: String?) {
                super.onPageFinished(view, s)
                // If an error has already cleared loading, the error view stays in place instead
                // of being replaced by the page.
                if (loading) {
                    binding.loadingView.showData()
                }
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // Only main-frame failures count, so a broken image or subframe leaves the page
                // visible.
                if (request?.isForMainFrame == true) {
                    binding.loadingView.showErrorDelayed(null)
                    loading = false
                }
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, error: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, error)
                val url = request?.url?.toString()
                // Matches the failing request against the page's current URL. A 404 for the page
                // itself shows the error, while a 404 for a script does not.
                if (url == view?.url) {
                    loading = false
                    binding.loadingView.showErrorDelayed(null)
                }
            }
        }
        binding.webView.webChromeClient = ProgressWebChromeClient()
        try {
            // A missing extra gives null, and an empty URL is then loaded.
            val wp: WebParams? = intent.getParcelableExtra("extra_data")
            binding.loadingView.showLoading()
            binding.loadingView.setOnErrorClickListener(object : LoadingView.LoadingViewRetryListener {
                override fun onErrorClick() {
                    // Shows the spinner and sets loading before reload, so the next onPageFinished
                    // can reveal the page again.
                    binding.loadingView.showLoading()
                    loading = true
                    binding.webView.reload()
                }
            })
            binding.webView.loadUrl(wp?.url ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // binding was already inflated in onCreate, so this releases the same WebView that was
        // shown.
        releaseWebView(binding.webView)
    }

    /**
     * 数据
     */
    class WebParams(val url: String?, private val title: String?) : Parcelable {
        /**
         * 内容描述标志
         * @return Int
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * 写入数据
         * @param dest Parcel
         * @param flags Int
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Write order must match createFromParcel: url first, then title.
            dest.writeString(url)
            dest.writeString(title)
        }

        /**
         * Parcelable.Creator
         */
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<WebParams?> = object : Parcelable.Creator<WebParams?> {
                override fun createFromParcel(`in`: Parcel): WebParams {
                    return WebParams(`in`.readString(), `in`.readString())
                }

                override fun newArray(size: Int): Array<WebParams?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

}
