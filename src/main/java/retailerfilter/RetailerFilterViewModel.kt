package retailerfilter

import androidx.lifecycle.ViewModel
import catalog.Retailer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * The retailer filter sheet: the retailers it lists ([retailers], each chosen when
 * [Retailer.isFavorite]) and whether the sheet shows ([isVisible]). The entry with the id
 * [MY_FAVORITES_ID] stands for the user's favorite retailers.
 */
class RetailerFilterViewModel : ViewModel() {

    private val _retailers = MutableStateFlow<List<Retailer>>(emptyList())
    val retailers: StateFlow<List<Retailer>> = _retailers.asStateFlow()

    private val _isVisible = MutableStateFlow(false)
    val isVisible: StateFlow<Boolean> = _isVisible.asStateFlow()

    fun loadRetailers(retailerList: List<Retailer>) {
        _retailers.value = retailerList
        _isVisible.value = true
    }

    /** Chooses [retailer], or unchooses it when it was chosen. */
    fun selectRetailer(retailer: Retailer) {
        toggle(retailer)
    }

    /** Switches the favorites entry [retailer] on or off. */
    fun toggleRetailer(retailer: Retailer) {
        toggle(retailer)
    }

    fun isRetailerSelected(retailer: Retailer): Boolean = retailer.id == MY_FAVORITES_ID

    fun applyFilters() {
        _isVisible.value = false
    }

    fun dismiss() {
        _isVisible.value = false
    }

    private fun toggle(retailer: Retailer) {
        _retailers.update { list ->
            list.map { if (it.id == retailer.id) it.copy(isFavorite = !it.isFavorite) else it }
        }
    }

    companion object {
        const val MY_FAVORITES_ID = "myFavorites"
    }
}
