package viewer

import app.feedback.FeedbackNotifier
import app.tracking3.CoverBrochureLoader
import brochure.BrochureTab
import brochure.queue.NextBrochureFetcher
import com.taltatia.navigation.NavigationController
import favorites.ImageUriProvider
import favorites.usecase.AddFavoriteUseCase
import favorites.usecase.IsFavoriteUseCase
import maps.ExternalMapsLauncher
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
    private val googleMapsLauncher: ExternalMapsLauncher,
    private val feedbackNotifier: FeedbackNotifier,
    private val navigationController: NavigationController,
)
