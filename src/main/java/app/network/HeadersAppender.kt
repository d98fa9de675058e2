/*
 * Adds app-identity headers, headers from each injector and, for hosts configured for
 * authorization, an Authorization header to every request. The plugin's onRequest hook passes the
 * request's URL and host to buildHeaders and appends each resulting pair.
 */
package app.network

import app.auth.HostAuthorizationConfig
import app.auth.SharedAuthStorage
import appinfo.AppInfo
import io.ktor.client.plugins.api.ClientPlugin
import io.ktor.client.plugins.api.createClientPlugin

class HeadersAppender(
    private val applicationInfo: AppInfo,
    private val sharedAuthStorage: SharedAuthStorage,
    private val hostAuthorizationConfig: HostAuthorizationConfig,
    private val headersInjectors: List<HeadersInjector>
) : KtorPlugin {
    override val plugin: ClientPlugin<Unit> = createClientPlugin("KtorClientPluginHeadersAppender") {
        onRequest { request, _ ->
            val headers = buildHeaders(request.url.toString(), request.url.host)
            // Append keeps any value the request already had for a name and adds this one beside
            // it.
            for ((field, value) in headers) {
                request.headers.append(field, value);
            }
        }
    }

    private suspend fun buildHeaders(url: String, host: String): Map<String, String> {
        val baseHeaders = mutableMapOf<String, String>(
            "appVersion" to applicationInfo.appVersion,
            "platform" to applicationInfo.platform,
            "delivery_channel" to applicationInfo.deliveryChannel.value,
            "market" to applicationInfo.market.value,
            "user_platform_category" to applicationInfo.platformCategory,
            "user_platform_os" to applicationInfo.platform,
            "user_app_version" to applicationInfo.appVersion,
            "user_platform_os_ver" to applicationInfo.osVersion,
            "Taltatia-Api-Consumer" to applicationInfo.platform,
            "Taltatia-Delivery-Channel" to applicationInfo.deliveryChannel.value
        )
        // Injectors run in list order and putAll overwrites, so a later injector replaces an
        // earlier one's value, or a base header's value, under the same name.
        for (injector in headersInjectors) {
            baseHeaders.putAll(injector.fetchHeaders(url))
        }
        // Only hosts configured for authorization receive the token.
        if (!hostAuthorizationConfig.requiresAuthorization(host)) return baseHeaders

        // If storage returns null the map is empty and no Authorization header is added; otherwise
        // the map plus keeps this token over any Authorization value an injector supplied.
        val tokenHeaders = sharedAuthStorage.getAuthorizationHeader(false)?.let { mutableMapOf("Authorization" to it) } ?: mutableMapOf()
        return baseHeaders + tokenHeaders
    }
}
