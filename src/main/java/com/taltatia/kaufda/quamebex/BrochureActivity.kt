/*
 * Shows brochures in a view pager. It loads one brochure through the view model and, once it
 * loads, gives the pager adapter the queue of next brochures. onCreate merges the launch params
 * into the intent extras bundle, and that bundle is then the shared state read by loadBrochure,
 * the back navigation and the rating prompt. Swipe, zoom and back callbacks set flags that
 * trackPageChange reads and clears when the adapter reports a page change, and these flags decide
 * which action is tracked. The bundle and the adapter must both exist before loadBrochure runs,
 * and onDestroy releases the adapter and clears the tracking state.
 */
package com.taltatia.kaufda.quamebex

import app.brochure7.BrochureAction
import events.NavigationTrackingEvent
import analytics.viewer.BrochureViewerClosedEvent
import android.app.Instrumentation
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import app.binding.ActivityBrochureBinding
import app.brochure.BrochureSource
import app.brochure.QuameBexParams
import app.brochure.NextBrochuresQueue
import viewstate.BrochureViewState
import app.brochure.parseSource
import app.brochure.serialize
import app.brochure2.SwipeState
import app.brochure6.GetCompleteBrochureUseCase
import app.brochure7.BrochureId
import app.brochure7.BrochureType
import app.brochure7.GeoLocation
import app.brochure7.Placement
import app.brochure7.PublisherId
import app.brochure7.serialize as toApiValue
import app.brochure7.serialize as toWireName
import app.compat.getParcelableCompat
import feature.FeatureName
import app.location.LocationUtils
import logging.Logger
import app.navigation.BackButtonClick
import app.orientation.Orientation
import app.preferences2.LaunchCountProvider
import app.preferences2.OrientationModeProvider
import qa.Section
import tracking.TrackingEventNotifier
import qa.toSerialName
import app.tracking.NotificationIdHolder
import app.tracking3.BrochureResultLoader
import app.tracking3.CoverBrochureLoader
import app.tutorial.TutorialDialog
import app.tutorial.TutorialType
import app.tutorial.host.TutorialHost
import app.ui.ButtonStyler
import brochure.queue.NextBrochurePositionChecker
import brochure.viewer.BrochurePageListener
import brochure.viewer.BrochureSwipeListener
import brochure.viewer.BrochureViewModel2
import torladex.QuameBexAdapter
import torladex.QuameBexFragment
import torladex.TabNavigator
import quamebex.BrochureHost
import quamebex.BrochurePagerHost
import com.taltatia.kaufda.navigation.BaseNavigationActivity
import com.taltatia.kaufda.navigation.homev2.HomeActivity
import home.BrochurePreviewSelector
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Activity showing brochures in a view pager.
 */
class BrochureActivity : BaseNavigationActivity(), BrochureSwipeListener, BrochurePageListener, BrochureHost, BrochurePagerHost {

    /**
     * Its orientation mode decides isNewViewer, which switches the tutorials, the rating prompt
     * and the back-stack handling between two behaviours.
     */
    private val orientationProvider: OrientationModeProvider by inject()
    private val settingsRepository: CoverBrochureLoader by inject()
    private val featureFlags: BrochureResultLoader by inject()
    private val uiPreferences: GetCompleteBrochureUseCase by inject()
    private val viewerState: NextBrochurePositionChecker by inject()
    private val brochureStateHolder: TabNavigator by inject()
    private val viewModeTracker: LaunchCountProvider by inject()
    private val tutorialHost: TutorialHost by inject()
    private val bottomNavController: BrochurePreviewSelector by inject()

    private val brochureViewModel: BrochureViewModel2 by viewModel()
    private val analyticsSession: NotificationIdHolder by inject()
    private val trackingEventNotifier: TrackingEventNotifier by inject()

    /**
     * Unsynchronized lazy, computed once on first read, so a later change of the orientation mode
     * has no effect on this activity. Vertical gives true.
     */
    private val isNewViewer by lazy(LazyThreadSafetyMode.NONE) {
        orientationProvider.orientationMode == Orientation.Vertical
    }

