/*
 * Routes a link either to a download-and-share flow or to a viewer page opened in a custom tab. If
 * the pdf utilities recognise the link as a PDF and sharing is possible, the file is downloaded in
 * the given coroutine scope behind a non-cancelable progress dialog. The downloaded file is then
 * handed to a share intent through a FileProvider URI. Any other link, and any failed download or
 * share, opens the utilities' viewer URL instead. That viewer URL falls back to in-app linkout
 * navigation.
 */
package pdf.share

import android.app.ProgressDialog
import android.content.Context
import androidx.core.content.FileProvider
import app.brochure.LinkoutDestination
import app.customtabs.OpenUrlInCustomTabsUseCase
import logging.Logger
import app.pdf.PdfUtils
import com.taltatia.kaufda.R
import com.taltatia.navigation.NavigationAnimation
import com.taltatia.navigation.NavigationController
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PdfLinkHandler(
    private val openUrlInCustomTabsUseCase: OpenUrlInCustomTabsUseCase,
    private val pdfUtils: PdfUtils,
    private val navController: NavigationController
) {

    // Title passed along when navigating to the linkout destination.
    private var title: String? = null

    fun handlePdfLink(context: Context, scope: CoroutineScope, url: String) {
        // Captured as a lambda so the same viewer fallback serves both the non-PDF path and the
        // download failure path.
        val openPdfRunnable = { openPdf(url) }

        if (pdfUtils.isPdfUrl(url) && pdfUtils.canSharePdf()) {
            downloadAndSharePdf(context, scope, url, openPdfRunnable)
        } else {
            openPdfRunnable()
        }
    }

    /**
     * Opens the viewer URL built from the PDF link, not the link itself.
     */
    private fun openPdf(url: String) = openInBrowser(pdfUtils.getViewerUrl(url))

    private fun openInBrowser(url: String) {
        // The fallback navigates with this same URL, which is already the converted viewer URL
        // when called from openPdf.
        openUrlInCustomTabsUseCase(
            url = url,
            useCustomFallback = true,
            customFallback = { navigateToLinkout(url) }
        )
    }

    private fun navigateToLinkout(url: String) {
        // Uses the linkout page type together with the current title, which may be null.
        val linkout = LinkoutDestination(LinkoutDestination.WebPageType.Linkout, url, title)
        navController.navigate(
            linkout,
            LinkoutDestination::class.java,
            null,
            null,
            NavigationAnimation.DEFAULT
        )
    }

    /**
     * Downloads the pdf file located at the provided url and starts the activity for the intent
     * that the pdf utils create for the downloaded file.
     *
     * @param url                   url of the pdf
     * @param errorHandlingRunnable run when the download or the start of the activity fails
     */
    private fun downloadAndSharePdf(context: Context, scope: CoroutineScope, url: String, errorHandlingRunnable: () -> Unit) {
        // Not cancelable, so the user cannot dismiss it during the download; every exit path below
        // dismisses it instead.
        val progressDialog = ProgressDialog(context).apply {
            setCancelable(false)
            setMessage(context.resources.getString(R.string.progress_dialog_share_pdf))
            show()
        }

        // Runs in the caller's scope, so cancelling that scope also cancels the download.
        scope.launch {
            try {
                val result = pdfUtils.downloadPdf(url)

                // Dismissed before the share activity starts; the isShowing checks keep the
                // success, failure and catch paths from dismissing it twice.
                if (progressDialog.isShowing) {
                    progressDialog.dismiss()
                }

                // getUriForFile throws if the file is not under a path configured for this
                // authority; the catch below turns that into the viewer fallback.
                result.onSuccess { file ->
                    val uri = FileProvider.getUriForFile(
                        context,
                        context.getString(R.string.file_providers_authority),
                        file)

                    context.startActivity(pdfUtils.createShareIntent(uri))
                }

                // A failed result is logged and then falls back to opening the viewer.
                result.exceptionOrNull()?.let {
                    if (progressDialog.isShowing) {
                        progressDialog.dismiss()
                    }
                    Logger.logError(it)
                    errorHandlingRunnable()
                }
            } catch (e: Throwable) {
                if (progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
                // Cancellation is rethrown after the dialog is dismissed, so the coroutine ends as
                // cancelled instead of falling back to the viewer.
                if (e is CancellationException) throw e
                Logger.logError(e)
                errorHandlingRunnable()
            }
        }
    }
}
