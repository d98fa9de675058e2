/*
 * Drives the navigation flow by hand. NavigationController only records the intent of each
 * activity it starts, and the test builds that activity itself from
 * shadowOf(application).nextStartedActivity. After each step the intro's shown count is read from
 * AppSettings, which shows what the dialogs stored. One Koin graph backs the whole test, so the
 * count carries over from the first intro to the later searches and to "more about search".
 */
package com.taltatia.feature.search.view

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getAllSemanticsNodes
import app.brochure.SearchDestination
import app.search.ui.IntroBottomSheetDialogFragment
import backend.TestBackend
import com.taltatia.kaufda.KaufdaApplication
import com.taltatia.navigation.NavigationAnimation
import com.taltatia.navigation.NavigationController
import com.taltatia.navigation.ui.FragmentHostActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import settings.AppSettings

/**
 * The intro to the new search opens over the search results as a dialog; cancelling it by back
 * counts it as shown and closes its host, so the next two searches open no intro; "more about
 * search" shows the same sheet, whose OK button brings the user back to the results.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class SearchIntroTest {

    private val application = RuntimeEnvironment.getApplication()
    /**
     * Both getters go back to GlobalContext on every read, so they always use the graph of the
     * running test.
     */
    private val navigationController get() = GlobalContext.get().get<NavigationController>()
    private val shownCount get() = GlobalContext.get().get<AppSettings>().preferencesSettings().getIntroShownCount()

    @After
    fun tearDown() = stopKoin()

    /** Opens a search and returns its activity and the screen it opened in turn, if any. */
    private fun search(query: String): Pair<UnifiedSearchActivity, Intent?> {
        // Each read of nextStartedActivity removes that intent from the queue. Because the first
        // read takes the search activity's intent, the second read only returns an activity the
        // results screen started itself, or null if it started none.
        navigationController.navigate(SearchDestination(query, false, "search/$query"), SearchDestination::class.java, null, null, NavigationAnimation.DEFAULT)
        val search = Robolectric.buildActivity(UnifiedSearchActivity::class.java, shadowOf(application).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return search to shadowOf(application).nextStartedActivity
    }

    /**
     * Builds the fragment host from the intent and requires exactly one intro sheet in it, showing
     * as a dialog. single fails if there is no such sheet or more than one.
     */
    private fun host(intent: Intent): Pair<FragmentHostActivity, IntroBottomSheetDialogFragment> {
        val host = Robolectric.buildActivity(FragmentHostActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = host.supportFragmentManager.fragments.filterIsInstance<IntroBottomSheetDialogFragment>().single()
        assertTrue(sheet.showsDialog && sheet.requireDialog().isShowing)
        return host to sheet
    }

    @Test
    fun theIntroIsADialogShownOnceAndClosesItsHost() {
        val (search, intro) = search("kaffee")
        val (host, sheet) = host(intro!!)
        @Suppress("DEPRECATION")
        sheet.requireDialog().onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, shownCount)
        assertTrue(host.isFinishing)
        assertFalse(search.isFinishing)

        // With the count at 1, neither a repeat of the same query nor a new query starts an intro.
        assertNull(search("kaffee").second)
        assertNull(search("milch").second)

        // navigateTo reports whether it handled the route. The host for "more about search" is
        // then built from the intent it recorded.
        assertTrue(navigationController.navigateTo("moreaboutsearch"))
        val (moreHost, moreSheet) = host(shadowOf(application).nextStartedActivity)
        // The sheet's view is a ComposeView. Its only clickable semantics node is taken as the OK
        // button; merging is on, so the button's text and its click action share one node.
        val ok = ((moreSheet.requireView() as ComposeView).getChildAt(0) as ViewRootForTest).semanticsOwner
            .getAllSemanticsNodes(mergingEnabled = true).single { SemanticsActions.OnClick in it.config }
        ok.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        // Showing the sheet this way also counts, which raises the count to 2, and the OK click
        // finishes its host.
        assertEquals(2, shownCount)
        assertTrue(moreHost.isFinishing)
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
