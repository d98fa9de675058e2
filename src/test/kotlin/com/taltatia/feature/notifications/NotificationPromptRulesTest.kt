/*
 * Builds its own Koin graph from the core, settings, preferences, flag, session and permission
 * modules plus a fixed AppInfo, and resolves the two prompt use cases from it. Each input to the
 * rules is set from outside the use cases. The notification permission comes from the shadow
 * NotificationManager and the API level from rewriting Build.VERSION.SDK_INT. Sessions are started
 * through the StartupTask, the banner's ignore history is written straight into shared
 * preferences, and the A/B variant is set on AbTestManager. tearDown restores SDK_INT and both
 * emulation switches, because they are static and would otherwise carry over into later tests.
 */
package com.taltatia.feature.notifications

import abtesting.AbTestManager
import abtesting.AbTestName
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.lifecycle.ProcessLifecycleOwner
import app.market.Market
import appinfo.AppInfo
import com.taltatia.feature.notifications.favorites.domain.usecase.ShouldShowCustomNotificationBannerInFavoritesUseCase
import com.taltatia.feature.notifications.onboarding.domain.usecase.ShouldShowCustomNotificationPermissionScreenUseCase
import coremodule.CoreModule
import flags.FlagModule
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import permission.PermissionModule
import preferences.PreferencesModule
import session.SessionModule
import settings.SettingsModule
import tasks.StartupTask

/**
 * The notification permission prompts' rules, resolved through the app's Koin modules: the
 * favorites banner (API 33+, no permission, at most two ignores, five sessions after the last
 * one) and the onboarding screen (API 33+, no permission, A/B variant 1).
 */
@RunWith(RobolectricTestRunner::class)
class NotificationPromptRulesTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var koin: Koin
    /**
     * Read when the test instance is built, before any test overwrites it, so tearDown can restore
     * the SDK level the runner set up.
     */
    private val realSdk = Build.VERSION.SDK_INT

    @Before
    fun setUp() {
        // AppInfo is bound as a plain single next to the modules, so anything that resolves it
        // gets these fixed values.
        val appInfo = AppInfo(
            appVersion = "1.0",
            osVersion = "15",
            platformCategory = "phone",
            market = Market.SecondaryMarket,
            deliveryChannel = AppInfo.DeliveryChannel("kaufda"),
            userAgent = "kaufda/1.0",
            deeplinkScheme = "kaufda",
            debugBuild = true,
            locationFeature = false,
        )
        koin = startKoin {
            androidContext(context)
            modules(
                CoreModule(ProcessLifecycleOwner.get()).getModule(),
                SettingsModule().getModule(),
                PreferencesModule().getModule(),
                FlagModule().getModule(),
                SessionModule().getModule(),
                PermissionModule().getModule(),
                module { single { appInfo } },
            )
        }.koin
        // Every test starts without the notification permission; tests that need it granted switch
        // it on themselves.
        setNotificationsEnabled(false)
    }

    @After
    fun tearDown() {
        // The SDK level and both emulation flags live outside Koin, so stopKoin alone would not
        // reset them.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", realSdk)
        ShouldShowCustomNotificationBannerInFavoritesUseCase.setEMULATE_NOT_HAVING_PERMISSION_ON_FIRST_HAS_PERMISSION_CHECK(false)
        ShouldShowCustomNotificationPermissionScreenUseCase.setEMULATE_NOT_HAVING_PERMISSION(false)
        stopKoin()
    }

    @Test
    fun bannerShowsWithoutPermissionWhenNeverIgnored() {
        assertTrue(banner().shouldShowBanner())
    }

    @Test
    fun bannerStaysHiddenWithPermissionOrBeforeApi33() {
        setNotificationsEnabled(true)
        assertFalse(banner().shouldShowBanner())

        setNotificationsEnabled(false)
        // S_V2 is API 32, one level below the API 33 the banner needs.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.S_V2)
        assertFalse(banner().shouldShowBanner())
    }

    @Test
    fun bannerReturnsFiveSessionsAfterItWasIgnored() {
        // Ten sessions are started and the ignore is recorded as happening in session 10. Four
        // more starts keep the banner hidden, and the fifth start shows it again.
        repeat(10) { startSession() }
        ignoreBanner(count = 1, inSession = 10)

        repeat(4) { startSession() }
        assertFalse(banner().shouldShowBanner())

        startSession()
        assertTrue(banner().shouldShowBanner())
    }

    @Test
    fun bannerIgnoredTwiceNeverShowsAgain() {
        // Once the ignore count is 2, the session gap no longer matters: twenty sessions later the
        // banner is still hidden.
        ignoreBanner(count = 2, inSession = 0)
        repeat(20) { startSession() }

        assertFalse(banner().shouldShowBanner())
    }

    @Test
    fun emulatedMissingPermissionHoldsForTheFirstCheckOnly() {
        setNotificationsEnabled(true)
        // The permission is granted, but the emulation makes the first check report it as missing.
        // So the first call shows the banner and the second does not.
        ShouldShowCustomNotificationBannerInFavoritesUseCase.setEMULATE_NOT_HAVING_PERMISSION_ON_FIRST_HAS_PERMISSION_CHECK(true)

        assertTrue(banner().shouldShowBanner())
        assertFalse(banner().shouldShowBanner())
    }

    @Test
    fun permissionScreenShowsOnlyForVariantOneWithoutPermission() {
        // With no variant set, the screen stays hidden even though the permission is missing.
        assertFalse(screen().shouldShowPermissionScreen())

        koin.get<AbTestManager>().setVariant(AbTestName.NotificationOptInPushScreen.key, 1)
        assertTrue(screen().shouldShowPermissionScreen())

        setNotificationsEnabled(true)
        assertFalse(screen().shouldShowPermissionScreen())

        // The emulation treats the granted permission as missing until it is switched off again
        ShouldShowCustomNotificationPermissionScreenUseCase.setEMULATE_NOT_HAVING_PERMISSION(true)
        assertTrue(screen().shouldShowPermissionScreen())
        // This emulation does not wear off after one check the way the banner's does, so the
        // second call shows the screen as well.
        assertTrue(screen().shouldShowPermissionScreen())
    }

    @Test
    fun permissionScreenStaysHiddenBeforeApi33() {
        koin.get<AbTestManager>().setVariant(AbTestName.NotificationOptInPushScreen.key, 1)
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.S_V2)

        assertFalse(screen().shouldShowPermissionScreen())
    }

    /**
     * Looked up on every call, so each assertion reads the current preferences, permission and SDK
     * state through whatever the modules hand back.
     */
    private fun banner(): ShouldShowCustomNotificationBannerInFavoritesUseCase = koin.get()

    private fun screen(): ShouldShowCustomNotificationPermissionScreenUseCase = koin.get()

    /** Starts an app session the way the splash screen does. */
    private fun startSession() {
        koin.get<StartupTask>().start()
    }

    /**
     * Writes the ignore count and the session of the last ignore straight into the app_settings
     * preferences. commit writes synchronously, so the values are stored before the next check
     * reads them.
     */
    private fun ignoreBanner(count: Int, inSession: Int) {
        context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
            .putInt("notification_banner_ignored_count", count)
            .putInt("notification_banner_ignored_session", inSession)
            .commit()
    }

    private fun setNotificationsEnabled(enabled: Boolean) {
        // The prompts read the permission from NotificationManager, whose shadow reports
        // notifications as enabled or disabled.
        shadowOf(context.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(enabled)
    }
}
