/*
 * Supplies the fragments and titles for the home-screen tab pager, one page for each section in
 * the provider's list, in that order.
 */
package qa

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.categories.CategoryFragment
import logging.Logger
import app.shelf.ShelfFragment

class HomeTabsPagerAdapter (
    private val context: Context,
    private val homeSectionsProvider: HomeSectionsProvider,
    fm: FragmentManager,
) : FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int = homeSectionsProvider.sections().size

    /**
     * The position indexes the provider's list. Any exception while picking or creating the
     * fragment is logged, and an empty Fragment is returned instead, so the pager still gets a
     * page.
     */
    override fun getItem(position: Int): Fragment = try {
        when (homeSectionsProvider.sections()[position]) {
            HomeSection.SHELF -> ShelfFragment()
            HomeSection.CATEGORIES -> CategoryFragment()
        }
    } catch (e: Exception) {
        "Couldn't instantiate item for tab pager.".let {
            Logger.error(e, it)
        }
        Fragment()
    }

    override fun getPageTitle(position: Int): CharSequence =
        context.getString(homeSectionsProvider.sections()[position].titleResourceId)
            .also {
                Logger.debug("getPageTitle $it")
            }
}
