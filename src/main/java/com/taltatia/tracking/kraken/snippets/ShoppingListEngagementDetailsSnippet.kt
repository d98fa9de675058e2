/*
 * Carries one shopping list item's name, uuid and optional source as tracking snippet data; Gson
 * writes each field under its snake_case name, and the class passes "sl_engagement_details" to
 * SnippetData.
 */
package com.taltatia.tracking.kraken.snippets

import tracking.SnippetData
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

/**
 * Contains Shopping List's Item details
 *
 * @param itemSource           [ProductType]
 */
@StabilityInferred(parameters = 1)
data class ShoppingListEngagementDetailsSnippet(
    @SerializedName("item_name") @get:Keep val itemName: String,
    @SerializedName("item_uuid") @get:Keep val uuid: String,
    @SerializedName("item_source")  val itemSource: String? = null,
) : SnippetData("sl_engagement_details") {

    /**
     * Declared empty, yet it still lets code declare extension functions on
     * ShoppingListEngagementDetailsSnippet.Companion.
     */
    companion object
}
