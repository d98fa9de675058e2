package attribution

import adjust.ScreenLabels
import preinstall.PreinstallRepository
import tracking.TrackingEventNotifier

/** Reports attribution events, named by the localized [screenLabels]. */
class AttributionReporter(
    private val trackingEventNotifier: TrackingEventNotifier,
    private val preinstallRepository: PreinstallRepository,
    private val screenLabels: ScreenLabels,
)
