package app.ads

import logging.Logger

/**
 * Stand-in for the ads SDK (ad serving and its own ad reporting), which is not part of this
 * build. It reports the ads the shelf shows and opens to the log only.
 */
class AdManager {

    /** The ad [adId] came on screen; [trackingUrls] are the ad server's impression urls. */
    fun onAdShown(adId: String, trackingUrls: List<String>) {
        Logger.log("Ad shown: $adId (${trackingUrls.size} tracking urls)")
    }

    /** The ad [adId] was tapped. */
    fun onAdClicked(adId: String) {
        Logger.log("Ad clicked: $adId")
    }
}
