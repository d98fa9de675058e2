package app.tracking.snippet

import tracking.SnippetData
import com.google.gson.annotations.SerializedName as l_2

/**
 * Snippet with the point a store search was made for, in degrees.
 */
data class Coordinates(
    @l_2("int_lat") val latitude: Double,
    @l_2("int_lng") val longitude: Double,
) : SnippetData("location")
