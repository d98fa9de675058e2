package config

/**
 * The URL scheme of the app's own deeplinks, e.g. "kaufda" for "kaufda://brochure/...".
 */
data class AppScheme(val value: String)
