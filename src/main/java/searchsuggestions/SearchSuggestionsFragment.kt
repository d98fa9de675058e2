/*
 * Shows a search field above a list of search suggestions and reloads the suggestions from the
 * view model as the user types. The query starts from the launch params and is kept in the mutable
 * query field. Every click and keyboard handler reads that field, so each action uses the latest
 * typed text. onViewCreated must build the adapter before the list setup and the flow collector
 * use it. Suggestions arrive through suggestionsFlow, lose their blank entries and go to the
 * adapter, and any insert or removal there scrolls the list back to the top.
 */
package searchsuggestions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.brochure.SearchSuggestionsParams
import app.base.BaseFragment
import app.compose.setAppContent
import databinding.SearchSuggestionsBinding
import app.adapter.DelegateConfig
import app.adapter.DelegatingAdapter
import designsystem.AppDrawables
import keyboard.KeyboardHelper
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import search.suggestion.SearchSuggestionsViewModel
import strings.StringRes
import suggestions.ManualEntryDelegate
import suggestions.SearchSuggestionItem
import suggestions.SuggestionDelegate
import ui.components.SearchFieldContent

class SearchSuggestionsFragment : BaseFragment() {

    private val viewModel: SearchSuggestionsViewModel by viewModel()

    /**
     * Set in onCreateView and cleared in onDestroyView, so code that touches it uses safe calls
     * and does nothing once the view is gone.
     */
    private var binding: SearchSuggestionsBinding? = null

    /**
     * Current search text shared by all handlers; each edit in the search field replaces it.
     */
    private var query: String = ""

    /**
     * Built in onViewCreated; reading it earlier throws, which is why setUpRecyclerView and
     * observeSuggestions run only after it is assigned.
     */
    private lateinit var adapter: DelegatingAdapter<SearchSuggestionItem>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        SearchSuggestionsBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing params and a null query both give an empty string, so the first load asks for
        // suggestions for "".
        query = (launchParams().params() as SearchSuggestionsParams?)?.query ?: ""

        val delegates = DelegateConfig(
            ManualEntryDelegate(onClick = ::onManualEntry),
            SuggestionDelegate(
                onClick = ::onSuggestionFill,
                onExpireClick = ::onHistoryItemRemoved
            )
        )
        adapter = DelegatingAdapter(delegates)

        setUpRecyclerView()
        setUpSearchFieldText()

        // Loads suggestions once for the initial query, before any typing; later loads come from
        // the field's onValueChange.
        submitQuery()
        observeSuggestions()
    }

    private fun onManualEntry() {
        viewModel.submitManualQuery(query)
    }

    private fun onSuggestionFill(
        searchQuery: SearchSuggestionItem,
        position: Int,
        incremental: Boolean
    ) {
        // Selects using the clicked suggestion's own term rather than the typed query, and passes
        // the incremental flag through unchanged.
        viewModel.selectSuggestion(query = searchQuery.query.term, incremental)
    }

    private fun onHistoryItemRemoved(historyItem: SearchSuggestionItem) {
        // The current typed query is sent along with the id of the removed entry.
        viewModel.deleteHistoryItem(query, historyItem.id)
    }

    private fun scrollToTop() {
        binding?.recyclerView?.scrollToPosition(0)
    }

    private fun setUpRecyclerView() {
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding?.recyclerView?.apply {
            this.layoutManager = layoutManager
            // With no item animator, list changes appear at once instead of animating.
            itemAnimator = null
            adapter = this@SearchSuggestionsFragment.adapter

            // Keep the newest suggestions visible whenever the list changes
            this@SearchSuggestionsFragment.adapter.registerAdapterDataObserver(
                object : RecyclerView.AdapterDataObserver() {
                    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                        super.onItemRangeInserted(positionStart, itemCount)
                        scrollToTop()
                    }

                    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                        super.onItemRangeRemoved(positionStart, itemCount)
                        scrollToTop()
                    }
                }
            )
        }
    }

    private fun setUpSearchFieldText() {
        binding?.searchField?.apply {
            setAppContent {
                // rememberSaveable keeps the shown text when the screen is recreated. It starts
                // from the trimmed query, but the query field keeps any surrounding spaces until
                // the first edit.
                var search by rememberSaveable { mutableStateOf(query.trim()) }
                // Every edit updates both the shared query and the shown text and then reloads
                // suggestions, so one request goes out per keystroke. The back arrow hides the
                // keyboard before navigating back.
                SearchFieldContent(
                    value = search,
                    hint = stringResource(StringRes.searchHint),
                    onValueChange = { value ->
                        query = value
                        search = value
                        submitQuery()
                    },
                    onBackArrowClick = {
                        KeyboardHelper.hide(this)
                        navigationController().goBack()
                    },
                    onImeAction = {
                        if (query.isNotEmpty()) {
                            // Runs only for non-empty text; a query made only of spaces still
                            // counts as non-empty and is submitted.
                            viewModel.submitManualQuery(query)
                        }
                    },
                    backArrowDrawable = AppDrawables.backArrow,
                    hideSoftKeyboard = true
                )
            }
        }
    }

    private fun submitQuery() {
        viewModel.loadSuggestions(query)
    }

    private fun observeSuggestions() {
        // This collection is tied to the view's lifecycle, not the fragment's, so it ends
        // when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Each emission replaces the whole list; a suggestion whose term is "  " trims to
            // empty and is dropped.
            viewModel.suggestionsFlow.collect { data ->
                // Blank suggestions are not shown
                adapter.submitList(data
                    .filter { it.query.term.trim().isNotEmpty() })
            }
        }
    }
}
