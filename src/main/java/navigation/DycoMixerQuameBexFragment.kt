/*
 * Gathers the brochure to open, its page, its next-brochure queue and where the tap came from into
 * one BrochureLaunchArguments at construction. createIntent then only turns that into an intent
 * for the given activity.
 */
package navigation

import android.app.Activity
import android.content.Intent
import app.brochure.BrochureSource
import app.brochure.NextBrochuresQueue
import app.brochure7.AdFormat
import app.brochure7.BrochureId
import app.brochure7.Placement
import brochureargs.BrochureLaunchArguments

/**
 * Opens another brochure from the dynamic viewer in a new viewer, with the same extras as
 * [BrochureLaunchArguments].
 */
class DycoMixerQuameBexFragment(
    brochureId: BrochureId,
    isDycoBrochure: Boolean,
    nextQueue: NextBrochuresQueue?,
    brochurePageNumber: Int,
    sourceActionType: String,
    sourceAdFormat: AdFormat,
    sourcePlacement: Placement,
    sourceFeature: String,
    sourceElement: String,
    brochureSource: BrochureSource,
) {
    /**
     * Built once, so every createIntent call gives an intent with the same extras. The id is
     * passed in its string form.
     */
    private val arguments = BrochureLaunchArguments(
        brochureId = brochureId.stringId,
        isDynamic = isDycoBrochure,
        nextBrochuresQueue = nextQueue,
        page = brochurePageNumber,
        sourceType = sourceActionType,
        sourceAdFormat = sourceAdFormat,
        sourcePlacement = sourcePlacement,
        sourceFeature = sourceFeature,
        sourceElement = sourceElement,
        brochureSource = brochureSource,
    )

    fun createIntent(activity: Activity): Intent = arguments.toIntent(activity)
}
