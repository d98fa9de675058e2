package app.compose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import com.taltatia.navigation.NavigationController
import com.taltatia.navigation.NavigationGraph
import org.koin.android.ext.android.get

/**
 * A fragment whose whole view is the Compose content of [ComposeUI]. The composition lives as long
 * as the fragment's view.
 */
abstract class ComposeBaseFragment : Fragment() {

    /** The fragment's content; a subclass overrides this one or [Content]. */
    @Composable
    open fun ComposeUI() {
        Content()
    }

    @Composable
    open fun Content() {
        composeContent()
    }

    /** The fragment's content, for subclasses that name it so. */
    @Composable
    open fun composeContent() {}

    /** Adds the fragment's own back handling once its view exists; none by default. */
    open fun setupBackHandler() {}

    /** Whether the back handling of [setupBackHandler] starts enabled. */
    open fun isBackHandlingEnabled(): Boolean = true

    /** Opens screens from this fragment's activity. */
    fun navigationController(): NavigationController = NavigationController(requireActivity(), get<NavigationGraph>())

    /** Called when the screen is left for good; a subclass drops the state it keeps there. */
    open fun clearState() {}

    /** The activity that hosts this screen and answers its back navigation. */
    fun requireNavigator(): ComponentActivity = requireActivity()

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
        setupBackHandler()
        observeVisibility()
    }
}
