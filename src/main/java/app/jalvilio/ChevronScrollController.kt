package app.jalvilio

import kotlinx.coroutines.CoroutineDispatcher
import app.dyco.DycoEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

public class ChevronScrollController(
    private val mainDispatcher: CoroutineDispatcher,
    private val scope: CoroutineScope,
) {
  public var isIndicatorVisible: Boolean = false
  public var isActive: Boolean = false
  public var isChevronsHidden: Boolean = false
  public var listener: ((DycoEvent) -> Unit)? = null
  public var isChevronVisible: Boolean = false
  public var chevronState: Int = 0
  private var scrollView: DyCoScrollView? = null
  private var hasShownChevron: Boolean = false
  private var suppressChevrons: Boolean = false

  /**
   * Reports a scroll to the listener, resets the chevron state and suppresses
   * further chevrons.
   */
  public fun onUserScroll(scrollAmount: Int) {
    // State below is reset even when no listener is set.
    listener?.invoke(DycoEvent.Scroll(scrollAmount))
    chevronState = 0
    isChevronsHidden = false
    hasShownChevron = false
    suppressChevrons = true
    isChevronVisible = false
  }

  /** Dismisses the chevrons if they are active and marks them as hidden. */
  public fun dismissIfActive() {
    // Clearing isActive means Dismiss is reported at most once per activation.
    if (!isActive) return
    listener?.invoke(DycoEvent.Dismiss)
    isChevronVisible = false
    isActive = false
    chevronState = 0
    isChevronsHidden = true
  }

  /**
   * Reconciles indicator state against the two chevron indicator rects and shows
   * chevrons accordingly.
   */
  public fun updateIndicators(
      dycoScrollView: DyCoScrollView,
      firstInfiniteScrollIndicatorView: IndicatorView,
      secondInfiniteScrollIndicatorView: IndicatorView,
  ) {
    this.scrollView = dycoScrollView

    if (firstInfiniteScrollIndicatorView.isVisible) {
      isIndicatorVisible = true
      val indicatorRectHeight = firstInfiniteScrollIndicatorView.indicatorRectHeight
      val indicatorViewHeight = firstInfiniteScrollIndicatorView.indicatorViewHeight
      if (indicatorRectHeight < indicatorViewHeight) {
        showChevrons(chevrons = 1)
        // Integer halving: with a view height of 100, a rect of 51 to 99 stops scrolling, but only
        // if the second flag is set.
        if (indicatorRectHeight > (indicatorViewHeight / 2) &&
          dycoScrollView.indicatorState.second
        ) {
          dycoScrollView.stopUserScroll()
        }
      } else if (secondInfiniteScrollIndicatorView.isVisible &&
        indicatorRectHeight == indicatorViewHeight &&
        secondInfiniteScrollIndicatorView.indicatorRectHeight >
          secondInfiniteScrollIndicatorView.indicatorViewHeight / 2
      ) {
        // Reached only when the first rect fills its view and the second rect is over half of its
        // own view.
        showChevrons(chevrons = 2)
      }
    } else {
      isIndicatorVisible = false
    }
    // After a dismiss, isChevronsHidden stays set until onUserScroll, so any later nonzero state
    // jumps straight to two chevrons.
    if (isChevronsHidden && chevronState >= 1) showChevrons(chevrons = 2)
  }

  /**
   * Handles a change of the scroll position. Determines scroll direction and either
   * dismisses an active chevron or hides the chevron UI.
   */
  public fun onScrollChanged(
      previousScrollY: Int,
      currentScrollY: Int,
  ) {
    // Equal Y values change nothing; a falling Y dismisses only in state 1 while no indicator
    // shows.
    if (currentScrollY < previousScrollY) {
      when (chevronState) {
        1
        ->
            if (isChevronVisible && !isIndicatorVisible) {
              dismissIfActive()
            }
        2 ->
            isChevronVisible = false
      }
    } else if (currentScrollY > previousScrollY) {
      isChevronVisible = false
    }
  }

  /**
   * Shows the given chevron state; for state 2 the state is reset on the main
   * dispatcher after a short delay. No-ops if the same chevron is already visible,
   * state 2 was already reached, or chevrons are suppressed.
   */
  public fun showChevrons(chevrons: Int) {
    if (isChevronVisible && chevronState == chevrons) return
    // State 2 blocks all further chevrons until onUserScroll or dismissIfActive resets
    // chevronState to 0.
    if (chevronState == 2) return
    if (suppressChevrons) return

    if (chevrons == 2) {
      isChevronVisible = false
      // Clears only the first flag and keeps the stop-scroll flag as it was.
      scrollView?.apply { setFirstIndicatorVisibleAndShouldStopUser(indicatorState.copy(first = false)) }
      scope.launch {
        delay(250)
        // Runs 250 ms later on the main dispatcher and also emits a Scroll event with amount 0.
        withContext(mainDispatcher) { onUserScroll(0) }
      }
    } else {
      isChevronVisible = true
      hasShownChevron = true
      scrollView?.apply { setFirstIndicatorVisibleAndShouldStopUser(indicatorState.copy(first = true)) }
    }
    listener?.invoke(DycoEvent.ShowChevrons(chevrons))
    suppressChevrons = false
    isActive = true
    chevronState = chevrons
  }

  public companion object
}

/** Sets the receiver of the controller's [DycoEvent]s. */
public fun ChevronScrollController.setListener(listener: (DycoEvent) -> Unit) {
  this.listener = listener
}
