package recommendation

import androidx.compose.runtime.Composable
import catalog.Retailer
import retailerfilter.RetailerFilterViewModel

/** The retailer filter sheet of the classic dialog, listing [selectedFilters]; [onApply] gets the choice. */
@Composable
fun RetailerFilterBottomSheet(
    viewModel: RetailerFilterViewModel,
    selectedFilters: List<Retailer>,
    onApply: (List<Retailer>) -> Unit,
) {
    RetailerFilterBottomSheetScreen(viewModel = viewModel, retailerList = selectedFilters, onFilterClick = onApply)
}
