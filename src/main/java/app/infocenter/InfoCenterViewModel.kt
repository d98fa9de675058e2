/*
 * Loads brochures for content ids taken from saved navigation state and turns the selected
 * brochure into a list of screen items. On construction, loadInitialState reads the title format,
 * fetches the brochures, picks the starting index from the saved first-visible id, and then
 * publishes Success or Error. The items flow combines the selected index with that state and
 * rebuilds the list whenever either one changes. buildItems also records the selected brochure,
 * which formatTitle reads, so the title follows the most recently built list.
 */
package app.infocenter

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.brochure.SoldeRoParams
import app.brochure7.Brochure2
import app.brochure7.BrochureResult
import resources.ResourceProvider
import model.InfoItem
import model.UiState
import soldero.BrochureLoader
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch
import strings.StringRes

internal class InfoCenterViewModel(
    savedStateHandle: SavedStateHandle,
    private val resourceProvider: ResourceProvider,
    private val getSoldeRoUseCase: BrochureLoader,
) : ViewModel() {

    // Explicit content ids win; otherwise fall back to the typed navigation arguments.
    private val contentIds by lazy {
        val ids = savedStateHandle.get<List<String>>("PARAM_CONTENT_IDS")
        val params = savedStateHandle.get<SoldeRoParams>("navController_typedArguments")
        // If neither key is present, the brochures are requested with an empty list.
        ids ?: params?.contentIds ?: emptyList()
    }
    private val firstVisibleItemId =
        savedStateHandle.get<String>("PARAM_FIRST_COMPLETELY_VISIBLE_ITEM") ?: ""

    private val mutableUiState = MutableStateFlow<UiState>(UiState.Initial)
    private val mutableSelectedIndex = MutableStateFlow(0)
    val selectedIndex = mutableSelectedIndex.asStateFlow()

    private var titleFormat = ""
    private var selectedContent: Brochure2? = null

    val items = selectedIndex.combine(mutableUiState) { index, uiState ->
        index to uiState
    }.transform { (index, uiState) ->
        val value: List<InfoItem>? = when (uiState) {
            UiState.Initial -> listOf(InfoItem.Loading)
            UiState.Error -> listOf(InfoItem.Failure)
            is UiState.Success -> buildItems(index, uiState.result)
        }
        // A Success whose list is empty emits nothing, so collectors keep whatever list they last
        // received, such as the Loading item.
        value?.takeIf { it.isNotEmpty() }?.also {
            emit(it)
        }
    }


    /**
     * Returns the position of the brochure with a matching id, or 0 if none matches; for ids [a,
     * b, c], "c" gives 2 and "x" gives 0.
     */
    private fun findFirstVisibleIndex(firstCompletelyVisibleItemContentId: String, contents: List<Brochure2>): Int {
        val indexOf = contents.map { it.id }
            .indexOf(firstCompletelyVisibleItemContentId)
        return if (indexOf == -1) 0 else indexOf
    }

    private fun buildItems(selectedIndex: Int, soldeRo: BrochureResult): List<InfoItem> {
        if (soldeRo.brochures.isEmpty()) return emptyList()
        // The stored index is not bounds-checked, so it is clamped here; with 3 brochures, an
        // index of 7 shows brochure 2 and -1 shows brochure 0.
        val firstCompletelyVisibleItemContentIndex = selectedIndex.coerceIn(0, soldeRo.brochures.size - 1)
        // This side effect is what formatTitle reads.
        selectedContent = soldeRo.brochures[firstCompletelyVisibleItemContentIndex]
        return buildList {
            // A tab row is added only when there is more than one brochure to switch between.
            if (soldeRo.brochures.size > 1) {
                add(InfoItem.Tabs(soldeRo.brochures))
            }
            addAll(
                listOf(
                    InfoItem.Item(soldeRo.brochures[firstCompletelyVisibleItemContentIndex]),
                    InfoItem.Spacer,
                    InfoItem.Divider,
                    InfoItem.Footer,
                )
            )
        }
    }

    fun selectIndex(index: Int) {
        mutableSelectedIndex.value = index
    }

    /**
     * This is declared after the flows and fields, so they already exist when loading starts.
     */
    init {
        loadInitialState()
    }

    /**
     * Until a list has been built, selectedContent is null and both format arguments are null.
     */
    fun formatTitle() = String.format(titleFormat, selectedContent?.title, selectedContent?.id)

    fun loadInitialState() {
        viewModelScope.launch {
            // The format is fetched before the brochures, so it is already set by the time Success
            // triggers item building.
            titleFormat = resourceProvider.getString(StringRes.infoCenterTitleFormat)
            getSoldeRoUseCase.getBrochuresByContentIds(contentIds).let { result ->
                if (result.isSuccess) {
                    val brochureResult = result.getOrThrow()
                    val first = findFirstVisibleIndex(firstVisibleItemId, brochureResult.brochures)
                    // The index is set before the state, so the first Success list uses the
                    // located brochure rather than index 0.
                    mutableSelectedIndex.value = first
                    mutableUiState.value = UiState.Success(brochureResult)
                } else {
                    mutableUiState.value = UiState.Error
                }
            }
        }
    }
}
