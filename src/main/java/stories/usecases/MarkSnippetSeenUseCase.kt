package stories.usecases

import model.IdMapper
import stories.SeenSnippetStore

class MarkSnippetSeenUseCase(
    private val seenSnippetStore: SeenSnippetStore,
) {
    suspend fun execute(id: IdMapper) {
        seenSnippetStore.markSeen(id)
    }
}
