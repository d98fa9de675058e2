package viewer

import app.feedback.FeedbackNotifier
import app.tracking3.CoverBrochureLoader
import brochure.BrochureTab
import brochure.queue.NextBrochureFetcher
import com.taltatia.navigation.NavigationController
import favorites.ImageUriProvider
import favorites.usecase.AddFavoriteUseCase
import favorites.usecase.IsFavoriteUseCase
import app.tracking3.GoogleMapsLauncher
import tracking.TrackingEventNotifier

/**
 * What the brochure viewer's screens share: favorites, images, the next brochure, maps and
 * navigation.
 */
internal class BrochureViewerSharedHelper(
    private val useCase: AddFavoriteUseCase,
    private val uriProvider: ImageUriProvider,
    private val hasNotificationPermissionUseCase: IsFavoriteUseCase,
    private val switcher: CoverBrochureLoader,
    private val tab: BrochureTab,
    private val resolver: NextBrochureFetcher,
    private val trackingEventNotifier: TrackingEventNotifier,
    private val googleMapsLauncher: GoogleMapsLauncher,
    private val feedbackNotifier: FeedbackNotifier,
    private val navigationController: NavigationController,
)
