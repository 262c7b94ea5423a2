/*
 * Keeps navigation inside the WebView and uses an optional ProgressBar as a loading indicator. The
 * bar appears when a page starts, and it is hidden when the page finishes or an error is reported.
 */
package df.jky.pda.activity

import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import df.jky.pda.router.util.LogUtil

/**
 * 自定义 WebViewClient
 */
open class MyWebViewClient(private val progressBar: ProgressBar? = null) : WebViewClient() {
    /**
     * Loads each requested URL in this same WebView and returns true, so the system never hands
     * the link to an outside browser; a null URL still returns true but loads nothing.
     */
    override fun shouldOverrideUrlLoading(view: WebView, webSite: String?): Boolean {
        webSite?.apply {
            LogUtil.d("url", this)
            view.loadUrl(this)
        }
        return true
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        progressBar?.visibility = View.GONE
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        progressBar?.visibility = View.VISIBLE
    }

    /**
     * Older error callback with a numeric code, used by WebView versions before API 23.
     */
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        LogUtil.d("onReceivedError", "errorCode = $errorCode, $description")
        progressBar?.visibility = View.GONE
        super.onReceivedError(view, errorCode, description, failingUrl)
    }

    /**
     * The WebResourceError getters exist only from API 23, hence the version check around the log;
     * the bar is hidden on every version.
     */
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LogUtil.d("onReceivedError", "errorCode = ${error?.errorCode}, ${error?.description}")
        }
        progressBar?.visibility = View.GONE
    }
}
