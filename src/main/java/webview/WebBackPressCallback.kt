package webview

import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import com.taltatia.widget.TaltatiaWebView

/**
 * Makes the back key go back in the web view's history while it has one; with none left, back
 * closes the screen as usual. The web view tells it of each history change ([onHistoryUpdated]).
 */
class WebBackPressCallback(
    private val activity: ComponentActivity,
    private val webViewProvider: () -> TaltatiaWebView?,
) : OnBackPressedCallback(false) {

    fun onHistoryUpdated(view: WebView) {
        isEnabled = view.canGoBack()
    }

    override fun handleOnBackPressed() {
        val webView = webViewProvider()
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
        } else {
            isEnabled = false
            activity.onBackPressedDispatcher.onBackPressed()
        }
    }
}
