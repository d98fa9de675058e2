/*
 * Builds DeeplinkDispatcherActivity with an ACTION_VIEW intent for a link, then idles the main
 * looper in 50 ms steps for up to 5 s until the dispatcher has started another activity. dispatch
 * returns both the dispatcher and that intent. The first test checks the started intent's target,
 * extra and flags, and that the dispatcher finishes. The second polls the FavoriteRepository from
 * Koin's context until the favorite is there.
 */
package com.taltatia.kaufda.deeplinks

import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.brochure7.SourceType
import com.taltatia.kaufda.KaufdaApplication
import com.taltatia.kaufda.SplashActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import repository.FavoriteRepository
import java.time.Duration
import org.junit.ClassRule
import backend.TestBackend

/**
 * An external custom-scheme link reaches the dispatcher activity, which resolves it and starts
 * the resolved screen (through the splash screen) on top of the task, then finishes; a link that
 * asks for a favorite also adds it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class DeeplinkDispatcherActivityTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun dispatchesACustomSchemeLink() {
        val (activity, next) = dispatch("kaufda://ticker")

        assertEquals(SplashActivity::class.java.name, next.component?.className)
        assertEquals("favorites", next.getStringExtra("extraRequestedBottomSection"))
        // Masking with both flags checks that each is set while ignoring any other flags the
        // dispatcher adds.
        val flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
        assertEquals(flags, next.flags and flags)
        // An invisible activity waits up to a second before it finishes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_100))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aFavoriteLinkAlsoAddsTheFavorite() {
        val (_, next) = dispatch("kaufda://tickeraddproduct/kaffee")
        assertEquals(SplashActivity::class.java.name, next.component?.className)

        val favorites = GlobalContext.get().get<FavoriteRepository>()
        val deadline = System.currentTimeMillis() + 5_000
        // isFavorite suspends, so each check runs in runBlocking; the loop re-checks every 50 ms
        // for up to 5 s.
        while (!runBlocking { favorites.isFavorite(SourceType.SEARCH, "kaffee") } && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
        }
        // Checks once more after the loop, so a timeout shows up as a failed assertion here.
        assertTrue(runBlocking { favorites.isFavorite(SourceType.SEARCH, "kaffee") })
    }

    private fun dispatch(link: String): Pair<DeeplinkDispatcherActivity, Intent> {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        val activity = Robolectric.buildActivity(DeeplinkDispatcherActivity::class.java, intent).setup().get()
        val deadline = System.currentTimeMillis() + 5_000
        // peekNextStartedActivity leaves the intent in place; nextStartedActivity below takes it.
        while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val next = shadowOf(activity).nextStartedActivity
        assertNotNull("the dispatcher started nothing", next)
        return activity to next
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
