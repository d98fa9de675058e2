/*
 * Sets up the stories screen. createHolder builds a StoriesPagerAdapter from the view context's
 * fragment manager and lifecycle together with storiesViewModel. It attaches the adapter to the
 * view pager with a StoriesPageTransformer and returns a holder. The holder's close callback
 * removes the fragment tagged "StoriesFragment", so storiesViewModel must be assigned before
 * createHolder runs.
 */
package app.stories2

import androidx.compose.runtime.internal.StabilityInferred
import app.stories.StoriesPageTransformer
import app.stories.StoriesPagerAdapter
import app.stories.StoriesViewModel
import app.stories.databinding.StoriesBinding
import app.ui.ViewBinder
import app.ui.ViewContext

@StabilityInferred(parameters = 0)
class StoriesViewBinder : ViewBinder<StoriesBinding, StoriesViewHolder> {

    lateinit var storiesViewModel: StoriesViewModel

    /**
     * Uses the activity's supportFragmentManager, not the viewContext.fragmentManager that the
     * adapter receives.
     */
    private fun closeStoriesFragment(viewContext: ViewContext) {
        val storiesFragment = viewContext.activity.supportFragmentManager
            .findFragmentByTag("StoriesFragment")
        // When no fragment with that tag exists this does nothing, so calling close more than once
        // causes no error.
        if (storiesFragment != null) {
            // commitAllowingStateLoss lets the removal go ahead even after the activity has saved
            // its state, where commit would throw.
            viewContext.activity
                .supportFragmentManager.beginTransaction()
                .remove(storiesFragment)
                .commitAllowingStateLoss()
        }
    }

    override fun createHolder(viewContext: ViewContext, binding: StoriesBinding): StoriesViewHolder {
        val adapter = StoriesPagerAdapter(
            viewContext.fragmentManager,
            viewContext.lifecycle,
            storiesViewModel
        )
        binding.viewPager.apply {
            this.adapter = adapter
            // Removes any layout animation, so pages appear without one.
            layoutAnimation = null
            setPageTransformer(StoriesPageTransformer())
        }

        return StoriesViewHolder(
            binding = binding,
            adapter = adapter,
            fragmentManager = viewContext.fragmentManager,
            closeView = { closeStoriesFragment(viewContext) }
        )
    }


}
