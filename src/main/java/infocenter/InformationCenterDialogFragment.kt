/*
 * Renders a bottom sheet with Compose, driven by two view model flows: items decides which rows
 * appear and selectedIndex decides the selected tab. Each InfoItem becomes one row: a spinner, an
 * error text, a tab row over its brochures, a details block, a spacer, a divider or the
 * ranking-criteria link. A tab click goes to selectIndex, and the selection comes back through
 * selectedIndex, so the composable keeps no selection of its own. The content ids reach the view
 * model only as the arguments that newInstance puts on the fragment.
 */
package infocenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import app.brochure7.Brochure2
import app.infocenter.InfoCenterViewModel
import app.infocenter.RankingCriteriaDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.taltatia.kaufda.R
import model.InfoItem
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The information center ("why am I seeing this"): who advertises and who ordered the given
 * content items, one tab per item, with the link to the ranking criteria.
 */
class InformationCenterDialogFragment : BottomSheetDialogFragment() {

    // The arguments of newInstance reach the view model through its SavedStateHandle.
    private val viewModel: InfoCenterViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Ties the composition to the view tree's lifecycle, which for a fragment is its view
            // lifecycle, so the composition is disposed with the view rather than when the view is
            // detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { MaterialTheme { InfoCenterContent() } }
        }

    @Composable
    private fun InfoCenterContent() {
        // A single Loading item shows the spinner until items emits; selectedIndex needs no
        // initial value because collectAsState without one is only available on a StateFlow, which
        // already holds a value.
        val items by viewModel.items.collectAsState(initial = listOf(InfoItem.Loading))
        val selectedIndex by viewModel.selectedIndex.collectAsState()
        Column(modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp)) {
            Text(
                text = stringResource(R.string.information_center),
                style = MaterialTheme.typography.titleLarge,
                modifier = Modifier.padding(horizontal = 16.dp),
            )
            // Items are drawn in list order inside one plain Column, with no lazy list and no
            // scrolling, so every row is composed at once.
            items.forEach { item ->
                when (item) {
                    InfoItem.Loading -> CircularProgressIndicator(modifier = Modifier.padding(16.dp))
                    InfoItem.Failure -> Text(
                        text = stringResource(R.string.error_loading),
                        modifier = Modifier.padding(16.dp),
                    )
                    is InfoItem.Tabs -> ScrollableTabRow(selectedTabIndex = selectedIndex) {
                        // A tab's index is the brochure's position in item.brochures, and
                        // selectIndex gets that same position back on click.
                        item.brochures.forEachIndexed { index, brochure ->
                            Tab(
                                selected = index == selectedIndex,
                                onClick = { viewModel.selectIndex(index) },
                                text = { Text(brochure.publisherName) },
                            )
                        }
                    }
                    is InfoItem.Item -> InfoCenterItem(item.brochure)
                    InfoItem.Spacer -> Spacer(modifier = Modifier.height(16.dp))
                    InfoItem.Divider -> HorizontalDivider()
                    // Shows the ranking criteria on the fragment manager that holds this dialog
                    // fragment, so it opens as a sibling dialog rather than a child.
                    InfoItem.Footer -> Text(
                        text = stringResource(R.string.info_center_ranking_link),
                        color = MaterialTheme.colorScheme.primary,
                        modifier = Modifier
                            .clickable { RankingCriteriaDialog().show(parentFragmentManager, "RankingCriteriaDialog") }
                            .padding(16.dp),
                    )
                }
            }
        }
    }

    @Composable
    private fun InfoCenterItem(brochure: Brochure2) {
        Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
            // The title comes from the view model with no brochure argument, so every Item row
            // shows the same title.
            Text(text = viewModel.formatTitle(), style = MaterialTheme.typography.titleMedium)
            InfoCenterLine(stringResource(R.string.info_center_advertiser), brochure.advertiser)
            InfoCenterLine(stringResource(R.string.info_center_orderer), brochure.orderer)
            InfoCenterLine(stringResource(R.string.info_center_location), brochure.location)
        }
    }

    @Composable
    private fun InfoCenterLine(label: String, value: String) {
        // An empty value hides its label as well, so a brochure without an orderer has no orderer
        // heading; a value of only spaces is still shown.
        if (value.isEmpty()) return
        Text(text = label, style = MaterialTheme.typography.labelMedium, modifier = Modifier.padding(top = 8.dp))
        Text(text = value, style = MaterialTheme.typography.bodyMedium)
    }

    companion object {
        const val PARAM_CONTENT_IDS = "PARAM_CONTENT_IDS"
        const val PARAM_FIRST_COMPLETELY_VISIBLE_ITEM = "PARAM_FIRST_COMPLETELY_VISIBLE_ITEM"

        /** The information center of [contentIds], opened on [firstCompletelyVisibleItemId] if it is one of them. */
        fun newInstance(contentIds: List<String>, firstCompletelyVisibleItemId: String = "") =
            InformationCenterDialogFragment().apply {
                // Copying into an ArrayList gives the bundle a Serializable list of its own,
                // separate from the caller's list.
                arguments = bundleOf(
                    PARAM_CONTENT_IDS to ArrayList(contentIds),
                    PARAM_FIRST_COMPLETELY_VISIBLE_ITEM to firstCompletelyVisibleItemId,
                )
            }
    }
}
