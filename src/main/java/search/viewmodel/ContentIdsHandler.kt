/*
 * Remembers the latest list of content IDs from a ContentIdsPublished event and, on a
 * SoldeRoTriggered event, navigates to a SoldeRoParams destination built from that list. Both
 * handlers belong to one instance and share publishedContentIds, so a trigger leads to navigation
 * only if a non-empty list was published before it.
 */
package search.viewmodel

import app.brochure.SoldeRoParams
import app.ui.HandlerRegistry
import app.ui.ViewModelEventHandler
import searchmodel.SearchViewEffect
import searchmodel.SearchViewEvent as ViewEvent
import com.taltatia.navigation.NavigationAnimation
import com.taltatia.navigation.NavigationController

/**
 * Stores content IDs published by other handlers and navigates to the Information Center
 * when triggered.
 */
class ContentIdsHandler(
    private val navigationController: NavigationController,
) : ViewModelEventHandler<ViewEvent, SearchViewEffect>() {

    /**
     * Null until the first ContentIdsPublished event arrives; each later event replaces the whole
     * list rather than adding to it.
     */
    private var publishedContentIds: List<String>? = null

    override fun setupViewModelEvents(viewModelEventManager: HandlerRegistry<ViewEvent>) {
        viewModelEventManager.addHandler(this::handleContentIdsPublished)
        viewModelEventManager.addHandler(this::handleSoldeRoTriggered)
    }

    fun handleContentIdsPublished(
        event: ViewEvent.ContentIdsPublished
    ) {
        publishedContentIds = event.ids
    }

    fun handleSoldeRoTriggered(ignore: ViewEvent.SoldeRoTriggered) {
        val ids = publishedContentIds
        // Covers both "nothing published yet" (null) and "an empty list was published"; in either
        // case the trigger does nothing.
        if (!ids.isNullOrEmpty()) {
            navigationController.navigate(
                SoldeRoParams(contentIds = ids),
                SoldeRoParams::class.java,
                null,
                null,
                NavigationAnimation.DEFAULT,
            )
        }
    }
}
