package app.app.helper

import android.content.Context
import categorydomain.GetCategoriesUseCase

/**
 * The fallback of the categories screen after a server error: loads the nearby categories again,
 * bypassing the last answer.
 */
class CategoryHelper(private val getCategoriesUseCase: GetCategoriesUseCase) {

    /** Loads the categories near the user; [categoryTitle] is the category the screen scrolls to. */
    suspend fun loadNearbyCategories(context: Context, categoryTitle: String?) =
        getCategoriesUseCase(reload = true)
}
