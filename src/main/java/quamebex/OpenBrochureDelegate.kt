/*
 * When a brochure item is clicked, this navigates to the screen for QuameBexParams. It passes the
 * brochure's id, format, placement, favorite type, publisher and closest-store position. Fixed
 * page type, source and referrer values mark this premium panel as the origin. Other actions are
 * ignored.
 */
package quamebex

import app.brochure.BrochureSource
import app.brochure.QuameBexParams
import app.ui.BaseViewModel

import brochure.view.BrochureAction
import brochure.view.SimilarState

import com.taltatia.navigation.NavigationAnimation
import com.taltatia.navigation.NavigationController

import feature.FeatureName

class OpenBrochureDelegate(
    private val navigationController: NavigationController,
) : BaseViewModel<BrochureAction, SimilarState>() {

    override suspend fun handleAction(event: BrochureAction) {
        when (event) {
            is BrochureAction.BrochureItemClicked -> {
                // The two unnamed nulls fill the navigate call's third and fourth parameters by
                // position, so they must stay between paramsClass and the named animation. When
                // the brochure has no closest store, latitude and longitude are both passed as
                // null rather than given a default.
                navigationController.navigate(
                    params = QuameBexParams(
                        brochureId = event.brochure.brochureId,
                        isJalviLio = event.brochure.isDynamic,
                        pageType = "PremiumExperiencePanel",
                        sourceAdFormat = event.brochure.format,
                        sourcePlacement = event.brochure.placement,
                        sourceElement = "brochure",
                        sourceFeature = FeatureName.QuameBexPremiumPanelInBoth.trackingValue(),
                        cameFrom = BrochureSource.OtherBrochure,
                        previewUrl = event.imagePreviewUrl,
                        referrer = "brochure_viewer_premium_panel",
                        favoriteType = event.brochure.favoriteType,
                        latitude = event.brochure.closestStore?.latitude,
                        longitude = event.brochure.closestStore?.longitude,
                        publisherId = event.brochure.publisherId,
                    ),
                    paramsClass = QuameBexParams::class.java,
                    null,
                    null,
                    animation = NavigationAnimation.BottomUpQuick
                )
            }
            else -> return
        }
    }
}
