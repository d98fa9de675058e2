package com.taltatia.tracking.kraken.snippets

import tracking.SnippetData
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

/**
 * Snippet representing an Advertisement.
 * This snippet is used when an ad is served and clicked
 *
 * @param unitId The ID of the Ad unit as defined in the campaign manager
 * @param placement The position of the Ad as per the configured position
 * @param format The type of the Ad that identifies the template that it is based on
 * @param instance For Ads being displayed, for example, on a list of stores, the instance ID
 */
@StabilityInferred(parameters = 1)
data class AdSnippet(
   @SerializedName("unit_id") val unitId: String,
   @SerializedName("placement") val placement: String?,
   @SerializedName("format") val format: String,
   @SerializedName("instance") @get:Keep val instance: String? = null,
) : SnippetData("ad") {

    /**
     * Only instance has a default. Placement is nullable but has no default, so every call site
     * must pass it, even when it is null.
     */
    companion object
}
