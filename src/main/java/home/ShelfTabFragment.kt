/*
 * Hosts a ViewPager of home sections and puts a Compose tab row in the activity's tabs view,
 * keeping the two in step through a view model. The starting tab comes from the fragment arguments
 * and is passed into the view model when it is created. The view model's page change listener
 * receives pager swipes, and its selected tab stream moves the pager. Label and item requests are
 * forwarded to the section fragment that matches the current page. The binding exists only between
 * onCreateView and onDestroyView, so members that need it return empty values outside that window.
 */
package home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.base.BaseFragment
import app.binding.ShelfTabBinding
import app.categories.CategoryFragment
import app.compose.setAppContent
import app.livedata.FunctionObserver
import qa.HomeSection
import qa.HomeSectionsProvider
import qa.HomeTabsPagerAdapter
import app.infocenter.ItemsProvider
import app.infocenter.LabelProvider
import app.shelf.ShelfFragment
import com.taltatia.kaufda.navigation.homev2.HomeActivity
import com.taltatia.kaufda.navigation.homev2.HomeViews
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.android.ext.android.inject
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import ui.components.ComposeTabLayout as TabLayout

class ShelfTabFragment : BaseFragment(), ItemsProvider, LabelProvider {

    /**
     * The parameter lambda runs only when the view model is first created, so the arguments must
     * be set before the first access.
     */
    private val shelfViewModel: HomeViewModel by viewModel { createTabPositionState() }

    private val homeTabsViewModel: HomeSectionsProvider by inject()

    /**
     * Null outside the view lifecycle; onDestroyView clears it so the view is not held after that
     * point.
     */
    private var binding: ShelfTabBinding? = null

    /**
     * Throws if the fragment is detached or if the host activity is not a HomeActivity.
     */
    private val homeViews: HomeViews
        get() = (requireActivity() as HomeActivity).homeViews

    /**
     * Read again on every access from the pager adapter's page titles; empty when there is no
     * binding or no adapter yet.
     */
    private val tabTitles: List<String>
        get() {
            val tabs = binding?.viewPager ?: return emptyList()
            val adapter = tabs.adapter ?: return emptyList()
            return (0 until adapter.count).map { adapter.getPageTitle(it).toString() }
        }

    private fun setupViews() {
        setComposeContent()
        observeSelectedTab()
    }

    private fun observeSelectedTab() {
        // The observer is tied to the fragment's lifecycle, not the view's, so null values are
        // ignored and the pager update is skipped once the binding is gone.
        shelfViewModel.selectedTab().observe(this, FunctionObserver<Int> {
            it?.let { binding?.viewPager?.currentItem = it }
        })
    }

    private fun setComposeContent() {
        // The tab row gets the titles as read at composition time and the view model's current
        // tab, and it sends taps back through selectTab.
        homeViews.tabsView().setAppContent {
            TabLayout(
                tabTitles,
                shelfViewModel.currentTab(),
                { shelfViewModel.selectTab(it) }
            )
        }
    }

    private fun setOffscreenTabLimit(offscreenTabLimit: Int) {
        binding?.viewPager?.offscreenPageLimit = offscreenTabLimit
    }

    /**
     * Maps the pager's current index to a section, then picks the first fragment of that section's
     * class held by the parent fragment manager; returns null if there is none. The current index
     * must be valid in the sections list, otherwise the lookup throws.
     */
    private fun currentSectionFragment(viewPager: ViewPager): Fragment? {
        val currentSection = homeTabsViewModel.sections[viewPager.currentItem]
        // This when has no else branch, so every HomeSection value must have a branch here.
        val fragmentClass: Class<*> = when (currentSection) {
            HomeSection.SHELF -> ShelfFragment::class.java
            HomeSection.CATEGORIES -> CategoryFragment::class.java
        }
        return parentFragmentManager.fragments.firstOrNull { fragmentClass.isInstance(it) }
    }

    /**
     * Empty when there is no view, or when the current section fragment is missing or is not a
     * LabelProvider.
     */
    override fun getLabel(): String {
        val viewPager = binding?.viewPager ?: return ""
        return (currentSectionFragment(viewPager) as? LabelProvider)?.getLabel() ?: ""
    }

    override fun getItems(): List<String> {
        val viewPager = binding?.viewPager ?: return emptyList()
        return (currentSectionFragment(viewPager) as? ItemsProvider)?.getItems() ?: emptyList()
    }

    /**
     * The adapter is set before currentItem so the restored tab index has pages to select.
     * setupViews runs last because it reads the binding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ShelfTabBinding.inflate(inflater, container, false).also {
        binding = it
        it.viewPager.adapter = HomeTabsPagerAdapter(requireContext(), homeTabsViewModel, parentFragmentManager)
        it.viewPager.addOnPageChangeListener(shelfViewModel.pageChangeListener())
        it.viewPager.currentItem = shelfViewModel.currentTab().value
        setupViews()
    }.root

    override fun onDestroyView() {
        // The listener is only detached if pageChangeListener returns the same instance that
        // onCreateView added.
        binding?.viewPager?.removeOnPageChangeListener(shelfViewModel.pageChangeListener())
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Keeps every other section page alive. For example, with three sections the limit is 2,
        // so all three pages stay retained.
        setOffscreenTabLimit(homeTabsViewModel.sections.size - 1)
        super.onViewCreated(view, savedInstanceState)
    }

    // Hands the initial tab position from the arguments to the view model.
    private fun createTabPositionState(): ParametersHolder {
        // Falls back to tab 0 when there are no arguments or no stored position.
        return parametersOf(arguments?.getInt(TAB_POSITION, 0) ?: 0)
    }

    companion object Factory {
        private const val TAB_POSITION = "TAB_POSITION"

        /**
         * Stores the position in the arguments so it survives fragment recreation and reaches the
         * view model.
         */
        fun newInstance(tabPosition: Int): ShelfTabFragment = ShelfTabFragment().apply {
            val bundle = Bundle().apply { putInt(TAB_POSITION, tabPosition) }
            arguments = bundle
        }
    }
}
