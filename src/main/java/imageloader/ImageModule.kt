/*
 * Supplies a Koin module, built on first request, that registers singletons for memory monitoring,
 * image loading and screen width. The image loader definition takes AppConfig, MemoryMonitor and
 * CacheManager from the scope and stores the created loader in ImageLoader's static cache.
 */
package imageloader

import com.taltatia.common.cache.CacheManager
import config.AppConfig
import coremodule.ModuleProvider
import app.image.loading.CoilImageLoader
import screen.ScreenInfo
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

class ImageModule : ModuleProvider {
    /**
     * Lazy keeps repeated getModule calls returning the same Module, so definitions are declared
     * once.
     */
    private val moduleLazy: Lazy<Module> = lazy { createModule() }

    private fun createModule(): Module = module { declareModules(this) }

    // Registers each definition as a singleton in the root scope.
    private fun declareModules(module: Module) {
        module.single(definition = ::createMemoryMonitor)

        module.single(definition = ::createImageLoader)

        module.single(definition = ::createScreenInfo)
    }

    private fun createMemoryMonitor(scope: Scope, params: ParametersHolder): MemoryMonitor =
        MemoryMonitor(
            scope.androidContext(),
        )

    /**
     * Setting cachedImageLoader here lets later ImageLoader.getInstance calls skip the Koin
     * lookup.
     */
    private fun createImageLoader(scope: Scope, params: ParametersHolder): ImageLoader {
        val appConfig = scope.get<AppConfig>(AppConfig::class, null, null)
        return CoilImageLoader(
            scope.androidContext(),
            appConfig.imageLoaderConfig(),
            scope.get<MemoryMonitor>(MemoryMonitor::class, null, null),
            scope.get<CacheManager>(CacheManager::class, null, null),
        ).also { imageLoader ->
            ImageLoader.cachedImageLoader = imageLoader
        }
    }

    /**
     * Only the display width in pixels is kept, read when this singleton is first resolved.
     */
    private fun createScreenInfo(scope: Scope, params: ParametersHolder): ScreenInfo =
        ScreenInfo(scope.androidContext().resources.displayMetrics.widthPixels)

    override fun getModule() = moduleLazy.value
}
