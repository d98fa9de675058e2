package imageloader

import com.taltatia.common.cache.CacheManager
import config.AppConfig
import coremodule.ModuleProvider
import app.image.loading.CoilImageLoader
import screen.ScreenInfo

internal class ImageModule : ModuleProvider {
    /**
     * Built on the first getModule call; later calls reuse the same module.
     */
    private val moduleLazy: Lazy<Xh.a_2> = lazy { createModule() }

    private fun createModule(): Xh.a_2 = di.b_2.b { declareModules(this) }

    // Registers each definition as a singleton in the root scope.
    private fun declareModules(module: Xh.a_2) {
        val memoryMonitorFactory = Vh.h_2(
            Sh.b_2(ai.c_2.e.a(), MemoryMonitor::class, null, ::createMemoryMonitor, Sh.d_2.Singleton, emptyList()),
        )
        module.f(memoryMonitorFactory)
        if (module.e()) {
            module.g(memoryMonitorFactory)
        }
        Sh.e_2(module, memoryMonitorFactory)

        val imageLoaderFactory = Vh.h_2(
            Sh.b_2(ai.c_2.e.a(), ImageLoader::class, null, ::createImageLoader, Sh.d_2.Singleton, emptyList()),
        )
        module.f(imageLoaderFactory)
        if (module.e()) {
            module.g(imageLoaderFactory)
        }
        Sh.e_2(module, imageLoaderFactory)

        val screenInfoFactory = Vh.h_2(
            Sh.b_2(ai.c_2.e.a(), ScreenInfo::class, null, ::createScreenInfo, Sh.d_2.Singleton, emptyList()),
        )
        module.f(screenInfoFactory)
        if (module.e()) {
            module.g(screenInfoFactory)
        }
        Sh.e_2(module, screenInfoFactory)
    }

    private fun createMemoryMonitor(scope: bi.b_2, params: Yh.a_2): MemoryMonitor =
        MemoryMonitor(
            Ih.e_2.b(scope),
        )

    private fun createImageLoader(scope: bi.b_2, params: Yh.a_2): ImageLoader {
        // Resolved first because its image loader config is passed into the loader.
        val appConfig = scope.g<AppConfig>(AppConfig::class, null, null)
        // The built loader is also stored in ImageLoader.cachedImageLoader, so getInstance returns
        // it without another container lookup.
        return CoilImageLoader(
            Ih.e_2.b(scope),
            appConfig.imageLoaderConfig(),
            scope.g<MemoryMonitor>(MemoryMonitor::class, null, null),
            scope.g<CacheManager>(CacheManager::class, null, null),
        ).also { imageLoader ->
            ImageLoader.cachedImageLoader = imageLoader
        }
    }

    /**
     * Captures the display width in pixels once, when this singleton is first created.
     */
    private fun createScreenInfo(scope: bi.b_2, params: Yh.a_2): ScreenInfo =
        ScreenInfo(Ih.e_2.b(scope).resources.displayMetrics.widthPixels)

    override fun getModule() = moduleLazy.value
}
