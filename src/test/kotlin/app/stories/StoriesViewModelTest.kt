/*
 * Seeds StoryRepository from the Koin graph that KaufdaApplication starts, sends FetchStory events
 * to the StoriesViewModel from the same graph, and checks the ordered state list and the story
 * lookup. The main looper is run by hand until the expected number of stories has arrived.
 */
package app.stories

import android.os.Looper
import app.brochure7.BrochureImage
import app.brochure7.Publisher
import app.brochure7.PublisherId
import app.brochure7.StoryId
import com.taltatia.kaufda.KaufdaApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stories.StoryContent
import stories.StoryData
import stories.StoryRepository
import stories.StorySnippet
import stories.model.StoryEvent
import org.junit.ClassRule
import backend.TestBackend

/**
 * The story viewer's view model (from the app's Koin graph) loads the stories the shelf
 * delivered by id, in the order they are asked for; an unknown id loads nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class StoriesViewModelTest {

    /**
     * The application Robolectric builds for each test starts Koin; stopping it here lets the next
     * test's application start it again instead of failing on an already started context.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * Only the id varies between stories. The single snippet is a video whose address lies under
     * the class backend's stub baseUrl.
     */
    private fun story(id: String) = StoryData(
        StoryId(id),
        Publisher(PublisherId("pub-frischmarkt"), "Frischmarkt", "RETAILER", BrochureImage.ScalableImage.fromUrl("a"), BrochureImage.ScalableImage.fromUrl("b")),
        listOf(StorySnippet("$id-1", StoryContent.Video("${backend.stub.baseUrl}video/$id.mp4"))),
    )

    @Test
    fun fetchesStoriesById() {
        val koin = GlobalContext.get()
        // The repository is filled before any fetch, so each FetchStory finds its story by id.
        koin.get<StoryRepository>().putAll(listOf(story("s-1"), story("s-2")))
        val viewModel = koin.get<StoriesViewModel>()

        viewModel.onEvent(StoryEvent.FetchStory(StoryId("s-2")))
        // The unknown id sits between the two known ones, so the check also shows that it neither
        // adds an entry nor stops the fetch after it.
        viewModel.onEvent(StoryEvent.FetchStory(StoryId("s-unknown")))
        viewModel.onEvent(StoryEvent.FetchStory(StoryId("s-1")))
        // Polls for at most five seconds, running queued main-looper work each round, until two
        // stories are in the state.
        val deadline = System.currentTimeMillis() + 5_000
        while (viewModel.state.value.size < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }

        // The order follows the requests (s-2 before s-1), not the order the repository was filled
        // in.
        assertEquals(listOf("s-2", "s-1"), viewModel.state.value.map { it.storyId.value })
        assertNull(viewModel.story(StoryId("s-unknown")))
    }

    companion object {
        /**
         * A JUnit class rule, so one TestBackend serves every test of the class.
         */
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
