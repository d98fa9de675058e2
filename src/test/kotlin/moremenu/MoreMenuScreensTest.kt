/*
 * Hosts the More tab's fragment in a plain activity that uses the app theme, then collects every
 * TextView in the window. The test taps the entry with a given title and checks the intent
 * Robolectric recorded: it must target FragmentHostActivity and name the expected fragment class.
 * Then it builds that activity from the intent and checks that the fragment was added. The debug
 * variant sets FLAG_DEBUGGABLE on the application info before the tab is built.
 */
package moremenu

import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.taltatia.kaufda.KaufdaApplication
import com.taltatia.kaufda.R
import com.taltatia.navigation.NavigationController
import com.taltatia.navigation.ui.FragmentHostActivity
import debug.feature_flag.view.ExperimentDebugFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import theme.config.AppThemeConfigFragment
import org.junit.ClassRule
import backend.TestBackend

/**
 * The screens the More tab of the home screen opens through their routes in the fragment host: the
 * theme choice ("theme") always, the experiment switches ("debug/experiments") only in a
 * debug build.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class MoreMenuScreensTest {

    /**
     * setTheme runs before super.onCreate so that inflated views resolve attributes from the app
     * theme. AppCompat widgets require an AppCompat theme.
     */
    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.Theme_Kaufda)
            super.onCreate(savedInstanceState)
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theMoreTabOpensTheThemeScreen() {
        // No debuggable flag is set in this test, so the experiments entry must not be among the
        // titles.
        assertFalse(moreTabTitles().contains(app.getString(R.string.experiment_debug_title)))
        assertOpens(R.string.themeConfigTitle, AppThemeConfigFragment::class.java)
    }

    @Test
    fun aDebugBuildsMoreTabOpensTheExperimentSwitches() {
        // The flag is set before assertOpens builds the tab, so the menu sees a debug build.
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        assertOpens(R.string.experiment_debug_title, ExperimentDebugFragment::class.java)
    }

    /**
     * single() requires exactly one entry with that title, so a missing or duplicated entry fails
     * the test.
     */
    private fun assertOpens(titleRes: Int, fragment: Class<*>) {
        val title = app.getString(titleRes)
        moreTab().single { it.text.toString() == title }.performClick()

        // The click only records the intent, and the next line checks which activity it targets.
        val next = shadowOf(app).nextStartedActivity
        assertEquals(FragmentHostActivity::class.java.name, next.component?.className)
        // The host activity learns which fragment to show only from this extra.
        assertEquals(fragment.name, next.getStringExtra(NavigationController.EXTRA_FRAGMENT_CLASS))
        val host = Robolectric.buildActivity(FragmentHostActivity::class.java, next).setup().get()
        // Idling the looper lets the host's fragment transaction run before the fragments are
        // inspected.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(host.supportFragmentManager.fragments.any { fragment.isInstance(it) })
    }

    private fun moreTabTitles() = moreTab().map { it.text.toString() }

    /** The entries of the More tab's fragment, as the home screen shows it. */
    private fun moreTab(): List<TextView> {
        // Each call builds a new host, so reading titles and tapping an entry use separate
        // instances of the tab.
        val home = Robolectric.buildActivity(Host::class.java).setup().get()
        // commitNow adds the fragment at once, so its views exist before the tree is walked.
        home.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, MoreMenuNavigation.fragmentClass().getDeclaredConstructor().newInstance())
            .commitNow()
        return textViews(home.window.decorView)
    }

    /**
     * Walks depth first in child order. A TextView subclass such as a button counts as one entry.
     */
    private fun textViews(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
