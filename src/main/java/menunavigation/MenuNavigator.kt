/*
 * Both public calls end in openHome, which starts the home activity by class name with a requested
 * bottom section. Menu navigation also adds the entry's name as an extra and first reports the
 * opening on scope.
 */
package menunavigation

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.taltatia.navigation.NavigationController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import menu.MenuItemDestination
import menutracking.MenuTracker
import qa.Section
import qa.toSerialName

/**
 * Opens the shopping list and the entries of the More menu on the home screen, from [activity].
 */
class MenuNavigator(
    private val activity: AppCompatActivity,
    private val menuTracker: MenuTracker,
    private val navigationController: NavigationController,
    private val scope: CoroutineScope,
) {

    fun openShoppingList() {
        openHome(Section.SHOPPING_PLANNER, null)
    }

    fun navigate(destination: MenuItemDestination) {
        // Tracking runs in its own coroutine, so the home screen is started without waiting for
        // it.
        scope.launch { menuTracker.trackMenuItemOpened(destination) }
        openHome(Section.MENU, destination)
    }

    private fun openHome(section: Section, destination: MenuItemDestination?) {
        // CLEAR_TOP with SINGLE_TOP reuses a running home activity and drops the screens above it
        // instead of stacking a new one.
        val intent = Intent()
            .setClassName(activity, HOME_ACTIVITY)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .putExtra("extraRequestedBottomSection", section.toSerialName())
        // The shopping list passes no destination, so its intent carries no destination extra.
        destination?.let { intent.putExtra("destination", it.name) }
        activity.startActivity(intent)
    }

    private companion object {
        const val HOME_ACTIVITY = "com.taltatia.kaufda.navigation.homev2.HomeActivity"
    }
}
