package network

import api.config.ApiConfigurationProvider
import app.network.CancellableClient

/**
 * Hands the tracking stack the app's authenticated HTTP client and the configuration its base
 * URLs come from.
 */
class NetworkClientProvider(
    val authenticatedClient: CancellableClient,
    val configurationProvider: ApiConfigurationProvider,
)
