/*
 * Builds and binds the grid cards for offer and brochure items, with views made in code rather
 * than from a layout. onCreateViewHolder wires the click listeners once per holder. The listeners
 * read the holder's item, which onBindViewHolder sets on each bind, so a recycled holder reports
 * the item it currently shows. Each bind also hands the holder to the impression tracker, which
 * reads the id, key and position through the holder's ImpressionTrackable methods.
 */
package brochure

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.brochure7.BrochureImage.ScalableImage
import app.adapter.AdapterDelegate
import app.carousel.CarouselBrochureItem
import app.carousel.CarouselOfferItem
import com.taltatia.images.view.TaltatiaImageView
import com.taltatia.model.formatting.PriceFormatter
import content.ContentImpression
import feature.FeatureName
import imageloading.loadImage
import impression.ImpressionTracker
import impressions.ImpressionTrackable
import topics.TopicItem

/**
 * The cards of a topic shelf grid: the image [imageWidth] wide, the offer's name and price (or
 * the brochure's publisher) and, when [showFavorite], a favorite button. A tap on the card goes
 * to [itemClickListener] with the card's position, a tap on the button to [favoriteClickListener].
 */
class BrochureAdapterDelegate(
    private val itemClickListener: (TopicItem, Int) -> Unit,
    private val favoriteClickListener: (TopicItem) -> Unit,
    private val featureName: () -> FeatureName,
    private val tracker: ImpressionTracker,
    private val priceFormatter: PriceFormatter,
    private val showFavorite: Boolean,
    private val imageWidth: Int,
) : AdapterDelegate<TopicItem> {

    /**
     * Only these two item types are accepted, and onBindViewHolder's when relies on that.
     */
    override fun isForModel(adapterModel: TopicItem): Boolean =
        adapterModel is CarouselOfferItem || adapterModel is CarouselBrochureItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val context = parent.context
        val image = TaltatiaImageView(context).apply {
            // The image and the card share the width imageWidth; adjustViewBounds lets the image's
            // height follow its aspect ratio.
            layoutParams = LinearLayout.LayoutParams(imageWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        val title = TextView(context)
        val price = TextView(context)
        val favorite = ImageButton(context).apply {
            setImageResource(android.R.drawable.btn_star_big_off)
            background = null
            contentDescription = "Favorite"
            // The button is created for every card, but it is hidden and takes no space when
            // showFavorite is false.
            visibility = if (showFavorite) View.VISIBLE else View.GONE
        }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(imageWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(image)
            addView(title)
            addView(price)
            addView(favorite, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.END })
        }
        return CardViewHolder(root, image, title, price).apply {
            // Taps before the first bind, while item is still null, are ignored. The position is
            // read at tap time, so it matches the holder's current place in the adapter.
            root.setOnClickListener { item?.let { itemClickListener(it, bindingAdapterPosition) } }
            favorite.setOnClickListener { item?.let(favoriteClickListener) }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, model: TopicItem, payloads: List<Any>) {
        val holder = viewHolder as CardViewHolder
        holder.item = model
        when (model) {
            is CarouselOfferItem -> {
                holder.image.loadImage(ScalableImage.FACTORY.fromUrl(model.imageUrl))
                holder.title.text = model.name
                // An offer without a price gets no price text, and its price view is hidden. A
                // brochure card also hides the price view, so a price shown for an earlier offer
                // does not stay visible on a recycled brochure card.
                holder.price.text = model.price?.let { priceFormatter.formatPrice(it, model.currencyCode) }
                holder.price.visibility = if (model.price != null) View.VISIBLE else View.GONE
            }
            is CarouselBrochureItem -> {
                holder.image.loadImage(ScalableImage.FACTORY.fromUrl(model.imageUrl))
                holder.title.text = model.publisherName
                holder.price.visibility = View.GONE
            }
        }
        holder.trackImpression(tracker)
    }

    /**
     * Null for holders that belong to other delegates.
     */
    override fun getModel(viewHolder: RecyclerView.ViewHolder): TopicItem? = (viewHolder as? CardViewHolder)?.item

    inner class CardViewHolder(
        root: View,
        val image: TaltatiaImageView,
        val title: TextView,
        val price: TextView,
    ) : RecyclerView.ViewHolder(root), ImpressionTrackable<ContentImpression> {

        var item: TopicItem? = null

        /**
         * The offer id or the brochure id of the bound item; the tracking params, key and
         * impression data are all built from it. It is null before the first bind.
         */
        private val itemId: String?
            get() = when (val model = item) {
                is CarouselOfferItem -> model.offerId
                is CarouselBrochureItem -> model.brochureId
                else -> null
            }

        override fun getTrackingParams(): Map<String, String> =
            mapOf("id" to itemId.toString(), "feature" to featureName().value)

        /**
         * E.g. a feature value f and id 42 give "f-card-42"; with no id there is no key.
         */
        override fun getUniqueKey(): String? = itemId?.let { "${featureName().value}-card-$it" }

        override fun getImpressionView(): View = itemView

        /**
         * Uses the adapter position at the time the impression is taken.
         */
        override fun toImpressionData(): ContentImpression? = itemId?.let { ContentImpression(it, bindingAdapterPosition) }
    }
}
