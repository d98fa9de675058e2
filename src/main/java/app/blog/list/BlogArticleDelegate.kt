/*
 * Renders blog shelf entries in a RecyclerView as an image with a title, optionally stretched to
 * full width. The delegate accepts only ShelfBlogItem models, builds a BlogArticleViewHolder,
 * binds it and then hands it to the impression tracker. The holder keeps the bound item in one
 * mutable field that the click handler, unique key, impression data and tracking params all read,
 * so until bind runs they yield null, empty or blank values.
 */
package app.blog.list

import app.adapter.AdapterDelegate
import adapter.OnItemClickListener
import analytics.ContentType
import feature.FeatureName
import tracking.TrackingScreenNames.screenName
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.binding.BlogArticleBinding
import app.story.ShelfItem
import app.story.ShelfItem.ShelfBlogItem
import clicks.onClick
import com.taltatia.util.ItemGetterViewHolder
import content.ContentImpression
import events.TrackingEvent
import imageloading.loadImage
import impressions.ImpressionTrackable
import impression.ImpressionTracker
import logging.Logger
import tracking.TrackingEventNotifier

internal class BlogArticleDelegate(
    private val impressionTracker: ImpressionTracker,
    private val trackingEventNotifier: TrackingEventNotifier,
    private val onItemClickListener: OnItemClickListener<ShelfBlogItem>,
    private val fullWidth: Boolean = false,
) : AdapterDelegate<ShelfItem> {
    override fun canHandle(adapterModel: ShelfItem) = adapterModel is ShelfBlogItem

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = BlogArticleBinding.inflate(inflater, parent, false)
        // With fullWidth both the card and its image container get MATCH_PARENT width, and the
        // changed params are assigned back to each view.
        if (fullWidth) {
            val containerParams = binding.container.layoutParams
            containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            binding.container.layoutParams = containerParams
            val imageContainerParams = binding.imageContainer.layoutParams
            imageContainerParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            binding.imageContainer.layoutParams = imageContainerParams
        }
        return BlogArticleViewHolder(
            binding,
            trackingEventNotifier,
            onItemClickListener,
        )
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, model: ShelfItem, payloads: List<Any>) {
        // Throws IllegalArgumentException if the holder was not created by this delegate.
        require(viewHolder is BlogArticleViewHolder)
        // The cast relies on canHandle having accepted the model; any other ShelfItem throws here.
        viewHolder.bind(model as ShelfBlogItem)
        // Runs after bind because the key and impression data read the item set there.
        viewHolder.trackImpression(impressionTracker)
    }

    /**
     * Holders of any other type yield null.
     */
    override fun extractModel(viewHolder: RecyclerView.ViewHolder): ShelfItem? = (viewHolder as? BlogArticleViewHolder)?.getItem()

    class BlogArticleViewHolder(
        private val binding: BlogArticleBinding,
        private val trackingEventNotifier: TrackingEventNotifier,
        private val onItemClickListener: OnItemClickListener<ShelfBlogItem>,
    ) : ItemGetterViewHolder<ShelfBlogItem>(binding.root), ImpressionTrackable<ContentImpression> {
        private val itemRoot = itemView
        // Null until bind runs, and bind(null) sets it back to null.
        private var item: ShelfBlogItem? = null
        private val trackingSource: FeatureName = FeatureName.BlogArticle

        fun bind(value: ShelfBlogItem?) {
            item = value
            binding.blogImage.loadImage(value?.image)
            binding.title.text = value?.title
        }

        // Empty string when no item is bound.
        private val itemId get() = item?.id.orEmpty()

        override fun getUniqueKey(): String? {
            val item = item ?: return null
            // For an item with id "42" at position 3 the key ends in "-42-3", prefixed with the
            // screen name for FeatureName.BlogArticle.
            return "${screenName(trackingSource)}-${item.id}-$bindingAdapterPosition"
        }

        override fun getItem() = item

        override fun getImpressionView() = itemRoot

        override fun toImpressionData(): ContentImpression {
            // A blank id is reported but still returned, so the impression is sent with an empty
            // id.
            if (itemId.isBlank()) {
                Logger.error("Blog article id is empty").report()
            }
            // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder is not bound
            // to an adapter.
            return ContentImpression(itemId, bindingAdapterPosition)
        }

        override fun getTrackingParams(): Map<String, String> {
            // Without a bound item no params are sent; otherwise position 3 becomes the string
            // "3".
            val item = item ?: return emptyMap()
            return mapOf(
                "id" to item.id,
                "title" to item.title,
                "position" to (toImpressionData()?.position?.toString() ?: ""),
            )
        }

        // Runs once per holder, so the more text and click handler are set up once and reused
        // across every rebind.
        init {
            // Set up the text for the "read more"-button.
            binding.title.setMoreText(buildReadMoreText(binding.title.context.getString(R.string.read_more), binding.title.context))

            // Listen for click events and pass the current item to the listener.
            binding.container.onClick {
                // The item is read at click time, so a rebound holder reports its current item;
                // clicks before any bind do nothing.
                item?.let { item ->
                    trackingEventNotifier.notifyEvent(
                        TrackingEvent(
                            feature = FeatureName.BlogArticle,
                            action = "read_more_button",
                            position = bindingAdapterPosition,
                            itemId = getItem()?.id,
                            contentType = ContentType.BlogArticle,
                        ),
                    )
                    // The listener is called only after the tracking event has been sent.
                    onItemClickListener.onItemClick(item)
                }
            }
        }

        private fun buildReadMoreText(moreText: CharSequence, context: Context): SpannableStringBuilder {
            val color = ResourcesCompat.getColor(context.resources, R.color.judge_offer, null)
            return SpannableStringBuilder(moreText).apply {
                // Both spans cover the whole text, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text
                // inserted at either edge from taking the colour or bold style.
                setSpan(ForegroundColorSpan(color), 0, moreText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(StyleSpan(Typeface.BOLD), 0, moreText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}
