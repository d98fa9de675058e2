/*
 * Builds its layout in code: a title TextView above a WebView that fills the rest. Both views read
 * the url and title that newInstance stores in the fragment arguments.
 */
package webdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/**
 * A dialog that shows the web page at its url under its title, opened by the "webdialog" deeplink.
 */
class WebDialogs : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val padding = (16 * resources.displayMetrics.density).toInt()
        val webView = WebView(context).apply {
            // With a WebViewClient set, links the page follows load inside this WebView instead of
            // being handed to another app.
            webViewClient = WebViewClient()
            // requireArguments throws if no arguments were set, so an instance created without
            // newInstance fails here.
            loadUrl(requireArguments().getString(ARG_URL).orEmpty())
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply {
                text = requireArguments().getString(ARG_TITLE)
                textSize = 20f
                setPadding(padding, padding, padding, padding)
            })
            addView(webView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * The argument keys are private to this class, so callers pass the url and title through
     * newInstance.
     */
    companion object factory {
        private const val ARG_URL = "url"
        private const val ARG_TITLE = "title"

        fun newInstance(url: String, title: String): WebDialogs =
            WebDialogs().apply { arguments = bundleOf(ARG_URL to url, ARG_TITLE to title) }
    }
}
