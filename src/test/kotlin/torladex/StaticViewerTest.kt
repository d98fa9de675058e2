/*
 * Drives BrochureActivity and OffersFragment under Robolectric against the TestBackend class rule.
 * Each test polls the main looper with awaitOnMainLooper until the fragments, tabs or repository
 * state built in the background reach the expected shape, and only then asserts, so no check runs
 * against a half-loaded view. The Koin graph that GlobalContext returns is stopped after every
 * test, so settings written through it, such as the orientation mode or the favorites, do not
 * carry over to the next test.
 */
package torladex

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.preferences2.OrientationModeWriter
import com.google.android.material.tabs.TabLayout
import com.taltatia.kaufda.KaufdaApplication
import com.taltatia.kaufda.quamebex.BrochureActivity
import offers.OffersFragment
import com.taltatia.feature.shoppinglist.ShoppingListActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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
import backend.awaitOnMainLooper

/**
 * The static viewer page in the vertical mode shows the brochure with an Offers tab that
 * lists the brochure's offers, and its toolbar opens the shopping list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class StaticViewerTest {

    /**
     * Stops the global Koin context so the next test's application can start a fresh graph; a
     * second start while one is still registered would fail.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun offersTabListsTheOffersAndToolbarOpensTheShoppingList() {
        // Started without a brochure the viewer closes at once
        Robolectric.buildActivity(BrochureActivity::class.java).setup().apply { assertTrue(get().isFinishing) }.destroy()

        // Written before the activity is built, so the viewer page is created in the vertical mode
        // whose Offers tab is checked below.
        GlobalContext.get().get<OrientationModeWriter>().setOrientationMode(app.orientation.Orientation.Vertical)
        val intent = Intent(RuntimeEnvironment.getApplication(), BrochureActivity::class.java).putExtra("new_id", "br-1001")
        val activity = Robolectric.buildActivity(BrochureActivity::class.java, intent).setup().get()
        var page: QuameBexFragment2? = null
        // A missing fragment, view or TabLayout counts as zero tabs, so polling goes on instead of
        // failing on null until at least two tabs exist.
        awaitOnMainLooper { page = activity.supportFragmentManager.fragments.filterIsInstance<QuameBexFragment2>().firstOrNull(); (page?.view?.findViewById<TabLayout>(com.taltatia.kaufda.R.id.tab_layout)?.tabCount ?: 0) >= 2 }
        val tabs = page!!.requireView().findViewById<TabLayout>(com.taltatia.kaufda.R.id.tab_layout)!!
        // The tabs are read by their text at each position, so this also pins the order: position
        // 1 is the Offers tab selected next.
        assertEquals(listOf("Brochure", "Offers"), (0 until tabs.tabCount).map { tabs.getTabAt(it)?.text.toString() })

        tabs.getTabAt(1)!!.select()
        var rows = emptyList<String>()
        awaitOnMainLooper {
            val offers = page!!.childFragmentManager.fragments.filterIsInstance<OffersFragment>().firstOrNull()
            // Reads the offers view as a scroll container whose first child is a column of
            // TextViews, one per row; any other row view would fail the cast. Until the fragment
            // or its view exists, the list stays empty.
            rows = (offers?.view as? ViewGroup)?.let { scroll -> (scroll.getChildAt(0) as ViewGroup).let { col -> (0 until col.childCount).map { (col.getChildAt(it) as TextView).text.toString() } } }.orEmpty()
            // Three rows are awaited before the names are checked, so a column that is still
            // filling does not fail the checks below.
            rows.size >= 3
        }
        // Matched by prefix, because a row's text continues past the product name.
        assertTrue(rows.toString(), rows.any { it.startsWith("Bio-Äpfel 1 kg") })
        assertTrue(rows.toString(), rows.any { it.startsWith("Kaffee Crema 1 kg") })

        val toolbar = page!!.requireView().findViewById<androidx.appcompat.widget.Toolbar>(com.taltatia.kaufda.R.id.quame_bex_top_toolbar)!!
        // performIdentifierAction returns true only if the menu has an item with this id and
        // handles it. Idling the looper afterwards lets the resulting start be recorded on the
        // activity's shadow.
        assertTrue(toolbar.menu.performIdentifierAction(2131362733, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ShoppingListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun favoriteToggleSavesAndRemovesThePublisherAsFavorite() {
        val intent = Intent(RuntimeEnvironment.getApplication(), BrochureActivity::class.java).putExtra("new_id", "br-1001")
        val activity = Robolectric.buildActivity(BrochureActivity::class.java, intent).setup().get()
        var toolbar: androidx.appcompat.widget.Toolbar? = null
        awaitOnMainLooper {
            toolbar = activity.supportFragmentManager.fragments.filterIsInstance<QuameBexFragment2>().firstOrNull()?.view?.findViewById(com.taltatia.kaufda.R.id.quame_bex_top_toolbar)
            // A non-empty toolbar title is taken as the sign that the brochure has loaded, before
            // its favorite action is used.
            !toolbar?.title.isNullOrEmpty()
        }
        val favorites = GlobalContext.get().get<repository.FavoriteRepository>()
        // Takes only the first value that the favorites flow emits and blocks until it arrives,
        // then compares the favorites by their string values.
        fun favoriteValues() = runBlocking { favorites.observeFavorites().first().map { it.value } }
        // The same menu item both adds and removes. This call must add the brochure's publisher,
        // and the identical call below must remove it again.
        assertTrue(toolbar!!.menu.performIdentifierAction(2131362724, 0))
        awaitOnMainLooper { "pub-frischmarkt" in favoriteValues() }
        // Comparing the whole list also shows that the publisher was added exactly once and that
        // nothing else is a favorite.
        assertEquals(listOf("pub-frischmarkt"), favoriteValues())

        assertTrue(toolbar!!.menu.performIdentifierAction(2131362724, 0))
        awaitOnMainLooper { favoriteValues().isEmpty() }
        assertEquals(emptyList<String>(), favoriteValues())
    }

    @Test
    fun anUnknownBrochureLeavesTheOffersTabEmptyWithoutFailingTheScreen() {
        // Exceptions from any thread are collected instead of ending the run, so a failure in the
        // background load shows up as an entry in the assertion below.
        val failures = mutableListOf<Throwable>()
        // The previous handler is saved and put back in finally, so later tests in the same JVM
        // keep their normal failure handling.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> failures += e }
        try {
            // A bare FragmentActivity hosts the fragment, so only OffersFragment's own handling of
            // an unknown brochure is exercised, with no viewer around it.
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val offers = OffersFragment.newInstance("br-unknown", "engagement")
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, offers).commitNow()
            offers.loadOffers()
            // The predicate never holds, so the main looper runs until the three-second limit and
            // the failing load has time to finish.
            awaitOnMainLooper(3_000) { false }
            assertEquals(emptyList<Throwable>(), failures)
            // The empty view keeps the scroll-then-column shape, and no children in the column
            // means no row was added for the unknown brochure.
            assertEquals(0, ((offers.view as ViewGroup).getChildAt(0) as ViewGroup).childCount)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }

    /**
     * One backend serves the whole class. The ClassRule starts it before the first test and stops
     * it after the last, and JvmField exposes it as the static field that JUnit needs for a class
     * rule.
     */
    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
