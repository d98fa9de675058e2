package app.network

import android.annotation.SuppressLint
import app.auth.KtorAuthProvider
import app.config.AppConfig
import app.config.AppInfo
import app.logging.DefaultLogger
import cg.c_2
import cg.i_2
import cg.n_2
import ig.c0_2
import io.ktor.client.plugins.auth.Auth
import qg.l_2
import yg.m0_2

@SuppressLint("VisibleForTests")
class HttpClientFactory(
    private val applicationInfo: AppInfo,
    private val appConfig: AppConfig,
    private val httpClientEngine: fg.b_2,
    private val cache: lg.b_2,
    private val ktorClientPluginKeepHeaders: KeepHeadersPlugin,
    private val extraKtorPlugins: List<KtorPlugin>
) {
    /**
     * Verbose logging takes precedence over the request-url logger, and a production build without
     * verbose logging logs nothing.
     */
    private fun installPlugins(config: i_2<*>) {
        if (appConfig.isVerboseLoggingEnabled) {
            config.l(l_2.p()) {
                f(KtorLogger())
                e(qg.c_2.ALL)
            }
        } else if (!appConfig.isProductionBuild) {
            config.l(
                jg.i_2.c("customLoggingPlugin") {
                    h { request, _ ->
                        DefaultLogger.log("Ktor request-url: ${request.j()}")
                    }
                }
            )
        }
    }

    fun createAuthenticatedClient(
        ktorClientPluginHeadersAppender: HeadersAppender,
        taltatiaKtorAuthProvider: KtorAuthProvider
    ): CancellableClient {
        // The authenticated client adds auth, JSON content type, the headers appender and
        // keep-headers on top of the plain client's plugins.
        val client = n_2.b(httpClientEngine) {
            installAuthenticationPlugin(taltatiaKtorAuthProvider)
            installBasePlugin()
            configureCache()
            configureJsonContentType()
            configureUserAgent()
            configureHttpRequestHeaders(ktorClientPluginHeadersAppender)
            configureKeepHeaders(ktorClientPluginKeepHeaders)

            // Both clients share these extra plugins, so each must work with and without
            // authentication.
            extraKtorPlugins.forEach {
                l(it.plugin)
            }

            installPlugins(this)
        }
        // Wrapped so callers can cancel all in-flight requests.
        return CancellableClient(client)
    }

    /**
     * Has no auth, appended headers, keep-headers handling or JSON content type, so callers must
     * supply headers themselves.
     */
    fun createPlainClient(): c_2 =
        n_2.b(httpClientEngine) {
            installBasePlugin()
            configureCache()
            configureUserAgent()

            extraKtorPlugins.forEach {
                l(it.plugin)
            }

            installPlugins(this)
        }

    private fun i_2<*>.installAuthenticationPlugin(taltatiaKtorAuthProvider: KtorAuthProvider) {
        l(Auth) {
            // Only this provider is registered, so every authentication challenge goes through it.
            providers.add(taltatiaKtorAuthProvider)
        }
    }

    private fun i_2<*>.configureKeepHeaders(keepHeadersPlugin: KeepHeadersPlugin) {
        l(keepHeadersPlugin.plugin)
    }

    private fun i_2<*>.installBasePlugin() {
        l(og.g_2.d)
    }

    private fun i_2<*>.configureCache() {
        l(kg.b_2.g) {
            h(cache)
            g(cache)
        }
    }

    private fun i_2<*>.configureUserAgent() {
        l(c0_2.d()) {
            b(applicationInfo.userAgent)
        }
    }

    private fun i_2<*>.configureJsonContentType() {
        l(ig.f_2.b) {
            m0_2.f(this, yg.g_2.a_2.a.a())
        }
    }

    private fun i_2<*>.configureHttpRequestHeaders(headersAppender: HeadersAppender) {
        l(headersAppender.plugin)
    }

    private class KtorLogger : qg.f_2 {
        override fun log(message: String) {
            DefaultLogger.log("[HttpClient] $message")
        }
    }
}
