package prilatia.net.optixapp.canvas.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import org.json.JSONObject
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.canvas.data.Canvas

/**
 * A partner web app: its page with the member's token for it (token) and the link's other values
 * (context, as JSON). An app without its own loading gets the app's until the page is in.
 */
class CanvasWebViewActivity : GenericActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_canvas_web_view)
        // start puts the Canvas under EXTRA_CANVAS; an intent without it fails this cast.
        val canvas = intent.getSerializableExtra(EXTRA_CANVAS) as Canvas
        setupDefaultToolbar(canvas.title)
        // An app with its own loading gets none from the app; the loading screen is hidden when
        // any page finishes.
        if (!canvas.nativeLoading) showLoadingScreen()
        findViewById<WebView>(R.id.webView).apply {
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) = hideLoadingScreen(false)
            }
            // A missing token is sent as an empty token parameter; the builder encodes the context
            // JSON text.
            loadUrl(Uri.parse(canvas.url).buildUpon().appendQueryParameter("token", canvas.personalToken ?: "")
                .appendQueryParameter("context", intent.getStringExtra(EXTRA_CONTEXT)).build().toString())
        }
    }

    companion object {
        private const val EXTRA_CANVAS = "canvas"
        private const val EXTRA_CONTEXT = "context"

        /**
         * linkContext travels as its JSON text and reaches the page unchanged.
         */
        fun start(context: Context, canvas: Canvas, linkContext: JSONObject) =
            context.startActivity(Intent(context, CanvasWebViewActivity::class.java).putExtra(EXTRA_CANVAS, canvas).putExtra(EXTRA_CONTEXT, linkContext.toString()))
    }
}
