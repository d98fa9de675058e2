/*
 * Fetches an access token by posting the client id and secret as a form to the authentication
 * API's oauth/token path. It turns the JSON answer into a JwtToken. ConfigService calls fetchToken
 * whenever its token is missing, expired or forced, and catches what it throws.
 */
package remoteconfig

import api.config.ApiConfigurationProvider
import app.serialization.JsonSerializer
import io.ktor.client.HttpClient
import io.ktor.client.request.forms.submitForm
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import io.ktor.http.parameters
import jwt.JwtToken
import jwt.JwtTokenDto
import jwt.toJwtToken
import java.time.Clock
import java.time.LocalDateTime

/**
 * Fetches an access token from the authentication API with the client-credentials grant.
 */
class ConfigServiceImpl(
    private val apiConfigProvider: ApiConfigurationProvider,
    private val httpClient: HttpClient,
    private val jsonSerializer: JsonSerializer,
    private val clock: Clock,
) {
    suspend fun fetchToken(): JwtToken {
        // The credentials are fetched again for every token request.
        val credentials = apiConfigProvider.fetchCredentials()
        val response = httpClient.submitForm(
            url = apiConfigProvider.configuration.authenticationApiUrl + "oauth/token",
            formParameters = parameters {
                append("grant_type", "client_credentials")
                append("client_id", credentials.clientId)
                append("client_secret", credentials.secret)
            },
        )
        val body = response.bodyAsText()
        // A non-success status throws IllegalStateException naming the status, so ConfigService
        // keeps no token.
        check(response.status.isSuccess()) { "Token request failed: ${response.status}" }
        // The token is built with the clock's local time at which the answer arrived.
        return jsonSerializer.fromJson(body, JwtTokenDto::class.java).toJwtToken(LocalDateTime.now(clock))
    }
}
