package externalusecase

import app.tracking7.UseCaseScope
import externaltracking.ExternalTrackingManager
import tracking.TrackingEventNotifier
import java.time.Clock

/** Hands external tracking requests to the manager through the shared external tracking queue. */
class ExternalTrackingUseCase(
    private val trackingEventNotifier: TrackingEventNotifier,
    private val externalTrackingManager: ExternalTrackingManager,
    private val clock: Clock,
    private val queue: UseCaseScope<Any>,
)
