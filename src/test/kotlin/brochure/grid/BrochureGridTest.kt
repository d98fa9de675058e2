/*
 * Adds the Categories fragment to HomeActivity against the class-rule backend, waits for its grid
 * to fill, then checks one brochure card's impression data. It also checks that clicking the card
 * starts an activity carrying that brochure's id. The list gets an explicit tall measure and
 * layout so that view holders exist for the cards.
 */
package brochure.grid

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.brochure.QuameBexParams
import app.categories.CategoryFragment
import app.categories.CategoryItemState
import com.taltatia.kaufda.KaufdaApplication
import com.taltatia.kaufda.navigation.homev2.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import settings.AppSettings
import org.junit.ClassRule
import backend.TestBackend

/**
 * The brochure grid of the Categories tab shows the category brochures of the backend
 * stand-in as cards whose impressions carry the brochure and its 1-based list position, and a tap
 * on a card opens that brochure.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KaufdaApplication::class)
class BrochureGridTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun cardsReportTheirBrochureAndOpenIt() {
        AppSettings(RuntimeEnvironment.getApplication()).onboarding().setCompleted()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val fragment = CategoryFragment()
        home.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val deadline = System.currentTimeMillis() + 10_000
        // Idles the main looper while polling, because the backend's answers arrive
        // asynchronously. The loop stops at three items or after ten seconds. list() stays null
        // until the fragment's view holds a RecyclerView.
        while ((list(fragment.requireView())?.adapter?.itemCount ?: 0) < 3 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val list = list(fragment.requireView())!!
        // An exact height of 20,000 px lets the RecyclerView lay out many rows in one pass, so
        // findViewHolderForAdapterPosition also finds holders beyond the first screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20_000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20_000)

        // Only brochure-card holders are kept and other item types are skipped. Index 1 takes the
        // second card.
        val card = (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it) as? BrochureGridAdapter.BrochureViewHolder<*> }[1]
        val brochure = card.item as CategoryItemState.CategoryBrochureState
        val impression = card.toImpressionData()!!
        // The impression position is the adapter position plus one, so a card at adapter position
        // 3 must report 4.
        assertEquals(brochure.brochureId to card.bindingAdapterPosition + 1, impression.engagementName to impression.position)

        card.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Drains the started activities until one carries QuameBexParams under the typed-arguments
        // extra. The sequence ends at the first null, and first() throws if no activity matched.
        val opened = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .mapNotNull { it.getParcelableExtra("navController_typedArguments", QuameBexParams::class.java) }.first()
        assertEquals(brochure.brochureId, opened.brochureId)
    }

    /**
     * Depth-first search that returns the first RecyclerView in the view tree, or null if there is
     * none.
     */
    private fun list(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { list(view.getChildAt(it)) }
        else -> null
    }

    companion object {
        @ClassRule
        @JvmField
        val backend = TestBackend()
    }
}
