package app.jalvilio

/**
 * Scroll view as used by [ChevronScrollController].
 */
public interface DyCoScrollView {
  /**
   * The first flag is the visible indicator and the second means user scrolling should stop.
   */
  public val indicatorState: Pair<Boolean, Boolean>

  public fun setFirstIndicatorVisibleAndShouldStopUser(value: Pair<Boolean, Boolean>)

  public fun stopUserScroll()
}
