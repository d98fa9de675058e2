/*
 * Wraps one inner CallbackWebView in a FrameLayout and forwards loading, settings, clients, touch,
 * click and scroll calls to it. Loads, the key listener and JavaScript interfaces are recorded in
 * a ViewState first, so restoreWebView can destroy the inner view, build a new one and replay
 * them. Client objects, three settings and the scrollbar options are copied from the old view
 * instead. Scroll events go from the inner view's overrides through one callback object that fans
 * out to every registered ScrollListener. While the inner view is null after destroyWebView,
 * delegating calls do nothing or return a fixed default.
 */
package com.taltatia.widget

import appinfo.AppInfo
import com.taltatia.widget.TaltatiaWebView.PendingLoad.DataLoad
import com.taltatia.widget.TaltatiaWebView.PendingLoad.PostLoad
import com.taltatia.widget.TaltatiaWebView.PendingLoad.UrlLoad
import org.koin.core.context.GlobalContext
import startup.onInitialization
import webclient.WebViewClientBase
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

@SuppressLint("SetJavaScriptEnabled")
open class TaltatiaWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Every method has an empty body, so an implementer overrides only the events it needs.
     */
    interface ScrollListener {
        fun onScrollChanged2(l: Int, t: Int, oldL: Int, oldT: Int) {}

        fun onOverScrolled2(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {}

        /** Called with [onScrollChanged2] for listeners that name the values as the web view does. */
        fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {}
    }

    /**
     * Holds what restoreWebView replays. lastLoadData keeps only the latest load, because each new
     * load overwrites it. Interfaces are keyed by name, so re-adding a name replaces the earlier
     * object.
     */
    data class ViewState(
        var keyListener: View.OnKeyListener? = null,
        var lastLoadData: PendingLoad? = null,
        val javascriptInterfaces: MutableMap<String, Any> = mutableMapOf(),
    ) {
        /**
         * The printed label differs from the class name, so log searches for ViewState will not
         * match it.
         */
        override fun toString(): String =
            "CurrentStateToRecover(keyListener=$keyListener, lastLoadData=$lastLoadData, javascriptInterfaces=$javascriptInterfaces)"
    }

    /**
     * Null after destroyWebView until initWebView runs again, which is why every delegating call
     * uses a safe call.
     */
    private var webView: CallbackWebView? = null
    private val state = ViewState()

    private val scrollListeners = mutableListOf<ScrollListener>()

    /**
     * Reused by isFullyVisible, so a visibility check allocates no new Rect objects.
     */
    private val visibleRect = Rect()
    private val hitRect = Rect()

    init {
        initWebView()
    }

    /**
     * AppInfo is fetched from the Koin root scope for every new view. Each new WebView starts with
     * the default user agent, so the suffix is prefixed only once per instance, giving "suffix
     * default-agent".
     */
    private fun createWebView(): CallbackWebView =
        CallbackWebView(context).apply {
            val appInfo: AppInfo = GlobalContext.get().scopeRegistry.rootScope.get(AppInfo::class, null, null)
            settings.userAgentString = "${appInfo.buildTaltatiaUserAgentSuffix()} ${settings.userAgentString}"
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

    private fun initWebView() {
        // scrollListeners belongs to the wrapper, not the inner view, so listeners registered
        // before a restore still receive events from the replacement view.
        webView = createWebView().also {
            addView(it)
            it.onOverScrolledCallback = object : ScrollListener {
                override fun onOverScrolled2(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
                    scrollListeners.forEach {
                        it.onOverScrolled2(scrollX, scrollY, clampedX, clampedY)
                    }
                }

                // Each listener is notified twice. All onScrollChanged2 calls run first, then all
                // onScrollChanged calls, with the same four values.
                override fun onScrollChanged2(l: Int, t: Int, oldL: Int, oldT: Int) {
                    scrollListeners.forEach { it.onScrollChanged2(l, t, oldL, oldT) }
                    scrollListeners.forEach { it.onScrollChanged(l, t, oldL, oldT) }
                }
            }
        }
    }

    @SuppressLint("JavascriptInterface")
    fun addJavascriptInterface(obj: Any, name: String) {
        // Recorded even when the inner view is null, so a later restoreWebView still installs it.
        state.javascriptInterfaces[name] = obj
        webView?.addJavascriptInterface(obj, name)
    }

    fun registerJavascriptInterface(obj: Any, name: String) = addJavascriptInterface(obj, name)

    /**
     * There is no duplicate check and no removal, so a listener added twice gets every event
     * twice.
     */
    fun addScrollListener(callback: ScrollListener) {
        scrollListeners.add(callback)
    }

    val url: String?
        get() = webView?.url

    val settings: WebSettings?
        get() = webView?.settings

    fun canGoBack(): Boolean = webView?.canGoBack() ?: false

    fun clearCache(includeDiskFiles: Boolean) = webView?.clearCache(includeDiskFiles)

    /**
     * ViewState is left intact, so restoreWebView can replay loads, the key listener and
     * interfaces on the next view.
     */
    fun destroyWebView() {
        webView?.let {
            removeView(it)
            it.destroy()
        }
        webView = null
    }

    fun goBack() = webView?.goBack()

    fun goForward() = webView?.goForward()

    /**
     * Returns true when no inner view exists. Otherwise it reports the flag set by the inner
     * view's last onOverScrolled.
     */
    fun isOverScrolled() = webView?.isOverScrolledDown ?: true

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean = webView?.onTouchEvent(event) ?: false

    /**
     * Compares heights only, so horizontal clipping is ignored. For example, a hit rect 800 px
     * tall with 500 px visible returns false. It also returns false when nothing is visible on
     * screen.
     */
    fun isFullyVisible(): Boolean {
        if (!getGlobalVisibleRect(visibleRect)) {
            return false
        }
        getHitRect(hitRect)
        return visibleRect.height() == hitRect.height()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun performClick(): Boolean {
        return webView?.performClick() ?: false
    }

    /**
     * The state is recorded immediately, but the actual load runs inside the onInitialization
     * block.
     */
    fun loadData(data: String, mimeType: String?, encoding: String?) {
        state.lastLoadData = DataLoad(data, mimeType, encoding)
        onInitialization {
            webView?.loadData(data, mimeType, encoding)
        }
    }

    fun loadPageData(data: String, mimeType: String?, encoding: String?) = loadData(data, mimeType, encoding)

    fun loadPage(url: String) = loadUrl(url)

    fun openUrl(url: String) = loadUrl(url)

    fun loadUrl(url: String) {
        state.lastLoadData = UrlLoad(url)
        onInitialization {
            webView?.loadUrl(url)
        }
    }

    override fun setOnKeyListener(l: OnKeyListener) {
        state.keyListener = l
        webView?.setOnKeyListener(l)
    }

    /**
     * Not stored in ViewState; restoreWebView copies this value from the old inner view before
     * destroying it.
     */
    override fun setScrollBarStyle(style: Int) {
        webView?.scrollBarStyle = style
    }

    override fun setScrollbarFadingEnabled(fadeScrollbars: Boolean) {
        webView?.isScrollbarFadingEnabled = fadeScrollbars
    }

    /**
     * The URL and body are kept as a PostLoad, so a restore posts the same bytes again.
     */
    fun postUrl(url: String, postData: ByteArray) {
        state.lastLoadData = PostLoad(url, postData)
        onInitialization {
            webView?.postUrl(url, postData)
        }
    }

    var webChromeClient: WebChromeClient?
        get() = webView?.webChromeClient
        set(value) {
            webView?.webChromeClient = value
        }

    var webViewClient: WebViewClient?
        get() = webView?.webViewClient
        set(value) {
            // The client is attached to the wrapper, not the inner view. Passing null leaves the
            // current inner client in place.
            if (value is WebViewClientBase) {
                value.attachWebView(this)
            }
            value?.apply { webView?.webViewClient = this }
        }

    // Named apart from the property setters, which have the same JVM signatures
    @JvmName("applyWebChromeClient")
    fun setWebChromeClient(client: WebChromeClient?) {
        webChromeClient = client
    }

    @JvmName("applyWebViewClient")
    fun setWebViewClient(client: WebViewClient?) {
        webViewClient = client
    }

    /**
     * Captures clients, settings and scrollbar options before destroyWebView nulls the reference.
     * Only three settings are copied; createWebView re-applies JavaScript, DOM storage, mixed
     * content and user agent. If no view existed, only ViewState is replayed. Always returns true.
     */
    @SuppressLint("JavascriptInterface")
    fun restoreWebView(): Boolean {
        val webChromeClient = webView?.webChromeClient
        val webViewClient = webView?.webViewClient
        val webSettings = webView?.settings
        val scrollbarFadingEnabled = webView?.isScrollbarFadingEnabled
        val scrollBarStyle = webView?.scrollBarStyle

        destroyWebView()
        initWebView()
        webView?.let {
            // Restore previous configurations
            webChromeClient?.let { c -> it.webChromeClient = c }
            // Assigned directly on the inner view, so attachWebView is not called again for a
            // WebViewClientBase.
            webViewClient?.let { c -> it.webViewClient = c }
            webSettings?.also { c ->
                it.settings.allowFileAccess = c.allowFileAccess
                it.settings.blockNetworkLoads = c.blockNetworkLoads
                it.settings.layoutAlgorithm = c.layoutAlgorithm
            }

            scrollBarStyle?.let { o -> it.scrollBarStyle = o }
            scrollbarFadingEnabled?.let { b -> it.isScrollbarFadingEnabled = b }

            state.keyListener?.let { l -> it.setOnKeyListener(l) }
            // Interfaces are installed before the load below, so the replayed page can see them.
            state.javascriptInterfaces.forEach { (tag, jsObject) -> it.addJavascriptInterface(jsObject, tag) }

            // The replayed load calls the new view directly, not through onInitialization.
            when (val loadData = state.lastLoadData) {
                is DataLoad -> it.loadData(loadData.data, loadData.mimeType, loadData.encoding)
                is PostLoad -> it.postUrl(loadData.url, loadData.data)
                is UrlLoad -> it.loadUrl(loadData.url)
                null -> {
                    // nothing to do
                }
            }
        }
        return true
    }

    /**
     * Runs the script as a javascript: URL. It is not recorded in ViewState, so a restore neither
     * replays it nor changes lastLoadData.
     */
    fun evaluateJavascript(js: String) {
        onInitialization {
            webView?.loadUrl("javascript:$js")
        }
    }

    class CallbackWebView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : WebView(context, attrs, defStyleAttr) {
        /**
         * True only when the last overscroll was clamped vertically with scrollY above 0. For
         * example, clamped at scrollY 1200 gives true, while clamped at the top with scrollY 0
         * gives false.
         */
        var isOverScrolledDown = false
            private set

        var onOverScrolledCallback: ScrollListener? = null

        init {
            isFocusable = true
            isFocusableInTouchMode = true
        }

        override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
            isOverScrolledDown = clampedY && scrollY > 0
            // The listener is notified before super handles the overscroll.
            onOverScrolledCallback?.onOverScrolled2(scrollX, scrollY, clampedX, clampedY)
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        }

        override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
            onOverScrolledCallback?.onScrollChanged2(l, t, oldl, oldt)
            super.onScrollChanged(l, t, oldl, oldt)
        }

        // After a cancel, the next move replays the last down event so the gesture continues.
        private var cancelled = false
        private var lastDownEvent: MotionEvent? = null

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            // The stored down event goes back through this method first. In that nested call the
            // action is down and cancelled is already false, so it cannot recurse again.
            if (cancelled && event.action == MotionEvent.ACTION_MOVE) {
                cancelled = false
                lastDownEvent?.let { onTouchEvent(it) }
            }
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // A copy is stored because the framework may recycle the event it passes in.
                    lastDownEvent = MotionEvent.obtain(event)
                    cancelled = false
                }
                MotionEvent.ACTION_CANCEL -> cancelled = true
                // Clearing here means a cancel after an up has no down event to replay.
                MotionEvent.ACTION_UP -> lastDownEvent = null
            }
            return super.onTouchEvent(event)
        }
    }

    /**
     * Loads compare by value so two equal loads match. PostLoad uses content equality and hashing,
     * since arrays otherwise compare by identity.
     */
    sealed class PendingLoad {
        class DataLoad(
            val data: String,
            val mimeType: String?,
            val encoding: String?,
        ) : PendingLoad() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is DataLoad) return false
                if (data != other.data) return false
                if (mimeType != other.mimeType) return false
                if (encoding != other.encoding) return false
                return true
            }

            override fun hashCode(): Int {
                var result = data.hashCode()
                // Each field folds in by multiplying by 31, and a null field contributes 0.
                result = 31 * result + (mimeType?.hashCode() ?: 0)
                result = 31 * result + (encoding?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String = "LoadData(data=$data, mimeType=$mimeType, encoding=$encoding)"
        }

        class PostLoad(
            val url: String,
            val data: ByteArray,
        ) : PendingLoad() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is PostLoad) return false
                if (url != other.url) return false
                if (!data.contentEquals(other.data)) return false
                return true
            }

            override fun hashCode(): Int {
                var result = url.hashCode()
                result = 31 * result + data.contentHashCode()
                return result
            }

            override fun toString(): String = "PostUrl(url=$url, data=${data.contentToString()})"
        }

        class UrlLoad(val url: String) : PendingLoad() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is UrlLoad) return false
                if (url != other.url) return false
                return true
            }

            override fun hashCode(): Int = url.hashCode()

            override fun toString(): String = "Url(url=$url)"
        }
    }
}
