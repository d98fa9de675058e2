/*
 * Builds a NavigationGraph by hand with two activity routes and one handler route, and checks
 * which urls openUrl accepts and what each one starts. openUrl returns true only when it opened
 * something, and navigate is the in-app path, used here to show that a hidden pattern still works
 * from inside the app. The handled list records the paths that the handler route received, so a
 * test can tell a link that was swallowed from one that was ignored.
 */
package com.taltatia.navigation

import android.app.Activity
import android.app.Application
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Links from outside the app (DeeplinkDispatcherActivity hands them to openUrl): only detached
 * rules and patterns that are not hidden answer them; other web links open in the browser.
 */
@RunWith(RobolectricTestRunner::class)
class ExternalLinksTest {

    /**
     * Empty activities that serve as route targets; only their class names are compared.
     */
    class BrochureScreen : Activity()

    class HomeScreen : Activity()

    private lateinit var application: Application
    private lateinit var navigationController: NavigationController
    /**
     * Paths passed to the handler route, in call order.
     */
    private val handled = mutableListOf<String>()

    @Before
    fun setUp() {
        application = RuntimeEnvironment.getApplication()
        val graph = NavigationGraph()
        // The home route has a plain path rule and a detached web rule for one host, opens with
        // NewClearTop and is the main route.
        graph.register(
            Routes.paths(
                listOf(
                    PathRule("home"),
                    WebRule(listOf("www.catalog-one.example"), "", isDetached = true),
                ),
                LaunchMode.NewClearTop,
                isMain = true,
            ),
            DeeplinkNavigation.ActivityTarget(HomeScreen::class.java),
        )
        // Only lowercase hex ids after brochure/ match, and being detached, the rule also answers
        // external links.
        graph.register(
            Routes.paths(listOf(PathRule("brochure/([0-9a-f]+)", isDetached = true))),
            DeeplinkNavigation.ActivityTarget(BrochureScreen::class.java),
        )
        // A hidden pattern with a handler instead of an activity; the handler records the parsed
        // path.
        graph.addRoute(
            DeeplinkNavigation.create(DeeplinkPattern("externalgooglemaps/(.*)", hidden = true)),
            DeeplinkHandler.Base { handled += it.parsedUrl.path },
        )
        navigationController = NavigationController(application, graph)
    }

    @Test
    fun detachedRulesOpenExternalLinks() {
        // The intent's URL extra holds the path without the scheme, here brochure/ab12.
        assertTrue(navigationController.openUrl("kaufda://brochure/ab12", openInBrowser = false))
        val brochure = shadowOf(application).nextStartedActivity
        assertEquals(BrochureScreen::class.java.name, brochure.component?.className)
        assertEquals("brochure/ab12", brochure.getStringExtra(NavigationController.EXTRA_URL))

        assertTrue(navigationController.openUrl("https://www.catalog-one.example/", openInBrowser = false))
        val home = shadowOf(application).nextStartedActivity
        assertEquals(HomeScreen::class.java.name, home.component?.className)
        // NewClearTop shows up as FLAG_ACTIVITY_CLEAR_TOP on the started intent.
        assertTrue(home.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }

    @Test
    fun inAppRoutesDoNotAnswerExternalLinks() {
        assertFalse(navigationController.openUrl("kaufda://home", openInBrowser = false))
        // The hidden pattern is not reached from outside, and the handler list stays empty, as
        // checked below.
        assertFalse(navigationController.openUrl("kaufda://externalgooglemaps/Main%20St", openInBrowser = false))
        // An empty url is refused even when the browser is allowed.
        assertFalse(navigationController.openUrl("", openInBrowser = true))
        // A mail link has no route and is no web link.
        assertFalse(navigationController.openUrl("mailto:info@example.com", openInBrowser = true))
        assertNull(shadowOf(application).nextStartedActivity)
        assertTrue(handled.isEmpty())

        // The app itself may still open them
        assertTrue(navigationController.navigate("externalgooglemaps/Main St"))
        // The handler gets the path exactly as it was passed to navigate.
        assertEquals(listOf("externalgooglemaps/Main St"), handled)
    }

    @Test
    fun otherWebLinksOpenInTheBrowserOnlyWhenAsked() {
        // Without openInBrowser, a web link that no rule matches is refused and nothing starts.
        assertFalse(navigationController.openUrl("https://elsewhere.example/page", openInBrowser = false))
        assertNull(shadowOf(application).nextStartedActivity)

        // With openInBrowser, the same link opens as an ACTION_VIEW intent on the unchanged url.
        assertTrue(navigationController.openUrl("https://elsewhere.example/page", openInBrowser = true))
        val browser = shadowOf(application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://elsewhere.example/page", browser.dataString)
    }
}
