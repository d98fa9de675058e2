/*
 * Holds the categories screen state: it loads category items through the use case into a state
 * flow, keeps the brochure ids for the items provider, and opens a brochure with a queue of the
 * other listed brochures. While the state is Loading, a new load call returns at once.
 * observeUserLocation routes each location change through CategoriesCollector into a forced
 * reload. contentIds is replaced only after a successful load, so during loading or after an error
 * getItems still returns the previous ids.
 */
package app.categories

import resource.Resource
import content.BrochureContent
import categorydomain.GetCategoriesUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.brochure.BrochureEntry
import app.brochure.BrochureSource
import app.brochure.QuameBexParams
import app.brochure.NextBrochuresQueue
import app.brochure.NextBrochuresQueueType
import app.infocenter.ItemsProvider
import com.taltatia.navigation.NavigationAnimation
import com.taltatia.navigation.NavigationController
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import location.UserLocationChangeUseCase

class CategoriesViewModel(
    private val categoriesUseCase: GetCategoriesUseCase,
    private val userLocationChangeUseCase: UserLocationChangeUseCase,
    private val navigationController: NavigationController,
) : ViewModel(), ItemsProvider {

    /**
     * Null means no load has started yet. After that it moves through Loading to either Success or
     * Error.
     */
    private val categoriesState = MutableStateFlow<Resource<List<CategoryItemState>>?>(null)
    val categories: StateFlow<Resource<List<CategoryItemState>>?> = categoriesState.asStateFlow()

    /**
     * Holds the brochure ids from the last successful load, in list order. Headers are left out.
     */
    private var contentIds: List<String> = listOf()

    override fun getItems(): List<String> =
        contentIds

    /**
     * Drops headers and keeps only brochure ids, e.g. [header, brochure A, header, brochure B]
     * gives ["A", "B"].
     */
    internal fun extractContentIds(data: List<CategoryItemState>): List<String> {
        return data.mapNotNull { itemState ->
            when (itemState) {
                is CategoryItemState.CategoryBrochureState -> itemState.brochureId.stringId

                is CategoryItemState.CategoryHeaderState -> null
            }
        }
    }

    fun loadCategories(reload: Boolean) {
        val needsUpdate = categoriesState.value is Resource.Loading
        if (needsUpdate) return

        viewModelScope.launch {
            // Setting Loading here is what makes the check at the top turn away later calls until
            // this load finishes.
            categoriesState.emit(Resource.Loading())
            val categories = categoriesUseCase(reload)
            categories.onFailure { error ->
                categoriesState.emit(Resource.Error("Error loading categories", "", error))
            }.onSuccess { cat ->
                contentIds = extractContentIds(cat)
                categoriesState.emit(Resource.Success(cat))
            }
        }
    }

    fun openBrochure(model: BrochureContent, position: Int, previewUrl: String) {
        // Any state other than Success gives an empty list, so no next-brochures queue is built.
        val currentCategories = (categoriesState.value as? Resource.Success)?.data.orEmpty()
        // Items following the opened one come first, then the ones preceding it.
        val allItems = if (currentCategories.isNotEmpty()) {
            // The position must index into the current list, or subList throws. For five items and
            // position 2, this gives items 3,4 followed by 0,1, with the opened item left out.
            val before = currentCategories.subList(position + 1, currentCategories.size)
            val after = currentCategories.subList(0, position)
            (before + after)
        } else {
            null
        }
        val nextContents = allItems?.mapNotNull { itemState ->
            when (itemState) {
                is CategoryItemState.CategoryBrochureState -> {
                    itemState
                }

                else -> {
                    null
                }
            }
        }?.filterNot {
            // This also removes other entries for the same brochure. distinctBy then keeps only
            // the first of any repeated ids.
            it.brochureId == model.brochureId
        }?.map {
            BrochureEntry(it.brochureId)
        }?.distinctBy { it.id }

        val params = QuameBexParams(
            brochureId = model.brochureId,
            openInTheQuameBex = model.isDynamic,
            sourceTab = "Categories",
            brochureType = model.format,
            adPlacement = model.placement,
            contentType = "brochure",
            sourcePlacement = "shelf_categories",
            source = BrochureSource.OtherBrochure,
            previewUrl = previewUrl,
            sourceItem = "Categories",
            offerLabels = model.offerLabel,
            nextBrochuresQueue = nextContents?.let {
                // The queue is null only when no categories are loaded. A list that ends up empty
                // still produces a queue.
                NextBrochuresQueue(it, NextBrochuresQueueType.Categories)
            },
        )
        navigationController.navigate(
            params,
            QuameBexParams::class.java,
            null,
            null,
            NavigationAnimation.Default,
        )
    }

    /**
     * The collection lasts as long as viewModelScope. Each call starts one more collector, so each
     * location change then triggers one more reload.
     */
    fun observeUserLocation() {
        viewModelScope.launch {
            userLocationChangeUseCase().collect(CategoriesCollector(this@CategoriesViewModel))
        }
    }
}
