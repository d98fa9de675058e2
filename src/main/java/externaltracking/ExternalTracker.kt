package externaltracking

import device.DeviceUtils
import installation.AppIdentityProvider
import kotlinx.coroutines.CoroutineScope
import network.NetworkClientProvider
import tracking.TrackingEventNotifier
import java.time.Clock

/** Calls the third-party tracking urls of the content the user saw, in its own scope. */
class ExternalTracker(
    private val networkClientProvider: NetworkClientProvider,
    private val trackingEventNotifier: TrackingEventNotifier,
    private val scope: CoroutineScope,
    private val appIdentityProvider: AppIdentityProvider,
    private val clock: Clock,
    private val deviceUtils: DeviceUtils,
)
