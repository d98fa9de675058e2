/*
 * Hosts a brochure viewer screen that embeds a child JalviLioViewerFragment in contentContainer
 * and drives the toolbar, the next-brochure and store buttons, and the store address panel from
 * QuameBexViewModel. onCreateView reads the brochure and publisher ids from the arguments, or from
 * saved state when there are no arguments, and initializes the view model. It then observes the
 * view model's events and collects its state and map item flows on the view lifecycle; each
 * successful state refreshes the ids, the toolbar, the buttons and the swipe overlay. When the
 * child viewer is added depends on orientation: horizontal viewers add it in onCreateView and
 * onResume, vertical ones in onBrochureEnter or onAttach, and onBrochureLeave removes it. The back
 * callback is registered in onResume and removed in onPause and onDestroyView.
 */
package torladex

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.navigation.BackButtonClick
import brochure.BrochureEvent
import brochure.JalviLioState
import brochurequeue.BrochureDestinationAction
import app.brochure.NextBrochuresQueue
import bundles.parcelable
import buttonstate.BrochureButtonsState
import com.taltatia.feature.quamebex.widget.NextBrochureButton
import com.taltatia.feature.common.activity.setNavigationAction
import com.google.android.material.button.MaterialButton
import databinding.BrochureViewerBinding
import app.dyco.DycoEvent
import jalvilio.QuameBexViewModel
import app.jalvilio.JalviLioViewerFragment
import app.jalvilio.JalviLioViewerFragment.DycoInfiniteScrollListener
import featureflags.FeatureFlag
import featureflags.FeatureFlagResolver
import infocenter.InformationCenterDialogFragment
import kotlinx.coroutines.launch
import links.LinkTextBuilder
import logging.Logger
import messaging.MessageDuration
import messaging.Messenger
import app.brochure7.BrochureId
import app.brochure7.Placement
import app.brochure7.PublisherId
import app.brochure7.StoreId
import navigation.DycoMixerQuameBexFragment
import nextbrochure.NextBrochure
import org.koin.android.ext.android.inject
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope
import app.orientation.Orientation
import brochure.queue.state.BrochureQueueState
import screen.FragmentScreen
import brochure.viewer.BrochureSwipeListener
import app.brochure2.SwipeState
import app.brochure7.BrochureAction as TrackingAction
import transition.animateViewerTransition
import validity.ValidityFormatter
import viewerconfig.ViewerConfig
import app.util.ClickListeners
import viewutils.TooltipConfigurator
import kotlin.LazyThreadSafetyMode

/**
 * Displays a brochure page using [BrochureViewerBinding]
 */
