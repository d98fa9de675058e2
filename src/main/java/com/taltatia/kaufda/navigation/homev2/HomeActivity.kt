/*
 * Hosts the home screen: a bottom navigation bar that swaps four content fragments inside one
 * container, plus a toolbar, a compose search field, a tab strip, a sorting menu and an
 * unread-favorites button whose visibility follows the selected section. Each bottom tab change
 * goes through setContentFragment, which hides the current fragment, shows or adds the target,
 * updates currentNavigationFragment and then refreshes the toolbar and options menu. Flows and
 * LiveData from the view models feed flags such as showUnreadFavorites and favoriteMenuVisible,
 * and each collector recomputes the affected views. Intent extras choose the first section on a
 * fresh start, and onNewIntent and onPostResume handle search intents and one-shot dialog actions
 * later. The home bus subscription lives only between onResume and onPause.
 */
package com.taltatia.kaufda.navigation.homev2

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.SearchManager
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.Keep
import androidx.annotation.StringRes
import androidx.compose.ui.platform.LocalFocusManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.taltatia.feature.appupdate.hard.AppUpdateHardActivity
import com.taltatia.feature.location.LocationActivity
import com.taltatia.feature.shoppinglist.ShoppingListFragment
import com.taltatia.feature.tour.tutorialscreen.essentialtips.EssentialTipsActivity
import com.taltatia.kaufda.R
import com.taltatia.kaufda.interests.InterestsOnboardingActivity
import com.taltatia.kaufda.navigation.BaseNavigationActivity
import com.taltatia.navigation.LaunchParams
import com.taltatia.navigation.NavigationAnimation
import com.taltatia.navigation.NavigationController
import com.taltatia.navigation.ParsedURL as ParsedUrl
import com.google.android.material.textview.MaterialTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.brochure.BlogParams
import app.brochure.SearchDestination
import app.brochure.SearchSuggestionsParams
import app.infocenter.SoldeRoDialogs
import app.infocenter.VisibilityViewModel
import app.livedata.ShoppingPlannerViewModel
import app.shelf.HomeEvent
import app.shelf.ShelfFragment
import app.categories.CategoryFragment
import app.favorites.FavoritesFragment
import moremenu.MoreMenuNavigation
import app.brochure7.AppUpdateState
import app.brochure8.UnreadBrochureBadge
import expiredshare.ExpiredBrochureShare
import home.BrochurePreviewSelector
import home.ShelfTabFragment
import qa.HomeSection
import qa.HomeSectionsProvider
import qa.HomeTabs
import qa.Section
import qa.SectionNavigator
import qa.homeSectionFromSerialName
import qa.fromSerialName
import databinding.ActivityHomeBinding
import tutorial.TourTutorialDialogs
import tour.TourNavigationEvents
import unreadfavorites.UnreadFavoritesImpressionViewHolder
import events.NavigationTrackingEvent
import feature.FeatureName
import impression.ImpressionTracker
import tooltip.Tooltip
import tooltip.TooltipAlignment
import tooltip.TooltipAnchorAlignment
import tooltip.TooltipPosition
import uikit.configure
import uikit.setClickListener
import appupdatesoft.AppUpdateSoftDialogs
import webdialog.WebDialogs
import logging.Logger
import backgroundlocation.BackgroundLocationDialogs
import appinfo.AppInfo
import installation.InstallationIdProvider
import app.base.BaseFragment
import dialogs.AlertDialogBuilder
import theme.AppTheme
import settings.AppSettings
import tracking.TrackingEventNotifier

/**
 * Injected collaborators are resolved lazily through Koin on first access, so none of them is
 * touched before onCreate runs.
 */
@Keep
class HomeActivity : BaseNavigationActivity() {

    /**
     * Holds the selected bottom section; updateSharedViews and updateFavoritesButton read it, so
     * it must be updated before they run.
     */
    private val bottomNavigationEventBus: SectionNavigator by inject()
    private val homeSectionsProvider: HomeSectionsProvider by inject()
    /**
     * Receives intents through handleIntent, emits the selected top tab on events(), and is told
     * about focus changes before navigation and menu actions.
     */
    private val homeSectionEventBus: HomeTabs by inject()
    private val installationIdProvider: InstallationIdProvider by inject()
    private val nextBrochureManager: BrochurePreviewSelector by inject()
    private val appInfo: AppInfo by inject()
    private val tourBottomNavigationEventBus: TourNavigationEvents by inject()
    internal val navigationController: NavigationController by inject()
    private val observeUnreadButtonVisibilityUseCase: UnreadBrochureBadge by inject()
    private val impressionTracker: ImpressionTracker by inject()
    private val viewModel: HomeViewModel by viewModel()
    private val shoppingListViewModel: ShoppingPlannerViewModel by viewModel()
    private val soldeRoSharedViewModel: VisibilityViewModel by viewModel()
    internal val trackingEventNotifier: TrackingEventNotifier by inject()
    private val appSettings: AppSettings by inject()

    private lateinit var binding: ActivityHomeBinding
    /**
     * Reading this before onCreate assigns binding throws, because binding is a lateinit property.
     */
    val homeViews: HomeViews by lazy {
        HomeViews(binding)
    }

