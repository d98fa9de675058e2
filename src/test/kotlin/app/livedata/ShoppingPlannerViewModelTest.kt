/*
 * Exercises ShoppingPlannerViewModel as the app's Koin graph provides it, against a backend server
 * started by the class rule. Each test calls view model actions and then observes the results
 * through the getShoppingListItems flow, the screenEvents LiveData collected into a list,
 * navigationEvents, or activities started on the application. The until and await helpers pump the
 * main looper in 50 ms steps for up to 10 seconds, so asynchronous repository work and main-thread
 * posts can finish before the assertions run.
 */
package app.livedata

import android.app.NotificationManager
import android.content.Intent
import app.brochure7.BrochureId
import app.brochure7.OfferId
import app.brochure7.PublisherId
import app.brochure7.ShoppingListItemId
import app.shoppinglist.repository.OfferRepository
import app.shoppinglist.repository.ShoppingListRepository
import kotlinx.coroutines.runBlocking
import android.os.Looper
import app.listitems.ListItemModel
import app.listitems.NavigationEvent
import app.listitems.UiEvent
import com.taltatia.kaufda.KaufdaApplication
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.junit.ClassRule
import backend.TestBackend

/**
 * The shopping planner's view model (from the app's Koin graph) lists a typed item once
 * it is added, and a query of three letters or more suggests the matching offers of the backend
 * stand-in behind a "search for the term" entry.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class ShoppingPlannerViewModelTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun addsATypedItemAndSuggestsOffers() {
        val viewModel = GlobalContext.get().get<ShoppingPlannerViewModel>()

        viewModel.addManualItem("Milch")
        // Waits for any text item to appear. The assertion then requires Milch to be the only text
        // item.
        val items = await(viewModel.getShoppingListItems()) { list -> list.any { it is ListItemModel.TextItemModel } }
        assertEquals(listOf("Milch"), items.filterIsInstance<ListItemModel.TextItemModel>().map { it.title })

        viewModel.updateSearchQuery("kaffee")
        // The first suggestion is the typed term itself and the rest are offers. containsAll
        // allows the backend to return more matches in any order.
        val suggestions = await(viewModel.searchSuggestions) { it.isNotEmpty() }
        assertEquals("kaffee", suggestions.first().suggestionName)
        assertTrue(suggestions.drop(1).map { it.offerName }.containsAll(listOf("Kaffee Crema 1 kg", "Kaffeevollautomat")))
    }

    /**
     * The same name added twice in quick succession is listed once and both
     * messages arrive; the entry is ticked off, opens the search for its name, is shared as text,
     * and is removed with an undo that puts it back.
     */
    @Test
    fun addsOnceTicksOffOpensSharesAndUndoesARemoval() {
        val viewModel = GlobalContext.get().get<ShoppingPlannerViewModel>()
        val context = RuntimeEnvironment.getApplication()
        val events = mutableListOf<UiEvent>()
        // observeForever needs no lifecycle owner. Null values are skipped, so only real events
        // are recorded.
        viewModel.screenEvents.observeForever { it?.let(events::add) }
        // Keeps only text items titled exactly Brot, because the list can hold other entries as
        // well.
        fun bread(list: List<ListItemModel>) = list.filterIsInstance<ListItemModel.TextItemModel>().filter { it.title == "Brot" }

        viewModel.addManualItem("Brot")
        // This add differs only in letter case, yet one added message and one already-added
        // message are expected. The messages are compared as a set, so their order does not
        // matter.
        viewModel.addManualItem("brot")
        until { events.filterIsInstance<UiEvent.StyledToastEvent>().size == 2 }
        assertEquals(
            setOf(context.getString(app.strings.R.string.shopping_list_item_added), context.getString(app.strings.R.string.shopping_list_item_already_added)),
            events.filterIsInstance<UiEvent.StyledToastEvent>().map { it.message }.toSet(),
        )
        // single() also fails if a second Brot entry is listed. The entry captured here is reused
        // by all the later actions.
        val entry = bread(await(viewModel.getShoppingListItems()) { bread(it).isNotEmpty() }).single()

        viewModel.checkItem(entry, true)
        assertTrue(bread(await(viewModel.getShoppingListItems()) { bread(it).singleOrNull()?.isChecked == true }).single().isChecked)

        // Opening a text item's detail emits a search navigation for its title, which is read
        // directly from the navigationEvents value.
        viewModel.openItemDetail(entry)
        assertEquals(NavigationEvent.OpenSearch("Brot"), viewModel.navigationEvents.value)

        viewModel.openShareMenu()
        var shared: Intent? = null
        // The share menu starts a chooser, and the intent it wraps carries the list as plain text.
        until { shadowOf(context).nextStartedActivity?.also { shared = it } != null }
        @Suppress("DEPRECATION")
        val text = shared!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("Brot"))

        // Deleting shows a snackbar whose action callback restores the entry. The list is first
        // awaited without Brot, then with exactly one Brot again after the callback.
        viewModel.deleteItem(entry)
        until { events.any { it is UiEvent.ShowSnackbar } }
        assertTrue(bread(await(viewModel.getShoppingListItems()) { bread(it).isEmpty() }).isEmpty())
        events.filterIsInstance<UiEvent.ShowSnackbar>().single().actionCallback!!()
        assertEquals(1, bread(await(viewModel.getShoppingListItems()) { bread(it).isNotEmpty() }).size)
    }

    /** A reminder asks for the notification permission first, then is set for a valid offer only. */
    @Test
    fun aReminderNeedsNotificationsAndAValidOffer() {
        val context = RuntimeEnvironment.getApplication()
        val viewModel = GlobalContext.get().get<ShoppingPlannerViewModel>()
        val events = mutableListOf<UiEvent>()
        viewModel.screenEvents.observeForever { it?.let(events::add) }
        // A clipped offer expiring one day ahead (86_400_000 ms) is put straight into the
        // repository. The view model only sees it through its items flow.
        runBlocking {
            GlobalContext.get().get<ShoppingListRepository>().add(
                OfferRepository.Clipping(
                    ShoppingListItemId(0), "Kaffee Crema", false, System.currentTimeMillis(),
                    OfferRepository.ClippedOffer(
                        OfferId("of-3"), BrochureId("br-1001"), 1, PublisherId("p-1"), "Shop", null, 12.99, 9.99, "EUR", null,
                        System.currentTimeMillis() + 86_400_000,
                    ),
                )
            )
        }
        viewModel.addManualItem("Milch")
        val items = await(viewModel.getShoppingListItems()) { list -> list.any { it is ListItemModel.TextItemModel } && list.any { it is ListItemModel.OfferItemModel } }
        val offer = items.filterIsInstance<ListItemModel.OfferItemModel>().single()
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))

        // With notifications disabled, the view model asks for the permission instead of setting
        // the reminder.
        notifications.setNotificationsEnabled(false)
        viewModel.updateNotification(offer, true)
        until { UiEvent.RequestNotificationPermission in events }
        assertTrue(UiEvent.RequestNotificationPermission in events)

        notifications.setNotificationsEnabled(true)
        // A reminder on the typed text item must produce the unavailable snackbar, and that must
        // be the only snackbar, while the offer gets the set toast.
        viewModel.updateNotification(items.filterIsInstance<ListItemModel.TextItemModel>().single(), true)
        viewModel.updateNotification(offer, true)
        val set = context.getString(app.strings.R.string.shopping_list_notification_set)
        until { events.any { it is UiEvent.StyledToastEvent && it.message == set } }
        assertEquals(
            listOf(context.getString(app.strings.R.string.shopping_list_notification_unavailable)),
            events.filterIsInstance<UiEvent.ShowSnackbar>().map { it.message },
        )
        assertTrue(events.any { it is UiEvent.StyledToastEvent && it.message == set })
    }

    /**
     * Polls a condition without a flow and returns without an error after 10 seconds.
     */
    private fun until(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @OptIn(DelicateCoroutinesApi::class)
    private fun <T> await(flow: Flow<T>, done: (T) -> Boolean): T {
        var last: T? = null
        val job = GlobalScope.launch(Dispatchers.Main) { flow.collect { last = it } }
        val deadline = System.currentTimeMillis() + 10_000
        while (last?.let(done) != true && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        job.cancel()
        return last!!
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
