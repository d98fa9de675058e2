/*
 * Drives FavoritesViewModel and FavoritesFragment on the app's Koin graph, which is already
 * running when each test starts, while the TestBackend class rule serves the data. Most tests
 * store favorites through AddFavoriteUseCase or RemoveFavoriteUseCase, ask the view model to
 * refresh, then poll its brochures StateFlow on the idled main looper until the expected adapter
 * items appear. Opened screens are checked through Robolectric's record of started activities. The
 * notification banner is checked through the fragment's view tree and its Compose semantics.
 */
package app.favorites

import android.app.NotificationManager
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import app.brochure.NextBrochuresQueueType
import app.brochure.QuameBexParams
import app.brochure7.BrochureImage
import app.brochure7.FavoriteItem
import app.brochure7.FavoriteSourceId
import app.brochure7.Publisher
import app.brochure7.PublisherId
import app.brochure7.SourceType
import app.categories.CategoriesViewModel
import app.categories.CategoryItemState
import app.favoritemodel.AdapterItem
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.taltatia.kaufda.R
import com.taltatia.kaufda.navigation.homev2.HomeActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel
import usecase.RemoveFavoriteUseCase
import app.suggestions.SuggestedPublisherItem
import com.taltatia.kaufda.KaufdaApplication
import favorites.usecase.AddFavoriteUseCase
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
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
import resource.Resource
import settings.AppSettings
import org.junit.ClassRule
import backend.TestBackend
import backend.awaitOnMainLooper

