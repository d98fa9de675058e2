package neighbourhood

/**
 * The settings the interstitial and the app's configuration are kept in.
 */
interface NeighbourhoodRepository {

    fun interstitialSettings(): InterstitialSettings

    fun configSettings(): ConfigSettings
}
