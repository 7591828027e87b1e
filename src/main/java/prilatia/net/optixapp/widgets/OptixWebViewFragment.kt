package prilatia.net.optixapp.widgets

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment

/**
 * Shows a web page whose script reports back through the bridge "Android": the page calls
 * Android.postMessage(json), and the callback gets the JSON on the main thread. A page that cannot
 * be loaded is reported as an invocation error.
 */
class OptixWebViewFragment : Fragment() {

    interface JavascriptFuncCallback {
        fun onJavascriptFuncInvoked(json: String)
        fun onJavascriptFuncInvocationError()
    }

    private var callback: JavascriptFuncCallback? = null

    fun setCallback(callback: JavascriptFuncCallback?) {
        this.callback = callback
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).apply {
            settings.javaScriptEnabled = true
            // The page's script calls Android.postMessage, so renaming "Android" cuts the page
            // off.
            addJavascriptInterface(Bridge(this), "Android")
            webViewClient = object : WebViewClient() {
                override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                    // Only a failed page is reported. A failing image or script inside the page
                    // leaves the callback silent.
                    if (request.isForMainFrame) callback?.onJavascriptFuncInvocationError()
                }
            }
            // Throws if the fragment was not built through instance(url), since there are then no
            // arguments or no url.
            loadUrl(requireArguments().getString(KEY_URL)!!)
        }

    /** Called by the page's script, off the main thread. */
    private inner class Bridge(private val view: View) {
        @JavascriptInterface
        fun postMessage(json: String) {
            // post moves the call onto the main thread. The callback is read only when that runs,
            // so one cleared in between gets nothing.
            view.post { callback?.onJavascriptFuncInvoked(json) }
        }
    }

    companion object {
        private const val KEY_URL = "url"

        /**
         * Lets Java call OptixWebViewFragment.instance(url) without going through Companion.
         */
        @JvmStatic
        fun instance(url: String) = OptixWebViewFragment().apply {
            arguments = Bundle().apply { putString(KEY_URL, url) }
        }
    }
}
