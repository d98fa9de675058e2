package appinfo

import android.os.Build
import app.market.Market

/**
 * Facts about this build of the app and the device it runs on, as sent to the backend (request
 * headers, user agent) and used for version checks. Built once by [AppInfoFactory].
 */
class AppInfo(
    /** The version name, e.g. "12.4.0". */
    val appVersion: String,
    /** The Android release, e.g. "14". */
    val osVersion: String,
    /** "phone" or "tablet". */
    val platformCategory: String,
    val market: Market,
    val deliveryChannel: DeliveryChannel,
    @get:JvmName("userAgentValue")
    val userAgent: String,
    private val deeplinkScheme: String,
    private val debugBuild: Boolean,
    private val locationFeature: Boolean,
) {

    val platform: String
        get() = PLATFORM

    /** The market's country code in upper case, e.g. "DE". */
    val country: String
        get() = market.value.uppercase()

    fun sdkInt(): Int = Build.VERSION.SDK_INT

    fun sdkVersion(): Int = sdkInt()

    fun isDebugBuild(): Boolean = debugBuild

    fun getUserAgent(): String = userAgent

    /** The app's part of the web view's user agent, put in front of the system's. */
    fun buildTaltatiaUserAgentSuffix(): String = userAgent

    fun platformOs(): String = platform

    fun platformCategory(): String = platformCategory

    fun deeplinkConfig(): DeeplinkConfig = DeeplinkConfig(deeplinkScheme)

    fun features(): Features = Features(locationFeature)

    /** The app's own deeplinks, "<scheme>://...". */
    data class DeeplinkConfig(val scheme: String)

    /** Device features the app can use. */
    class Features(private val location: Boolean) {
        fun isLocationEnabled(): Boolean = location
    }

    /** The channel the app is delivered through, as the backend names it, e.g. "kaufda". */
    data class DeliveryChannel(val value: String)

    companion object {
        const val PLATFORM = "android"
    }
}
