package shelf

import app.sorting.SearchRequest
import settings.AppSettings

/** The order the user last picked for the shelf's brochures (Nearby, New, Popular); Nearby until one is picked. */
class GetShelfSortingUseCase(private val appSettings: AppSettings) {

    operator fun invoke(): SearchRequest = appSettings.shelfPreferences.getSorting()

    fun execute(): SearchRequest = invoke()
}
