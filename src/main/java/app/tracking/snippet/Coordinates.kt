package app.tracking.snippet

import tracking.SnippetData
import com.google.gson.annotations.SerializedName

/**
 * Snippet with the point a store search was made for, in degrees.
 */
data class Coordinates(
    @SerializedName("int_lat") val latitude: Double,
    @SerializedName("int_lng") val longitude: Double,
) : SnippetData("location")
