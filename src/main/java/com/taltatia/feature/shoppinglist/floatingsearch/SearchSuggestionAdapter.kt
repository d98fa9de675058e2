/*
 * Shows offer search suggestions in a RecyclerView, in reverse order by default, and reports binds
 * and clicks to optional listeners. setSuggestions and setReversed change the adapter's state and
 * then redraw every row. onBindViewHolder maps each adapter position to a list index, fills the
 * holder, notifies the bound listener and attaches the click handler. Each holder keeps its
 * current suggestion so it can supply impression-tracking ids and parameters.
 */
package com.taltatia.feature.shoppinglist.floatingsearch

import impressions.ImpressionTrackable
import search.SearchSuggestion
import views.setClickListener
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listitems.OfferSearchSuggestion
import com.taltatia.images.view.TaltatiaImageView
import shoppinglist.R
import tracking2.OfferImpression

/**
 * offerNameTextSizePx is applied in pixels to every row's name; when listener is null, clicks do
 * nothing.
 */
internal class SearchSuggestionAdapter(
    private val offerNameTextSizePx: Int,
    private val listener: OnSuggestionClickListener?
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val suggestions = mutableListOf<SearchSuggestion>()
    private var itemBoundListener: OnItemBoundListener? = null
    /**
     * Defaults to true, so rows show the list from last to first until setReversed(false) is
     * called.
     */
    private var reversed: Boolean = true

    /**
     * Returns the adapter's own backing list, not a copy, so it reflects later setSuggestions
     * calls.
     */
    fun getSuggestions(): List<SearchSuggestion> {
        return suggestions
    }

    fun setItemBoundListener(listener: OnItemBoundListener) {
        itemBoundListener = listener
    }

    fun setReversed(reversed: Boolean) {
        this@SearchSuggestionAdapter.reversed = reversed
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return suggestions.size
    }

    /**
     * Copies the elements, so later changes to the caller's list don't reach the adapter until
     * this is called again.
     */
    fun setSuggestions(suggestions: List<SearchSuggestion>) {
        this@SearchSuggestionAdapter.suggestions.clear()
        this@SearchSuggestionAdapter.suggestions.addAll(suggestions)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(viewGroup.context).inflate(
            R.layout.template_suggestion_row,
            viewGroup,
            false
        )
        // The holder starts with the suggestion at index viewType; each bind replaces it with the
        // one for its position.
        val holder = SuggestionViewHolder(
            root,
            suggestions[viewType] as OfferSearchSuggestion
        )
        // The size is already in pixels, so COMPLEX_UNIT_PX keeps the TextView from scaling it
        // again.
        holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, offerNameTextSizePx.toFloat())
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val suggestionViewHolder = holder as SuggestionViewHolder
        // When reversed, the last suggestion is shown at the first position
        val index = if (reversed) suggestions.size - position - 1 else position
        // The cast throws if a suggestion is not an OfferSearchSuggestion.
        val suggestion = suggestions[index] as OfferSearchSuggestion
        suggestionViewHolder.setSuggestion(suggestion)
        suggestionViewHolder.nameView.text = suggestionViewHolder.getSuggestion()!!.name

        // itemPosition is the adapter position, not the list index, so the two differ when
        // reversed.
        itemBoundListener?.onItemBound(
            viewHolder = suggestionViewHolder,
            itemPosition = position
        )

        // The lambda captures this bind's suggestion; rebinding the view replaces the handler.
        holder.itemView.setClickListener {
            listener?.onSuggestionClick(suggestion)
        }
    }

    interface OnItemBoundListener {
        fun onItemBound(
            viewHolder: SuggestionViewHolder,
            itemPosition: Int,
        )
    }

    interface OnSuggestionClickListener {
        fun onSuggestionClick(item: SearchSuggestion)
    }

    class SuggestionViewHolder(
        v: View,
        suggestion: OfferSearchSuggestion?
    ) : RecyclerView.ViewHolder(v), ImpressionTrackable<OfferImpression> {
        private var suggestion: OfferSearchSuggestion? = suggestion
        private var tracker: OfferImpression? = null
        val nameView: TextView = v.requireViewById(R.id.offer_name)
        val imageView: TaltatiaImageView = v.requireViewById(R.id.offer_image)
        val containerView: View = v.requireViewById(R.id.container_layout)
        val priceView: TextView = v.requireViewById(R.id.price)
        val oldPriceView: TextView = v.requireViewById(R.id.old_price)
        val shippingView: TextView = v.requireViewById(R.id.shipping)
        val validityView: TextView = v.requireViewById(R.id.validity)

        fun getSuggestion(): OfferSearchSuggestion? {
            return suggestion
        }

        fun setSuggestion(suggestion: OfferSearchSuggestion?) {
            this.suggestion = suggestion
        }

        override fun getView(): View {
            return itemView
        }

        override fun getTracker(): OfferImpression? {
            return tracker
        }

        /**
         * Null until a suggestion is set; otherwise the id is built from the offer id.
         */
        override fun getTrackingId(): String? {
            return suggestion?.let { offerSearchSuggestion ->
                val holderId = offerSearchSuggestion.offerId
                "shoppingplanner-search-offer-suggestion-${holderId}"
            }
        }

        override fun getTrackingParams(): Map<String, String> {
            // With no suggestion, the template writes the string null as the name.
            return mapOf("name" to "${suggestion?.offerName}")
        }

        override fun setTracker(tracker: OfferImpression?) {
            this.tracker = tracker
        }

        override fun getImpressionView(): View = getView()

        override fun getUniqueKey(): String? = getTrackingId()

        /**
         * Returns whatever setTracker last stored, or null before that.
         */
        override fun toImpressionData(): OfferImpression? = getTracker()
    }
}
