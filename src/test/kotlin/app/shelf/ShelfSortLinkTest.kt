/*
 * Follows a deep link hop by hop, as the app would. A VIEW intent builds the dispatcher activity,
 * the intent it starts is fed to a built SplashActivity, and the splash's next intent builds
 * HomeActivity. The shelf view model is then polled until its items load. The test reads the
 * sorting through the Koin use case and checks the order of brochure items. Koin is started by the
 * application and stopped after each test.
 */
package app.shelf

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.sorting.SearchRequest
import app.state.ShelfState
import com.taltatia.kaufda.KaufdaApplication
import com.taltatia.kaufda.SplashActivity
import com.taltatia.kaufda.deeplinks.DeeplinkDispatcherActivity
import com.taltatia.kaufda.navigation.homev2.HomeActivity
import app.story.ShelfItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import settings.AppSettings
import shelf.GetShelfSortingUseCase
import org.junit.ClassRule
import backend.TestBackend

/** A tapped `kaufda://shelf/popular` link opens the home shelf loaded in that order. */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class ShelfSortLinkTest {

    /**
     * The application starts Koin when it is created, so Koin must be stopped before the next
     * test.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * Advances Robolectric's clock 50 ms each round, so delayed tasks also come due. It calls
     * value once per round and returns that result, or throws through !! after 10 000 ms.
     */
    private fun <T> await(value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        var result = value()
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
            result = value()
        }
        return result!!
    }

    /** The link through the dispatcher and the splash screen to the home screen, until its shelf has loaded. */
    private fun openShelfLink(link: String): List<ShelfItem> {
        AppSettings(RuntimeEnvironment.getApplication()).onboarding().setCompleted()
        // Robolectric does not launch started activities by itself, so each hop builds the next
        // activity from the intent that was recorded.
        val dispatcher: Activity = Robolectric.buildActivity(DeeplinkDispatcherActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        val splashIntent = await { shadowOf(dispatcher).nextStartedActivity }
        // The dispatcher must route through the splash screen, not straight to home.
        assertEquals(SplashActivity::class.java.name, splashIntent.component?.className)
        val splash: Activity = Robolectric.buildActivity(SplashActivity::class.java, splashIntent).setup().get()
        val homeIntent = await { shadowOf(splash).nextStartedActivity }
        // The intent from the splash is passed to the build unchanged, so whatever it carries from
        // the link reaches home.
        val home = Robolectric.buildActivity(HomeActivity::class.java, homeIntent).setup().get()
        val shelf = await { home.supportFragmentManager.fragments.filterIsInstance<ShelfFragment>().firstOrNull() }
        // as? turns Loading or any other state into null, so await keeps polling until the shelf
        // has items.
        return await { shelf.getViewModel<ShelfViewModel>().state.value as? ShelfState.Items }.items
    }

    @Test
    fun popularLinkSortsTheShelfPopular() {
        val items = openShelfLink("kaufda://shelf/popular")
        // The use case is invoked as a function and must report POPULAR after the link.
        assertEquals(SearchRequest.POPULAR, GlobalContext.get().get<GetShelfSortingUseCase>()())
        // The most popular brochure of the stand-in's data set comes first
        assertEquals(listOf("c-br-3001", "c-br-1001", "c-br-2001", "c-br-1002"), items.filterIsInstance<ShelfItem.ShelfBrochureItem>().map { it.brochureId.stringId })
    }

    companion object {
        /**
         * One backend serves every test in the class and holds the brochures in popularity order.
         */
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
