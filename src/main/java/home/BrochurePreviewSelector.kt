package home

import app.brochure7.ApiBrochureDetails
import app.brochure7.Brochure
import app.brochure7.Placement
import app.brochure6.GetBrochureUseCase
import app.brochure.usecases.GetRelatedBrochurePreviewsUseCase
import java.util.concurrent.atomic.AtomicInteger

/**
 *  A stateful class containing the use cases for brochure card clicks.
 *  The related brochure previews are loaded once and cached; every further call returns the next
 *  cached preview in rotation.
 */
class BrochurePreviewSelector(private val getRelatedBrochurePreviewsUseCase: GetRelatedBrochurePreviewsUseCase,
                              private val getBrochureUseCase: GetBrochureUseCase) {

    private val provider = Placement.PlacementFactory.createDefault()

    private var cachedPreviews: List<ApiBrochureDetails> = listOf()
    private val rotationIndex: AtomicInteger = AtomicInteger(1) // Note: Starting by one on purpose


    fun decrementRotation() {
        // Keeps the index from going below 0.
        if (rotationIndex.get() >= 1) {
            rotationIndex.getAndDecrement()
        }
    }

    fun isLastPosition(position: Int) = position == cachedPreviews.size

    suspend fun nextBrochure(brochureId: String): ApiBrochureDetails {
        // Works on a copy, so resetPreviews during this call cannot change the list being indexed.
        val cachedAndRelated = cachedPreviews.toList()
        return when {
            cachedAndRelated.isEmpty() -> {
                val items = getRelatedBrochurePreviewsUseCase(brochureId, provider).getOrNull()
                // A failed or empty fetch stores an empty list, so the next call fetches again.
                cachedPreviews = items ?: emptyList()
                items?.firstOrNull() ?: throw NoBrochureException()
            }

            // A single preview is always returned without touching the rotation index.
            cachedAndRelated.size == 1 -> cachedAndRelated[0]

            else -> {
                // Example with 3 previews: the first call fetches and returns item 0. Later calls
                // return 1, then 2. Then the index reaches 3, so item 0 is returned and the index
                // is reset to 1.
                var newValue = rotationIndex.getAndIncrement()
                if (newValue >= cachedAndRelated.size) {
                    rotationIndex.set(1) // we use item 0 now, so the next call continues with item 1
                    newValue = 0
                }
                cachedAndRelated[newValue]
            }
        }
    }

    suspend fun loadBrochure(brochureId: String): Brochure.SimpleBrochure {
        return getBrochureUseCase(brochureId).getOrNull()
            ?: throw NoBrochureException()
    }

    fun resetPreviews() {
        rotationIndex.set(1)
        cachedPreviews = emptyList()
    }
}
