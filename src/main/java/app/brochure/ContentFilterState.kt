package app.brochure

import catalog.ContentFilter
import com.taltatia.navigation.LaunchParams
import kotlinx.parcelize.Parcelize

/** Opens the content type filter sheet with [contentFilter] chosen. */
@Parcelize
data class ContentFilterState(val contentFilter: ContentFilter) : LaunchParams() {
    override fun path(): String = buildPath(featurePath = "contentFilter", params = mapOf("selected" to contentFilter.name))
}
