package app.print

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.print.PrintManager
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

/**
 * Prints an HTML document through the system print dialog, on the activity in front (printing
 * needs an activity). Nothing happens while no activity is resumed.
 */
class ShowPrintUseCase(application: Application) : Application.ActivityLifecycleCallbacks {

    @Volatile
    private var resumedActivity: WeakReference<Activity>? = null

    // Held until the page is laid out, so that the WebView is not collected before it prints.
    private var printView: WebView? = null

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    suspend operator fun invoke(title: String, html: String) = withContext(Dispatchers.Main) {
        val activity = resumedActivity?.get() ?: return@withContext
        val webView = WebView(activity).also { printView = it }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                val printManager = activity.getSystemService(Context.PRINT_SERVICE) as PrintManager
                printManager.print(title, view.createPrintDocumentAdapter(title), null)
                printView = null
            }
        }
        webView.loadDataWithBaseURL(null, html, "text/HTML", "UTF-8", null)
    }

    override fun onActivityResumed(activity: Activity) {
        resumedActivity = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        if (resumedActivity?.get() === activity) resumedActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
}
