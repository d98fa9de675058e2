/*
 * Shows one story in an ExoPlayerStoryView and drives it from the fragment lifecycle. The story is
 * found by the id in the arguments, from the view model that the parent fragment owns, and is
 * bound once the view exists. Each resume either starts playback (the first time, together with a
 * StoryShown event) or continues it, and each pause stops it. The view's listener callbacks become
 * view model events, while the end of the story is passed up to the parent with this page's
 * position.
 */
package app.stories

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.brochure7.StoryId
import com.taltatia.feature.stories.widget.BaseStoryView
import com.taltatia.feature.stories.widget.ExoPlayerStoryView
import domain.Snippet
import model.IdMapper
import model.StoryIdMapper
import org.koin.androidx.viewmodel.ext.android.viewModel
import stories.StoryData
import stories.StorySnippet
import stories.model.StoryEvent

/**
 * One page of the story viewer: plays the story [ARG_STORY_ID] of the viewer's
 * [StoriesViewModel] while the page is the current one, reports what the user sees and does to
 * the view model, and tells the [StoriesFragment] when the story is over.
 */
class StoryPageFragment : Fragment(), BaseStoryView.Listener {

    /**
     * Scoped to the parent fragment, so all pages share one instance and its loaded stories;
     * requireParentFragment throws if this page is not hosted inside a fragment.
     */
    private val viewModel: StoriesViewModel by viewModel(ownerProducer = { requireParentFragment() })

    /**
     * Set in onCreateView and cleared in onDestroyView, so the lifecycle callbacks use safe calls
     * while the view does not exist.
     */
    private var storyView: ExoPlayerStoryView? = null

    /**
     * Belongs to this fragment instance and is not saved in the instance state.
     */
    private var shown = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ExoPlayerStoryView(inflater.context).apply {
            setBackgroundColor(Color.BLACK)
            // Inside apply, this is the view, so the fragment has to be named explicitly.
            listener = this@StoryPageFragment
            storyView = this
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a story id argument, the view stays unbound and onResume then returns early.
        val storyId = requireArguments().getString(ARG_STORY_ID)?.let { StoryId(it) } ?: return
        // If the view model has not loaded this story yet, nothing is bound and the page stays
        // black.
        viewModel.story(storyId)?.let { storyView?.bindStory(it, false) }
    }

    // The pager resumes only the page on screen, so playback follows the visible page.
    override fun onResume() {
        super.onResume()
        val view = storyView ?: return
        val story = view.story ?: return
        // Swiping away pauses the page and swiping back resumes it, so only the first resume
        // starts playback and reports the story as shown.
        if (shown) {
            view.resume()
        } else {
            shown = true
            view.start()
            viewModel.onEvent(StoryEvent.StoryShown(story, requireArguments().getInt(ARG_POSITION)))
        }
    }

    override fun onPause() {
        storyView?.pause()
        super.onPause()
    }

    override fun onDestroyView() {
        // Clears the listener so that the view can no longer call back into this fragment once its
        // view is gone.
        storyView?.listener = null
        storyView = null
        super.onDestroyView()
    }

    override fun onSnippetFinished(story: StoryData, snippet: StorySnippet) {
        // Each finished snippet is reported as seen, with its id and its story's id wrapped for
        // the seen handler.
        viewModel.onEvent(
            StoryEvent.SnippetSeen(Snippet(IdMapper(snippet.id()), StoryIdMapper(story.storyId.value), seen = true)),
        )
    }

    override fun onNext(story: StoryData, snippet: StorySnippet) =
        viewModel.onEvent(StoryEvent.Next(story.storyId.value, snippet.id()))

    override fun onBack(story: StoryData, snippet: StorySnippet) =
        viewModel.onEvent(StoryEvent.Back(story.storyId.value, snippet.id()))

    override fun onHold(story: StoryData, snippet: StorySnippet) =
        viewModel.onEvent(StoryEvent.Hold(story.storyId.value, snippet.id()))

    override fun onStoryFinished(story: StoryData) {
        (parentFragment as? StoriesFragment)?.onStoryFinished(requireArguments().getInt(ARG_POSITION))
    }

    companion object {
        private const val ARG_STORY_ID = "storyId"
        private const val ARG_POSITION = "position"

        fun newInstance(storyId: StoryId, position: Int) = StoryPageFragment().apply {
            // Kept in the arguments so that a fragment the system recreates still knows its story
            // and position.
            arguments = bundleOf(ARG_STORY_ID to storyId.value, ARG_POSITION to position)
        }
    }
}
