/*
 * Implements EventBatchSender by building a POST request directly and running it through Ktorfit's
 * converter helper, which decodes the response body as SendResponse.
 */
package analytics

import batch.SendResponse
import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import io.ktor.util.reflect.typeInfo

 internal class KtorEventSender(
    private val ktorfit: Ktorfit
) : EventBatchSender {

    private val requestHandler = KtorfitConverterHelper(ktorfit)

    override suspend fun send(
        body: String,
        eventNames: String
    ): SendResponse {
        val request: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url {
                // This is plain string concatenation, so the base URL must end in a slash for the
                // path to join correctly.
                takeFrom(ktorfit.baseUrl + "v3s/batch-compound-event")
                eventNames?.let { parameter("event_names", it) }
            }
            setBody(body)
        }
        val typeData = TypeData.createTypeData(typeInfo = typeInfo<SendResponse>())
        // The !! throws NullPointerException if the helper returns null instead of a response.
        return requestHandler.suspendRequest<SendResponse>(typeData, request)!!
    }
}
