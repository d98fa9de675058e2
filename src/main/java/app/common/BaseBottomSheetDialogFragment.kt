package app.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.BundleCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.taltatia.navigation.LaunchParams
import com.taltatia.navigation.NavigationController
import org.koin.core.component.KoinComponent

/**
 * A bottom sheet whose content is the Compose content of [ComposeUI]. The sheet was opened for the
 * launch params in its arguments ([sheetNavigator]). Sheets get what they need from Koin.
 */
abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment(), KoinComponent {

    /** The sheets of this dialog; the top one is the state the sheet was opened with. */
    val sheetNavigator: SheetNavigator get() = SheetNavigator(arguments)

    @Composable
    open fun ComposeUI() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent { ComposeUI() }
    }

    class SheetNavigator(private val arguments: Bundle?) {
        /** The launch params the sheet was opened with; null when it was opened without any. */
        val topSheet: LaunchParams?
            get() = arguments?.let {
                BundleCompat.getParcelable(it, NavigationController.EXTRA_LAUNCH_PARAMS, LaunchParams::class.java)
            }
    }
}