    /**
     * Set at the end of onCreate and nulled in onDestroy. Callbacks reach the pager through safe
     * calls, so they do nothing while it is null.
     */
    private var binding: ActivityBrochureBinding? = null

    /** Argument object which holds all the relevant fields for this activity */
    private lateinit var bundle: Bundle

    /** Set when leaving because of an expired brochure share deeplink */
    private var expiredShareDeeplink = false

    /**
     * Remembered by handleBackButton, passed to the entered fragment and then cleared. While it is
     * non-null, every page change is tracked as a Click without a placement.
     */
    private var backButtonType: BackButtonClick? = null

    /**
     * Set by onZoomIn and cleared by trackPageChange when the adapter reports the next fragment as
     * current.
     */
    private var nextBrochureRequested = false
    /**
     * Set by onSwipeRight. The value given to the adapter constructor is the one current in
     * onCreate, so later changes only reach trackPageChange.
     */
    private var infiniteScrollRequested = false
    /**
     * Restored from saved state, so a recreated activity does not show a second tutorial.
     */
    private var tutorialShown = false
    /**
     * Set only for a SYSTEM back click and never reset, so later back events of this instance are
     * tracked as SwipeBack.
     */
    private var swipeBack = false
    /**
     * Set by setSwipeState(ToNext) and cleared only by the last branch of trackPageChange.
     */
    private var swipedToNext = false
    /**
     * lateinit, because onCreate can finish before creating it. onDestroy checks isInitialized for
     * this reason.
     */
    private lateinit var brochureAdapter: QuameBexAdapter

