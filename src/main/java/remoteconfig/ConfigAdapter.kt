package remoteconfig

import api.config.ApiConfigurationProvider
import app.auth.HostAuthorizationConfig
import java.net.URI

/**
 * The hosts of the configured backend APIs (content, account, tracking) get the access token;
 * other hosts do not.
 */
class ConfigAdapter(
    private val apiConfigProvider: ApiConfigurationProvider,
) : HostAuthorizationConfig {

    override fun requiresAuthorization(host: String): Boolean {
        val configuration = apiConfigProvider.configuration
        return listOf(configuration.contentApiUrl, configuration.globalAccountApiUrl, configuration.krakenBaseUrl)
            .any { URI(it).host.equals(host, ignoreCase = true) }
    }
}
