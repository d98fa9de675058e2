package webclient

import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import androidx.webkit.WebViewClientCompat
import com.taltatia.widget.TaltatiaWebView
import java.lang.ref.WeakReference

/**
 * The app's base web view client. [TaltatiaWebView] attaches itself when the client is installed,
 * so that when the renderer of its web view goes away the view builds a new web view and replays
 * its last load instead of the app being killed.
 */
open class WebViewClientBase : WebViewClientCompat() {

    private var attachedView: WeakReference<TaltatiaWebView>? = null

    fun attachWebView(webView: TaltatiaWebView) {
        attachedView = WeakReference(webView)
    }

    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean =
        attachedView?.get()?.restoreWebView() ?: super.onRenderProcessGone(view, detail)
}
