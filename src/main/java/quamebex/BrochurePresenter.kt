package quamebex

import app.brochure6.GetBrochurePageUseCase
import app.brochure6.GetBrochureUseCase
import kotlinx.coroutines.CoroutineScope
import resources.ResourceProvider
import tracking.TrackingEventNotifier

/**
 * Presents a brochure and its pages in the brochure viewer, working in its own [scope].
 */
class BrochurePresenter(
    private val getBrochureUseCase: GetBrochureUseCase,
    private val getBrochurePageUseCase: GetBrochurePageUseCase,
    private val trackingEventNotifier: TrackingEventNotifier,
    private val resourceProvider: ResourceProvider,
    private val scope: CoroutineScope,
)
