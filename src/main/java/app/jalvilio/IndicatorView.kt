package app.jalvilio

/**
 * Infinite-scroll indicator view as used by [ChevronScrollController].
 */
public interface IndicatorView {
  public val isVisible: Boolean
  /**
   * A rect smaller than indicatorViewHeight shows one chevron, and more than half may stop
   * scrolling.
   */
  public val indicatorRectHeight: Int
  public val indicatorViewHeight: Int
}
