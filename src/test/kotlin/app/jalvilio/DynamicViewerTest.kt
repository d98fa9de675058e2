/*
 * Starts BrochureActivity directly with intent extras for a dynamic brochure. It then pumps the
 * main looper until a JalviLioViewerFragment, nested in one of the activity's fragments, holds a
 * WebView that has loaded an address. That address must start with the backend rule's base URL
 * followed by the viewer path for the brochure id. The query after that path is not checked.
 */
package app.jalvilio

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import com.taltatia.kaufda.KaufdaApplication
import com.taltatia.kaufda.quamebex.BrochureActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.junit.ClassRule
import backend.TestBackend

/**
 * A dynamic brochure opens in the web viewer, which loads the brochure's viewer page from the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class DynamicViewerTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun dynamicBrochureLoadsItsViewerPage() {
        val intent = Intent(RuntimeEnvironment.getApplication(), BrochureActivity::class.java)
            .putExtra("new_id", "br-1001").putExtra("publisherId", "pub-frischmarkt").putExtra("isDynamic", true)
        val activity = Robolectric.buildActivity(BrochureActivity::class.java, intent).setup().get()
        var url: String? = null
        await {
            // The viewer sits one level down, in a child fragment manager, so the fragments are
            // flattened one level before filtering.
            val viewer = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<JalviLioViewerFragment>().firstOrNull()
            // Stays null while the viewer, its view or a loaded address is missing, which keeps
            // the wait going.
            url = viewer?.view?.let(::findWebView)?.let { shadowOf(it).lastLoadedUrl }
            url != null
        }
        // The URL is passed as the failure message, so a wrong address shows up in the report.
        assertTrue(url.toString(), url!!.startsWith(backend.stub.baseUrl + "jalvilio/br-1001?"))
    }

    /**
     * Depth-first search of the view tree that returns the first WebView it finds, or null if
     * there is none.
     */
    private fun findWebView(view: android.view.View): WebView? = when (view) {
        is WebView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Unlike a plain idle, idleFor advances the main looper's clock by 100 ms each round, so
     * delayed posts come due. The whole wait gives up after 30 seconds.
     */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            // The viewer loads its page after a short delay on the main thread
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
