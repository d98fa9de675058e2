/*
 * Drives HomeActivity under Robolectric with the intent extras that links carry, then idles the
 * main looper and checks the bottom navigation, the shelf pager, the toolbar menu, the dialogs and
 * the next started activity. Shared objects such as SectionNavigator, HomeTabs and the
 * repositories come from the global Koin context, which tearDown clears after every test. Every
 * test but the last marks onboarding completed through AppSettings, because the last test shows
 * that otherwise the onboarding screen is started. Where views fill asynchronously, a test loops,
 * idling the looper and sleeping 50 ms, until the condition holds or a deadline passes, and only
 * then asserts.
 */
package com.taltatia.kaufda.navigation.homev2

import android.app.SearchManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.brochure7.BrochureId
import app.brochure7.PublisherId
import app.brochure7.ShoppingListItemId
import app.shoppinglist.repository.OfferRepository
import app.shoppinglist.repository.ShoppingListRepository
import kotlinx.coroutines.runBlocking
import androidx.viewpager.widget.ViewPager
import app.brochure.SearchDestination
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.taltatia.feature.location.LocationActivity
import com.taltatia.feature.search.view.UnifiedSearchActivity
import com.taltatia.kaufda.KaufdaApplication
import com.taltatia.kaufda.R
import com.taltatia.kaufda.interests.InterestsOnboardingActivity
import com.taltatia.navigation.NavigationController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import qa.HomeSection
import qa.HomeTabs
import qa.Section
import qa.SectionNavigator
import settings.AppSettings
import org.junit.ClassRule
import androidx.fragment.app.DialogFragment
import android.view.View
import android.view.ViewGroup
import app.brochure.QuameBexParams
import app.brochure7.baseUrl
import com.taltatia.images.view.TaltatiaImageView
import infocenter.InformationCenterDialogFragment
import app.brochure7.FavoriteSourceId
import app.brochure7.SourceType
import favorites.usecase.AddFavoriteUseCase
import backend.TestBackend
import backend.awaitOnMainLooper
import backend.texts

