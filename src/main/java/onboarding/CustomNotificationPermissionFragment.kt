/*
 * Hosts the notification permission onboarding screen in a fragment and passes the host activity
 * to it as the result listener when the activity implements PermissionResultListener.
 */
package onboarding

import androidx.compose.runtime.Composable
import app.compose.ComposeBaseFragment
import screen.FragmentScreen
import screen.ScreenData

internal class CustomNotificationPermissionFragment : ComposeBaseFragment(), FragmentScreen {
    override val screenData: ScreenData = createScreenData("onboarding_push_notifications")

    @Composable
    override fun ComposeUI() {
        // If the activity does not implement the listener, the safe cast yields null, so clicks
        // are only tracked and no result is reported.
        CustomNotificationPermissionScreen(
            listener = activity as? PermissionResultListener
        )
    }

    override fun clearState() {}

    companion object {
        fun create(): CustomNotificationPermissionFragment {
            return CustomNotificationPermissionFragment()
        }
    }
}
