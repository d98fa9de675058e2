package catalog

import app.offers.OffersRepository
import coremodule.ModuleProvider
import org.koin.core.module.Module
import org.koin.dsl.module
import tracking.offers.OfferClickTracker

/**
 * The offers (products) of the brochures: their repository, which the widget reads, and the
 * tracker of offer clicks.
 */
class ProductModule : ModuleProvider {

    private val _module = lazy { createModule() }
    override fun getModule(): Module =
        _module.value

    private fun createModule() = module {
        single { OffersRepository(get(), get(), get()) }
        factory { OfferClickTracker(get()) }
    }
}
