/*
 * setUp builds a DeeplinkResolver by hand. Its parts are real Robolectric-backed ones: settings,
 * app info, reverse geocoding and a location repository on its own SharedPreferences file. There
 * is also a BrochureRepository on an OkHttp client for legacy-id conversion. resolve wraps each
 * link in an ACTION_VIEW intent and waits for the suspending resolveDeeplink, and the tests read
 * the returned intent's component, action, flags and extras. The backend URL property is set
 * before the client and configuration provider are built, and tearDown clears it after closing the
 * client. The stager test writes API URLs through the resolver and reads them back through a new
 * SettingsApiConfigurationProvider, so that state outlives the resolver.
 */
package app.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import api.config.SettingsApiConfigurationProvider
import app.brochure.BrochureSource
import app.brochure.NextBrochuresQueueType
import app.brochure.QuameBexParams
import app.brochure3.BrochureRepository
import app.conversion.ConvertLegacyBrochureIdToBrochureIdUseCase
import app.favorites.FavoriteParams
import app.geocoding.ReverseGeocodeUseCase
import app.location.SetManualUserLocationUseCase
import app.market.Market
import app.network.CancellableClient
import app.serialization.JsonSerializerBuilder
import app.settings.LocationSettings
import app.tracking.NotificationIdHolder
import app.url.UrlModifier
import app.viewer.IntentBuilder
import appinfo.AppInfoFactory
import com.taltatia.kaufda.SplashActivity
import com.taltatia.kaufda.privacy.screen.PrivacyAfterOnboardingActivity
import com.taltatia.navigation.NavigationController
import config.AppConfig
import config.AppScheme
import device.DeviceUtilsImpl
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.runBlocking
import language.SupportedLanguage
import location.GetUserLocationUseCase
import location.UserLocation
import location.UserLocationRepository
import locationprovider.LocationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import settings.AppSettings

/**
 * Custom-scheme deeplinks resolve into the intent of the screen they name (through the splash
 * screen), with the favorite, brochure and stager links on top.
 */
@RunWith(RobolectricTestRunner::class)
class DeeplinkResolverTest {

    /**
     * The Robolectric application, used to build every dependency and passed to resolveDeeplink as
     * its context.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Created per test and closed in tearDown.
     */
    private lateinit var client: HttpClient
    private lateinit var resolver: DeeplinkResolver

    @Before
    fun setUp() {
        // No request reaches it: the links below carry content ids, which need no conversion
        System.setProperty("kaufda.backend.url", "http://127.0.0.1:9")
        // Only the BrochureRepository used for legacy-id conversion uses this client.
        client = HttpClient(OkHttp)
        // Positional app configuration: German language, a Berlin fallback location and the scheme
        // that every link below uses.
        val appConfig = AppConfig(
            80.0,
            SupportedLanguage.German,
            UserLocation.Fallback(52.52, 13.40, UserLocation.Labels("Berlin", "10115", "Unter den Linden", "1", "DE")),
            AppScheme("kaufda"),
            "partner",
            9,
            false,
            false,
        )
        // One reverse geocoder instance serves both the location repository and the resolver.
        val reverseGeocode = ReverseGeocodeUseCase(context)
        // The location settings use a SharedPreferences file of their own, test_location.
        val locationRepository = UserLocationRepository(
            LocationSettings(context.getSharedPreferences("test_location", Context.MODE_PRIVATE)),
            LocationProvider(context),
            reverseGeocode,
            appConfig,
        )
        // Reads the backend URL property set above; the stager test later builds a new provider of
        // the same type to see what the resolver changed.
        val provider = SettingsApiConfigurationProvider(context)
        resolver = DeeplinkResolver(
            appSettings = AppSettings(context),
            applicationInfo = AppInfoFactory(context, DeviceUtilsImpl(context)).create(),
            applicationConfig = appConfig,
            reverseGeocodeUseCase = reverseGeocode,
            setManualUserLocationUseCase = SetManualUserLocationUseCase(locationRepository),
            // The tracking context repository that adds the app's parameters is not written yet
            urlModifier = object : UrlModifier {
                // Returns the URL unchanged, so the tests see the link's parameters exactly as
                // resolved.
                override fun modifyUrl(url: String, isDeeplink: Boolean): String = url
            },
            convertLegacyBrochureIdToBrochureIdUseCase = ConvertLegacyBrochureIdToBrochureIdUseCase(
                BrochureRepository(CancellableClient(client), provider, JsonSerializerBuilder(), Market.SecondaryMarket),
                GetUserLocationUseCase(locationRepository),
            ),
            lastOpenedNotificationIdStorage = NotificationIdHolder(),
        )
    }

