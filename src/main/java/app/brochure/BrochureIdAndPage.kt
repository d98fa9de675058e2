package app.brochure

import android.os.Parcelable
import app.brochure7.BrochureId
import kotlinx.parcelize.Parcelize

/**
 * One entry of a [NextBrochuresQueue]: the brochure and the page to open it at.
 */
@Parcelize
data class BrochureIdAndPage(
    val brochureId: BrochureId,
    val page: Int,
) : Parcelable {
    val id: String
        get() = brochureId.stringId
}
