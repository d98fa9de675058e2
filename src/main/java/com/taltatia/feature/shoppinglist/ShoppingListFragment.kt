/*
 * The shopping planner tab: a text field for typed items and offer suggestions, an area of starter
 * offers while the list is empty, and the list itself. Typing goes to the shared
 * ShoppingPlannerViewModel. The fragment collects that model's flows for the list, the
 * suggestions, the empty state and content visibility while the view is started. The model's
 * LiveData events for messages, navigation and scrolling come back here and become snackbars,
 * toasts, a permission request, screen launches or a scroll. Ticks, swipes, clicks and tab taps
 * from the adapter are handed back to the view model.
 */
package com.taltatia.feature.shoppinglist

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.brochure.BrochureSource
import app.brochure.QuameBexParams
import app.brochure.SearchDestination
import app.brochure7.AdFormat
import app.brochure7.OfferContext
import app.emptystate.EmptyScreenState
import app.infocenter.VisibilityViewModel
import app.listitems.ListItemModel
import app.listitems.NavigationEvent
import app.listitems.OfferSearchSuggestion
import app.listitems.ShoppingListItem
import app.listitems.UiEvent
import app.livedata.ShoppingPlannerViewModel
import app.strings.R
import com.google.android.material.snackbar.Snackbar
import com.taltatia.navigation.LaunchParams
import com.taltatia.navigation.NavigationAnimation
import com.taltatia.feature.shoppinglist.floatingsearch.SearchSuggestionAdapter
import imageloader.ImageLoader
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import shoppinglist.events.OfferSource

/**
 * The shopping planner tab of the home screen: a field to add a typed item (with offer
 * suggestions), and the list with its tabs, sections and footer. Entries are ticked off with their
 * box, removed with a swipe (with undo) and opened with a click. The home screen's overflow menu
 * comes here through [handleMenuItem].
 */
class ShoppingListFragment : BaseFragment() {

    /**
     * Scoped to the activity, so the home screen and this fragment use the same instance.
     */
    private val viewModel: ShoppingPlannerViewModel by activityViewModel()

    /** The home screen's information center item follows whether the list has content to show. */
    private val infoCenterVisibility: VisibilityViewModel by activityViewModel()

    private val imageLoader: ImageLoader by inject()

    /**
     * The permission result is not used here.
     */
    private val requestNotificationPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    /**
     * Created in onCreateView; handleMenuItem reads it, so that method needs the view to have been
     * created first.
     */
    private lateinit var adapter: ShoppingListAdapter

    /**
     * The view references below are set in onCreateView and cleared in onDestroyView, so the
     * fragment does not keep views that no longer exist.
     */
    private var list: RecyclerView? = null

    private var suggestions: SearchSuggestionAdapter? = null

    private var searchInput: EditText? = null

    private var emptyScreen: LinearLayout? = null

