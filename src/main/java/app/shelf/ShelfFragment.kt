/*
 * Home shelf screen that shows a grid of shelf rows, such as brochures, stories, superbanners,
 * blog and support articles, offers, orders and prompts. setupAdapter builds one DelegatingAdapter
 * from per-type delegates, and their click and image-bound callbacks feed into ShelfViewModel. The
 * view model's state LiveData then drives the screen: Loading shows placeholders, Items shows the
 * list and Error shows the error view. A separate events LiveData triggers navigation to topic
 * shelves, stories, web view sheets, referral targets and the tour. When stories or the blog sheet
 * open, this fragment's max lifecycle is capped at STARTED, and fragment lifecycle callbacks on
 * the parent manager set it back to RESUMED when those fragments are destroyed. The callbacks and
 * event observers are registered in onCreate, the view and state observers are set up in
 * onCreateView, and the callbacks are unregistered in onDestroy.
 */
package app.shelf

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.R
import app.adapter.DelegateConfig
import app.adapter.DelegatingAdapter
import app.ads.AdManager
import app.analytics.ClickSource
import app.base.BaseFragment
import app.blog.BlogNavigator
import app.brochure.BlogParams
import app.brochure.BrochureSource
import app.brochure.serialize
import app.carousel.CarouselBrochureItem
import app.carousel.CarouselOfferItem
import app.clicktracking.ShelfItemClickTracker
import app.databinding.FragmentShelfBinding
import app.deeplink.DeeplinkResolver
import app.device.isTablet
import tracking.TrackingEventNotifier as AppEventNotifier
import abtesting.AbTestName
import app.experiments.ExperimentManager
import app.extensions.addIfAbsent
import app.extensions.commitSafely
import app.extensions.hide
import app.extensions.isOnScreen
import app.extensions.scrollToTop
import qa.HomeSection
import app.infocenter.ItemsProvider
import app.infocenter.LinkoutListener
import app.brochure2.Linkout
import app.location.LocationProvider
import logging.Logger
import app.messages.MessageDuration
import app.messages.MessageNotifier
import app.network.isNoInternet
import app.orders.OrderFormatter
import app.orders.OrderNavigator
import app.orders.OrderTracker
import app.referral.ReferralService
import settings.AppSettings
import app.blog.list.BlogArticleDelegate
import app.shelf.blog.BlogCarouselDelegate
import app.shelf.brochure.BrochurePlaceholderDelegate
import app.shelf.brochure.ShelfBrochureDelegate
import app.shelf.cashback.CashbackOfferDelegate
import app.shelf.grid.CardColumnCalculator
import app.shelf.grid.CardHeightCalculator
import app.shelf.grid.CardSpacingCalculator
import app.shelf.grid.CardWidthCalculator
import app.shelf.grid.GridSpanner
import app.shelf.help.HelpBannerDelegate
import app.shelf.location.LocationPromptDelegate
import app.shelf.orders.OrdersHeaderDelegate
import app.shelf.orders.PurchaseDelegate
import app.shelf.premium.PremiumShelfDelegate as ShelfPremiumCarouselDelegate
import app.shelf.premium.PremiumBrochureDelegate
import app.shelf.push.PushOptInDelegate
import app.shelf.superbanner.SuperbannerItemDelegate
import app.shelf.superbanner.SuperbannerPlaceholderDelegate
import app.shelf.superbanner.SuperbannerVariantMapper
import app.shelf.support.SupportArticleDelegate
import app.stories.StoryPlaceholderDelegate as StoriesPlaceholderDelegate
import app.shelf.topic.TopicShelfCategoryDelegate
import app.sorting.SearchRequest as ShelfSortOrder
import app.state.ShelfState
import app.stories.StoriesDelegate
import app.stories.StoriesFragment
import app.stories.DeeplinkHandler
import app.stories.FragmentRefreshable
import app.story.FeedEvent as ShelfEvent
import app.story.ShelfItem
import tooltip.Tooltip
import app.tour.TourTracker
import screen.FragmentScreen
import screen.ScreenData
import screen.ScreenTrackingManager
import app.tracking.events.CloseBlog
import app.tracking.events.OpenBlog
import app.ui.TooltipConfigurator
import ui.runDelayed
import app.ui.setDebouncedClickListener
import app.util.addQueryParameter
import app.webview.BottomSheetWebView
import com.taltatia.feature.brochures.ui.BrochureContent
import com.taltatia.images.view.TaltatiaImageView
import com.taltatia.kaufda.navigation.homev2.HomeActivity
import com.taltatia.kaufda.navigation.homev2.HomeViews
import com.taltatia.kaufda.topicshelf.TopicShelfActivity
import com.taltatia.kaufda.util.ErrorView
import com.taltatia.model.formatting.PriceFormatter
import com.taltatia.navigation.LaunchParams
import com.taltatia.navigation.ParsedURL as ParsedUrl
import com.taltatia.navigation.navigate
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.reflect.KClass

/**
 * Home tab that shows the shelf of brochures, offers, articles and orders.
 */
