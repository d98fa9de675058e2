package torladex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.brochure.NextBrochuresQueue
import app.brochure2.Brochure
import app.brochure2.OverlayOffer
import app.customtabs.OpenUrlInCustomTabsUseCase
import app.dyco.DycoEvent
import brochure.viewer.BrochurePagesView
import brochure.viewer.BrochurePresenter
import brochure.viewer.BrochureScreenPresenter
import brochure.viewer.BrochureViewForwarder
import com.taltatia.kaufda.quamebex.widget.BrochureAdapter
import com.taltatia.kaufda.quamebex.widget.BrochurePageViewHolder
import com.taltatia.kaufda.quamebex.widget.ClippedOffersAdapter
import com.taltatia.kaufda.quamebex.widget.DecorationItem
import com.taltatia.kaufda.quamebex.widget.InfiniteScrollView
import imageloader.ImageLoader
import nextbrochure.NextBrochureData
import org.koin.android.ext.android.inject

/**
 * The brochure tab of a static viewer page: the brochure's pages one under the other, with the
 * clipped offers circled on them, and with a queue the end area after the last page, which leads
 * on to the queue's next brochure. It is the pages view of the brochure presenter, whose screen
 * calls go to the viewer page; a tap on a page, the pages on screen, each stop of a scroll and the
 * end area's events go to the presenter.
 */
class BrochureFragment : Fragment(), BrochurePagesView {

