/*
 * Opens the more-about-search screen whenever a MoreAboutSearchTriggered event arrives, with no
 * condition and no data taken from the event.
 */
package search.viewmodel

import app.brochure.MoreAboutSearchParams
import app.ui.HandlerRegistry
import app.ui.ViewModelEventHandler
import searchmodel.SearchViewEffect
import searchmodel.SearchViewEvent
import com.taltatia.navigation.NavigationAnimation
import com.taltatia.navigation.NavigationController
import logging.Logger

class MoreAboutSearchHandler(
    private val navigationController: NavigationController
) : ViewModelEventHandler<SearchViewEvent, SearchViewEffect>() {

    override fun addHandlers(viewModelEventManager: HandlerRegistry<SearchViewEvent>) {
        Logger.debug("VMEM inline addHandler " + SearchViewEvent.MoreAboutSearchTriggered::class.simpleName)
        viewModelEventManager.addHandler(
            SearchViewEvent.MoreAboutSearchTriggered::class,
            ::handleMoreAboutSearchTriggered
        )
    }

    fun handleMoreAboutSearchTriggered(
        @Suppress("UNUSED_PARAMETER") ignore: SearchViewEvent.MoreAboutSearchTriggered
    ) {
        // MoreAboutSearchParams is passed as a value, so it is a single object rather than a
        // constructed instance. The two nulls and the default animation match the other navigate
        // calls in this package.
        navigationController.navigate(
            MoreAboutSearchParams,
            MoreAboutSearchParams::class.java,
            null,
            null,
            NavigationAnimation.DEFAULT
        )
    }
}
