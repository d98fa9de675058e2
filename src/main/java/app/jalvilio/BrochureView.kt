/*
 * Lets a router drive its screen by loading URLs and launching intents.
 */
package app.jalvilio

import android.content.Intent

public interface BrochureView {
  public fun loadUrl(url: String)

  public fun launchIntent(intent: Intent)
}
