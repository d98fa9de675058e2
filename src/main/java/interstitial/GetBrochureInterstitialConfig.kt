package interstitial

import abtesting.AbTestManager
import appinfo.AppInfo
import config.AppConfig
import device.DeviceUtils
import neighbourhood.InterstitialSettings

/**
 * The configuration of the interstitial shown between brochures, from the interstitial settings,
 * the running A/B tests, the app's configuration and the device.
 */
class GetBrochureInterstitialConfig(
    private val abTestManager: AbTestManager,
    private val interstitialSettings: InterstitialSettings,
    private val appConfig: AppConfig,
    private val appInfo: AppInfo,
    private val deviceUtils: DeviceUtils,
)
