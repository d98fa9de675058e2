/*
 * Boots the whole application under Robolectric with onboarding marked done, then drives
 * HomeActivity and checks where each shelf action leads by reading the intents and fragments it
 * produces. The helper await polls a lambda for up to ten seconds and pumps the main looper
 * between tries. The helper started drains the queue of started intents until one for the wanted
 * class appears. Koin is started by the application and stopped after each test. The class rule's
 * backend serves shelf, topic, offer and image data to every test.
 */
package app.shelf

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.categories.CategoryFragment
import app.shelf.brochure.ShelfBrochureDelegate
import app.sorting.SearchRequest
import com.taltatia.feature.favorites.ui.FavoriteButtonView
import com.taltatia.kaufda.R
import androidx.viewpager.widget.ViewPager
import home.ShelfTabFragment
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertFalse
import repository.FavoriteRepository
import android.os.Looper
import app.stories.databinding.StoriesBinding
import java.time.Duration
import app.brochure.QuameBexParams
import app.brochure7.BlogArticleId
import app.brochure7.BrochureImage
import app.carousel.CarouselOfferItem
import app.state.ShelfState
import app.brochure7.Publisher
import app.brochure7.PublisherId
import app.brochure7.StoryId
import app.stories.StoriesFragment
import app.stories.StoryPageFragment
import androidx.lifecycle.Lifecycle
import com.taltatia.feature.stories.widget.ExoPlayerStoryView
import stories.StoryContent
import stories.StoryData
import stories.StoryRepository
import stories.StorySnippet
import app.story.ShelfItem
import app.webview.BottomSheetWebView
import com.taltatia.kaufda.KaufdaApplication
import com.taltatia.kaufda.navigation.homev2.HomeActivity
import com.taltatia.kaufda.topicshelf.TopicShelfActivity
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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
import settings.AppSettings
import org.junit.ClassRule
import backend.TestBackend
import backend.tapOnWindow

