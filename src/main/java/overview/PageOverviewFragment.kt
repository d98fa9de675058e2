package overview

import android.os.Bundle
import android.view.View
import com.taltatia.kaufda.R
import torladex.BrochureFragment
import viewer.TextListFragment

/** All pages of the brochure to pick one from; the pick goes to the parent page's [Listener]. */
class PageOverviewFragment : TextListFragment() {

    interface Listener {
        fun onBrochureInitialized(pageNumber: Int)

        fun handleBackStack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Opaque in the viewer's dark look, so the page and its buttons don't show through the rows
        view.setBackgroundResource(R.color.black)
        val args = arguments ?: return
        val current = args.getInt("currentPage")
        // The viewer page's brochure tab holds the loaded brochure's pages.
        val loaded = parentFragmentManager.fragments.firstNotNullOfOrNull { (it as? BrochureFragment)?.pageCount() }
        val pageCount = (current + 1).coerceAtLeast(loaded ?: 0)
        setRows(
            (0 until pageCount).map { page ->
                "${page + 1}" to { (parentFragment as? Listener)?.onBrochureInitialized(page) }
            },
        )
    }

    companion object {
        fun newInstance(brochureId: String, currentPage: Int, publisherId: String): PageOverviewFragment =
            PageOverviewFragment().apply {
                arguments = Bundle().apply {
                    putString("brochureId", brochureId)
                    putInt("currentPage", currentPage)
                    putString("publisherId", publisherId)
                }
            }
    }
}
