package com.taltatia.kaufda.mybrochures.storedetails.viewmodel

import androidx.lifecycle.ViewModel
import app.brochure6.GetBrochureUseCase
import app.feedback.FeedbackNotifier
import app.preferences2.OrientationModeProvider
import cache.CacheHolder
import com.taltatia.kaufda.searchresults.viewmodel.delegate.FormattingUseCase
import shoppinglist.ToggleAddItemToShoppingListUseCase

/**
 * The products of a store's brochure: formatted offers that can be put on the shopping list.
 */
class ProductViewModel(
    private val formattingUseCase: FormattingUseCase,
    private val getBrochureUseCase: GetBrochureUseCase,
    private val toggleAddItemToShoppingListUseCase: ToggleAddItemToShoppingListUseCase,
    private val feedbackNotifier: FeedbackNotifier,
    private val cacheHolder: CacheHolder,
    private val orientationModeProvider: OrientationModeProvider,
) : ViewModel()
