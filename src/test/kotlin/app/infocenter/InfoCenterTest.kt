/*
 * Boots the full application under Robolectric, with a backend server supplied by the class rule,
 * and drives two flows through the app's NavigationController. The first flow opens the
 * information center by route, finds its dialog fragment in the host activity and reads the item
 * list from the fragment's view model. The second flow clicks the ranking criteria link, then
 * checks the web screen's loaded address and how its WebViewClient routes links. The helpers pump
 * the main looper until a condition holds, and stopKoin after each test lets the next application
 * start with a new Koin context.
 */
package app.infocenter

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.brochure.LinkoutDestination
import com.taltatia.kaufda.KaufdaApplication
import com.taltatia.kaufda.R
import com.taltatia.kaufda.navigation.WebActivity
import com.taltatia.navigation.NavigationAnimation
import com.taltatia.navigation.NavigationController
import com.taltatia.navigation.ui.FragmentHostActivity
import com.taltatia.widget.TaltatiaWebView
import infocenter.InformationCenterDialogFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import model.InfoItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.junit.ClassRule
import backend.TestBackend

/**
 * The information center route shows who advertises and ordered each item, loaded from the
 * backend stand-in; its ranking-criteria link opens the terms page at its anchor in the
 * in-app web page, which shows PDF links through the viewer, hands other apps' links on
 * and closes on a page it may not load.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class InfoCenterTest {

    private val application = RuntimeEnvironment.getApplication()
    /**
     * Looked up on every access rather than stored, so each read uses the Koin context of the
     * current test's application.
     */
    private val navigationController get() = GlobalContext.get().get<NavigationController>()

    @After
    fun tearDown() = stopKoin()

    /**
     * Pumps the main looper every 50 ms until done returns true or 5 seconds pass. On a timeout it
     * returns without an error, so the assertions that follow report the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private fun nextStarted(): Intent {
        idleUntil { shadowOf(application).peekNextStartedActivity() != null }
        // Sets the extras class loader so that parcelable extras in the started intent can be
        // unparceled in the test.
        return shadowOf(application).nextStartedActivity!!.apply { setExtrasClassLoader(javaClass.classLoader) }
    }

    /**
     * Searches whatever the fragment's ViewModelStore holds for the InfoCenterViewModel and takes
     * the first value of its items flow. A null result means the view model has not been created
     * yet.
     */
    private fun items(fragment: InformationCenterDialogFragment): List<InfoItem>? {
        val store = fragment.viewModelStore
        val viewModel = store.keys().map { store[it] }.filterIsInstance<InfoCenterViewModel>().firstOrNull() ?: return null
        return runBlocking { viewModel.items.first() }
    }

    @Test
    fun theInfoCenterRouteShowsTheAdvertiserOfTheItems() {
        // c-br-1002 has no information center entry
        assertTrue(navigationController.navigateTo("infocenter?soldeRoParam=c-br-3001,c-br-1002,c-br-1001"))
        // The route starts an activity intent instead of showing a view, so the test builds
        // FragmentHostActivity from that intent itself.
        val host = Robolectric.buildActivity(FragmentHostActivity::class.java, nextStarted()).setup().get()
        val fragment = host.supportFragmentManager.fragments.filterIsInstance<InformationCenterDialogFragment>().single()
        // Waits until the list starts with a Tabs entry, which shows that the backend data has
        // arrived.
        idleUntil { items(fragment)?.first() is InfoItem.Tabs }

        val items = items(fragment)!!
        // Three ids are requested but only two tabs are expected.
        assertEquals(listOf("Technikhaus", "Frischmarkt"), (items[0] as InfoItem.Tabs).brochures.map { it.publisherName })
        assertEquals("Technikhaus AG", (items[1] as InfoItem.Item).brochure.advertiser)
        // After the tabs and the single item, these fixed trailing entries must follow in exactly
        // this order.
        assertEquals(listOf(InfoItem.Spacer, InfoItem.Divider, InfoItem.Footer), items.drop(2))
    }

    @Test
    fun theRankingCriteriaLinkOpensTheTermsPageAtItsAnchor() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Shown directly on a bare FragmentActivity, so no navigation route is involved in opening
        // the dialog.
        RankingCriteriaDialog().show(activity.supportFragmentManager, "RankingCriteriaDialog")
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("RankingCriteriaDialog") as RankingCriteriaDialog
        dialog.requireView().findViewById<android.view.View>(R.id.ranking_criteria_link)!!.performClick()

        val terms = nextStarted()
        assertEquals(WebActivity::class.java.name, terms.component?.className)
        val web = Robolectric.buildActivity(WebActivity::class.java, terms).setup().get()
        // The WebView is the first child of the custom web view container, not the container
        // itself.
        val webView = web.findViewById<TaltatiaWebView>(R.id.web_view)!!.getChildAt(0) as WebView
        idleUntil { shadowOf(webView).lastLoadedUrl != null }
        assertEquals("https://www.kaufda.example/terms#ranking-criteria", shadowOf(webView).lastLoadedUrl)
        // Links in the page: a PDF is shown through the viewer address, an e-mail link opens another app
        val client = shadowOf(webView).webViewClient
        // The client returns true for both links, meaning it handles them itself instead of
        // letting the WebView load them. The PDF address is URL-encoded into the viewer query, and
        // the mailto link is started as an activity from the web screen.
        @Suppress("DEPRECATION")
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.kaufda.example/terms.pdf"))
        assertEquals("https://docs.google.com/viewer?url=https%3A%2F%2Fwww.kaufda.example%2Fterms.pdf", shadowOf(webView).lastLoadedUrl)
        @Suppress("DEPRECATION")
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:help@kaufda.example"))
        assertEquals("mailto:help@kaufda.example", shadowOf(web).nextStartedActivity.dataString)

        // A linkout page that is not a web address closes the screen
        val linkout = LinkoutDestination(LinkoutDestination.WebPageType.Linkout, "intent://evil", "Evil")
        // The non-web address goes through normal linkout navigation, so the WebActivity started
        // from it must reject the address on its own and finish.
        navigationController.navigate(linkout, LinkoutDestination::class.java, null, null, NavigationAnimation.DEFAULT)
        val closed = Robolectric.buildActivity(WebActivity::class.java, nextStarted()).setup().get()
        idleUntil { closed.isFinishing }
        assertTrue(closed.isFinishing)
    }

    companion object {
        /**
         * As a class rule, the backend server is set up before the first test and torn down after
         * the last one, while Koin is restarted for each test.
         */
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
