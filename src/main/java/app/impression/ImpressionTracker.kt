/*
 * Holds weak references to registered views and rebuilds the impression list on each pass. Views
 * below the visibility threshold are dropped. Matching ids update their previous impression
 * through the factory, and unmatched ids get a new one. Impressions whose view no longer qualifies
 * vanish because the list is built from scratch, so a returning view starts over as PRELIMINARY.
 * Each assignment to impressions triggers onImpressionsChanged. Every read or write of
 * trackedViews and impressions happens under synchronized(this).
 */
package app.impression

import tracking.TrackingEventSource
import java.lang.ref.WeakReference
import java.time.ZonedDateTime
import kotlin.properties.Delegates

/**
 * The default factory reads minimumDuration from the qualifiers passed first.
 */
open class ImpressionTracker<T : TrackingEventSource> constructor(
    private val impressionQualifiers: ImpressionQualifiers = ImpressionQualifiers(),
    private val impressionFactory: ImpressionFactory<T> = DefaultImpressionFactory(
        minimumDuration = impressionQualifiers.minimumDuration,
    ),
) {

    /**
     * minimumVisiblePortion is compared to a view's visiblePortion, a fraction of its area;
     * minimumDuration feeds the default factory.
     */
    data class ImpressionQualifiers(
        val minimumVisiblePortion: Float = 0.5f,
        val minimumDuration: Long = 1_000L,
    )

    /**
     * Runs on every assignment, including clear and unchanged lists, while the tracker's lock is
     * held.
     */
    open fun onImpressionsChanged(impressions: List<Impression<T>>) {}

    /**
     * List of [TrackableView] that were added.
     */
    private val trackedViews = mutableSetOf<WeakReference<TrackableView<T>>>()

    private var impressions: List<Impression<T>> by Delegates.observable(emptyList()) { _, _, newValue ->
        onImpressionsChanged(newValue)
    }

    /**
     * Track all active tracked views attached on screen.
     */
    fun trackView(view: TrackableView<T>) {
        // this is done synchronized on itself.
        untrackView(view)
        // untrackView runs first, so re-adding the same view leaves one entry.
        synchronized(this){
            trackedViews.add(WeakReference(view))
        }
    }

    fun clear() {
        synchronized(this) {
            this@ImpressionTracker.impressions = emptyList()
        }
    }

    /**
     * Untrack a view from the [ImpressionTracker].
     */
    fun untrackView(view: TrackableView<T>) {
        // this is done synchronized on itself.
        synchronized(this) {
            // Matches by equality of the referent, so it removes every reference to an equal view.
            trackedViews.removeAll { it.get() == view }
        }
    }

    /**
     * Synchronously update the views and state impressions.
     */
    open fun updateStateFromViews(
        currentDate: ZonedDateTime = ZonedDateTime.now(),
    ) {
        // Calls the views' visibility accessors outside the main lock.
        val trackedViews = getQualifiedViews()

        // this is done synchronized on itself.
        synchronized(this) {
            // remove all views with a duplicated impression id
            val impressions = trackedViews
                .distinctBy {
                    // The first view per id wins. Views whose id cannot be read share the null key
                    // and are dropped next.
                    it.impressionId
                }
                .mapNotNull { view ->
                    val impressionId: String = view.impressionId
                        ?: return@mapNotNull null
                    // Looks up the previous pass's impression by id to carry its creation date and
                    // state forward.
                    val existingImpression = this@ImpressionTracker.impressions.find {
                        it.impressionId == impressionId
                    }
                    when (existingImpression) {
                        null -> impressionFactory.createImpression(
                            impressionId = impressionId,
                            trackingData = view.trackingData,
                            debugInfo = view.debugInfo,
                            visiblePortion = view.visiblePortion,
                            visibleRectOnScreen = view.visibleRect,
                            currentDate = currentDate,
                        )

                        else -> impressionFactory.updateImpression(
                            existingImpression = existingImpression,
                            visiblePortion = view.visiblePortion,
                            visibleRectOnScreen = view.visibleRect,
                            currentDate = currentDate,
                        )
                    }
                }
            // Replaces the list wholesale and notifies listeners.
            this@ImpressionTracker.impressions = impressions
        }
    }

    /**
     * Get all tracked views that are in a qualified visibility state.
     */
    private fun getQualifiedViews(): List<TrackableView<T>> = synchronized(this) {
        // this is done synchronized on itself.
        trackedViews.removeAll { it.get() == null }
        // Copies the list so the views are read after the lock is released.
        trackedViews.toList()
    }.mapNotNull {
        // A referent can still be collected between the cleanup and this read.
        it.get()
    }.filter { trackedView ->
        trackedView.visiblePortion >= impressionQualifiers.minimumVisiblePortion
    }
}
