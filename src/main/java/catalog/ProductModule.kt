package catalog

import app.offers.OffersRepository
import coremodule.ModuleProvider
import experiments.ProcessExperimentsUseCase
import mappers.OfferDetailsToListItemMapper
import offer.detail.OfferEventTracker
import offers.GetOfferUseCase
import org.koin.core.module.Module
import org.koin.dsl.module
import searchdomain.GetOfferSearchResultsUseCase
import tracking.offers.OfferClickTracker

/**
 * The offers (products) of the brochures: their repository, which the widget reads, the tracker
 * of offer clicks, the lookup of one offer and the rows and view tracking of the offer details.
 */
class ProductModule : ModuleProvider {

    private val _module = lazy { createModule() }
    override fun getModule(): Module =
        _module.value

    private fun createModule() = module {
        single { OffersRepository(get(), get(), get()) }
        factory { ProcessExperimentsUseCase(get()) }
        factory { OfferClickTracker(get()) }
        factory { GetOfferUseCase(get()) }
        factory { GetOfferSearchResultsUseCase(get(), get()) }
        factory { OfferDetailsToListItemMapper(get(), get()) }
        factory { OfferEventTracker(get()) }
    }
}
