/*
 * Drives the shopping list screen under Robolectric. One test hosts ShoppingListFragment in the
 * fragment host activity and types into its field. Two others start HomeActivity, switch to the
 * shopping planner tab and put a clipping into the ShoppingListRepository taken from Koin's global
 * context, then use the toolbar's overflow menu. Every wait goes through until, so asynchronous
 * loads and list updates can land before an assertion reads them. For the print test,
 * LoadingWebView stores the last loaded HTML in the companion's page, and PrintJobs appends that
 * value to printed each time a print job is opened.
 */
package com.taltatia.feature.shoppinglist

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import android.webkit.WebView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.listitems.ListItemModel
import com.taltatia.kaufda.KaufdaApplication
import com.taltatia.navigation.NavigationController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import app.brochure7.BrochureId
import app.brochure7.OfferId
import app.brochure7.PublisherId
import app.brochure7.ShoppingListItemId
import app.shoppinglist.repository.OfferRepository
import app.shoppinglist.repository.ShoppingListRepository
import com.taltatia.kaufda.R
import com.taltatia.kaufda.navigation.homev2.HomeActivity
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import settings.AppSettings
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import org.junit.ClassRule
import backend.TestBackend

/**
 * Typing in the shopping planner's field lists the offers of the backend stand-in in the
 * suggestion rows (SearchSuggestionAdapter), the term itself first; a tap on an offer's row puts the
 * offer on the list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class ShoppingListFragmentTest {

    /**
     * Stops the Koin context after each test, because Koin refuses to start again while one is
     * still running, and the next test's application starts its own.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun aSuggestedOfferGoesOnTheList() {
        // The host activity is known only by its class name, so the intent is addressed by name;
        // the extra tells the host which fragment to show.
        val intent = Intent().setClassName(RuntimeEnvironment.getApplication(), NavigationController.FRAGMENT_HOST_ACTIVITY)
            .putExtra(NavigationController.EXTRA_FRAGMENT_CLASS, ShoppingListFragment::class.java.name)
        // Class.forName yields a Class<*>, so the cast is unchecked. setup() runs the activity
        // through create, start, post-create, resume and visible.
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(NavigationController.FRAGMENT_HOST_ACTIVITY) as Class<Activity>, intent)
            .setup().get()
        val root = activity.window.decorView
        // Both lists on screen are RecyclerViews, so they are told apart by adapter type; first
        // throws if no list has that adapter.
        val (suggestions, list) = views<RecyclerView>(root).let { lists -> lists.first { it.adapter is com.taltatia.feature.shoppinglist.floatingsearch.SearchSuggestionAdapter } to lists.first { it.adapter is ShoppingListAdapter } }

        // single() fails unless the screen holds exactly one EditText, which makes sure the text
        // goes into the search field.
        views<EditText>(root).single().setText("kaffee")
        // More than one row means at least one offer has arrived after the row for the typed term.
        until { suggestions.adapter!!.itemCount > 1 }
        val adapter = suggestions.adapter as com.taltatia.feature.shoppinglist.floatingsearch.SearchSuggestionAdapter
        assertEquals("kaffee", (adapter.getSuggestions().first() as app.listitems.OfferSearchSuggestion).suggestionName)
        // Row 0 echoes the typed term, so row 1 is the first offer row.
        val offerRow = 1
        val name = adapter.getSuggestions()[offerRow].name

        // Without an explicit measure and layout the RecyclerView has bound no rows, and
        // findViewHolderForAdapterPosition would return null for row 1.
        layout(root)
        suggestions.findViewHolderForAdapterPosition(offerRow)!!.itemView.performClick()
        // The list adapter's currentList is updated asynchronously, so the test waits for an offer
        // item before reading it.
        until { (list.adapter as ShoppingListAdapter).currentList.any { it is ListItemModel.OfferItemModel } }
        val offers = (list.adapter as ShoppingListAdapter).currentList.filterIsInstance<ListItemModel.OfferItemModel>()
        // The message lists every offer title found, so a failure shows what the list held
        // instead.
        assertTrue(offers.map { it.title }.toString(), offers.any { it.title == name })
        // The search field is cleared with the query
        assertEquals("", views<EditText>(root).single().text.toString())
    }

    /** On the home screen's shopping planner tab, the overflow menu shares a list that holds an offer. */
    @Test
    fun theHomeOverflowMenuSharesTheList() {
        // Marks the onboarding as done before the home activity is built, as for a returning user.
        val application = RuntimeEnvironment.getApplication()
        AppSettings(application).onboarding().setCompleted()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.navigation_shopping_planner)!!.performClick()
        runBlocking {
            // Adds one offer clipping with the current time directly through the repository; add
            // suspends, hence runBlocking.
            GlobalContext.get().get<ShoppingListRepository>().add(
                OfferRepository.Clipping(
                    ShoppingListItemId(0), "Kaffee Crema", false, System.currentTimeMillis(),
                    OfferRepository.ClippedOffer(
                        OfferId("of-3"), BrochureId("br-1001"), 1, PublisherId("p-1"), "Shop", null, 12.99, 9.99, "EUR", null, null,
                    ),
                )
            )
        }
        // The share item is checked only after it becomes visible, which follows the repository
        // holding an item.
        until { home.findViewById<Toolbar>(R.id.toolbar)!!.menu.findItem(R.id.menu_share_list_as_text).isVisible }

        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(home).clickMenuItem(R.id.menu_share_list_as_text))
        var shared: Intent? = null
        // nextStartedActivity consumes each recorded start, so starts before the chooser are
        // skipped; the chooser intent is captured inside the predicate.
        until { shadowOf(application).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER }?.also { shared = it } != null }
        // The chooser wraps the actual share intent under EXTRA_INTENT; the one-argument
        // getParcelableExtra is deprecated, hence the suppression.
        @Suppress("DEPRECATION")
        val text = shared!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("Kaffee Crema"))
    }

    /** The first "Print" after the app starts opens the print job with the list's HTML; another list prints its own items. */
    @Test
    @Config(shadows = [LoadingWebView::class, PrintJobs::class])
    fun theHomeOverflowMenuPrintsTheListTheFirstTime() {
        AppSettings(RuntimeEnvironment.getApplication()).onboarding().setCompleted()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.navigation_shopping_planner)!!.performClick()
        val repository = GlobalContext.get().get<ShoppingListRepository>()
        // Empties the list, adds one clipping with the given title, clicks Print and returns the
        // HTML that PrintJobs recorded. Because every call starts from an empty list, the returned
        // page should name only that title.
        fun print(offer: String, brochure: String, title: String): String? {
            runBlocking {
                repository.deleteAll()
                repository.add(
                    OfferRepository.Clipping(
                        ShoppingListItemId(0), title, false, System.currentTimeMillis(),
                        OfferRepository.ClippedOffer(OfferId(offer), BrochureId(brochure), 1, PublisherId("p-1"), "Shop", null, 2.99, 1.99, "EUR", null, null),
                    )
                )
            }
            until { home.findViewById<Toolbar>(R.id.toolbar)!!.menu.findItem(R.id.menu_print_list).isVisible }
            // Counting before the click makes the wait and the check independent of entries
            // already in printed.
            val opened = PrintJobs.printed.size
            assertTrue(shadowOf(home).clickMenuItem(R.id.menu_print_list))
            until { PrintJobs.printed.size > opened }
            // Exactly one new entry per click: a second job for the same click would fail here.
            assertEquals(opened + 1, PrintJobs.printed.size)
            return PrintJobs.printed.last()
        }

        val coffee = print("of-3", "br-1001", "Kaffee Crema")
        // A second print with a different item: if the coffee page were reused, water would still
        // contain "Kaffee Crema" and the last assertion would fail.
        val water = print("of-4", "br-1002", "Mineralwasser")
        assertTrue(coffee, coffee!!.contains("Kaffee Crema") && !coffee.contains("Mineralwasser"))
        assertTrue(water, water!!.contains("Mineralwasser") && !water.contains("Kaffee Crema"))
    }

    /** A WebView whose pages finish loading, as on a device; it keeps the HTML it was given last. */
    @Implements(WebView::class)
    class LoadingWebView : ShadowWebView() {
        /**
         * Fires the page-load client callbacks at once, so code waiting for the page to finish
         * goes on, and keeps data in page for PrintJobs.
         */
        @Implementation
        override fun loadDataWithBaseURL(baseUrl: String?, data: String?, mimeType: String?, encoding: String?, historyUrl: String?) {
            performSuccessfulPageLoadClientCallbacks()
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
            page = data
        }
    }

    /** The system's print service: keeps the HTML of the page each opened print job prints. */
    @Implements(PrintManager::class)
    class PrintJobs {
        /**
         * Records the HTML the last WebView loaded in place of starting a system print job; the
         * caller gets null back.
         */
        @Implementation
        fun print(printJobName: String, documentAdapter: PrintDocumentAdapter?, attributes: PrintAttributes?): PrintJob? {
            printed += page
            return null
        }

        companion object {
            /**
             * Lives in the companion, so every PrintManager shadow instance appends to the same
             * list.
             */
            val printed = mutableListOf<String?>()
        }
    }

    /**
     * The type parameter is reified so filterIsInstance can filter by T at run time.
     */
    private inline fun <reified T : View> views(view: View): List<T> = allViews(view).filterIsInstance<T>()

    /**
     * Walks the tree depth first with the view itself first; a view that is not a ViewGroup yields
     * only itself.
     */
    private fun allViews(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { allViews(group.getChildAt(it)) } } ?: emptyList())

    private fun layout(root: View) {
        // EXACTLY specs force a 1080 by 1920 pixel size, whatever the views ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
    }

    /**
     * Idles the main looper and sleeps 50 ms until done() holds or 10 s pass, about 200 rounds; on
     * timeout it returns silently and the caller's next assertion fails instead.
     */
    private fun until(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    companion object {
        /** The HTML a WebView loaded last. */
        private var page: String? = null

        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
