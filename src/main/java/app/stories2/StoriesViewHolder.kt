/*
 * Holds the stories binding along with the pager adapter, the fragment manager and a close
 * callback built by StoriesViewBinder; calling closeView removes the stories fragment from the
 * activity.
 */
package app.stories2

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentManager
import app.stories.StoriesPagerAdapter
import app.stories.databinding.StoriesBinding
import app.ui.ViewHolder

@StabilityInferred(parameters = 0)
class StoriesViewHolder(
    override val binding: StoriesBinding,
    val adapter: StoriesPagerAdapter,
    val fragmentManager: FragmentManager,
    val closeView: () -> Unit
) : ViewHolder<StoriesBinding>