    // The text typed last, which the suggestions were searched for.
    private var query: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        adapter = ShoppingListAdapter(
            imageLoader = imageLoader,
            onCheck = { item, checked -> viewModel.checkItem(item, checked) },
            onOpen = { item -> viewModel.openItemDetail(item) },
            onTab = { tab, position -> viewModel.selectTab(tab, position) },
        )
        val input = EditText(context).apply {
            setHint(R.string.search_hint)
            setSingleLine()
            imeOptions = EditorInfo.IME_ACTION_DONE
            // Done with non-blank text adds the text as an item and empties the field. Returning
            // true consumes the action; any other action, or blank text, falls through to the
            // default handling.
            setOnEditorActionListener { view, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE && view.text.isNotBlank()) {
                    viewModel.addManualItem(view.text.toString())
                    // Emptying the field fires doAfterTextChanged, which sets query to "" and
                    // clears the search.
                    view.text = null
                    true
                } else {
                    false
                }
            }
            // Runs on every change, including ones made from code, so query always matches the
            // field.
            doAfterTextChanged {
                query = it?.toString().orEmpty()
                viewModel.updateSearchQuery(query)
            }
        }
        val recycler = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ShoppingListFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // When the user starts dragging the list, selectTab is called with an empty
                    // tab and position -1.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) viewModel.selectTab(app.listitems.TabItem("", -1), -1)
                }
            })
        }
        // No move directions; entries can be swiped out to either side.
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
            override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
                if (adapter.currentList.getOrNull(viewHolder.bindingAdapterPosition) is ShoppingListItem) {
                    super.getSwipeDirs(recyclerView, viewHolder)
                } else {
                    0
                }

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // The view model removes the item; the row goes away when the next list arrives
                // from it.
                adapter.currentList.getOrNull(viewHolder.bindingAdapterPosition)?.let { viewModel.deleteItem(it) }
            }
        }).attachToRecyclerView(recycler)
        list = recycler
        searchInput = input
        val suggestionAdapter = SearchSuggestionAdapter(
            android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics).toInt(),
            object : SearchSuggestionAdapter.OnSuggestionClickListener {
                // The cast holds because showSuggestions passes only OfferSearchSuggestion items
                // to this adapter.
                override fun onSuggestionClick(item: search.SearchSuggestion) = addSuggestion(item as OfferSearchSuggestion)
            },
        ).apply { setReversed(false) }
        suggestions = suggestionAdapter
        val suggestionRows = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = suggestionAdapter
        }
        val emptyRows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        emptyScreen = emptyRows
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(input)
            addView(suggestionRows)
            addView(emptyRows)
            // The list takes all height left over after the field, the suggestions and the empty
            // area.
            addView(recycler, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // The collectors run only while the view is at least STARTED; they are cancelled on
            // stop and start again, from fresh collection, on the next start.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // submitList diffs against the current list, so only changed rows are bound again.
                launch { viewModel.getShoppingListItems().collect { adapter.submitList(it) } }
                launch { viewModel.searchSuggestions.collect { showSuggestions(it) } }
                launch { viewModel.emptyScreenState.collect { showEmptyScreen(it) } }
                launch { viewModel.hasContent.collect(infoCenterVisibility::setSecondaryVisible) }
            }
        }
        // The LiveData observers skip null values and stop with the view's lifecycle.
        viewModel.screenEvents.observe(viewLifecycleOwner) { event -> event?.let { onScreenEvent(view, it) } }
        viewModel.navigationEvents.observe(viewLifecycleOwner) { event -> event?.let { onNavigationEvent(view, it) } }
        viewModel.scrollEvents.observe(viewLifecycleOwner) { position -> position?.let { list?.smoothScrollToPosition(it) } }
    }

    override fun onDestroyView() {
        list = null
        suggestions = null
        searchInput = null
        emptyScreen = null
        // References are cleared before super, while the view still exists.
        super.onDestroyView()
    }

    /** The ids of the list's offers and brochures (the information center asks for them). */
    fun getItems(): List<String> = viewModel.getItems()

    /** The home screen's overflow menu: print, share, and icon or text rows. */
    fun handleMenuItem(item: MenuItem) {
        // Menu ids not listed here are ignored.
        when (item.itemId) {
            R.id.menu_print_list -> viewModel.openPrint()
            R.id.menu_share_list_as_text, R.id.menu_share_list_as_file -> viewModel.openShareMenu()
            // Setting iconView rebinds every row, so images appear or disappear at once.
            R.id.menu_change_to_icon_view -> adapter.iconView = true
            R.id.menu_change_to_text_view -> adapter.iconView = false
        }
    }

    private fun showSuggestions(items: List<OfferSearchSuggestion>) {
        suggestions?.setSuggestions(items)
    }

    /** While the list is empty: offers to start it with; a click puts one on the list. */
    private fun showEmptyScreen(state: EmptyScreenState) {
        val rows = emptyScreen ?: return
        // Old offers are removed first so they do not pile up. The area stays empty when the state
        // is not Visible or has no offers.
        rows.removeAllViews()
        if (state !is EmptyScreenState.Visible || state.offers.isEmpty()) return
        state.offers.forEach { offer ->
            rows.addView(TextView(rows.context).apply {
                text = "+ ${offer.title} · ${offer.publisherName}"
                setPadding(32, 16, 32, 16)
                setOnClickListener {
                    viewModel.addOfferToList(offer.offerContext, source = OfferSource.OFFER_ON_SHOPPING_PLANNER)
                }
            })
        }
        // Called each time a Visible state with offers is shown.
        viewModel.markEmptyItemTracked()
    }

    private fun addSuggestion(suggestion: OfferSearchSuggestion) {
        val offerId = suggestion.offerId
        // A suggestion without an offer id stands for a typed term; if it also has no name,
        // nothing is added.
        if (offerId == null) {
            // The first suggestion stands for the typed term itself.
            suggestion.suggestionName?.let { viewModel.addManualItem(it) }
        } else {
            // query is read here, before the field is emptied below, so the offer is tracked with
            // the text that found it.
            viewModel.addOfferToList(
                OfferContext(offerId, suggestion.brochureId, suggestion.pageNumber),
                query = query,
                source = OfferSource.OFFER_ON_SHOPPING_PLANNER,
            )
        }
        // setText("") already resets query through doAfterTextChanged; the next call asks for an
        // empty search.
        searchInput?.setText("")
        viewModel.updateSearchQuery("")
    }

    private fun onScreenEvent(view: View, event: UiEvent) {
        when (event) {
            is UiEvent.ShowSnackbar -> Snackbar.make(view, event.message, Snackbar.LENGTH_LONG).apply {
                val callback = event.actionCallback
                // The action button is added only when both the action text and its callback
                // exist.
                if (event.action != null && callback != null) setAction(event.action) { callback() }
            }.show()
            is UiEvent.SnackbarEvent -> Snackbar.make(view, event.message, Snackbar.LENGTH_LONG).show()
            is UiEvent.StyledToastEvent -> Toast.makeText(requireContext(), event.message, Toast.LENGTH_SHORT).show()
            // POST_NOTIFICATIONS needs asking at runtime only from API 33 (TIRAMISU); on older
            // versions nothing is done.
            UiEvent.RequestNotificationPermission -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestNotificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
            else -> {}
        }
    }

    private fun onNavigationEvent(view: View, event: NavigationEvent) {
        // Brochure and offer launches build the same parameters, except that an offer brings its
        // own ad format and offer id, while a brochure uses BrochureCardPage.
        when (event) {
            is NavigationEvent.OpenSearch -> open(SearchDestination(event.query))
            is NavigationEvent.OpenBrochure -> open(
                QuameBexParams(
                    brochureId = event.brochureId,
                    isJalviLio = false,
                    pageType = "page",
                    sourceAdFormat = AdFormat.BrochureCardPage,
                    sourcePlacement = event.placement,
                    sourceElement = event.source,
                    sourceFeature = event.source,
                    cameFrom = BrochureSource.ShoppingList,
                    previewUrl = "",
                    page = event.page,
                )
            )
            is NavigationEvent.OpenOffer -> open(
                QuameBexParams(
                    brochureId = event.brochureId,
                    isJalviLio = false,
                    pageType = "page",
                    sourceAdFormat = event.format,
                    sourcePlacement = event.placement,
                    sourceElement = event.source,
                    sourceFeature = event.source,
                    cameFrom = BrochureSource.ShoppingList,
                    previewUrl = "",
                    page = event.page,
                    offerId = event.offerId,
                )
            )
            // Shows the "expired" text for a short time and opens nothing.
            NavigationEvent.OfferUnavailable -> Snackbar.make(view, R.string.expired, Snackbar.LENGTH_SHORT).show()
        }
    }

    private fun open(params: LaunchParams) {
        // The destination is picked by the class of the parameters, e.g. SearchDestination or
        // QuameBexParams.
        navigationController().navigate(params, params::class.java, null, viewLifecycleOwner.lifecycle, NavigationAnimation.DEFAULT)
    }
}
