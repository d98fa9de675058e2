package quamebex

import app.brochure.BrochureSource
import app.brochure.QuameBexParams
import app.ui.BaseViewModel

import brochure.view.BrochureAction
import brochure.view.SimilarState

import com.taltatia.navigation.NavigationAnimation
import com.taltatia.navigation.NavigationController

import feature.FeatureName
import feature.trackingValue

class OpenBrochureDelegate(
    private val navigationController: NavigationController,
) : BaseViewModel<BrochureAction, SimilarState>() {

    override suspend fun handleAction(event: BrochureAction) {
        when (event) {
            is BrochureAction.BrochureItemClicked -> {
                // The referrer section, event override and feature value identify the premium
                // panel as where the click came from. Store latitude and longitude are null when
                // the brochure has no closest store.
                navigationController.navigate(
                    params = QuameBexParams(
                        publisherName = event.brochure.name,
                        isDynamic = event.brochure.isDynamic,
                        referrerSection = "PremiumExperiencePanel",
                        brochureFormat = event.brochure.format,
                        brochureType = event.brochure.placement,
                        inboundBrochureIdType = "brochure",
                        feature = FeatureName.QuameBexPremiumPanelInBoth.trackingValue(),
                        source = BrochureSource.OtherBrochure,
                        previewUrl = event.imagePreviewUrl,
                        eventOverride = "brochure_viewer_premium_panel",
                        baseOffer = event.brochure.favoriteType,
                        storeLatitude = event.brochure.closestStore?.latitude,
                        storeLongitude = event.brochure.closestStore?.longitude,
                        sourceType = event.brochure.sourceType,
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
