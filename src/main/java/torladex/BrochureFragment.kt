package torladex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.brochure2.BrochurePage
import coil3.ImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import nextbrochure.NextBrochureData

/**
 * The brochure tab of a static viewer page: the brochure's pages one under the other.
 */
class BrochureFragment : Fragment() {

    private var recyclerView: RecyclerView? = null
    private val adapter = PagesAdapter()
    private var pendingPage = 0
    private var nextBrochureData: NextBrochureData? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).also { list ->
            list.layoutManager = LinearLayoutManager(inflater.context)
            list.adapter = adapter
            recyclerView = list
            list.scrollToPosition(pendingPage)
        }

    override fun onDestroyView() {
        recyclerView?.adapter = null
        recyclerView = null
        super.onDestroyView()
    }

    fun showPages(pages: List<BrochurePage>) {
        adapter.pages = pages
        adapter.notifyDataSetChanged()
    }

    /** True while the page list is shown and scrolled away from the first page. */
    fun isActive(): Boolean = currentPage() > 0

    private fun currentPage(): Int =
        (recyclerView?.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()?.coerceAtLeast(0) ?: pendingPage

    fun canSwipeBack(): Boolean = currentPage() == 0

    fun canSwipeForward(): Boolean = adapter.pages.isEmpty() || currentPage() >= adapter.pages.lastIndex

    fun goToPage(pageNumber: Int) {
        pendingPage = pageNumber
        recyclerView?.scrollToPosition(pageNumber)
    }

    fun setNextBrochureData(data: NextBrochureData) {
        nextBrochureData = data
    }

    fun updatePages(pageCount: Int) {
        if (pageCount < adapter.pages.size) showPages(adapter.pages.take(pageCount))
    }

    /** Scrolls to the end, where the next brochure continues. */
    fun showNextBrochure(nextBrochure: NextBrochureData?) {
        nextBrochure?.let { nextBrochureData = it }
        recyclerView?.smoothScrollToPosition(adapter.pages.lastIndex.coerceAtLeast(0))
    }

    fun refresh() {
        adapter.notifyDataSetChanged()
    }

    private class PagesAdapter : RecyclerView.Adapter<PagesAdapter.PageHolder>() {
        var pages: List<BrochurePage> = emptyList()
        private var imageLoader: ImageLoader? = null

        class PageHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
            PageHolder(
                ImageView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    adjustViewBounds = true
                    scaleType = ImageView.ScaleType.FIT_CENTER
                },
            )

        override fun getItemCount(): Int = pages.size

        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            val page = pages[position]
            holder.image.contentDescription = "page ${page.pageNumber}"
            val context = holder.image.context
            val loader = imageLoader ?: ImageLoader.Builder(context.applicationContext).build().also { imageLoader = it }
            loader.enqueue(
                ImageRequest.Builder(context).data(page.normalImageUrl).target(holder.image).build(),
            )
        }
    }

    companion object {
        fun newInstance(): BrochureFragment = BrochureFragment()
    }
}
