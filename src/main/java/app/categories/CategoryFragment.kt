/*
 * Shows categories as a grid and keeps it in step with the view model's category state.
 * onCreateView inflates the binding, builds the list and the pull-to-refresh control, then
 * collects the categories flow; Success, Loading and Error each switch which views are visible.
 * Loading starts only when there is no earlier state to reuse. When scrolling stops, the id of the
 * first fully visible item is stored in categoryTitle and returned by getLabel. An intent extra
 * can ask for the list to scroll to one header once the items are inserted.
 */
package app.categories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltatia.kaufda.R
import com.taltatia.kaufda.navigation.homev2.HomeActivity
import com.taltatia.kaufda.util.ErrorView
import app.app.binding.FragmentCategoriesBinding
import app.adapter.DelegateConfig
import app.adapter.DelegatingAdapter
import adapter.LocationClickListener
import app.infocenter.ItemsProvider
import app.infocenter.LabelProvider
import image.view.ImageItemBinder as ImageClickListener
import app.app.shelf.SpacingDecoration
import app.base.BaseFragment
import app.error.ErrorClassifier
import feature.FeatureName
import app.app.helper.CategoryHelper
import qa.HomeSection
import resource.Resource
import screen.FragmentScreen
import screen.ScreenData
import impression.ImpressionTracker
import app.app.util.DimensionUtils
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Categories grid.
 */
internal class CategoryFragment : BaseFragment(), FragmentScreen, KoinComponent, ItemsProvider, LabelProvider {

    private val viewModel: CategoriesViewModel by viewModel()
    private val impressionTracker: ImpressionTracker by inject()
    private val categoryHelper: CategoryHelper by inject()
    /**
     * Stays null until a scroll first comes to rest, so until then getLabel returns an empty
     * label.
     */
    private var categoryTitle: String? = null
    private lateinit var binding: FragmentCategoriesBinding

    /**
     * Assigned in setupRecyclerView; the scroll listener, the data observer and handleCategories
     * all use this one instance.
     */
    lateinit var adapter: DelegatingAdapter<CategoryItemState>

    override val screenData: ScreenData = HomeSection.CATEGORIES.screen

