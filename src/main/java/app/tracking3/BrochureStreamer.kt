package app.tracking3

import app.brochure.NextBrochuresQueue
import app.brochure6.GetBrochureUseCase
import app.brochure7.Brochure
import app.brochure7.toFavoriteType
import app.brochure7.toFavoriteValue
import brochure.JalviLioState as BrochureModel
import brochure.viewer.QuameBexSharedHelper
import favorites.usecase.ObserveFavoriteUseCase
import java.util.Locale
import results.toResultFlow
import results.unwrapResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow

/**
 *
 * Loads brochure metadata and combines it with the live favorite state
 * into a single stream of [BrochureModel] snapshots exposed as a
 * [Result]-wrapped [Flow].
 *
 * Each call to [brochureFlow] performs a one-time fetch of the brochure
 * metadata, then collects the favorites flow and emits a new
 * [BrochureModel] snapshot every time the favorite flag changes.
 */
class BrochureStreamer(
    private val getBrochureUseCase: GetBrochureUseCase,
    private val quameBexSharedHelper: QuameBexSharedHelper,
    private val observeFavoriteUseCase: ObserveFavoriteUseCase,
) {

    /**
     * Returns a cold [Flow] that emits wrapped [BrochureModel] snapshots for
     * the given [brochureId] and [nextBrochuresQueue]. After the brochure has
     * loaded, the flow emits a snapshot each time its favorite flag changes.
     */
    fun brochureFlow(
        brochureId: String,
        nextBrochuresQueue: NextBrochuresQueue?,
    ): Flow<Result<BrochureModel>> = flow {
        // The cast only accepts a SimpleBrochure. Any other Brochure subtype throws here, so the
        // flow ends before anything is emitted.
        val brochureDetails =
            getBrochureUseCase(brochureId).unwrapResult() as Brochure.SimpleBrochure
        val publisher = brochureDetails.publisher
        // This snapshot never reaches downstream as-is, with isFavorited false. flatMapMerge swaps
        // it for a FavoriteFlow, so a model is emitted only once the favorites flow emits.
        emit(
            BrochureModel(
                favoriteType = publisher.toFavoriteType(),
                favoriteValue = publisher.toFavoriteValue(),
                brochureId = brochureDetails.brochureId.stringId,
                publisherId = publisher.id,
                publisherName = publisher.name,
                publisherLogo = publisher.rectangleLogo,
                isManufacturer = publisher.type.lowercase(Locale.ROOT) == "manufacturer",
                isFavorited = false,
                nextBrochureButtonState = quameBexSharedHelper.mapNextBrochuresQueue(nextBrochuresQueue),
                validFrom = brochureDetails.validFrom,
                validUntil = brochureDetails.validUntil,
            )
        )
    }.flatMapMerge { brochureModel ->
        FavoriteFlow(
            favorites = observeFavoriteUseCase(brochureModel),
            state = brochureModel,
        )
    }.toResultFlow()

    // Custom flow chaining: collects the upstream favorites flow and copies
    // the brochureModel with the latest favorite state on every emission.
    private class FavoriteFlow(
        private val favorites: Flow<Boolean>,
        private val state: BrochureModel,
    ) : Flow<BrochureModel> {
        // Each collection subscribes to favorites again. The stream ends only when the favorites
        // flow completes.
        override suspend fun collect(collector: FlowCollector<BrochureModel>) {
            favorites.collect(
                FavoriteCollector(
                    collector = collector,
                    state = state,
                )
            )
        }

        // Nested FlowCollector<Boolean>: receives favorite flags and forwards
        // emissions to the wrapped [BrochureModel] collector with copy().
        private class FavoriteCollector(
            private val collector: FlowCollector<BrochureModel>,
            private val state: BrochureModel,
        ) : FlowCollector<Boolean> {
            /**
             * copy keeps every loaded field and changes only isFavorited. Favorites emitting true
             * then false gives two models that differ only in that flag.
             */
            override suspend fun emit(value: Boolean) {
                collector.emit(state.copy(isFavorited = value))
            }
        }
    }
}
