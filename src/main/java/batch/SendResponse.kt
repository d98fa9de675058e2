package batch

import dispatcher.BatchResult
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess

/** The backend's raw answer to one posted event batch. */
typealias SendResponse = HttpResponse

/**
 * A 2xx answer means the backend took the batch; any other status is a failure that carries the
 * status code and the answer's text, so the batch can be kept and sent again.
 */
suspend fun SendResponse.toBatchResult(): BatchResult =
    if (status.isSuccess()) {
        BatchResult.Success
    } else {
        BatchResult.Failure(status.value, bodyAsText())
    }
