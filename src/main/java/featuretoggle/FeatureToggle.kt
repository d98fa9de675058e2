package featuretoggle

/**
 * The features of the app that can be switched on and off, each with the state it has unless
 * something else decides.
 */
enum class FeatureToggle(val isEnabledByDefault: Boolean) {
    /** The viewer shows the store's address inline instead of in the menu. */
    StoreAddressInQuameBex(true),
}
