/*
 * Sends web links through DeeplinkDispatcherActivity and reads what it starts from the
 * application's shadow. The QuameBexParams launch extra is compared with values parsed from the
 * link or looked up on the test backend. The second test builds QuameBexParams, navigates to its
 * url through the NavigationController from Koin's global context, and expects equal params back.
 * nextStarted idles the main looper in 50 ms steps for up to 5 s and consumes the intent it
 * returns.
 */
package com.taltatia.kaufda.navigation

import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.brochure.BrochureSource
import app.brochure.QuameBexParams
import app.brochure7.AdFormat
import app.brochure7.BrochureId
import app.brochure7.OfferId
import app.brochure7.Placement
import app.brochure7.PublisherId
import app.brochure7.SourceType
import com.taltatia.kaufda.KaufdaApplication
import com.taltatia.kaufda.deeplinks.DeeplinkDispatcherActivity
import com.taltatia.kaufda.navigation.homev2.HomeActivity
import com.taltatia.kaufda.quamebex.BrochureActivity
import com.taltatia.navigation.NavigationController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.junit.ClassRule
import backend.TestBackend

/**
 * Web links on the catalog hosts, as the deeplink dispatcher receives them: a viewer link opens
 * the brochure at the page of its offer, looked up on the backend stand-in, a listing page
 * opens home, as does any other page of the sites; the in-app brochure route gives back the params it was built from.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class WebLinksTest {

    @After
    fun tearDown() = stopKoin()

    private fun nextStarted(): Intent {
        val application = RuntimeEnvironment.getApplication()
        val deadline = System.currentTimeMillis() + 5_000
        while (shadowOf(application).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val next = shadowOf(application).nextStartedActivity
        assertNotNull("nothing was started", next)
        // The extras class loader lets the QuameBexParams extra be unparcelled in the test; the
        // assertion fails first if nothing was started.
        return next.apply { setExtrasClassLoader(javaClass.classLoader) }
    }

    private fun dispatch(link: String): Intent {
        // The built activity is not kept; only the intent it starts is checked.
        Robolectric.buildActivity(DeeplinkDispatcherActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        return nextStarted()
    }

    /**
     * Fails with an exception if the launch extra is absent.
     */
    @Suppress("DEPRECATION")
    private fun Intent.params() = getParcelableExtra<QuameBexParams>(NavigationController.EXTRA_LAUNCH_PARAMS)!!

    @Test
    fun webLinksOpenTheBrochureAtItsOfferOrHome() {
        // lat is a number and lng is not, so latitude comes out 52.5 and longitude null; productId
        // becomes offerId, and the page comes from the backend.
        val viewer = dispatch("https://www.catalog-one.example/webapp/viewer/br-1001?productId=of-3&lat=52.5&lng=east")
        assertEquals(BrochureActivity::class.java.name, viewer.component?.className)
        val params = viewer.params()
        assertEquals(BrochureId("br-1001"), params.brochureId)
        // The viewer path expects false here, and the contentViewer/dynamic path below expects
        // true.
        assertEquals(false, params.isJalviLio)
        // of-3 is on page 2 of br-1001
        assertEquals(2, params.page)
        assertEquals(OfferId("of-3"), params.offerId)
        // The link naming an offer expects OfferCard; the dynamic link without one expects
        // BrochureCardCover.
        assertEquals(AdFormat.OfferCard, params.sourceAdFormat)
        assertEquals(BrochureSource.Deeplink, params.cameFrom)
        assertEquals(52.5, params.latitude!!, 0.0)
        assertNull(params.longitude)

        // Without an offer, the page is taken directly from the page=4 query.
        val dynamic = dispatch("https://www.catalog-two.example/contentViewer/dynamic/br-1002?page=4").params()
        assertEquals(true, dynamic.isJalviLio)
        assertEquals(4, dynamic.page)
        assertEquals(AdFormat.BrochureCardCover, dynamic.sourceAdFormat)

        val home = dispatch("https://www.catalog-one.example/berlin/aktuelle-Prospekte")
        assertEquals(HomeActivity::class.java.name, home.component?.className)
        // Home is expected with CLEAR_TOP set, checked by masking that one flag.
        assertTrue(home.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)

        // Another page of the sites has no route: without its app link (the page cannot be
        // fetched here) it opens home too
        assertEquals(HomeActivity::class.java.name, dispatch("https://www.catalog-three.example/paris").component?.className)
    }

    @Test
    fun theBrochureRouteGivesBackTheParamsOfItsUrl() {
        // Every parameter is given, so comparing the params read back covers each of them.
        val params = QuameBexParams(
            id = BrochureId("ab12-cd"),
            isDynamic = true,
            pageType = "Shelf",
            adFormat = AdFormat.OfferCard,
            adPlacement = Placement.empty(),
            element = "offer",
            featureName = "shelf",
            cameFrom = BrochureSource.Deeplink,
            source = 7,
            previewUrl = "https://images.example/p.png",
            pageIndex = 3,
            productId = OfferId("ef34"),
            favoriteType = SourceType.PUBLISHER,
            latitude = 52.5,
            longitude = 13.4,
            publisherId = PublisherId("p-1"),
        )

        // params.url builds the route for these params; navigateTo returns true when a route
        // matched it.
        assertTrue(GlobalContext.get().get<NavigationController>().navigateTo(params.url))
        val intent = nextStarted()
        assertEquals(BrochureActivity::class.java.name, intent.component?.className)
        assertEquals(params, intent.params())
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
