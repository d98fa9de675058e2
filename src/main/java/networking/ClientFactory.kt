/*
 * Each call of createOkHttpClient builds a new client from the injected cache, timeouts and
 * interceptors.
 */
package networking

import config.AppConfig
import inspector.DebugInterceptor
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Builds the plain OkHttp client: disk cache, user agent, the registered interceptors and, outside
 * tests, the debug interceptor.
 */
class ClientFactory(
    private val appConfig: AppConfig,
    private val cache: Cache,
    private val debugInterceptor: DebugInterceptor,
    private val userAgentHeader: UserAgentHeader,
    private val interceptors: List<Interceptor>,
    private val clientDefaults: ClientDefaults,
) {
    /**
     * Interceptors run in the order they are added: the user agent header first, then the
     * registered ones in list order, then the debug interceptor last. The debug interceptor
     * therefore sees the headers set before it.
     */
    fun createOkHttpClient(): OkHttpClient =
        OkHttpClient.Builder()
            .cache(cache)
            .connectTimeout(clientDefaults.connectTimeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(clientDefaults.readTimeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(clientDefaults.writeTimeoutSeconds, TimeUnit.SECONDS)
            .addInterceptor(userAgentHeader)
            .apply {
                interceptors.forEach { addInterceptor(it) }
                if (!appConfig.isTestEnvironment()) {
                    addInterceptor(debugInterceptor)
                }
            }
            .build()
}
