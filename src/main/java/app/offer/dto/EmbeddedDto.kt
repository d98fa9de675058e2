package app.offer.dto

import com.google.gson.annotations.SerializedName as l_2

/**
 * Outer wrapper; embedded stays null until assigned, so readers must check it.
 */
class EmbeddedDto {
    @l_2("_embedded")
    var embedded: ContentsDto? = null
}
