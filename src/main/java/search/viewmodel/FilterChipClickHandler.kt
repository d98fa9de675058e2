/*
 * Turns a FilterChipClicked event into navigation, choosing the destination from the chip's type.
 * Price chips open ContentFilterState, retailer chips open RetailerFilterState, and nearby chips
 * open NearbyNavigation. Category chips open either the "priceFilterIntro" route or
 * CategoryNavigation. Only the category branch uses ShouldShowPriceFilterIntroUseCase or the
 * event's filter. Every navigate call passes null for its two middle arguments and uses
 * NavigationAnimation.DEFAULT.
 */
package search.viewmodel

import app.brochure.CategoryNavigation
import app.brochure.ContentFilterState
import app.brochure.NearbyNavigation
import app.brochure.RetailerFilterState
import app.ui.HandlerRegistry
import app.ui.ViewModelEventHandler
import catalog.ContentFilter
import searchmodel.FilterChipStateMapper.FilterChipType
import searchmodel.SearchViewEffect
import searchmodel.SearchViewEvent as ViewEvent
import com.taltatia.navigation.NavigationAnimation
import com.taltatia.navigation.NavigationController
import filter.usecase.ShouldShowPriceFilterIntroUseCase

/**
 * Navigation logic handler for search filter chip clicks.
 */
class FilterChipClickHandler(
    private val navigationController: NavigationController,
    private val shouldShowPriceFilterIntroUseCase: ShouldShowPriceFilterIntroUseCase,
) : ViewModelEventHandler<ViewEvent, SearchViewEffect>() {

    override fun setupViewModelEvents(viewModelEventManager: HandlerRegistry<ViewEvent>) {
        viewModelEventManager.addHandler(this::handleFilterChipClicked)
    }

    fun handleFilterChipClicked(event: ViewEvent.FilterChipClicked) {
        when (val chip = event.chipType) {
            is FilterChipType.PriceFilterChip -> {
                // The initial selection comes from the chip itself, not from event.filter.
                navigationController.navigate(
                    ContentFilterState(chip.initialSelectedFilter),
                    ContentFilterState::class.java,
                    null,
                    null,
                    NavigationAnimation.DEFAULT,
                )
            }

            is FilterChipType.RetailerFilter -> {
                navigationController.navigate(
                    RetailerFilterState(chip.retailerId),
                    RetailerFilterState::class.java,
                    null,
                    null,
                    NavigationAnimation.DEFAULT,
                )
            }

            is FilterChipType.CategoryFilterChip -> {
                // A missing filter falls back to ContentFilter.ALL. The same value feeds the intro
                // check and CategoryNavigation, so both always see the same filter.
                val contentFilter = event.filter ?: ContentFilter.ALL
                // When this returns true, the category destination is not opened for this click.
                // Only the intro route is shown.
                if (shouldShowPriceFilterIntroUseCase.execute(contentFilter)) {
                    navigationController.navigateToRoute("priceFilterIntro")
                } else {
                    // The chip's query and title become searchString and categoryName; the
                    // deeplink flag is passed through unchanged.
                    navigationController.navigate(
                        CategoryNavigation(
                            categoryId = chip.categoryId,
                            searchString = chip.query,
                            categoryName = chip.title,
                            isDeeplinkFlow = chip.isDeeplinkFlow,
                            filter = contentFilter,
                        ),
                        CategoryNavigation::class.java,
                        null,
                        null,
                        NavigationAnimation.DEFAULT,
                    )
                }
            }

            is FilterChipType.NearbyFilterChip -> {
                // If the event carries no allowAllRetailers value, this defaults to true. For
                // example, a null value opens NearbyNavigation with allowAllRetailers = true.
                navigationController.navigate(
                    NearbyNavigation(
                        nearbySelection = chip.nearbySelection,
                        allowAllRetailers = event.allowAllRetailers ?: true,
                    ),
                    NearbyNavigation::class.java,
                    null,
                    null,
                    NavigationAnimation.DEFAULT,
                )
            }
        }
    }
}
