/*
 * Puts the account client behind a plain service. At construction it builds one Ktorfit instance.
 * Its base URL comes from the configuration's globalAccountApiUrl, and its client is a copy of the
 * authenticated client with the JSON serializer installed. fetchAccount forwards to it.
 */
package app.account

import api.config.ApiConfigurationProvider
import app.account.model.Account
import app.network.CancellableClient
import app.network.installSerializer
import app.serialization.JsonSerializer
import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.ktorfit
import io.ktor.client.HttpClientConfig

class AccountService(
    authenticatedKtorClient: CancellableClient,
    apiConfigProvider: ApiConfigurationProvider,
    jsonSerializer: JsonSerializer
) {
    /**
     * Built once when the service is created, so this instance never sees a later change to the
     * configured URL.
     */
    private val accountApi = ktorfit {
        configureClient(apiConfigProvider, authenticatedKtorClient, jsonSerializer, this)
    }.createAccountApi()

    private fun Ktorfit.Builder.configureClient(
        apiConfigProvider: ApiConfigurationProvider,
        authenticatedKtorClient: CancellableClient,
        jsonSerializer: JsonSerializer,
        ktorfit: Ktorfit.Builder
    ) {
        ktorfit.baseUrl(apiConfigProvider.configuration.globalAccountApiUrl)
        // config returns a new client built from the authenticated client's setup, so the
        // serializer is installed only on the copy.
        ktorfit.httpClient(authenticatedKtorClient.client.config {
            configureJson(jsonSerializer, this)
        })
    }

    private fun HttpClientConfig<*>.configureJson(jsonSerializer: JsonSerializer, config: HttpClientConfig<*>) {
        config.installSerializer(jsonSerializer)
    }

    suspend fun fetchAccount(deliveryChannel: String, installationId: String): Account {
        return accountApi.fetchAccount(deliveryChannel, installationId)
    }
}
