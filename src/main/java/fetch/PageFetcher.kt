/*
 * Performs an HTTP GET on the given context and returns the page body as text inside a Result
 * instead of throwing. A non-success status yields a failure holding NoDataException without
 * logging. Errors while sending the request or reading the body are logged with the URL and
 * returned as the failure.
 */
package fetch

import app.error.NoDataException
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import kotlinx.coroutines.withContext
import logging.Logger
import kotlin.coroutines.CoroutineContext

class PageFetcher(
  private val httpClient: HttpClient,
  private val ioDispatcher: CoroutineContext,
) {

  suspend fun fetchPage(url: String): Result<String> {
    return withContext(ioDispatcher) {
      try {
        val request = HttpRequestBuilder()
        request.url(url)
        request.method = HttpMethod.Get
        val response = HttpStatement(request, httpClient).execute()
        if (!response.status.isSuccess()) {
          // The labelled return leaves the whole withContext block, so the body is never read for
          // non-success responses.
          return@withContext Result.failure(NoDataException())
        }
        // A body-read failure is logged here and passed on as the Result, without reaching the
        // outer catch.
        runCatching {
          response.bodyAsText()
        }.onFailure {
          Logger.log(it, "Could not read page: $url")
        }
      } catch (throwable: Throwable) {
        Logger.log(throwable, "Could not read page: $url")
        Result.failure(throwable)
      }
    }
  }
}
