/*
 * Builds the app's Ktor clients on a shared engine and cache storage. createAuthenticatedClient
 * adds the Auth provider, a default JSON content type, the user agent, the header-adding and
 * keep-headers plugins, the extra plugins and logging, then wraps the client in a
 * CancellableClient. createPlainClient keeps only cookies, cache, user agent, extra plugins and
 * logging. Both call installPlugins last to set up logging.
 */
package app.network

import android.annotation.SuppressLint
import app.auth.KtorAuthProvider
import config.AppConfig
import appinfo.AppInfo
import logging.DefaultLogger
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.UserAgent
import io.ktor.client.plugins.cache.HttpCache
import io.ktor.client.plugins.cache.storage.CacheStorage
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.cookies.HttpCookies
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.HttpClient
import io.ktor.http.ContentType
import io.ktor.client.plugins.auth.Auth
import io.ktor.http.contentType

@SuppressLint("VisibleForTests")
class HttpClientFactory(
    private val applicationInfo: AppInfo,
    private val appConfig: AppConfig,
    private val httpClientEngine: HttpClientEngine,
    private val cache: CacheStorage,
    private val ktorClientPluginKeepHeaders: KeepHeadersPlugin,
    private val extraKtorPlugins: List<KtorPlugin>
) {
    /**
     * Verbose logging is checked first, so it wins even in a production build; otherwise
     * non-production builds log only each request URL and production builds install no logging.
     */
    private fun installPlugins(config: HttpClientConfig<*>) {
        if (appConfig.isVerboseLoggingEnabled) {
            config.install(Logging) {
                logger = KtorLogger()
                level = LogLevel.ALL
            }
        } else if (!appConfig.isProductionBuild) {
            config.install(
                createClientPlugin("customLoggingPlugin") {
                    onRequest { request, _ ->
                        DefaultLogger.log("Ktor request-url: ${request.url}")
                    }
                }
            )
        }
    }

    fun createAuthenticatedClient(
        ktorClientPluginHeadersAppender: HeadersAppender,
        taltatiaKtorAuthProvider: KtorAuthProvider
    ): CancellableClient {
        val client = HttpClient(httpClientEngine) {
            installAuthenticationPlugin(taltatiaKtorAuthProvider)
            installBasePlugin()
            configureCache()
            configureJsonContentType()
            configureUserAgent()
            configureHttpRequestHeaders(ktorClientPluginHeadersAppender)
            configureKeepHeaders(ktorClientPluginKeepHeaders)

            // Extra plugins go into both client kinds, after the built-in plugins and before
            // logging.
            extraKtorPlugins.forEach {
                install(it.plugin)
            }

            installPlugins(this)
        }
        // cancelAllRequests on this wrapper works only if httpClientEngine is an OkHttp engine
        // with a preconfigured client; otherwise it throws.
        return CancellableClient(client)
    }

    /**
     * Returned bare, without the CancellableClient wrapper, Auth, the header plugins or a default
     * JSON content type, so its requests carry only what callers set.
     */
    fun createPlainClient(): HttpClient =
        HttpClient(httpClientEngine) {
            installBasePlugin()
            configureCache()
            configureUserAgent()

            extraKtorPlugins.forEach {
                install(it.plugin)
            }

            installPlugins(this)
        }

    private fun HttpClientConfig<*>.installAuthenticationPlugin(taltatiaKtorAuthProvider: KtorAuthProvider) {
        install(Auth) {
            providers.add(taltatiaKtorAuthProvider)
        }
    }

    private fun HttpClientConfig<*>.configureKeepHeaders(keepHeadersPlugin: KeepHeadersPlugin) {
        install(keepHeadersPlugin.plugin)
    }

    private fun HttpClientConfig<*>.installBasePlugin() {
        install(HttpCookies)
    }

    /**
     * One storage backs both public and private caching, so responses cached as private share the
     * same store as public ones.
     */
    private fun HttpClientConfig<*>.configureCache() {
        install(HttpCache) {
            publicStorage(cache)
            privateStorage(cache)
        }
    }

    private fun HttpClientConfig<*>.configureUserAgent() {
        install(UserAgent) {
            agent = applicationInfo.userAgent
        }
    }

    private fun HttpClientConfig<*>.configureJsonContentType() {
        install(DefaultRequest) {
            contentType(ContentType.Application.Json)
        }
    }

    private fun HttpClientConfig<*>.configureHttpRequestHeaders(headersAppender: HeadersAppender) {
        install(headersAppender.plugin)
    }

    /**
     * Routes Ktor's full logging output to DefaultLogger with an [HttpClient] prefix.
     */
    private class KtorLogger : Logger {
        override fun log(message: String) {
            DefaultLogger.log("[HttpClient] $message")
        }
    }
}
