/*
 * Shows one brochure page in a PagerWebView hosted by a parent fragment, and passes scroll-driven
 * infinite-scroll events back up to that parent. onAttach binds the parent as the event listener,
 * and onCreate reads the argument bundle and opens the brochure through the router. onCreateView
 * builds the web view: its client probes the first-section request to set isRedirect, routes every
 * navigation through a chain of handlers, and retries the pending URL after a cache miss.
 * onViewCreated then wires a ViewTreeObserver scroll observer to the chevron controller and
 * handles deeplink parameters. loadUrl, reloadPage and handleLoadError share pendingUrl, the URL
 * most recently asked for.
 */
package app.jalvilio

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.lifecycleScope
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewFeature
import api.config.ApiConfigurationProvider
import app.base.BaseFragment
import app.binding.FragmentBinding
import app.brochure7.BrochureId
import app.brochure7.PublisherId
import app.deeplink.DeeplinkResolver
import app.dyco.DycoEvent
import links.LinkHandler
import logging.Logger
import app.network.CancellableClient
import app.network.getClient
import app.orientation.Orientation
import app.preferences2.OrientationModeProvider
import app.script.ScriptProvider
import app.tracking3.GoogleMapsLauncher
import app.tracking3.TrackingOverrideScriptBuilder
import app.util.Delays
import webclient.WebViewClientBase
import com.taltatia.kaufda.R
import com.taltatia.kaufda.dynamic_viewer.DycoInfiniteScrollIndicatorView
import com.taltatia.kaufda.dynamic_viewer.DycoScrollView
import com.taltatia.kaufda.ui.webview.PagerWebView
import com.taltatia.widget.TaltatiaWebView
import java.lang.ref.WeakReference
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText

@StabilityInferred(parameters = 0)
class JalviLioViewerFragment : BaseFragment(), BrochureView, KoinComponent {
    /**
     * Read from the "isLastBrochure" argument; when true, onProgressChanged leaves the
     * infinite-scroll indicator views untouched.
     */
    private var isLastBrochure = false

    /**
     * Each injected dependency is resolved from Koin lazily, on its first access.
     */
    private val dycoViewModel by inject<BrochureRouter>()
    private val repository by inject<ApiConfigurationProvider>()
    private val linkResolver by inject<DeeplinkResolver>()
    private val brochureInteractor by inject<TrackingOverrideScriptBuilder>()
    private val urlInterceptor by inject<LinkHandler>()
    private val shoppingListViewModel by inject<ShoppingListJsBridge>()
    private val scriptProvider by inject<ScriptProvider>()
    private val cardResolver by inject<CancellableClient>()
    private val linkRouter by inject<GoogleMapsLauncher>()
    private val layoutConfig by inject<OrientationModeProvider>()
    /**
     * Assigned in onAttach by casting parentFragment, so the parent must implement
     * DycoInfiniteScrollListener or the cast throws.
     */
    private lateinit var dycoInfiniteScrollListener: DycoInfiniteScrollListener

    private var binding: FragmentBinding? = null
    private var webView: PagerWebView? = null
    private var progressBar: ProgressBar? = null
    private var title: String? = null
    /**
     * Last URL passed to loadUrl; onPageFinished compares against it to clear history, and
     * handleLoadError to decide on a retry.
     */
    private var pendingUrl: String? = null
    /**
     * Set in onCreate; isDycoUrl reads it, so calling canSwipe before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dycoBaseUrl: String
    private var brochureId: BrochureId = BrochureId("")

    /**
     * Set by interceptBrochureRequest when the first-section response is a redirect; while true,
     * URLs matched by scriptProvider are loaded instead of swallowed.
     */
    private var isRedirect = false

