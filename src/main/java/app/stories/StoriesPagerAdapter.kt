package app.stories

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import kotlinx.coroutines.launch
import stories.StoryData

/**
 * One page per story that [viewModel] has loaded; each page is a [StoryPageFragment].
 */
class StoriesPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val viewModel: StoriesViewModel,
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    private var stories: List<StoryData> = viewModel.state.value

    init {
        lifecycle.coroutineScope.launch {
            viewModel.state.collect {
                if (it != stories) {
                    stories = it
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun getItemCount(): Int = stories.size

    // Ids follow the story, so a page keeps its fragment when stories are added before it.
    override fun getItemId(position: Int): Long = stories[position].storyId.value.hashCode().toLong()

    override fun containsItem(itemId: Long): Boolean = stories.any { it.storyId.value.hashCode().toLong() == itemId }

    override fun createFragment(position: Int): Fragment = StoryPageFragment.newInstance(stories[position].storyId, position)
}
