package appinfo

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import app.market.Market
import com.taltatia.kaufda.R
import device.DeviceUtils

/**
 * Builds the [AppInfo] of the running app: the version from the PackageManager, the debug flag
 * from the application's flags, the deeplink scheme and app name from the resources, and the
 * device facts from [Build] and [deviceUtils]. This build serves the German market.
 */
class AppInfoFactory(
    private val context: Context,
    private val deviceUtils: DeviceUtils,
) {

    fun create(): AppInfo {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        val version = packageInfo.versionName ?: "0"
        val scheme = context.getString(R.string.app_scheme)
        val appName = context.getString(R.string.app_name)
        val isTablet = context.resources.configuration.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP
        return AppInfo(
            appVersion = version,
            osVersion = Build.VERSION.RELEASE ?: "",
            platformCategory = if (isTablet) "tablet" else "phone",
            market = Market.SecondaryMarket,
            deliveryChannel = AppInfo.DeliveryChannel(scheme),
            userAgent = "$appName/$version (Android ${Build.VERSION.RELEASE}; ${Build.MANUFACTURER} ${Build.MODEL}; ${deviceUtils.screenWidth()}px)",
            deeplinkScheme = scheme,
            debugBuild = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0,
            locationFeature = context.packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION),
        )
    }

    private companion object {
        const val TABLET_MIN_WIDTH_DP = 600
    }
}