    @After
    fun tearDown() {
        // Closes this test's client so its OkHttp resources do not carry over into the next test.
        client.close()
        // Cleared so the property does not reach other test classes running in the same JVM.
        System.clearProperty("kaufda.backend.url")
    }

    /**
     * Delivers the link the way a VIEW intent would carry it and blocks until the suspending
     * resolver returns; null means the link leads to no screen.
     */
    private fun resolve(link: String): Intent? = runBlocking {
        resolver.resolveDeeplink(context, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

    @Test
    fun tabLinksOpenTheSplashScreenWithTheTab() {
        // The ticker link resolves to the favorites tab.
        val favorites = resolve("kaufda://ticker")!!
        assertEquals(SplashActivity::class.java.name, favorites.component?.className)
        assertEquals(ACTION_OPEN_DEEPLINK, favorites.action)
        assertEquals("favorites", favorites.getStringExtra("extraRequestedBottomSection"))
        // The favorites intent clears the task; the contact link below, which carries
        // skipSplash=1, does not.
        assertTrue(favorites.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)

        val contact = resolve("kaufda://contact_form?ref=mail&skipSplash=1")!!
        assertEquals("menu", contact.getStringExtra("extraRequestedBottomSection"))
        assertEquals("ContactSupport", contact.getStringExtra("destination"))
        // The ref query parameter comes out as the referrer extra.
        assertEquals("mail", contact.getStringExtra("referrer"))
        assertEquals(0, contact.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }

    @Test
    fun screenLinksForwardThroughTheSplashScreen() {
        val privacy = resolve("kaufda://gdpr/cmp")!!
        assertEquals(SplashActivity::class.java.name, privacy.component?.className)
        // The splash screen gets the activity to forward to as a Serializable class extra; the
        // String-only getSerializableExtra is deprecated on newer API levels, hence the
        // suppression.
        assertEquals(
            PrivacyAfterOnboardingActivity::class.java,
            @Suppress("DEPRECATION") privacy.getSerializableExtra("EXTRA_FORWARDING_ACTIVITY_CLASS"),
        )

        // noop gives no intent at all, unlike an unknown link.
        assertNull(resolve("kaufda://noop"))
        // An unknown link still starts the app
        assertEquals(SplashActivity::class.java.name, resolve("kaufda://nothing-here")!!.component?.className)
    }

    @Test
    fun favoriteLinksCarryTheFavoriteTheDispatcherReads() {
        val intent = resolve("kaufda://tickeraddretailer/123")!!
        // Parcelable extras of the app's own classes need the test's class loader before they can
        // be read back.
        intent.setExtrasClassLoader(javaClass.classLoader)

        @Suppress("DEPRECATION")
        val params = intent.getParcelableExtra<FavoriteParams>("favoriteServiceData")!!
        // The path segment after the host becomes the id, and extra marks the link as External.
        assertEquals(FavoriteParams.Type.AddRetailerFavorite, params.type)
        assertEquals("123", params.id)
        assertEquals("External", params.extra)

        // A retailer id must be numeric
        assertTrue(!resolve("kaufda://tickeraddretailer/abc")!!.hasExtra("favoriteServiceData"))
    }

    @Test
    fun brochureLinksOpenTheViewerAtThePage() {
        // The path segments are brochure id, page and offer id; viewLat becomes the extraLatitude
        // extra and query its own extra.
        val intent = resolve("kaufda://quamebex/br-1001/3/of-2?viewLat=52.5&viewLng=13.4&query=milk")!!
        intent.setExtrasClassLoader(javaClass.classLoader)

        // A valid brochure link goes straight to the viewer, not through the splash screen.
        assertEquals(IntentBuilder.VIEWER_ACTIVITY, intent.component?.className)
        @Suppress("DEPRECATION")
        val params = intent.getParcelableExtra<QuameBexParams>(NavigationController.EXTRA_LAUNCH_PARAMS)!!
        assertEquals("br-1001", params.brochureId.stringId)
        assertEquals(3, params.page)
        assertEquals("of-2", params.offerId?.stringId)
        assertEquals("milk", intent.getStringExtra("query"))
        // A delta of 0.0 demands exactly the double parsed from viewLat=52.5.
        assertEquals(52.5, intent.getDoubleExtra("extraLatitude", 0.0), 0.0)

        // A page or coordinates that are no numbers are left out; a referral without its app still starts the app
        val plain = resolve("kaufda://quamebex/br-1001/abc?viewLat=north")!!.apply { setExtrasClassLoader(javaClass.classLoader) }
        @Suppress("DEPRECATION")
        assertEquals(1, plain.getParcelableExtra<QuameBexParams>(NavigationController.EXTRA_LAUNCH_PARAMS)!!.page)
        assertTrue(!plain.hasExtra("extraLatitude"))
        assertEquals(SplashActivity::class.java.name, resolve("kaufda://refer")!!.component?.className)
    }

    @Test
    fun aPushBatchOpensTheFirstBrochureWithTheOthersQueued() {
        // Entries are comma-separated, each a brochure id with an optional *page; br-3001 has
        // none.
        val intent = resolve("kaufda://multiplebrochurepush?brochures=br-1001*2,br-3001,br-2001*4")!!
        intent.setExtrasClassLoader(javaClass.classLoader)

        assertEquals(IntentBuilder.VIEWER_ACTIVITY, intent.component?.className)
        @Suppress("DEPRECATION")
        val params = intent.getParcelableExtra<QuameBexParams>(NavigationController.EXTRA_LAUNCH_PARAMS)!!
        assertEquals("br-1001", params.brochureId.stringId)
        // The first entry's *2 becomes the page the viewer opens.
        assertEquals(2, params.page)
        assertEquals(BrochureSource.DeeplinkMultiPush, params.cameFrom)
        val queue = params.nextBrochuresQueue!!
        assertEquals(NextBrochuresQueueType.PushNotification, queue.type)
        // The remaining entries keep their order in the queue, and br-3001, which has no page,
        // gets page 1.
        assertEquals(listOf("br-3001" to 1, "br-2001" to 4), queue.list.map { it.id to it.page })
        // A batch without brochures just starts the app
        assertEquals(SplashActivity::class.java.name, resolve("kaufda://multiplebrochurepush?brochures=")!!.component?.className)
    }

    @Test
    fun stagerLinksRepointTheBackendApis() {
        // Each host name comes back as an https URL with a trailing slash.
        resolve("kaufda://stager/set?contentapi=content.stage.example&dclapi=dcl.stage.example")
        val staged = SettingsApiConfigurationProvider(context).configuration
        assertEquals("https://content.stage.example/", staged.contentApiUrl)
        assertEquals("https://dcl.stage.example/", staged.dclApiUrl)

        resolve("kaufda://stager/resetAll")
        // resetAll drops the staged URLs, so the configuration falls back to the backend URL
        // property set in setUp, now with a trailing slash.
        assertEquals("http://127.0.0.1:9/", SettingsApiConfigurationProvider(context).configuration.contentApiUrl)
    }
}
