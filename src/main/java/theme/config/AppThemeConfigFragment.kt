/*
 * Hosts the theme settings screen in a fragment by exposing screen data created with the
 * "theme_settings" key and rendering ThemeConfigScreen, whose back action pops the navigator's
 * back stack.
 */
package theme.config

import com.taltatia.navigation.NavigationController
import screen.FragmentScreen
import screen.ScreenData
import app.compose.ComposeBaseFragment
import androidx.compose.runtime.Composable

class AppThemeConfigFragment : ComposeBaseFragment(), FragmentScreen {

    private val themeSettings: ScreenData = createScreenData("theme_settings")

    override val screenData: ScreenData get() = themeSettings

    @Composable
    override fun Content() {
        AppThemeConfigScreenHolder.ThemeConfigScreen(
            onBackButtonClick = { NavigationController.popBackStack(requireNavigator()) },
        )
    }
}
