/*
 * Runs a brochure viewer screen. The screen is a ViewPager fed by BrochurePagerAdapter. In
 * vertical layout it adds a tab bar. In other layouts it adds a bottom sheet holding offers,
 * similar brochures and a store finder. Menu clicks, back presses, tab changes and offer clicks go
 * to the injected QuameBexPresenter, which calls back through the QuameBexView methods to update
 * the toolbar, buttons, sheets and the next-brochure preview. The order is fixed: onAttach takes
 * the host, onCreate reads arguments or saved state and calls viewModel.init, and onCreateView
 * builds the adapter with restoreState as its callback, which ends in viewModel.load.
 * onSaveInstanceState writes the keys that onCreate and restoreState read back. onDestroyView
 * clears every view-bound field so the one-time setup guards run again for a new view.
 */
package torladex

import app.adapter.ItemClickListener
import app.adapter.onItemClick
import app.brochure7.BrochureAction as TrackingAction
import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.BounceInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import bottomsheet.PanelCallback
import brochureargs.BrochureLaunchArguments
import quamebex.BrochureHost
import brochure.viewer.BrochurePageListener
import quamebex.BrochurePagerHost
import quamebex.QuameBexPresenter
import quamebex.QuameBexView
import bundle.getParcelableCompat
import buttons.ButtonsState
import com.taltatia.feature.quamebex.widget.NextBrochureButton
import com.taltatia.feature.common.activity.setupNavigation
import com.taltatia.feature.shoppinglist.ShoppingListActivity
import com.taltatia.images.view.TaltatiaImageView
import com.taltatia.kaufda.quamebex.widget.SafeBottomSheetBehavior
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import config.FeatureFlags
import core.DeviceInfo
import core.ScreenVisitIds
import core.TrackingHolder
import databinding.FragmentBrochureViewerBinding
import device.isTablet
import extensions.applyOpenTransition
import extensions.tintMenuIcons
import tracking.ExternalTracking
import featuretoggle.FeatureToggle
import featuretoggle.FeatureToggles
import infinitescroll.InfiniteScrollEvent
import infocenter.InformationCenterDialogFragment
import kotlinx.coroutines.launch
import layout.BrochureLayout
import location.UserLocation
import logging.Logger
import messages.SnackbarDuration
import messages.SnackbarManager
import app.brochure7.AdFormat
import app.brochure7.BrochureId
import app.brochure7.FavoriteIdUtils as FavoriteId
import model.FavoriteType
import model.ImageSource
import model.Location
import app.brochure7.OfferContext
import app.brochure7.OfferId
import app.brochure7.Placement
import app.brochure7.StoreId
import model.badgeOf
import model.favoriteTypeName
import model.favoriteTypeOf
import app.navigation.BackButtonClick
import navigation.BrochureLauncher
import nextbrochure.NextBrochureData
import brochure.queue.state.BrochureQueueState as NextButtonState
import offerdetails.OfferDetailsFragment
import offermodel.OfferDetailsArgs
import offermodel.OfferDetailsItem
import offers.BrochureOffersFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.scope.fragmentScope
import org.koin.core.scope.Scope
import overview.PageOverviewFragment
import app.brochure.NextBrochuresQueue as BrochureQueue
import app.brochure.BrochureSource
import richtext.appendInfoLink
import settings.DisplayProvider
import similar.MoreFragment
import similar.SimilarBrochuresFragment
import similarbrochures.SimilarBrochuresRequest
import store.StoreFragment
import storefinder.Store
import storefinder.StoreFinderFragment
import tooltip.ArrowOrientation
import tooltip.IconGravity
import tooltip.Tooltip
import tracking.ScreenTrackable
import tracking.ScreenTracker
import ui.applyTooltipStyle
import ui.dpToPx
import ui.enableLinkClicks
import ui.onClickListener
import ui.parseHtml
import ui.performHapticFeedback
import ui.postToMain
import ui.runDelayed
import util.safeLet
import viewer.BrochureViewModel
import app.brochure2.SwipeState
import java.lang.ref.WeakReference

/**
 * Implements the listener interfaces of its child fragments, so offers, similar brochures, offer
 * details and page overview report their events straight back to this fragment.
 */
