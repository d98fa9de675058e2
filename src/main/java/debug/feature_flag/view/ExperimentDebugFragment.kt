package debug.feature_flag.view

import androidx.compose.runtime.Composable
import app.compose.ComposeBaseFragment
import com.taltatia.navigation.NavigationController

/**
 * Hosts the [ExperimentDebugScreen] (route "debug/experiments", the More menu of debug builds);
 * its back button pops the screen.
 */
class ExperimentDebugFragment : ComposeBaseFragment() {

    @Composable
    override fun Content() {
        ExperimentDebugScreen(onBackButtonClick = { NavigationController.popBackStack(requireNavigator()) })
    }
}
