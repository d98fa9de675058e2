/*
 * Builds a NavigationController by hand on a NavigationGraph filled only by PrivacyNavigation,
 * ExternalGoogleMapsNavigation and WebNavigation, with no Koin and no application class. Each test
 * calls navigateTo or navigate, then reads the started intent through nextStarted. The maps
 * navigation receives a GetUserLocationUseCase whose AppConfig carries a fallback location, and
 * the maps test expects exactly those coordinates in its geo URI.
 */
package com.taltatia.kaufda.navigation

import android.content.Intent
import android.os.Looper
import app.brochure.LinkoutDestination
import app.brochure.PrivacyOptionsParams
import app.geocoding.ReverseGeocodeUseCase
import com.taltatia.kaufda.privacy.screen.PrivacyAfterOnboardingActivity
import com.taltatia.navigation.NavigationAnimation
import com.taltatia.navigation.NavigationController
import com.taltatia.navigation.NavigationGraph
import config.AppConfig
import config.AppScheme
import language.SupportedLanguage
import location.GetUserLocationUseCase
import location.UserLocation
import location.UserLocationRepository
import locationprovider.LocationProvider
import navigation.maps.ExternalGoogleMapsNavigation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import settings.AppSettings

/**
 * The app's own routes as AppModule lists them: the privacy options, an address in Google
 * Maps and the in-app web page (WebActivity for a LinkoutDestination).
 */
@RunWith(RobolectricTestRunner::class)
class AppRoutesTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var navigationController: NavigationController

    @Before
    fun setUp() {
        // These coordinates are the ones anAddressOpensInGoogleMapsFromTheUsersLocation expects in
        // the geo URI, 52.52 and 13.405.
        val fallback = UserLocation.Fallback(52.52, 13.405, UserLocation.Labels("Berlin", "10115", "Invalidenstrasse", "1", "DE"))
        val userLocation = GetUserLocationUseCase(
            UserLocationRepository(
                AppSettings(context).placesSettings(),
                LocationProvider(context),
                ReverseGeocodeUseCase(context),
                AppConfig(80.0, SupportedLanguage.German, fallback, AppScheme("kaufda"), "partner", 9, false, false),
            ),
        )
        val graph = NavigationGraph()
        // Each navigation adds its routes to the one graph; a route not registered here cannot be
        // resolved by the controller.
        listOf(PrivacyNavigation(), ExternalGoogleMapsNavigation(userLocation), WebNavigation()).forEach { it.registerRoutes(graph) }
        navigationController = NavigationController(context, graph)
    }

    private fun nextStarted(): Intent {
        val deadline = System.currentTimeMillis() + 5_000
        // nextStartedActivity takes the start off the shadow's record, so each call returns a
        // different intent.
        var intent = shadowOf(context).nextStartedActivity
        while (intent == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
            intent = shadowOf(context).nextStartedActivity
        }
        // The !! fails with an exception if nothing was started within 5 s. The extras class
        // loader lets Parcelable extras of app classes be read back in the test.
        return intent!!.apply { setExtrasClassLoader(javaClass.classLoader) }
    }

    @Test
    fun privacyRoutesOpenTheirOptionsAndNoOtherPrivacyPath() {
        // navigateTo returns true when a registered route matched the path.
        assertTrue(navigationController.navigateTo("privacy/personalize"))
        val intent = nextStarted()
        assertEquals(PrivacyAfterOnboardingActivity::class.java.name, intent.component?.className)
        assertEquals(
            PrivacyOptionsParams(PrivacyOptionsParams.PrivacyOptionsType.Personalize),
            intent.getParcelableExtra<PrivacyOptionsParams>(NavigationController.EXTRA_LAUNCH_PARAMS),
        )

        // A privacy path with no registered route is refused with false.
        assertFalse(navigationController.navigateTo("privacy/update"))
    }

    @Test
    fun anAddressOpensInGoogleMapsFromTheUsersLocation() {
        // The address keeps its space; the expected data string below shows it unencoded after the
        // coordinates.
        assertTrue(navigationController.navigateTo("externalgooglemaps/Alexanderplatz 1"))

        val intent = nextStarted()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("com.google.android.apps.maps", intent.`package`)
        assertEquals("geo:52.52,13.405?q=Alexanderplatz 1", intent.data.toString())
        // Only the app opens it, never a link from outside
        assertFalse(navigationController.openUrl("kaufda://externalgooglemaps/Alexanderplatz", openInBrowser = false))
    }

    @Test
    fun aLinkoutOpensTheWebPageWithItsLinkAndTitle() {
        // One LinkoutDestination is opened twice, first as an object and then by the route path it
        // produces, and both must reach WebActivity.
        val linkout = LinkoutDestination(LinkoutDestination.WebPageType.Linkout, "https://blog.example/a?b=c", "Blog")
        assertTrue(navigationController.navigate(linkout, LinkoutDestination::class.java, null, null, NavigationAnimation.DEFAULT))
        assertEquals(WebActivity::class.java.name, nextStarted().component?.className)

        // The same page by its route url
        assertTrue(navigationController.navigateTo(linkout.path()))
        val byRoute = nextStarted()
        assertEquals(WebActivity::class.java.name, byRoute.component?.className)
        // Only the route-based start is unpacked, checking that the path carries page type, URL
        // with its query, and title intact.
        val params = byRoute.getParcelableExtra<LinkoutDestination>(NavigationController.EXTRA_LAUNCH_PARAMS)!!
        assertEquals(LinkoutDestination.WebPageType.Linkout, params.pageType)
        assertEquals("https://blog.example/a?b=c", params.url)
        assertEquals("Blog", params.title)
    }
}
