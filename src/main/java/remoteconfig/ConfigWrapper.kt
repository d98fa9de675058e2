package remoteconfig

import app.auth.KtorAuthProvider
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import io.ktor.http.auth.AuthScheme
import io.ktor.http.auth.HttpAuthHeader

/**
 * Auth plugin provider: the token goes out with every request through the headers appender; when the
 * backend still answers 401 this forces a new token and the request is sent again with it.
 */
class ConfigWrapper(
    private val configService: ConfigService,
) : KtorAuthProvider {

    @Deprecated("Please use sendWithoutRequest function instead", level = DeprecationLevel.ERROR)
    override val sendWithoutRequest: Boolean
        get() = false

    override fun sendWithoutRequest(request: HttpRequestBuilder): Boolean = false

    override fun isApplicable(auth: HttpAuthHeader): Boolean = auth.authScheme.equals(AuthScheme.Bearer, ignoreCase = true)

    override suspend fun addRequestHeaders(request: HttpRequestBuilder, authHeader: HttpAuthHeader?) {
        val header = configService.getAuthorizationHeader(false) ?: return
        request.headers[HttpHeaders.Authorization] = header
    }

    override suspend fun refreshToken(response: HttpResponse): Boolean =
        configService.getAuthorizationHeader(true) != null
}
