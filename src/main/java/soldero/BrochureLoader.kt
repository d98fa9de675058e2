package soldero

import informationcenterdata.SoldeRoRepository
import app.brochure7.BrochureResult

class BrochureLoader(private val soldeRoRepository: SoldeRoRepository) {
    suspend fun getBrochuresByContentIds(contentIds: List<String>): Result<BrochureResult> = runCatching {
        // getOrThrow rethrows a repository failure, which runCatching returns as a failed Result.
        val found = soldeRoRepository.getBrochures(contentIds).getOrThrow().brochures
        // Keeps the order of the requested ids and drops ids without a match
        val brochureResult = contentIds.mapNotNull { id -> found.firstOrNull { id == it.id } }
        // No matching ids yields a failure, so success always carries at least one brochure.
        if (brochureResult.isEmpty()) throw Exception("result is empty")
        else BrochureResult(brochureResult)
    }
}
