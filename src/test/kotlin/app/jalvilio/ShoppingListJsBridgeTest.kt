/*
 * Takes the ShoppingListJsBridge from the running app's Koin graph and checks the scripts it
 * builds. The wrapper script must call back into getInjectedScript under the given interface name,
 * and the injected script lists the shopping list's offer ids for the current brochureId. Because
 * addOffer and removeOffer take effect asynchronously, awaitScript pumps the main looper and polls
 * the script until the expected content appears.
 */
package app.jalvilio

import android.os.Looper
import com.taltatia.kaufda.KaufdaApplication
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.junit.ClassRule
import backend.TestBackend

/**
 * The bridge of the web viewer: the page's addOffer puts the offer on the shopping list,
 * so the injected script preloads its id; removeOffer takes it off again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class ShoppingListJsBridgeTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun addsAndRemovesOffersForThePage() {
        val bridge = GlobalContext.get().get<ShoppingListJsBridge>()
        assertTrue(bridge.buildInjectionScript("androidShoppingList").contains("androidShoppingList.getInjectedScript"))
        // Without a brochure the page gets no script
        assertTrue(bridge.getInjectedScript("androidShoppingList").isEmpty())
        // Once brochureId is set, getInjectedScript returns a script, and at first that script
        // lists no offers.
        bridge.brochureId = "br-1001"
        assertTrue(bridge.getInjectedScript("androidShoppingList").contains("getAddedOfferIds = () => { return []; }"))

        bridge.addOffer("of-1", "1", "brochure")
        assertTrue(awaitScript(bridge) { it.contains("return [\"of-1\"]") }.contains("return [\"of-1\"]"))

        bridge.removeOffer("of-1", "brochure")
        assertFalse(awaitScript(bridge) { !it.contains("\"of-1\"") }.contains("\"of-1\""))
    }

    /**
     * Returns the latest script as soon as done accepts it, or after 5 seconds, leaving the
     * caller's assertion to report a timeout.
     */
    private fun awaitScript(bridge: ShoppingListJsBridge, done: (String) -> Boolean): String {
        val deadline = System.currentTimeMillis() + 5_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val script = bridge.getInjectedScript("androidShoppingList")
            if (done(script) || System.currentTimeMillis() > deadline) return script
            Thread.sleep(50)
        }
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
