package app.api

import app.brochure7.BrochureResult
import app.infocenter2.SoldeRoResponse

/** Maps the information-center answer: only its complete items. */
object BrochureListsMapper {
    fun fromResponse(response: SoldeRoResponse): BrochureResult = BrochureMapper.mapResponse(response)
}
