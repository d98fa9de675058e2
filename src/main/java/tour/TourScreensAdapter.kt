package tour

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import screen.FragmentScreen

/**
 * The pages of the feature tour (search, favorites, shopping list) for the tour's pager, each a
 * [TourPageFragment] shown as [screenType].
 */
class TourScreensAdapter(
    fragment: Fragment,
    private val fallbackImage: Boolean,
    private val screenType: FragmentScreen.ScreenType,
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = PAGE_COUNT

    override fun createFragment(position: Int): Fragment =
        TourPageFragment.create(position, fallbackImage, screenType)

    private companion object {
        /** TourPages.pageFor knows the positions 0 to 2. */
        const val PAGE_COUNT = 3
    }
}
