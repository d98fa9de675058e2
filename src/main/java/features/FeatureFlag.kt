package features

/**
 * The remotely switched features of the app, each under the key its state is stored with.
 */
enum class FeatureFlag(val key: String) {
    UseTaltatiaGooglePlacesKey("use_taltatia_google_places_key"),
}
