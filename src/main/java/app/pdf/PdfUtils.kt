package app.pdf

import android.content.Context
import android.content.Intent
import android.net.Uri
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.readRawBytes
import io.ktor.http.isSuccess
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * PDF links: recognising them, downloading one into the cache (a file [cacheProvider] names) to
 * share it, and the address of a web viewer for a PDF, since the web view and most browsers do
 * not show PDFs themselves.
 */
class PdfUtils(
    private val context: Context,
    private val httpClient: HttpClient,
    private val ioDispatcher: CoroutineDispatcher,
    private val cacheProvider: (String) -> File,
) {

    /** Whether [url]'s path names a PDF file (query and fragment are ignored). */
    fun isPdfUrl(url: String): Boolean =
        Uri.parse(url).path?.lowercase()?.endsWith(PDF_EXTENSION) == true

    /** Whether an app on the device can receive a shared PDF. */
    fun canSharePdf(): Boolean =
        Intent(Intent.ACTION_SEND).setType(PDF_MIME_TYPE)
            .resolveActivity(context.packageManager) != null

    /** The address that shows the PDF at [url] in a browser; other links are returned as they are. */
    fun getViewerUrl(url: String): String =
        if (isPdfUrl(url)) PDF_VIEWER_URL + Uri.encode(url) else url

    /** Downloads the PDF at [url] into the cache; the file, or the failure. */
    suspend fun downloadPdf(url: String): Result<File> = withContext(ioDispatcher) {
        runCatching {
            val response = httpClient.get(url)
            if (!response.status.isSuccess()) {
                throw IOException("Could not download $url: ${response.status}")
            }
            val name = Uri.parse(url).lastPathSegment
                ?.takeIf { it.lowercase().endsWith(PDF_EXTENSION) }
                ?: "document$PDF_EXTENSION"
            cacheProvider(name).apply { writeBytes(response.readRawBytes()) }
        }
    }

    /** A chooser that shares the PDF at the content [uri], readable by the chosen app. */
    fun createShareIntent(uri: Uri): Intent {
        val share = Intent(Intent.ACTION_SEND)
            .setType(PDF_MIME_TYPE)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return Intent.createChooser(share, null)
    }

    companion object {
        const val PDF_MIME_TYPE = "application/pdf"
        private const val PDF_EXTENSION = ".pdf"
        private const val PDF_VIEWER_URL = "https://docs.google.com/viewer?url="
    }
}
