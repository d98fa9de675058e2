package settings

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Provides the app's configuration from the settings: read, cached and built off the main thread.
 */
class SettingsConfigProvider(
    private val provideConfigFromSettingsUseCase: ProvideConfigFromSettingsUseCase,
    private val cacheConfigUseCase: CacheConfigUseCase,
    private val configFactory: ConfigFactory,
    private val ioDispatcher: CoroutineDispatcher,
)