    private var searchMenuItem: MenuItem? = null
    private var shoppingListMenuItem: MenuItem? = null
    /**
     * Stays empty until onCreateOptionsMenu fills it, so subscribeToShoppingListMenu has nothing
     * to toggle before the menu exists.
     */
    private var shoppingListSubmenuItems: List<MenuItem> = emptyList()
    private var soldeRoItem: MenuItem? = null
    /**
     * Set from the secondary visibility flow and applied only while the shopping list fragment is
     * current.
     */
    internal var shoppingListMenuVisible: Boolean = false
    /**
     * Set from the primary visibility flow and applied only while the favorites fragment is
     * current.
     */
    internal var favoriteMenuVisible: Boolean = false
    /**
     * Latest unread-brochures state; updateFavoritesButton shows the button only when this is true
     * and the favorites section is selected.
     */
    internal var showUnreadFavorites: Boolean = false
    /**
     * Non-null exactly while the unread-favorites button is registered with the impression
     * tracker, which prevents tracking it twice.
     */
    private var unreadFavoritesButtonImpressionViewHolder: UnreadFavoritesImpressionViewHolder? = null
    /**
     * Null means the shelf header falls back to the plain shelf title instead of the address
     * template.
     */
    internal var userAddressForShelfTitle: CharSequence? = null
    /**
     * The fragment currently shown in the navigation host; most menu and toolbar decisions branch
     * on its type.
     */
    private var currentNavigationFragment: Fragment? = null
    /**
     * Updated from home bus events while resumed; shelfScrollUp uses it to decide which list to
     * check.
     */
    private var currentTabName: HomeSection = HomeSection.SHELF
    /**
     * Set to false right before a programmatic tab selection so that the selection listener skips
     * the footer tracking event; the listener resets it to true after every selection.
     */
    private var trackNextNavigationSelectionAsClick = true
    /**
     * Kept so that repeated subscriptions cancel the previous collector and at most one runs at a
     * time.
     */
    private var shoppingListMenuJob: Job? = null

    /**
     * Selects the shelf when the launched screen finishes with [Activity.RESULT_OK].
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Setting selectedItemId runs the bottom navigation listener, so this selection is
            // tracked as a click and swaps in the shelf fragment.
            binding.bottomNavigation.selectedItemId = R.id.navigation_shelf
        }
    }

    /**
     * Assigned in onResume and cancelled in onPause.
     */
    private var jobHomeEvent: Job? = null