    /**
     * Picks the back destination from the serialized cameFrom value. Deeplink and Notification
     * open Home in a fresh task, OtherBrochure opens Home with CLEAR_TOP, and DeeplinkMultiPush
     * goes to the favorites section. Any other or missing value finishes with the exit transition.
     */
    private fun navigateBackToOrigin() {
        // bundle is unset if onCreate returned early, and then the source counts as unknown.
        val cameFrom: BrochureSource? = if (::bundle.isInitialized) {
            bundle.getString("cameFrom")?.parseSource()
        } else {
            null
        }
        when (cameFrom) {
            BrochureSource.Deeplink, BrochureSource.Notification -> {
                val intent = Intent(this, HomeActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    // The expired-share flag is consumed here, so it is put on at most one Home
                    // intent.
                    if (expiredShareDeeplink) {
                        putExtra("extraIsExpiredBrochureShareDeeplink", true)
                        expiredShareDeeplink = false
                    }
                }
                startActivity(intent)
                finish()
            }
            BrochureSource.OtherBrochure -> {
                val intent = Intent(this, HomeActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(intent)
                finish()
            }
            BrochureSource.DeeplinkMultiPush -> onZoomOut()
            else -> {
                finishAfterTransition()
                // Runs after finishAfterTransition, so the prompt styling happens while the
                // activity is finishing.
                triggerRatingPrompt()
            }
        }
    }

    /**
     * Pops the fragment back stack, retrying up to 3 times with a 100 ms pause if popping throws.
     */
    private fun popBackStackSafely() {
        // At most 3 attempts, with the calling thread blocked 100 ms after each failure. For
        // example, two throws and then a success block about 200 ms and log nothing. Three throws
        // block about 300 ms and log the last throwable.
        var retries = 0
        var successfullyPoppedBackStack = false
        var lastThrowable: Throwable? = null
        while (!successfullyPoppedBackStack && retries < 3) {
            try {
                supportFragmentManager.popBackStackImmediate()
                successfullyPoppedBackStack = true
                // Clearing the throwable on success stops earlier failed attempts from being
                // logged.
                lastThrowable = null
            } catch (t: Throwable) {
                lastThrowable = t
                Thread.sleep(100L)
                ++retries
            }
        }
        if (lastThrowable != null) {
            Logger.error(lastThrowable, "Failed to pop back stack with retry").log()
        }
    }


    /**
     * Old viewer only. Styling runs for the two listed page types, and any other value, including
     * null, does nothing.
     */
    private fun triggerRatingPrompt() {
        if (isNewViewer) return
        when (bundle.getString("pageType")) {
            "QuameBexNext", "BV-InfiniteScrolling" -> ButtonStyler.style(this)
            else -> {
            }
        }
    }

    private fun showTutorialDialog(type: TutorialType, fallbackToImage: Boolean, tag: String) {
        // The activity may already be going away when the tutorial dialog is about to be shown.
        if (!(isFinishing || isDestroyed || isChangingConfigurations)) {
            // The callback's skip flag is inverted by the caller, so fallbackToImage is true
            // unless the image tutorial is skipped.
            val tutorialDialog = TutorialDialog.create(type, fallbackToImage)
            try {
                tutorialDialog.show(supportFragmentManager, tag)
                // Marked only after show returns. A show that throws leaves the flag false, so a
                // later page selection may try again.
                tutorialShown = true
            } catch (ex: IllegalStateException) {
                Logger.debug("Too late to show tutorial dialog, activity dies already!")
            }
        }
    }

    private fun showTutorialIfNeeded(type: TutorialType) {
        // One tag is shared by all tutorial types, so any tutorial dialog already added blocks
        // every other type.
        val tag = TutorialDialog::class.java.simpleName
        // If a tutorial dialog has already been added, do not show another one
        if (supportFragmentManager.findFragmentByTag(tag) != null) return
        TutorialDialog.show(
            this,
            tutorialHost,
            type,
        ) { skipImageTutorial ->
            showTutorialDialog(type, !skipImageTutorial, tag)
        }
    }

    /**
     * Marks the exit as an expired share deeplink, so a Deeplink or Notification origin opens Home
     * with that extra. The back flow runs with no button, so no result code is set.
     */
    override fun onPageSettled() {
        expiredShareDeeplink = true
        handleBackButton(null)
    }

    override fun onPageSelected(viewPagerPosition: Int, isDynamic: Boolean) {
        if (isNewViewer) {
            // A tutorial is shown only when the selected position is the pager's current item, the
            // page is not dynamic and no tutorial was shown yet. For example, launchCount 1 gives
            // SwipeToNext, and 3 or more gives none.
            val showTutorial = binding?.viewPager?.let { it.currentItem == viewPagerPosition } == true &&
                    isDynamic.not() && tutorialShown.not()

            if (showTutorial) {
                when (viewModeTracker.launchCount) {
                    0 -> showTutorialIfNeeded(TutorialType.ScrollUpDown)
                    1 -> showTutorialIfNeeded(TutorialType.SwipeToNext)
                    2 -> showTutorialIfNeeded(TutorialType.ViewMode)
                    else -> {
                    }
                }
            }
        }

        // A dynamic page relaunches this activity with the same extras plus isDynamic and finishes
        // this one. If the intent has no extras, the new intent carries neither.
        if (isDynamic) {
            // Restart the viewer with the same extras, marked as dynamic brochure
            val intent = Intent(this, BrochureActivity::class.java)
            getIntent()?.extras?.let { extras ->
                intent.putExtras(extras)
                intent.putExtra("isDynamic", true)
            }
            startActivity(intent)
            finish()
        }
    }

    override fun setSwipeState(swipeState: SwipeState) {
        // Only ToNext is recorded, and other swipe states leave the flag as it is.
        if (swipeState == SwipeState.ToNext) {
            swipedToNext = true
        }
    }

    /**
     * In the old viewer with fragments on the back stack, the call only pops, with no result,
     * tracking or navigation. Otherwise it records the button and its result code, tracks the back
     * event unless backToOverView is set, and then leaves through navigateBackToOrigin.
     */
    fun handleBackButton(backButton: BackButtonClick?, backToOverView: Boolean = false) {
        // Only allow back button click if you are currently on overview fragment
        if (!isNewViewer && supportFragmentManager.backStackEntryCount > 0) {
            popBackStackSafely()
            return
        }
        backButton?.let {
            backButtonType = it
            setResult(it.resultCode)
            if (it == BackButtonClick.SYSTEM) {
                swipeBack = true
            }
        }
        if (!isNewViewer) {
            // Old viewer only, and it runs on every back that gets past the back-stack check.
            bottomNavController.decrementRotation()
        }
        if (!backToOverView) {
            trackingEventNotifier.track(
                NavigationTrackingEvent(
                    FeatureName.QuameBexHeader,
                    screenName = "back_button",
                    action = if (swipeBack) BrochureAction.SwipeBack else BrochureAction.Click,
                ),
            )
        }
        navigateBackToOrigin()
    }

    override fun onSwipeLeft() {
        // backToOverView=true skips the navigation tracking event but still navigates back.
        handleBackButton(null, backToOverView = true)
    }

    override fun onSwipeRight() {
        // The flag makes the next page change to the adapter's next fragment be tracked as SwipeUp
        // with element infinite_scroll.
        infiniteScrollRequested = true
        binding?.viewPager?.scrollToNext(false, true)
    }

    override fun onZoomIn() {
        // The flag makes the next page change to the adapter's next fragment be tracked as a Click
        // with element next_brochure_button.
        nextBrochureRequested = true
        binding?.viewPager?.scrollToNext(smoothScroll = true)
    }

    override fun onZoomOut() {
        // Replaces the whole task with Home opened on the favorites section.
        val intent = Intent(this, HomeActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            putExtra("extraRequestedBottomSection", Section.FAVORITES.toSerialName())
        }
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            // A fresh start keeps the default false.
            tutorialShown = savedInstanceState.getBoolean(TUTORIAL_SHOWN_IN_THIS_BROCHURE_VIEWER_KEY)
        }

        // Without extras there is no brochure id, so the activity finishes before binding or
        // adapter exist. onDestroy copes with both being unset.
        bundle = intent.extras ?: run {
            Logger.e("Activity started without state or extras. Can't show brochure without id. Intent = $intent").log()
            finish()
            return
        }

        (navigationNodeController.launchParams as QuameBexParams?)?.let { params ->
            bundle.putString("new_id", params.brochureId.stringId)
            // When launch params exist, they are flattened into the bundle under the keys read
            // later, overriding extras. Nullable strings are written even when null, replacing any
            // extras value with null.
            bundle.putBoolean("isDynamic", params.isJalviLio)
            bundle.putString("pageType", params.pageType)
            bundle.putString("source_ad_format", params.sourceAdFormat.name)
            bundle.putString("source_placement", params.sourcePlacement.value)
            bundle.putString("source_feature", params.sourceFeature)
            bundle.putString("source_element", params.sourceElement)
            // Position and page are written only when non-null, so extras values under these keys
            // survive.
            params.sourcePosition?.let { bundle.putInt("source_position", it.toInt()) }
            bundle.putString(
                "cameFrom",
                params.cameFrom.serialize(),
            )
            bundle.putString("previewUrl", params.previewUrl)
            // Copies the transition name from the extras into the key that the postpone check
            // reads.
            bundle.putString("extraTransitionName", bundle.getString("navController_transitionName"))
            params.page?.let { bundle.putInt("page", it.toInt()) }
            bundle.putString("referrer", params.referrer)
            bundle.putString("contentOrigin", params.contentOrigin)
            bundle.putString("searchId", params.searchId)
            bundle.putString("offerId", params.offerId?.stringId)
            bundle.putString("favoriteType", params.favoriteType?.toWireName())
            bundle.putString("badge", params.badge?.toApiValue())
            bundle.putBoolean("isOfferClickTracked", params.isOfferClickTracked)
            bundle.putString("storeId", params.storeId?.stringId)

            // The origin keys are written only for offer launches.
            if (params.offerId != null) {
                bundle.putString(
                    "adFormatOrigin",
                    params.sourceAdFormat.name,
                )
                bundle.putString(
                    "placementOrigin",
                    params.sourcePlacement.value,
                )
            }
            // The coordinates are written only when LocationUtils invokes the callback, so
            // otherwise loadBrochure falls back to the extra keys or gets no location.
            LocationUtils.withLocation(params.latitude, params.longitude) { latitude, longitude ->
                bundle.putDouble("latitude", latitude)
                bundle.putDouble("longitude", longitude)
            }

            // The queue is stored as a parcelable, and loadBrochure reads it back for the adapter.
            params.nextBrochuresQueue?.let { bundle.putParcelable("nextQueue", it) }
            bundle.putString("publisherId", params.publisherId?.stringId)
            bundle.putString("favoriteId", params.favoriteId?.stringId)
            bundle.putString("childFeature", params.childFeature)
        }

        // Only on first creation. A recreated activity does not postpone the enter transition
        // again.
        if (savedInstanceState == null) {
            val transitionName: String? = bundle.getString("extraTransitionName")

            // Postpone the enter transition when a transition name and a preview are given
            if (!bundle.getBoolean("isDynamic") && transitionName != null && !bundle.getString("previewUrl").isNullOrBlank()) {
                ActivityCompat.postponeEnterTransition(this)
            }
        }

        // The local binding is stored in the field only after the adapter is attached, and then
        // loadBrochure starts.
        val binding = ActivityBrochureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        brochureAdapter = QuameBexAdapter(
            lifecycleScope,
            supportFragmentManager,
            settingsRepository,
            viewerState,
            featureFlags,
            uiPreferences,
            isNewViewer,
            infiniteScrollRequested,
        )
        // Every page change the adapter reports goes through trackPageChange.
        brochureAdapter.setPageListener { previousFragment, currentFragment ->
            trackPageChange(previousFragment, currentFragment)
        }
        binding.viewPager.adapter = brochureAdapter
        this@BrochureActivity.binding = binding
        loadBrochure()
    }

