package app.brochure

import app.brochure7.AdFormat
import app.brochure7.BrochureId
import app.brochure7.OfferLabel
import app.brochure7.Placement

/**
 * The viewer params of a brochure opened from a list screen, named the way those screens name
 * them: the tab and item it was opened from, its ad format and placement and its label.
 */
fun QuameBexParams(
    brochureId: BrochureId,
    openInTheQuameBex: Boolean,
    sourceTab: String,
    brochureType: AdFormat,
    adPlacement: Placement,
    contentType: String,
    sourcePlacement: String,
    source: BrochureSource,
    previewUrl: String,
    sourceItem: String,
    offerLabels: OfferLabel?,
    nextBrochuresQueue: NextBrochuresQueue?,
): QuameBexParams = QuameBexParams(
    brochureId = brochureId,
    isJalviLio = openInTheQuameBex,
    pageType = contentType,
    sourceAdFormat = brochureType,
    sourcePlacement = adPlacement,
    sourceElement = sourcePlacement,
    sourceFeature = sourceTab,
    cameFrom = source,
    previewUrl = previewUrl,
    contentOrigin = sourceItem,
    badge = offerLabels,
    nextBrochuresQueue = nextBrochuresQueue,
)
