/*
 * Decides whether to show the search intro sheet. When an IntroBottomSheetTriggered event arrives,
 * the handler asks ShouldShowIntroBottomSheetUseCase and navigates by the route string searchintro
 * only if it answers true; the event carries nothing the handler reads.
 */
package search.viewmodel

import app.ui.HandlerRegistry
import app.ui.ViewModelEventHandler
import searchmodel.SearchViewEffect
import searchmodel.SearchViewEvent
import com.taltatia.navigation.NavigationController
import logging.Logger
import search.usecase.ShouldShowIntroBottomSheetUseCase

class IntroBottomSheetHandler(
    private val navigationController: NavigationController,
    private val shouldShowIntroBottomSheetUseCase: ShouldShowIntroBottomSheetUseCase
) : ViewModelEventHandler<SearchViewEvent, SearchViewEffect>() {

    override fun addHandlers(viewModelEventManager: HandlerRegistry<SearchViewEvent>) {
        Logger.debug("VMEM inline addHandler " + SearchViewEvent.IntroBottomSheetTriggered::class.simpleName)
        viewModelEventManager.addHandler(
            SearchViewEvent.IntroBottomSheetTriggered::class,
            ::handleIntroBottomSheetTriggered
        )
    }

    fun handleIntroBottomSheetTriggered(
        @Suppress("UNUSED_PARAMETER") ignore: SearchViewEvent.IntroBottomSheetTriggered
    ) {
        val shouldShow = shouldShowIntroBottomSheetUseCase.shouldShow()
        
        // When shouldShow is false, nothing happens and no effect is sent.
        if (shouldShow) {
            navigationController.navigateTo("searchintro")
        }
    }
}
