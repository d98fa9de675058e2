/*
 * Checks the widget navigator's Glance actions through their parameters, then replays the
 * favorites action by hand. Its parameters become intent extras for SplashActivity, the splash
 * runs until it starts an activity, and that intent builds HomeActivity. Onboarding is marked
 * completed before the splash starts, and the backend class rule serves the data these activities
 * load.
 */
package widget.shortcut

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.glance.action.StartActivityClassAction
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.taltatia.kaufda.KaufdaApplication
import com.taltatia.kaufda.R
import com.taltatia.kaufda.SplashActivity
import com.taltatia.kaufda.navigation.homev2.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import settings.AppSettings
import java.time.Duration
import org.junit.ClassRule
import backend.TestBackend

/**
 * The shortcut widget's buttons each start the app through the splash screen with their own
 * home section (or the search suggestions) and start source, from the ShortcutHandler the app's
 * Koin module provides; the favorites button ends on the home screen's favorites tab.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class ShortcutWidgetTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun eachButtonOpensItsOwnHomeSection() {
        val navigator = ShortcutWidgetNavigatorImpl()
        val actions = listOf(navigator.shelfFeature, navigator.favoritesFeature, navigator.searchFeature, navigator.listFeature)
            .map { it as StartActivityClassAction }
        assertTrue(actions.all { it.activityClass == SplashActivity::class.java })
        // Parameter keys are reduced to their names, so the extras can be looked up by the same
        // strings an Intent bundle carries.
        val extras = actions.map { action -> action.parameters.asMap().mapKeys { it.key.name } }
        // The order follows the actions above: shelf, favorites, search, shopping list. The search
        // action has no section and reaches search through its own flag instead.
        assertEquals(listOf("shelf", "favorites", null, "shopping_planner"), extras.map { it["extraRequestedBottomSection"] })
        assertEquals(true, extras[2]["extraGoToSearchSuggestions"])
        assertEquals(
            listOf("WidgetShelf", "WidgetFavorites", "WidgetSearchSuggestions", "WidgetShoppingPlanner"),
            extras.map { it["com.taltatia.kaufda.tracking.AppStartExtras.EXTRA_APP_START_WIDGET_SHORTCUT_SOURCE"] },
        )

        // Glance starts the activity with the action's parameters as extras
        AppSettings(RuntimeEnvironment.getApplication()).onboarding().setCompleted()
        val launch = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
            .putExtras(bundleOf(*extras[1].toList().toTypedArray()))
        val splash: Activity = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // The splash starts its next activity asynchronously. The loop advances the main looper in
        // 50 ms steps and sleeps as long on the real clock so background work can finish, giving
        // up after ten seconds.
        val deadline = System.currentTimeMillis() + 10_000
        while (shadowOf(splash).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
        // Unlike peek, nextStartedActivity takes the intent off the queue. It is null if the
        // deadline passed, which assertNotNull reports.
        val next = shadowOf(splash).nextStartedActivity
        assertNotNull("SplashActivity started no activity", next)
        assertEquals(HomeActivity::class.java.name, next.component?.className)

        // Building HomeActivity from the splash's own intent carries the requested section
        // through, so the favorites tab must be the selected item.
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        assertEquals(R.id.navigation_favorites, home.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId)
    }

    companion object {
        /**
         * Shared by all tests of the class and exposed through JvmField as the static field that
         * JUnit needs for a class rule.
         */
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
