package com.taltatia.kaufda.searchresults.viewmodel.delegate

import com.taltatia.model.formatting.PriceFormatter
import kotlinx.coroutines.CoroutineDispatcher
import app.offers.OffersRepository as OfferDetailRepository
import shoppinglist.OfferPriceProvider

/**
 * Formats the offers of the search results: their details and prices, off the main thread.
 */
class FormattingUseCase(
    private val offerDetailRepository: OfferDetailRepository,
    private val offerPriceProvider: OfferPriceProvider,
    private val priceFormatter: PriceFormatter,
    private val dispatcher: CoroutineDispatcher,
)
