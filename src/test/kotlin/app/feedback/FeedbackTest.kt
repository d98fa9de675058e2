/*
 * Starts Koin with only the core module, built on the process lifecycle owner, and takes its
 * FeedbackNotifier. Each message is checked by walking the resumed activity's view tree for
 * TextView texts. The first message must appear exactly once. After it times out and the activity
 * is paused, a second message must leave neither text in the tree.
 */
package app.feedback

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ProcessLifecycleOwner
import com.taltatia.kaufda.R
import coremodule.CoreModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A feedback message sent through the FeedbackNotifier of the core module shows as a snackbar
 * on the activity in front; a message sent while no activity is in front is dropped.
 */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate, before the activity creates its views.
            setTheme(R.style.Theme_Kaufda)
            super.onCreate(savedInstanceState)
        }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun showsOnTheActivityInFrontOnly() {
        val notifier = startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(CoreModule(ProcessLifecycleOwner.get()).getModule())
        }.koin.get<FeedbackNotifier>()
        // setup drives the host activity to the resumed state.
        val controller = Robolectric.buildActivity(Host::class.java).setup()
        val text = controller.get().getString(R.string.favorite_added_feedback)

        notifier.show(R.string.favorite_added_feedback)
        shadowOf(Looper.getMainLooper()).idle()
        // Counts the matches so that a duplicate snackbar also fails.
        assertEquals(1, texts(controller.get().window.decorView).count { it == text })

        // The first message times out; one sent while the activity is paused never shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        controller.pause()
        // A different string, so its text can be told apart from the first one.
        notifier.show(R.string.more_menu_privacy_settings)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), texts(controller.get().window.decorView).filter { it == text || it == controller.get().getString(R.string.more_menu_privacy_settings) })
    }

    /**
     * Walks the view tree depth first and collects the text of every TextView; views of any other
     * kind add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