    /**
     * Computed once on first read, so a later change of orientation mode does not affect this
     * fragment instance.
     */
    private val isVerticalScroll: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        layoutConfig.orientationMode == Orientation.Vertical
    }

    private var scrollObserver: DycoScrollObserver? = null
    /**
     * Created on first use, whether that is the web view scroll listener or onViewCreated, and
     * bound to this fragment's lifecycleScope.
     */
    private val urlHandler by lazy {
        ChevronScrollController(
            Dispatchers.Main,
            lifecycleScope,
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        dycoInfiniteScrollListener = parentFragment as DycoInfiniteScrollListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if newInstance was given null extras; missing id keys fall back
        // to empty strings.
        val extras = requireArguments()
        val id = extras.getString("new_id", "")
        brochureId = BrochureId(id)
        val publisherId = PublisherId(extras.getString("publisherId", ""))
        val pageType = extras.getString("pageType")
        // Passes this fragment as the BrochureView, so the router can call back into loadUrl and
        // launchIntent.
        dycoViewModel.openBrochure(this, brochureId.stringId, publisherId.stringId, pageType)

        title = getString(R.string.taltatia_app_name)
        dycoBaseUrl = repository.configuration.jalviLioBaseUrl

        // The bridge gets the brochure id before any page loads, so calls from page JavaScript
        // already carry it.
        shoppingListViewModel.brochureId = brochureId.stringId

        // getBoolean defaults to false when the key is absent.
        isLastBrochure = extras.getBoolean("isLastBrochure")
    }

    override fun launchIntent(intent: Intent) {
        // Any failure to start the intent, such as no matching activity, is logged as a warning
        // instead of crashing.
        try {
            startActivity(intent)
        } catch (throwable: Throwable) {
            Logger.defaultLogger.warn(throwable, "Could not open intent $intent")
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = FragmentBinding.inflate(inflater)

        with(binding) {
            progressBar = loadingProgress
            // Keeps the web view height equal to the container's laid-out height; for example,
            // with top 0 and bottom 1800 the height becomes 1800, and layoutParams is only
            // reassigned when the value differs, which avoids repeated layout requests.
            webViewContainer.addOnLayoutChangeListener { _, _, top, _, bottom, _, _, _, _ ->
                val newLayout = pagerWebView.layoutParams
                val newHeight = bottom - top
                if (newHeight != newLayout.height) {
                    newLayout.height = newHeight
                    pagerWebView.layoutParams = newLayout
                }
            }

            pagerWebView.run {
                dycoScrollView.setTaltatiaWebView(this)
                // Registered under the same name that buildInjectionScript receives in
                // onPageStarted.
                registerJavascriptInterface(shoppingListViewModel, "androidShoppingList")
                setWebViewClient(
                    object : WebViewClientBase() {
                        // Always returns null, so the WebView still fetches every request itself.
                        // For a host containing "content-viewer" and ending with the iris_host
                        // string, on a path containing this brochure's section/0 endpoint, the
                        // same URL is fetched again through Ktor. runBlocking holds the WebView's
                        // request thread until that body arrives. A failed fetch is only logged
                        // and leaves isRedirect unchanged.
                        private fun interceptBrochureRequest(request: WebResourceRequest): WebResourceResponse? {
                            // A detached fragment has no context to read iris_host from, so the
                            // check is skipped.
                            if (this@JalviLioViewerFragment.context == null) return null

                            if (request.url?.host.orEmpty().contains("content-viewer") &&
                                request.url?.host.orEmpty().endsWith(
                                    this@JalviLioViewerFragment.context?.getString(R.string.iris_host) ?: "wtf",
                                )
                            ) {
                                val includesPageRequest = request.url.encodedPath
                                    ?.contains("/api/v1/brochures/${brochureId.stringId}/section/0") ?: false

                                if (includesPageRequest) {
                                    try {
                                        // Fetch the brochure details to detect a redirect brochure
                                        val file = runBlocking {
                                            val client = cardResolver.getClient()
                                            client.get(request.url.toString())
                                                .bodyAsText()
                                        }
                                        // Matches bodies containing "name":"REDIRECT", with
                                        // optional whitespace after the colon.
                                        isRedirect = REGEX_REDIRECT_TYPE.containsMatchIn(file)
                                    } catch (error: Throwable) {
                                        Logger.defaultLogger.error(error, "Could not load dynamic brochure details: ${request.url}")
                                    }
                                }
                            }
                            return null
                        }

                        override fun onPageFinished(view: WebView, url: String?) {
                            // Compares the view's current URL, not the url parameter; once the
                            // pending page finishes, clearing history stops back navigation into
                            // earlier pages.
                            if (view.url == pendingUrl) {
                                view.clearHistory()
                            }
                        }

                        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                            // On every page start this loads the tracking-override URL
                            // asynchronously and injects the shopping-list bridge script.
                            loadBrochureContent(view)
                            view.evaluateJavascript(shoppingListViewModel.buildInjectionScript("androidShoppingList"), null)
                        }

                        override fun shouldInterceptRequest(
                            view: WebView,
                            request: WebResourceRequest,
                        ): WebResourceResponse? = interceptBrochureRequest(request)

                        @Deprecated("Deprecated in Java")
                        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                            // The first handler that returns true wins, so the order sets
                            // priority. Every branch returns true, so the WebView never loads a
                            // URL on its own; the final branch loads it explicitly.
                            val isOverridden = when {
                                navigator.navigate(url) -> {
                                    true
                                }

                                linkResolver.canHandleUrl(url) -> {
                                    // Reports the URL as handled at once, while the intent is
                                    // resolved in a coroutine; a null intent opens nothing.
                                    this@JalviLioViewerFragment.lifecycleScope
                                        .launch {
                                            val intent = linkResolver.parseDeeplink(requireActivity(), url)
                                            if (intent != null) {
                                                startActivity(intent)
                                            }
                                        }
                                    true
                                }

                                shouldHandleUrl(url) -> true

                                urlInterceptor.handle(view, url, activity) -> true

                                linkRouter.openGoogleMaps(url) -> true

                                // Only non-redirect brochures swallow script-provider URLs; for a
                                // redirect they fall through to loadUrl.
                                !isRedirect && scriptProvider.matches(url) -> true

                                else -> {
                                    view.loadUrl(url)
                                    true
                                }
                            }
                            return isOverridden
                        }

                        override fun onReceivedError(
                            view: WebView,
                            request: WebResourceRequest,
                            error: WebResourceErrorCompat,
                        ) {
                            // Stays null when the description feature is unsupported, and a null
                            // description never matches the cache-miss retry in handleLoadError.
                            var description: String? = null

                            if (WebViewFeature.isFeatureSupported(
                                    WebViewFeature.WEB_RESOURCE_ERROR_GET_DESCRIPTION,
                                )
                            ) {
                                description = error.description.toString()
                            }

                            handleLoadError(request.url?.toString(), description)
                        }
                    },
                )
                setWebChromeClient(
                    object : WebChromeClient() {
                        override fun onProgressChanged(view: WebView, newProgress: Int) {
                            // The bar is hidden at 100 or more and otherwise shown with the
                            // current percentage.
                            if (newProgress >= 100) {
                                progressBar?.visibility = View.GONE
                            } else {
                                progressBar?.visibility = View.VISIBLE
                                progressBar?.progress = newProgress
                            }

                            // For vertical mode on a brochure that is not the last, both indicator
                            // views are shown exactly when the progress bar is hidden.
                            if (!isLastBrochure && isVerticalScroll) {
                                with(binding) {
                                    firstInfiniteViewScrollView.visibility =
                                        if (loadingProgress.visibility == View.VISIBLE) {
                                            View.GONE
                                        } else {
                                            View.VISIBLE
                                        }
                                    secondInfiniteViewScrollView.visibility =
                                        if (loadingProgress.visibility == View.VISIBLE) {
                                            View.GONE
                                        } else {
                                            View.VISIBLE
                                        }
                                }
                            }

                            super.onProgressChanged(view, newProgress)
                        }
                    },
                )

                addScrollListener(
                    object : TaltatiaWebView.ScrollListener {
                        override fun onScrollChanged(
                            scrollX: Int,
                            scrollY: Int,
                            oldScrollX: Int,
                            oldScrollY: Int,
                        ) {
                            // Only the vertical offsets, old and new, reach the chevron
                            // controller.
                            urlHandler.onScrollChanged(oldScrollY, scrollY)
                        }
                    },
                )

                webView = this
                // The bridge holds only a weak reference, so it does not keep the web view alive
                // after onDestroyView.
                shoppingListViewModel.webView = WeakReference(webView)
            }

            dycoViewModel.close()
        }

        this.binding = binding
        return binding.root
    }

    /**
     * Builds the URL in a lifecycle-bound coroutine; the result is discarded if the view reference
     * is null.
     */
    private fun loadBrochureContent(view: WebView?) {
        lifecycleScope
            .launch {
                val url = brochureInteractor.buildTrackingOverrideScript(
                    arguments = requireArguments(),
                    isBrochureAcknowledged = dycoViewModel.isBrochureLoaded(),
                )
                view?.loadUrl(url)
            }
    }

    override fun onDestroyView() {
        // The router is notified first; then the web view is destroyed and the references are
        // dropped so that no callback touches a dead view.
        dycoViewModel.onBack()

        webView?.destroyWebView()
        webView = null
        progressBar = null
        view?.let {
            (it as? ViewGroup)?.removeAllViews()
            ((it.parent) as? ViewGroup)?.removeView(it)
        }

        scrollObserver = null
        // The indicators are hidden through the binding before it is released.
        binding?.apply {
            firstInfiniteViewScrollView.visibility = View.GONE
            secondInfiniteViewScrollView.visibility = View.GONE
        }
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer is created only while the binding exists, which is from onCreateView until
        // onDestroyView.
        binding?.run {
            scrollObserver =
                DycoScrollObserver(
                    dycoScrollView = dycoScrollView,
                    firstInfiniteScrollIndicatorView = firstInfiniteViewScrollView,
                    secondInfiniteScrollIndicatorView = secondInfiniteViewScrollView,
                    dycoInfiniteScrollIndicatorView = urlHandler,
                )
        }

        urlHandler.setListener { dycoEvent ->
            dycoInfiniteScrollListener.onDycoEvent(dycoEvent)
        }

        lifecycleScope
            .launch {
                val bundle = requireArguments()
                // The extra may be missing, in which case handleDeeplink receives null.
                val deeplinkParams = requireActivity().intent.getStringExtra("extraDycoDeeplinkParams")
                dycoViewModel.handleDeeplink(bundle, deeplinkParams)
            }
    }

    override fun loadUrl(url: String) {
        // Each call overwrites pendingUrl before its delayed reload; two calls within 300 ms,
        // first with A and then with B, both end up opening B.
        pendingUrl = url
        Delays.runAfter(delayMillis = 300L) {
            reloadPage()
        }
    }

    private fun reloadPage() {
        // Does nothing if there is no pending URL or the view has already been destroyed.
        pendingUrl?.let { webView?.openUrl(it) }
    }

    private fun handleLoadError(url: String?, errorDescription: String?) {
        // Retries only when the failing request is the pending URL and its description is exactly
        // "net::ERR_CACHE_MISS"; an error on a subresource of that page leaves urlFailed false.
        val urlFailed = url == pendingUrl
        val cacheMiss = errorDescription == "net::ERR_CACHE_MISS"
        if (urlFailed && cacheMiss) {
            // Blanks the view with empty HTML before reopening the pending URL.
            webView?.loadPageData("", "text/html", "UTF-8")
            reloadPage()
        }
    }

    /**
     * Hands the router both the candidate URL and the web view's current URL.
     */
    private fun shouldHandleUrl(url: String) = dycoViewModel.shouldOverrideUrl(url, webView?.url)

    /**
     * False when there is no web view, when the view reports that it cannot swipe, or when its URL
     * does not contain the base URL.
     */
    fun canSwipe(): Boolean = webView?.canSwipe == true && webView?.url.isDycoUrl()

    fun canSwipeToDycoPage(): Boolean = canSwipe()

    /**
     * A substring test, so the base URL may appear anywhere in the string.
     */
    private fun String?.isDycoUrl(): Boolean = this != null && contains(dycoBaseUrl)

    /**
     * Calls updateIndicators on every scroll of the tree that holds the scroll view, but only
     * while it is attached. Both attach-state hooks remove themselves after firing once, so after
     * the first detach the listener stays off even if the view reattaches.
     */
    inner class DycoScrollObserver(
        private val dycoScrollView: DycoScrollView,
        private val firstInfiniteScrollIndicatorView: DycoInfiniteScrollIndicatorView,
        private val secondInfiniteScrollIndicatorView: DycoInfiniteScrollIndicatorView,
        private val dycoInfiniteScrollIndicatorView: ChevronScrollController,
    ) {
        private val scrollListener = ViewTreeObserver.OnScrollChangedListener {
            dycoInfiniteScrollIndicatorView.updateIndicators(
                dycoScrollView,
                firstInfiniteScrollIndicatorView,
                secondInfiniteScrollIndicatorView,
            )
        }

        init {
            if (dycoScrollView.isAttachedToWindow) {
                dycoScrollView.viewTreeObserver?.addOnScrollChangedListener(scrollListener)
            } else {
                dycoScrollView.addOnAttachStateChangeListener(
                    object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(view: View) {
                            dycoScrollView.removeOnAttachStateChangeListener(this)
                            view.viewTreeObserver?.addOnScrollChangedListener(scrollListener)
                        }

                        override fun onViewDetachedFromWindow(view: View) {
                            // empty declaration
                        }
                    },
                )
            }

            if (!dycoScrollView.isAttachedToWindow) {
                dycoScrollView.viewTreeObserver?.removeOnScrollChangedListener(
                    scrollListener,
                )
            }
            // The scroll listener is removed on detach, and this detach hook then removes itself.
            dycoScrollView.addOnAttachStateChangeListener(
                object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(view: View) {
                        // empty declaration
                    }

                    override fun onViewDetachedFromWindow(view: View) {
                        dycoScrollView.removeOnAttachStateChangeListener(this)
                        view.viewTreeObserver?.removeOnScrollChangedListener(
                            scrollListener,
                        )
                    }
                },
            )
        }
    }

    /**
     * Implemented by the parent fragment, which receives every DycoEvent from the chevron
     * controller.
     */
    interface DycoInfiniteScrollListener {
        fun onDycoEvent(dycoEvent: DycoEvent)
    }

    companion object Factory {
        private val REGEX_REDIRECT_TYPE = Regex("""\"name\":\s*\"REDIRECT\"""")

        /**
         * Creates a new [JalviLioViewerFragment] with [extras] as its arguments.
         */
        fun newInstance(extras: Bundle?): JalviLioViewerFragment =
            JalviLioViewerFragment().apply {
                // extras is stored as the arguments unchanged; onCreate requires them to be
                // non-null.
                arguments = extras
            }
    }
}
