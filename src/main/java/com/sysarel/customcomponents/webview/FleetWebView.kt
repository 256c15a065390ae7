/*
 * Wraps a WebView and a loading view in one layout and passes the user agent, download listener,
 * chrome client and page client to the WebView through property setters. The default page client
 * shows progress on the loading view when a page starts and hides it when the page finishes. Both
 * constructors inflate and bind the layout before configWebView, which installs the current client
 * and sets the WebView options. The url property records the last address given to either loadUrl
 * overload.
 */
package com.sysarel.customcomponents.webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.constraintlayout.widget.ConstraintLayout
import com.sysarel.customcomponents.R
import com.sysarel.customcomponents.databinding.FleetWebViewBinding

class FleetWebView : ConstraintLayout {

    companion object {
        private const val INITIAL_SCALE = 1
    }

    private var binding: FleetWebViewBinding? = null

    var userAgentString: String? = null
        set(value) {
            field = value
            // The value is forwarded only while binding is non-null; binding is assigned in both
            // constructors, so calls after construction reach the WebView.
            binding?.webViewWidget?.settings?.userAgentString = value
        }

    var downloadListener: DownloadListener? = null
        set(value) {
            field = value
            binding?.webViewWidget?.setDownloadListener(value)
        }

    var webChromeClient: WebChromeClient? = null
        set(value) {
            field = value
            binding?.webViewWidget?.webChromeClient = value
        }

    /**
     * Assigning another client replaces this one, so the loading view is no longer shown or hidden
     * unless the new client does it.
     */
    var webViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            binding?.loadingView?.showProgress()
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            binding?.loadingView?.hideProgress()
        }
    }
        set(value) {
            field = value
            binding?.webViewWidget?.webViewClient = value
        }

    /**
     * Changes only through loadUrl, so navigation inside the page leaves it at the last requested
     * address.
     */
    var url: String? = null
        private set

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.fleet_web_view, this)
        binding = FleetWebViewBinding.bind(this)
        configWebView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.fleet_web_view, this)
        binding = FleetWebViewBinding.bind(this)
        configWebView()
    }

    fun loadUrl(url: String) {
        this.url = url
        binding?.webViewWidget?.loadUrl(url)
    }

    fun loadUrl(url: String, headers: Map<String, String>) {
        // An empty header map goes through the single-argument overload, which also records url.
        if (headers.isEmpty()) {
            loadUrl(url)
        } else {
            this.url = url
            binding?.webViewWidget?.loadUrl(url, headers)
        }
    }

    fun stopLoading() {
        binding?.webViewWidget?.stopLoading()
    }

    fun addJavascriptInterface(javascriptInterface: Any, name: String) {
        binding?.webViewWidget?.addJavascriptInterface(javascriptInterface, name)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configWebView() {
        binding?.webViewWidget?.apply {
            // Property initializers run before the constructor body, so this installs the default
            // progress client unless it was already replaced.
            webViewClient = this@FleetWebView.webViewClient
            setInitialScale(INITIAL_SCALE)
            // Enables JavaScript, window opening by script, overview mode, wide viewport and DOM
            // storage.
            settings.javaScriptEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.domStorageEnabled = true
        }
    }
}
