package neighbourhood

import android.content.SharedPreferences

/**
 * What the interstitial between brochures keeps on the device.
 */
class InterstitialSettings(private val preferences: SharedPreferences)
