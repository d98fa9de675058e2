/*
 * Binds a two-snippet story to an ExoPlayerStoryView and steps through it with next and previous.
 * Each listener callback is recorded as a string, so the order of all events is checked in one
 * list. Both snippets show the same image from the test backend.
 */
package com.taltatia.feature.stories.widget

import app.brochure7.BrochureImage
import app.brochure7.Publisher
import app.brochure7.PublisherId
import app.brochure7.StoryId
import com.taltatia.kaufda.KaufdaApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stories.StoryContent
import stories.StoryData
import stories.StorySnippet
import org.junit.ClassRule
import backend.TestBackend

/**
 * The story view shows a story's image snippets one after the other as the user taps on and
 * back; skipping the last snippet finishes the story.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class ExoPlayerStoryViewTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun playsImageSnippetsOneAfterTheOther() {
        // The image URL points at the class rule's backend, so loading it makes no outside
        // request.
        val image = StoryContent.Image(BrochureImage.ScalableImage.fromUrl("${backend.stub.baseUrl}images/story.png"))
        val story = StoryData(
            StoryId("s-1"),
            Publisher(PublisherId("pub-frischmarkt"), "Frischmarkt", "RETAILER", BrochureImage.ScalableImage.fromUrl("a"), BrochureImage.ScalableImage.fromUrl("b")),
            listOf(StorySnippet("s-1-1", image), StorySnippet("s-1-2", image)),
        )
        val events = mutableListOf<String>()
        val view = ExoPlayerStoryView(RuntimeEnvironment.getApplication())
        view.listener = object : BaseStoryView.Listener {
            override fun onBack(story: StoryData, snippet: StorySnippet) { events += "back ${snippet.id}" }
            override fun onNext(story: StoryData, snippet: StorySnippet) { events += "next ${snippet.id}" }
            override fun onStoryFinished(story: StoryData) { events += "story finished" }
        }

        view.bindStory(story, startPlayback = true)
        view.start()
        // Tracing it: next from page 0 reports "next s-1-1", the snippet being left, and moves to
        // page 1. Previous then reports "back s-1-2" and returns to page 0.
        view.next()
        assertEquals(1, view.currentPage)
        view.previous()
        assertEquals(0, view.currentPage)
        // The first next reports s-1-1; the second, from the last snippet, reports "next s-1-2"
        // and then "story finished".
        view.next()
        view.next()
        assertEquals(listOf("next s-1-1", "back s-1-2", "next s-1-1", "next s-1-2", "story finished"), events)
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
