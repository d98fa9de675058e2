/*
 * Builds the Koin module that wires the app's HTTP stack. That stack is an OkHttp-backed Ktor
 * engine, factories for plain and authenticated clients, a disk cache in the context cache
 * directory, remote configuration, headers and a Ktorfit content API. Callers register OkHttp
 * interceptors, Ktor plugins and header injectors on an instance, and the providers read those
 * lists when Koin first creates each single. getModule builds the module once through a lazy value
 * and returns the same Module afterwards. Koin resolves definitions on demand, so their order in
 * the block does not matter.
 */
package com.taltatia.network

import app.account.AccountService
import kotlinx.coroutines.Dispatchers
import api.config.ApiConfigurationProvider
import app.api.BrochureApi
import app.api.BrochureRepository
import app.api.createBrochureApi
import app.network.installSerializer
import de.jensklingenberg.ktorfit.ktorfit
import api.config.SettingsApiConfigurationProvider
import app.serialization.JsonSerializer
import app.serialization.JsonSerializerBuilder
import app.settings.UserSettings
import java.time.Clock
import android.content.Context
import androidx.annotation.Keep
import config.AppConfig
import appinfo.AppInfo
import cachestorage.cache
import io.ktor.client.HttpClient
import coremodule.ModuleProvider
import io.ktor.client.engine.okhttp.OkHttpConfig as ClientHolder
import io.ktor.client.engine.okhttp.OkHttpEngine as HttpEngine
import fetch.PageFetcher
import inspector.DebugInterceptor
import java.io.File
import app.network.CancellableClient
import networking.ClientDefaults
import networking.ClientFactory
import app.network.HeadersAppender
import app.network.HeadersInjector
import app.network.HttpClientFactory
import app.network.KeepHeadersPlugin
import app.network.KtorPlugin
import networking.UserAgentHeader
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import platform.AndroidContextService
import platform.ContextService
import remoteconfig.ConfigAdapter
import remoteconfig.ConfigService
import remoteconfig.ConfigServiceImpl
import remoteconfig.ConfigWrapper

class NetworkModule : ModuleProvider {

    /**
     * These registered extras are read by the providers below. Anything added after the single
     * that reads a list has been created is not seen by it, because each single is built once.
     */
    private val headersInjectors = mutableListOf<HeadersInjector>()
    private val interceptors = mutableListOf<Interceptor>()
    private var plugins = mutableListOf<KtorPlugin>()

    @Keep
    fun addInterceptors(interceptor: Interceptor) {
        interceptors.add(interceptor)
    }

    @Keep
    fun addPlugin(plugin: KtorPlugin) {
        plugins.add(plugin)
    }

    fun addHeadersInjector(headersInjector: HeadersInjector) {
        headersInjectors.add(headersInjector)
    }
    /**
     * The default lazy is synchronized, so buildModule runs at most once even if getModule is
     * called from several threads.
     */
    private val moduleLazy = lazy {
        buildModule(this)
    }

