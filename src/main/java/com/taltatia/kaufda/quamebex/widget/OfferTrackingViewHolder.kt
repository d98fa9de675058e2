/*
 * Reports impressions for the offer given by setOffer, and until one is set both the tracking id
 * and the ad info are null. The tracking id joins the screen name, the offer id and the holder's
 * layout position. analyticsParams rebuilds the ad info for each entry and writes the text "null"
 * where no value exists.
 */
package com.taltatia.kaufda.quamebex.widget

import android.view.View
import app.brochure2.OverlayOffer
import app.brochure7.AdFormat
import app.brochure7.Placement
import app.brochure7.PublisherId
import app.impressions.ImpressionTrackable
import feature.FeatureName
import tracking.TrackingScreenNames
import tracking2.OfferImpression

class OfferTrackingViewHolder(offerView: View) : DecorationItem(offerView), ImpressionTrackable<OfferImpression> {
    private var offer: OverlayOffer? = null
    private val view = itemView
    private val screen = FeatureName.QuameBexPage

    override val analyticsParams: Map<String, String>
        get() = mapOf(
                Pair("offerId", "${createAdInfo()?.offerId ?: "null"}"),
                Pair("publisher", "${createAdInfo()?.publisherId ?: "null"}"),
                Pair("name", "${offer?.name}"),
                Pair("adFormat", "${createAdInfo()?.format}")
        )

    override fun getTrackingId(): String? {
        val o = offer ?: return null
        // Including layoutPosition makes the same offer at two positions yield two different ids.
        return TrackingScreenNames.forFeature(screen) + "-offer-" + o.offerContext.offerId + "-" + layoutPosition
    }

    override fun getView(): View {
        return view
    }

    override fun createAdInfo(): OfferImpression? {
        val currentOffer = offer ?: return null
        return OfferImpression(
                offerId = currentOffer.offerContext.offerId,
                brochureId = currentOffer.offerContext.brochureId,
                publisherId = currentOffer.publisherId ?: PublisherId(""),
                position = null,
                sponsored = false,
                format = AdFormat.OfferCard,
                placement = Placement.offerPlacement(),
                featureName = screen,
                externalTrackingUrls = currentOffer.externalTracking.urls
        )
    }

    fun setOffer(offer: OverlayOffer) {
        this.offer = offer
    }
}