class QuameBexFragment3 : QuameBexFragment(),
    FragmentScreen, DycoInfiniteScrollListener, AndroidScopeComponent {

    /**
     * Koin scope tied to this fragment's lifecycle, as AndroidScopeComponent requires.
     */
    override val scope: Scope by fragmentScope()

    override val screenData =
        createScreenData(
            screenName = "brochure_viewer_dynamic"
        )

    override val swiped = true

    /**
     * Both swipe directions ask the child viewer's canSwipeToDycoPage. When no child is attached,
     * for example a vertical viewer before onBrochureEnter or any viewer after onBrochureLeave
     * removed it, swiping is reported as not allowed.
     */
    override val canSwipeBack: Boolean
        get() = findDynamicFragment()?.canSwipeToDycoPage() ?: false

    override val canSwipeForward: Boolean
        get() = findDynamicFragment()?.canSwipeToDycoPage() ?: false
    private val viewModel: QuameBexViewModel by viewModel()
    private val config: ViewerConfig by inject()
    private val messenger: Messenger by inject()
    /**
     * Empty until onCreateView reads "new_id". After that, each successful state replaces it with
     * that state's brochureId, so the store address, publisher and manufacturer actions use the
     * brochure currently shown.
     */
    private var newId: BrochureId = BrochureId("")

    /**
     * Read once from the "publisherId" argument. Later states do not change it.
     */
    private var publisherId: PublisherId = PublisherId("")

    private val validityFormatter: ValidityFormatter by inject()

    /**
     * Evaluated on first use and cached without synchronisation, so a later change to
     * config.orientationMode is not seen.
     */
    private val vertical: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        config.orientationMode == Orientation.Vertical
    }

    /**
     * Null when the arguments hold no "nextQueue". It is passed to view model initialization and
     * every loadBrochure call. While it is null, onSwipeStateChanged also forwards swipe states to
     * the swipe overlay.
     */
    private val nextQueue: NextBrochuresQueue? by lazy {
        arguments?.parcelable(
            "nextQueue",
            NextBrochuresQueue::class.java
        )
    }

    private val featureFlags: FeatureFlagResolver by inject()

    /**
     * Non-null only between onCreateView and onDestroyView, which is why every view access goes
     * through a safe call.
     */
    private var binding: BrochureViewerBinding? = null
    private var nextBrochureButton: NextBrochureButton? = null
    private var storeButton: MaterialButton? = null
    private var nextBrochureContainer: ConstraintLayout? = null

    /**
     * Set to the default string in onCreateView, so openPublisher called before then would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var publisherName: String

    /**
     * Last successfully loaded state, null until the first success. While it is null, the favorite
     * toggle and LoadNextBrochure do nothing, and a store address click is treated as a publisher
     * rather than a manufacturer.
     */
    private var brochureState: JalviLioState? = null

    /**
     * Set when the user leaves through the store address menu item. onResume consumes it to
     * re-enter the brochure, and it is kept across recreation through onSaveInstanceState.
     */
    private var usedNavigationController: Boolean = false
    /**
     * Set when an OpenBrochureEvent starts another viewer activity. Like usedNavigationController,
     * it is consumed in onResume and saved with instance state.
     */
    private var leftByNextBrochureInHorizontalBv: Boolean = false
    private var nextBrochure: NextBrochure? = null

    private var swipeListener: BrochureSwipeListener? = null
    /**
     * Records an onBrochureEnter that arrived before the fragment was added, so onAttach can add
     * the vertical child viewer later.
     */
    private var pendingNavigation: Boolean = false
    /**
     * Becomes true only in bindBrochure. It is then passed to every loadBrochure call and written
     * into the arguments on onBrochureEnter.
     */
    private var isLastBrochure: Boolean = false

    // ── Back navigation ──

    private var backCallback: OnBackPressedCallback? =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (this@QuameBexFragment3.lastBackButtonClicked == null) {
                    this@QuameBexFragment3.lastBackButtonClicked = BackButtonClick.SYSTEM
                }
                this@QuameBexFragment3.onBackPressed()
            }
        }

    private fun setupToolbarNavigation() {
        // The toolbar's up arrow goes through navigateUp, so the press is tagged as UP_NAVIGATION
        // instead of SYSTEM.
        binding?.toolbar?.setNavigationAction { navigateUp() }
    }

    private fun setupToolbarMenu() {
        val toolbar = binding?.toolbar
        toolbar?.inflateMenu(R.menu.menu_brochure)
        toolbar?.setOnMenuItemClickListener { item -> onMenuItemSelected(item) }
    }

    /**
     * Uses the same tag that addDynamicFragment uses. It returns null when nothing with that tag
     * exists or the fragment is of another type.
     */
    private fun findDynamicFragment(): JalviLioViewerFragment? {
        return childFragmentManager
            .findFragmentByTag("JalviLioViewerFragment") as? JalviLioViewerFragment
    }

    /**
     * Used when loading the state fails, to hide the favorite and info items. The same local
     * variable is reused for both lookups.
     */
    private fun hideMenuItems() {
        val toolbar = binding?.toolbar
        val menu = toolbar?.menu

        var info: MenuItem? = menu?.findItem(R.id.menu_action_favorite)
        info?.isVisible = false

        info = menu?.findItem(R.id.menu_action_info)
        info?.isVisible = false
    }

    /**
     * Adds a new instance on every call, built from this fragment's arguments; it does not check
     * whether one is already present. commitAllowingStateLoss lets the add run even after state
     * has been saved, for example from the handler posted in onAttach.
     */
    private fun addDynamicFragment() {
        childFragmentManager.beginTransaction()
            .add(R.id.contentContainer, JalviLioViewerFragment.newInstance(arguments), "JalviLioViewerFragment")
            .commitAllowingStateLoss()
    }

    /**
     * The button is set up only for a non-null value, but the field is stored either way, so
     * passing null clears it. The stored value feeds updateInfiniteScroll and onSaveInstanceState.
     */
    private fun showNextBrochure(nextBrochure: NextBrochure?) {
        nextBrochure?.let {
            nextBrochureButton?.setup(BrochureQueueState.Available.of(it.text, nextQueue))
        }
        this.nextBrochure = nextBrochure
    }

    /**
     * Both buttons reload the given id with the current queue. The listeners are replaced on each
     * successful state.
     */
    private fun setupNextBrochureClicks(brochureId: String) {
        nextBrochureButton?.setOnClickListener {
            loadBrochure(brochureId)
        }
        storeButton?.setOnClickListener {
            loadBrochure(brochureId)
        }
    }

    /**
     * On success, info is shown, and the store address menu item is shown only while the
     * StoreAddressInQuameBex flag is off, because the panel set up in onCreateView appears when
     * the flag is on. A favorited brochure gets the filled heart tinted with favoriteInactive;
     * otherwise it gets the outline heart with no tint.
     */
    private fun updateToolbarState(state: JalviLioState) {
        val menu = binding?.toolbar?.menu
        menu?.findItem(R.id.menu_action_info)?.setVisible(true)
        menu?.findItem(R.id.menu_action_store_address)?.setVisible(
            !featureFlags.isEnabled(FeatureFlag.StoreAddressInQuameBex),
        )

        val isFavorite = state.isFavorited
        val action: MenuItem? = menu?.findItem(R.id.menu_action_favorite)
        action?.isVisible = true
        val id = if (isFavorite) R.drawable.ic_ic_heart_filled_24 else R.drawable.ic_ic_heart_outline_24
        val icon = ResourcesCompat.getDrawable(resources, id, null)
        if (isFavorite) {
            icon?.also { drawable ->
                DrawableCompat.setTint(
                    drawable,
                    ContextCompat.getColor(requireContext(), R.color.favoriteInactive),
                )
            }
        }
        action?.icon = icon
    }

    /**
     * Hides the progress bar and shows the orientation's button. The next-brochure button is set
     * up only when the state carries a button state.
     */
    private fun updateNextBrochureButton(state: JalviLioState) {
        binding?.progressBar?.visibility = View.GONE
        updateButtonsState(BrochureButtonsState.Visible)
        state.nextBrochureButtonState?.also { nextBrochureButton?.setup(it) }
    }

    private fun updateSwipeOverlay(state: JalviLioState) {
        binding?.swipeOverlay?.bind(state.publisherName, state.publisherLogo)
    }

    /**
     * The tag holds the brochure id. The subtitle is the formatted validity range plus a "here"
     * link that opens the information center dialog for this brochure in the parent fragment
     * manager.
     */
    private fun updateToolbar(state: JalviLioState) {
        binding?.toolbar?.apply {
            tag = "brochure(${state.brochureId})"
            title = state.publisherName
            val dates = validityFormatter.format(
                dateFrom = state.validFrom,
                dateUntil = state.validUntil,
            )
            subtitle =
                LinkTextBuilder.build(
                    dates,
                    resources.getString(R.string.here),
                ) {
                    InformationCenterDialogFragment
                        .newInstance(listOf(state.brochureId))
                        .show(parentFragmentManager, "InformationCenterDialogFragment")
                }
            ClickListeners.enableMarquee(this)
        }
    }

    /**
     * A chevrons value of 1 shows the first navigation view and 2 shows the second; any other
     * value hides both. The buttons are then hidden while the infinite-scroll prompt is up.
     */
    private fun updateInfiniteScroll(chevrons: Int) {
        binding?.let { binding ->
            binding.infiniteScrollImage.setImage(nextBrochure?.imageUrl)
            binding.infiniteScrollText.text = nextBrochure?.text
            binding.infiniteScrollNavigation.visibility =
                if (chevrons == 1) View.VISIBLE else View.GONE
            binding.infiniteScrollSecondNavigation.visibility =
                if (chevrons == 2) View.VISIBLE else View.GONE
        }
        updateButtonsState(BrochureButtonsState.Hidden)
    }

    /**
     * Reset only starts the fade-out animation of the next-brochure container. Hidden hides both
     * buttons but leaves the container alone. Visible shows one button according to orientation
     * and sets the container to GONE immediately.
     */
    private fun updateButtonsState(brochureButtonsState: BrochureButtonsState) {
        when (brochureButtonsState) {
            BrochureButtonsState.Reset -> animateNextBrochureOut()
            BrochureButtonsState.Hidden -> {
                nextBrochureButton?.visibility = View.GONE
                storeButton?.visibility = View.GONE
            }
            BrochureButtonsState.Visible -> {
                // Vertical viewers show the next brochure button, horizontal ones the store button
                val isVertical = vertical
                storeButton?.visibility = if (!isVertical) View.VISIBLE else View.GONE
                nextBrochureButton?.visibility = if (isVertical) View.VISIBLE else View.GONE
                nextBrochureContainer?.visibility = View.GONE
            }
        }
    }

    /**
     * Returns true for every handled id, so the toolbar treats the click as consumed; the favorite
     * item returns true even when there is no state to change.
     */
    private fun onMenuItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.menu_action_info -> {
                viewModel.showInfo()
                true
            }

            // The flag is set and the brochure left before the store address opens, so onResume
            // re-enters the brochure when the user returns.
            R.id.menu_action_store_address -> {
                usedNavigationController = true
                onBrochureLeave()
                viewModel.openStoreAddress(this.newId)
                true
            }

            R.id.menu_action_favorite -> {
                brochureState?.also {
                    // Launched in the fragment's lifecycleScope, not the view's, and given the
                    // current state for the view model to act on.
                    lifecycleScope.launch {
                        viewModel.setBrochureState(it)
                    }
                }
                true
            }

            R.id.menu_action_publisher -> {
                openPublisher()
                true
            }

            android.R.id.home -> {
                navigateUp()
                true
            }

            else -> false
        }

    /**
     * withInfiniteScroll is true only from DycoEvent.LoadNextBrochure. The NextBrochureEvent that
     * results uses it to pick onSwipeRight over onZoomIn.
     */
    private fun loadBrochure(brochureId: String, withInfiniteScroll: Boolean = false) {
        viewModel.loadBrochure(
            brochureId = brochureId,
            queue = nextQueue,
            isLastBrochure = isLastBrochure,
            withInfiniteScroll = withInfiniteScroll,
        )
    }

    private fun openPublisher() {
        viewModel.openPublisher(
            newId = newId,
            publisherName = publisherName
        )
    }

    /**
     * The tag is set before dispatching, so backCallback, when registered, sees a recorded source
     * and does not overwrite it with SYSTEM.
     */
    private fun navigateUp() {
        lastBackButtonClicked = BackButtonClick.UP_NAVIGATION

        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Does nothing without a binding. Otherwise it fades and shrinks the container to zero over
     * the platform's medium animation time, then hides it when the animation ends.
     */
    private fun animateNextBrochureOut() {
        val binding = binding ?: return

        binding.infiniteScrollToNextBrochureContainer
            .animate()
            .alpha(0f)
            .scaleX(0f)
            .scaleY(0f)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setDuration(resources.getInteger(android.R.integer.config_mediumAnimTime).toLong())
            .withEndAction { binding.infiniteScrollToNextBrochureContainer.isVisible = false }
            .start()
    }

    /**
     * The start action resets the container to zero alpha and scale and makes it visible, so it
     * grows from nothing each time, even after a fade-out that did not finish.
     */
    private fun animateNextBrochureIn() {
        val binding = binding ?: return

        binding.nextBrochureButton.isVisible = false

        binding.infiniteScrollToNextBrochureContainer
            .animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setDuration(resources.getInteger(android.R.integer.config_mediumAnimTime).toLong())
            .withStartAction {
                binding.infiniteScrollToNextBrochureContainer.apply {
                    alpha = 0f
                    scaleX = 0f
                    scaleY = 0f
                    isVisible = true
                }
            }
            .start()
    }

    /**
     * The flag is set before leaving with ClickNext, so that onResume re-enters this brochure when
     * the user comes back from the new viewer activity.
     */
    private fun onNavigationEvent(navigationEvent: BrochureEvent.OpenBrochureEvent) {
        leftByNextBrochureInHorizontalBv = true
        onBrochureLeave(TrackingAction.ClickNext)

        // The page defaults to 1 when the event carries none.
        val launch = DycoMixerQuameBexFragment(
            brochureId = navigationEvent.brochureId,
            isDycoBrochure = navigationEvent.isDynamic,
            nextQueue = navigationEvent.nextBrochuresQueue,
            brochurePageNumber = navigationEvent.page ?: 1,
            sourceActionType = navigationEvent.sourceType,
            sourceAdFormat = navigationEvent.sourceAdFormat,
            sourcePlacement = navigationEvent.sourcePlacement,
            sourceFeature = navigationEvent.sourceFeature,
            sourceElement = navigationEvent.sourceElement,
            brochureSource = BrochureDestinationAction.OtherBrochure,
        )
        // Inside run, this is the activity, which supplies the context for the intent and runs the
        // transition animation.
        requireActivity().run {
            this@QuameBexFragment3.startActivity(launch.createIntent(this))
            animateViewerTransition()
        }
    }

    /**
     * The base class is notified even when the fragment is not yet added; in that case only
     * pendingNavigation is set, and onAttach completes the work.
     */
    override fun onBrochureEnter(
        rotate: Boolean,
        action: TrackingAction,
        lastBackButtonClicked: BackButtonClick?,
        placement: Placement?,
        element: String?,
    ) {
        super.onBrochureEnter(rotate, action, lastBackButtonClicked, placement, element)
        if (!isAdded) {
            pendingNavigation = true
            return
        }

        // Reset arguments
        arguments?.putString("source_action", action.trackingName)
        arguments?.putString("source_element", element)
        arguments?.putBoolean("isLastBrochure", isLastBrochure)

        // Only vertical viewers add the child here; horizontal ones add it in onCreateView and
        // onResume.
        if (vertical) {
            addDynamicFragment()
        }
    }

    /**
     * Removes whatever fragment sits in contentContainer, which is where addDynamicFragment places
     * the child viewer. After that, canSwipeBack and canSwipeForward report false.
     */
    override fun onBrochureLeave(action: TrackingAction) {
        super.onBrochureLeave(action)

        // Remove the Dyco fragment
        val fragmentManager = childFragmentManager
        fragmentManager
            .findFragmentById(R.id.contentContainer)
            ?.let {
                fragmentManager.beginTransaction()
                    .remove(it)
                    .commitAllowingStateLoss()
            }
    }

    override fun onSwipeStateChanged(swipeState: SwipeState) {
        super.onSwipeStateChanged(swipeState)

        // The swipe overlay follows swipe states only when there is no next-brochure queue; the
        // host listener always receives them.
        if (nextQueue == null) {
            binding?.swipeOverlay?.setState(swipeState)
        }

        swipeListener?.setSwipeState(swipeState)
    }

    override fun onNextBrochure(nextBrochure: NextBrochure) {
        showNextBrochure(nextBrochure)
    }

    /**
     * Marks this as the last brochure and sets the button to the Finished state for the queue
     * before showing the buttons.
     */
    override fun bindBrochure() {
        // NextBrochureButton customizations
        isLastBrochure = true
        nextBrochureButton?.setup(BrochureQueueState.Finished.of(nextQueue))

        updateButtonsState(BrochureButtonsState.Visible)
    }

    /**
     * The host activity must implement BrochureSwipeListener, otherwise attaching throws
     * IllegalArgumentException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        swipeListener = context as? BrochureSwipeListener
            ?: throw IllegalArgumentException("Activity must implement BrochureHost")

        if (pendingNavigation) {
            if (vertical) {
                // Posted to the main looper, so the deferred vertical child is added after
                // attaching completes rather than during it.
                Handler(Looper.getMainLooper()).post {
                    addDynamicFragment()
                }
            }
            pendingNavigation = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Saved state is used only when the fragment has no arguments at all.
        val args = arguments ?: savedInstanceState
        // Setup startup variables
        this@QuameBexFragment3.newId = BrochureId(args?.getString("new_id") ?: "")
        this@QuameBexFragment3.publisherName = getString(R.string.publisher_name_default)
        this@QuameBexFragment3.publisherId = PublisherId(args?.getString("publisherId") ?: "")

        val storeId = args?.getString("storeId")?.let { StoreId(it) }

        // Setup widgets and view
        binding = BrochureViewerBinding.inflate(layoutInflater)
        nextBrochureButton = binding?.nextBrochureButton
        storeButton = binding?.storeButton
        // Set again here because onDestroyView clears it, and onAttach does not run again when
        // only the view is recreated.
        swipeListener = context as? BrochureSwipeListener
        nextBrochureContainer = binding?.infiniteScrollToNextBrochureContainer
        // Restore state if any
        savedInstanceState?.also { bundle ->
            usedNavigationController = bundle.getBoolean("usedNavigationController")
            leftByNextBrochureInHorizontalBv = bundle.getBoolean("leftByNextBrochureInHorizontalBv")
            // Restores the next brochure so its button is set up again and it can be saved again.
            showNextBrochure(bundle.parcelable("nextBrochureData", NextBrochure::class.java))
        }

        // Initialized before any observer or collector below starts.
        viewModel.initialize(newId, nextQueue)
        viewModel.initializeStore(storeId, newId)

        setupToolbarNavigation()
        // Horizontal viewers add the child here unless the child fragment manager already holds
        // one, for example after recreation.
        if (!vertical && findDynamicFragment() == null) {
            addDynamicFragment()
        }

        // Maps view model events to host swipe actions: opening a brochure starts a new activity,
        // a next brochure swipes right with infinite scroll and zooms in without it, finishing
        // after related brochures swipes left, and finishing after the queue zooms out.
        viewModel.events().observe(viewLifecycleOwner) { event ->
            when (event) {
                is BrochureEvent.OpenBrochureEvent -> {
                    onNavigationEvent(event)
                }

                is BrochureEvent.NextBrochureEvent -> {
                    if (event.withInfiniteScroll) {
                        swipeListener?.onSwipeRight()
                    } else {
                        swipeListener?.onZoomIn()
                    }
                }

                is BrochureEvent.FinishAfterLastRelatedBrochure -> {
                    swipeListener?.onSwipeLeft()
                }

                is BrochureEvent.FinishAfterQueue -> {
                    swipeListener?.onZoomOut()
                }
            }
        }

        // Collected on the view's lifecycle; every view access here stays null-safe for when
        // binding has been cleared.
        viewLifecycleOwner.lifecycleScope.launch {
            // A null result is ignored.
            viewModel.state().collect { result ->
                result?.onSuccess { state ->
                    brochureState = state

                    // The ids are updated before the buttons are rebound, so later menu and panel
                    // actions refer to the brochure now shown.
                    newId = BrochureId(state.brochureId)
                    publisherName = state.publisherName
                    setupNextBrochureClicks(state.brochureId)

                    updateToolbarState(state)
                    updateNextBrochureButton(state)
                    updateToolbar(state)
                    updateSwipeOverlay(state)
                }

                result?.onFailure { error ->
                    Logger.error(error, "Dynamic brochure state could not be retrieved.")

                    messenger.showMessage(
                        R.string.general_error_generic_error_message,
                        duration = MessageDuration.SHORT,
                    )
                    // After a failure the error message is shown, and the favorite and info items
                    // are hidden until a later success shows them again.
                    hideMenuItems()
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // A null item shows the placeholder and hides the text. Otherwise the text reads
            // distance, a bullet, then the formatted address, falling back to the raw address when
            // no formatted one exists; for example, a distance of 1.2 km with no formatted address
            // gives "1.2 km • " followed by the raw address.
            viewModel.mapItems().collect { items ->
                binding?.storeAddressBinding?.storeDistanceAndAddressPlaceHolder?.setVisibility(
                    if (items == null) View.VISIBLE else View.GONE,
                )

                val storeMapItemTextView = binding?.storeAddressBinding?.storeDistanceAndAddress

                storeMapItemTextView?.setVisibility(
                    if (items == null) View.GONE else View.VISIBLE,
                )

                if (items == null) return@collect

                val storeMapItemString =
                    "${items.distance} • ${items.formattedAddress ?: items.address}"

                // The built string is passed through TooltipConfigurator.fromHtml before it is
                // displayed.
                storeMapItemTextView?.text = TooltipConfigurator.fromHtml(storeMapItemString)
            }
        }

        // The panel is visible only with StoreAddressInQuameBex on, mirroring the store address
        // menu item, which updateToolbarState hides in that case.
        binding?.storeAddressBinding?.root?.apply {
            setVisibility(
                if (featureFlags.isEnabled(FeatureFlag.StoreAddressInQuameBex)
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                },
            )

            ClickListeners.setSafeClickListener(this) {
                // Exactly one id is sent: for a manufacturer brochure, publisherId is null and the
                // current brochure id is sent as manufacturerId; otherwise, including when there
                // is no state yet, it is the reverse.
                val publisherId = if (brochureState?.isManufacturer == true) null else this@QuameBexFragment3.publisherId
                val manufacturerId = if (brochureState?.isManufacturer == true) this@QuameBexFragment3.newId else null
                viewModel.onStoreAddressClick(
                    storeId,
                    publisherId,
                    manufacturerId,
                )
            }
        }

        return binding?.root
    }

    /**
     * Listeners and views are cleared before the binding is dropped. The back callback is removed
     * and set to null, so a later onResume registers nothing.
     */
    override fun onDestroyView() {
        binding?.toolbar?.apply {
            setOnMenuItemClickListener(null)
            setNavigationOnClickListener(null)
        }
        nextBrochureButton?.setOnClickListener(null)
        storeButton?.setOnClickListener(null)
        binding?.contentContainer?.removeAllViews()
        binding?.root?.removeAllViews()
        binding = null
        swipeListener = null

        backCallback?.remove()
        backCallback = null

        super.onDestroyView()
    }

    /**
     * Paired with onResume, so the back callback is registered only while the fragment is resumed.
     */
    override fun onPause() {
        super.onPause()
        backCallback?.remove()
    }

    override fun onResume() {
        super.onResume()

        // Each flag is consumed once. Horizontal viewers re-add the child here because
        // onBrochureLeave removed it when the user left.
        if (usedNavigationController) {
            onBrochureEnter()
            usedNavigationController = false
            if (!vertical) {
                addDynamicFragment()
            }
        }

        if (leftByNextBrochureInHorizontalBv) {
            onBrochureEnter()
            leftByNextBrochureInHorizontalBv = false
            if (!vertical) {
                addDynamicFragment()
            }
        }

        // Registered with viewLifecycleOwner, so the dispatcher also drops it when the view is
        // destroyed.
        backCallback?.also {
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                it,
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean("usedNavigationController", usedNavigationController)
        outState.putBoolean("leftByNextBrochureInHorizontalBv", leftByNextBrochureInHorizontalBv)
        // Saved so that onCreateView can restore the next-brochure button after recreation.
        outState.putParcelable("nextBrochureData", nextBrochure)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar menu is inflated here, after onCreateView has already started the state
        // collector that looks these items up.
        setupToolbarMenu()
    }

    /**
     * LoadNextBrochure vibrates, reloads the current brochure with infinite scroll, then resets
     * the container. Reset only resets the container. ShowChevrons vibrates, animates the
     * container in, and shows the requested chevrons.
     */
    override fun onDycoEvent(onEvent: DycoEvent) {
        when (onEvent) {
            is DycoEvent.LoadNextBrochure -> {
                context?.apply {
                    ClickListeners.vibrate(this)
                }

                brochureState?.also {
                    loadBrochure(it.brochureId, true)
                }

                hideNextBrochureContainer()
            }

            DycoEvent.Reset -> {
                hideNextBrochureContainer()
            }

            is DycoEvent.Idle -> {
                // Do nothing
            }

            is DycoEvent.ShowChevrons -> {
                context?.apply {
                    ClickListeners.vibrate(this)
                }
                animateNextBrochureIn()
                updateInfiniteScroll(onEvent.chevrons)
            }
        }
    }

    /**
     * Reset starts the fade-out first, then Visible restores the orientation's button and sets the
     * container to GONE at once.
     */
    private fun hideNextBrochureContainer() {
        updateButtonsState(BrochureButtonsState.Reset)
        updateButtonsState(BrochureButtonsState.Visible)
    }

    /**
     * Empty companion object.
     */
    companion object
}
