package app.webview

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet that shows the web page [ARG_URL] (a blog article, a cashback offer) in the
 * app. Its arguments carry the content "id" and the "screen_name" it is tracked under.
 */
class BottomSheetWebView : BottomSheetDialogFragment() {

    /** Opens the sheet fully expanded instead of at its peek height. */
    fun setExpanded(expanded: Boolean) {
        arguments = (arguments ?: Bundle()).apply { putBoolean(ARG_EXPANDED, expanded) }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).apply {
            settings.javaScriptEnabled = true
            webViewClient = WebViewClient()
            loadUrl(requireArguments().getString(ARG_URL).orEmpty())
        }

    override fun onStart() {
        super.onStart()
        if (requireArguments().getBoolean(ARG_EXPANDED)) {
            (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    companion object {
        private const val ARG_ID = "id"
        private const val ARG_URL = "url"
        private const val ARG_TITLE = "title"
        private const val ARG_SCREEN_NAME = "screen_name"
        private const val ARG_EXPANDED = "expanded"

        fun newInstance(
            id: String,
            url: String,
            title: String,
            screenName: String,
            expanded: Boolean = false,
        ): BottomSheetWebView = BottomSheetWebView().apply {
            arguments = bundleOf(
                ARG_ID to id,
                ARG_URL to url,
                ARG_TITLE to title,
                ARG_SCREEN_NAME to screenName,
                ARG_EXPANDED to expanded,
            )
        }
    }
}
