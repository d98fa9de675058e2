/*
 * Packs the viewer's launch data into an explicit intent. build assembles QuameBexParams from the
 * constructor values, names the viewer activity by class name, and adds the params and their url
 * as extras. Optional values become extras only when they are set, so for an unset value the
 * viewer finds no key at all, not a null.
 */
package app.viewer

import android.content.Context
import android.content.Intent
import app.brochure.BrochureSource
import app.brochure.NextBrochuresQueue
import app.brochure.QuameBexParams
import app.brochure7.AdFormat
import app.brochure7.BrochureId
import app.brochure7.OfferId
import app.brochure7.Placement
import com.taltatia.navigation.NavigationController

/**
 * The intent that opens the brochure viewer (BrochureActivity) from outside the app's navigation,
 * e.g. a deeplink or a push: the viewer's [QuameBexParams] as its launch params, and the extras
 * the viewer reads for a scroll target (a point and a search text).
 */
class IntentBuilder(
    private val brochureId: String,
    private val optViewerType: NextBrochuresQueue? = null,
    private val startedPageIndex: Int,
    private val pageType: String,
    private val placement: Placement,
    private val sourceScreen: String,
    private val serviceType: String? = null,
    private val scrollTargetLatitude: Double? = null,
    private val scrollTargetLongitude: Double? = null,
    private val optScrollTargetText: String? = null,
    private val origin: BrochureSource,
    private val optSelectedOfferId: OfferId? = null,
    private val disableSplashAnimation: Boolean = false,
) {

    fun build(context: Context): Intent {
        // sourceElement is serviceType when it is given, else origin.name; so a null serviceType
        // with origin Widget gives the name of Widget.
        val params = QuameBexParams(
            brochureId = BrochureId(brochureId),
            isJalviLio = false,
            pageType = pageType,
            sourceAdFormat = AdFormat.BrochureCardCover,
            sourcePlacement = placement,
            sourceElement = serviceType ?: origin.name,
            sourceFeature = sourceScreen,
            cameFrom = origin,
            previewUrl = "",
            page = startedPageIndex,
            offerId = optSelectedOfferId,
            nextBrochuresQueue = optViewerType,
        )
        // The activity is looked up by the string VIEWER_ACTIVITY inside the package of context,
        // so starting the intent fails if no activity by that name exists there.
        return Intent().setClassName(context, VIEWER_ACTIVITY)
            .putExtra(NavigationController.EXTRA_LAUNCH_PARAMS, params)
            .putExtra(NavigationController.EXTRA_URL, params.url)
            .putExtra(EXTRA_DISABLE_SPLASH_ANIMATION, disableSplashAnimation)
            .apply {
                // serviceType travels twice: inside the params as sourceElement, and as its own
                // extra.
                serviceType?.let { putExtra(EXTRA_SERVICE_TYPE, it) }
                optScrollTargetText?.let { putExtra(EXTRA_QUERY, it) }
                // The point is added only as a pair. With just one coordinate set, neither extra
                // is put, so the viewer never gets half a location.
                if (scrollTargetLatitude != null && scrollTargetLongitude != null) {
                    putExtra(EXTRA_LATITUDE, scrollTargetLatitude)
                    putExtra(EXTRA_LONGITUDE, scrollTargetLongitude)
                }
            }
    }

    companion object {
        const val VIEWER_ACTIVITY = "com.taltatia.kaufda.quamebex.BrochureActivity"
        const val EXTRA_QUERY = "query"
        const val EXTRA_LATITUDE = "extraLatitude"
        const val EXTRA_LONGITUDE = "extraLongitude"
        const val EXTRA_SERVICE_TYPE = "serviceType"
        const val EXTRA_DISABLE_SPLASH_ANIMATION = "disableSplashAnimation"
    }
}
