package app.customtabs

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import logging.Logger

/**
 * Opens a url in a Custom Tab of the user's browser: a view intent that carries the Custom Tabs
 * session extra (androidx.browser is not on the class path, so the intent is built by hand).
 * Browsers without Custom Tabs open it as a normal page.
 */
class OpenUrlInCustomTabsUseCase(private val context: Context) {

    /**
     * Opens [url]. When no app can open it, [customFallback] runs if [useCustomFallback] is set;
     * otherwise the failure is only logged.
     */
    operator fun invoke(url: String, useCustomFallback: Boolean = false, customFallback: () -> Unit = {}) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            .putExtras(Bundle().apply { putBinder(EXTRA_SESSION, null) })
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            if (useCustomFallback) {
                customFallback()
            } else {
                Logger.warning("No app opens $url")
            }
        }
    }

    private companion object {
        /** The extra that asks the browser for a Custom Tab (CustomTabsIntent.EXTRA_SESSION). */
        const val EXTRA_SESSION = "android.support.customtabs.extra.SESSION"
    }
}
