/*
 * Logs page titles, console messages and JavaScript alerts from a WebView and copies load progress
 * into an optional ProgressBar. Except for the progress update, each callback only logs and then
 * falls back to the default WebChromeClient behavior.
 */
package df.jky.pda.activity

import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar

import df.jky.pda.router.util.LogUtil

/**
 * 自定义 WebChromeClient
 */
open class MyWebChromeClient(private val progressBar: ProgressBar? = null) : WebChromeClient() {

    override fun onReceivedTitle(view: WebView?, title: String?) {
        LogUtil.d("onReceivedTitle", "title = $title")
        super.onReceivedTitle(view, title)
    }

    /**
     * newProgress runs from 0 to 100, matching the default ProgressBar maximum; with no bar this
     * only logs.
     */
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        LogUtil.d("onProgressChanged", "newProgress = $newProgress")
        progressBar?.progress = newProgress
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        LogUtil.d("onConsoleMessage", consoleMessage?.message())
        return super.onConsoleMessage(consoleMessage)
    }

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        LogUtil.d("onJsAlert", "message=$message")
        return super.onJsAlert(view, url, message, result)
    }
}
