package config

import app.impression.ImpressionTracker
import language.SupportedLanguage
import location.UserLocation

/**
 * The app's fixed configuration, built once at start from the app's resources (see
 * AppModule.createDefaultConfig): the store search radius around a location, the default
 * language, the location used while the user's is unknown, the deeplink scheme, the partner id of
 * the dynamic brochure pages, the default map zoom and the build flags.
 */
class AppConfig(
    /** Radius in kilometres around a location in which stores are searched. */
    val searchRadiusKm: Double,
    val defaultLanguage: SupportedLanguage,
    val fallbackLocation: UserLocation.Fallback,
    private val appScheme: AppScheme,
    val dycoPartner: String,
    val defaultMapZoom: Int,
    val isVerboseLoggingEnabled: Boolean,
    private val testEnvironment: Boolean,
) {

    val scheme: String
        get() = appScheme.value

    /** [searchRadiusKm] as degrees of latitude/longitude, the margin of a search box around a point. */
    val searchRadius: Double
        get() = searchRadiusKm / KM_PER_DEGREE

    /** The margin of the box around the user in which the nearest store of a brochure is looked up. */
    val boundsMargin: Double
        get() = searchRadius

    val isProductionBuild: Boolean
        get() = !testEnvironment

    /**
     * Links that the in-app web view hands to another app: every link whose scheme is neither http
     * nor https (mailto:, tel:, market:, intent: ...).
     */
    val externalLinks: Regex = Regex("^(?!https?:)[a-zA-Z][a-zA-Z0-9+.-]*:.*")

    fun searchRadius(): Double = searchRadius

    fun isTestEnvironment(): Boolean = testEnvironment

    /** Whether the image loader logs its requests. */
    fun imageLoaderConfig(): Boolean = isVerboseLoggingEnabled

    fun deeplinks(): Deeplinks = Deeplinks(scheme)

    fun getTrackingSettings(): TrackingSettings = TrackingSettings(ImpressionTracker.ImpressionQualifiers())

    /** The app's own deeplinks: links with the app's [scheme]. */
    class Deeplinks(private val scheme: String) {
        fun canHandle(url: String): Boolean = url.startsWith("$scheme://", ignoreCase = true)
    }

    /** How tracking is configured: when a shown item counts as an impression. */
    class TrackingSettings(private val impressionSettings: ImpressionTracker.ImpressionQualifiers) {
        fun getImpressionSettings(): ImpressionTracker.ImpressionQualifiers = impressionSettings
    }

    private companion object {
        const val KM_PER_DEGREE = 111.0
    }
}
