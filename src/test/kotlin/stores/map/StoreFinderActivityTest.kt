/*
 * Drives the store finder end to end under Robolectric, with the application's Koin graph and a
 * TestBackend class rule shared by all tests. Under Robolectric, starting an activity only records
 * its intent. The test therefore takes the intent that navigate recorded and builds
 * StoreFinderActivity from it. It then polls the marker and card lists, which fill asynchronously,
 * until the wanted row appears. Koin is stopped after each test so the next application start can
 * build a new graph.
 */
package stores.map

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.brochure.StoreFinderParams
import app.brochure7.BrochureId
import com.taltatia.kaufda.KaufdaApplication
import com.taltatia.kaufda.R
import com.taltatia.navigation.NavigationAnimation
import com.taltatia.navigation.NavigationController
import org.junit.After
import org.junit.Assert.assertEquals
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
 * The store finder as the program opens it: StoreFinderParams for a brochure go through
 * the app's NavigationController to StoreFinderActivity, which lists the brochure's stores near
 * the user from the backend stand-in; pressing a store's marker shows its card and its brochures.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class StoreFinderActivityTest {

    @After
    fun tearDown() = stopKoin()

    /**
     * Casts every child to TextView, so any other kind of child makes this throw
     * ClassCastException.
     */
    private fun ViewGroup.texts(): List<TextView> = (0 until childCount).map { getChildAt(it) as TextView }

    /**
     * Polls for up to 10 seconds; each round runs pending main-looper tasks and sleeps 50 ms so
     * background loads can post their rows. After the deadline, first throws
     * NoSuchElementException if no row has the prefix.
     */
    private fun awaitRow(list: ViewGroup, prefix: String): TextView {
        val deadline = System.currentTimeMillis() + 10_000
        while (list.texts().none { it.text.startsWith(prefix) } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        return list.texts().first { it.text.startsWith(prefix) }
    }

    @Test
    fun showsTheBrochuresStoresAndThePressedStoresBrochures() {
        // navigate returns whether it handled the params; the MODAL animation and the null
        // arguments are passed as they are.
        val navigated = GlobalContext.get().get<NavigationController>().navigate(
            StoreFinderParams(brochureId = BrochureId("br-1001")), StoreFinderParams::class.java, null, null, NavigationAnimation.MODAL,
        )
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertTrue(navigated)
        assertEquals(StoreFinderActivity::class.java.name, intent.component?.className)

        // setup() takes the activity through create, start and resume before its views are read.
        val activity = Robolectric.buildActivity(StoreFinderActivity::class.java, intent).setup().get()
        val markers = activity.findViewById<ViewGroup>(R.id.store_finder_markers)!!
        // Clicking the marker row opens the store's card and starts loading its brochures.
        awaitRow(markers, "Frischmarkt Mitte").performClick()

        val brochures = activity.findViewById<ViewGroup>(R.id.store_finder_card_list)!!
        awaitRow(brochures, "Wochenangebote")
        // Every marker row shares the pressed store's name prefix, so only the brochure's own
        // stores are listed.
        assertTrue(markers.texts().all { it.text.startsWith("Frischmarkt") })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.store_finder_card)!!.visibility)
        assertEquals("Frischmarkt Mitte", activity.findViewById<TextView>(R.id.store_finder_card_title)!!.text.toString())
        // Brochure rows join a title and details with " · "; only the titles are compared, as a
        // set.
        assertEquals(setOf("Wochenangebote", "Getränke-Spezial"), brochures.texts().map { it.text.split(" · ").first() }.toSet())
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
