/*
 * Gson response holding one optional list of enveloped brochure content records.
 */
package app.brochure.dto

import envelope.Envelope
import com.google.gson.annotations.SerializedName

data class PremiumPanelBrochuresResponseDto(
    @SerializedName("publisherBrochures")
    val publisherBrochures: List<Envelope<SimilarBrochureContentDto>>? = null
)
