/*
 * Shows one web page in this screen, chosen from the current navigation node. buildPageConfig
 * turns the node's page type into a screen description, and onCreate wires up the toolbar, back
 * handling, progress bar and web clients before loading that screen's URL. Titled URL screens are
 * first passed through UrlResolver inside a coroutine, while other screens load at once. Link
 * clicks go to the link handler first, then to an external app when they match the external-link
 * rules, and otherwise load in this view. History updates feed the back callback, and all cookies
 * are cleared whenever the activity stops.
 */
package com.taltatia.kaufda.navigation

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import kotlinx.coroutines.launch
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import com.taltatia.feature.common.activity.setNavigationAction
import com.taltatia.navigation.navigateBack
import com.taltatia.widget.TaltatiaWebView
import config.AppConfig
import org.koin.mp.KoinPlatformTools
import links.LinkHandler
import app.brochure.LinkoutDestination
import logging.Logger
import screen.FragmentScreen
import screen.ScreenData
import urls.UrlResolver
import webview.WebBackPressCallback
import webclient.WebViewClientBase

class WebActivity : BaseNavigationActivity(), FragmentScreen, KoinComponent {

    /**
     * Built on first access by calling buildPageConfig, so navigationNode must already be
     * available at that point.
     */
    private val presenter: ScreenData by lazy { createScreenData(buildPageConfig().getScreenName()) }

    // Dependencies are looked up in the Koin scope on first use
    private val urlResolver: UrlResolver by lazy(KoinPlatformTools.defaultLazyMode()) {
        // A scoped component resolves from its own scope; any other component resolves from the
        // root scope.
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(UrlResolver::class, null, null)
    }
    private val linkHandler: LinkHandler by lazy(KoinPlatformTools.defaultLazyMode()) {
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(LinkHandler::class, null, null)
    }
    private val deepLinkRouter: AppConfig by lazy(KoinPlatformTools.defaultLazyMode()) {
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(AppConfig::class, null, null)
    }
    private lateinit var loadingProgress: ProgressBar
    private lateinit var webView: TaltatiaWebView

    /**
     * Looks the web view up by id on each use, because this is created in onCreate before the
     * webView field is assigned.
     */
    private val backCallback by lazy { WebBackPressCallback(this) { findViewById<TaltatiaWebView>(R.id.web_view) } }
    /**
     * A null node gives null, but a node of any other type makes this cast throw.
     */
    private val navigationNode: LinkoutDestination?
        get() = navigationNodeController.currentNode as LinkoutDestination?

    private val chromeClient = object : WebChromeClient() {
        // Anything below 100 shows the bar with that value, for example 40 shows it at 40, and 100
        // hides it.
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            if (newProgress >= 100) {
                loadingProgress.visibility = View.GONE
            } else {
                loadingProgress.visibility = View.VISIBLE
                loadingProgress.progress = newProgress
            }
            super.onProgressChanged(view, newProgress)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_web)

        initToolBar().setNavigationAction { navController.navigateBack() }
        onBackPressedDispatcher.addCallback(this, backCallback)

        // Must be assigned before any page load, since chromeClient writes to it on every progress
        // update.
        loadingProgress = findViewById<ProgressBar>(R.id.loading_progress)!!
        webView = findViewById<TaltatiaWebView>(R.id.web_view)!!.apply {
            this.webChromeClient = chromeClient
            this.webViewClient = LinkOpeningWebViewClient()
        }
        val screen = buildPageConfig()
        supportActionBar?.title = screen.getTitle(this)
        // Titled screens resolve their URL on the lifecycle scope, so the work is cancelled if the
        // activity is destroyed.
        if (screen is TitledUrlScreen) {
            lifecycleScope.launch {
                val url = screen.getUrl(applicationContext)
                val resolvedUrl = urlResolver.resolve(url)
                showUrl(resolvedUrl)
            }
        } else {
            webView.loadPage(screen.getUrl(this))
        }

        // The privacy page swaps in a client that only tracks history, so its links skip
        // linkHandler and external-link routing.
        if (screen == PRIVACY_POLICY_PAGE) {
            webView.webViewClient = HistoryTrackingWebViewClient()
        }
    }

    private fun buildPageConfig(): NavigationScreen {
        // A null node or an unlisted page type falls through to the generic linkout branch.
        return when (navigationNode?.pageType) {
            LinkoutDestination.WebPageType.About -> ABOUT_PAGE
            LinkoutDestination.WebPageType.PrivacyPolicy -> PRIVACY_POLICY_PAGE
            LinkoutDestination.WebPageType.TermsAndConditions -> {
                // A missing anchor becomes an empty string.
                val anchor = navigationNode?.anchor.orEmpty()
                ResourceScreen("terms_conditions", R.string.terms_conditions_website_url, R.string.terms_conditions_activity, anchor)
            }

            LinkoutDestination.WebPageType.Deeplink -> TitledUrlScreen(
                "webview_deeplink",
                navigationNode?.title ?: "", navigationNode?.url!!
            )

            else -> {
                val name = navigationNode?.title ?: ""
                // Fallback order is the node URL, then the intent extra, then an empty string.
                val url = navigationNode?.url ?: intent.getStringExtra("com.braze.Constants.BRAZE_WEBVIEW_URL_EXTRA") ?: ""
                TitledUrlScreen("webview_linkout", name, url)
            }
        }
    }

    override val screenData: ScreenData get() = presenter

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returns true without adding any items, so the menu stays empty.
        return true
    }

    override fun onStop() {
        super.onStop()
        // Passing null means the result of the removal is ignored.
        CookieManager.getInstance().removeAllCookies(null)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun showUrl(url: String?) {
        // A null resolved URL closes the screen by navigating back instead of loading.
        if (url != null) {
            webView.loadPage(url)
        } else {
            Logger.e("ERROR: no url provided... closing activity")
            navController.navigateBack()
        }
    }

    private inner class LinkOpeningWebViewClient : WebViewClientBase() {
        override fun doUpdateVisitedHistory(view: WebView, url: String?, isReload: Boolean) =
            backCallback.onHistoryUpdated(view)

        @Suppress("OVERRIDE_DEPRECATION")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // The link handler gets first refusal; if it consumes the URL, nothing else runs.
            if (linkHandler.handle(view, url, this@WebActivity)) {
                return true
            }

            // Matching URLs leave the app through an ACTION_VIEW intent.
            if (deepLinkRouter.externalLinks.matches(url)) {
                startActivity(Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) })
                return true
            }

            // Returning true on every path means the WebView never loads URLs by itself; even
            // plain links are reloaded explicitly here.
            view.loadUrl(url)
            return true
        }
    }

    private inner class HistoryTrackingWebViewClient : WebViewClientBase() {
        override fun doUpdateVisitedHistory(view: WebView, url: String?, isReload: Boolean) =
            backCallback.onHistoryUpdated(view)
    }

    companion object {
        /**
         * Fixed screen instances, which onCreate compares against to detect the privacy page.
         */
        private val ABOUT_PAGE = ResourceScreen("about_us", R.string.about_of_webview_url, R.string.about_us)
        private val PRIVACY_POLICY_PAGE = ResourceScreen("privacy_policy_page", R.string.data_privacy_webview_url, R.string.my_profile_privacy)
    }

}
