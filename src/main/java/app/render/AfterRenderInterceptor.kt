package app.render

import io.ktor.client.HttpClient
import io.ktor.client.plugins.api.ClientHook
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.http.content.OutgoingContent
import io.ktor.util.pipeline.PipelinePhase

object AfterRenderInterceptor : ClientHook<suspend (HttpRequestBuilder, OutgoingContent) -> OutgoingContent?> {
    private val afterRenderKey = PipelinePhase("AfterRender")

    override fun install(client: HttpClient, handler: suspend (HttpRequestBuilder, OutgoingContent) -> OutgoingContent?) {
        client.requestPipeline.insertPhaseAfter(HttpRequestPipeline.Render, afterRenderKey)
        // Lets the handler replace the rendered request body; a null result keeps the current one.
        client.requestPipeline.intercept(afterRenderKey) {
            // Values that are not OutgoingContent are skipped, so the
            // handler only ever receives outgoing content.
            val content = subject as? OutgoingContent ?: return@intercept
            val result = handler(context, content)
            if (result != null) {
                proceedWith(result)
            }
        }
    }

}
