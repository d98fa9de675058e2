/*
 * Declares what a brochure screen's router handles: opening a brochure into a BrochureView,
 * closing, back presses, URL overriding and deeplinks.
 */
package app.jalvilio

import android.os.Bundle

public interface BrochureRouter {
  public fun openBrochure(view: BrochureView, brochureId: String, publisherId: String, pageType: String?)

  public fun close()

  public fun shouldOverrideUrl(url: String, currentUrl: String?): Boolean

  public fun onBack()

  /**
   * Suspending, so callers must invoke it from a coroutine.
   */
  public suspend fun handleDeeplink(arguments: Bundle, deeplinkParams: String?)

  public fun isBrochureLoaded(): Boolean?
}