    /**
     * Branches are checked in order, so one page change consumes at most one flag. Example: after
     * onZoomIn, a move to the adapter's next fragment gives Click, the default placement and
     * element next_brochure_button, and clears the flag. A move to the previous fragment gives
     * SwipeBack. Any other move gives Click without a placement.
     */
    private fun trackPageChange(previousFragment: QuameBexFragment?, currentFragment: QuameBexFragment?) {
        var element: String? = null
        val (
            action,
            placement,
        ) = when {
            backButtonType != null ||
                previousFragment == null ||
                currentFragment == null -> BrochureAction.Click to null
            currentFragment == brochureAdapter.previousFragment -> {
                element = "brochure"
                BrochureAction.SwipeBack to Placement.defaultPlacement()
            }
            currentFragment != brochureAdapter.nextFragment -> BrochureAction.Click to null
            nextBrochureRequested -> {
                nextBrochureRequested = false
                element = "next_brochure_button"
                BrochureAction.Click to Placement.defaultPlacement()
            }
            infiniteScrollRequested -> {
                infiniteScrollRequested = false
                element = "infinite_scroll"
                BrochureAction.SwipeUp to Placement.defaultPlacement()
            }
            // A move to the next fragment without a recorded ToNext swipe is tracked as SwipeNext
            // with no element. The else branch adds element brochure and clears the flag.
            swipedToNext.not() ->
                BrochureAction.SwipeNext to Placement.defaultPlacement()
            else -> {
                swipedToNext = false
                element = "brochure"
                BrochureAction.SwipeNext to Placement.defaultPlacement()
            }
        }

        // The previous fragment is left before the current one is entered, both with the same
        // action.
        previousFragment?.onBrochureLeave(action)

        if (currentFragment != null) {
            currentFragment.onBrochureEnter(
                action = action,
                lastBackButtonClicked = backButtonType,
                placement = placement,
                element = element,
            )
            // The back button is cleared only when a current fragment received it.
            backButtonType = null
        }
    }