/**
 * In the favorites feed of the app's Koin graph (backend stand-in), a tapped brochure
 * opens in the viewer; "view unread" opens the first unread brochure and queues the others after
 * it; a search term's "more" button shows and hides its further brochures; the notification
 * permission is asked for or declined from it. Retailers and categories followed from the
 * Categories tab show on it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class FavoritesActionsTest {

    /**
     * Stops Koin after each test so the next test's application can start the graph again.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * Polls for up to 10 seconds for the next activity the app started and returns its
     * QuameBexParams extra, read under "navController_typedArguments", or null on timeout.
     * nextStartedActivity takes the entry off Robolectric's record, so consecutive calls return
     * consecutive starts.
     */
    private fun openedParams(): QuameBexParams? {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            // Runs the main-thread work that is posted, such as the navigation that starts the
            // viewer.
            shadowOf(Looper.getMainLooper()).idle()
            val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (started != null) return started.getParcelableExtra("navController_typedArguments", QuameBexParams::class.java)
            // The short sleep gives background coroutines time between polls.
            Thread.sleep(50)
        }
        return null
    }

    /** The feed's view model once it shows the list after following [favorites]. */
    private fun feedFollowing(vararg favorites: FavoriteItem): FavoritesViewModel {
        val koin = GlobalContext.get()
        // runBlocking stores every favorite before the view model is fetched; getOrThrow fails the
        // test if any add fails, and "test" is the source label passed along.
        runBlocking { favorites.forEach { koin.get<AddFavoriteUseCase>().addFavorite(it, "test").getOrThrow() } }
        val viewModel = koin.get<FavoritesViewModel>()
        // Asks the view model to load now that the favorites are stored.
        viewModel.refreshFavorites()
        awaitItems(viewModel) { it.isNotEmpty() }
        return viewModel
    }

    /**
     * Polls for up to 10 seconds until until holds on the current Success list; a loading or error
     * state counts as not yet. After the deadline it returns the current list anyway, and the !!
     * throws if no Success ever arrived, so a timeout shows up as that exception or as a failing
     * assertion in the caller.
     */
    private fun awaitItems(viewModel: FavoritesViewModel, until: (List<AdapterItem>) -> Boolean): List<AdapterItem> {
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.currentItems()?.let(until) != true && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        return viewModel.currentItems()!!
    }

    @Test
    fun opensATappedBrochureAndTheUnreadOnesOneAfterAnother() {
        // Follows one retailer as a PUBLISHER favorite by its publisher id.
        val viewModel = feedFollowing(FavoriteSourceId(SourceType.PUBLISHER, "pub-frischmarkt"))
        val items = viewModel.currentItems()!!
        // The retailer's two brochures are grouped; a tap on the group opens its first one.
        val brochure = items.filterIsInstance<AdapterItem.BrochureGroupItem>().single().brochures.first()

        // The tap is reported as a brand brochure with an empty preview url.
        viewModel.onBrochureClick(brochure, isBrandBrochure = true, previewUrl = "")
        val opened = openedParams()!!
        assertEquals(brochure.brochureId, opened.brochureId.stringId)
        // A single tapped brochure opens with no queue of next brochures.
        assertNull(opened.nextBrochuresQueue)

        // This expects c-br-1001 to open from "view_unread_button", with c-br-1002 queued after it
        // under the Favorites queue type.
        viewModel.markUnreadBrochuresViewed()
        val first = openedParams()!!
        assertEquals(listOf("c-br-1001", "view_unread_button"), listOf(first.brochureId.stringId, first.sourceElement))
        assertEquals(NextBrochuresQueueType.Favorites, first.nextBrochuresQueue!!.type)
        assertEquals(listOf("c-br-1002"), first.nextBrochuresQueue!!.list.map { it.brochureId.stringId })
    }

    /**
     * The hearts of the Categories tab follow a retailer by its id, so its brochure shows on the
     * feed and a tap opens it, and a category under its name; a manufacturer is followed as a search
     * for its name.
     */
    @Test
    fun aRetailerAndACategoryFollowedFromTheCategoriesTabShowOnTheFeed() {
        // Reloads the category cards from the backend, then waits on the main looper until they
        // load successfully.
        val categories = GlobalContext.get().get<CategoriesViewModel>().apply { loadCategories(reload = true) }
        awaitOnMainLooper { categories.categories.value is Resource.Success }
        val cards = (categories.categories.value as Resource.Success).data
        val bauwelt = cards.filterIsInstance<CategoryItemState.CategoryBrochureState>().first { it.publisherName == "Bauwelt" }
        val electronics = cards.filterIsInstance<CategoryItemState.CategoryHeaderState>().single { it.title == "Elektronik" }
        // The retailer card and the category header are both passed as FavoriteItem, so
        // feedFollowing follows them the same way as a FavoriteSourceId.
        val viewModel = feedFollowing(bauwelt, electronics)

        // Waits past feedFollowing's first non-empty list until both followed items have a sector
        // row.
        val items = awaitItems(viewModel) { items -> items.count { it is AdapterItem.SectorItem } == 2 }
        // The titles are sorted because the test does not depend on the order of the rows.
        assertEquals(listOf("Bauwelt", "Elektronik"), items.filterIsInstance<AdapterItem.SectorItem>().map { it.title }.sorted())
        // Collects brochures from grouped items and from standalone BrochureList items; single()
        // requires exactly one brochure across the whole feed.
        val cover = items.flatMap { (it as? AdapterItem.BrochureGroupItem)?.brochures ?: listOfNotNull(it as? AdapterItem.BrochureList) }.single()
        assertEquals("pub-bauwelt", cover.publisherId.stringId)
        viewModel.onBrochureClick(cover, previewUrl = "")
        assertEquals(cover.brochureId, openedParams()!!.brochureId.stringId)

        val manufacturer = Publisher(PublisherId("pub-1"), "Röstwerk", "MANUFACTURER", BrochureImage.ScalableImage.create(""), BrochureImage.ScalableImage.create(""))
        // Compares the type and value as one pair, so one assertion covers both.
        assertEquals(SourceType.SEARCH to "Röstwerk", SuggestedPublisherItem(manufacturer).let { it.favoriteType to it.favoriteValue })
    }

    /**
     * Favorites shown again from the bottom navigation follow the retailers followed and unfollowed
     * from the Categories tab meanwhile, also when none is left, and load nothing again when nothing
     * changed.
     */
    @Test
    fun favoritesShownAgainFollowWhatWasFollowedMeanwhile() {
        AppSettings(RuntimeEnvironment.getApplication()).onboarding().setCompleted()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val koin = GlobalContext.get()
        val categories = koin.get<CategoriesViewModel>().apply { loadCategories(reload = true) }
        awaitOnMainLooper { categories.categories.value is Resource.Success }
        val cards = (categories.categories.value as Resource.Success).data.filterIsInstance<CategoryItemState.CategoryBrochureState>()
        // Takes the first card of each of the two retailer names.
        val (bauwelt, technikhaus) = listOf("Bauwelt", "Technikhaus").map { name -> cards.first { it.publisherName == name } }
        val navigation = home.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
        // Selecting the favorites tab and idling lets the fragment transaction run; then the view
        // model of the only FavoritesFragment is returned.
        fun favorites(): FavoritesViewModel {
            navigation.selectedItemId = R.id.navigation_favorites
            shadowOf(Looper.getMainLooper()).idle()
            return home.supportFragmentManager.fragments.filterIsInstance<FavoritesFragment>().single().getViewModel()
        }
        // Gives the sector row titles in list order.
        fun rows(items: List<AdapterItem>) = items.filterIsInstance<AdapterItem.SectorItem>().map { it.title }

        // Records the brochures value, switches to the shelf tab and back, and asserts the very
        // same object, so nothing was reloaded or emitted again. It ends on the shelf tab so the
        // next favorites() call shows the feed anew.
        fun shownAgainUnchanged() {
            // Cast to StateFlow<*> because only the identity of the value is compared.
            val shown = (favorites().brochures as StateFlow<*>).value
            navigation.selectedItemId = R.id.navigation_shelf
            assertSame(shown, (favorites().brochures as StateFlow<*>).value)
            navigation.selectedItemId = R.id.navigation_shelf
        }

        // Follows the retailer with the source label "categories".
        runBlocking { koin.get<AddFavoriteUseCase>().addFavorite(bauwelt, "categories").getOrThrow() }
        assertEquals(listOf("Bauwelt"), rows(awaitItems(favorites()) { rows(it).isNotEmpty() }))
        shownAgainUnchanged()
        runBlocking {
            koin.get<RemoveFavoriteUseCase>().removeFavorite(bauwelt, "categories").getOrThrow()
            koin.get<AddFavoriteUseCase>().addFavorite(technikhaus, "categories").getOrThrow()
        }
        // First waits for the list to move away from the old row, then asserts the new one.
        val items = awaitItems(favorites()) { rows(it) != listOf("Bauwelt") }
        assertEquals(listOf("Technikhaus"), rows(items))
        // The second retailer's only brochure is the one brochure left on the feed.
        assertEquals(listOf("c-br-3001"), items.flatMap { (it as? AdapterItem.BrochureGroupItem)?.brochures ?: listOfNotNull(it as? AdapterItem.BrochureList) }.map { it.brochureId })

        shownAgainUnchanged()

        runBlocking { koin.get<RemoveFavoriteUseCase>().removeFavorite(technikhaus, "categories").getOrThrow() }
        // Once the last favorite is removed, the feed must reach a Success with an empty list, not
        // stay loading.
        assertEquals(emptyList<AdapterItem>(), awaitItems(favorites()) { it.isEmpty() })
    }

    /** A search term's brochures beyond the first two show once its "more" button is opened. */
    @Test
    fun aSearchTermFavoriteOpensAndClosesItsMoreButton() {
        // "er" matches three brochures near the user.
        val viewModel = feedFollowing(FavoriteSourceId(SourceType.SEARCH, "er"))
        // The search favorite has one more button; it is collapsed with one brochure hidden, so
        // two of the three brochures show.
        val header = viewModel.currentItems()!!.filterIsInstance<AdapterItem.ExpandableHeader>().single()
        assertEquals(true to 1, header.isCollapsed to header.hiddenCount)
        assertEquals(2, viewModel.currentItems()!!.count { it is AdapterItem.BrochureItem })

        // Passing the header back with isCollapsed false opens it; the list is rebuilt
        // asynchronously, hence awaitItems.
        viewModel.setSearchMoreExpanded(header, isCollapsed = false)
        val expanded = awaitItems(viewModel) { items -> items.count { it is AdapterItem.BrochureItem } == 3 }
        assertEquals(false, expanded.filterIsInstance<AdapterItem.ExpandableHeader>().single().isCollapsed)

        viewModel.setSearchMoreExpanded(header, isCollapsed = true)
        assertEquals(2, awaitItems(viewModel) { items -> items.count { it is AdapterItem.BrochureItem } == 2 }.count { it is AdapterItem.BrochureItem })
    }

    /** Allowing notifications from the feed opens the app's notification settings; declining is counted. */
    @Test
    fun allowingOpensTheNotificationSettingsAndDecliningIsCounted() {
        val app = RuntimeEnvironment.getApplication()
        // Switches notifications off on the shadowed NotificationManager before the view model is
        // fetched.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val viewModel = GlobalContext.get().get<FavoritesViewModel>()

        viewModel.requestNotificationPermission()
        shadowOf(Looper.getMainLooper()).idle()
        // After idling, the next started activity must carry the action for the app's notification
        // settings.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(app).nextStartedActivity.action)

        viewModel.denyNotificationPermission()
        shadowOf(Looper.getMainLooper()).idle()
        // A decline in this test's new settings raises the ignored count from 0 to 1.
        assertEquals(1, GlobalContext.get().get<AppSettings>().preferencesSettings().notificationBannerIgnoredCount())
    }

    /** With notifications off, the favorites screen shows the banner above its list; declining hides it. */
    @Test
    fun theScreenShowsTheBannerUntilItIsDeclined() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        // A plain FragmentActivity hosts the fragment; commitNow adds it to the content frame so
        // its views exist at once.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, FavoritesFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        // The banner is the first child of the fragment's root view, which is itself the first
        // child of the content frame; these casts fail if that layout changes.
        val banner = (activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as android.view.ViewGroup).getChildAt(0) as ComposeView
        assertTrue(banner.isVisible)

        // The ComposeView's first child is the Compose root, which implements ViewRootForTest; its
        // merged semantics tree is searched for the deny button by test tag.
        val deny = (banner.getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .single { it.config.getOrNull(SemanticsProperties.TestTag) == "favorites_banner_deny_button" }
        // Invokes the button's OnClick action on the UI thread, as a tap would.
        activity.runOnUiThread { deny.config[SemanticsActions.OnClick].action!!.invoke() }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(banner.isVisible)
    }

    /**
     * Returns the list of the current Success state, or null while it is loading or failed; the
     * cast is unchecked, so a wrong element type fails only when the items are used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun FavoritesViewModel.currentItems(): List<AdapterItem>? =
        ((brochures as StateFlow<Resource<List<AdapterItem>>>).value as? Resource.Success)?.data

    companion object {
        /**
         * As a ClassRule, one TestBackend runs around all tests of the class.
         */
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
