package app.cards

import android.os.Parcelable
import app.brochure7.AdFormat
import app.brochure7.BrochureItem
import app.brochure7.Placement
import kotlinx.parcelize.Parcelize
import topics.TopicItem

/** The cover card of a brochure in a topic shelf, with where it is placed and its ad format. */
@Parcelize
data class CoverCardItem(
    val brochure: BrochureItem.FullCoverBrochure,
    val placement: Placement,
    val format: AdFormat,
) : TopicItem, Parcelable
