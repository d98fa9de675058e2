package offer.detail

import analytics.brochure.BrochureOfferClippingChanged
import analytics.brochure.BrochureOfferClippingChanged.ClippingChangeType
import analytics.brochure.BrochureOfferEnter
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.graphics.ColorUtils.calculateContrast
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import offerdetails.adapters.ClickableRowDelegate
import app.brochure7.BrochureId
import app.brochure7.OfferContext
import app.brochure7.OfferId
import app.brochure7.PublisherId
import clipping.Clipping.OfferClipping
import app.shoppinglist.repository.ShoppingListRepository
import com.taltatia.kaufda.KaufdaApplication
import com.taltatia.kaufda.R
import com.taltatia.kaufda.quamebex.BrochureActivity
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tracking.TrackingEventNotifier
import org.junit.ClassRule
import backend.TestBackend
import backend.awaitOnMainLooper
import backend.drawnWindow
import backend.setUpNativeGraphics
import backend.tapOnWindow
import backend.texts
import torladex.QuameBexFragment2

/**
 * The viewer's offer sheet shows the offer from the backend stand-in, its texts dark on
 * its white, its save button, readable in both states, puts it on the shopping list and a tap on
 * its share button shares it; recreated, the viewer still shows them.
 * From the offer details (the app's Koin graph, the backend stand-in), saving an offer puts it on
 * the shopping list and a second tap takes it off, each tracked; a tap on an offer is tracked as entering it, with the offer's name and publisher from
 * the backend.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class OfferDetailActionsTest {

    @After
    fun tearDown() = stopKoin()

    private val context = OfferContext(OfferId("of-1"), BrochureId("br-1001"), 1)

    @Test
    fun savingTwiceClipsAndUnclipsTheOffer() = runBlocking {
        val koin = GlobalContext.get()
        val tracked = async(start = CoroutineStart.UNDISPATCHED) {
            koin.get<TrackingEventNotifier>().events.filterIsInstance<BrochureOfferClippingChanged>().take(2).toList()
        }
        val clipping = OfferClipping(
            PublisherId("pub-frischmarkt"), "Frischmarkt", context.brochureId, 1, null, false, false,
            0f, 0f, 0.5f, 0.5f, context.offerId, 2.49, 1.99, false, null, null, null,
        )
        val toggle = koin.get<ToggleOfferClip>()

        assertEquals(true, toggle.clipOffer("Bio-Äpfel", clipping, "engagement", "shelf", "shelf", 52.52, 13.41).getOrThrow())
        assertEquals(false, toggle.clipOffer("Bio-Äpfel", clipping, "engagement", "shelf", "shelf", 52.52, 13.41).getOrThrow())
        assertEquals(
            listOf(ClippingChangeType.Clipped, ClippingChangeType.Unclipped),
            withTimeout(10_000) { tracked.await() }.map { it.changeType },
        )
    }

    @Test
    fun aTapIsTrackedAsEnteringTheOffer() = runBlocking {
        val koin = GlobalContext.get()
        val tracked = async(start = CoroutineStart.UNDISPATCHED) {
            koin.get<TrackingEventNotifier>().events.filterIsInstance<BrochureOfferEnter>().first()
        }

        koin.get<OfferTapTracker>().trackOfferTap(context, "offer_details", "shelf", 52.52, 13.41, "engagement")

        val event = withTimeout(10_000) { tracked.await() }
        assertEquals(context, event.offerContext)
        assertEquals(PublisherId("pub-frischmarkt"), event.publisherId)
        assertEquals("Bio-Äpfel 1 kg", event.name)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theViewerShowsTheOfferAndItsSaveButtonPutsItOnTheShoppingList() {
        setUpNativeGraphics()
        val intent = Intent(RuntimeEnvironment.getApplication(), BrochureActivity::class.java)
            .putExtra("new_id", "br-1001").putExtra("offerId", "of-1")
        val controller = Robolectric.buildActivity(BrochureActivity::class.java, intent).setup()
        val activity = controller.get()
        var list: RecyclerView? = null
        fun awaitDetails(activity: BrochureActivity) = awaitOnMainLooper {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            list = activity.supportFragmentManager.fragments.filterIsInstance<QuameBexFragment2>()
                .firstNotNullOfOrNull { it.childFragmentManager.findFragmentByTag("OfferDetailsFragment")?.view as? RecyclerView }
            list?.findViewById<View>(R.id.list_item_offer_button) != null
        }
        awaitDetails(activity)
        assertEquals("Bio-Äpfel 1 kg", list!!.findViewById<TextView>(R.id.offer_subtitle)!!.text.toString())
        assertEquals("€2.79 €1.99 (1 kg = 1,99 €)", list!!.findViewById<TextView>(R.id.offer_price)!!.text.toString())
        // Its texts read dark on the sheet's white, the offer's name and validity where they show.
        assertEquals(listOf(true, true, true), listOf(
            texts(list!!).all { Color.luminance(it.currentTextColor) < 0.5f },
            list!!.findViewById<View>(R.id.offer_subtitle)!!.getGlobalVisibleRect(Rect()),
            list!!.findViewById<View>(R.id.offer_validity)!!.getGlobalVisibleRect(Rect()),
        ))

        // Each state of the save button reads on the fill drawn behind it, its icon stands out, and
        // the fills differ; the linkout rows' chevron stands out from the white.
        fun drawnButton(): List<Any> {
            val button = list!!.findViewById<MaterialButton>(R.id.list_item_offer_button)!!
            val area = Rect().also { button.getGlobalVisibleRect(it) }
            val fill = drawnWindow(button).getPixel(area.right - 12, area.centerY())
            return listOf(button.text.toString(), calculateContrast(button.currentTextColor, fill) >= 4.5, calculateContrast(button.iconTint!!.defaultColor, fill) >= 2, fill)
        }
        val unsaved = drawnButton()

        list!!.findViewById<View>(R.id.list_item_offer_button)!!.performClick()
        val shoppingList = GlobalContext.get().get<ShoppingListRepository>()
        awaitOnMainLooper { runBlocking { shoppingList.findOffer(context.offerId) } != null }
        assertEquals(context.offerId, runBlocking { shoppingList.findOffer(context.offerId) }?.offer?.id)
        val saved = drawnButton()
        val chevron = (ClickableRowDelegate { _, _ -> }.createViewHolder(list!!).itemView as TextView).compoundDrawablesRelative[0]
        val tint = Bitmap.createBitmap(chevron.intrinsicWidth, chevron.intrinsicHeight, Bitmap.Config.ARGB_8888).also { chevron.draw(Canvas(it)) }
            .getPixel(chevron.intrinsicWidth / 2, chevron.intrinsicHeight / 2)
        assertEquals(
            listOf("Save offer", true, true, "Offer saved", true, true, true, true),
            unsaved.take(3) + saved.take(3) + listOf(unsaved[3] != saved[3], calculateContrast(tint, Color.WHITE) >= 2),
        )

        // The details lie above the info sheet's header, so a finger tap on their share button shares.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        tapOnWindow(activity.findViewById(R.id.offer_share_button)!!)
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.action)

        // Recreated, as on rotation, the viewer still shows the offer's details.
        awaitDetails(controller.recreate().get())
        assertEquals("Bio-Äpfel 1 kg", list!!.findViewById<TextView>(R.id.offer_subtitle)!!.text.toString())
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
