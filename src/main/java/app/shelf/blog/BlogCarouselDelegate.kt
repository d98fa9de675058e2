/*
 * Renders a shelf row of blog articles as a horizontal list inside one shelf cell.
 * onCreateViewHolder builds an inner adapter with a single article delegate and works out the card
 * size once from the four calculators. An attach listener then applies that size to every article
 * view as it appears. onBindViewHolder stores the row item on the holder and passes its articles
 * to the inner adapter, and getModel reads that stored item back.
 */
package app.shelf.blog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.adapter.AdapterDelegate
import app.adapter.DelegateConfig
import app.adapter.DelegatingAdapter
import app.binding.ShelfBlogCarouselBinding
import app.blog.list.BlogArticleDelegate
import app.shelf.grid.CardColumnCalculator
import app.shelf.grid.CardHeightCalculator
import app.shelf.grid.CardSpacingCalculator
import app.shelf.grid.CardWidthCalculator
import app.story.ShelfItem
import impression.ImpressionTracker
import settings.AppSettings
import tracking.TrackingEventNotifier

/**
 * The blog row of the shelf ([ShelfItem.ShelfBlogsItem]): its articles as cards side by side,
 * sized by the card calculators so that the cards of a column count and a peek of the next fit
 * the screen. A tap on an article calls [onClick].
 */
class BlogCarouselDelegate(
    private val onClick: (ShelfItem.ShelfBlogItem) -> Unit,
    private val impressionTracker: ImpressionTracker,
    private val trackingEventNotifier: TrackingEventNotifier,
    private val appSettings: AppSettings,
    private val lifecycleOwner: LifecycleOwner,
    private val cardColumnCalculator: CardColumnCalculator,
    private val cardWidthCalculator: CardWidthCalculator,
    private val cardHeightCalculator: CardHeightCalculator,
    private val cardSpacingCalculator: CardSpacingCalculator,
) : AdapterDelegate<ShelfItem> {

    override fun isForViewType(adapterModel: ShelfItem): Boolean = adapterModel is ShelfItem.ShelfBlogsItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val context = parent.context
        val binding = ShelfBlogCarouselBinding.inflate(LayoutInflater.from(context), parent, false)
        // Each row holder gets its own inner adapter, which is reused on every rebind. A tap on an
        // article goes through the lambda to this delegate's onClick.
        val adapter = DelegatingAdapter<ShelfItem>(
            DelegateConfig(BlogArticleDelegate(impressionTracker, trackingEventNotifier, { onClick(it) }, false))
        )
        // The order matters: the width needs the spacing, and the height is derived from the
        // width. For example, a 1080px screen at density 2.75 is 392dp wide, which gives 2
        // columns. Spacing is 8 × 2.75 = 22px, width is (1080 − 22 × 3) / 2.25 = 450px, and height
        // is 450 × 3 / 4 = 337px.
        val spacing = cardSpacingCalculator.spacing(context)
        val width = cardWidthCalculator.width(context, cardColumnCalculator.columns(context), spacing)
        val height = cardHeightCalculator.height(width)
        binding.blogCarouselTitle.setText(R.string.blog_title)
        with(binding.blogCarouselList) {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            this.adapter = adapter
            // The size is set on each attach rather than once, so recycled article views always
            // get the width, end margin and height worked out for this row.
            addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) {
                    view.layoutParams = (view.layoutParams as RecyclerView.LayoutParams).apply {
                        this.width = width
                        marginEnd = spacing
                    }
                    // This is a minimum, so a card can grow taller than the 4:3 height but never
                    // shorter.
                    view.minimumHeight = height
                }

                override fun onChildViewDetachedFromWindow(view: View) = Unit
            })
        }
        return BlogCarouselViewHolder(binding, adapter)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, model: ShelfItem, payloads: List<Any>) {
        // isForViewType is meant to keep other holder and model types out; here and in the cast
        // below they would throw.
        require(viewHolder is BlogCarouselViewHolder)
        val item = model as ShelfItem.ShelfBlogsItem
        // The item is kept so that getModel can return it later.
        viewHolder.item = item
        viewHolder.adapter.submitList(item.items)
    }

    /**
     * Returns null for a holder of another type or one that has not been bound yet.
     */
    override fun getModel(viewHolder: RecyclerView.ViewHolder): ShelfItem? = (viewHolder as? BlogCarouselViewHolder)?.item

    class BlogCarouselViewHolder(
        val binding: ShelfBlogCarouselBinding,
        val adapter: DelegatingAdapter<ShelfItem>,
    ) : RecyclerView.ViewHolder(binding.root) {
        var item: ShelfItem.ShelfBlogsItem? = null
    }
}
