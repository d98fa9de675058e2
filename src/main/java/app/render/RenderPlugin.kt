package app.render

import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import io.ktor.http.content.OutgoingContent
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

class RenderPluginConfig {
    /**
     * Rendered request bodies of at least this many bytes are sent gzip-compressed; null sends
     * every body as it is.
     */
    var compressFromBytes: Int? = null

    /** The defaults: every request body is sent gzip-compressed. */
    fun configure() {
        compressFromBytes = 0
    }
}

/**
 * Compresses the rendered request body (after the Render phase, see [AfterRenderInterceptor])
 * with gzip and marks it with `Content-Encoding: gzip`. Bodies that are streamed rather than held
 * as bytes are sent as they are.
 */
val RenderPlugin = createClientPlugin("RenderPlugin", ::RenderPluginConfig) {
    val compressFromBytes = pluginConfig.compressFromBytes
    on(AfterRenderInterceptor) { _, content ->
        if (compressFromBytes == null) return@on null
        val bytes = (content as? OutgoingContent.ByteArrayContent)?.bytes() ?: return@on null
        if (bytes.size < compressFromBytes) return@on null
        GzipContent(gzip(bytes), content.contentType, content.headers)
    }
}

private fun gzip(bytes: ByteArray): ByteArray {
    val buffer = ByteArrayOutputStream()
    GZIPOutputStream(buffer).use { it.write(bytes) }
    return buffer.toByteArray()
}

private class GzipContent(
    private val compressed: ByteArray,
    override val contentType: ContentType?,
    original: Headers,
) : OutgoingContent.ByteArrayContent() {
    override val headers: Headers = HeadersBuilder().apply {
        appendAll(original)
        set(HttpHeaders.ContentEncoding, "gzip")
    }.build()

    override val contentLength: Long get() = compressed.size.toLong()

    override fun bytes(): ByteArray = compressed
}
