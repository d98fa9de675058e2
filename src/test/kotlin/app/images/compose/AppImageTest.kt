package app.images.compose

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.width
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.brochure7.BrochureImage
import backend.BackendStub
import com.taltatia.common.cache.CacheManager
import config.AppConfig
import config.AppScheme
import imageloader.ImageLoader
import imageloader.ImageModule
import imaging.fallbackModifier
import imageurl.ImageUrlParser
import kotlinx.coroutines.GlobalScope
import language.SupportedLanguage
import location.UserLocation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import policy.fromRatio
import java.time.Duration
import org.robolectric.annotation.GraphicsMode

/**
 * C36: a dynamic image in a compose screen is asked for at the width it is laid out with, under
 * the policy of its share of the screen; the fallback modifier loads a quarter-width preview first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppImageTest {

    private lateinit var stub: BackendStub

    @Before
    fun setUp() {
        stub = BackendStub(BackendStub.load()).start()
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
            androidContext(RuntimeEnvironment.getApplication())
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

        val end = System.currentTimeMillis() + 10_000
        while (loaded.size < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }

        val width = (200 * activity.resources.displayMetrics.density).toInt()
        val policy = (width.toDouble() / activity.resources.displayMetrics.widthPixels).fromRatio()
        assertEquals(
            listOf(ImageUrlParser.parseUrl(image, width / 4, policy), ImageUrlParser.parseUrl(image, width, policy)),
            loaded,
        )
    }
}
