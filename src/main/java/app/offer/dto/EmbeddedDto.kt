package app.offer.dto

import c5.l_2

/**
 * Outer wrapper; embedded stays null until assigned, so readers must check it.
 */
class EmbeddedDto {
    @l_2("_embedded")
    var embedded: ContentsDto? = null
}