    private val presenter: BrochureScreenPresenter by inject()
    private val imageLoader: ImageLoader by inject()
    private val openUrlInCustomTabs: OpenUrlInCustomTabsUseCase by inject()
    private var recyclerView: RecyclerView? = null
    private var adapter: BrochureAdapter? = null
    private var clippings = ClippedOffersAdapter(emptyList(), ::onClippingLongClicked)
    private var pendingPage = 0
    private var pageCount = Int.MAX_VALUE
    private var nextBrochureData: NextBrochureData? = null
    private var queue: NextBrochuresQueue? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.bind(BrochureViewForwarder(ViewerScreenView(requireParentFragment() as QuameBexFragment2), this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).also { list ->
            list.layoutManager = LinearLayoutManager(inflater.context)
            list.adapter = adapter
            list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                private var swiped = false

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val layout = recyclerView.layoutManager as LinearLayoutManager
                    val first = layout.findFirstVisibleItemPosition().coerceAtLeast(0)
                    val last = layout.findLastVisibleItemPosition().coerceAtMost(pageCount() - 1)
                    presenter.onVisiblePagesChanged(lifecycleScope, first, last, pageOnScreen(recyclerView, first, last))
                }

                /** A scroll the user dragged is tracked once it stops; each stop tells the viewer page the page on screen. */
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) swiped = true
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                    if (swiped) presenter.onPageSwiped()
                    swiped = false
                    presenter.onScrollStopped(lifecycleScope)
                    presenter.onPagerIdle(lifecycleScope)
                }
            })
            recyclerView = list
            list.scrollToPosition(pendingPage)
        }

    override fun onDestroyView() {
        recyclerView?.adapter = null
        recyclerView = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    /** Hands the loaded brochure and the viewer's queue to the presenter, which shows its pages. */
    fun showPages(brochure: Brochure, queue: NextBrochuresQueue?) {
        this.queue = queue
        (presenter as? BrochurePresenter)?.nextBrochuresQueue = queue
        presenter.setupPager(lifecycleScope, brochure.pages.size, brochure)
    }

    /** True while the page list is shown and scrolled away from the first page. */
    fun isActive(): Boolean = currentPage() > 0

    /** The page the presenter has as the current one, counted from 0. */
    fun currentPage(): Int = presenter.getCurrentPosition()

    fun canSwipeBack(): Boolean = currentPage() == 0

    fun canSwipeForward(): Boolean = pageCount().let { count -> count == 0 || currentPage() >= count - 1 }

    /** The pages the list shows, without the end area. */
    fun pageCount(): Int = adapter?.pages ?: 0

    /** The brochure's pages that the list shows, at most [pageCount]. */
    private val BrochureAdapter.pages: Int get() = brochure.pages.size.coerceAtMost(pageCount)

    /**
     * Scrolls to [pageNumber] and makes it the presenter's page, unless it is the page on screen
     * already, which stays where the user left it.
     */
    fun goToPage(pageNumber: Int) {
        pendingPage = pageNumber
        if (pageNumber == currentPage()) return
        recyclerView?.scrollToPosition(pageNumber)
        presenter.onPageChanged(pageNumber)
    }

    fun setNextBrochureData(data: NextBrochureData) {
        nextBrochureData = data
    }

    fun updatePages(pageCount: Int) {
        if (pageCount < pageCount()) {
            this.pageCount = pageCount
            refresh()
        }
    }

    /** Scrolls to the end, where the next brochure continues. */
    fun showNextBrochure(nextBrochure: NextBrochureData?) {
        nextBrochure?.let { nextBrochureData = it }
        recyclerView?.smoothScrollToPosition(((adapter?.itemCount ?: 0) - 1).coerceAtLeast(0))
    }

    fun refresh() {
        adapter?.notifyDataSetChanged()
    }

    override fun setSwipeEnabled(enabled: Boolean) {
        if (enabled) adapter?.unlockScroll() else adapter?.lockScroll()
    }

    /** Each page shows its own preview image while it loads, so the caller goes on at once. */
    override fun showPreviewImage(previewImageUrl: String?, transitionName: String?, onFinished: (() -> Unit)?) {
        onFinished?.invoke()
    }

    override fun showOverlayOffer(overlayOfferViewModel: OverlayOffer) =
        scrollToPage(overlayOfferViewModel.offerContext.page - 1, true)

    /** Shows the pages of [brochureViewModel], unless they are shown already, with the clipped offers circled. */
    override fun showOverlay(
        brochureViewModel: Brochure, page: Int,
        clippedOffers: List<OverlayOffer>,
        hasOffers: Boolean,
        offerId: String?, nextBrochuresQueue: NextBrochuresQueue?
    ) {
        val pages = adapter?.takeIf { it.brochure === brochureViewModel }
            ?: pagesAdapter(brochureViewModel).also { adapter = it; recyclerView?.adapter = it }
        if (pages.pageDecorators.add(clippings)) pages.notifyDataSetChanged()
    }

    override fun scrollToPage(page: Int, animated: Boolean) {
        if (animated) recyclerView?.smoothScrollToPosition(page) else goToPage(page)
    }

    override fun addOverlayOffer(overlayOfferViewModel: OverlayOffer) {
        clippings.addOffer(onPage(overlayOfferViewModel))
        adapter?.notifyItemChanged(overlayOfferViewModel.offerContext.page - 1)
    }

    override fun hideOverlay() {
        adapter?.run { clearDecorators(); notifyDataSetChanged() }
    }

    /** The page list has no loading state of its own: the viewer page's progress goes with setLoading. */
    override fun hideLoading() = Unit

    override fun showClippings(clippings: List<OverlayOffer>) {
        this.clippings = ClippedOffersAdapter(clippings.map(::onPage), ::onClippingLongClicked)
        adapter?.run { clearDecorators(); pageDecorators.add(this@BrochureFragment.clippings); notifyDataSetChanged() }
    }

    override fun openUrl(url: String) = openUrlInCustomTabs(url)

    override fun removeOverlayOffer(overlayOfferViewModel: OverlayOffer) {
        clippings.removeOffer(onPage(overlayOfferViewModel))
        adapter?.notifyItemChanged(overlayOfferViewModel.offerContext.page - 1)
    }

    override fun showEmptyOffers() = hideOverlay()

    override fun clearClippings() = showClippings(emptyList())

    /** A long click on a circled offer goes to the presenter like a tap on the offer. */
    private fun onClippingLongClicked(offer: OverlayOffer, item: DecorationItem) = presenter.onOfferLongClicked(offer.offerContext)

    /** The clipped [offer] as its page has it, with its place on the page, which the shopping list does not keep. */
    private fun onPage(offer: OverlayOffer): OverlayOffer =
        adapter?.brochure?.pages?.flatMap { it.offers }?.firstOrNull { it.offerContext.offerId == offer.offerContext.offerId } ?: offer

    /** The page on screen: the last one when the list can't scroll further, otherwise the one that fills most of the list. */
    private fun pageOnScreen(list: RecyclerView, first: Int, last: Int): Int =
        if (!list.canScrollVertically(1)) {
            last.coerceAtLeast(first)
        } else {
            (first..last).maxByOrNull { position ->
                list.layoutManager?.findViewByPosition(position)?.let { minOf(it.bottom, list.height) - maxOf(it.top, 0) } ?: 0
            } ?: first
        }

    /**
     * The pages, followed by the end area while the queue has a next brochure: scrolled into view it
     * shows the viewer page's next-brochure container, scrolled away it hides it, and once the list
     * comes to rest with the whole area shown, the next brochure is loaded.
     */
    private fun pagesAdapter(brochure: Brochure): BrochureAdapter =
        object : BrochureAdapter(brochure, imageLoader, true, PAGE_ASPECT_RATIO, { page, quality -> presenter.setPageQuality(page - 1, quality) }) {
            override fun getItemCount(): Int = pages + if (queue?.firstBrochureOrNull() != null) 1 else 0

            override fun getItemViewType(position: Int): Int = if (position < pages) 0 else INFINITE_SCROLL_VIEW_TYPE

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                if (viewType == INFINITE_SCROLL_VIEW_TYPE) {
                    val end = InfiniteScrollView(parent.context).apply {
                        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.height / 2)
                        onShownChanged = { shown -> presenter.postEvent(if (shown) DycoEvent.ShowChevrons(1) else DycoEvent.Reset) }
                        onRevealed = { presenter.postEvent(DycoEvent.LoadNextBrochure) }
                    }
                    InfiniteScrollViewHolder(end, parent as RecyclerView)
                } else super.onCreateViewHolder(parent, viewType).also { holder ->
                    (holder as? BrochurePageViewHolder)?.pageView?.setOnPageTapListener { x, y ->
                        presenter.onPageTouched(holder.bindingAdapterPosition, x, y)
                    }
                }
        }

    companion object {
        /** A brochure page's width over its height, the shape of the brochure covers elsewhere in the app. */
        private const val PAGE_ASPECT_RATIO = 0.695f

        /** The end area's view type, which the brochure adapter binds to its scroll listener. */
        private const val INFINITE_SCROLL_VIEW_TYPE = 3

        fun newInstance(): BrochureFragment = BrochureFragment()
    }
}
