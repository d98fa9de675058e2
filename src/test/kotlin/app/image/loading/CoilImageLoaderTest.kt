package app.image.loading

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Looper
import android.view.ViewGroup
import app.brochure7.BrochureImage
import backend.BackendStub
import com.taltatia.common.cache.CacheManager
import com.taltatia.images.view.TaltatiaImageView
import config.AppConfig
import config.AppScheme
import imageloader.ImageLoader
import imageloader.ImageModule
import imageloader.ImageTarget
import imageurl.ImageUrlParser
import kotlinx.coroutines.GlobalScope
import language.SupportedLanguage
import location.UserLocation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import policy.ImagePolicy
import screen.ScreenInfo
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.width
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.images.compose.AppImage
import imaging.fallbackModifier
import policy.fromRatio
import java.time.Duration

/**
 * An image of the backend stand-in is turned into its policy/width url and loaded through the
 * loader that ImageModule registers (CoilImageLoader) into a target and into a TaltatiaImageView.
 * A dynamic image in a compose screen is asked for at the width it is laid out with, under
 * the policy of its share of the screen; the fallback modifier loads a quarter-width preview first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CoilImageLoaderTest {

    private lateinit var stub: BackendStub

    @Before
    fun setUp() {
        stub = BackendStub(BackendStub.load()).start()
        val app = RuntimeEnvironment.getApplication()
        // AppConfig and CacheManager come from the app's own modules (AppModule, CoreModule).
        val appModule = module {
            single {
                AppConfig(
                    80.0, SupportedLanguage.German,
                    UserLocation.Fallback(52.52, 13.40, UserLocation.Labels("Berlin", "10115", "", "", "DE")),
                    AppScheme("kaufda"), "partner", 9, false, true,
                )
            }
            single { CacheManager(GlobalScope) }
        }
        startKoin {
            androidContext(app)
            modules(appModule, ImageModule().getModule())
        }
    }

    @After
    fun tearDown() {
        ImageLoader.cachedImageLoader = null
        stopKoin()
        stub.stop()
    }

    @Test
    fun loadsThePolicyWidthUrlIntoATarget() {
        val image = BrochureImage.ScalableImage.fromUrl("${stub.baseUrl}images/page/b1-1.png")
        val url = ImageUrlParser.parseUrl(image, 430, ImagePolicy.MEDIUM)!!
        assertEquals("${stub.baseUrl}images/page/b1-1.png?impolicy=medium&imwidth=500", url)

        val loader = ImageLoader.getInstance()
        assertTrue(loader is CoilImageLoader)
        var bitmap: Bitmap? = null
        var failure: Exception? = null
        var loadedUrl: String? = null
        val target = object : ImageTarget {
            override fun onBitmapLoaded(loaded: Bitmap) {
                bitmap = loaded
            }

            override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
                failure = e
            }
        }
        var cause: Throwable? = null
        loader.loadUrl(url, target, onSuccess = { loadedUrl = it }, onError = { cause = it })

        awaitMain { bitmap != null || failure != null }
        // Without Coil's OkHttp fetcher on the class path the cause is "Unable to create a fetcher".
        assertNull(cause)
        assertNull(failure)
        assertEquals(60, bitmap!!.width)
        assertEquals(url, loadedUrl)
        // ImageModule also registers the screen width that image users inject.
        assertEquals(RuntimeEnvironment.getApplication().resources.displayMetrics.widthPixels, GlobalContext.get().get<ScreenInfo>().widthPixels)
    }

    @Test
    fun aTaltatiaImageViewLoadsTheUrlForItsWidth() {
        // Coil loads into a view only while it is attached to a window, as in a screen.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = TaltatiaImageView(activity)
        activity.setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100))
        shadowOf(Looper.getMainLooper()).idle()
        val width = view.width
        assertTrue(width > 0)

        view.image = BrochureImage.ScalableImage.fromUrl("${stub.baseUrl}images/offer/o1.png")

        awaitMain { view.loaded }
        // The view is as wide as the screen, so the image is asked for under FULLSCREEN.
        val expected = ImageUrlParser.parseUrl(view.image!!, width, ImagePolicy.FULLSCREEN)
        assertEquals(expected, view.lastLoadedImageUrl)
        assertTrue(view.drawable != null)
    }

    @Test
    fun loadsAPreviewThenTheImageForItsLaidOutWidth() {
        val image = BrochureImage.ScalableImage.fromUrl("${stub.baseUrl}images/offer/o1.png")
        val loaded = mutableListOf<String>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            AppImage(
                modifier = Modifier.width(200.dp),
                contentScale = ContentScale.Fit,
                image = image,
                imageModifier = fallbackModifier(),
                lastLoadedImageUrlCallback = { loaded += it },
            )
        }

        awaitMain { loaded.size >= 2 }

        val width = (200 * activity.resources.displayMetrics.density).toInt()
        val policy = (width.toDouble() / activity.resources.displayMetrics.widthPixels).fromRatio()
        assertEquals(
            listOf(ImageUrlParser.parseUrl(image, width / 4, policy), ImageUrlParser.parseUrl(image, width, policy)),
            loaded,
        )
    }

    /** Runs the main looper, where Coil delivers results, until [done] or 10 seconds pass. */
    private fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }
}