    /**
     * The inlined-API suppression covers the background location constant, which exists only from
     * API 29 on.
     */
    @SuppressLint("InlinedApi")
    private fun canShowBackgroundPermissionDialog(activity: Activity): Boolean {
        // On API 30 and above the result follows the system rationale check; on API 29 the dialog
        // may always be shown; below 29 there is no separate background location permission, so it
        // is never shown.
        return if (appInfo.sdkInt() >= Build.VERSION_CODES.R) {
            ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )
        } else if (appInfo.sdkInt() == Build.VERSION_CODES.Q) {
            true
        } else {
            false
        }
    }

    /**
     * Binding is inflated before initBottomNavigation because the selection listener and every
     * view update read it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        // The listener must be installed before the requested section is selected below, or those
        // selections would not swap fragments.
        initBottomNavigation(savedInstanceState)

        // This callback is always enabled, so the system default back handling never runs while it
        // is registered.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // On the shelf tab, the screen closes only when shelfScrollUp returns false.
                if (binding.bottomNavigation.selectedItemId == R.id.navigation_shelf) {
                    val hasConsumedEvent = shelfScrollUp()
                    if (!hasConsumedEvent) {
                        // Nothing was scrolled up, so leave the screen
                        finish()
                    }
                } else {
                    // If we are on any other tab than "Shelf", we want to select "Shelf" on back press.
                    binding.bottomNavigation.selectedItemId = R.id.navigation_shelf
                }
            }
        })

        // A null bundle means a fresh start; otherwise the fragment manager has already restored
        // the fragments and only the reference needs rebuilding.
        if (savedInstanceState == null) {
            // Unknown or missing serial names become null here and fall through to the shelf
            // branch.
            val requestedBottomSection =
                intent.getStringExtra(EXTRA_REQUEST_BOTTOM_SECTION)?.fromSerialName()
            val requestedHomeSection =
                intent.getStringExtra(EXTRA_REQUESTED_HOME_SECTION)?.homeSectionFromSerialName()
            // Favorites is reached through the listener, which adds FavoritesFragment; no shelf
            // fragment is created in this branch.
            if (requestedBottomSection == Section.FAVORITES) {
                trackNextNavigationSelectionAsClick = false
                binding.bottomNavigation.selectedItemId = R.id.navigation_favorites
            } else {
                // indexOf returns -1 for a null or unlisted section, which takeIf maps to tab 0;
                // with sections [A, B, C] and C requested the position is 2, and with nothing
                // requested it is 0.
                val shelfTabPosition =
                    homeSectionsProvider.sections().indexOf(requestedHomeSection)
                        .takeIf { it >= 0 } ?: 0
                // The shelf fragment is added under its canonical class name, which is the same
                // tag setContentFragment looks up, so a later switch back reuses this instance.
                currentNavigationFragment =
                    ShelfTabFragment.Factory.newInstance(shelfTabPosition)
                supportFragmentManager.beginTransaction()
                    .add(
                        R.id.activityHomeNavigationHost,
                        currentNavigationFragment!!,
                        ShelfTabFragment::class.java.canonicalName
                    )
                    .commit()
                // The header is drawn here because currentNavigationFragment has just become the
                // shelf fragment.
                showShelfHeader()

                // Switch to the requested bottom section if it is not the shelf
                if (requestedBottomSection == Section.SHOPPING_PLANNER) {
                    // These selections run after the shelf fragment was added, so the listener
                    // hides the shelf and shows the requested fragment on top of it.
                    trackNextNavigationSelectionAsClick = false
                    binding.bottomNavigation.selectedItemId = R.id.navigation_shopping_planner
                } else if (requestedBottomSection == Section.MENU) {
                    trackNextNavigationSelectionAsClick = false
                    binding.bottomNavigation.selectedItemId = R.id.navigation_menu
                }
            }

            // Jump to search suggestions if requested
            if (intent.getBooleanExtra(EXTRA_NAVIGATE_TO_SEARCH_SUGGESTIONS, false)) {
                // Search suggestions open on top of whichever section was chosen above.
                navController.navigate(
                    SearchSuggestionsParams(),
                    SearchSuggestionsParams::class.java,
                    null,
                    null,
                    NavigationAnimation.DEFAULT
                )
            }
        } else {
            // Restore the recently visible fragment
            currentNavigationFragment = supportFragmentManager.findFragmentByTag(
                savedInstanceState.getString(STATE_NAVIGATION_FRAGMENT_TAG)
            )

            // With null the toolbar falls back to the restored fragment; if the saved tag matched
            // no fragment it returns without changing anything.
            setCurrentToolbar(null)
        }

        // Applies the visibility of the tab strip, search field, sorting menu and favorites button
        // for the section selected so far.
        updateSharedViews()

        // The bus reads the same intent whose extras were used above, both on fresh starts and
        // restores.
        homeSectionEventBus.handleIntent(intent)

        // Launched in lifecycleScope, so collection continues until the activity is destroyed, not
        // only while it is resumed.
        lifecycleScope.launch {
            observeUnreadButtonVisibilityUseCase.observeHasUnreadBrochures()
                .collect { unreadFavoritesState ->
                    showUnreadFavorites = unreadFavoritesState
                    updateFavoritesButton()
                }
        }

        // Events arrive only while this activity is at least started, since the activity is passed
        // as lifecycle owner.
        viewModel.interactionState().observe(this) { homeEvent ->
            Logger.debug("Interaction changed: $homeEvent")
            when (homeEvent) {
                is HomeEvent.PrivacyUpdate -> {
                    navController.navigateToUrl(
                        "privacy/update",
                        fallbackPath = "privacy-policy/update",
                    )
                    navController.navigateBack()
                }

                is HomeEvent.Onboarding -> {
                    val intent = Intent(this, InterestsOnboardingActivity::class.java)
                    startActivity(intent)
                }
                is HomeEvent.BackgroundLocation -> {
                    // The tag lookup prevents a second background location sheet when the event
                    // repeats while one is still attached.
                    if (
                        canShowBackgroundPermissionDialog(this)
                        && supportFragmentManager.findFragmentByTag(
                            "BackgroundLocationPermissionBottomSheetDialogFragment"
                        ) == null
                    ) {
                        BackgroundLocationDialogs.factory.newInstance()
                            .show(
                                supportFragmentManager,
                                "BackgroundLocationPermissionBottomSheetDialogFragment"
                            )
                        // The shelf tooltip is deferred until this sheet detaches.
                        setupLocationOnShelfTooltipToggle()
                    }
                }
                is HomeEvent.AppUpdate -> {
                    // Blocked opens the hard update screen each time; Remindable shows the soft
                    // sheet only if one with the same tag is not already attached; Current does
                    // nothing.
                    when (val appUpdateState = homeEvent.appUpdateState) {
                        is AppUpdateState.Blocked -> {
                            AppUpdateHardActivity.start(
                                this,
                                appUpdateState
                            )
                        }

                        is AppUpdateState.Remindable -> {
                            if (supportFragmentManager.findFragmentByTag("AppUpdateSoftBottomSheetDialogFragment") == null) {
                                AppUpdateSoftDialogs.factory.newInstance(appUpdateState)
                                    .show(
                                        supportFragmentManager,
                                        "AppUpdateSoftBottomSheetDialogFragment"
                                    )
                            }
                        }

                        is AppUpdateState.Current -> Unit
                    }
                }
                is HomeEvent.ShowFat -> showFAT(homeEvent.fallbackToImage, true)
                is HomeEvent.LocationOnShelfTooltip -> showLocationOnShelfTooltip()
                // Both the empty event and a null LiveData value are ignored.
                HomeEvent.None, null -> Unit
            }
        }

        // Any nonzero count shows the number on the favorites badge; zero hides it.
        lifecycleScope.launch {
            viewModel.badgeState().collect { badgeState ->
                if (badgeState.count != 0) {
                    showBadgeCounter(badgeState.count)
                } else {
                    hideBadgeCounter()
                }
            }
        }

        lifecycleScope.launch {
            // Each new title is stored first so that showShelfHeader, and any later call to it,
            // uses the latest address.
            viewModel.shelfTitle().collect { title ->
                userAddressForShelfTitle = title
                showShelfHeader()
            }
        }

        lifecycleScope.launch {
            // Secondary visibility drives the information center item on the shopping list tab.
            soldeRoSharedViewModel.secondary.collect { visible ->
                shoppingListMenuVisible = visible
                updateMenuVisibility()
            }
        }
        lifecycleScope.launch {
            // Primary visibility drives the information center item on the favorites tab.
            soldeRoSharedViewModel.primary.collect { visible ->
                favoriteMenuVisible = visible
                updateMenuVisibility()
            }
        }

        // The focus manager is read inside composition, as LocalFocusManager only has a value
        // there.
        binding.searchField.setContent {
            val focusManager = LocalFocusManager.current
            AppTheme {
                SearchLayout(
                    onRedirectToSearchActivity = { startSearchActivity(it) },
                    onRedirectToLocation = {
                        goToLocationSettings()
                    },
                    focusManager = focusManager
                )
            }
        }

        // Requests fresh state after all observers above are attached, so emitted events are not
        // missed.
        viewModel.refresh()

        // Handled only when the extra is true; it defaults to false.
        if (intent.getBooleanExtra(EXTRA_IS_EXPIRED_BROCHURE_SHARE_DEEPLINK, false)) {
            ExpiredBrochureShare.handle(this)
        }

        // Registers the shelf title click that opens location settings.
        setupLocationOnShelf()
    }

    /**
     * Tracks a header navigation event and opens location without a result, so the tab does not
     * change when it returns.
     */
    private fun goToLocationSettings() {
        trackingEventNotifier += NavigationTrackingEvent(
            featureName = FeatureName.HeaderNavigation,
            screenName = "location",
        )
        launchLocation(false)
    }

    private fun setupLocationOnShelf() {
        binding.shelfTitle.setClickListener { goToLocationSettings() }
    }

    /**
     * The callbacks watch only fragments of the activity's own manager (recursive is false) and
     * unregister on the first detached background location sheet, so the tooltip shows once per
     * registration.
     */
    private fun setupLocationOnShelfTooltipToggle() {
        supportFragmentManager.registerFragmentLifecycleCallbacks(object :
                FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
                    if (f !is BackgroundLocationDialogs) return
                    supportFragmentManager.unregisterFragmentLifecycleCallbacks(this)
                    showLocationOnShelfTooltip()
                }
            }, false)
    }

    /**
     * The arrow icon is tinted with the reversed text color; if the drawable cannot be loaded, a
     * null icon is passed.
     */
    private fun showLocationOnShelfTooltip() {
        val tooltipIconDrawable = ContextCompat.getDrawable(
            this,
            R.drawable.ic_arrow_double_left_outline_black_24dp
        )?.apply {
            setTint(resources.getColor(R.color.text_reversed_primary, null))
        }

        val tooltip = Tooltip.TooltipBuilder(this)
            .configure(resources, this)
            .position(TooltipPosition.TOP)
            .anchorAlignment(TooltipAnchorAlignment.ALIGN_ANCHOR)
            .startMargin(R.dimen.default_margin)
            .endMargin(R.dimen.default_margin)
            .bottomMargin(R.dimen.default_margin)
            .text(getString(R.string.tooltip_location_on_shelf_text))
            .icon(tooltipIconDrawable)
            .alignment(TooltipAlignment.END)
            .showArrow(true)
            .build()

        // The tooltip anchors to the shelf title view, so it only lines up while that view is
        // visible.
        tooltip.show(binding.shelfTitle)

        // Marks the tooltip shown right after it is displayed.
        viewModel.markTooltipShown()
    }

    /**
     * Returns early for any other fragment type; a null fragment still draws the header.
     */
    internal fun showShelfHeader() {
        val fragment = currentNavigationFragment
        if (fragment != null && fragment !is ShelfTabFragment) return

        binding.shelfTitle.visibility = View.VISIBLE
        val userAddress = userAddressForShelfTitle
        if (userAddress == null) {
            // Without an address the activity title gets the plain shelf string.
            setTitle(R.string.shelf_title)
            return
        }
        // For a template such as "Near %s" (7 chars), removing "%s" leaves 5, so chars 0 to 5 are
        // bold and the address after them is not; if the template does not end in %s, the span
        // covers its full length.
        val titleTemplate = getString(R.string.shelf_title_with_location)
        val titleBuilder = SpannableStringBuilder()
        titleBuilder.append(String.format(titleTemplate, userAddress))
        // The text in front of the address is shown in bold
        titleBuilder.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            titleTemplate.removeSuffix("%s").length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        val title = SpannedString(titleBuilder)
        // The action bar title is cleared because the styled text is shown in the shelf title view
        // instead.
        setTitle("")
        binding.shelfTitle.text = title
    }

    /**
     * Called from onResume and cancelled in onPause; repeated equal sections are dropped, a null
     * section keeps the previous tab, and any upstream error ends collection silently.
     */
    private fun subscribeToHomeBusEvent() {
        jobHomeEvent = lifecycleScope.launch {
            homeSectionEventBus.events()
                .flowOn(Dispatchers.IO)
                .distinctUntilChanged()
                .catch { }
                .collect { homeSection ->
                    currentTabName = homeSection?.section ?: currentTabName
                    updateSharedViews()
                }
        }
    }

    /**
     * The flow is taken from the view model before launching; a previous collector is cancelled
     * first so that two never write the menu items at once.
     */
    private fun subscribeToShoppingListMenu() {
        shoppingListMenuJob?.cancel()
        val shoppingListBrochureItems = shoppingListViewModel.getShoppingListBrochureItems()
        shoppingListMenuJob = lifecycleScope.launch {
            shoppingListBrochureItems
                .collect { shoppingListBrochures ->
                    if (shoppingListBrochures.isEmpty()) {
                        shoppingListSubmenuItems.forEach {
                            it.isVisible = false
                        }
                    } else {
                        shoppingListSubmenuItems.forEach {
                            it.isVisible = true
                        }
                        shoppingListMenuItem?.isVisible = true
                    }
                }
        }
    }

    // Only the shelf keeps an end padding next to the information center item.
    private fun setEndPaddingForSoldeRo(hasPadding: Boolean) {
        // The dimension is a float in pixels and is truncated by toInt, so 24.7 becomes 24; only
        // the end padding is set, the other three sides are zero.
        val endPaddingValue = if (hasPadding) resources.getDimension(R.dimen.information_center_end_padding) else 0f
        val soldeRoView = soldeRoItem?.actionView
        soldeRoView?.setPadding(0,0,endPaddingValue.toInt(),0)
    }

    /**
     * Called after menu creation, fragment switches and visibility flows; before
     * onCreateOptionsMenu all items are null and these assignments do nothing.
     */
    internal fun updateMenuVisibility() {
        val isShoppingListCurrentFragment = currentNavigationFragment is ShoppingListFragment
        val isFavoritesCurrentFragment = currentNavigationFragment is FavoritesFragment
        val isShelfCurrentFragment = currentNavigationFragment is ShelfTabFragment
        shoppingListMenuItem?.isVisible = isShoppingListCurrentFragment
        searchMenuItem?.isVisible = isFavoritesCurrentFragment
        // Leaving the shopping list stops its submenu collector, so its items are no longer
        // toggled.
        if (!isShoppingListCurrentFragment) shoppingListMenuJob?.cancel()
        when {
            isShoppingListCurrentFragment -> {
                // Each call restarts the collector, which cancels the previous one first.
                subscribeToShoppingListMenu()
                soldeRoItem?.isVisible = shoppingListMenuVisible
            }
            isFavoritesCurrentFragment -> {
                setEndPaddingForSoldeRo(false)
                soldeRoItem?.isVisible = favoriteMenuVisible
            }
            isShelfCurrentFragment -> {
                // Set padding for the information icon
                setEndPaddingForSoldeRo(true)
                // On the shelf the information center item is always shown, whatever the
                // visibility flows report.
                soldeRoItem?.isVisible = true
            }
            else -> {
                setEndPaddingForSoldeRo(false)
                soldeRoItem?.isVisible = false
            }
        }
    }

    /**
     * Only a fresh start resets the bus to the shelf; on restore the bus keeps its current
     * section.
     */
    private fun initBottomNavigation(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            bottomNavigationEventBus.selectSection(Section.SHELF)
        }

        // Setup bottom navigation bar
        binding.bottomNavigation.itemIconTintList = null
        binding.bottomNavigation.setOnItemSelectedListener { item ->
            if (trackNextNavigationSelectionAsClick) {
                // Items other than the four known ids are reported as the more screen.
                trackingEventNotifier += NavigationTrackingEvent(
                    featureName = FeatureName.FooterNavigation,
                    screenName = when (item.itemId) {
                        R.id.navigation_shelf -> "shelf"
                        R.id.navigation_favorites -> "favorites"
                        R.id.navigation_shopping_planner -> "shopping_list"
                        R.id.navigation_menu -> "more"
                        else -> "more"
                    },
                )
            }
            // Reset after every selection, so only the selection right after the flag was cleared
            // goes untracked.
            trackNextNavigationSelectionAsClick = true

            val currentItemId = binding.bottomNavigation.selectedItemId
            // Reselecting the current tab scrolls instead of switching; returning false leaves the
            // selection unchanged.
            if (item.itemId == currentItemId) {
                if (item.itemId == R.id.navigation_shelf) {
                    shelfScrollUp()
                } else if (item.itemId == R.id.navigation_favorites) {
                    favoritesScrollUp()
                }
                return@setOnItemSelectedListener false
            }
            // Unknown ids return false before the bus, focus and shared views are touched.
            when (item.itemId) {
                R.id.navigation_shelf -> {
                    showElevation(true)
                    setContentFragment(ShelfTabFragment::class.java)
                    bottomNavigationEventBus.selectSection(Section.SHELF)
                }
                R.id.navigation_favorites -> {
                    showElevation(true)
                    setContentFragment(FavoritesFragment::class.java)
                    bottomNavigationEventBus.selectSection(Section.FAVORITES)
                }
                R.id.navigation_shopping_planner -> {
                    showElevation(false)
                    setContentFragment(ShoppingListFragment::class.java)
                    bottomNavigationEventBus.selectSection(Section.SHOPPING_PLANNER)
                    // Opening the shopping list marks the new feature indicator as seen for good.
                    hideNewFeatureIndicator()
                }
                R.id.navigation_menu -> {
                    showElevation(false)
                    setContentFragment(MoreMenuNavigation.fragmentClass())
                    bottomNavigationEventBus.selectSection(Section.MENU)
                }
                else -> return@setOnItemSelectedListener false
            }
            // Runs after selectSection so that updateSharedViews reads the new section.
            homeSectionEventBus.notifyFocusChanged()
            updateSharedViews()

            // Return true to indicate that we selected the item, false otherwise
            true
        }

        // Decided once during setup from the stored seen flag.
        showOrHideNewFeatureIndicator()
    }

    private fun showOrHideNewFeatureIndicator() {
        if (appSettings.uiSettings().isNewFeatureIndicatorSeen()) {
            hideNewFeatureIndicator()
        } else {
            showNewFeatureIndicator()
        }
    }

    /**
     * The listener waits for layouts until both menu item views exist, then removes itself; x is
     * the shelf item's screen left plus 0.6625 times the menu item's right edge, so with left 0
     * and right 1080 the indicator sits at 715.
     */
    private fun showNewFeatureIndicator() {
        binding.newFeatureIndicator.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val shelfView = findViewById<View>(R.id.navigation_shelf)
                    val moreOptionsView = findViewById<View>(R.id.navigation_menu)
                    if (shelfView != null && moreOptionsView != null) {
                        binding.newFeatureIndicator.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val menuItemOffset = Rect()
                        shelfView.getGlobalVisibleRect(menuItemOffset)
                        val offsetHorizontal = (0.6625 * moreOptionsView.right).toInt()
                        val position = menuItemOffset.left + offsetHorizontal
                        binding.newFeatureIndicator.x = position.toFloat()
                    }
                }
            }
        )
        // The indicator becomes visible right away, before the listener positions it.
        binding.newFeatureIndicator.visibility = View.VISIBLE
    }

    /**
     * Only the shelf, favorites and shopping list fragments supply item ids; every other fragment
     * yields an empty list.
     */
    private fun getContentIdsOfCurrentFragment(fragment: Fragment?): List<String> {
        return when (fragment) {
            is ShelfTabFragment -> {
                fragment.getItems()
            }
            is FavoritesFragment -> {
                fragment.getItems()
            }
            is ShoppingListFragment -> {
                fragment.getItems()
            }
            else -> {
                emptyList()
            }
        }
    }

    /**
     * Only the shelf fragment reports a label; all others yield an empty string.
     */
    private fun getFirstVisibleItemCurrentFragment(fragment: Fragment?): String {
        return when (fragment) {
            is ShelfTabFragment -> {
                fragment.getLabel()
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Returns whether the dialog was shown, which becomes the result of the menu click; with no
     * items nothing is shown and false is returned.
     */
    private fun showSoldeRoDialog(): Boolean {
        val items = getContentIdsOfCurrentFragment(currentNavigationFragment)
        val firstVisibleItem = getFirstVisibleItemCurrentFragment(currentNavigationFragment)

        return if (items.isNotEmpty()) {
            SoldeRoDialogs.factory.newInstance(items, firstVisibleItem)
                .show(
                    supportFragmentManager,
                    "SoldeRoDialogFragment"
                )
            true
        } else {
            false
        }
    }

    /**
     * Shown under a fixed tag each time it is called.
     */
    private fun showWebviewDialog(url: String, title: String) {
        WebDialogs.factory.newInstance(url, title)
            .show(
                supportFragmentManager,
                FRAGMENT_TAG_WEB_DIALOG
            )
    }

    /**
     * The badge is created once and reused; each call makes it visible, sets the count and colors
     * it black.
     */
    internal fun showBadgeCounter(count: Int) {
        val badge = binding.bottomNavigation.getOrCreateBadge(R.id.navigation_favorites)
        badge.isVisible = true
        badge.number = count
        badge.backgroundColor = ResourcesCompat.getColor(
            resources,
            R.color.black,
            null
        )
    }

    /**
     * Keeps the badge object and only hides it, so the next count reuses it.
     */
    internal fun hideBadgeCounter() {
        val badge = binding.bottomNavigation.getOrCreateBadge(R.id.navigation_favorites)
        badge.isVisible = false
    }

    /**
     * Hides the view and stores the seen flag so later launches hide it as well.
     */
    private fun hideNewFeatureIndicator() {
        binding.newFeatureIndicator.visibility = View.GONE
        appSettings.uiSettings().setNewFeatureIndicatorSeen(true)
    }

    /**
     * The search is handled before the intent is replaced; afterwards onPostResume and the home
     * bus read extras from the new intent.
     */
    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)

        // Check if activity starts with a intent containing a search string for searching
        handleSearchIntent(newIntent)

        this.intent = newIntent
        homeSectionEventBus.handleIntent(newIntent)
    }

    private fun handleSearchIntent(intent: Intent) {
        // Search actions carry the query extra, view actions carry the data string; any other
        // action is ignored.
        val searchString = when (intent.action) {
            Intent.ACTION_SEARCH -> intent.getStringExtra(SearchManager.QUERY)
            Intent.ACTION_VIEW -> intent.dataString
            else -> return
        }

        // ignore intents without search string or actual deeplinks
        if (searchString == null || searchString.contains("://")) return

        // A plain string such as "shoes" starts a search, while anything containing "://" was
        // already filtered out above.
        startSearchActivity(searchString)
    }

    /**
     * The search screen opens as a top-level destination with the default animation.
     */
    private fun startSearchActivity(search: String) {
        navigationController.navigate(
            SearchDestination(
                search = search,
                isTopLevelDestination = true,
            ),
            SearchDestination::class.java,
            null,
            null,
            NavigationAnimation.DEFAULT
        )
    }

    /**
     * Only blog destinations are handled in place; onNewDestination then receives them.
     */
    override fun shouldHandleNewDestination(launchParams: LaunchParams): Boolean =
        launchParams is BlogParams

    /**
     * A null result casts to null; params of another type throw, which is logged and turned into
     * null.
     */
    internal fun getBlogParams(): BlogParams? =
        try {
            navigationNodeController.launchParams() as BlogParams?
        } catch (ex: Throwable) {
            Logger.error(ex, "Blog params not found or could not be parsed")
            null
        }

    /**
     * Every added BaseFragment gets the destination, hidden ones included, because hiding does not
     * remove fragments.
     */
    override fun onNewDestination(parsedURL: ParsedUrl, launchParams: LaunchParams?) {
        supportFragmentManager.fragments.forEach { fragment ->
            if (fragment.isAdded && fragment is BaseFragment) {
                fragment.onNewDestination(parsedURL, launchParams)
            }
        }
    }

    /**
     * Wraps a plain text share in a chooser titled with the given title.
     */
    private fun showAppReferralDialog(title: String, text: String) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, text)
            type = "text/plain"
        }

        val shareIntent = Intent.createChooser(sendIntent, title)
        startActivity(shareIntent)
    }

    /**
     * Returns true only on the shelf tab when the shelf list reports being at top, or on the
     * categories tab when the category list is attached; any other tab or a missing fragment gives
     * false.
     */
    private fun shelfScrollUp(): Boolean {
        if (currentTabName == HomeSection.SHELF) {
            val shelfFragment = supportFragmentManager.fragments.firstOrNull {
                it is ShelfFragment
            } as? ShelfFragment
            if (shelfFragment != null && shelfFragment.isShelfListAtTop()) {
                return true
            }
        } else if (currentTabName == HomeSection.CATEGORIES) {
            val categoryFragment = supportFragmentManager.fragments.firstOrNull {
                it is CategoryFragment
            } as? CategoryFragment
            if (categoryFragment != null && categoryFragment.isListAttached()) {
                return true
            }
        }
        return false
    }

    /**
     * Does nothing unless favorites is the current fragment.
     */
    private fun favoritesScrollUp() {
        (currentNavigationFragment as? FavoritesFragment)?.scrollToTop()
    }

    /**
     * The canonical class name is the fragment tag, matching the tag used in onCreate and saved in
     * onSaveInstanceState, so each class has at most one instance in the host.
     */
    private fun setContentFragment(contentFragment: Class<*>) {
        val fragmentClassName: String? = contentFragment.canonicalName

        val fragmentManager = supportFragmentManager

        val newFragmentTransaction = fragmentManager.beginTransaction()
            .apply {
                // Hide current fragment
                currentNavigationFragment?.let {
                    hide(it)
                }
            }

        // Reuse an already added fragment, otherwise add it once so that its state is kept
        val existingFragment: Fragment? = fragmentManager.findFragmentByTag(fragmentClassName)

        // An existing fragment is shown again with its state kept; otherwise the fragment factory
        // creates and adds one under the class tag.
        val newFragment: Fragment = if (existingFragment != null) {
            // Fragment exists and only needs to be shown
            newFragmentTransaction.show(existingFragment)
            existingFragment
        } else {
            // Add the new fragment to the navigation host
            val createdFragment = fragmentManager.fragmentFactory.instantiate(
                contentFragment.classLoader!!,
                contentFragment.name
            )
            newFragmentTransaction.add(
                R.id.activityHomeNavigationHost,
                createdFragment,
                fragmentClassName
            )
            createdFragment
        }

        // The new fragment is marked user-visible and every fragment with a different tag is
        // marked not visible.
        newFragment.userVisibleHint = true

        fragmentManager.fragments
            .filterNot { it.tag == newFragment.tag }
            .forEach { it.userVisibleHint = false }
        currentNavigationFragment = newFragment

        // commitAllowingStateLoss does not throw when state was already saved, but such a change
        // may be lost on restore.
        newFragmentTransaction.commitAllowingStateLoss()

        // The toolbar and menu are refreshed after currentNavigationFragment points at the new
        // fragment, since both read it.
        setCurrentToolbar(newFragment)
        updateMenuVisibility()
    }

    private fun setCurrentToolbar(currentFragment: Fragment?) {
        // The explicit fragment wins over the current one; with neither there is nothing to
        // update.
        val fragment = currentFragment ?: currentNavigationFragment ?: return
        binding.shelfTitle.visibility = View.GONE
        // invalidateOptionsMenu makes the system run onPrepareOptionsMenu again, which recolors
        // the information center icon.
        invalidateOptionsMenu()
        if (fragment is ShelfTabFragment) {
            showShelfHeader()
        } else {
            @StringRes val title = when {
                fragment is FavoritesFragment -> R.string.favorites_fragment_title
                fragment is ShoppingListFragment -> R.string.shopping_list_fragment_title
                MoreMenuNavigation.isMoreMenuFragment(fragment) -> R.string.more_menu_fragment_title
                else -> 0
            }
            // Zero marks an unknown fragment, and the previous title is then left unchanged.
            if (title > 0) {
                setTitle(title)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.home, menu)

        // Menu items are cached here; every other method that uses them reads these fields and
        // does nothing while they are null.
        searchMenuItem = menu.findItem(R.id.menu_search)
        soldeRoItem = menu.findItem(R.id.information_center)
        shoppingListMenuItem = menu.findItem(R.id.more_settings)
        shoppingListSubmenuItems = listOf(
            menu.findItem(R.id.menu_change_to_icon_view),
            menu.findItem(R.id.menu_change_to_text_view),
            menu.findItem(R.id.menu_share_list_as_file),
            menu.findItem(R.id.menu_share_list_as_text),
            menu.findItem(R.id.menu_print_list),
        )
        // Applied right away so the freshly inflated items match the current fragment.
        updateMenuVisibility()

        // Forward clicks on the information center action view to the menu item
        soldeRoItem?.actionView?.setOnClickListener {
            // A custom action view does not forward clicks to its menu item, so the click is
            // routed to onOptionsItemSelected by hand.
            soldeRoItem?.let { onOptionsItemSelected(it) }
        }

        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val isCurrentFragmentShelf = currentNavigationFragment is ShelfTabFragment
        val filterIcon = menu.findItem(R.id.information_center)?.actionView as? TextView

        // The action view may be absent or not a TextView, in which case nothing is recolored.
        if (filterIcon != null) {
            // White on the shelf, a dark shade elsewhere; the drawable is tinted only on the shelf
            // and keeps its own color on the other tabs.
            val colorId = if (isCurrentFragmentShelf)
                R.color.full_white
            else
                R.color.black_shade_70

            val color = filterIcon.resources.getColor(colorId, theme)
            filterIcon.setTextColor(color)

            val drawable = ResourcesCompat.getDrawable(
                filterIcon.resources,
                R.drawable.ic_filter_list_black_24dp,
                theme
            )

            if (isCurrentFragmentShelf && drawable != null) {
                drawable.setTint(color)
            }

            filterIcon.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu click notifies the home bus first, including ones that are not handled.
        homeSectionEventBus.notifyFocusChanged()

        return when (item.itemId) {
            android.R.id.home -> {
                true
            }

            R.id.menu_search -> {
                trackingEventNotifier += NavigationTrackingEvent(
                    featureName = FeatureName.HeaderNavigation,
                    screenName = "search",
                )
                navigationController.navigate(
                    SearchSuggestionsParams(),
                    SearchSuggestionsParams::class.java,
                    null,
                    null,
                    NavigationAnimation.DEFAULT
                )
                // Search is reported as not consumed after navigating.
                false
            }

            R.id.information_center -> {
                showSoldeRoDialog()
            }

            // All shopping list entries are consumed, but they reach the fragment only when it is
            // the current one.
            R.id.menu_print_list,
            R.id.menu_share_list_as_text,
            R.id.menu_share_list_as_file,
            R.id.menu_change_to_icon_view,
            R.id.more_settings,
            R.id.menu_change_to_text_view -> {
                currentNavigationFragment?.let {
                    if (it is ShoppingListFragment) {
                        it.handleMenuItem(item)
                    }
                }
                true
            }

            else -> {
                false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Previews are reset on every resume, before the home bus subscription restarts.
        nextBrochureManager.resetPreviews()

        // Subscribe to home bus events
        subscribeToHomeBusEvent()
    }

    override fun onPause() {
        super.onPause()
        // Stops home bus collection so tab changes are not applied while paused.
        jobHomeEvent?.cancel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        currentNavigationFragment?.let {
            // Stores the canonical class name, which onCreate uses as tag to find the restored
            // fragment.
            outState.putString(STATE_NAVIGATION_FRAGMENT_TAG, it.javaClass.canonicalName)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Both overrides pass the title to the support action bar as well.
     */
    override fun setTitle(title: CharSequence) {
        super.setTitle(title)
        supportActionBar?.title = title
    }

    override fun setTitle(@StringRes titleId: Int) {
        super.setTitle(titleId)
        supportActionBar?.setTitle(titleId)
    }

    override fun onPostResume() {
        super.onPostResume()
        // The one-shot action is read from the current intent, which onNewIntent replaces, and
        // removed afterwards so it does not run again on the next resume.
        if (intent != null && intent.hasExtra("de.kaufda.android.EXTRA_OTHER_ACTION")) {
            when (intent.getStringExtra("de.kaufda.android.EXTRA_OTHER_ACTION")) {
                "appreferral" -> {
                    // A missing bundle or string throws here, since each lookup is asserted
                    // non-null.
                    val bundle = intent.getBundleExtra("extraBundleForIntent")!!
                    val title = bundle.getString("deeplinkAppReferralTitle")!!
                    val text = bundle.getString("deeplinkAppReferralText")!!
                    showAppReferralDialog(title, text)
                }

                "webdialog" -> {
                    val bundle = intent.getBundleExtra("extraBundleForIntent")!!
                    val url = bundle.getString("deeplinkWebviewUrl")!!
                    val title = bundle.getString("deeplinkWebviewTitle")!!
                    showWebviewDialog(url, title)
                }

                "useriddialogue" -> {
                    // Shows the installation id in a selectable text view so it can be copied.
                    val view = MaterialTextView(this).apply {
                        setPadding(
                            resources.getDimension(R.dimen.default_margin_thin).toInt(),
                            resources.getDimension(R.dimen.spacing_small).toInt(),
                            resources.getDimension(R.dimen.default_margin_thin).toInt(),
                            resources.getDimension(R.dimen.spacing_small).toInt()
                        )
                        text = installationIdProvider.installationId().value
                        setTextIsSelectable(true)
                    }
                    AlertDialogBuilder(this)
                        .setView(view)
                        .setDismissible(true)
                        .setNegativeButton(R.string.action_close, null)
                        .create()
                        .show()
                }
            }
            intent.removeExtra("de.kaufda.android.EXTRA_OTHER_ACTION")
        }
    }

    internal fun clearArguments() {
        // Clears the state held by the navigation node controller.
        navigationNodeController.clear()
    }

    /**
     * With a redirect, a RESULT_OK from the location screen selects the shelf tab through
     * resultLauncher.
     */
    fun launchLocation(shouldRedirectToShelf: Boolean) {
        if (shouldRedirectToShelf) {
            resultLauncher.launch(Intent(this, LocationActivity::class.java))
        } else {
            startActivity(Intent(this, LocationActivity::class.java))
        }
    }

    fun launchMoreTips() {
        // The tips screen uses the same launcher, so RESULT_OK selects the shelf tab.
        resultLauncher.launch(Intent(this, EssentialTipsActivity::class.java))
    }

    fun showFAT(fallbackToImage: Boolean, shouldShowWelcomeScreen: Boolean) {
        Logger.debug(
            "showFATTile call: fallbackToImage $fallbackToImage, shouldShowWelcomeScreen: $shouldShowWelcomeScreen"
        )
        // Skips when a tour sheet is already attached under this tag.
        if (supportFragmentManager.findFragmentByTag("TourTutorialBottomSheetDialogFragment") != null) {
            return
        }
        val fragment: DialogFragment =
            TourTutorialDialogs.factory.newInstance(fallbackToImage, shouldShowWelcomeScreen)
        // show throws IllegalStateException once state was saved; the tour is then skipped and
        // onTourShown is not reported.
        try {
            fragment.show(supportFragmentManager, "TourTutorialBottomSheetDialogFragment")
            tourBottomNavigationEventBus.onTourShown()
        } catch (e: IllegalStateException) {
            Logger.debug("Too late to show tour, activity dies already!")
        }
    }

    private fun showElevation(show: Boolean) {
        // Shelf and favorites use the elevation dimension; the shopping list and menu tabs use
        // zero.
        binding.appBar.elevation = if (show) resources.getDimension(R.dimen.elevation) else 0f
    }

    private fun updateSharedViews() {
        // The tab strip and search field are shown only for the shelf bottom section; the sorting
        // menu also needs the shelf home tab.
        val isShelfSectionSelected = bottomNavigationEventBus.selectedSection() == Section.SHELF
        binding.tabLayout.visibility = if (isShelfSectionSelected) View.VISIBLE else View.GONE
        binding.searchField.visibility = if (isShelfSectionSelected) View.VISIBLE else View.GONE
        binding.sortingFabMenu.visibility = if (isShelfSectionSelected &&
            homeSectionEventBus.selectedSection() == HomeSection.SHELF
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }
        updateFavoritesButton()
    }

    internal fun updateFavoritesButton() {
        // The tracker holder is created once when the button becomes visible on favorites and
        // removed when leaving the section, so each visible stretch is tracked once.
        val isFavoritesSectionSelected = bottomNavigationEventBus.selectedSection() == Section.FAVORITES
        if (isFavoritesSectionSelected) {
            if (showUnreadFavorites && unreadFavoritesButtonImpressionViewHolder == null) {
                val holder = UnreadFavoritesImpressionViewHolder(
                    binding.buttonUnreadFavorite
                )

                impressionTracker.track(holder)
                unreadFavoritesButtonImpressionViewHolder = holder
            }
            binding.buttonUnreadFavorite.visibility =
                if (showUnreadFavorites) View.VISIBLE else View.GONE
        } else {
            binding.buttonUnreadFavorite.visibility = View.GONE
            unreadFavoritesButtonImpressionViewHolder?.let { impressionViewHolder ->
                impressionTracker.untrack(impressionViewHolder)
                unreadFavoritesButtonImpressionViewHolder = null
            }
        }
    }

    companion object {
        /**
         * Intent extra keys read by onCreate; the bottom and home section values use the serial
         * names their parsers accept.
         */
        const val EXTRA_REQUEST_BOTTOM_SECTION = "extraRequestedBottomSection"

        const val EXTRA_REQUESTED_HOME_SECTION = "extraRequestedHomeSection"

        /**
         *  When set, the search suggestions screen is opened directly when the home screen is created.
         */
        const val EXTRA_NAVIGATE_TO_SEARCH_SUGGESTIONS = "extraGoToSearchSuggestions"

        const val EXTRA_REQUESTED_CATEGORY_TITLE = "extraCategoryTitle"

        /**
         *  Set when the user opened an expired brochure share deeplink.
         */
        const val EXTRA_IS_EXPIRED_BROCHURE_SHARE_DEEPLINK = "extraIsExpiredBrochureShareDeeplink"

        /**
         * Bundle key for the tag of the fragment that was current when state was saved.
         */
        private const val STATE_NAVIGATION_FRAGMENT_TAG = "navigation_fragment_tag"

        private const val FRAGMENT_TAG_WEB_DIALOG = "webDialog"
    }
}
