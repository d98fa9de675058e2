/*
 * Taps a FavoriteButtonView with synthetic touch events inside a bare ComponentActivity. It checks
 * the outcome through IsFavoriteUseCase from the same Koin graph, not through the view's own
 * state. The favorite is written after the tap has been handled, so the test polls the use case
 * for up to ten seconds and idles the main looper between polls.
 */
package com.taltatia.feature.favorites.ui

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import app.brochure7.FavoriteSourceId
import app.brochure7.SourceType
import com.taltatia.kaufda.KaufdaApplication
import favorites.usecase.IsFavoriteUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.junit.ClassRule
import backend.TestBackend

/**
 * A tap on the heart button (the view that brochure cards use, with the use cases of the
 * app's Koin graph) follows the retailer at the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class FavoriteButtonViewTest {

    @After
    fun tearDown() = stopKoin()

    /**
     * Looks up the use case in the global Koin context on each call and blocks on its suspend
     * check.
     */
    private fun isFavorite(item: FavoriteSourceId) = runBlocking { GlobalContext.get().get<IsFavoriteUseCase>().isFavorite(item) }

    @Test
    fun aTapFollowsTheRetailer() {
        val frischmarkt = FavoriteSourceId(SourceType.PUBLISHER, "pub-frischmarkt")
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val button = FavoriteButtonView(activity)
        button.setFavorable(frischmarkt)
        // The explicit 200 by 200 size puts the touch point at (20, 20) inside the view's bounds.
        activity.setContentView(button, ViewGroup.LayoutParams(200, 200))
        shadowOf(Looper.getMainLooper()).idle()

        val now = SystemClock.uptimeMillis()
        // The down and up events share one down time and are 50 ms apart at the same point, so
        // together they form a single tap. The looper is idled between them so that queued press
        // handling runs.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20f, 20f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20f, 20f, 0))

        val deadline = System.currentTimeMillis() + 10_000
        // The loop ends on success or after ten seconds. After a timeout, the assertion below
        // reports the failure.
        while (!isFavorite(frischmarkt) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(isFavorite(frischmarkt))
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