@SuppressLint("SupportAnnotationUsage")
class QuameBexFragment2 :
    QuameBexFragment(),
    QuameBexView,
    BrochureOffersFragment.Listener,
    SimilarBrochuresFragment.Listener,
    SimilarBrochuresFragment.BrochureListener,
    BrochureOffersFragment.OfferListener,
    OfferDetailsFragment.Listener,
    PageOverviewFragment.Listener,
    ScreenTrackable {

    /**
     * Screen name reported through ScreenTrackable; each tab gets its own ScreenTracker in
     * onTabSelected.
     */
    override val screenTracker: ScreenTracker = buildScreenTracker("brochure_viewer")
    /**
     * Only used in postEvent, where the NextBrochureRequested handling runs inside its runOnce.
     */
    private val trackerHolder = TrackingHolder()
    override val dependencyScope: Scope by fragmentScope()

    /**
     * One visit id per tab, passed to onTabSelected's trackers. They are saved in
     * onSaveInstanceState and restored in restoreState, and a fresh id is made when a key is
     * missing.
     */
    private var brochureScreenId: String = ScreenVisitIds.newId()
    private var offersScreenId: String = ScreenVisitIds.newId()
    private var moreScreenId: String = ScreenVisitIds.newId()

    private val viewModel: QuameBexPresenter by inject()
    /**
     * Set in onCreate and again in onCreateView from the "new_id" key of the saved state or
     * arguments, then replaced by the loaded brochure's id in showBrochure; saved back under
     * "new_id".
     */
    private var newBrochureId: BrochureId = BrochureId("")
    private val deviceInfo: DeviceInfo by inject()
    private val featureFlags: FeatureFlags by inject()
    private val snackbarManager: SnackbarManager by inject()
    private val displayProvider: DisplayProvider by inject()
    private val tracker: TabScreenTracker by inject()
    private val featureToggles: FeatureToggles by inject()

    /**
     * A stored 0.0 is read back as null, so a coordinate of exactly zero counts as absent. When
     * set, these override the user location in showOfferDetailsSheet.
     */
    private var extraLatitude: Double? = null
    private var extraLongitude: Double? = null
    private var favoriteType: FavoriteType? = null
    /**
     * Zero-based page index. The "page" argument is one-based, so page 5 becomes 4 and a missing
     * key gives 0. The saved "brochureCurrentPage" is used as is.
     */
    private var initialPage: Int = 0
    internal var isBottomSheetExpanded = false
    internal var isBottomSheetDragged = false
    /**
     * Offer to open once the brochure is shown (see showBrochure). It is cleared in
     * showOfferDetailsSheet so the same offer is not opened again.
     */
    private var offerId: OfferId? = null
    private var storeId: StoreId? = null
    private var contentOrigin: String? = null
    private var infoIcon: Drawable? = null
    /**
     * Last value given to setOffersVisible, kept so setupToolbar can apply it to a menu inflated
     * later; null counts as hidden.
     */
    private var menuVisible: Boolean? = null
    /**
     * Becomes true once the bottom-sheet hint has run, or right away when the feature flag turns
     * the animation off. It is saved as "isBottomSheetAnimated" so the hint does not run again
     * after recreation.
     */
    internal var bottomSheetAnimated = false

    /**
     * Set in onAttach, which throws when the activity is not a BrochureHost, and set again in
     * onCreateView; cleared in onDestroyView.
     */
    private var host: BrochureHost? = null
    private var binding: FragmentBrochureViewerBinding? = null
    /**
     * Content of the THIRD tab, either a MoreFragment or a StoreFragment; the pager adapter reads
     * it through the lambda given in onCreateView.
     */
    private var currentFragment: Fragment? = null

    private var linkoutButton: MaterialButton? = null
    private var shareButton: MaterialButton? = null
    private var linkoutClickListener: ItemClickListener<OfferDetailsItem.Linkout>? = null

    private var optionsMenu: Menu? = null
    private var shareMenuItem: MenuItem? = null

    /**
     * Guard for setupBottomSheet: once the offer-details sheet is found, later calls return early
     * until onDestroyView clears it.
     */
    private var newBottomSheet: ViewGroup? = null
    /**
     * Info sheet found by showBrochureInfo; non-null means that setup already ran for this view.
     * The hint animation methods return early when it is null.
     */
    private var bottomSheetContainer: ViewGroup? = null

    /**
     * Assigned in onCreate from saved state or arguments; reading it before that throws.
     */
    private lateinit var pageType: String
    private var adFormat: AdFormat? = null
    private var placement: Placement? = null
    private var sourcePosition: Int? = null
    /**
     * Passed to the first viewModel.openOffer call in showBrochure and then reset, so only that
     * first open carries it.
     */
    private var offerClickTracked: Boolean = false
    /**
     * One panel callback per view. Its tracking is switched off during the scripted hint moves,
     * and it is cleared in onDestroyView so the next view registers a new one.
     */
    private var bottomSheetCallback: PanelCallback? = null
    private var tabListener: TabLayout.OnTabSelectedListener? = null
    private var backStackListener: FragmentManager.OnBackStackChangedListener? = null

    /**
     * Read once per fragment instance, without synchronization, and reused by every layout
     * decision below.
     */
    private val layoutVertical: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        displayProvider.layout() == BrochureLayout.Vertical
    }

    /**
     * Builds a new reference to whatever binding is current at the moment of reading, so the
     * delayed lambda in onPause sees null after onDestroyView.
     */
    private val bindingRef: WeakReference<FragmentBrochureViewerBinding?>
        get() = WeakReference(binding)

    /**
     * Resolved at read time like bindingRef, so restoreStateLater's runnable finds the brochure
     * page the adapter holds when it runs.
     */
    private val quameBexRef: WeakReference<BrochureFragment?>
        get() = WeakReference(findBrochureFragment())

    /**
     * Looked up by id in the root view on each access; pageBounds and animateShoppingListIcon use
     * it.
     */
    private val anchorView: View?
        get() = binding?.root?.findViewById<View>(2131362733)

    /**
     * Pager position to show once the brochure loads. It is saved from brochurePager.currentItem
     * as "current_tab" and applied in showBrochure.
     */
    private var currentTab: Int = BrochureTab.BROCHURE.ordinal

    private var pagerAdapter: BrochurePagerAdapter? = null

    /**
     * Enabled from creation. onResume adds it, bound to the view lifecycle, and onPause removes
     * it, so it only receives back presses while the fragment is resumed.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Keeps a source that was already recorded, such as UP_NAVIGATION set by navigateBack,
            // and records SYSTEM only when none is set.
            if (lastBackButtonClicked == null) {
                lastBackButtonClicked = BackButtonClick.SYSTEM
            }
            handleBackPress()
        }
    }

    /**
     * Retry stored by sendBrochureEvent while the fragment is not added; showBrochure invokes it.
     */
    private var pendingAction: (() -> Unit)? = null
    private var nextBrochureData: NextBrochureData? = null

    /**
     * Read once from the "nextQueue" argument; null when there are no arguments or the key is
     * absent. A null queue also lets onSwipeStateChanged drive the swipe overlay.
     */
    private val nextQueue: BrochureQueue? by lazy {
        arguments?.let { getParcelableCompat(it, "nextQueue", BrochureQueue::class.java) }
    }

    /**
     * Tracks whether the infinite-scroll container is shown. showIntro only runs when it is false
     * and refresh only runs when it is true, so repeated calls do not restart the animation.
     */
    private var isVisibleState = false
    /**
     * Runnable saved by restoreStateLater when no binding exists yet; onViewCreated runs it.
     */
    private var pendingViewCreated: Runnable? = null

    /**
     * The first callback stops the tab tracker in vertical layout and reports leaving the
     * brochure. The second receives a result code. It re-tracks the selected tab, reports entering
     * with the back source derived from that code, and outside vertical layout tracks the query.
     */
    override val launcher: BrochureLauncher = BrochureLauncher(
        this,
        {
            if (layoutVertical) {
                tracker.stop()
            }
            onBrochureLeave()
        },
        { resultCode: Int ->
            if (layoutVertical) {
                binding?.tabLayout?.let { onTabSelected(it.selectedTabPosition) }
            }
            onBrochureEnter(lastBackButtonClicked = BackButtonClick.fromResultCode(resultCode))
            if (!layoutVertical) {
                viewModel.trackQuery(queryText)
            }
        },
    )

    private val nextBrochureButton: NextBrochureButton?
        get() = binding?.nextBrochureButton

    private val brochureButton: MaterialButton?
        get() = binding?.actionButton

    private val infiniteScrollLayout: ConstraintLayout?
        get() = binding?.infiniteScrollToNextBrochureContainer

    /**
     * Same lookup as findBrochureFragment; null when there is no adapter or the brochure tab has
     * no fragment.
     */
    private val quameBex: BrochureFragment?
        get() = pagerAdapter?.fragmentFor(BrochureTab.BROCHURE) as BrochureFragment?

    private fun findBrochureFragment(): BrochureFragment? =
        pagerAdapter?.fragmentFor(BrochureTab.BROCHURE) as BrochureFragment?

    private fun resetNextButton() {
        // Puts the action button back to its plain label with no icon; used when the queue is
        // finished.
        binding?.actionButton?.let { button ->
            button.setText(2131951713)
            button.icon = null
        }
    }

    /**
     * Both the button setup and the click handler depend on the state given. Available opens the
     * next brochure and Finished ends the queue. Each call replaces the previous click listener.
     */
    private fun setupNextBrochureButton(state: NextButtonState) {
        nextBrochureButton?.setup(state)
        nextBrochureButton?.setOnClickListener {
            when (state) {
                is NextButtonState.Available -> openNextBrochure()
                is NextButtonState.Finished -> dismissDetails()
            }
        }
    }

    /**
     * Returns 0 when the fragment has no view or the platform dimension cannot be found.
     */
    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    private fun getStatusBarHeight(): Int {
        val view = view
        var height = 0
        if (view != null) {
            val resourceId = view.resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                height = view.resources.getDimensionPixelSize(resourceId)
            }
        }
        return height
    }

    /**
     * The vertical layout wins over orientation. Otherwise landscape gives "filmstrip" and every
     * other orientation gives "page_by_page".
     */
    private fun layoutMode(resources: Resources): String = when {
        layoutVertical -> "vertical"
        resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE -> "filmstrip"
        else -> "page_by_page"
    }

    /**
     * Builds the details arguments with fallbacks: referrer "Organic", and the extra coordinates
     * ahead of the user location. It puts the fragment under the "OfferDetailsFragment" tag,
     * removing any earlier one in the same transaction so only one exists. Then it expands the
     * details sheet.
     */
    private fun showOfferDetailsSheet(
        offerContext: OfferContext,
        brochureSource: String,
        userLocation: UserLocation,
        referrer: String?,
    ) {
        val offerDetailFragment = OfferDetailsFragment.newInstance(
            OfferDetailsArgs(
                offerContext,
                brochureSource,
                referrer ?: "Organic",
                extraLatitude ?: userLocation.latitude(),
                extraLongitude ?: userLocation.longitude(),
                viewModel.engagementId(),
            ),
        )
        val existing = childFragmentManager.findFragmentByTag("OfferDetailsFragment")
        val transaction = childFragmentManager.beginTransaction()
        if (existing != null) {
            transaction.remove(existing)
        }
        // Allows state loss because this runs from a posted callback (see openOffer) that can
        // arrive after state is saved.
        transaction.add(2131362021, offerDetailFragment, "OfferDetailsFragment").commitAllowingStateLoss()

        // Expands the details sheet. If the view is missing, the fragment is still added but stays
        // hidden.
        binding?.root?.findViewById<ViewGroup>(2131362810)?.let {
            BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
        }
        // Clears the pending offer so showBrochure will not reopen it.
        offerId = null
        binding?.bottomSheetDetails?.isNestedScrollingEnabled = false
    }

    /**
     * Each step uses up the back press. The order is: pop the child back stack, collapse the info
     * sheet, collapse the details sheet, then either return to the first pager item if the
     * brochure page reports active, or close.
     */
    private fun handleBackPress() {
        if (childFragmentManager.backStackEntryCount > 0) {
            popBackStackWithRetry()
            return
        }
        binding?.root?.findViewById<ViewGroup>(2131361970)?.let {
            val behavior = BottomSheetBehavior.from(it)
            if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                return
            }
        }
        binding?.root?.findViewById<ViewGroup>(2131362810)?.let {
            val behavior = BottomSheetBehavior.from(it)
            if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                return
            }
        }
        // Set before either branch, so the presenter knows back was pressed whether the screen
        // returns to the first item or closes.
        viewModel.setBackNavigation(true)
        val brochureFragment = pagerAdapter?.fragmentFor(BrochureTab.BROCHURE) as BrochureFragment?
        if (brochureFragment != null && brochureFragment.isActive()) {
            binding?.brochurePager?.currentItem = 0
            viewModel.onReturnToFirstPage()
        } else {
            close()
        }
    }

    /**
     * Ignored unless the fragment is resumed; the launcher result and onResume both call this.
     * Each tab is tracked under its own screen name and visit id, and a position with no tab does
     * nothing.
     */
    private fun onTabSelected(position: Int) {
        if (!isResumed) return
        when (pagerAdapter?.tabAt(position)) {
            BrochureTab.BROCHURE -> tracker.trackTab(
                BrochureTab.BROCHURE,
                ScreenTracker("brochure_viewer", screenId = brochureScreenId),
            )

            BrochureTab.OFFERS -> tracker.trackTab(
                BrochureTab.OFFERS,
                ScreenTracker("brochure_viewer_offer_tab", screenId = offersScreenId),
            )

            BrochureTab.THIRD -> {
                tracker.trackTab(
                    BrochureTab.THIRD,
                    ScreenTracker("brochure_viewer_more_tab", screenId = moreScreenId),
                )
                // The store tab notice is sent only when the THIRD tab holds a StoreFragment, not
                // a MoreFragment.
                if (currentFragment is StoreFragment) {
                    viewModel.onStoreTabShown()
                }
            }

            null -> Unit
        }
    }

    private fun setupBottomSheetCallback(
        bottomSheetBehavior: BottomSheetBehavior<View>,
        stateChanger: (View) -> Unit,
    ) {
        // The panel callback is registered only once per view, even if this method is called again.
        if (bottomSheetCallback == null) {
            // Gets the behavior, this fragment, the tap handler, the analytics tracker and the
            // lifecycle. It is stored so the hint methods can switch its tracking off and on.
            val callback = BrochurePremiumPanelCallback(
                bottomSheetBehavior,
                this,
                stateChanger,
                analyticsTracker,
                lifecycle,
            )
            bottomSheetBehavior.addBottomSheetCallback(callback)
            bottomSheetCallback = callback
        }
    }

    /**
     * Builds the tooltip with a tinted end icon, dismissed on click, and attaches it to the THIRD
     * tab once that tab's view is laid out. The tab index falls back to 0 without an adapter. It
     * returns early without a context.
     */
    private fun showTooltip() {
        val context = context ?: return
        val drawable = ContextCompat.getDrawable(context, 2131231137)
        val color = ContextCompat.getColor(context, 2131099889)
        drawable?.setTint(color)
        val builder = Tooltip.Builder(context).setText(context.getString(2131952555))
        val toolTip = applyTooltipStyle(builder, context.resources, this)
            .setArrowOrientation(ArrowOrientation.TOP)
            .setArrowSize(0)
            .setPadding(12)
            .setAutoDismissDuration(-1L)
            .setIconDrawable(drawable)
            .setIconGravity(IconGravity.END)
            .setDismissWhenClicked(true)
            .setAlpha(0.7f)
            .build()
        val tabIndex = pagerAdapter?.tabIndexOf(BrochureTab.THIRD) ?: 0
        val tabView = binding?.tabLayout?.getTabAt(tabIndex)?.view
        if (tabView != null) {
            // A global layout listener is used so the tooltip is placed after the tab view has
            // real bounds.
            tabView.viewTreeObserver?.addOnGlobalLayoutListener(PostLayoutListener(tabView, toolTip, this))
        }
    }

    /**
     * Keeps full width on a phone in portrait. Otherwise the sheet gets 66% of the screen width
     * and is centred. For example, a 1200 px screen gives a 792 px sheet with a 204 px left
     * margin.
     */
    private fun applyBottomSheetWidth(bottomSheetView: View) {
        if (deviceInfo.isPhone() &&
            resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        ) {
            return
        }
        val bottomSheetWidth = resources.displayMetrics.widthPixels * 0.66f
        val sliderMargin = (resources.displayMetrics.widthPixels - bottomSheetWidth) / 2
        val params = bottomSheetView.layoutParams as? CoordinatorLayout.LayoutParams
        params?.apply {
            width = bottomSheetWidth.toInt()
            leftMargin = sliderMargin.toInt()
        }
        // Assigning the params back makes the view apply the new width and margin.
        bottomSheetView.layoutParams = params
    }

    /**
     * Every time the view lifecycle reaches CREATED again, the adapter is refreshed so a tab added
     * with addTab shows up. It is called right after addTab.
     */
    private fun collectWhenCreated() {
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                pagerAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Runs once per view. It finds the offer-details sheet, which must exist because of the !!,
     * and makes a view tap collapse it when expanded. It sizes the sheet with
     * applyBottomSheetWidth and installs the details panel callback.
     */
    private fun setupBottomSheet() {
        if (newBottomSheet != null) return
        val bindings = binding ?: return
        val bottomSheet = bindings.root.findViewById<ViewGroup>(2131362810)
        newBottomSheet = bottomSheet
        val bottomSheetBehavior = BottomSheetBehavior.from<View>(bottomSheet!!)
        val collapse: (View) -> Unit = {
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
        bindings.root.findViewById<View>(2131362595).onClickListener(collapse)
        newBottomSheet?.let { applyBottomSheetWidth(it) }
        bottomSheetBehavior.setBottomSheetCallback(
            OfferDetailsPanelCallback(bottomSheetBehavior, this, collapse, analyticsTracker, lifecycle),
        )
    }

    /**
     * Sizes the info sheet to the requested height given by the caller's sum, capped at
     * computeMaxHeight.
     */
    private fun updateBottomSheetHeight(height: Int, sumOfBottomSheetHeight: (Int) -> Int) {
        binding?.root?.findViewById<ViewGroup>(2131361970)?.let { bottomSheet ->
            setBottomSheetHeight(
                bottomSheet,
                computeMaxHeight(resources.displayMetrics),
                sumOfBottomSheetHeight(height),
            )
        }
    }

    /**
     * Picks the smaller of the cap and the requested height. For example, a cap of 1800 and a
     * request of 900 gives 900. It changes the params in place, and callers that need an immediate
     * update call requestLayout themselves.
     */
    private fun setBottomSheetHeight(
        bottomSheetLayout: ViewGroup,
        maxHeight: Int,
        bottomSheetHeight: Int,
    ) {
        val params = bottomSheetLayout.layoutParams as CoordinatorLayout.LayoutParams
        params.height = if (maxHeight > bottomSheetHeight) {
            bottomSheetHeight
        } else {
            maxHeight
        }
    }

    /**
     * Passed to the pager adapter as a callback from onCreateView. It connects the page listener,
     * restores next-brochure data (null on a fresh start), wires the action button, and then
     * restores fields from saved state or from arguments. It only reaches viewModel.load and
     * setupToolbar when one of those exists.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        quameBex?.let { brochureFragment ->
            viewModel.setPageListener(BrochurePageListener(this, brochureFragment))
        }
        setNextBrochureData(
            savedInstanceState?.let {
                getParcelableCompat(it, "nextBrochureData", NextBrochureData::class.java)
            },
        )
        brochureButton?.onClickListener {
            openNextBrochure()
        }
        updateButtonsVisibility(ButtonsState.Default)

        // Reads the keys written by onSaveInstanceState; missing keys fall back to the defaults
        // below.
        if (savedInstanceState != null) {
            // 0.0 marks a missing coordinate, matching onSaveInstanceState, which only writes the
            // pair when both are set.
            val lat = savedInstanceState.getDouble("extraLatitude", 0.0)
            extraLatitude = if (lat == 0.0) null else lat
            val lon = savedInstanceState.getDouble("extraLongitude", 0.0)
            extraLongitude = if (lon == 0.0) null else lon
            favoriteType = savedInstanceState.getString("favoriteType")?.let { favoriteTypeOf(it) }
            viewModel.apply {
                setUserNavigationController(savedInstanceState.getBoolean("userNavigationController"))
                setCampaignId(savedInstanceState.getString("campaign_id"))
            }
            viewModel.savedState().restore(savedInstanceState)
            contentOrigin = savedInstanceState.getString("contentOrigin")
            bottomSheetAnimated = savedInstanceState.getBoolean("isBottomSheetAnimated")
            placement = Placement(
                savedInstanceState.getString("placementOrigin") ?: Placement.OTHER.value,
            )
            // An absent format name falls back to "OfferCard".
            adFormat = AdFormat.valueOf(savedInstanceState.getString("adFormatOrigin") ?: "OfferCard")
            offerClickTracked = savedInstanceState.getBoolean("isOfferClickTracked")
            currentTab = savedInstanceState.getInt("current_tab", BrochureTab.BROCHURE.ordinal)
            brochureScreenId =
                savedInstanceState.getString("quameBexTabViewerScreenId") ?: ScreenVisitIds.newId()
            moreScreenId =
                savedInstanceState.getString("quameBexTabMoreScreenId") ?: ScreenVisitIds.newId()
            offersScreenId =
                savedInstanceState.getString("quameBexTabOffersScreenId") ?: ScreenVisitIds.newId()
            // Int.MIN_VALUE marks a missing key, so a real position of 0 survives.
            val pos = savedInstanceState.getInt("source_position", Int.MIN_VALUE)
            sourcePosition = if (pos != Int.MIN_VALUE) pos else null
        } else {
            // Without state or arguments there is no brochure to show, so the activity finishes
            // and loading is skipped.
            if (arguments == null) {
                Logger.warning("Fragment started without state or arguments. Can't show brochure without id. Intent = %s")
                    .send()
                requireActivity().finish()
                return
            }
            arguments?.let { args ->
                initialPage = args.getInt("page", 1) - 1
                viewModel.apply {
                    setUserNavigationController(args.getBoolean("userNavigationController"))
                    setCampaignId(null)
                }
                val lat = args.getDouble("extraLatitude", 0.0)
                extraLatitude = if (lat == 0.0) null else lat
                val lon = args.getDouble("extraLongitude", 0.0)
                extraLongitude = if (lon == 0.0) null else lon
                favoriteType = args.getString("favoriteType")?.let { favoriteTypeOf(it) }
                contentOrigin = args.getString("contentOrigin")
                placement = Placement(args.getString("placementOrigin") ?: Placement.OTHER.value)
                adFormat = AdFormat.valueOf(args.getString("adFormatOrigin") ?: "OfferCard")
                offerClickTracked = args.getBoolean("isOfferClickTracked")
                val extraTransitionName = args.getString("extraTransitionName")
                // Once the preview is ready, starts the activity's postponed enter transition, but
                // only when a transition name was passed and an activity is attached.
                viewModel.showPreview(args.getString("previewUrl"), extraTransitionName) {
                    safeLet(extraTransitionName, activity) { _, activity ->
                        ActivityCompat.startPostponedEnterTransition(activity)
                    }
                }
                val pos = args.getInt("source_position", Int.MIN_VALUE)
                sourcePosition = if (pos != Int.MIN_VALUE) pos else null
            }
        }

        // Runs after every field above is set, so the presenter loads with the restored context.
        viewModel.load(lifecycleScope)
        setupToolbar()
    }

    private fun runUnless(condition: Boolean, block: () -> Unit) {
        if (!condition) block()
    }

    /**
     * Stores itself, with the same arguments, as pendingAction while the fragment is not added;
     * showBrochure runs it later. Otherwise it clears the pending call, reports the view with the
     * current layout mode, and in vertical layout also tracks the query. Last it passes the
     * engagement id to the adapter.
     */
    private fun sendBrochureEvent(
        action: TrackingAction,
        fromBackButton: BackButtonClick?,
        placement: Placement?,
        element: String?,
    ) {
        if (!isAdded) {
            pendingAction = { sendBrochureEvent(action, fromBackButton, placement, element) }
            return
        }
        pendingAction = null

        viewModel.trackBrochureView(
            extraLatitude,
            extraLongitude,
            queryText,
            layoutMode(resources),
            action,
            fromBackButton,
            placement,
            element,
            favoriteType,
            offerId,
        )
        if (layoutVertical) {
            viewModel.trackQuery(queryText)
        }
        pagerAdapter?.setEngagementId(viewModel.engagementId())
    }

    /**
     * Default shows the next-brochure button only in vertical layout with an unfinished queue and
     * shows the action button otherwise; it always hides the infinite-scroll container. Hidden
     * hides both buttons. ContainerHidden hides only the container.
     */
    private fun updateButtonsVisibility(brochureButtonsState: ButtonsState) {
        when (brochureButtonsState) {
            ButtonsState.Default -> {
                val showNextBrochureButton = layoutVertical && !viewModel.isQueueFinished()
                nextBrochureButton?.visibility = if (showNextBrochureButton) View.VISIBLE else View.GONE
                brochureButton?.visibility = if (showNextBrochureButton) View.GONE else View.VISIBLE
                infiniteScrollLayout?.visibility = View.GONE
            }

            ButtonsState.Hidden -> {
                nextBrochureButton?.visibility = View.GONE
                brochureButton?.visibility = View.GONE
            }

            ButtonsState.ContainerHidden -> {
                infiniteScrollLayout?.visibility = View.GONE
            }
        }
    }

    /**
     * Returns 0 when detached, so the height sums stay defined.
     */
    private fun getDimenPixelSize(dimenRes: Int): Int {
        return if (context != null) resources.getDimensionPixelSize(dimenRes) else 0
    }

    /**
     * Reads the four section dimensions now and starts the hint after 1250 ms. The total counts
     * the header once.
     */
    private fun scheduleBottomSheetResize(bottomSheetBehavior: BottomSheetBehavior<View>) {
        val headerHeight = getDimenPixelSize(2131165284)
        val offersHeight = getDimenPixelSize(2131165283)
        val totalHeight =
            getDimenPixelSize(2131165282) + offersHeight + getDimenPixelSize(2131165285) + headerHeight
        val displayMetrics = resources.displayMetrics

        runDelayed(1250L) {
            applyBottomSheetStates(
                headerHeight = headerHeight,
                offersHeight = offersHeight,
                totalHeight = totalHeight,
                bottomSheetBehavior = bottomSheetBehavior,
                displayMetrics = displayMetrics,
            )
        }
    }

    private fun dismissDetails() {
        viewModel.finishQueue()
    }

    // Briefly expands the sheet to a small height as a hint, then restores the full size.
    private fun applyBottomSheetStates(
        headerHeight: Int,
        offersHeight: Int,
        totalHeight: Int,
        bottomSheetBehavior: BottomSheetBehavior<View>,
        displayMetrics: DisplayMetrics,
    ) {
        // Stops if the view was destroyed during the delay, since onDestroyView clears the
        // container.
        val container = bottomSheetContainer ?: return
        // Tracking is off for the scripted state changes below and back on in
        // onBottomSheetSettled.
        bottomSheetCallback?.setTrackingEnabled(false)

        // Caps the height at the header plus half the offers section. For example, header 56 and
        // offers 200 give a cap of 156. That is below the total, so only part of the offers shows.
        setBottomSheetHeight(
            container,
            headerHeight + offersHeight / 2,
            totalHeight,
        )
        bottomSheetContainer?.requestLayout()

        // Collapse and expand in sequence so the sheet settles expanded at the short hint height.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

        // After 1 s onBottomSheetSettled returns the sheet to full size and collapses it.
        runDelayed(1000L) {
            onBottomSheetSettled(
                displayMetrics = displayMetrics,
                totalHeight = totalHeight,
                bottomSheetBehavior = bottomSheetBehavior,
            )
        }
    }

    /**
     * Raises the cap back to computeMaxHeight, refits the offers section if the similar-brochures
     * view is hidden, and collapses the sheet. It turns tracking back on and marks the hint as
     * done.
     */
    private fun onBottomSheetSettled(
        displayMetrics: DisplayMetrics,
        totalHeight: Int,
        bottomSheetBehavior: BottomSheetBehavior<View>,
    ) {
        val container = bottomSheetContainer ?: return
        setBottomSheetHeight(
            container,
            computeMaxHeight(displayMetrics),
            totalHeight,
        )

        // Wrapped because childFragmentManager throws once the fragment is detached, which can
        // happen during the delay.
        val fragmentManager = runCatching { childFragmentManager }.getOrNull()
        val similarBrochuresView =
            fragmentManager?.findFragmentByTag("BrochureSimilarBrochuresFragment")?.view
        // Only when the similar-brochures view exists and is GONE.
        if (similarBrochuresView?.takeIf { it.visibility == View.GONE } != null) {
            onOffersReady()
        }

        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        bottomSheetContainer?.requestLayout()

        bottomSheetCallback?.setTrackingEnabled(true)

        bottomSheetAnimated = true
    }

    /**
     * Starts the container invisible and at zero scale but VISIBLE, so showIntro's animation grows
     * it from nothing.
     */
    private fun prepareFadeIn(bindings: FragmentBrochureViewerBinding) {
        bindings.infiniteScrollToNextBrochureContainer.apply {
            alpha = 0f
            scaleX = 0f
            scaleY = 0f
            visibility = View.VISIBLE
        }
    }

    /**
     * Returns early without a binding. Otherwise it routes the toolbar navigation through
     * navigateBack, inflates the menu, and keeps the item whose click calls onFavoriteClicked. An
     * icon cached by showFavoriteIcon or showFavoriteActiveIcon before the menu existed is applied
     * here.
     */
    private fun setupToolbar() {
        val bindings = binding ?: return
        val toolbar = bindings.quameBexTopToolbar
        setupNavigation(toolbar) {
            navigateBack()
        }
        toolbar.inflateMenu(2131689474)
        toolbar.setOnMenuItemClickListener { item ->
            onMenuItemClick(item)
        }
        val menu = toolbar.menu
        optionsMenu = menu
        val item = menu.findItem(2131362724)
        shareMenuItem = item
        val icon = infoIcon
        if (icon != null && item != null) {
            item.icon = icon
        }
        // mutate() gives this menu icon its own drawable state, so the tint does not spread to
        // other users of the same drawable.
        val shoppingListIcon = menu.findItem(2131362733)?.icon?.mutate()
        if (shoppingListIcon != null) {
            DrawableCompat.setTint(shoppingListIcon, ContextCompat.getColor(requireContext(), 2131099892))
        }
        // Applies the visibility cached by an earlier setOffersVisible, or hides the items if none
        // was given.
        setOffersVisible(menuVisible ?: false)
        tintMenuIcons(menu)
    }

    // Keeps the info bottom sheet from being dragged while child fragments are on the back stack.
    private fun registerBackStackListener() {
        val container = bottomSheetContainer ?: return
        // Dragging is locked only when the behavior is a SafeBottomSheetBehavior; with any other
        // behavior nothing changes.
        val behavior = BottomSheetBehavior.from(container) as? SafeBottomSheetBehavior<*>
        behavior?.setDragEnabled(false)
        // lateinit lets the listener refer to itself so it can unregister.
        lateinit var bottomSheetDragBackStackChangedListener: FragmentManager.OnBackStackChangedListener
        bottomSheetDragBackStackChangedListener = FragmentManager.OnBackStackChangedListener {
            // When the child back stack empties, it removes itself and unlocks dragging, so each
            // registration fires once.
            if (childFragmentManager.backStackEntryCount == 0) {
                childFragmentManager.removeOnBackStackChangedListener(bottomSheetDragBackStackChangedListener)
                behavior?.setDragEnabled(true)
            }
        }
        childFragmentManager.addOnBackStackChangedListener(bottomSheetDragBackStackChangedListener)
    }

    /**
     * Returns true for every handled item and false otherwise, so unknown items go on to default
     * handling. The store item also reports leaving the brochure before the presenter is told.
     */
    private fun onMenuItemClick(menuItem: MenuItem): Boolean = when (menuItem.itemId) {
        android.R.id.home -> {
            navigateBack()
            true
        }

        2131362723 -> {
            viewModel.onMenuInfoClicked()
            true
        }

        2131362724 -> {
            viewModel.onFavoriteClicked(lifecycleScope)
            true
        }

        2131362729 -> {
            viewModel.onMenuSearchClicked()
            true
        }

        2131362732 -> {
            viewModel.onMenuShareClicked()
            true
        }

        2131362733 -> {
            viewModel.onShoppingListClicked()
            true
        }

        2131362734 -> {
            onBrochureLeave()
            viewModel.onStoreMenuClicked()
            true
        }

        else -> false
    }

    /**
     * Uses the saved id, then the argument, and otherwise a fresh id. With no state and no
     * arguments a fresh id is returned directly.
     */
    private fun resolveEngagementId(savedInstanceState: Bundle?): String {
        val engagementId = if (savedInstanceState != null) {
            savedInstanceState.getString("brochureEngagementId")
        } else {
            if (arguments == null) {
                return ScreenVisitIds.newId()
            }
            arguments?.getString("brochureEngagementId")
        }
        return engagementId ?: ScreenVisitIds.newId()
    }

    private fun openNextBrochure() {
        viewModel.openNextBrochure(lifecycleScope)
    }

    /**
     * When both type and label are present, the query becomes "query_type_label". For example,
     * "milk", "category" and "dairy" give "milk_category_dairy". A DCL link replaces all of that
     * with its id, or "0". An empty result falls back to the package name. requireArguments throws
     * when there are no arguments.
     */
    private val queryText: String
        get() {
            val args = requireArguments()
            var queryText = args.getString("query")
            val queryType = args.getString("brochureQueryType")
            val queryLabel = args.getString("brochureQueryLabel")
            if (queryType != null && queryLabel != null) {
                queryText = queryText + "_" + queryType + "_" + queryLabel
            }
            if (args.getBoolean("IsADclLink", false)) {
                queryText = args.getString("dclId") ?: "0"
            }
            if (queryText.isNullOrEmpty()) {
                queryText = requireActivity().packageName
            }
            return queryText!!
        }

    /**
     * Header part of the info sheet; onBrochureReady and onOffersReady add it to their section
     * height.
     */
    private fun sheetHeaderHeight(): Int =
        resources.getDimensionPixelSize(2131165285) + resources.getDimensionPixelSize(2131165284)

    /**
     * Resolves the theme's actionBarSize; 0 when detached. The TypedArray is recycled after use.
     */
    private fun getActionBarHeight(): Int {
        val activity: Context? = activity
        var height = 0
        if (activity != null) {
            val array = activity.theme.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))
            height = array.getDimension(0, 0f).toInt()
            array.recycle()
        }
        return height
    }

    /**
     * Screen height minus the status bar minus half the action bar. For example, 2400 - 96 - 168/2
     * = 2220 px.
     */
    private fun computeMaxHeight(displayMetrics: DisplayMetrics): Int {
        return displayMetrics.heightPixels - getStatusBarHeight() - getActionBarHeight() / 2
    }

    /**
     * Records UP_NAVIGATION before dispatching, so backCallback keeps that source instead of
     * SYSTEM.
     */
    private fun navigateBack() {
        lastBackButtonClicked = BackButtonClick.UP_NAVIGATION
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Falls back to BROCHURE when there is no adapter or the pager position has no tab.
     */
    private fun getCurrentTab(): BrochureTab {
        val adapter = pagerAdapter
        if (adapter != null) {
            val tab = adapter.tabAt(binding?.brochurePager?.currentItem ?: 0)
            if (tab != null) return tab
        }
        return BrochureTab.BROCHURE
    }

    // Tries the pop a few times because it can fail while a fragment transaction is running.
    private fun popBackStackWithRetry() {
        var popped = false
        var attempts = 0
        var throwable: Throwable? = null
        // At most 3 attempts, sleeping the calling thread 100 ms after each failure. A success
        // clears the stored error, so only a final failure is logged.
        while (!popped && attempts < 3) {
            try {
                childFragmentManager.popBackStackImmediate()
                popped = true
                throwable = null
            } catch (e: Throwable) {
                throwable = e
                Thread.sleep(100L)
                attempts++
            }
        }
        throwable?.let {
            Logger.error(it, "Failed to pop back stack with retry").send()
        }
    }

    /**
     * Non-null data sets the next-brochure button to Available with its title and queue and passes
     * the data to the brochure page. The value is always stored, null included, so
     * onSaveInstanceState and setNextButtonState see the latest one.
     */
    private fun setNextBrochureData(data: NextBrochureData?) {
        if (data != null) {
            setupNextBrochureButton(NextButtonState.Available.create(data.title, nextQueue))
            (pagerAdapter?.fragmentFor(BrochureTab.BROCHURE) as BrochureFragment?)?.setNextBrochureData(data)
        }
        nextBrochureData = data
    }

    override fun setLoading(isLoading: Boolean) {
        binding?.progress?.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * Collapses the info sheet, makes sure the details sheet is set up, and posts the sheet
     * transaction to the main thread. It checks isAdded because the fragment may be gone by the
     * time that runs.
     */
    override fun openOffer(
        offerContext: OfferContext,
        brochureSource: String,
        publisherName: String?,
        userLocation: UserLocation,
        referrer: String?,
    ) {
        bottomSheetContainer?.let {
            val behavior = BottomSheetBehavior.from(it)
            if (behavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
                behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
        setupBottomSheet()
        postToMain {
            if (isAdded) {
                showOfferDetailsSheet(offerContext, brochureSource, userLocation, referrer)
            }
        }
    }

    /**
     * Caches the drawable in infoIcon so setupToolbar can apply it if the menu is not inflated
     * yet.
     */
    override fun showFavoriteIcon() {
        val drawable = ResourcesCompat.getDrawable(resources, 2131231157, null)
        infoIcon = drawable
        shareMenuItem?.icon = drawable
    }

    /**
     * Runs once per view, guarded by bottomSheetContainer. It shows the info sheet, sizes it, and
     * wires the header so taps toggle the sheet. It loads the publisher logo and fills the offers,
     * similar-brochures and store-finder child fragments by tag.
     */
    override fun showBrochureInfo(
        brochureId: String,
        publisherId: String,
        publisherName: String,
        publisherLogo: ImageSource,
        hasOffers: Boolean,
    ) {
        if (bottomSheetContainer != null) return
        val bindings = binding ?: return

        // With the animation turned off by the flag, the hint counts as already done and is never
        // scheduled.
        if (!featureFlags.bottomSheetConfig().isAnimationEnabled()) {
            bottomSheetAnimated = true
        }

        val container = bindings.root.findViewById<ViewGroup>(2131361970)
        bottomSheetContainer = container
        container?.visibility = View.VISIBLE

        val headerHeight = getDimenPixelSize(2131165284)
        val totalHeight = getDimenPixelSize(2131165283) + getDimenPixelSize(2131165282) +
            getDimenPixelSize(2131165285) + headerHeight
        val displayMetrics = resources.displayMetrics

        // On a tablet the sheet spans 80% of the width with a 10% left margin. For example, 1600
        // px gives a 1280 px width and a 160 px margin. applyBottomSheetWidth runs later and,
        // outside phone portrait, replaces these with its own values.
        val resizeBottomSheet = {
            setBottomSheetHeight(bottomSheetContainer!!, computeMaxHeight(displayMetrics), totalHeight)
            if (isTablet(resources)) {
                val widthPixels = displayMetrics.widthPixels
                val margin = widthPixels * 0.1
                val params = bottomSheetContainer!!.layoutParams as CoordinatorLayout.LayoutParams
                params.width = widthPixels - (2.0 * margin).toInt()
                params.leftMargin = margin.toInt()
            }
        }
        resizeBottomSheet()

        val bottomSheetBehavior = BottomSheetBehavior.from<View>(bottomSheetContainer!!)
        // Toggles between expanded and collapsed. It is used for logo taps and as the panel
        // callback's state changer.
        val headerCallback: (View) -> Unit = {
            bottomSheetBehavior.state =
                if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                    BottomSheetBehavior.STATE_COLLAPSED
                } else {
                    BottomSheetBehavior.STATE_EXPANDED
                }
        }
        applyBottomSheetWidth(bottomSheetContainer!!)
        setupBottomSheetCallback(bottomSheetBehavior, headerCallback)

        bindings.root.findViewById<View>(2131361983).onClickListener {
            openNextBrochure()
        }

        val logo = bindings.root.findViewById<TaltatiaImageView>(2131361984)!!
        logo.onClickListener(headerCallback)
        Logger.debug("Publisher logo url $publisherLogo")
        logo.setUseHardwareBitmaps(true)
        logo.setImage(publisherLogo)

        // Found only when onCreateView added the child fragments, which it does outside vertical
        // layout.
        val offersFragment =
            childFragmentManager.findFragmentByTag("BrochureOffersFragment") as? BrochureOffersFragment
        if (offersFragment != null) {
            if (hasOffers) {
                offersFragment.showOffers()
            } else {
                offersFragment.showEmpty()
            }
            // The first time offers appear, the listener removes itself and schedules the hint, so
            // the hint runs once.
            if (!bottomSheetAnimated) {
                offersFragment.setOnOffersShown {
                    offersFragment.setOnOffersShown(null)
                    scheduleBottomSheetResize(bottomSheetBehavior)
                }
            }
        }
        val similarFragment = childFragmentManager.findFragmentByTag("BrochureSimilarBrochuresFragment")
        if (similarFragment is SimilarBrochuresFragment) {
            similarFragment.setRequest(SimilarBrochuresRequest(brochureId, publisherId, null))
            similarFragment.setPublisherName(publisherName)
        }
        val storeFinderFragment = childFragmentManager.findFragmentByTag("BrochureStoreFinderFragment")
        if (storeFinderFragment is StoreFinderFragment) {
            storeFinderFragment.setPublisherName(publisherName)
        }
        // If child entries are already stacked when the sheet appears, dragging stays locked until
        // they are popped.
        if (childFragmentManager.backStackEntryCount > 0) {
            registerBackStackListener()
        }
    }

    /**
     * Hides the linkout button and turns the share button into a labelled button with 8 dp icon
     * padding; showOfferDetail reverses this.
     */
    @SuppressLint("WrongConstant")
    override fun hideOffers() {
        linkoutButton?.visibility = View.GONE
        shareButton?.let { button ->
            button.text = getString(2131952568)
            button.iconGravity = 4
            button.iconPadding = dpToPx(8f, button.resources)
        }
    }

    /**
     * Fills the next-brochure preview. A chevron count of 1 or 2 shows the matching navigation
     * row, and any other count hides both. showEmptyState then hides the buttons.
     */
    fun setupBrochureAdapters(chevronsCount: Int, nextBrochureData: NextBrochureData?) {
        binding?.let { bindings ->
            bindings.infiniteScrollToNextBrochureContainer.visibility = View.VISIBLE
            bindings.brochureThumbnail.setImage(nextBrochureData?.image)
            bindings.brochureTitle.text = nextBrochureData?.title
            bindings.infiniteScrollNavigation.visibility =
                if (chevronsCount == 1) View.VISIBLE else View.GONE
            bindings.infiniteScrollSecondNavigation.visibility =
                if (chevronsCount == 2) View.VISIBLE else View.GONE
        }
        showEmptyState()
    }

    /**
     * A given state sets up the button, and a Finished state also resets the action button. With
     * no state, the queue counts as finished when one exists but no next data arrived. Every path
     * ends with the default visibility.
     */
    override fun setNextButtonState(state: NextButtonState?) {
        if (state != null) {
            setupNextBrochureButton(state)
            if (state is NextButtonState.Finished) {
                resetNextButton()
            }
            updateButtonsVisibility(ButtonsState.Default)
        } else if (viewModel.hasQueue() && nextBrochureData == null) {
            setupNextBrochureButton(NextButtonState.Finished.create(nextQueue))
            resetNextButton()
            updateButtonsVisibility(ButtonsState.Default)
        } else {
            updateButtonsVisibility(ButtonsState.Default)
        }
    }

    /**
     * Sets every menu item to the cached visibility. The store item is then set separately, shown
     * only while the store-address toggle is off, whatever the cached value.
     */
    override fun setOffersVisible(isVisible: Boolean) {
        menuVisible = isVisible
        optionsMenu?.let { menu ->
            (0 until menu.size()).map { index ->
                menu.getItem(index).isVisible = menuVisible ?: false
            }
            menu.findItem(2131362734).isVisible =
                !featureToggles.isEnabled(FeatureToggle.StoreAddressInQuameBex)
        }
    }

    /**
     * Increments nothing itself. It tells the presenter the overview opened, adds a
     * PageOverviewFragment on the child back stack, and locks sheet dragging until that stack
     * empties.
     */
    override fun trackPage(brochureId: String, currentPage: Int, publisherId: String) {
        viewModel.onOverviewOpened()
        childFragmentManager.beginTransaction()
            .setCustomAnimations(2130837509, 2130837510, 2130837509, 2130837510)
            .add(2131362542, PageOverviewFragment.newInstance(brochureId, currentPage, publisherId))
            .addToBackStack("overview")
            .commitAllowingStateLoss()
        registerBackStackListener()
    }

    /**
     * Swiping back is allowed only outside vertical layout.
     */
    override val getCanSwipeBack: Boolean
        get() = !layoutVertical

    /**
     * On the brochure tab the brochure page decides, and the answer is false when that page is
     * missing. Every other tab allows it.
     */
    override val canSwipeBack: Boolean
        get() = if (getCurrentTab() == BrochureTab.BROCHURE) {
            quameBex?.canSwipeBack() ?: false
        } else {
            true
        }

    /**
     * Default hides the container too, so the extra ContainerHidden step only repeats that before
     * the buttons are reset.
     */
    fun onOfferSaved() {
        updateButtonsVisibility(ButtonsState.ContainerHidden)
        updateButtonsVisibility(ButtonsState.Default)
    }

    /**
     * Swiping forward needs a visible next-brochure button. On the brochure tab the brochure page
     * also has to allow it.
     */
    override val canSwipeForward: Boolean
        get() {
            val view = nextBrochureButton
            if (view == null || view.visibility != View.VISIBLE) return false
            return if (getCurrentTab() == BrochureTab.BROCHURE) {
                quameBex?.canSwipeForward() ?: false
            } else {
                true
            }
        }

    /**
     * Takes the buttons from the root view and stores the linkout listener for showOfferDetail.
     * The share button is bound to the buttons model given here.
     */
    override fun onOffersLoaded(
        onLinkoutClickListener: ItemClickListener<OfferDetailsItem.Linkout>,
        onShareClickListener: ItemClickListener<OfferDetailsItem.Buttons>,
        linkoutItemModelList: List<OfferDetailsItem.Linkout>,
        buttonsItemModel: OfferDetailsItem.Buttons,
    ) {
        linkoutButton = binding?.root?.findViewById(2131362829)
        shareButton = binding?.root?.findViewById(2131362843)
        linkoutClickListener = onLinkoutClickListener
        viewModel.setLinkoutItems(linkoutItemModelList)
        shareButton?.onClickListener {
            onShareClickListener.onItemClick(buttonsItemModel)
        }
    }

    /**
     * A rotation only reports the new layout mode; any other entry sends the full brochure view
     * event.
     */
    override fun onBrochureEnter(
        rotate: Boolean,
        action: TrackingAction,
        lastBackButtonClicked: BackButtonClick?,
        placement: Placement?,
        element: String?,
    ) {
        super.onBrochureEnter(rotate, action, lastBackButtonClicked, placement, element)
        if (rotate) {
            viewModel.onOrientationChanged(layoutMode(resources))
        } else {
            sendBrochureEvent(action, lastBackButtonClicked, placement, element)
        }
    }

    override fun showEmptyState() {
        updateButtonsVisibility(ButtonsState.Hidden)
    }

    override fun onBrochureLeave(action: TrackingAction) {
        super.onBrochureLeave(action)
        viewModel.onBrochureLeave(action)
    }

    /**
     * The swipe overlay follows the state only when there is no next queue. OffScreen re-expands
     * the app bar without animation. The host always gets the state.
     */
    override fun onSwipeStateChanged(swipeState: SwipeState) {
        super.onSwipeStateChanged(swipeState)
        if (nextQueue == null) {
            binding?.brochureSwipeOverlay?.setState(swipeState)
        }
        if (swipeState == SwipeState.OffScreen) {
            binding?.appBar?.setExpanded(true, false)
        }
        host?.onSwipeStateChanged(swipeState)
    }

    override fun openSimilarBrochure(
        brochureId: String,
        isDynamic: Boolean,
        sourceType: String,
        sourceElement: String,
        sourceFeature: String,
        sourcePlacement: Placement,
        sourceAdFormat: AdFormat,
        externalTracking: ExternalTracking,
        imageView: TaltatiaImageView?,
    ) {
        viewModel.openBrochure(
            brochureId,
            isDynamic,
            sourceType,
            sourceElement,
            sourceFeature,
            sourcePlacement,
            sourceAdFormat,
            externalTracking,
            imageView,
        )
    }

    override fun onNextBrochure(nextBrochure: NextBrochureData) {
        setNextBrochureData(nextBrochure)
    }

    override fun showError() {
        snackbarManager.show(2131951740, duration = SnackbarDuration.SHORT)
    }

    override fun bindBrochure() {
        viewModel.setAutoRotation(true)
    }

    override fun showBrochureDetails(brochureId: String, publisherId: String, publisherName: String) {
        if (pagerAdapter?.contains(BrochureTab.THIRD) == true) return
        val moreFragment = MoreFragment.newInstance(brochureId, publisherId, publisherName)
        moreFragment.setListener(this)
        currentFragment = moreFragment
        pagerAdapter?.addTab(BrochureTab.THIRD)
        collectWhenCreated()
    }

    override fun showFavoriteActiveIcon() {
        infoIcon = ResourcesCompat.getDrawable(resources, 2131231160, null)
        val color = ContextCompat.getColor(requireContext(), 2131099887)
        infoIcon?.let { DrawableCompat.setTint(it, color) }
        shareMenuItem?.icon = infoIcon
    }

    override fun resetViewer() {
        host?.resetViewer()
    }

    /**
     * PagesChanged updates the brochure pages. NextBrochureRequested gives haptic feedback, shows
     * the next brochure and loads it, inside runOnce. Reset goes through onOfferSaved.
     * ShowContainer reveals and fills the next-brochure preview.
     */
    override fun postEvent(onEvent: InfiniteScrollEvent) {
        when (onEvent) {
            is InfiniteScrollEvent.PagesChanged -> quameBex?.updatePages(onEvent.value)

            is InfiniteScrollEvent.NextBrochureRequested -> trackerHolder.runOnce {
                context?.let { performHapticFeedback(it) }
                quameBex?.showNextBrochure(onEvent.value)
                viewModel.loadNextBrochure(lifecycleScope, true)
            }

            InfiniteScrollEvent.Reset -> onOfferSaved()

            is InfiniteScrollEvent.ShowContainer -> {
                context?.let { performHapticFeedback(it) }
                showIntro()
                setupBrochureAdapters(onEvent.chevrons, nextBrochureData)
            }
        }
    }

    /**
     * Bounds of the anchor view in its parent's coordinates, or null when the view is missing.
     */
    override val pageBounds: Rect?
        get() {
            val view = anchorView
            return if (view != null) Rect(view.left, view.top, view.right, view.bottom) else null
        }

    /**
     * Only acts when the container is hidden. The start action resets it to zero alpha and scale,
     * then it animates to full size over the medium animation time.
     */
    fun showIntro() {
        if (isVisibleState) return
        isVisibleState = true
        val bindings = binding ?: return
        bindings.infiniteScrollToNextBrochureContainer.animate().alpha(1f).scaleX(1f).scaleY(1f)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setDuration(resources.getInteger(android.R.integer.config_mediumAnimTime).toLong())
            .withStartAction {
                prepareFadeIn(bindings)
            }.start()
    }

    override fun offerViewed(offerContext: OfferContext) {
        viewModel.onOfferViewed(offerContext)
    }

    /**
     * The page defaults to 1 and the source is always OtherBrochure. It launches through launcher,
     * so the leave and enter callbacks run, applies the open transition and tells the presenter.
     */
    override fun open(
        brochureId: String,
        page: Int?,
        isDynamic: Boolean,
        sourceType: String,
        sourceElement: String,
        sourceFeature: String,
        sourcePlacement: Placement,
        sourceAdFormat: AdFormat,
        nextBrochuresQueue: BrochureQueue?,
    ) {
        val pageNumber = page ?: 1
        val arguments = BrochureLaunchArguments(
            brochureId,
            isDynamic,
            nextBrochuresQueue,
            pageNumber,
            sourceType,
            sourceAdFormat = sourceAdFormat,
            sourcePlacement = sourcePlacement,
            sourceFeature = sourceFeature,
            sourceElement = sourceElement,
            brochureSource = BrochureSource.OtherBrochure,
        )
        val intent = arguments.toIntent(requireActivity())
        launcher.launch(intent)
        applyOpenTransition(requireActivity())
        viewModel.onOtherBrochureOpened()
    }

    /**
     * Uses the shared-image transition only in vertical layout with a non-null image view;
     * otherwise it launches like open. Unlike open, it does not notify the presenter.
     */
    override fun openBrochureWithImage(
        brochureId: String,
        page: Int?,
        isDynamic: Boolean,
        sourceType: String,
        sourceElement: String,
        sourceFeature: String,
        sourcePlacement: Placement,
        sourceAdFormat: AdFormat,
        imageView: TaltatiaImageView?,
        nextBrochuresQueue: BrochureQueue?,
    ) {
        val pageNumber = page ?: 1
        val arguments = BrochureLaunchArguments(
            brochureId,
            isDynamic,
            nextBrochuresQueue,
            pageNumber,
            sourceType,
            sourceAdFormat = sourceAdFormat,
            sourcePlacement = sourcePlacement,
            sourceFeature = sourceFeature,
            sourceElement = sourceElement,
            brochureSource = BrochureSource.OtherBrochure,
        )
        if (layoutVertical && imageView != null) {
            BrochureLaunchArguments.launchWithTransition(arguments, requireActivity(), launcher, imageView)
        } else {
            launcher.launch(arguments.toIntent(requireActivity()))
            applyOpenTransition(requireActivity())
        }
    }

    override fun trackOfferClick(
        offerContext: OfferContext,
        name: String,
        publisherName: String?,
        position: Int,
        publisherId: String?,
        contentOrigin: String,
        externalTracking: ExternalTracking,
        source: String,
    ) {
        viewModel.onOfferClicked(
            offerContext,
            name,
            publisherName,
            position,
            publisherId,
            contentOrigin,
            externalTracking,
            source,
        )
    }

    /**
     * Shows the linkout button bound to this item through the listener stored in onOffersLoaded.
     * The share button becomes icon-only, with its text cleared and zero padding.
     */
    override fun showOfferDetail(linkoutItemModel: OfferDetailsItem.Linkout) {
        linkoutButton?.let { button ->
            button.visibility = View.VISIBLE
            button.onClickListener {
                linkoutClickListener?.onItemClick(linkoutItemModel)
            }
        }
        shareButton?.let { button ->
            button.text = ""
            button.iconGravity = 2
            button.iconPadding = dpToPx(0f, button.resources)
        }
    }

    /**
     * Fades the pager and the next-brochure container from 1 to 0, then calls onEnd. onPause
     * restores the pager's alpha later.
     */
    fun animateOut(onEnd: () -> Unit) {
        val animator = ValueAnimator.ofFloat(1f, 0f)
            .setDuration(resources.getInteger(android.R.integer.config_mediumAnimTime).toLong())
        animator.addUpdateListener { animation ->
            binding?.let { bindings ->
                bindings.brochurePager.alpha = animation.animatedValue as Float
                bindings.infiniteScrollToNextBrochureContainer.alpha = animation.animatedValue as Float
            }
        }
        animator.addListener(AnimationEndListener(onEnd))
        animator.start()
    }

    /**
     * Scales the anchor icon up to 1.5 with deceleration. When that ends it bounces back to 1,
     * unless the fragment has lost its context.
     */
    override fun animateShoppingListIcon() {
        val iconView = anchorView ?: return
        val animator = ValueAnimator.ofFloat(1f, 1.5f)
        animator.duration = resources.getInteger(android.R.integer.config_longAnimTime).toLong()
        animator.interpolator = DecelerateInterpolator()
        animator.addUpdateListener { animation ->
            iconView.scaleX = animation.animatedValue as Float
            iconView.scaleY = iconView.scaleX
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) = Unit

            override fun onAnimationEnd(animation: Animator) {
                val context = this@QuameBexFragment2.context ?: return
                val bounceBack = ValueAnimator.ofFloat(1.5f, 1f)
                bounceBack.duration = context.resources.getInteger(android.R.integer.config_longAnimTime).toLong()
                bounceBack.interpolator = BounceInterpolator()
                bounceBack.addUpdateListener { bounce ->
                    iconView.scaleX = bounce.animatedValue as Float
                    iconView.scaleY = iconView.scaleX
                }
                bounceBack.start()
            }

            override fun onAnimationRepeat(animation: Animator) = Unit

            override fun onAnimationStart(animation: Animator) = Unit
        })
        animator.start()
    }

    override fun onOfferDismissed() {
        host?.onOfferDismissed()
    }

    /**
     * Jumps the pager to the brochure tab without animation, moves to the page, and pops any child
     * entry such as the page overview.
     */
    override fun onBrochureInitialized(pageNumber: Int) {
        pagerAdapter?.let { adapter ->
            val position = adapter.positionOf(BrochureTab.BROCHURE)
            binding?.brochurePager?.setCurrentItem(position, false)
        }
        viewModel.goToPage(pageNumber)
        handleBackStack()
    }

    /**
     * Fades out first, then closes through the host and restores the default buttons.
     */
    override fun onOfferOpenedShow() {
        animateOut {
            host?.close()
            updateButtonsVisibility(ButtonsState.Default)
        }
    }

    override fun onOfferOpened(offerContext: OfferContext) {
        viewModel.onOfferOpened(offerContext)
    }

    override fun hideKeyboard() {
        host?.hideKeyboard()
    }

    /**
     * Adds the store tab only when no THIRD tab exists yet. With showTooltip, the tooltip is shown
     * each time the fragment reaches RESUMED.
     */
    override fun openOfferLocation(
        brochureId: String,
        publisherId: String,
        location: Location,
        showTooltip: Boolean,
    ) {
        if (pagerAdapter?.contains(BrochureTab.THIRD) == true) return
        currentFragment = StoreFragment.newInstance(brochureId, publisherId, location)
        pagerAdapter?.addTab(BrochureTab.THIRD)
        if (showTooltip) {
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    showTooltip()
                }
            }
        }
        collectWhenCreated()
    }

    override fun onOfferClosed() {
        host?.onOfferClosed()
    }

    /**
     * Fails fast when the activity is not a BrochureHost.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        host = context as? BrochureHost
            ?: throw IllegalArgumentException("Activity must implement BrochureHost")
    }

    /**
     * Reads the brochure id and engagement id, takes the landing and source details from arguments
     * even after recreation, restores the page, offer and page type, and then calls
     * viewModel.init. It finishes the activity when there is neither state nor arguments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val newId = (savedInstanceState ?: requireArguments()).getString("new_id")
        newBrochureId = BrochureId(newId ?: "")

        val quameBexEngagementId = resolveEngagementId(savedInstanceState)
        // Landing page type defaults to "Offers"; the source ad format given to init below
        // defaults to "BrochureCardCover".
        val landingPageType = arguments?.getString("pageType") ?: "Offers"
        val searchId = arguments?.getString("searchId")
        val favoriteId = arguments?.getString("favoriteId")?.let { FavoriteId(it) }
        val referrer = arguments?.getString("referrer")
        storeId = arguments?.getString("storeId")?.let { StoreId(it) }

        if (savedInstanceState != null) {
            initialPage = savedInstanceState.getInt("brochureCurrentPage", 0)
            offerId = savedInstanceState.getString("offerId")?.let { OfferId(it) }
            pageType = savedInstanceState.getString("pageType", "Offers")
        } else {
            if (arguments == null) {
                Logger.warning("Fragment started without state or arguments. Can't show brochure without id. Intent = %s")
                    .send()
                requireActivity().finish()
                return
            }
            arguments?.let { args ->
                initialPage = args.getInt("page", 1) - 1
                offerId = args.getString("offerId")?.let { OfferId(it) }
                pageType = args.getString("pageType", "Offers")
            }
        }

        viewModel.init(
            newBrochureId,
            landingPageType,
            quameBexEngagementId,
            searchId,
            initialPage,
            offerId,
            storeId,
            pageType,
            AdFormat.valueOf(arguments?.getString("source_ad_format") ?: "BrochureCardCover"),
            arguments?.getString("source_placement"),
            arguments?.getString("childFeature"),
            arguments?.getString("source_feature"),
            arguments?.getString("source_element"),
            nextQueue,
            arguments?.getString("badge")?.let { badgeOf(it) },
            favoriteId,
            referrer,
            lifecycleScope,
        )
    }

    /**
     * Reads the id and engagement id again for the new view and builds the pager adapter, giving
     * it the THIRD-tab content and restoreState. Vertical layout adds tabs and hides the app bar
     * while the child back stack has entries. Other layouts pin the toolbar and add the three
     * sheet fragments on first creation.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val newId = (savedInstanceState ?: requireArguments()).getString("new_id")
        newBrochureId = BrochureId(newId ?: "")

        val quameBexEngagementId = resolveEngagementId(savedInstanceState)

        val bindings = FragmentBrochureViewerBinding.inflate(inflater).apply {
            storeDetailsInfo.root.visibility =
                if (featureToggles.isEnabled(FeatureToggle.StoreAddressInQuameBex)) View.VISIBLE else View.GONE
            storeDetailsInfo.root.onClickListener {
                viewModel.onStoreInfoClicked()
            }
            storeDetailsInfo.storeDistanceAndAddressPlaceHolder.visibility = View.VISIBLE
            storeDetailsInfo.storeDistanceAndAddress.visibility = View.GONE

            val adapter = BrochurePagerAdapter(
                newBrochureId,
                quameBexEngagementId,
                childFragmentManager,
                resources,
                { currentFragment },
                { restoreState(savedInstanceState) },
            )
            pagerAdapter = adapter
            brochurePager.adapter = adapter
            // Keeps two pages on each side of the current one alive.
            brochurePager.offscreenPageLimit = 2

            if (layoutVertical) {
                tabLayout.setupWithViewPager(brochurePager)
                tabLayout.visibility = View.VISIBLE

                val listener = object : TabLayout.OnTabSelectedListener {
                    // Gives the MoreFragment its own tab-selected notice before the shared
                    // tracking runs.
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        pagerAdapter?.let { pager ->
                            if (tab.position == pager.positionOf(BrochureTab.THIRD)) {
                                (currentFragment as? MoreFragment)?.onTabSelected()
                            }
                        }
                        onTabSelected(tab.position)
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab) {}

                    override fun onTabReselected(tab: TabLayout.Tab) {}
                }
                tabLayout.addOnTabSelectedListener(listener)
                tabListener = listener

                val backStackChangedListener = FragmentManager.OnBackStackChangedListener {
                    // Hides the app bar while any child entry, such as the page overview, is
                    // stacked.
                    appBar.visibility = if (childFragmentManager.backStackEntryCount == 0) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
                childFragmentManager.addOnBackStackChangedListener(backStackChangedListener)
                backStackListener = backStackChangedListener
            } else {
                (quameBexTopToolbar.layoutParams as AppBarLayout.LayoutParams).scrollFlags = 0
                (brochurePager.layoutParams as CoordinatorLayout.LayoutParams).behavior = null

                // Only on first creation. After recreation the fragment manager restores these
                // fragments under the same tags that showBrochureInfo and the height methods look
                // up.
                if (savedInstanceState == null) {
                    val transaction = childFragmentManager.beginTransaction()
                    transaction.replace(
                        2131362849,
                        BrochureOffersFragment.newInstance(newBrochureId),
                        "BrochureOffersFragment",
                    )
                    transaction.replace(
                        2131362025,
                        SimilarBrochuresFragment.newInstance(null),
                        "BrochureSimilarBrochuresFragment",
                    )
                    transaction.replace(
                        2131363246,
                        StoreFinderFragment.newInstance(newBrochureId),
                        "BrochureStoreFinderFragment",
                    )
                    transaction.commit()
                }
            }
        }
        binding = bindings
        // Set here too, so host is present for a view created again after onDestroyView cleared
        // it.
        host = context as? BrochureHost
        return bindings.root
    }

    /**
     * Removes the offer details while still added and unregisters the launcher. It detaches
     * listeners, the adapter and child views, and releases the adapter and presenter. It then
     * clears every view-bound field, which lets setupBottomSheet, showBrochureInfo and
     * setupBottomSheetCallback run again for the next view.
     */
    override fun onDestroyView() {
        removeOfferDetails()
        launcher.unregister()
        backStackListener?.let {
            childFragmentManager.removeOnBackStackChangedListener(it)
        }
        backStackListener = null
        tabListener?.let { listener -> binding?.tabLayout?.removeOnTabSelectedListener(listener) }
        tabListener = null
        nextBrochureButton?.setOnClickListener(null)
        brochureButton?.setOnClickListener(null)
        binding?.let { bindings ->
            bindings.quameBexTopToolbar.setOnMenuItemClickListener(null)
            bindings.brochurePager.removeAllViews()
            bindings.brochurePager.adapter = null
            bindings.offers.removeAllViews()
            bindings.bottomSheetDetails.removeAllViews()
            val appBar = bindings.appBar
            appBar.removeAllViews()
            (appBar.parent as? ViewGroup)?.removeView(appBar)
        }
        linkoutButton?.setOnClickListener(null)
        linkoutButton = null
        linkoutClickListener = null

        shareButton?.setOnClickListener(null)
        shareButton = null

        optionsMenu = null
        shareMenuItem = null
        infoIcon = null

        pagerAdapter?.release()
        pagerAdapter = null
        viewModel.destroy()
        newBottomSheet = null
        bottomSheetContainer = null
        bottomSheetCallback = null
        binding = null
        host = null

        super.onDestroyView()
    }

    /**
     * Removing the callback here matches the add in onResume, so it is never registered twice.
     */
    override fun onPause() {
        super.onPause()
        if (layoutVertical) {
            tracker.stop()
        }
        backCallback.remove()
        // animateOut may have faded the pager to 0. Alpha is restored after 1 s through a weak
        // reference to the binding that is current when the restore runs.
        runDelayed(1000L) {
            bindingRef.get()?.brochurePager?.alpha = 1f
        }
    }

    /**
     * Tells the presenter the query, layout mode and pending offer, and registers the back
     * callback for the view lifecycle. In vertical layout it re-tracks the selected tab.
     */
    override fun onResume() {
        super.onResume()
        viewModel.onResume(queryText, layoutMode(resources), offerId)
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backCallback,
        )
        binding?.tabLayout?.let { tabLayout ->
            val selectedTabPosition = tabLayout.selectedTabPosition
            if (layoutVertical) {
                onTabSelected(selectedTabPosition)
            }
        }
    }

    /**
     * Writes the keys that onCreate and restoreState read back. The coordinates are written only
     * as a pair, so a missing pair reads back as 0.0 and then null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("brochureEngagementId", viewModel.engagementId())
        outState.putString("new_id", newBrochureId.value)
        outState.putBoolean("userNavigationController", viewModel.isUserNavigationController())
        outState.putInt("brochureCurrentPage", viewModel.currentPage())
        viewModel.savedState().save(outState)
        safeLet(extraLatitude, extraLongitude) { latitude, longitude ->
            outState.putDouble("extraLatitude", latitude)
            outState.putDouble("extraLongitude", longitude)
        }
        outState.putString("campaign_id", viewModel.campaignId())
        outState.putString("favoriteType", favoriteType?.let { favoriteTypeName(it) })
        outState.putString("offerId", offerId?.value)
        outState.putString("contentOrigin", contentOrigin)
        outState.putString("placementOrigin", placement?.value)
        outState.putString("adFormatOrigin", adFormat?.name)
        outState.putBoolean("isBottomSheetAnimated", bottomSheetAnimated)
        // Saves the pager position, which showBrochure applies as currentTab.
        binding?.brochurePager?.let {
            outState.putInt("current_tab", it.currentItem)
        }
        outState.putString("quameBexTabViewerScreenId", brochureScreenId)
        outState.putString("quameBexTabMoreScreenId", moreScreenId)
        outState.putString("quameBexTabOffersScreenId", offersScreenId)
        outState.putParcelable("nextBrochureData", nextBrochureData)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart(lifecycleScope)
    }

    /**
     * Runs the runnable left by restoreStateLater before the base class handles the new view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        pendingViewCreated?.run()
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Uses the similar-brochures height, or 0 when that fragment is not visible, plus the header
     * height. For example, 300 + 48 + 64 = 412 px, capped by computeMaxHeight.
     */
    override fun onBrochureReady() {
        var defaultHeight = resources.getDimensionPixelSize(2131165282)
        val fragment = childFragmentManager.findFragmentByTag("BrochureSimilarBrochuresFragment")
        if (fragment is SimilarBrochuresFragment) {
            runUnless(fragment.isVisible) {
                defaultHeight = 0
            }
            updateBottomSheetHeight(defaultHeight) { it + sheetHeaderHeight() }
        }
    }

    /**
     * Shown on the parent fragment manager, so the dialog does not depend on this fragment's child
     * stack.
     */
    fun showBrochureInfoDialog(brochureId: String) {
        InformationCenterDialogFragment.newInstance(listOf(brochureId))
            .show(parentFragmentManager, "InformationCenterDialogFragment")
    }

    /**
     * Same as onBrochureReady, with the offers section height.
     */
    override fun onOffersReady() {
        var defaultHeight = resources.getDimensionPixelSize(2131165283)
        val fragment = childFragmentManager.findFragmentByTag("BrochureOffersFragment")
        if (fragment is BrochureOffersFragment) {
            runUnless(fragment.isVisible) {
                defaultHeight = 0
            }
            updateBottomSheetHeight(defaultHeight) { it + sheetHeaderHeight() }
        }
    }

    override fun openShoppingList() {
        launcher.launch(Intent(requireActivity(), ShoppingListActivity::class.java))
    }

    override fun preloadBrochure(brochureId: String) {
        binding?.quameBexTopToolbar?.tag = "brochure($brochureId)"
    }

    /**
     * Does nothing when not added, because childFragmentManager needs an attached fragment.
     */
    fun removeOfferDetails() {
        if (!isAdded) return
        val fragment = childFragmentManager.findFragmentByTag("OfferDetailsFragment")
        if (fragment != null) {
            childFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }

    /**
     * Adds an info link after the subtitle. The link opens the information dialog for the brochure
     * id current at click time, and enableLinkClicks makes the link tappable.
     */
    override fun setTitle(title: String, subtitle: CharSequence) {
        binding?.quameBexTopToolbar?.let { toolbar ->
            toolbar.title = title
            val subtitleText = subtitle as String
            val infoText = toolbar.resources.getString(2131952098)
            toolbar.subtitle = appendInfoLink(subtitleText, infoText) {
                showBrochureInfoDialog(newBrochureId.value)
            }
            enableLinkClicks(toolbar)
        }
    }

    /**
     * With no store, the placeholder shows and the text is hidden. Otherwise the text is "distance
     * • address", using the store name when there is no address, parsed as HTML.
     */
    override fun bindStore(store: Store?) {
        binding?.storeDetailsInfo?.let { storeInfo ->
            storeInfo.storeDistanceAndAddressPlaceHolder.visibility =
                if (store == null) View.VISIBLE else View.GONE
            storeInfo.storeDistanceAndAddress.visibility =
                if (store == null) View.GONE else View.VISIBLE
            if (store == null) return
            storeInfo.storeDistanceAndAddress.text =
                parseHtml(store.distance() + " • " + (store.address() ?: store.name()))
        }
    }

    /**
     * Adds the offers tab only in vertical layout when the brochure has one and offers exist, and
     * restores the saved pager position. It tells the activity the pager slot (-1 when missing)
     * and whether the brochure is dynamic, then tells the presenter. It opens a pending offer
     * after 100 ms, binds the swipe overlay and runs any deferred view event.
     */
    override fun showBrochure(brochureViewModel: BrochureViewModel, hasOffers: Boolean) {
        val pageCount = brochureViewModel.pages().size
        newBrochureId = brochureViewModel.brochureId()

        if (layoutVertical && brochureViewModel.hasOffersTab() && hasOffers) {
            pagerAdapter?.addTab(BrochureTab.OFFERS)
        }

        binding?.brochurePager?.setCurrentItem(currentTab, false)

        (activity as? BrochurePagerHost)?.onBrochureLoaded(
            requireArguments().getInt("_BV_VIEWPAGER_POSITION", -1),
            brochureViewModel.type() == "DYNAMIC",
        )

        viewModel.onBrochureLoaded(lifecycleScope, pageCount, brochureViewModel)

        val initialOffer = offerId
        if (initialOffer != null) {
            // The delay lets the loaded brochure settle first. The isAdded check skips the open if
            // the fragment left in the meantime.
            runDelayed(100L) {
                if (isAdded) {
                    viewModel.openOffer(
                        initialOffer,
                        contentOrigin,
                        placement ?: Placement.NONE,
                        adFormat ?: AdFormat.OfferCard,
                        offerClickTracked,
                        sourcePosition,
                        arguments?.getString("source_feature"),
                    )
                    // Reset after the first open, so later opens are not marked as already
                    // tracked.
                    offerClickTracked = false
                }
            }
        }
        binding?.brochureSwipeOverlay?.bind(brochureViewModel.swipeTitle(), brochureViewModel.swipeImage())

        // Sends a view event that sendBrochureEvent deferred while the fragment was not added.
        pendingAction?.invoke()
    }

    /**
     * The reverse of showIntro: it only acts when the container is shown, shrinks and fades it,
     * and sets it to GONE at the end.
     */
    override fun refresh() {
        if (!isVisibleState) return
        isVisibleState = false
        binding?.infiniteScrollToNextBrochureContainer?.let { container ->
            container.animate()
                .alpha(0f)
                .scaleX(0f)
                .scaleY(0f)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setDuration(resources.getInteger(android.R.integer.config_mediumAnimTime).toLong())
                .withEndAction {
                    container.visibility = View.GONE
                }.start()
        }
    }

    /**
     * Pops only when there is an entry, using the same retrying pop as the back press.
     */
    override fun handleBackStack() {
        if (childFragmentManager.backStackEntryCount > 0) {
            popBackStackWithRetry()
        }
    }

    /**
     * Refreshes the brochure page now if a view exists; otherwise the runnable waits for the next
     * onViewCreated.
     */
    fun restoreStateLater() {
        val listener = Runnable {
            quameBexRef.get()?.refresh()
        }
        if (binding != null) {
            listener.run()
        } else {
            pendingViewCreated = listener
        }
    }

    /**
     * Shows the swipe hint title and clears the subtitle, including any info link set by setTitle.
     */
    override fun showSwipeHint() {
        binding?.quameBexTopToolbar?.let { toolbar ->
            toolbar.setTitle(2131952131)
            toolbar.subtitle = ""
        }
    }

    companion object
}
