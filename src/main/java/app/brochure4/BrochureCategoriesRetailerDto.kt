/*
 * Holds the retailer id and name nested in a brochure entry.
 */
package app.brochure4

import com.google.gson.annotations.SerializedName

data class BrochureCategoriesRetailerDto(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
)
