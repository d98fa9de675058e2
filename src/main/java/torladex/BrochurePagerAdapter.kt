/*
 * Drives a brochure pager whose pages come from an ordered tab list, starting with the brochure
 * tab, and a per-tab fragment cache. getItem builds and caches fragments, instantiateItem and
 * restoreState also fill the cache, and destroyItem removes entries. addTab and removeTab change
 * the list and call notifyDataSetChanged, after which getItemPosition maps each fragment back to
 * its tab. saveState writes the tab order and cached fragments into a Bundle; restoreState reads
 * them back before passing the nested parent state to the superclass. An optional onInitialized
 * callback fires once the brochure fragment is added, and clearTabs or release empty everything
 * and drop the fragment manager.
 */
package torladex

import android.content.res.Resources
import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.quamebex.SimilarAroundView
import logging.Logger
import app.quamebex.similararound.SimilarAroundBrochuresFragment
import offers.OffersFragment
import thirdtab.ThirdTabFragment

class BrochurePagerAdapter(
    private val brochureId: String,
    private val brochureEngagementId: String,
    fragmentManager: FragmentManager,
    private val resources: Resources,
    private val thirdTabFragmentGetter: () -> Fragment?,
    private var onInitialized: (() -> Unit)?,
) : FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * A nullable copy, so clearTabs can null it. After that, saveState stores no fragments and
     * restoreState finds none.
     */
    private var fragmentManager: FragmentManager? = fragmentManager

    /**
     * Position in this list is the pager position, so the brochure tab sits at 0 until tabs are
     * restored or cleared.
     */
    private val tabs = mutableListOf(QuameBexTab.BROCHURE)
    private val fragmentCache = mutableMapOf<QuameBexTab, Fragment>()

    // Invokes onInitialized once, as soon as the brochure fragment has been added.
    private fun runOnInitialized() {
        // takeIf passes only while the cached brochure fragment is added. Nulling the callback
        // after invoking it ensures a second call does nothing.
        onInitialized?.takeIf { fragmentCache[QuameBexTab.BROCHURE]?.isAdded == true }?.also { it.invoke(); onInitialized = null }
    }

    fun addTab(tab: QuameBexTab) {
        // Duplicates are ignored, and new tabs always go at the end.
        if (tabs.contains(tab)) return
        tabs.add(tab)
        Logger.instance.debug("TabsAfter add: $tabs")
        notifyDataSetChanged()
    }

    fun <T : Fragment> getFragment(tab: QuameBexTab): T? {
        return fragmentCache[tab] as? T
    }

    fun getTabAt(position: Int) = tabs.getOrNull(position)
    fun indexOfTab(tab: QuameBexTab) = tabs.indexOf(tab)

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
        // Dropping the cache entry keeps the destroyed fragment out of lookups until it is instantiated again.
        fragmentCache.values.remove(`object`)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position).also { item ->
            val tab = getTabAt(position)
            // The superclass may return a fragment it already holds in the fragment manager
            // without calling getItem. Caching it here keeps lookups in step with that case.
            if (tab != null && item is Fragment) fragmentCache[tab] = item
        }
    }
    fun containsTab(tab: QuameBexTab) = tabs.contains(tab)
    fun getTabPosition(tab: QuameBexTab) = tabs.indexOf(tab)

    override fun finishUpdate(container: ViewGroup) {
        super.finishUpdate(container)
        runOnInitialized()
    }

    override fun getCount() = tabs.size
    /**
     * The id is tied to the tab, not the position. If OFFERS is removed, THIRD moves from position
     * 2 to 1 but keeps its ordinal as id, so its fragment is found again.
     */
    override fun getItemId(position: Int) = getTabAt(position)?.ordinal?.toLong() ?: -1
    override fun getItem(position: Int): Fragment {
        // A position outside the list yields a blank fragment.
        val tab = getTabAt(position) ?: return Fragment()
        var fragment = fragmentCache[tab]
        if (fragment == null) {
            fragment = when (tab) {
                QuameBexTab.BROCHURE -> BrochureFragment.newInstance()
                // A new offers fragment starts loading at once, using the current engagementId.
                QuameBexTab.OFFERS -> OffersFragment.newInstance(brochureId, engagementId).also { it.loadOffers() }
                QuameBexTab.THIRD -> thirdTabFragmentGetter() ?: Fragment()
            }
            fragmentCache[tab] = fragment
            runOnInitialized()
        }
        return fragment
    }

    override fun getItemPosition(`object`: Any): Int {
        return when (`object`) {
            is BrochureFragment -> tabs.indexOf(QuameBexTab.BROCHURE)
            is OffersFragment -> tabs.indexOf(QuameBexTab.OFFERS)
            is SimilarAroundBrochuresFragment -> tabs.indexOf(QuameBexTab.THIRD)
            is ThirdTabFragment -> tabs.indexOf(QuameBexTab.THIRD)
            else -> POSITION_NONE
        }.let { if (it == -1) POSITION_NONE else it }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        val tab = getTabAt(position)
        // The third tab's title comes from its cached fragment when it implements
        // SimilarAroundView; otherwise it is empty. Other tabs use their titleRes, or null for an
        // unknown position.
        return if (tab == QuameBexTab.THIRD)
            (fragmentCache[QuameBexTab.THIRD] as? SimilarAroundView)?.title?.let { resources.getString(it) } ?: ""
        else
            tab?.titleRes?.let { resources.getString(it) }
    }

    fun clearTabs() {
        fragmentCache.clear()
        tabs.clear()
        fragmentManager = null
        notifyDataSetChanged()
    }

    fun removeTab(tab: QuameBexTab) {
        if (!tabs.contains(tab)) return
        tabs.remove(tab)
        Logger.instance.debug("TabsAfter remove: $tabs")
        notifyDataSetChanged()
    }

    fun updateOffersId(newId: String) {
        (fragmentCache[QuameBexTab.OFFERS] as? OffersFragment)?.updateId(newId)
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        (state as? Bundle)?.also {
            for (tab in QuameBexTab.entries) {
                runCatching {
                    // A missing key gives null. Failures are swallowed, so that tab just stays
                    // uncached.
                    fragmentManager?.getFragment(it, "BrochureTab${tab.toString()}")
                }.getOrNull()?.also { fragment ->
                    fragmentCache[tab] = fragment
                    if (fragment is OffersFragment)
                        fragment.loadOffers()
                }
            }
            // The saved tab order replaces the current list. Then the pager is notified, and the
            // callback runs if the restored brochure fragment is already added.
            it.getStringArray("tabs")?.map { QuameBexTab.valueOf(it) }?.also { tabs.apply { clear(); addAll(it) } }
            notifyDataSetChanged()
            runOnInitialized()
        }
        runCatching {
            // Falls back to the state itself when there is no PARENT_STATE entry, for example when
            // the state is not a Bundle.
            super.restoreState((state as? Bundle)?.getParcelable<Parcelable>("PARENT_STATE") ?: state, loader)
        }.onFailure {
            Logger.instance.error(it, "super.restoreState() failed. Brochure tab Fragments may not have been restored." +
                    "Did you update androidx.fragment:fragment recently?")
        }
    }

    override fun saveState(): Parcelable {
        return Bundle().apply {
            super.saveState()?.also { putParcelable("PARENT_STATE", it) }
            putStringArray("tabs", tabs.map { it.name }.toTypedArray())
            // Keys follow the same BrochureTab-plus-tab-name pattern that restoreState reads.
            fragmentCache.forEach { (tab, fragment) ->
                fragmentManager?.putFragment(this, "BrochureTab${tab.toString()}", fragment)
            }
        }
    }

    /**
     * This value is read only when getItem builds a new offers fragment.
     */
    private var engagementId: String = brochureEngagementId

    /**
     * These are aliases that delegate to the lookups above.
     */
    fun fragmentFor(tab: QuameBexTab): Fragment? = fragmentCache[tab]
    fun tabAt(position: Int) = getTabAt(position)
    fun tabIndexOf(tab: QuameBexTab) = indexOfTab(tab)
    fun positionOf(tab: QuameBexTab) = getTabPosition(tab)
    fun contains(tab: QuameBexTab) = containsTab(tab)

    /** The engagement id of the current brochure visit; offers loaded from now on use it. */
    fun setEngagementId(engagementId: String) {
        this.engagementId = engagementId
    }

    /** Drops the tabs and the fragment manager when the page's view goes away. */
    fun release() = clearTabs()

    private companion object
}

// A factory rather than a secondary constructor: a constructor taking the BrochureId value class
// would clash on the JVM with the primary one, which takes the plain String.
fun BrochurePagerAdapter(
    brochureId: app.brochure7.BrochureId,
    brochureEngagementId: String,
    fragmentManager: FragmentManager,
    resources: Resources,
    thirdTabFragmentGetter: () -> Fragment?,
    onInitialized: (() -> Unit)?,
) = BrochurePagerAdapter(brochureId.stringId, brochureEngagementId, fragmentManager, resources, thirdTabFragmentGetter, onInitialized)
