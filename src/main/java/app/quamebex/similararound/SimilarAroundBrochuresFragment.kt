/*
 * Shows a Compose list of similar nearby brochures inside a fragment and reports whether that
 * section should be visible. Visibility starts as INITIALIZING and, once observed, follows each
 * view model state: HIDDEN on error or an empty list, SHOWN otherwise. The companion factory
 * stores the brochure, publisher and coordinates as fragment arguments.
 */
package app.quamebex.similararound

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.R
import app.quamebex.SimilarAroundView
import app.quamebex.VisibilityState
import app.compose.ComposeBaseFragment
import app.brochure7.GeoLocation as Position
import quamebex.QuameBexViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class SimilarAroundBrochuresFragment : ComposeBaseFragment(), SimilarAroundView {

    private val viewModel: QuameBexViewModel by viewModel()

    /**
     * Only exposed read-only through visibilityFlow, so outside code cannot change the value.
     */
    private val visibilityState = MutableStateFlow(VisibilityState.INITIALIZING)

    override val visibilityFlow: StateFlow<VisibilityState> = visibilityState.asStateFlow()

    override fun observeVisibility() {
        super.observeVisibility()
        // Collection runs in the view lifecycle scope, so it is cancelled when the fragment's view
        // is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state
                .collect {
                    visibilityState.value =
                        if (it.hasError || it.similarAroundBrochures.isEmpty())
                            VisibilityState.HIDDEN
                        else
                            VisibilityState.SHOWN
                }
        }
    }

    override val title: Int = R.string.similar_around_brochures_title

    @Composable
    override fun ComposeUI() {
        // The interop connection lets the Compose content take part in nested scrolling with a
        // View-based scrolling parent.
        SimilarAroundBrochuresScreen(
            Modifier.nestedScroll(rememberNestedScrollInteropConnection()),
            viewModel
        )
    }

    companion object {
        fun newInstance(
            brochureId: String,
            publisherId: String,
            location: Position,
        ): SimilarAroundBrochuresFragment =
            SimilarAroundBrochuresFragment().apply {
                // Latitude and longitude go in as separate entries rather than as one Position
                // object.
                arguments = bundleOf(
                    "paramBrochureId" to brochureId,
                    "paramPublisherId" to publisherId,
                    "paramLatitude" to location.latitude,
                    "paramLongitude" to location.longitude,
                )
            }
    }
}
