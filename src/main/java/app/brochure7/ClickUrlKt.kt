package app.brochure7

import android.net.Uri

/**
 * This address as a [ClickUrl] that names the shelf element it was opened from, in the
 * "source_element" query parameter that the opened screen reports to tracking.
 */
fun String.buildClickUrl(sourceElement: String): ClickUrl =
    ClickUrl(
        Uri.parse(this).buildUpon()
            .appendQueryParameter("source_element", sourceElement)
            .build()
            .toString()
    )