    companion object {
        /**
         * Receives the instance so the definition lambdas can reach its registration lists. The
         * lambdas run when a definition is resolved, not when the module is built.
         */
        private fun buildModule(networkModule: NetworkModule) = module {
            single(named("cacheFile")) { provideCacheDir(this) }
            single { provideConfigService(this) }
            single { provideDebugInterceptor(this) }
            single { provideClientFactory(this, networkModule) }
            single { provideNetworkService(this, networkModule) }
            single { provideConfigWrapper(this) }
            single { provideCompoundPluginProvider(this) }
            single { provideRequestHandler(this, networkModule) }
            single { provideOkHttpClient(this) }
            single { providesBaseUrlProvider(this) }
            single { provideCancellableClient(this) }
            single { provideContextService(this) }
            // This is a factory, not a single: each get returns a new PageFetcher on the plain
            // client and the IO dispatcher.
            factory { providePageFetcher(this) }
            single<ApiConfigurationProvider> { SettingsApiConfigurationProvider(androidContext()) }
            // Depends on the JsonSerializerBuilder single declared on the next line, which works
            // because Koin resolves it only when JsonSerializer is first requested.
            single<JsonSerializer> { get<JsonSerializerBuilder>().build() }
            single { JsonSerializerBuilder() }
            single<Clock> { Clock.systemDefaultZone() }
            single { UserSettings(androidContext()) }
            single<BrochureApi> { provideContentApi(this) }
            single { BrochureRepository(get(), get()) }
            single { AccountService(get(), get(), get()) }
        }

        /** The content and offer API (app.api) on the authenticated client, reading its JSON with Gson. */
        private fun provideContentApi(scope: Scope): BrochureApi =
            ktorfit {
                // The base URL is read once, when the BrochureApi single is created, so later
                // configuration changes do not reach this instance.
                baseUrl(scope.get<ApiConfigurationProvider>().configuration.contentApiUrl)
                httpClient(
                    scope.get<CancellableClient>().client.config {
                        installSerializer(scope.get<JsonSerializer>())
                    },
                )
            }.createBrochureApi()

        /**
         * Builds the authenticated client from HttpClientFactory, the headers appender and the
         * remote config wrapper, and the content API runs on it.
         */
        private fun provideCancellableClient(scope: Scope): CancellableClient {
            return scope.get<HttpClientFactory>().createAuthenticatedClient(
                scope.get<HeadersAppender>(),
                scope.get<ConfigWrapper>(),
            )
        }

        /**
         * Despite its name, this supplies the plain HttpClient, which every
         * scope.get<HttpClient>() here receives, including those for ConfigServiceImpl and
         * PageFetcher.
         */
        private fun providesBaseUrlProvider(scope: Scope): HttpClient {
            return scope.get<HttpClientFactory>().createPlainClient()
        }

        private fun provideOkHttpClient(scope: Scope): OkHttpClient {
            return scope.get<ClientFactory>().createOkHttpClient()
        }

        /**
         * Header injectors registered on the module are passed to the appender along with app info
         * and remote config.
         */
        private fun provideRequestHandler(scope: Scope, networkModule: NetworkModule) =
            HeadersAppender(
                scope.get<AppInfo>(),
                scope.get<ConfigService>(),
                ConfigAdapter(scope.get()),
                networkModule.headersInjectors,
            )

        /**
         * The factory gets one OkHttp engine, the response cache, the header-keeping plugin and
         * the registered Ktor plugins.
         */
        private fun provideNetworkService(scope: Scope, networkModule: NetworkModule) = HttpClientFactory(
            scope.get<AppInfo>(),
            scope.get<AppConfig>(),
            HttpEngine(
                ClientHolder().apply {
                    preconfigured = (
                        OkHttpClient.Builder()
                            .apply {
                                // The debug interceptor is added only in a debug build that is not
                                // running against a test environment. It goes first, so registered
                                // interceptors follow it in registration order.
                                if (scope.get<AppInfo>().isDebugBuild() && !scope.get<AppConfig>().isTestEnvironment()) {
                                    addInterceptor(scope.get<DebugInterceptor>())
                                }
                                networkModule.interceptors.forEach {
                                    addInterceptor(it)
                                }
                            }
                            .build()
                    )
                    // The engine's clients run their calls on this client's dispatcher, the one
                    // CancellableClient.cancelAllRequests cancels.
                    config { dispatcher(preconfigured!!.dispatcher) }
                },
            ),
            scope.get<File>(named("cacheFile")).let { cache(it) },
            scope.get<KeepHeadersPlugin>(),
            networkModule.plugins,
        )

        /**
         * This one directory backs both the Ktor cache and ClientFactory's 50 MiB OkHttp Cache.
         */
        private fun provideCacheDir(scope: Scope): File = scope.androidContext().cacheDir

        private fun provideConfigWrapper(scope: Scope): ConfigWrapper = ConfigWrapper(scope.get<ConfigService>())

        private fun provideConfigService(scope: Scope): ConfigService =
            ConfigService(
                ConfigServiceImpl(
                    scope.get(),
                    scope.get<HttpClient>(),
                    scope.get(),
                    scope.get(),
                ),
                scope.get(),
            )

        /**
         * Built from the Android Context, this single is shared by the engine above and by
         * ClientFactory.
         */
        private fun provideDebugInterceptor(scope: Scope) = DebugInterceptor.Builder(
            scope.get<Context>()
        ).build()

        /**
         * Is handed the same registered interceptor list as the engine, plus its own disk cache
         * and user agent header.
         */
        private fun provideClientFactory(scope: Scope, networkModule: NetworkModule) = ClientFactory(
            scope.get<AppConfig>(),
            // 50 MiB disk cache
            Cache(scope.get<File>(named("cacheFile")), 50L * 1024 * 1024),
            scope.get<DebugInterceptor>(),
            UserAgentHeader(scope.get<AppInfo>().getUserAgent()),
            networkModule.interceptors,
            ClientDefaults(),
        )

        private fun providePageFetcher(scope: Scope) = PageFetcher(
            scope.get<HttpClient>(),
            Dispatchers.IO
        )

        private fun provideContextService(scope: Scope): ContextService = AndroidContextService(scope.androidContext())

        /**
         * Despite its name, this provides the KeepHeadersPlugin that HttpClientFactory takes,
         * built with user settings.
         */
        private fun provideCompoundPluginProvider(scope: Scope) = KeepHeadersPlugin(
            scope.get(),
            scope.get<UserSettings>()
        )
    }

    /**
     * Returns the same lazily built Module on every call.
     */
    override fun getModule(): Module =
        moduleLazy.value
}
