package app.offer.dto

import c5.l_2

/**
 * contents is null, not empty, until assigned; each item is an envelope around BrochureDto.
 */
class ContentsDto {
    @l_2("contents")
    var contents: List<api.Envelope<BrochureDto>>? = null
}
