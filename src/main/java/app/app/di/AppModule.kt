/*
 * Builds the Koin dependency module for the app and holds it in a lazy value, so createAppModule
 * runs on first access to lazyDependencies and passes the AppModule and the module under
 * construction to declareDefinitions. Most private Scope extensions in the companion build one
 * object by resolving their constructor arguments from the same scope with get(), so those types
 * must be resolvable when a factory runs. Several factories read settings off the resolved
 * NeighbourhoodRepository rather than resolving them as separate types.
 */
package app.di

import org.koin.android.ext.koin.androidContext
import kotlinx.coroutines.Dispatchers
import coroutines.JobFactory
import brochure.BrochureViewModel
import quamebex.BrochurePresenter
import com.taltatia.kaufda.deeplinks.dcl.DeeplinkViewModel
import com.taltatia.kaufda.navigation.NavigationService
import config.ConfigHandler
import config.DefaultConfigProvider
import configmessages.ConfigMessageHandler
import controllers.AppController
import favoritemessages.FavoritesMessageHandler
import features.FeatureToggle
import featuretoggles.DefaultFeatureToggle
import interstitial.GetBrochureInterstitialConfig
import kotlin.Lazy
import messaging.MessageHandler
import coremodule.NavigationModuleProvider
import neighbourhood.NeighbourhoodRepository
import neighbourhooddata.NeighbourhoodRepositoryImpl
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import settings.CacheConfigUseCase
import settings.ConfigFactory
import settings.ProvideConfigFromSettingsUseCase
import settings.SettingsConfigProvider

class AppModule : NavigationModuleProvider {
    /**
     * Kotlin's default lazy is synchronized, so the Module is built at most once, even across
     * threads, and every later read returns that same instance.
     */
    private val lazyDependencies: Lazy<Module> = lazy { createAppModule(this) }

    companion object {
        private fun Scope.createGetBrochureInterstitialConfig(params: ParametersHolder): GetBrochureInterstitialConfig {
            // The interstitial settings are read from the repository each time this factory runs;
            // the other four arguments are resolved by type, matched to constructor parameter
            // order.
            return GetBrochureInterstitialConfig(get(), get<NeighbourhoodRepository>().interstitialSettings(), get(), get(), get())
        }

        private fun Scope.createAppController(params: ParametersHolder): AppController {
            // The first argument is built from the scope itself via androidContext(), not resolved by type.
            return AppController(androidContext(), get(), get(), get())
        }

        private fun Scope.createProvideConfigFromSettingsUseCase(params: ParametersHolder): ProvideConfigFromSettingsUseCase {
            // Only the repository's configSettings reach this use case, not the repository itself.
            return ProvideConfigFromSettingsUseCase(get<NeighbourhoodRepository>().configSettings())
        }

        private fun Scope.createCacheConfigUseCase(params: ParametersHolder): CacheConfigUseCase {
            // Takes the same configSettings source as the provide use case plus one resolved
            // dependency.
            return CacheConfigUseCase(get(), get<NeighbourhoodRepository>().configSettings())
        }

        private fun Scope.createFavoritesMessageHandler(params: ParametersHolder): FavoritesMessageHandler {
            // Dispatchers.IO is read on every creation instead of being resolved from the container.
            return FavoritesMessageHandler(get(), get(), Dispatchers.IO)
        }

        private fun Scope.createMessageHandler(params: ParametersHolder): MessageHandler {
            return MessageHandler(get())
        }

        private fun Scope.createSettingsConfigProvider(params: ParametersHolder): SettingsConfigProvider {
            // Like the favorites handler, this takes Dispatchers.IO directly as its last argument.
            return SettingsConfigProvider(get(), get(), get(), Dispatchers.IO)
        }

        private fun Scope.createConfigMessageHandler(params: ParametersHolder): ConfigMessageHandler {
            return ConfigMessageHandler(get())
        }

        private fun Scope.createConfigFactory(params: ParametersHolder): ConfigFactory {
            return ConfigFactory(get<NeighbourhoodRepository>())
        }

        private fun Scope.createConfigHandler(params: ParametersHolder): ConfigHandler {
            return ConfigHandler(get())
        }

        private fun Scope.createDefaultConfigProvider(params: ParametersHolder): DefaultConfigProvider {
            return DefaultConfigProvider()
        }

        private fun Scope.createNeighbourhoodRepository(params: ParametersHolder): NeighbourhoodRepositoryImpl {
            // Returns the concrete implementation type, built from one resolved dependency.
            return NeighbourhoodRepositoryImpl(get())
        }

        private fun Scope.createNavigator(params: ParametersHolder): NavigationService {
            return NavigationService(get())
        }

        private fun Scope.createBrochureViewModel(params: ParametersHolder): BrochureViewModel {
            return BrochureViewModel(get(), get())
        }

        private fun Scope.createBrochurePresenter(params: ParametersHolder): BrochurePresenter {
            // JobFactory.create() is called on every run of this factory rather than resolved from
            // the scope.
            return BrochurePresenter(get(), get(), get(), get(), JobFactory.create())
        }

        private fun Scope.createDeeplinkViewModel(params: ParametersHolder): DeeplinkViewModel {
            return DeeplinkViewModel(get(), get(), get(), get())
        }

        // The feature toggle is served by its default implementation.
        private fun Scope.provideFeatureToggle(params: ParametersHolder): FeatureToggle {
            // DefaultFeatureToggle must itself be resolvable in this scope; it is returned typed
            // as the FeatureToggle interface.
            return get<DefaultFeatureToggle>()
        }

        private fun createAppModule(appModule: AppModule): Module {
            // Inside the module block, this is the Module being built, which declareDefinitions
            // receives along with the AppModule.
            return module { declareDefinitions(appModule, this) }
        }
    }
}