    private fun loadBrochure() {
        // A missing id finishes the activity without loading.
        val brochureId = bundle.getString("new_id")
            ?.let(::BrochureId)
            ?: run {
                finish()
                return
            }

        val publisherId = bundle.getString("publisherId")?.let(::PublisherId)
        // Three states: absent gives null, and otherwise the stored boolean is used.
        val isDynamicParameter = if (bundle.containsKey("isDynamic")) {
            bundle.getBoolean("isDynamic")
        } else {
            null
        }
        // Takes latitude, then extraLatitude, then Double.MIN_VALUE as the not-set marker. If
        // either coordinate stays at the marker, no location is sent. For example, latitude
        // present but no longitude under either key gives null.
        val latitude = bundle.getDouble(
            "latitude",
            bundle.getDouble("extraLatitude", Double.MIN_VALUE),
        )
        val longitude = bundle.getDouble(
            "longitude",
            bundle.getDouble("extraLongitude", Double.MIN_VALUE),
        )
        val locationParameter = if (latitude == Double.MIN_VALUE || longitude == Double.MIN_VALUE) {
            null
        } else {
            GeoLocation(
                latitude = latitude,
                longitude = longitude,
            )
        }
        brochureViewModel.loadBrochure(brochureId.stringId, publisherId?.stringId, isDynamicParameter, locationParameter)
        // Collection is tied to lifecycleScope. Each Loaded state writes its values back into the
        // bundle and hands the queue to the adapter, and Idle does nothing.
        lifecycleScope.launch {
            brochureViewModel.state.collect { value ->
                when (value) {
                    is BrochureViewState.Loaded -> {
                        if (value.type == BrochureType.DYNAMIC) {
                            bundle.putBoolean("isDynamic", true)
                        }
                        // A location given by the caller wins over the loaded one. Storing it
                        // under the extra keys makes it the fallback for later reads of this
                        // bundle.
                        bundle.putDouble("extraLatitude", (locationParameter ?: value.location).latitude)
                        bundle.putDouble("extraLongitude", (locationParameter ?: value.location).longitude)
                        bundle.putString("publisherId", value.publisherId)
                        brochureAdapter.setNextQueue(
                            bundle,
                            getParcelableCompat(bundle, "nextQueue", NextBrochuresQueue::class.java),
                        )
                    }
                    is BrochureViewState.Error -> finish()
                    is BrochureViewState.Idle -> {
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // The current fragment is told it is left only on a real finish, not on a configuration
        // change.
        if (isFinishing && ::brochureAdapter.isInitialized) {
            brochureAdapter.getCurrentFragment()?.onBrochureLeave()
        }

        // The adapter is released and detached before the views are removed and the binding
        // dropped.
        binding?.let {
            val adapter = it.viewPager.adapter
            if (adapter is QuameBexAdapter) {
                adapter.release()
            }
            it.viewPager.adapter = null
        }

        binding?.root?.removeAllViews()
        binding = null

        // Runs even when onCreate finished early, as do the closed event and clearing the pending
        // id.
        brochureStateHolder.reset()
        trackingEventNotifier.track(BrochureViewerClosedEvent)

        analyticsSession.clearPendingId()
        super.onDestroy()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Screen has been rotated
        val lastOrientation = savedInstanceState.getInt(ORIENTATION_BEFORE_ROTATION_KEY, 0)
        if (lastOrientation != resources.configuration.orientation) {
            brochureAdapter.getCurrentFragment()?.onBrochureEnter(true)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val currentOrientation = resources.configuration.orientation
        // The current orientation is saved here and compared in onRestoreInstanceState.
        outState.putInt(ORIENTATION_BEFORE_ROTATION_KEY, currentOrientation)
        outState.putBoolean(TUTORIAL_SHOWN_IN_THIS_BROCHURE_VIEWER_KEY, tutorialShown)
    }

    override fun onStop() {
        // Saves the instance state through an own Instrumentation before stopping
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !isFinishing) {
            Instrumentation().callActivityOnSaveInstanceState(this, Bundle())
        }
        super.onStop()
    }

    private companion object {
        /**
         * Saved-state keys for the orientation check and the tutorial flag.
         */
        private const val ORIENTATION_BEFORE_ROTATION_KEY = "lastOrientation"
        private const val TUTORIAL_SHOWN_IN_THIS_BROCHURE_VIEWER_KEY = "seenTutorialInThisQuameBex"
    }
}
