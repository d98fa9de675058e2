/*
 * Renders CarouselBrochureItem entries of a topic shelf as cover images inside a RecyclerView
 * adapter built from delegates. The adapter calls isForModel to pick this delegate, then creates
 * and binds holders. Each holder keeps its bound item so that getModel and the impression
 * callbacks can read it back. Impressions are keyed by feature and brochure.
 */
package imagegrid

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.brochure7.BrochureImage.ScalableImage
import app.carousel.CarouselBrochureItem
import com.taltatia.images.view.TaltatiaImageView
import content.ContentImpression
import feature.FeatureName
import image.view.ImageItemBinder
import imageloading.loadImage
import impression.ImpressionTracker
import impressions.ImpressionTrackable
import topics.TopicItem

/**
 * The brochure covers of a topic shelf grid, each an image [imageWidthPx] wide whose height
 * follows the cover. A bound cover goes to [imageItemBinder] after its image started loading, and
 * its impression to [tracker].
 */
class ShowAllImageDelegate(
    private val imageItemBinder: ImageItemBinder<CarouselBrochureItem>,
    private val tracker: ImpressionTracker,
    private val featureName: FeatureName,
    private val imageWidthPx: Int,
) : AdapterDelegate<TopicItem> {

    override fun isForModel(adapterModel: TopicItem): Boolean = adapterModel is CarouselBrochureItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ImageViewHolder(
            TaltatiaImageView(parent.context).apply {
                // The width is fixed and the height wraps; with adjustViewBounds the view takes
                // the height that matches the image's aspect ratio, e.g. a 300x400 image at 150 px
                // wide gets 200 px.
                layoutParams = RecyclerView.LayoutParams(imageWidthPx, ViewGroup.LayoutParams.WRAP_CONTENT)
                adjustViewBounds = true
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
        )

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, model: TopicItem, payloads: List<Any>) {
        val holder = viewHolder as ImageViewHolder
        val item = model as CarouselBrochureItem
        // The item is stored before the impression is tracked, so keys and params describe this
        // item, not the one a recycled holder showed before.
        holder.item = item
        holder.imageView.contentDescription = item.publisherName
        holder.imageView.loadImage(ScalableImage.FACTORY.fromUrl(item.imageUrl))
        imageItemBinder.bind(item, holder.imageView, holder.bindingAdapterPosition)
        holder.trackImpression(tracker)
    }

    override fun getModel(viewHolder: RecyclerView.ViewHolder): TopicItem? = (viewHolder as? ImageViewHolder)?.item

    inner class ImageViewHolder(val imageView: TaltatiaImageView) :
        RecyclerView.ViewHolder(imageView), ImpressionTrackable<ContentImpression> {

        var item: CarouselBrochureItem? = null

        /**
         * With no item bound, brochureId becomes the string "null", since toString on a null
         * receiver returns that.
         */
        override fun getTrackingParams(): Map<String, String> =
            mapOf("brochureId" to item?.brochureId.toString(), "feature" to featureName.value)

        /**
         * Null until an item is bound; e.g. feature topic_shelf with brochure 42 gives
         * "topic_shelf-cover-42".
         */
        override fun getUniqueKey(): String? = item?.let { "${featureName.value}-cover-${it.brochureId}" }

        override fun getImpressionView(): View = imageView

        /**
         * The position is read when the impression data is built, so it is the holder's position
         * at that moment.
         */
        override fun toImpressionData(): ContentImpression? = item?.let { ContentImpression(it.brochureId, bindingAdapterPosition) }
    }
}
