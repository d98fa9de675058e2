package detail

import androidx.lifecycle.ViewModel
import app.preferences2.OrientationModeProvider
import app.tracking3.BrochureResultLoader
import brochure.queue.StoreBrochureResolver
import resources.ResourceProvider
import share.ShowShareUseCase
import tracking.TrackingEventNotifier
import viewer.BrochureViewerSharedHelper

/**
 * The view model of the brochure detail screen, on the viewer's shared helper.
 */
internal class BrochureDetailViewModel(
    private val sharedHelper: BrochureViewerSharedHelper,
    private val clipResolver: BrochureResultLoader,
    private val modeProvider: OrientationModeProvider,
    private val trackingEventNotifier: TrackingEventNotifier,
    private val togglePreviewUseCase: ShowShareUseCase,
    private val resourceProvider: ResourceProvider,
    private val emailShareUseCase: StoreBrochureResolver,
) : ViewModel()
