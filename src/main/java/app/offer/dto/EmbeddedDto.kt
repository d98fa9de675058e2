/*
 * Gson wrapper that reads the _embedded JSON object into a contents holder.
 */
package app.offer.dto

import com.google.gson.annotations.SerializedName

class EmbeddedDto {
    @SerializedName("_embedded")
    var embedded: ContentsDto? = null
}
