/*
 * Holds one WebView, configures it, and passes messages both ways between page script and native
 * code. Native events come from webEventHelper's flow, which is collected from construction
 * onward, and each one is run in the page as a javascript: URL. Page script reaches native code
 * through the object registered under JAVASCRIPT_BRIDGE_NAME. setWebView must be called first,
 * because every other method and every incoming event uses the lateinit webView. isClearHistory is
 * shared: loadUrl sets it and onPageFinished consumes it, so history is wiped once the requested
 * page has loaded.
 */
package lgt.call.webview

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import lgt.call.MMBuildConfig
import lgt.call.util.LogUtil
import lgt.call.util.quotationMarksChangeToWeb

@Singleton
class WebViewControl @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val webEventHelper: WebEventHelper,
    private val externalScope: CoroutineScope,
){

    /**
     * Assigned only by setWebView. Any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var webView: WebView
    /**
     * Set by loadUrl and reset by the client's onPageFinished. While it is true, the next page
     * that finishes wipes the back/forward history.
     */
    var isClearHistory = false

    init {
        // Collection starts as soon as the singleton is built, so an event can arrive before
        // setWebView has run.
        onNativeCollect()
    }

    private fun onNativeCollect() {
        externalScope.launch {
            // onNativeEvent does not suspend, so collectLatest handles every event in turn. The
            // collection lasts as long as externalScope does.
            webEventHelper.onNativeEventFlow.collectLatest { event ->
                onNativeEvent(event)
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun setWebViewSetting() {
        LogUtil.d("")

        webView.apply {
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            setScrollbarFadingEnabled(true)
            // The renderer keeps bound priority, and the true flag lets it be lowered while the
            // view is not visible.
            setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND, true)

            // for Javascript
            settings.javaScriptEnabled = true

            // for DomStorage
            settings.domStorageEnabled = true

            // for zoom
            settings.builtInZoomControls = false
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.setSupportZoom(true)

            settings.allowFileAccess = false

            settings.cacheMode = WebSettings.LOAD_DEFAULT
            settings.defaultTextEncodingName = "UTF-8"

            // Metatag Setting
            setInitialScale(1)
            // Together with setInitialScale(1), this lays the page out on a wide viewport and
            // zooms it out to fit the screen width.
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true

            // Text
            settings.setTextZoom(100)

            // for Priority rendering
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH)

            // for DataBase
            settings.setDatabaseEnabled(true)

            // for Android 8.0
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                // Applies to API 26 and below.
                settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            }

            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

            settings.allowUniversalAccessFromFileURLs = true
            settings.allowFileAccessFromFileURLs = true

            // WebViewClient
            webViewClient = CustomWebViewClient()

            // Set Cookie
            CookieManager.getInstance().apply {
                setAcceptCookie(true)
                setAcceptThirdPartyCookies(this@WebViewControl.webView, true)
            }

            // Javascript to Native Interface
            addJavascriptInterface(
                WebViewNativeInterface(),
                JAVASCRIPT_BRIDGE_NAME
            )

            WebView.setWebContentsDebuggingEnabled(false)

            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            WebView.enableSlowWholeDocumentDraw()

            settings.setSupportMultipleWindows(true)

            // Cache
            if (!mIsClearCache) {
                // mIsClearCache lives in the companion. Only the first setWebView in the process
                // clears history and the in-memory cache (false keeps disk files). Later calls
                // skip this, even for a new WebView.
                this@WebViewControl.clearCache(false)
                mIsClearCache = true
            }
        }

    }

    /**
     * Clears the back/forward history as well as the cache. Pass true to also delete cached files
     * on disk.
     */
    fun clearCache(includeDiskFiles: Boolean) {
        LogUtil.d("")
        webView.clearHistory()
        webView.clearCache(includeDiskFiles)
    }

    fun setBlankUrl() {
        webView.loadUrl(BLANK_URL)
    }

    fun setWebView(webView: WebView) {
        this.webView = webView
        setWebViewSetting()
        // 0 is not a resource id, so setBackgroundColor picks Color.TRANSPARENT.
        setBackgroundColor(0)
    }

    fun loadUrl(url: String, isClearHistory: Boolean) {
        // The flag is stored before the checks, so it stays set even when url is empty and nothing
        // loads.
        this.isClearHistory = isClearHistory
        LogUtil.d("web isClearHistory:${this.isClearHistory}, url:$url")

        if (!::webView.isInitialized) {
            throw UninitializedPropertyAccessException("lateinit property webView has not been initialized")
        }

        // The flag is stored before the checks, so it stays set even when url is empty and nothing
        // loads.
        if (!TextUtils.isEmpty(url)) {
            // 1. webView Load
            webView.loadUrl(url)
            webView.requestFocus()

        } else {
            LogUtil.e("webview is null")
        }
    }

    fun reload() {
        LogUtil.d("reload webView")
        webView.reload()
    }

    fun invalidate(){
        LogUtil.d("invalidate")
        webView.invalidate()
    }

    private fun convertColor(context: Context, resId: Int): Int {
        return ContextCompat.getColor(context, resId)
    }

    /**
     * colorId is a color resource id, not a color value. For example, setBackgroundColor(0) gives
     * a transparent background.
     */
    private fun setBackgroundColor(colorId: Int) {
        LogUtil.d("color id :$colorId")
        val color = if (colorId != 0) convertColor(context, colorId) else Color.TRANSPARENT
        webView.setBackgroundColor(color)
    }

    private fun isRefreshToken(): Boolean {
        // Token refresh is currently disabled.
        return false
    }

    /**
     * The message is passed through quotationMarksChangeToWeb and wrapped in single quotes as the
     * argument of a page function. The result is loaded on Dispatchers.Main, because WebView calls
     * must run on the UI thread. The try covers only the conversion and the launch; an exception
     * inside the launched block is not caught here.
     */
    private fun onNativeEvent(message: String) {
        LogUtil.j("==========================================output message============================================")
        LogUtil.jj(message)
        LogUtil.j("====================================================================================================")

        // Decides whether the page's onNativeTokenEvent or onNativeEvent receives the message.
        // isRefreshToken returns false, so onNativeEvent is the one chosen.
        val isRefreshToken = isRefreshToken()
        try {
            val convertingWeb = message.quotationMarksChangeToWeb()
            CoroutineScope(Dispatchers.Main).launch {

                val output = if (isRefreshToken) {
                    "javascript:onNativeTokenEvent(\'" + convertingWeb + "\')"
                } else {
                    "javascript:onNativeEvent(\'" + convertingWeb + "\')"

                }

                webView.loadUrl(output)
            }
        } catch (e: Exception) {
            LogUtil.e(e.message)
        }
    }


    /**
     * Declared inner so it can read and reset isClearHistory and start activities with the
     * application context.
     */
    inner class CustomWebViewClient : WebViewClient() {

        override fun onPageCommitVisible(view: WebView?, url: String?) {
            super.onPageCommitVisible(view, url)
            LogUtil.d("onPageCommitVisible:")
        }

        override fun onReceivedSslError(
            view: WebView, handler: SslErrorHandler, error: SslError
        ) {
            LogUtil.d("SslError : $error")
            // Cancelling stops any page whose certificate fails to verify, whatever the error.
            handler.cancel()
        }

        override fun onPageStarted(
            view: WebView?, url: String?, favicon: Bitmap?
        ) {
            super.onPageStarted(view, url, favicon)
            LogUtil.d("onPageStarted : web isClearHistory: $isClearHistory, url:$url")
        }

        override fun onPageFinished(view: WebView, url: String) {
            LogUtil.e("onPageFinished : web isClearHistory:$isClearHistory, url:$url")
            // Clearing after the load finishes leaves the just-loaded page as the only history
            // entry. The toggle sets the flag to false, so the wipe happens once per loadUrl(url,
            // true).
            if (isClearHistory) {
                webView.clearHistory()
                isClearHistory = !isClearHistory
            }

            super.onPageFinished(view, url)
        }

        override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
            super.onScaleChanged(view, oldScale, newScale)

        }

        @Suppress("DEPRECATION")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            LogUtil.i("shouldOverrideUrlLoading M :$url")
            return handleUri(view, url)
        }


        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            val url = request.url.toString()
            LogUtil.i("shouldOverrideUrlLoading :$url")
            return handleUri(view, url)
        }

        private fun handleUri(view: WebView, url: String): Boolean {
            try {
                // Only the app's own web host loads in this view, where the MMMO bridge is exposed;
                // a link elsewhere opens in the phone's browser.
                val uri = Uri.parse(url)
                if (uri.host != null && uri.host == MMBuildConfig.Api.WEB_ADD?.let { Uri.parse(it).host }) {
                    view.loadUrl(url)
                } else {
                    // FLAG_ACTIVITY_NEW_TASK is required because context is the application
                    // context, not an activity.
                    context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            } catch (e: ActivityNotFoundException) {
                LogUtil.e(e.message)
            }

            return true
        }
    }

    inner class WebViewNativeInterface{

        @JavascriptInterface
        @Suppress("unused")
        fun execute(message: String?) {
            // The WebView calls this on a background thread, not the UI thread, and message may be
            // null.
            webEventHelper.anEventFromWeb(message)
        }
    }

    companion object {
        /**
         * Shared across the process, not per WebView. It is read and set only in
         * setWebViewSetting.
         */
        private var mIsClearCache = false
        const val JAVASCRIPT_BRIDGE_NAME = "MMMO"
        const val BLANK_URL = "about:blank"
    }
}