/**
 * The home screen as links open it: the bottom section and the shelf tab named in
 * the extras, a share action from a link, back to the shelf, the location header, a
 * system search, the shopping-list menu, and the prompts it opens with: an app update
 * before a missing onboarding.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class HomeActivityTest {

    /**
     * Stops Koin so the next test's application and lookups never see this test's instances.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * Builds HomeActivity with an explicit intent that carries the given extras, and runs setup,
     * which takes it through create, start and resume. The controller is returned so that a test
     * can deliver a new intent later.
     */
    private fun home(extras: Bundle) = Robolectric.buildActivity(
        HomeActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java).putExtras(extras),
    ).setup()

    /**
     * Runs the tasks queued on the main looper so far. Every step that posts to the main thread is
     * followed by this, so its effect is visible to the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aLinkOpensTheRequestedSectionAndItsActionAndBackGoesToTheShelf() {
        // Without this, the start would go to the onboarding screen, which would be the next
        // started activity instead of the chooser.
        AppSettings(RuntimeEnvironment.getApplication()).onboarding().setCompleted()
        // The text is checked below as EXTRA_TEXT of the intent wrapped in the chooser.
        val referral = Bundle().apply {
            putString("deeplinkAppReferralTitle", "Share")
            putString("deeplinkAppReferralText", "Get the app")
        }
        // One start carries both a bottom section request and the app referral action, and the
        // referral bundle travels under its own key.
        val activity = home(Bundle().apply {
            putString(HomeActivity.EXTRA_REQUEST_BOTTOM_SECTION, "shopping_planner")
            putString("de.kaufda.android.EXTRA_OTHER_ACTION", "appreferral")
            putBundle("extraBundleForIntent", referral)
        }).get()
        idle()
        val sections = GlobalContext.get().get<SectionNavigator>()
        val bottomNavigation = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!

        assertEquals(R.id.navigation_shopping_planner, bottomNavigation.selectedItemId)
        assertEquals(Section.SHOPPING_PLANNER, sections.selectedSection())
        // The referral action starts a chooser, and the wrapped share intent holds the referral
        // text.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        assertEquals("Get the app", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        // Once the action is handled, its extra is gone from the activity's intent, so a later
        // read of the same intent finds no action to repeat.
        assertFalse(activity.intent.hasExtra("de.kaufda.android.EXTRA_OTHER_ACTION"))

        // Back from a section other than the shelf selects the shelf again instead of finishing
        // the activity, as the three checks below show.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.navigation_shelf, bottomNavigation.selectedItemId)
        assertEquals(Section.SHELF, sections.selectedSection())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun theCategoriesTabOpensFromALinkAndASystemSearchOpensTheSearch() {
        AppSettings(RuntimeEnvironment.getApplication()).onboarding().setCompleted()
        // Asks for the categories tab by name. Index 1 of the pager and HomeSection.CATEGORIES
        // below both stand for that tab.
        val controller = home(Bundle().apply { putString(HomeActivity.EXTRA_REQUESTED_HOME_SECTION, "categories") })
        idle()
        val tabs = GlobalContext.get().get<HomeTabs>()
        val pager = controller.get().findViewById<ViewPager>(R.id.view_pager)!!

        assertEquals(1, pager.currentItem)
        assertEquals(HomeSection.CATEGORIES, tabs.selectedSection())
        // Paging by hand updates HomeTabs as well, so the selected section follows the pager and
        // not only the start extra.
        pager.currentItem = 0
        idle()
        assertEquals(HomeSection.SHELF, tabs.selectedSection())

        // The shelf header names the user's place and opens the location screen
        val header = controller.get().findViewById<TextView>(R.id.shelf_title)!!
        // The header text arrives later, so the loop polls for up to 5,000 ms and stops early once
        // the prefix shows.
        val deadline = System.currentTimeMillis() + 5_000
        while (!header.text.startsWith("Offers near ") && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(50)
        }
        // The text being longer than the prefix means a place name follows it.
        assertTrue(header.text.length > "Offers near ".length)
        header.performClick()
        assertEquals(LocationActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component?.className)

        // A system search delivered through onNewIntent hands its query on to the unified search
        // screen.
        controller.newIntent(Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "kaffee"))
        idle()
        val search = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(UnifiedSearchActivity::class.java.name, search.component?.className)
        // SearchDestination is parcelable, so the extras need this class loader before
        // getParcelableExtra can read it.
        search.setExtrasClassLoader(javaClass.classLoader)
        @Suppress("DEPRECATION")
        val destination = search.getParcelableExtra<SearchDestination>(NavigationController.EXTRA_LAUNCH_PARAMS)!!
        assertEquals("kaffee", destination.query)
        // A query from the system search is kept in the search history.
        assertEquals(true, destination.saveToHistory)
    }

    @Test
    fun theShoppingListMenuShowsOnceTheListHoldsABrochure() {
        AppSettings(RuntimeEnvironment.getApplication()).onboarding().setCompleted()
        val activity = home(Bundle().apply { putString(HomeActivity.EXTRA_REQUEST_BOTTOM_SECTION, "shopping_planner") }).get()
        idle()
        // The print item starts hidden while the shopping list holds nothing.
        val print = activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.findItem(R.id.menu_print_list)
        assertFalse(print.isVisible)

        val bookmark = OfferRepository.Bookmark(
            ShoppingListItemId(0), "Wochenangebote", false, System.currentTimeMillis(), BrochureId("br-1001"), 1,
            PublisherId("pub-frischmarkt"), "Frischmarkt", null, System.currentTimeMillis() + 86_400_000L,
        )
        // The bookmark is added through the repository and not through the UI, so the menu must
        // react to the list's contents. The toolbar updates later, so the loop below waits up to
        // five seconds.
        runBlocking { GlobalContext.get().get<ShoppingListRepository>().add(bookmark) }
        val deadline = System.currentTimeMillis() + 5_000
        while (!print.isVisible && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(50)
        }
        assertTrue(print.isVisible)
    }

    @Test
    fun theInformationCenterItemShowsOnFavoritesAndTheShoppingListWithTheirContent() {
        AppSettings(RuntimeEnvironment.getApplication()).onboarding().setCompleted()
        // The publisher is followed before the activity starts, so the favorites section has
        // content when it opens. getOrThrow fails the test at once if the add fails.
        runBlocking { GlobalContext.get().get<AddFavoriteUseCase>().addFavorite(FavoriteSourceId(SourceType.PUBLISHER, "pub-technikhaus"), "test").getOrThrow() }
        val activity = home(Bundle().apply { putString(HomeActivity.EXTRA_REQUEST_BOTTOM_SECTION, "favorites") }).get()
        // The menu is made again when the shown fragment changes, so the item is looked up each time.
        fun infoCenter() = activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.findItem(R.id.information_center)
        // Opened once the item shows and the screen shows [row]
        fun openedItems(row: String? = null): List<String>? {
            // Runs the main looper for up to ten seconds until the item is visible and, when a row
            // text is given, until some view under the window shows exactly that text.
            awaitOnMainLooper(10_000) { infoCenter().isVisible && (row == null || texts(activity.window.decorView).any { it.text.toString() == row }) }
            assertTrue(infoCenter().isVisible)
            activity.onOptionsItemSelected(infoCenter())
            idle()
            // The content ids the dialog received as arguments, or null when no dialog with that
            // tag is open.
            return activity.supportFragmentManager.findFragmentByTag("SoldeRoDialogFragment")?.arguments
                ?.getStringArrayList(InformationCenterDialogFragment.PARAM_CONTENT_IDS)
        }

        // The dialog is then dismissed synchronously, so the next lookup by tag finds only the
        // dialog opened from the shopping planner.
        assertTrue("c-br-3001" in openedItems()!!)
        (activity.supportFragmentManager.findFragmentByTag("SoldeRoDialogFragment") as DialogFragment).dismissNow()
        // Setting selectedItemId acts like a tap on the shopping planner tab and swaps the shown
        // fragment.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId = R.id.navigation_shopping_planner
        idle()
        val bookmark = OfferRepository.Bookmark(
            ShoppingListItemId(0), "Garten-Saisonstart", false, System.currentTimeMillis(), BrochureId("br-2001"), 1,
            PublisherId("pub-bauwelt"), "Bauwelt", null, System.currentTimeMillis() + 86_400_000L,
        )
        runBlocking { GlobalContext.get().get<ShoppingListRepository>().add(bookmark) }
        // Waiting for the bookmark's title row makes sure the list has loaded before the dialog
        // opens, so one of its ids contains the added brochure id.
        assertTrue(openedItems("Garten-Saisonstart")!!.any { it.contains("br-2001") })
    }

    /**
     * The 2000dp height qualifier gives a tall screen, so all five covers can be laid out and
     * found in the view tree.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    fun followedRetailersAndSectorsShowTheirBrochuresAsCoversAndATappedOneOpens() {
        AppSettings(RuntimeEnvironment.getApplication()).onboarding().setCompleted()
        runBlocking {
            // One sector and then two publishers are followed in this order, and the expected
            // cover order below depends on that order.
            for (favorite in listOf(SourceType.SECTOR to "sec-food", SourceType.PUBLISHER to "pub-frischmarkt", SourceType.PUBLISHER to "pub-bauwelt")) {
                GlobalContext.get().get<AddFavoriteUseCase>().addFavorite(FavoriteSourceId(favorite.first, favorite.second), "test").getOrThrow()
            }
        }
        val activity = home(Bundle().apply { putString(HomeActivity.EXTRA_REQUEST_BOTTOM_SECTION, "favorites") }).get()
        // Collects the cover image views depth-first in child order; any view with another id that
        // is not a group adds nothing.
        fun covers(view: View): List<TaltatiaImageView> = when {
            view.id == R.id.favorite_brochure_cover_item_image -> listOf(view as TaltatiaImageView)
            view is ViewGroup -> (0 until view.childCount).flatMap { covers(view.getChildAt(it)) }
            else -> emptyList()
        }
        // The favorite followed last comes first: the retailers' brochures, then the sector's
        val expected = listOf("br-2001", "br-1001", "br-1002", "br-1001", "br-1002").map { "page/$it-1.png" }
        // Covers load asynchronously, so the trimmed image paths are compared with the expected
        // list every 50 ms for up to ten seconds.
        val deadline = System.currentTimeMillis() + 10_000
        // Each url is cut to the part after "images/", giving paths such as page/br-2001-1.png,
        // and a view with no image gives null, which never matches.
        while (covers(activity.window.decorView).map { it.image?.baseUrl()?.substringAfter("images/") } != expected && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(50)
        }
        assertEquals(expected, covers(activity.window.decorView).map { it.image?.baseUrl()?.substringAfter("images/") })

        (covers(activity.window.decorView)[0].parent as View).performClick()
        idle()
        // A click on the parent of the first cover starts the brochure viewer, and the class
        // loader lets the typed parcelable arguments be read.
        val opened = shadowOf(activity).nextStartedActivity.apply { setExtrasClassLoader(javaClass.classLoader) }
        // The opened id is the first cover's brochure id with a c- prefix, so the tap opened the
        // brochure shown first.
        assertEquals("c-br-2001", opened.getParcelableExtra("navController_typedArguments", QuameBexParams::class.java)!!.brochureId.stringId)
    }

    @Test
    fun anAppUpdateIsOfferedBeforeTheMissingOnboarding() {
        // The stored version code decides the prompt. At 10 a soft update sheet is expected, even
        // though onboarding has never been completed here.
        val preferences = AppSettings(RuntimeEnvironment.getApplication()).preferencesSettings()
        // The stand-in offers a soft update from version 10 on
        preferences.appVersionCode = 10
        val activity = home(Bundle()).get()
        val deadline = System.currentTimeMillis() + 5_000
        while (activity.supportFragmentManager.findFragmentByTag("AppUpdateSoftBottomSheetDialogFragment") == null &&
            System.currentTimeMillis() < deadline
        ) {
            idle()
            Thread.sleep(50)
        }
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("AppUpdateSoftBottomSheetDialogFragment"))

        // With the lower code no update sheet is expected, so a second HomeActivity goes on to the
        // onboarding screen.
        preferences.appVersionCode = 1
        home(Bundle())
        val application = RuntimeEnvironment.getApplication()
        // This wait runs until the first deadline plus five seconds, so both waits together last
        // at most ten seconds from the first one's start.
        while (shadowOf(application).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline + 5_000) {
            idle()
            Thread.sleep(50)
        }
        // peekNextStartedActivity leaves the entry in place, and nextStartedActivity reads and
        // removes it.
        assertEquals(InterestsOnboardingActivity::class.java.name, shadowOf(application).nextStartedActivity?.component?.className)
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
