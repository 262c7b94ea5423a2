/*
 * Displays a web page inside the app. open packs a URL and a title into an Intent. init reads both
 * extras, enables JavaScript, attaches clients that share the progress bar and loads the page.
 * Later intents delivered to this instance reload the URL only. Back presses walk the WebView
 * history before leaving the screen.
 */
package df.jky.pda.activity

import android.app.Activity
import android.content.Intent

import df.jky.pda.databinding.AppActivityWebviewBinding
import df.jky.pda.router.base.BaseViewBindingActivity

/**
 * <pre>
 *     desc  : WebView.
 *
 * </pre>
 */
class WebViewActivity : BaseViewBindingActivity<AppActivityWebviewBinding>() {

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only the URL extra is used here, so the title set by init stays unchanged.
        intent?.let { internalIntent ->
            internalIntent.getStringExtra(URL_EXTRA)?.let { uri ->
                viewBinding?.webView?.loadUrl(uri)
            }
        }
    }

    override fun init() {
        intent.getStringExtra(TITLE_EXTRA)?.let {
            setTitleText(it)
        }
        // With no URL extra, the WebView gets no JavaScript setting, no clients and no page.
        intent.getStringExtra(URL_EXTRA)?.let { uri ->
            viewBinding?.webView?.let { webView ->
                webView.settings.javaScriptEnabled = true
                // Both clients receive the same progress bar, which may be null if the binding is
                // absent.
                webView.webViewClient = MyWebViewClient(viewBinding?.progressBar)
                webView.webChromeClient = MyWebChromeClient(viewBinding?.progressBar)
                webView.loadUrl(uri)
            }
        }
    }

    /**
     * Example: after following two links, two presses go back through pages and a third closes the
     * activity.
     */
    override fun onBackPressed() {
        if (viewBinding?.webView?.canGoBack() == true) {
            viewBinding?.webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    companion object {

        private const val URL_EXTRA = "url_extra"
        private const val TITLE_EXTRA = "title_extra"

        /**
         * A null context does nothing. Otherwise it starts a new activity carrying both extras,
         * which init reads.
         */
        fun open(context: Activity?, url: String, title: String) {
            context?.let {
                val intent = Intent(it, WebViewActivity::class.java)
                intent.putExtra(URL_EXTRA, url)
                intent.putExtra(TITLE_EXTRA, title)
                it.startActivity(intent)
            }
        }
    }
}
