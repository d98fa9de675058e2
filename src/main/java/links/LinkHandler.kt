package links

import android.app.Activity
import android.webkit.WebView
import app.pdf.PdfUtils

/**
 * Gets the first chance at each link a web view is about to load: a PDF link is shown through the
 * PDF viewer's address instead, since the web view cannot display PDFs.
 */
class LinkHandler(private val pdfUtils: PdfUtils) {

    /** True if the link was handled and the web view must not load it. */
    fun handle(view: WebView, url: String, activity: Activity?): Boolean {
        if (!pdfUtils.isPdfUrl(url)) return false
        view.loadUrl(pdfUtils.getViewerUrl(url))
        return true
    }
}
