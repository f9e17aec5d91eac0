/*
 * Shows a CMB H5 payment page in a web view built from the url, method and requestData intent
 * extras, then returns the outcome to the caller. When the page closes or the user presses back,
 * the response code and message go back as respcode and respmsg extras under result code 100, and
 * the activity finishes.
 */
package com.obbedor.base.app.pay.cmbpay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Window

import com.blankj.utilcode.util.ToastUtils

import app.ui.binding.CmbWebviewBinding

import cmbapi.CMBConstants
import cmbapi.CMBRequest
import cmbapi.CMBResponse
import cmbapi.CMBWebViewListener

class CMBWebViewActivity : Activity() {

    /**
     * Holds 8 until onClosed or the back listener overwrites it with the web view's response.
     */
    private var mRespCode = 8
    private var mRespString = ""
    companion object{
        private const val mResultCode = 100
    }
    //region 启动
   private val binding by lazy {
        CmbWebviewBinding.inflate(layoutInflater)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        initViews()
    }

    /**
     * Read lazily on first use in initViews; a missing extra gives null.
     */
    private val mStrUrl by lazy {
        intent.getStringExtra("url")
    }
    private val mStrMethod by lazy{
        intent.getStringExtra("method")
    }
    private val mStrRequestData by lazy{
        intent.getStringExtra("requestData")
    }

    /**
     * The caller receives these extras in onActivityResult with resultCode 100, not RESULT_OK.
     */
    private fun handleRespMessage() {
        Log.d(CMBConstants.TAG, "handleRespMessage respCode:$mRespCode" + "respMessage:" + mRespString)
        val intent = Intent()
        intent.putExtra("respmsg", mRespString)
        intent.putExtra("respcode", mRespCode)
        setResult(mResultCode, intent)
        finish()
    }

    //endregion


    private val webview by lazy{ binding.webview}
    private val titlebar by lazy { binding.titleBar }
    private fun initViews() {
        // 构造网页请求
        val request = CMBRequest()
        request.CMBH5Url = mStrUrl
        request.method = mStrMethod
        request.requestData = mStrRequestData
        webview.sendRequest(request, object : CMBWebViewListener {
            override fun onClosed(respCode: Int, respString: String) {
                mRespCode = respCode
                mRespString = respString
                // Shows the raw code and message before passing them back.
                ToastUtils.showShort("code$respCode   msg$respString")
                handleRespMessage()
            }

            override fun onTitleChanged(title: String) {
                titlebar.setTitle(title)
            }
        })
        titlebar.setOnBackListener {
            // Back takes whatever response the web view holds at that moment, so the caller still
            // gets a result when the page is left unfinished.
            val resp: CMBResponse = webview.getCMBResponse()
            mRespCode = resp.respCode
            mRespString = resp.respMsg
            // 处理数据和界面的回收
            handleRespMessage()
        }
    }
}