    private var sectorShelfType = FeatureName.SectorShelf

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding must exist before observeState runs, because setting up the list and the
        // refresh control both read it.
        binding = FragmentCategoriesBinding.inflate(inflater, container, false)
        observeState()
        // After a recreation the view model may still hold categories, so loading again is skipped
        // unless no value has been produced yet.
        if (savedInstanceState == null || viewModel.categories.value == null) {
            refresh(isRefresh = false)
        }
        if (savedInstanceState == null) {
            // Runs only on first creation; a recreated fragment does not start observing the
            // location a second time.
            viewModel.observeUserLocation()
        }
        return binding.root
    }

    private fun refresh(isRefresh: Boolean) {
        viewModel.loadCategories(isRefresh)
    }

    /**
     * Starts observing states of the current view
     */
    private fun observeState() {
        setupRecyclerView()
        setupSwipeRefresh()
        val categories = viewModel.categories
        viewLifecycleOwner.lifecycleScope.launch {
            categories.collect { state ->
                when (state) {
                    is Resource.Success -> handleCategories(state.data)
                    is Resource.Loading -> showRefreshing()
                    is Resource.Error -> {
                        // Network failures get the no-internet view and all other failures the API
                        // error view, and that choice also decides what retry does.
                        val viewType = when {
                            ErrorClassifier.isNetworkError(state.throwable) -> ErrorView.ViewType.NoInternet
                            else -> ErrorView.ViewType.ApiError
                        }
                        showErrorContent(viewType)
                    }
                    else -> {
                        // Do not handle
                    }
                }
            }
        }
    }

    private fun setupRecyclerView() {
        val headerDelegate = HeaderAdapterDelegate()
        // Registers the tapped image for the shared-element transition before asking the view
        // model to open the brochure, so the image URL and position can go with it.
        val onImageClicked = ImageClickListener<CategoryItemState.CategoryBrochureState> { item, imageView, position ->
            imageTransition.setSharedImage(imageView)
            viewModel.openBrochure(item, position, imageView.lastLoadedImageUrl ?: "")
        }
        val onItemBound = LocationClickListener<CategoryItemState.CategoryBrochureState> { }

        val categoryDelegate = CategoryAdapterDelegate(
            onImageClicked,
            onItemBound,
            impressionTracker) { sectorShelfType }
        val delegateConfig = DelegateConfig(headerDelegate, categoryDelegate)
        adapter = DelegatingAdapter(delegateConfig)
        binding.categoryList.apply {
            val numColumns: Int = resources.getInteger(R.integer.categories_num_columns)
            layoutManager = GridLayoutManager(requireContext(), numColumns, RecyclerView.VERTICAL, false)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Reads the list's own scroll state, so the title is only updated once
                    // scrolling has fully stopped.
                    if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                        return
                    }

                    val firstVisibleItemPosition =
                        (recyclerView.layoutManager as? GridLayoutManager)?.findFirstCompletelyVisibleItemPosition() ?: 0
                    // NO_POSITION comes back when no item is fully visible, and indexing
                    // currentList with it would throw.
                    if (firstVisibleItemPosition == RecyclerView.NO_POSITION) return

                    categoryTitle = this@CategoryFragment.adapter.currentList[firstVisibleItemPosition].id
                }
            })
            adapter = this@CategoryFragment.adapter
            // Keeps up to 20 off-screen item views so they can be reused without binding again.
            setItemViewCacheSize(20)
            addItemDecoration(SpacingDecoration(context))
        }
    }

    private fun setupSwipeRefresh() {
        binding.swipeRefresh.setColorSchemeResources(
            R.color.red,
            R.color.darkYellow,
            R.color.yellow,
            R.color.brightGreen
        )
        binding.swipeRefresh.setOnRefreshListener {
            refresh(true)
        }
    }

    private fun showRefreshing() {
        binding.swipeRefresh.isRefreshing = true
    }

    private fun showErrorContent(viewType: ErrorView.ViewType) {
        binding.swipeRefresh.isRefreshing = false
        binding.errorView.apply {
            setViewType(viewType)
            // Retry depends on the error type: no internet reloads through the view model, no
            // content opens the location screen, and an API error loads nearby categories through
            // the helper instead.
            setCtaAction { onRetryClicked(viewType, it) }
            visibility = View.VISIBLE
        }
        // Hides the list while the error view is shown; handleCategories reverses both of these
        // when data arrives.
        binding.categoryList.visibility = View.GONE
    }

    private fun onRetryClicked(viewType: ErrorView.ViewType, view: View) {
        when (viewType) {
            ErrorView.ViewType.NoInternet -> refresh(isRefresh = true)
            ErrorView.ViewType.NoContent -> (activity as? HomeActivity)?.launchLocation(false)
            ErrorView.ViewType.ApiError -> {
                // Uses the fragment's own lifecycle scope, not the view's, so the load is tied to
                // the fragment rather than its current view.
                lifecycleScope.launch {
                    categoryHelper.loadNearbyCategories(requireContext(), null)
                }
            }
        }
    }

    /**
     * Scrolls to start item position.
     */
    private fun scrollToRequestedCategory(list: List<CategoryItemState>) {
        val activity = activity ?: return
        // Without a hosting activity or a requested title, nothing is scrolled.
        val categoryTitle = activity.intent?.getStringExtra("extraCategoryTitle") ?: return

        val index = list.indexOfFirst { state ->
            state is CategoryItemState.CategoryHeaderState && state.title == categoryTitle
        }

        // There is no need to register the listener if position is  -1
        if (index == -1) {
            return
        }

        // Scrolls once the items have been inserted, then stops observing.
        val listener = object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                binding.categoryList.scrollToPosition(index)
                adapter.unregisterAdapterDataObserver(this)
            }
        }

        adapter.registerAdapterDataObserver(listener)
    }

    private fun handleCategories(list: List<CategoryItemState>) {
        // An empty result is shown as the no-content error, whose retry opens the location screen.
        if (list.isEmpty()) {
            showErrorContent(ErrorView.ViewType.NoContent)
        } else {
            binding.errorView.visibility = View.GONE
            binding.categoryList.visibility = View.VISIBLE
            binding.swipeRefresh.isRefreshing = false
            // Must run before submitList so the observer is in place when the items are inserted.
            scrollToRequestedCategory(list)
            adapter.submitList(list)
        }
    }

    @VisibleForTesting
    internal fun isListAttached(): Boolean = DimensionUtils.isLaidOut(binding.categoryList)

    override fun getLabel(): String = categoryTitle ?: ""
    /**
     * Forwards to the view model, so the fragment keeps no copy of the items.
     */
    override fun getItems(): List<String> = viewModel.getItems()
}
