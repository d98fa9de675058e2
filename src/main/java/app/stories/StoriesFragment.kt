package app.stories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import app.brochure7.StoryId
import app.stories.databinding.StoriesBinding
import app.stories2.StoriesViewBinder
import app.stories2.StoriesViewHolder
import app.ui.ViewContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import stories.model.StoryEvent

/**
 * The full-screen story viewer: loads the stories [ARG_STORY_IDS] into its own
 * [StoriesViewModel], pages through them ([StoriesViewBinder]) starting at [ARG_START_ID], and
 * closes on back or after the last story.
 */
class StoriesFragment : Fragment() {

    private val viewModel: StoriesViewModel by viewModel()

    private var holder: StoriesViewHolder? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        StoriesBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binder = StoriesViewBinder().also { it.storiesViewModel = viewModel }
        val holder = binder.createHolder(
            ViewContext(requireActivity(), childFragmentManager, viewLifecycleOwner.lifecycle),
            StoriesBinding.bind(view),
        )
        this.holder = holder
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = close()
        })
        if (savedInstanceState != null) return

        val storyIds = requireArguments().getStringArrayList(ARG_STORY_IDS).orEmpty().map { StoryId(it) }
        val startId = requireArguments().getString(ARG_START_ID)?.let { StoryId(it) }
        viewModel.onEvent(StoryEvent.Start)
        storyIds.forEach { viewModel.onEvent(StoryEvent.FetchStory(it)) }
        // Turns to the tapped story once it is loaded.
        viewLifecycleOwner.lifecycleScope.launch {
            val stories = viewModel.state.first { list -> list.any { it.storyId == startId } }
            holder.binding.viewPager.setCurrentItem(stories.indexOfFirst { it.storyId == startId }, false)
        }
    }

    override fun onDestroyView() {
        holder = null
        super.onDestroyView()
    }

    /** The story on page [position] is over: the next page shows, or the viewer closes after the last. */
    fun onStoryFinished(position: Int) {
        val pager = holder?.binding?.viewPager ?: return
        if (position + 1 < holder?.adapter?.itemCount ?: 0) pager.currentItem = position + 1 else close()
    }

    private fun close() {
        viewModel.onEvent(StoryEvent.Closed)
        holder?.closeView?.invoke()
    }

    companion object {
        /** The tag the viewer is added under; [StoriesViewBinder] removes the fragment by it. */
        const val TAG = "StoriesFragment"
        private const val ARG_STORY_IDS = "storyIds"
        private const val ARG_START_ID = "startId"

        /**
         * A transaction that adds the viewer for [storyIds], opened at [startId], over the whole
         * screen; the caller commits it.
         */
        fun open(storyIds: List<StoryId>, startId: StoryId, fragmentManager: FragmentManager): FragmentTransaction =
            fragmentManager.beginTransaction()
                .add(
                    android.R.id.content,
                    StoriesFragment().apply {
                        arguments = bundleOf(
                            ARG_STORY_IDS to ArrayList(storyIds.map { it.value }),
                            ARG_START_ID to startId.value,
                        )
                    },
                    TAG,
                )
    }
}
