/*
 * Compose fragment for the unified search input. newInstance stores the query and the history flag
 * in its arguments. Submitting a query navigates to the search suggestions with a fade, clears
 * focus and then leaves this fragment. The on-screen back button goes back, while the system back
 * press goes to "home".
 */
package com.taltatia.feature.search.view

import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.brochure.SearchSuggestionsParams
import com.taltatia.navigation.NavigationAnimation
import screen.FragmentScreen
import screen.ScreenData
import app.compose.ComposeBaseFragment
import searchui.unifiedSearchScreen

class UnifiedSearchComposeFragment :
    ComposeBaseFragment(),
    FragmentScreen {

    companion object {
        /**
         * The values are stored in arguments under "searchQueryParam" and "saveToHistoryParam", so
         * they survive fragment recreation.
         */
        fun newInstance(searchQuery: String, saveSearchToHistory: Boolean): Fragment {
            return UnifiedSearchComposeFragment().apply {
                arguments = bundleOf("searchQueryParam" to searchQuery, "saveToHistoryParam" to saveSearchToHistory)
            }
        }
    }

    private val searchResultsScreen: ScreenData

    init {
        // Created once per instance, so screenData always returns the same screen.
        searchResultsScreen = createScreenData("search_results")
    }

    override fun setupBackHandler() {
        super.setupBackHandler()
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed. Its
        // enabled state is read once from isBackHandlingEnabled() when the callback is created.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(isBackHandlingEnabled()) {
                override fun handleOnBackPressed() {
                    // System back does not return to the previous screen; it navigates straight to
                    // "home".
                    navigationController().navigateTo("home")
                }
            }
        )
    }

    @Composable
    override fun composeContent() {
        val localFocusManager = LocalFocusManager.current

        unifiedSearchScreen(
            onBackClick = { popBackStack() },
            onSearchSubmit = { query -> onQuerySubmitted(localFocusManager, query) }
        )
    }

    /**
     * Order matters here: the navigation to the suggestions is issued first, then focus is
     * cleared, and only then does this fragment call goBack to leave.
     */
    private fun onQuerySubmitted(localFocusManager: FocusManager, query: String) {
        navigationController().navigate(
            SearchSuggestionsParams(query = query),
            SearchSuggestionsParams::class.java,
            null,
            null,
            NavigationAnimation.FADE
        )
        localFocusManager.clearFocus()
        popBackStack()
    }

    private fun popBackStack() {
        navigationController().goBack()
    }

    override val screenData: ScreenData get() {
        return searchResultsScreen
    }
}
