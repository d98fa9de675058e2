/*
 * Supplies one ClippingCircleView per clipped offer to a page decorator, grouping offers by pager
 * index and placing each circle at the offer's bounds. It caches each circle's generated outline
 * under offer id and page, so a rebound view redraws the same shape without animation, while a
 * first bind lets the view generate and animate a new one. addOffer and removeOffer rebuild the
 * grouping after each change, and removeOffer also drops the cached outline.
 */
package com.taltatia.kaufda.quamebex.widget

import android.view.ViewGroup
import app.brochure2.OverlayOffer

internal class ClippedOffersAdapter(
    clippedOffers: List<OverlayOffer>,
    private val longClickListener: (OverlayOffer, DecorationItem) -> Unit
) : PageDecorator<DecorationItem>() {

    private val clippedOffers: MutableList<OverlayOffer> = mutableListOf()
    /**
     * Outlines keyed as "offerId-pageIndex", filled by the views' listener and trimmed only by
     * removeOffer.
     */
    private val pathCache: MutableMap<String, FloatArray> = mutableMapOf()

    private var offersByPage: Map<Int, List<OverlayOffer>> = mapOf()

    init {
        this.clippedOffers.addAll(clippedOffers)
        // Grouping must run after the list is filled, or every page would report a count of zero.
        groupOffersByPage()
    }

    // Keyed by pager position (the page number less one), the page the decorator is asked for.
    private fun groupOffersByPage() {
        offersByPage = clippedOffers.groupBy { o -> o.offerContext.page - 1 }
    }

    override fun getCountForPage(page: Int): Int {
        return offersByPage[page]?.size ?: 0
    }

    override fun hasStableIds(): Boolean = true

    override fun bindOfferViewHolder(viewHolder: DecorationItem, page: Int, position: Int) {
        val offer = offersByPage[page]?.get(position)!!

        val offerId = offersByPage[page]?.get(position)?.offerContext?.offerId
        // Built from the pager index, for example an offer on page 3 maps to index 2, the same
        // form removeOffer builds from page less one.
        val key = "$offerId-$page"

        val coordinates = pathCache[key]
        // No cached outline: clear the path so the view generates one on its next draw, and
        // animate it.
        if (coordinates == null) {
            (viewHolder.itemView as ClippingCircleView).apply {
                setAnimationEnabled(true)
                clearPath()
            }
        } else {
            (viewHolder.itemView as ClippingCircleView).apply {
                // Cached outline: replay it as a custom path and draw it whole, without animation.
                setPath(coordinates)
                setAnimationEnabled(false)
            }
        }

        (viewHolder.itemView as ClippingCircleView).onCirclePathGeneratedListener =
            object : ClippingCircleView.OnCirclePathGeneratedListener {
                override fun onPathGenerated(coordinates: FloatArray) {
                    // A copy is stored, so the cache keeps its own array separate from the one the
                    // view passed in.
                    pathCache[key] = coordinates.copyOf()
                }
            }

        val x = offer.x
        val y = offer.y
        val width = offer.width
        val height = offer.height

        val offerItem = viewHolder

        offerItem.setBounds(DecorationItem.Bounds(x, y, width, height))
    }

    override fun createOfferViewHolder(parent: ViewGroup): DecorationItem {
        val view = ClippingCircleView(parent.context)

        return DecorationItem(view)
    }

    override fun onOfferLongClick(viewHolder: DecorationItem) {
        // Looks the offer up by the holder's page and position, and ignores the long click when
        // nothing is there.
        val offer = offersByPage[viewHolder.page]?.get(viewHolder.position)
        if (offer != null) {
            longClickListener(offer, viewHolder)
        }
    }

    fun addOffer(offerViewModel: OverlayOffer) {
        clippedOffers.add(offerViewModel)
        groupOffersByPage()
    }

    fun removeOffer(offerViewModel: OverlayOffer) {
        clippedOffers.remove(offerViewModel)
        pathCache.remove("${offerViewModel.offerContext.offerId}-${offerViewModel.offerContext.page - 1}")
        groupOffersByPage()
    }
}
