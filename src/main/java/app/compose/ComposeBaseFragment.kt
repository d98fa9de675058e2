package app.compose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment

/**
 * A fragment whose whole view is the Compose content of [ComposeUI]. The composition lives as long
 * as the fragment's view.
 */
abstract class ComposeBaseFragment : Fragment() {

    @Composable
    abstract fun ComposeUI()

    /**
     * Called once the view exists; subclasses start observing what decides their visibility here.
     */
    open fun observeVisibility() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent { ComposeUI() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeVisibility()
    }
}
