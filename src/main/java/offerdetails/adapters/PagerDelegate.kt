/*
 * Shows a PagerItem as a horizontal, snapping image pager nested inside the outer list. Each
 * holder owns a PagerSnapHelper, a page indicator and its own DelegatingAdapter backed by
 * OfferGalleryDelegate. bind submits the item's images to that adapter. Once the submit callback
 * runs, the holder shows the indicator for two or more pages and the empty placeholder otherwise.
 * A scroll listener reports each settled page change through onPageScrolledListener, which the
 * delegate passes to every holder it creates.
 */
package offerdetails.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.DelegateConfig
import app.adapter.DelegatingAdapter
import app.binding.ItemPagerBinding
import app.imagelist.ImageListItem
import app.imagelist.ListItemModels

/**
 * A delegate which shows an image pager with adapter.
 */
class PagerDelegate(
    private val onPageScrolledListener: () -> Unit
) : AdapterDelegate<ListItemModels> {

    override fun isForModel(adapterModel: ListItemModels): Boolean = adapterModel is ListItemModels.PagerItem

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val layout = ItemPagerBinding.inflate(inflater, parent, false)
        return PagerViewHolder(layout, onPageScrolledListener)
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, model: ListItemModels, payloads: List<Any>) {
        val item = model as ListItemModels.PagerItem
        (viewHolder as PagerViewHolder).bind(item)
    }

    override fun getModel(viewHolder: RecyclerView.ViewHolder): ListItemModels? = (viewHolder as PagerViewHolder).model

    class PagerViewHolder(
        private val binding: ItemPagerBinding,
        private val onPageScrolledListener: () -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        var model: ListItemModels.PagerItem? = null
            private set

        /**
         * Holds the last page index reported through the listener. Starting at NO_POSITION means
         * the first settled page after creation always counts as a change.
         */
        private var currentPosition = RecyclerView.NO_POSITION

        private val snapHelper: PagerSnapHelper = PagerSnapHelper()
        private val adapter: DelegatingAdapter<ImageListItem> = DelegatingAdapter(
            DelegateConfig(OfferGalleryDelegate())
        )

        /**
         * The layout manager, adapter, indicator and snap helper are attached once per holder, and
         * bind only replaces the list contents.
         */
        init {
            val pager = binding.pager
            pager.layoutManager = LinearLayoutManager(pager.context, RecyclerView.HORIZONTAL, false)
            pager.adapter = adapter
            binding.pagerIndicator.attachTo(pager, snapHelper)
            snapHelper.attachToRecyclerView(pager)
            pager.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Runs on every scroll state change, but acts only when the pager is idle, a
                // snapped view exists and its position differs from the last one reported.
                // Example: settling on page 2 after page 1 calls the listener once, while a drag
                // that snaps back to page 1 does not.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    val centerView = snapHelper.findSnapView(pager.layoutManager) ?: return
                    val pos = pager.layoutManager?.getPosition(centerView)
                    if (pos != null && newState == RecyclerView.SCROLL_STATE_IDLE && currentPosition != pos) {
                        currentPosition = pos
                        onPageScrolledListener()
                    }
                }
            })
        }

        private fun updateIndicator(viewModel: ListItemModels.PagerItem?, binding: ItemPagerBinding) {
            // A null item or a null list counts as zero pages. The placeholder shows for zero or
            // one page, with the indicator hidden. It is replaced by the indicator from two pages
            // up.
            val pagesCount = viewModel?.items?.size ?: 0

            if (pagesCount > 1) {
                binding.pagerIndicator.visibility = View.VISIBLE
                binding.emptyPlaceholder.visibility = View.GONE
                // The indicator's observer is notified only in the multi-page branch, after it is
                // made visible.
                binding.pagerIndicator.adapterDataObserver.onChanged()
            } else {
                binding.pagerIndicator.visibility = View.GONE
                binding.emptyPlaceholder.visibility = View.VISIBLE
            }
        }

        fun bind(value: ListItemModels.PagerItem?) {
            model = value

            // A null item submits an empty list, which clears earlier pages. The indicator update
            // is passed as a callback to submitList rather than run right away.
            val items = value?.items ?: emptyList()
            adapter.submitList(items) {
                updateIndicator(value, binding)
            }
        }
    }
}
