/*
 * Drives the real home screen, under the app's own application class, against a test backend that
 * the class rule starts once for the whole class. Before the activity is built, settings are
 * written on the same application object. The test then waits for the shelf fragment and its first
 * brochures, taps the shelf header and builds the location screen from the intent that tap
 * recorded. The location screen is a Compose UI, so the test works through its merged semantics
 * tree: SetText to type, Text to read rows and OnClick to pick. Finally it checks the stored
 * location, then waits for both the header and the shelf to follow it.
 */
package location

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.shelf.ShelfFragment
import app.shelf.ShelfViewModel
import app.state.ShelfState
import app.story.ShelfItem
import backend.TestBackend
import backend.awaitOnMainLooper
import com.taltatia.feature.location.LocationActivity
import com.taltatia.kaufda.KaufdaApplication
import com.taltatia.kaufda.R
import com.taltatia.kaufda.navigation.homev2.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import settings.AppSettings
import java.time.Duration

/**
 * On the location screen opened from the shelf header, a typed postcode lists the places
 * Google Places finds for it; picking one stores it and closes the screen, and the shelf header
 * and the shelf's brochures follow it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class LocationSearchTest {

    /**
     * Stops the global Koin context so the next test's application can start its own.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun aTypedPostcodeListsItsPlaceAndThePickedOneMovesTheShelf() {
        // These settings are written before HomeActivity is built, so the home screen reads them
        // on its first start.
        val settings = AppSettings(RuntimeEnvironment.getApplication())
        settings.onboarding().setCompleted()
        // Places got its key on an earlier start, so this start leaves it to the search
        settings.placesSettings().setAppPlacesKeyEnabled(false)
        // setup() takes the activity through create, start and resume.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        var shelf: ShelfFragment? = null
        // The fragment is attached asynchronously, so the test polls the main looper until it
        // exists and keeps it in the captured variable.
        awaitOnMainLooper { shelf = home.supportFragmentManager.fragments.filterIsInstance<ShelfFragment>().firstOrNull(); shelf != null }
        // The view model is resolved from the fragment's ViewModelStore, so it is the same
        // instance the fragment renders from.
        val shelfViewModel = shelf!!.getViewModel<ShelfViewModel>()
        // Gives an empty set while the state is not Items. Collecting the ids into a set ignores
        // row order and repeated publishers.
        fun shelfPublishers() = (shelfViewModel.state.value as? ShelfState.Items)?.items.orEmpty()
            .filterIsInstance<ShelfItem.ShelfBrochureItem>().map { it.publisherId.stringId }.toSet()
        // Waits for a publisher that the final check expects to be gone, so the later change of
        // the shelf can be seen.
        awaitOnMainLooper { "pub-technikhaus" in shelfPublishers() }
        val header = home.findViewById<TextView>(R.id.shelf_title)!!

        // Robolectric records the activity that the click starts instead of launching it.
        header.performClick()
        // The location screen is built from the recorded intent, so it receives the extras that
        // the header click put in.
        val screen = Robolectric.buildActivity(LocationActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // The content view's first child is the ComposeView, and that view's first child is the
        // Compose root, which exposes the semantics owner.
        val compose = (screen.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView).getChildAt(0) as ViewRootForTest
        // With merging on, a row's texts arrive together on one node, in order.
        fun nodes() = compose.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        // Exactly one node must accept SetText. The action replaces the field's text rather than
        // appending to it.
        fun type(text: String) = nodes().single { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        // A place row: its name over the country
        fun rows() = nodes().filter { node -> node.config.getOrNull(SemanticsProperties.Text)?.map { it.text }?.getOrNull(1) == "Deutschland" }
        // Compares the row names in order and exactly, so listed() with no names holds only when
        // no row shows.
        fun listed(vararg names: String): Boolean {
            // Moves the main looper's clock on by 100 ms on every check, so work posted with a
            // delay gets its turn to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            return rows().map { it.config[SemanticsProperties.Text][0].text } == names.toList()
        }

        type("80331")
        // Waits for up to 10_000 for the list to settle. The assertTrue that follows checks the
        // same condition as an assertion.
        awaitOnMainLooper(10_000) { listed("80331 München") }
        assertTrue(listed("80331 München"))
        // A query that finds nothing must clear the rows of the previous query, not leave them in
        // place.
        type("xx")
        awaitOnMainLooper(10_000) { listed() }
        assertTrue(listed())
        type("20095")
        awaitOnMainLooper(10_000) { listed("20095 Hamburg") }
        assertTrue(listed("20095 Hamburg"))

        // single() requires exactly one Hamburg row. Its click action runs on the UI thread, like
        // a real tap.
        screen.runOnUiThread { rows().single().config[SemanticsActions.OnClick].action!!() }
        awaitOnMainLooper { screen.isFinishing }
        assertTrue(screen.isFinishing)
        // The location is read back from settings, not from the screen, so it shows what was
        // stored. The !! fails the test if nothing was stored.
        val stored = settings.placesSettings().getUserLocation()!!
        assertEquals(listOf("20095 Hamburg", "20095"), listOf(stored.address.name, stored.zipCode))
        // Coordinates are compared within 0.01 degrees.
        assertEquals(53.55, stored.lat, 0.01)
        assertEquals(10.0, stored.lng, 0.01)
        // The header and the shelf update separately, so the wait ends only when both show the new
        // place.
        awaitOnMainLooper { header.text.toString() == "Offers near 20095 Hamburg" && shelfPublishers() == setOf("pub-frischmarkt", "pub-bauwelt") }
        assertEquals("Offers near 20095 Hamburg", header.text.toString())
        // Technikhaus has stores in Berlin only
        assertEquals(setOf("pub-frischmarkt", "pub-bauwelt"), shelfPublishers())
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
