/*
 * Each test takes the view model from the Koin graph and hands it the runBlocking scope. It starts
 * collecting a fixed number of MapAction results, then sends UserAction events through process.
 * Every store fixture shares one location. A group with one store is pressed as a single marker,
 * and a group with two stores is cast to MapItem.Cluster.
 */
package app.brochures

import app.brochure7.BrochureImage
import app.brochure7.GeoLocation
import app.brochure7.StoreId
import app.store.MapAction
import app.store.MapItem
import app.store.StoreState
import app.store.UserAction
import app.store.toMapItem
import com.taltatia.kaufda.KaufdaApplication
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import markers.ClusterMarkers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import storegroups.StoreGroup
import org.junit.ClassRule
import backend.TestBackend

/**
 * The store finder's part that answers marker and store presses, from the app's Koin graph:
 * a store's card comes first and its brochures follow from the backend stand-in; a cluster shows
 * its card; a store pressed in the list without brochures loads nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class BrochuresViewModelTest {

    @After
    fun tearDown() = stopKoin()

    /**
     * The id doubles as the title; only hasBrochures differs between the stores, and the tests
     * vary it to see whether brochures load.
     */
    private fun store(id: String, hasBrochures: Boolean) = StoreState(
        storeId = StoreId(id),
        location = GeoLocation(52.52, 13.41),
        title = id,
        additionalInformation = "",
        distance = "100 m",
        addressLine = "Alexanderplatz 1",
        hasBrochures = hasBrochures,
        openStatus = StoreState.OpenStatus.OPEN,
        marker = BrochureImage.ResourceImage(ClusterMarkers.ClusterMarker),
        logo = null,
    )

    /** The results the part sends for [events], once [count] have come. */
    private fun results(count: Int, vararg events: UserAction): List<MapAction> = runBlocking {
        val viewModel = GlobalContext.get().get<BrochuresViewModel>()
        // Set before any event is processed, so whatever the view model starts in this scope
        // belongs to this runBlocking call.
        viewModel.scope = this
        // UNDISPATCHED runs the collector up to its first suspension at once, so it already
        // listens to results when process sends the first event; otherwise it could start late and
        // miss actions that are not replayed.
        val received = async(start = CoroutineStart.UNDISPATCHED) { viewModel.results.take(count).toList() }
        events.forEach { viewModel.process(it) }
        // take(count) ends the collection after count actions; the timeout turns a missing action
        // into a failure after 10 s instead of a hung test.
        withTimeout(10_000) { received.await() }
    }

    @Test
    fun aPressedStoreShowsItsCardAndThenItsBrochures() {
        val frischmarkt = store("st-1", hasBrochures = true)
        // The two-element list is destructured in arrival order: first the card, then the
        // brochures.
        val (shown, brochures) = results(2, UserAction.MarkerPressed(StoreGroup(frischmarkt.location, listOf(frischmarkt)).toMapItem()))

        assertEquals(MapAction.ShowStore(frischmarkt), shown)
        val loaded = (brochures as MapAction.ShowBrochures).brochures
        assertEquals(setOf("br-1001", "br-1002"), loaded.map { it.brochureId.stringId }.toSet())
        // Every loaded brochure carries the pressed store itself and a non-empty validity text.
        assertTrue(loaded.all { it.store == frischmarkt && it.validity.isNotEmpty() })
    }

    @Test
    fun aClusterShowsItsCardAndAListedStoreWithoutBrochuresLoadsNone() {
        val cluster = StoreGroup(GeoLocation(52.52, 13.41), listOf(store("st-1", true), store("st-4", false))).toMapItem()
        val empty = store("st-4", hasBrochures = false)

        // Only three actions are taken, so Hide from MapReady must come right after ShowStore for
        // the store without brochures; a ShowBrochures between them would shift it out of the
        // list.
        val actions = results(3, UserAction.MarkerPressed(cluster), UserAction.StorePressed(empty), UserAction.MapReady)

        assertEquals(
            listOf(MapAction.ShowStoreCluster((cluster as MapItem.Cluster).storeCluster), MapAction.ShowStore(empty), MapAction.Hide),
            actions,
        )
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