internal class ShelfFragment : BaseFragment(), FragmentScreen, DeeplinkHandler, KoinComponent,
    LinkoutListener, ItemsProvider {

    /**
     * Screen identity used for screen tracking, taken from the SHELF home section.
     */
    override val screenData: ScreenData = HomeSection.SHELF.screen

    /**
     * Created in setupAdapter during onCreateView, so storyIds and notifyItemsOfType must not run
     * before the first view exists.
     */
    private lateinit var adapter: DelegatingAdapter<ShelfItem>

    /**
     * Replaced with a fresh inflation each time onCreateView runs.
     */
    private lateinit var binding: FragmentShelfBinding

    /**
     * Scoped to this fragment through Koin, so its state outlives view recreation, and
     * onCreateView checks that state before deciding to refresh.
     */
    private val shelfViewModel by viewModel<ShelfViewModel>()

    /**
     * Koin injections are resolved lazily, on the first access to each property.
     */
    private val shelfItemClickTracker by inject<ShelfItemClickTracker>()
    private val clickTracker by inject<AppEventNotifier>()
    private val remoteConfig: AppSettings by inject()
    private val orderTracker by inject<OrderTracker>()
    private val orderNavigator by inject<OrderNavigator>()
    private val adManager by inject<AdManager>()
    private val orderFormatter by inject<OrderFormatter>()
    private val blogNavigator by inject<BlogNavigator>()
    private val referralService by inject<ReferralService>()
    private val superbannerVariantMapper by inject<SuperbannerVariantMapper>()
    private val deeplinkResolver by inject<DeeplinkResolver>()
    private val experimentManager by inject<ExperimentManager>()
    private val formatter by inject<PriceFormatter>()
    private val messageNotifier by inject<MessageNotifier>()
    private val cardWidthCalculator by inject<CardWidthCalculator>()
    private val cardHeightCalculator by inject<CardHeightCalculator>()
    private val cardColumnCalculator by inject<CardColumnCalculator>()
    private val cardSpacingCalculator by inject<CardSpacingCalculator>()
    private val tourTracker by inject<TourTracker>()
    private val locationProvider by inject<LocationProvider>()
    private val screenTracker by inject<ScreenTrackingManager>()

    /**
     * Kept so that a false value from tourVisible can dismiss the tooltip that was shown.
     */
    private var tourDialog: Tooltip? = null

    /**
     * Set only when the shelf tooltip has not been shown yet; showTourTooltip removes it once the
     * tooltip appears.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Kept so onDestroy can unregister the same callbacks object from the parent fragment manager.
     */
    private var blogCarouselCallbacks: FragmentManager.FragmentLifecycleCallbacks? = null

    /**
     * Id of the first fully visible item at the last idle scroll; it stays null until the list
     * first settles.
     */
    private var shelfId: String? = null

    /**
     * Reports the id of the topmost visible item as the screen name, or an empty string before any
     * idle scroll.
     */
    override fun getScreenName(): String = shelfId.orEmpty()

    /**
     * Only BlogParams launch params are acted on; the parsed URL and any other params are ignored.
     */
    override fun onParsedUrl(parsedURL: ParsedUrl, launchParams: LaunchParams?) {
        if (launchParams is BlogParams) {
            launchBlogParams(launchParams)
        }
    }

    /**
     * Delegates to the view model, so the items come from its state and not from the adapter's
     * list.
     */
    override fun getItems(): List<String> =
        shelfViewModel.items()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observed with the fragment as lifecycle owner rather than the view, so navigation events
        // are handled for the whole fragment lifetime.
        observeEvents()
        // Registered once per fragment instance; onDestroy is the matching unregister.
        registerBlogCarouselFragmentsLifecycleCallbacks()

        // Any result under this key counts as tour completion; the result bundle is not read.
        parentFragmentManager.setFragmentResultListener(
            WAS_TOUR_COMPLETED,
            this
        ) { _, _ ->
            tourTracker.onTourCompleted()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentShelfBinding.inflate(inflater, container, false)

        // Sets up the adapter and the state observers before the root is returned, so the first
        // state delivery already has an adapter to render into.
        bindShelfState()

        // Refreshes on first creation, or when the view model has no state yet after a restore. On
        // a rotation with state present, no refresh is made and LiveData redelivers the last
        // state.
        if (savedInstanceState == null || shelfViewModel.state.value == null) {
            refreshShelf(false)
        }

        // Only the first creation calls load; a restored fragment depends on the view model that
        // was kept.
        if (savedInstanceState == null) {
            shelfViewModel.load()
        }

        return binding.root
    }

    private fun observeEvents() {
        // Covers every event type plus null, so the when is exhaustive.
        shelfViewModel.events.observe(this) { event ->
            when (event) {
                is ShelfEvent.NavigateThroughReferral -> launchReferralActivity(event)
                is ShelfEvent.OnIntentExtrasChanges -> handleDeeplinkExtras()
                is ShelfEvent.OpenTopicShelf ->
                    TopicShelfActivity.launch(requireContext(), event.topicShelf.id)
                is ShelfEvent.OpenStory -> StoriesFragment.open(storyIds(event.model), event.model.storyId(), parentFragmentManager)
                    .setMaxLifecycle(this, Lifecycle.State.STARTED)
                    .commitSafely()
                is ShelfEvent.OpenBottomSheetWebView ->
                    BottomSheetWebView.newInstance(
                        event.id,
                        event.url,
                        event.title,
                        event.screenName
                    ).show(parentFragmentManager, tag)
                is ShelfEvent.ShowTourTutorial -> (activity as? HomeActivity)
                    ?.showFAT(event.showImageInsteadOfAnimation, false)
                // A null event needs no action.
                null -> Unit
            }
        }
    }

    /**
     * Assumes the host activity is a HomeActivity; any other host throws on the cast.
     */
    private val homeViews: HomeViews
        get() = (requireActivity() as HomeActivity).homeViews

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Deeplink extras are checked each time the view is created, and again when the view model
        // emits OnIntentExtrasChanges.
        handleDeeplinkExtras()
    }

    /**
     * Handles the topic shelf, blog and support article deeplink extras of the activity intent.
     */
    private fun handleDeeplinkExtras() {
        val topicShelfId = requireActivity().intent
            .getStringExtra(EXTRA_DEEPLINK_TOPIC_SHELF_ID)

        // An empty id is ignored. The extra is removed before launching, so a later view
        // recreation does not open the same topic shelf again.
        topicShelfId?.takeIf { it.isNotEmpty() }
            ?.let {
                requireActivity().intent.removeExtra(EXTRA_DEEPLINK_TOPIC_SHELF_ID)
                TopicShelfActivity.launch(requireContext(), it)
            }

        // Any params returned here are cleared from the activity by launchBlogParams once its
        // transaction is committed.
        val blogParams = (requireActivity() as HomeActivity).getBlogParams()
        Logger.log("Blog params: ${blogParams}")

        blogParams?.apply(::launchBlogParams)

        // -1 is the default that marks the extra as absent.
        val supportArticleId = requireActivity().intent
            .getLongExtra(EXTRA_DEEPLINK_SUPPORT_ARTICLE_ID, -1L)
        if (supportArticleId != -1L) {
            // Removed before the coroutine starts, so a second call to handleDeeplinkExtras does
            // not open the article twice.
            requireActivity().intent.removeExtra(EXTRA_DEEPLINK_SUPPORT_ARTICLE_ID)
            // Runs in the fragment's lifecycleScope, so the work is cancelled if the fragment is
            // destroyed first.
            lifecycleScope.launch {
                blogNavigator.openArticle(requireActivity(), supportArticleId)
            }
        }
    }

    /** The stories of the row [story] is in, for the viewer to page through. */
    private fun storyIds(story: ShelfItem.StoryItem) = adapter.currentList.filterIsInstance<ShelfItem.StoriesItem>()
        .firstOrNull { story in it.stories }?.stories?.map { it.storyId() } ?: listOf(story.storyId())

    private fun launchReferralActivity(event: ShelfEvent.NavigateThroughReferral) {
        // Opens the event's activity class with its URI converted to an Android Uri through its
        // string form.
        startActivity(Intent(requireContext(), event.className).setData(Uri.parse(event.uri.toString())))
    }

    /**
     * Refreshes every FragmentRefreshable in the parent fragment manager, not only this fragment's
     * children.
     */
    private fun refreshChildFragments() {
        for (fragment in parentFragmentManager.fragments) {
            if (fragment is FragmentRefreshable) {
                fragment.refresh()
            }
        }
    }

    /**
     * Matches the exact runtime class, so subclasses are skipped. For example, with a list of
     * [superbanner, TopicShelf, brochure, TopicShelf], positions 1 and 3 get rebound.
     */
    private fun <T : Any> notifyItemsOfType(type: KClass<T>) {
        adapter.currentList
            .withIndex()
            .filter { it.value::class == type }
            .forEach { adapter.notifyItemChanged(it.index) }
    }

    /**
     * Counterpart to refreshChildFragments, called when a blog fragment closes so its siblings
     * know they are visible again.
     */
    private fun notifyChildFragmentsShown() {
        for (fragment in parentFragmentManager.fragments) {
            if (fragment is FragmentRefreshable) {
                fragment.notifyShown()
            }
        }
    }

    /**
     * Tracks opening and closing of blog fragments and restores this fragment's lifecycle
     * when a story or web view on top of it is closed.
     */
    private fun registerBlogCarouselFragmentsLifecycleCallbacks() {
        val callbacks = object :
            FragmentManager.FragmentLifecycleCallbacks() {

            override fun onFragmentCreated(
                fm: FragmentManager,
                f: Fragment,
                savedInstanceState: Bundle?
            ) {
                super.onFragmentCreated(fm, f, savedInstanceState)
                // Blog fragments are recognised by their screen_name argument being "blog" or
                // "blog_carousel", the same values this class passes as tracking names.
                if (f.arguments?.getString(KEY_SCREEN_NAME)?.contentEquals(TRACKING_BLOG) == true ||
                    f.arguments?.getString(KEY_SCREEN_NAME)?.contentEquals(TRACKING_BLOG_CAROUSEL) == true) {
                    // A matching fragment must carry a non-null "id" argument, or the !! throws.
                    val id = f.requireArguments().getString("id")!!
                    clickTracker.track(
                        OpenBlog(id, referralService.get())
                    )
                    // Sibling refreshables are refreshed when a blog opens over the shelf.
                    refreshChildFragments()
                }
            }

            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                super.onFragmentDestroyed(fm, f)

                // Compares class names, so only exact StoriesFragment or BottomSheetWebView
                // instances match, not subclasses.
                val fragment = f::class.java.name
                if (fragment == StoriesFragment::class.java.name) {
                    // Tracks the shelf screen again because the stories viewer that covered it has
                    // gone.
                    screenTracker.onResume(this@ShelfFragment)
                }

                if (f.arguments?.getString(KEY_SCREEN_NAME)?.contentEquals(TRACKING_BLOG) == true ||
                    f.arguments?.getString(KEY_SCREEN_NAME)?.contentEquals(TRACKING_BLOG_CAROUSEL) == true) {
                    val id = f.requireArguments().getString("id")!!
                    clickTracker.track(
                        CloseBlog(id, referralService.get())
                    )
                    // The referral value is read for the close event first and only then cleared.
                    referralService.clear()
                    notifyChildFragmentsShown()
                }

                // Reverses the STARTED cap set when stories (OpenStory) or the blog sheet
                // (launchBlogParams) were opened, so this fragment can resume again.
                if (fragment == StoriesFragment::class.java.name ||
                    fragment == BottomSheetWebView::class.java.name) {
                    parentFragmentManager
                        .beginTransaction()
                        .setMaxLifecycle(this@ShelfFragment, Lifecycle.State.RESUMED)
                        .commitSafely()
                }
            }
        }
        // With recursive set to true, nested child fragments of the parent manager are reported as
        // well.
        parentFragmentManager.registerFragmentLifecycleCallbacks(callbacks, true)
        blogCarouselCallbacks = callbacks
    }

    /**
     * This function will display the placeholder items in the grid view, which will be replaced
     * by the items fetched by the API.
     */
    private fun showLoadingPlaceholders() {
        // Placeholders are added only to an empty list, so a refresh over existing items keeps
        // them on screen.
        if (adapter.itemCount == 0) {
            val spanCount = resources.getInteger(R.integer.shelf_span_count)
            // Portrait tablets get 3 rows and all other cases get 2. For example, with a span
            // count of 2 on a portrait phone, 4 placeholders are created with ids "0" to "3".
            val rows = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (resources.isTablet()) 3 else 2
            } else {
                2
            }

            // Each placeholder gets its index as a distinct id.
            val items =
                (0 until rows * spanCount).map { ShelfItem.Placeholder(it.toString()) }

            // The superbanner and stories placeholders always lead, ahead of the grid cells.
            val placeholders = listOf(
                ShelfItem.SuperbannersItemPlaceholder,
                ShelfItem.StoriesItemPlaceholder,
            ) + items
            // Goes through GridSpanner with the same span count that showShelfItems uses.
            adapter.submitList(GridSpanner.span(placeholders, spanCount))
        }
        // The spinner turns on even when items are already shown; showShelfItems or showLoadError
        // turns it off.
        binding.swipeRefresh.isRefreshing = true
        // The tour starter appears while loading; setupHomeViewListeners starts it hidden.
        homeViews.tourStarter.show(true)
    }

    /**
     * The tour starter starts hidden and closes on an outside touch. Each filter button gets a
     * debounced click handler.
     */
    private fun setupHomeViewListeners() {
        homeViews.tourStarter.setClosedOnTouchOutside(true)
        homeViews.tourStarter.hide()

        homeViews.nearbyButton.setDebouncedClickListener(::onNearbyClicked)
        homeViews.newButton.setDebouncedClickListener(::onNewClicked)
        homeViews.popularButton.setDebouncedClickListener(::onPopularClicked)
    }

    /**
     * Each filter button sets its sort order with the flag true, scrolls the list to the top and
     * shows the refresh message; only the order differs across the three handlers.
     */
    private fun onNearbyClicked(view: View) {
        shelfViewModel.setFilter(ShelfSortOrder.NEARBY, true)
        isShelfListAtTop()
        showRefreshSnack()
    }

    private fun onNewClicked(view: View) {
        shelfViewModel.setFilter(ShelfSortOrder.NEW, true)
        isShelfListAtTop()
        showRefreshSnack()
    }

    private fun onPopularClicked(view: View) {
        shelfViewModel.setFilter(ShelfSortOrder.POPULAR, true)
        isShelfListAtTop()
        showRefreshSnack()
    }

    private fun showRefreshSnack() {
        // Short message from a string resource, shown after a filter change.
        messageNotifier.show(R.string.shelf_refresh_snack, duration = MessageDuration.SHORT)
    }

    /**
     * Scrolls the list to the top through scrollToTop and returns that call's Boolean; the callers
     * here use it for the scroll.
     */
    fun isShelfListAtTop(): Boolean = binding.shelfList.scrollToTop()

    private fun setupSwipeRefresh() {
        val swipeContainer = binding.swipeRefresh
        // The refresh spinner cycles through these four colours.
        swipeContainer.setColorSchemeResources(
            R.color.default_bright,
            R.color.default_normal,
            R.color.highlighter_2,
            R.color.highlighter_3
        )
        swipeContainer.setOnRefreshListener {
            refreshOnSwipe(swipeContainer)
        }
    }

    /**
     * Requests a full refresh. The spinner stays on until the next Items or Error state turns it
     * off.
     */
    private fun refreshOnSwipe(swipeContainer: SwipeRefreshLayout) {
        refreshShelf(true)
        swipeContainer.isRefreshing = true
    }

    private fun setupAdapter() {
        // The experiment value is accepted either as Boolean true or as the string "true"; any
        // other value, including null, selects normal content.
        val storeAddressInCard = experimentManager.getValue(AbTestName.StoreAddressInBrochureCard)
        val content = if (storeAddressInCard == true || storeAddressInCard == "true") {
            // The location is read once, while the adapter is built, and stays fixed until the
            // view is recreated.
            BrochureContent.WithAddress(locationProvider.currentLocation())
        } else {
            BrochureContent.Normal
        }

        // One delegate for each row type. They all share the same click tracker and the same
        // brochure content mode, and their callbacks are the member functions below.
        val adapterDelegates = DelegateConfig<ShelfItem>(
            SuperbannerPlaceholderDelegate(),
            BrochurePlaceholderDelegate(content),
            ShelfBrochureDelegate(::onBrochureImageBound, ::onBrochureClicked, shelfItemClickTracker, content),
            ShelfPremiumCarouselDelegate(
                requireActivity(),
                shelfViewModel,
                ::onShelfImageBound,
                ::onItemAction,
                ::onCarouselClicked,
                shelfItemClickTracker,
                formatter,
                content
            ),
            PremiumBrochureDelegate(
                requireActivity(),
                shelfViewModel,
                ::onSecondaryImageBound,
                ::onSecondaryItemAction,
                ::onSecondaryClicked,
                shelfItemClickTracker,
                content
            ),
            StoriesPlaceholderDelegate(),
            StoriesDelegate({ item, _, _ -> shelfViewModel.onStoryClicked(item) }, shelfItemClickTracker, this),
            TopicShelfCategoryDelegate(
                ::onTopicClicked,
                ::onCarouselImageBound,
                ::onCarouselItemClicked,
                ::onStoryClicked,
                this,
                shelfItemClickTracker,
                clickTracker,
                formatter
            ),
            PushOptInDelegate(::onPushOptInToggled, requireContext(), shelfItemClickTracker),
            HelpBannerDelegate(::onHelpBannerToggled, requireContext(), shelfItemClickTracker),
            BlogArticleDelegate(shelfItemClickTracker, clickTracker, ::onBlogClicked, true),
            SupportArticleDelegate(shelfItemClickTracker, clickTracker, ::onSupportClicked),
            BlogCarouselDelegate(
                ::onBlogCarouselClicked,
                shelfItemClickTracker,
                clickTracker,
                remoteConfig,
                this,
                cardColumnCalculator,
                cardWidthCalculator,
                cardHeightCalculator,
                cardSpacingCalculator
            ),
            SuperbannerItemDelegate(
                ::onSuperbannerClicked,
                shelfItemClickTracker,
                clickTracker,
                adManager,
                experimentManager.getVariant(AbTestName.SuperBannerTest, superbannerVariantMapper)
            ),
            CashbackOfferDelegate(::onCashbackOfferClicked, shelfItemClickTracker, clickTracker),
            OrdersHeaderDelegate(),
            PurchaseDelegate(
                this,
                shelfViewModel,
                ::onPurchaseAction,
                shelfItemClickTracker,
                orderTracker,
                orderNavigator,
                orderFormatter
            ),
            LocationPromptDelegate(::onLocationPromptClicked),
        )

        adapter = DelegatingAdapter(
            adapterDelegates,
        )

        binding.shelfList.apply {
            // Reads the same span count resource as the placeholders and showShelfItems, so the
            // grid and GridSpanner agree.
            val spanCount = requireContext().resources.getInteger(R.integer.shelf_span_count)
            layoutManager = GridLayoutManager(requireContext(), spanCount, RecyclerView.VERTICAL, false)
            adapter = this@ShelfFragment.adapter
            // Keeps up to 20 off-screen item views bound, beyond the default cache.
            setItemViewCacheSize(20)
            addItemDecoration(ShelfHeaderDecoration(context))
            addItemDecoration(ShelfItemDecoration(context))

            // The superbanner visibility listener is attached only until the shelf tooltip has
            // been shown once.
            if (!remoteConfig.tooltipPreferences.isShelfTooltipShown()) {
                // Reports when the superbanner is on screen after scrolling, until the tooltip was shown.
                val listener = object :
                    RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // Looked up in the whole root; it is null when no superbanner row is
                            // currently bound.
                            val superbannerView = binding.root.findViewById<View>(R.id.superbanner)
                            if (superbannerView != null && superbannerView.isOnScreen()) {
                                shelfViewModel.onSuperbannerVisible()
                            }
                        }
                    }
                }
                addOnScrollListener(listener)
                // Stored so showTourTooltip can detach this listener.
                scrollListener = listener
            }

            // When rows are inserted near the top while the user is also near the top, the list
            // scrolls back to the top so the new rows are not pushed out of view.
            this@ShelfFragment.adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    super.onItemRangeInserted(positionStart, itemCount)
                    // Only inserts that start in the first row count. For example, with a span
                    // count of 2, an insert at position 0 qualifies.
                    if (positionStart < spanCount) {
                        (binding.shelfList.layoutManager as? GridLayoutManager)?.let { manager ->
                            val firstItemPosition = manager.findFirstVisibleItemPosition()
                            // With a span count of 2, the list scrolls only if the first visible
                            // position is 0, 1 or 2.
                            if (firstItemPosition < spanCount + 1) {
                                // Posted so that the scroll runs after the pending layout of the
                                // inserted items.
                                binding.root.post {
                                    isShelfListAtTop()
                                }
                            }
                        }
                    }
                }
            })

            // Records which item is at the top once scrolling stops, for getScreenName.
            addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // Reads the list's own scrollState through the apply receiver, not the
                        // newState argument.
                        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                            // A missing layout manager gives 0; -1 means no item is fully visible,
                            // and then shelfId stays as it was.
                            val position = (recyclerView.layoutManager as? GridLayoutManager)
                                ?.findFirstCompletelyVisibleItemPosition() ?: 0
                            if (position == -1) return

                            val itemAtPos = this@ShelfFragment.adapter.currentList[position]
                            // For a stories row, the id of the first snippet of its first story is
                            // used. For any other row, or a stories row with no stories or
                            // snippets, the item's own id is used.
                            val firstID =
                                if (itemAtPos is ShelfItem.StoriesItem && itemAtPos.stories.isNotEmpty()
                                    && itemAtPos.stories.first().snippets.isNotEmpty()) {
                                    itemAtPos.stories.first().snippets.first().id
                                } else {
                                    this@ShelfFragment.adapter.currentList[position].id
                                }

                            // Becomes the value that getScreenName reports.
                            shelfId = firstID
                        }
                    }
                }
            )
        }
    }

    private fun onBrochureImageBound(
        item: ShelfItem.ShelfBrochureItem,
        imageView: TaltatiaImageView,
        position: Int
    ) {
        // Registers the bound image as the transition view, then reports the last loaded image
        // URL, or an empty string when none has loaded.
        navigator.setTransitionView(imageView)
        shelfViewModel.onBrochureImageBound(item, imageUrl = imageView.getLastLoadedImageUrl() ?: "")
    }

    private fun onBrochureClicked(item: ShelfItem.ShelfBrochureItem) {
        shelfViewModel.onBrochureClicked(item)
    }

    private fun onShelfImageBound(item: ShelfItem.ShelfBrochureItem, imageView: TaltatiaImageView, position: Int) {
        // Same as onBrochureImageBound but also passes the adapter position, through the view
        // model's shelf-image path.
        navigator.setTransitionView(imageView)
        shelfViewModel.onShelfImageBound(item, position, imageView.getLastLoadedImageUrl() ?: "")
    }

    private fun onCarouselClicked(carousel: ShelfItem.ShelfPremiumCarousel) {
        // A tap on a premium carousel counts as a tap on its brochure.
        shelfViewModel.onBrochureClicked(carousel.shelfBrochureItem)
    }

    private fun onItemAction(offer: ShelfItem.ShelfPremiumOfferItem, position: Int) {
        // Premium offer taps go to the view model without their position.
        shelfViewModel.onPremiumOfferClicked(offer)
    }

    private fun onSecondaryImageBound(item: ShelfItem.ShelfBrochureItem, imageView: TaltatiaImageView, position: Int) {
        // Handled in the same way as onShelfImageBound, including the position.
        navigator.setTransitionView(imageView)
        shelfViewModel.onShelfImageBound(item, position, imageView.getLastLoadedImageUrl() ?: "")
    }

    private fun onSecondaryItemAction(offer: ShelfItem.ShelfPremiumOfferItem, position: Int) {
        // Same as onItemAction, for the secondary premium brochure rows.
        shelfViewModel.onPremiumOfferClicked(offer)
    }

    private fun onSecondaryClicked(item: ShelfItem.ShelfBrochureItem) {
        // Secondary brochure taps go through the same path as regular brochure taps.
        shelfViewModel.onBrochureClicked(item)
    }

    private fun onTopicClicked(item: ShelfItem.TopicShelf) {
        // The view model decides the follow-up, for example an OpenTopicShelf event.
        shelfViewModel.onTopicClicked(item)
    }

    private fun onCarouselImageBound(item: CarouselBrochureItem, imageView: TaltatiaImageView, position: Int) {
        // Carousel images inside topic shelves report their position and last loaded URL, as the
        // brochure rows do.
        navigator.setTransitionView(imageView)
        shelfViewModel.onCarouselImageBound(item, position, imageView.getLastLoadedImageUrl() ?: "")
    }

    private fun onCarouselItemClicked(item: CarouselOfferItem, position: Int) {
        // Forwards the tapped carousel offer with its position.
        shelfViewModel.onCarouselItemClicked(item, position)
    }

    private fun onStoryClicked(item: CarouselOfferItem) {
        // Forwarded as a carousel item action, with TOPIC_CAROUSEL as the click source.
        shelfViewModel.onCarouselItemAction(item, ClickSource.TOPIC_CAROUSEL)
    }

    private fun onPushOptInToggled(enabled: Boolean) {
        // Forwards the push opt-in switch state to the view model.
        shelfViewModel.onPushOptInToggled(enabled)
    }

    private fun onHelpBannerToggled(enabled: Boolean) {
        // The toggle is always reported; the blog is opened only when the banner is enabled.
        shelfViewModel.onHelpBannerToggled(enabled)
        if (enabled) {
            lifecycleScope.launch {
                // Opens the blog with a null second argument, from the fragment's lifecycleScope.
                blogNavigator.open(requireActivity(), null)
            }
        }
    }

    private fun onBlogClicked(article: ShelfItem.ShelfBlogItem) {
        // Blog list and blog carousel taps differ only in the tracking name, "blog" or
        // "blog_carousel", which the lifecycle callbacks match on.
        shelfViewModel.onBlogClicked(article, getString(R.string.blog_title), TRACKING_BLOG)
    }

    private fun onSupportClicked(item: ShelfItem.ShelfSupportItem) {
        // Forwards support article taps to the view model.
        shelfViewModel.onSupportClicked(item)
    }

    private fun onBlogCarouselClicked(article: ShelfItem.ShelfBlogItem) {
        // Same as onBlogClicked but with the carousel tracking name.
        shelfViewModel.onBlogClicked(article, getString(R.string.blog_title), TRACKING_BLOG_CAROUSEL)
    }

    private fun onSuperbannerClicked(item: ShelfItem.SuperbannerItem) {
        // Superbanner taps open the banner's click URL as a deeplink.
        openDeeplink(item.clickUrl.value)
    }

    private fun onCashbackOfferClicked(item: ShelfItem.CashbackOfferItem) {
        // Cashback offers open in an expanded web view sheet with the screen name
        // "cashback_offer", and this fragment's lifecycle is not capped.
        val bottomSheet = BottomSheetWebView.newInstance(item.id, item.url, item.title, "cashback_offer")
        bottomSheet.setExpanded(true)
        bottomSheet.show(parentFragmentManager, tag)
    }

    private fun onPurchaseAction(item: ShelfItem.PurchaseItem, position: Int, expanded: Boolean) {
        // Forwards the purchase row action with its position and expanded flag.
        shelfViewModel.onPurchaseAction(item, position, expanded)
    }

    /**
     * Opens the location flow with false when the host is a HomeActivity; any other host does
     * nothing.
     */
    private fun onLocationPromptClicked(view: View) {
        (activity as? HomeActivity)?.launchLocation(false)
    }

    override fun onResume() {
        super.onResume()
        // Rebinds topic shelf rows every time the fragment resumes.
        notifyItemsOfType(ShelfItem.TopicShelf::class)
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, while the parent fragment manager is still
        // reachable.
        blogCarouselCallbacks?.let { parentFragmentManager.unregisterFragmentLifecycleCallbacks(it) }
        blogCarouselCallbacks = null
        super.onDestroy()
    }

    override fun onLinkoutClicked(linkout: Linkout) {
        openDeeplink(linkout.url)
    }

    /**
     * Tries in-app navigation first, with cameFrom=Shelf added to the URL. If that handles it,
     * nothing else happens.
     */
    private fun openDeeplink(url: String) {
        if (navigator.navigate(url.addQueryParameter("x.taltatia.cameFrom", "Shelf"))) return

        lifecycleScope.launch {
            // Otherwise the original URL, without the added parameter, is resolved to an Intent in
            // a coroutine.
            val intent = deeplinkResolver.resolve(requireActivity(), url)
            // The shelf source goes on as a serialized extra. A null intent starts nothing.
            intent?.putExtra(EXTRA_CAME_FROM, BrochureSource.Shelf.serialize())
            if (intent != null) {
                startActivity(intent)
            }
        }
    }

    /**
     * Opens the blog URL in a web view sheet with an empty id, the blog title and the "blog"
     * tracking name.
     */
    private fun launchBlogParams(blogParams: BlogParams) {
        val bottomSheet = BottomSheetWebView.newInstance(
            "",
            blogParams.url,
            getString(R.string.blog_title),
            TRACKING_BLOG,
            true
        )
        // When addIfAbsent returns null, nothing is committed and the activity arguments are left
        // as they are.
        val transaction = bottomSheet.addIfAbsent(parentFragmentManager, tag)
        if (transaction != null) {
            // Capped at STARTED while the sheet is open; the destroy callback sets RESUMED again.
            transaction.setMaxLifecycle(this, Lifecycle.State.STARTED)
            transaction.commitSafely()
            (requireActivity() as HomeActivity).clearArguments()
        }
    }

    private fun showTourTooltip() {
        // Runs after a delay, so the fragment may already be detached; in that case it does
        // nothing.
        if (context == null) return

        val builder = Tooltip.Builder(requireContext())
            .setAlpha(0.5f)
            .setOffset(18)
            .setText(getString(R.string.tour_tooltip_message))
            .setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_boost))

        // The configurator adjusts the builder with this fragment's resources before the tooltip
        // is built.
        val tooltip = TooltipConfigurator.configure(builder, resources, this).build()

        // If the search view is missing, the tooltip is stored but never shown. If it is off
        // screen, the method returns without storing it.
        val anchor = binding.root.findViewById<View>(R.id.shelfSearch)
        if (anchor != null) {
            if (!anchor.isOnScreen()) return
            tooltip.showAbove(anchor)
            // Marks the tooltip as shown, so later adapter setups no longer attach the superbanner
            // scroll listener.
            remoteConfig.tooltipPreferences.setShelfTooltipShown(true)

            scrollListener?.let { binding.shelfList.removeOnScrollListener(it) }
        }
        // Kept so a later false from tourVisible can dismiss it.
        tourDialog = tooltip
    }

    /**
     * Call this method to make a new search request and display the updated items.
     *
     * @param isRefreshing Determines which data should be refreshed
     */
    private fun refreshShelf(isRefreshing: Boolean = false) {
        // Requests new data. The result arrives through the state observer in bindShelfState, not
        // as a return value.
        shelfViewModel.refresh(isRefreshing)
    }

    /**
     * Shows the given shelf items in the grid.
     *
     * @param shelfListItemModel list of shelf items coming from API response
     */
    private fun showShelfItems(shelfListItemModel: List<ShelfItem>) {
        binding.errorView.isVisible = false
        binding.shelfList.isVisible = true
        // Rebinds premium carousel rows at their current positions before the new list is
        // submitted.
        notifyItemsOfType(ShelfItem.ShelfPremiumCarousel::class)
        adapter.submitList(
            GridSpanner.span(
                shelfListItemModel,
                resources.getInteger(R.integer.shelf_span_count)
            )
        )

        // Turns off the spinner that was started by loading or a swipe.
        binding.swipeRefresh.isRefreshing = false
    }

    private fun showLoadError(throwable: Throwable) {
        binding.swipeRefresh.isRefreshing = false

        binding.errorView.apply {
            // A missing connection gets a button that retries the shelf. Any other error gets the
            // ApiError state with onRetryOffline as its action.
            if (throwable.isNoInternet()) {
                setState(ErrorView.State.NoInternet)
                setCtaAction(::onRetryNoInternet)
            } else {
                setState(ErrorView.State.ApiError)
                setCtaAction(::onRetryOffline)
            }
            isVisible = true
        }
        // The list is hidden while the error view is shown; showShelfItems switches both back.
        binding.shelfList.isGone = true
    }

    private fun onRetryNoInternet(view: View) {
        // Retries with a full refresh, like a swipe does.
        refreshShelf(true)
    }

    private fun onRetryOffline(view: View) {
        lifecycleScope.launch {
            // Opens the blog with a null second argument from the fragment's lifecycleScope.
            blogNavigator.open(requireContext(), null)
        }
    }

    private fun bindShelfState() {
        // Must run before the state observer is attached, because its handlers use the adapter and
        // the swipe layout.
        setupAdapter()
        setupSwipeRefresh()
        setupHomeViewListeners()

        // Bound to the view lifecycle, so these observers end when the view is destroyed. A null
        // state is skipped.
        shelfViewModel.state.observe(viewLifecycleOwner) { state ->
            state ?: return@observe

            when (state) {
                is ShelfState.Loading -> showLoadingPlaceholders()
                is ShelfState.Items -> showShelfItems(state.items)
                is ShelfState.Error -> showLoadError(state.error)
            }
        }

        shelfViewModel.tourVisible.observe(viewLifecycleOwner) {
            when (it) {
                // True shows the tooltip after 1000 ms, false dismisses the stored one and null
                // changes nothing.
                true -> runDelayed(1000L) { showTourTooltip() }
                false -> tourDialog?.dismiss()
                null -> {
                    // nop
                }
            }
        }
    }

    companion object {
        /**
         * Activity intent extra holding a topic shelf id to open; it is removed once used.
         */
        private const val EXTRA_DEEPLINK_TOPIC_SHELF_ID = "extraDeeplinkTopicShelfId"
        /**
         * Activity intent extra holding a support article id, read as a long with -1 meaning
         * absent.
         */
        private const val EXTRA_DEEPLINK_SUPPORT_ARTICLE_ID = "extraDeeplinkSupportArticleId"
        /**
         * Fragment result key on the parent manager that marks the tour as completed.
         */
        private const val WAS_TOUR_COMPLETED = "wasTourCompletedRequest"
        /**
         * Argument key that the lifecycle callbacks read to spot blog fragments.
         */
        private const val KEY_SCREEN_NAME = "screen_name"
        /**
         * Tracking and screen name for blog articles opened from the list or from deeplink params.
         */
        private const val TRACKING_BLOG = "blog"
        private const val TRACKING_BLOG_CAROUSEL = "blog_carousel"
        /**
         * Intent extra that carries the serialized shelf source for resolved deeplinks.
         */
        private const val EXTRA_CAME_FROM = "cameFrom"
    }
}