/**
 * What the taps on the home shelf open, through the shelf tab of the home screen
 * against the backend stand-in: a brochure opens in the viewer, the topic shelf row (filled from
 * its topic) opens the topic shelf screen and its offers their brochure page, a blog article opens
 * in the in-app sheet, a story in the story viewer, and a premium carousel shows its brochure,
 * then its offers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class ShelfActionsTest {

    /**
     * The application starts Koin when it is created, so Koin must be stopped for the next test's
     * application to start it again.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * Returns the first non-null value, or throws NullPointerException through !! once 10 000 ms
     * pass. The lambda is called once more after the loop, so one with side effects runs an extra
     * time.
     */
    private fun <T> await(value: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (value() == null && System.currentTimeMillis() < deadline) {
            // idle runs queued main-thread tasks, and the sleep gives background coroutines and
            // HTTP calls time to progress between rounds.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        return value()!!
    }

    /** The next activity started, skipping those started before by the home screen itself. */
    private fun started(home: HomeActivity, className: String): Intent {
        // Pending main-thread work runs first, so navigation posted to the looper has already
        // started its activity.
        shadowOf(Looper.getMainLooper()).idle()
        // Each nextStartedActivity pops one intent, and intents for other classes are thrown away.
        // The sequence ends when both queues are empty, and then first throws
        // NoSuchElementException.
        return generateSequence { shadowOf(home).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .first { it.component?.className == className }
    }

    @Test
    fun opensWhatTheShelfShows() {
        AppSettings(RuntimeEnvironment.getApplication()).onboarding().setCompleted()
        // setup() takes the activity through create, start, resume and visible.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The shelf fragment appears asynchronously, so it is awaited instead of read right after
        // setup.
        val shelf = await { home.supportFragmentManager.fragments.filterIsInstance<ShelfFragment>().firstOrNull() }
        val viewModel = shelf.getViewModel<ShelfViewModel>()
        // A topic row whose items are still empty is not accepted, so this waits until its offers
        // are filled in.
        val topic = await {
            (viewModel.state.value as? ShelfState.Items)?.items?.filterIsInstance<ShelfItem.TopicShelf>()?.firstOrNull { it.items.isNotEmpty() }
        }
        // The await above has already proved the state is Items, so this cast cannot fail.
        val items = (viewModel.state.value as ShelfState.Items).items
        val brochure = items.filterIsInstance<ShelfItem.ShelfBrochureItem>().first()

        viewModel.onBrochureClicked(brochure)
        val viewer = started(home, "com.taltatia.kaufda.quamebex.BrochureActivity")
        // The viewer gets its arguments as a QuameBexParams parcelable under this key, and its
        // brochureId must be the tapped card's.
        assertEquals(brochure.brochureId, viewer.getParcelableExtra("navController_typedArguments", QuameBexParams::class.java)!!.brochureId)

        assertEquals("Alles für Kaffeeliebhaber", topic.details.title)
        viewModel.onTopicClicked(topic)
        assertEquals(topic.id, started(home, TopicShelfActivity::class.java.name).getStringExtra(TopicShelfActivity.EXTRA_TOPIC_SHELF_ID))

        val offer = topic.items.filterIsInstance<CarouselOfferItem>().first()
        // 3 is the tapped position, and it must come back as sourcePosition in the viewer's
        // params.
        viewModel.onCarouselItemClicked(offer, 3)
        val params = started(home, "com.taltatia.kaufda.quamebex.BrochureActivity")
            .getParcelableExtra("navController_typedArguments", QuameBexParams::class.java)!!
        // The params hold wrapped ids, so they are unwrapped through value before being compared
        // with the carousel item's fields.
        assertEquals(listOf(offer.brochureId, offer.offerId, offer.page, 3), listOf(params.brochureId.value, params.offerId?.value, params.page, params.sourcePosition))

        // The article is built by hand, not taken from the shelf, and its image URL and last field
        // are empty.
        val article = ShelfItem.ShelfBlogItem(BlogArticleId("a-1"), "Sparen", "https://blog.example/a-1", BrochureImage.ScalableImage.fromUrl(""), "")
        viewModel.onBlogClicked(article, "Blog", "blog")
        val sheet = await { home.supportFragmentManager.fragments.filterIsInstance<BottomSheetWebView>().firstOrNull() }
        // The sheet's arguments carry the article id, its link, and the screen name given as the
        // third argument of onBlogClicked.
        assertEquals(listOf("a-1", article.link, "blog"), listOf("id", "url", "screen_name").map { sheet.requireArguments().getString(it) })

        val premium = items.filterIsInstance<ShelfItem.ShelfPremiumCarousel>().first().shelfBrochureItem
        // The flow is collected to completion: the first emission is the premium brochure alone,
        // and the last adds its offers after it.
        val panels = runBlocking { viewModel.getOffers(premium).toList() }
        assertEquals(listOf<ShelfItem>(premium), panels.first())
        val offers = panels.last().drop(1).filterIsInstance<ShelfItem.ShelfPremiumOfferItem>()
        // isNotEmpty is checked because all() is true for an empty list.
        assertTrue(offers.isNotEmpty() && offers.all { it.brochureId() == premium.brochureId })
    }

    /**
     * A tapped story of the shelf plays in the story viewer over the shelf, which back closes; opened
     * again for another story, the viewer holds that story alone.
     */
    @Test
    fun storiesPlayInTheViewer() {
        AppSettings(RuntimeEnvironment.getApplication()).onboarding().setCompleted()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val shelf = await { home.supportFragmentManager.fragments.filterIsInstance<ShelfFragment>().firstOrNull() }
        val publisher = Publisher(PublisherId("pub-frischmarkt"), "Frischmarkt", "RETAILER", BrochureImage.ScalableImage.fromUrl(""), BrochureImage.ScalableImage.fromUrl(""))
        // The snippet image is served from the class rule's backend, so the player can load it.
        val snippets = listOf(StorySnippet("s-1-a", StoryContent.Image(BrochureImage.ScalableImage.fromUrl("${backend.stub.baseUrl}images/s-1.png"))))
        // The repository is filled before the tap, so s-1 is there when the viewer opens.
        GlobalContext.get().get<StoryRepository>().putAll(listOf(StoryData(StoryId("s-1"), publisher, snippets)))

        shelf.getViewModel<ShelfViewModel>().onStoryClicked(ShelfItem.StoryItem(StoryId("s-1"), publisher, snippets))
        // Waits for a page whose view has a story bound to it, not just for the page to exist.
        val page = await {
            home.supportFragmentManager.findFragmentByTag(StoriesFragment.TAG)?.childFragmentManager?.fragments
                ?.filterIsInstance<StoryPageFragment>()?.firstOrNull { (it.view as? ExoPlayerStoryView)?.story != null }
        }
        assertEquals(StoryId("s-1"), (page.view as ExoPlayerStoryView).story!!.storyId)

        // Back must remove the stories fragment and leave the shelf resumed.
        home.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(home.supportFragmentManager.findFragmentByTag(StoriesFragment.TAG))
        assertEquals(Lifecycle.State.RESUMED, shelf.lifecycle.currentState)

        // Opened again for another story, the viewer pages through that story alone.
        GlobalContext.get().get<StoryRepository>().putAll(listOf(StoryData(StoryId("s-2"), publisher, snippets)))
        shelf.getViewModel<ShelfViewModel>().onStoryClicked(ShelfItem.StoryItem(StoryId("s-2"), publisher, snippets))
        // takeIf turns an item count of zero into null, so await keeps polling until the pager has
        // pages.
        val pager = await { home.supportFragmentManager.findFragmentByTag(StoriesFragment.TAG)?.view?.let { StoriesBinding.bind(it).viewPager }?.takeIf { it.adapter?.itemCount != 0 } }
        // One more simulated second runs delayed work, so the count checked below is the settled
        // one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Only s-2 is paged, with no page left over from s-1.
        assertEquals(1, pager.adapter!!.itemCount)
    }

    /**
     * The tour starter, shown while the shelf loads, gives way to the first tap: the first tap on a
     * shelf card opens its brochure, and after the shelf loads again the first tap on a heart of the
     * Categories tab follows that retailer.
     */
    @Test
    fun theFirstTapAfterTheShelfLoadsReachesWhatItHits() {
        AppSettings(RuntimeEnvironment.getApplication()).onboarding().setCompleted()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // !! makes the test fail at once if the home layout has no tour starter.
        val starter = home.findViewById<View>(R.id.tour_starter)!!
        // Flattens the view tree depth first, root first; a null root gives an empty list.
        fun views(root: View?): List<View> = listOfNotNull(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } }.orEmpty())
        val shelf = await { home.supportFragmentManager.fragments.filterIsInstance<ShelfFragment>().firstOrNull() }
        // The shelf's list is scrolled down by code until a brochure card shows below the carousels.
        val card = await {
            // Looks for a bound brochure card that is on screen. If there is none, it scrolls the
            // list down 100 px and returns null, so await tries again.
            val list = views(shelf.view).filterIsInstance<RecyclerView>().firstOrNull()
            (0 until (list?.childCount ?: 0)).map { list!!.getChildViewHolder(list.getChildAt(it)) }
                .filterIsInstance<ShelfBrochureDelegate.BrochureViewHolder>().firstOrNull { it.item != null && it.itemView.isShown }
                ?: null.also { list?.scrollBy(0, 100) }
        }
        // The starter is still on screen before the first tap.
        assertTrue(starter.isShown)
        // The tap goes through the window and must reach the card while the starter is showing.
        tapOnWindow(card.itemView)
        val viewer = started(home, "com.taltatia.kaufda.quamebex.BrochureActivity")
        assertEquals(card.item!!.brochureId, viewer.getParcelableExtra("navController_typedArguments", QuameBexParams::class.java)!!.brochureId)
        // The first tap also hides the starter.
        assertFalse(starter.isShown)

        // The filter change reloads the shelf, which must bring the starter back.
        shelf.getViewModel<ShelfViewModel>().setFilter(SearchRequest.NEW, true)
        // takeIf turns false into null, so await waits until the starter is shown again.
        await { starter.isShown.takeIf { it } }
        // Moves the shelf tab's pager to its second page, the Categories tab, without animation.
        views(home.supportFragmentManager.fragments.filterIsInstance<ShelfTabFragment>().single().view).filterIsInstance<ViewPager>().first().setCurrentItem(1, false)
        val categories = await { home.supportFragmentManager.fragments.filterIsInstance<CategoryFragment>().firstOrNull() }
        val heart = await { views(categories.view).firstOrNull { it is FavoriteButtonView && it.isShown } }
        tapOnWindow(heart)
        val favorites = GlobalContext.get().get<FavoriteRepository>()
        // Waits for a non-empty favorites list; the single tap must give exactly one favorite.
        assertEquals(1, await { runBlocking { favorites.observeFavorites().first() }.takeIf { it.isNotEmpty() } }.size)
        assertFalse(starter.isShown)
    }

    /** The tour tooltip shows when the superbanner comes on screen, until it was shown once. */
    @Test
    fun theTourTooltipShowsUntilItWasShown() {
        // Uses the Koin graph the application started, with no activity built.
        val koin = GlobalContext.get()
        val first = koin.get<ShelfViewModel>()
        first.onSuperbannerVisible()
        assertEquals(true, first.tourVisible.value)

        // Once the flag is stored, onSuperbannerVisible leaves tourVisible null instead of setting
        // it.
        koin.get<AppSettings>().tooltipPreferences.setShelfTooltipShown(true)
        val later = koin.get<ShelfViewModel>()
        later.onSuperbannerVisible()
        assertNull(later.tourVisible.value)
    }

    companion object {
        /**
         * As a class rule, one backend serves every test in the class; JvmField exposes it as the
         * static field JUnit needs.
         */
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
